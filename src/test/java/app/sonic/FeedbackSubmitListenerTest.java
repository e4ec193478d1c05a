/*
 * Exercises the feedback page's submit button end to end: it opens the app's activity, binds a
 * FeedbackFragment as a tab, types mail and text into its fields and clicks submit. Results are
 * judged by the latest toast and by the ticket bodies the StandIn server recorded on the tickets
 * path. Empty mail, empty text and no network each stop before any request, so none of them may
 * leave a ticket, and a server address on a closed port must end in the failure toast.
 */
package app.sonic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.brarofen.sonic.R;
import com.brarofen.sonic.StandIn;
import com.brarofen.sonic.app.Config;
import com.brarofen.sonic.ui.activity.SonicActivity;
import com.brarofen.sonic.ui.fragment.FeedbackFragment;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.Callable;

/** The feedback page posts a ticket to the stand-in after its checks. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackSubmitListenerTest {
    /**
     * Path the ticket post arrives on; server.received returns the bodies posted there, in order.
     */
    private static final String TICKETS = "/zendesk/api/v2/tickets.json";

    @Rule
    public final StandIn standIn = new StandIn();

    private SonicActivity activity;
    private FeedbackFragment page;

    @Before
    public void openFeedbackPage() {
        activity = StandIn.launch();
        page = FeedbackFragment.newInstance();
        Config.getActivity().bindTab(page, new TabEntry.Builder().build());
        // Runs the pending main-thread work so the fragment's view exists before submit looks up
        // its fields and button.
        shadowOf(activity.getMainLooper()).idle();
    }

    private void submit(String mail, String text) {
        FeedbackFragment.getMailEdit(page).setText(mail);
        FeedbackFragment.getContentEdit(page).setText(text);
        // The checks and the first toast happen inside performClick, which the assertions straight
        // after each submit rely on.
        page.getView().findViewById(R.id.setting_edit_submit).performClick();
    }

    private void waitForToast(final int text) throws Exception {
        StandIn.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.getString(text).equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    @Test
    public void ticketArrivesWithTheTypedMailAndText() throws Exception {
        submit("player@example.org", "The daily story froze on page 3.");
        // The in-progress toast is there right after the click; the success toast replaces it once
        // the post completes.
        assertEquals(activity.getString(R.string.setting_feedback_ongoing), ShadowToast.getTextOfLatestToast());
        waitForToast(R.string.setting_feedback_succeed);
        List<byte[]> tickets = standIn.server.received(TICKETS);
        assertEquals(1, tickets.size());
        String ticket = new String(tickets.get(0), StandardCharsets.UTF_8);
        assertTrue(ticket, ticket.contains("\"email\":\"player@example.org\""));
        assertTrue(ticket, ticket.contains("\"body\":\"The daily story froze on page 3.\""));
        // The tag is added by the app; it is never typed into the page.
        assertTrue(ticket, ticket.contains("\"tags\":[\"FROM_SONIC\"]"));
    }

    @Test
    public void noNetworkEmptyMailAndEmptyTextEachStopWithTheirToast() throws Exception {
        // The checks run in order, mail, then content, then network, so each submit below gets one
        // check further than the last.
        submit("", "");
        assertEquals(activity.getString(R.string.setting_feedback_toast_input_mail), ShadowToast.getTextOfLatestToast());
        submit("player@example.org", "");
        assertEquals(activity.getString(R.string.setting_feedback_toast_input_content), ShadowToast.getTextOfLatestToast());
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        submit("player@example.org", "text");
        assertEquals(activity.getString(R.string.network_is_disabled), ShadowToast.getTextOfLatestToast());
        // Waits before counting, so a post that went out late would still be counted.
        StandIn.settle();
        assertEquals(0, standIn.server.received(TICKETS).size());
    }

    @Test
    public void unreachableServerShowsTheFailure() throws Exception {
        // Binding port 0 takes a free port from the system; closing it at once leaves a port with
        // nothing listening, so the app's connection is refused.
        ServerSocket socket = new ServerSocket(0);
        int closedPort = socket.getLocalPort();
        socket.close();
        System.setProperty("sonic.server", "http://127.0.0.1:" + closedPort);
        submit("player@example.org", "text");
        waitForToast(R.string.setting_feedback_failed);
    }
}
