/*
 * When run, calls UDIDUtil.report with the stored context and tag and a mode fixed at 0.
 */
package app.sonic;

import android.content.Context;

import com.brarofen.udid.UDIDUtil;

public final class UdidReportTask implements Runnable {
    final Context context;
    final String tag;
    final int mode = 0;

    public UdidReportTask(Context context, String tag) {
        this.context = context;
        this.tag = tag;
    }

    @Override public final void run() {
        UDIDUtil.report(context, tag, mode);
    }
}
