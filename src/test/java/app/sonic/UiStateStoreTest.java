/*
 * Launches SonicActivity with a launch_from extra and pages the story pager to its second page,
 * which is yesterday's story. It then waits until this run has uploaded four things: the
 * application start event with that launch source, the story page show, a click on the slide named
 * after yesterday's date, and v3 show events for the story page and its cards. Event names and
 * params are matched in the JSON events from LogUploads, and show events in its v3 events.
 * Robolectric draws no frames, so each poll steps the pager's scroll by hand.
 */
package app.sonic;

import android.content.Intent;

import com.brarofen.logv3.model.packages.LogReportEvent;
import com.brarofen.logv3.model.packages.ShowEvent;
import com.brarofen.sonic.R;
import com.brarofen.sonic.StandIn;
import com.brarofen.sonic.ui.activity.SonicActivity;
import com.brarofen.sonic.ui.widget.GameStoryViewPager;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.concurrent.Callable;

/** Opening the app and paging to yesterday's story uploads this run's launch, page-show, click and card-show events. */
@RunWith(RobolectricTestRunner.class)
public class UiStateStoreTest {
    @Rule
    public final LogUploads uploads = new LogUploads();

    /** Whether an uploaded event has the name and the given params. */
    private boolean uploaded(String name, String... params) throws Exception {
        for (JSONObject event : uploads.events()) {
            boolean match = event.getString("event").equals(name);
            // The loop stops at the first pair that does not match, so one event must match all
            // pairs together.
            for (int i = 0; match && i < params.length; i += 2) {
                match = params[i + 1].equals(event.getJSONObject("params").optString(params[i]));
            }
            if (match) {
                return true;
            }
        }
        return false;
    }

    /** Whether the story screen or one of its cards was uploaded as shown. */
    private boolean storyShown(ShowEvent.Type type) throws Exception {
        // Matches v3 show events of the given type whose view URL is the story page; other pages
        // are ignored.
        for (LogReportEvent event : uploads.eventsV3()) {
            ShowEvent show = event.event_package.show_event;
            if (show != null && show.type == type
                    && "/daily_recommend/story".equals(show.view.url_package.url)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void launchPageShowClickAndCardShowReachTheLogServer() throws Exception {
        LogUploads.useWifi();
        // The launch_from extra is expected back as the launch_source param of the
        // application.start event.
        Intent launch = new Intent(RuntimeEnvironment.getApplication(), SonicActivity.class)
                .setAction(Intent.ACTION_MAIN).putExtra("launch_from", "log_test");
        SonicActivity activity = Robolectric.buildActivity(SonicActivity.class, launch).setup().get();
        final GameStoryViewPager pager = (GameStoryViewPager) activity.findViewById(R.id.story_pager);
        // The story pages load in the background; paging waits until there is a second page to
        // move to.
        StandIn.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return pager.getAdapter().getCount() > 1;
            }
        });
        pager.setCurrentItem(1);

        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_YEAR, -1);
        // The second page is yesterday's story, and its slide name is "slide_" followed by
        // yesterday's year, month and day as eight digits.
        final String slide = "slide_" + new SimpleDateFormat("yyyyMMdd").format(yesterday.getTime());
        StandIn.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                // Robolectric draws no frames: the pager's scroll is stepped here as a frame would.
                pager.computeScroll();
                // All conditions must hold in the same poll. Events upload at different times, so
                // the whole set is checked again on each poll.
                return uploaded("application.start", "activity", "SonicActivity", "launch_source", "log_test")
                        && uploaded("page.show", "url", "/daily_recommend/story", "package_name", "com.sonic.demo.runner")
                        && uploaded("click", "name", slide, "element", "PAGE", "url", "/daily_recommend/story")
                        && storyShown(ShowEvent.Type.CARD) && storyShown(ShowEvent.Type.PAGE);
            }
        });
    }
}
