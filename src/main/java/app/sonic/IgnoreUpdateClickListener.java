/*
 * Click handler that records the offered update's version through Config as ignored, reading it
 * from the SelfUpdateResult given at construction.
 */
package app.sonic;

import android.view.View;

import com.brarofen.sonic.app.Config;
import com.brarofen.sonic.upgrade.SelfUpdateResult;

public final class IgnoreUpdateClickListener
    implements android.view.View.OnClickListener
{

    /**
     * Package-private, so only code in app.sonic can create one.
     */
    IgnoreUpdateClickListener(SelfUpdateManager manager, SelfUpdateResult result)
    {
        this.manager = manager;
        this.result = result;
    }

    /**
     * Stores this result's version as the one to ignore. No download or install starts here.
     */
    public final void onClick(View view)
    {
        Config.setIgnoreUpdateVersion(result.getVersion());
    }

    final SelfUpdateManager manager;
    final SelfUpdateResult result;
}
