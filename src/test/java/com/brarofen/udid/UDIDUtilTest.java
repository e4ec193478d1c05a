/*
 * Robolectric tests of UDIDUtil. Each test starts by wiping the cached id, the "udid" preferences
 * and the external file while holding a lock on UDIDUtil.class, can seed the file, and then calls
 * getUdid. It then polls until both stores hold the id. Finally it checks what the StandIn server
 * received at /api/v1/udid: one form body for a new id, and nothing for an id recovered from the
 * file.
 */
package com.brarofen.udid;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.brarofen.sonic.StandIn;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.Callable;

/** The UDID is made once, saved in both places and reported; a saved one is found again. */
@RunWith(RobolectricTestRunner.class)
public class UDIDUtilTest {
    @Rule
    public final StandIn standIn = new StandIn();
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Gets the id as a fresh install would, with the file holding fileUdid (or nothing). The lock
     * keeps log senders of earlier tests from making an id in between.
     */
    private String getUdidAfterInstall(String fileUdid) throws Exception {
        synchronized (UDIDUtil.class) {
            Field cached = UDIDUtil.class.getDeclaredField("udid");
            cached.setAccessible(true);
            // udid is static, so set takes a null receiver. Clearing it makes getUdid consult
            // storage again instead of returning the id already held in memory.
            cached.set(null, null);
            context.getSharedPreferences("udid", 0).edit().clear().commit();
            UDIDUtil.getFile().delete();
            if (fileUdid != null) {
                // Seeds only the file; the preferences stay empty, so the id can come only from
                // the file.
                UDIDUtil.saveUdid(fileUdid);
            }
            return UDIDUtil.getUdid(context);
        }
    }

    private void waitForSaved(final String udid) throws Exception {
        StandIn.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The file is matched by length alone, so this proves its size equals udid's, not
                // its content.
                return udid.equals(context.getSharedPreferences("udid", 0).getString("udid", null))
                        && UDIDUtil.getFile().length() == udid.length();
            }
        });
    }

    @Test
    public void newUdidIsSavedAndReported() throws Exception {
        String udid = getUdidAfterInstall(null);

        assertEquals(32, udid.length());
        assertEquals(udid, UDIDUtil.getUdid(context));
        waitForSaved(udid);
        // Waiting for the first report before reading the list keeps the size check below from
        // racing the upload.
        StandIn.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return !standIn.server.received("/api/v1/udid").isEmpty();
            }
        });
        List<byte[]> reports = standIn.server.received("/api/v1/udid");
        assertEquals(1, reports.size());
        // A newly made id is reported as a form body with mode=0 after it.
        assertEquals("udid=" + udid + "&mode=0", new String(reports.get(0), StandardCharsets.UTF_8));
    }

    /** After a reinstall only the external file is left: its id is kept, saved again and not reported anew. */
    @Test
    public void udidFromTheFileIsKept() throws Exception {
        assertEquals("0123456789abcdef0123456789abcdef", getUdidAfterInstall("0123456789abcdef0123456789abcdef"));
        waitForSaved("0123456789abcdef0123456789abcdef");
        // Leaves 200 ms for any report to reach the server; without it the zero count could be
        // read before a late upload lands.
        Thread.sleep(200);
        assertEquals(0, standIn.server.received("/api/v1/udid").size());
    }
}
