package com.brarofen.udid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.brarofen.standin.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.List;

/** The UDID is made once, saved in both places and reported; a saved one is found again. */
@RunWith(RobolectricTestRunner.class)
public class UDIDUtilTest {
    @Rule
    public final TemporaryFolder folder = new TemporaryFolder();
    private StandInServer server;
    private Context context;

    @Before
    public void startServer() throws Exception {
        server = StandInServer.start(0, folder.newFolder("received"));
        System.setProperty("sonic.server", "http://127.0.0.1:" + server.getPort());
        context = RuntimeEnvironment.getApplication();
    }

    /**
     * Gets the id as a fresh install would, with the file holding fileUdid (or nothing). The lock
     * keeps log senders of earlier tests from making an id in between.
     */
    private String getUdidAfterInstall(String fileUdid) throws Exception {
        synchronized (UDIDUtil.class) {
            Field cached = UDIDUtil.class.getDeclaredField("udid");
            cached.setAccessible(true);
            cached.set(null, null);
            context.getSharedPreferences("udid", 0).edit().clear().commit();
            UDIDUtil.getFile().delete();
            if (fileUdid != null) {
                UDIDUtil.saveUdid(fileUdid);
            }
            return UDIDUtil.getUdid(context);
        }
    }

    @After
    public void stop() {
        System.clearProperty("sonic.server");
        server.stop();
    }

    private List<byte[]> waitForReports(int count) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        List<byte[]> reports = server.received("/api/v1/udid");
        while (reports.size() < count && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            reports = server.received("/api/v1/udid");
        }
        return reports;
    }

    private void waitForSaved(String udid) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!udid.equals(context.getSharedPreferences("udid", 0).getString("udid", null))
                || UDIDUtil.getFile().length() != udid.length()) {
            assertTrue("saved in time: " + context.getSharedPreferences("udid", 0).getString("udid", null)
                    + ", file of " + UDIDUtil.getFile().length(), System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    @Test
    public void newUdidIsSavedAndReported() throws Exception {
        String udid = getUdidAfterInstall(null);

        assertEquals(32, udid.length());
        assertEquals(udid, UDIDUtil.getUdid(context));
        waitForSaved(udid);
        List<byte[]> reports = waitForReports(1);
        assertEquals(1, reports.size());
        assertEquals("udid=" + udid + "&mode=0", new String(reports.get(0), StandardCharsets.UTF_8));
    }

    /** After a reinstall only the external file is left: its id is kept, saved again and not reported anew. */
    @Test
    public void udidFromTheFileIsKept() throws Exception {
        assertEquals("0123456789abcdef0123456789abcdef", getUdidAfterInstall("0123456789abcdef0123456789abcdef"));
        waitForSaved("0123456789abcdef0123456789abcdef");
        Thread.sleep(200);
        assertEquals(0, server.received("/api/v1/udid").size());
    }
}
