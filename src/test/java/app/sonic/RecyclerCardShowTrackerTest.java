/*
 * Checks that a CardShowRecyclerView logs one CARD show event for each row it lays out. Each event
 * carries the page URI set on the view's tag and the row's position. The view is given a three-row
 * adapter and attached to a real Activity. The test then reads the v3 events that the LogUploads
 * rule collected, waits until three card shows arrive, and waits a little longer so that late
 * duplicates would be counted too.
 */
package app.sonic;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brarofen.log.R;
import com.brarofen.logv3.model.packages.LogReportEvent;
import com.brarofen.logv3.model.packages.ShowEvent;
import com.brarofen.logv3.model.packages.ViewLogPackage;
import com.brarofen.logv3.toolkit.cardshow.CardShowRecyclerView;
import com.brarofen.sonic.StandIn;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** Each card a CardShowRecyclerView shows is logged once as a CARD show event, with its page and position. */
@RunWith(RobolectricTestRunner.class)
public class RecyclerCardShowTrackerTest {
    /**
     * The rule collects the events the log client uploads; cardShows reads them through eventsV3.
     */
    @Rule
    public final LogUploads uploads = new LogUploads();

    /**
     * Serves exactly three rows, each a TextView of fixed 60-pixel height, so all three are laid
     * out together and each becomes visible.
     */
    private static final class CardsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            TextView card = new TextView(parent.getContext());
            card.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 60));
            return new RecyclerView.ViewHolder(card) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((TextView) holder.itemView).setText("card " + position);
        }

        @Override
        public int getItemCount() {
            return 3;
        }
    }

    /**
     * Keeps only the show events of type CARD, in upload order, and returns the ViewLogPackage of
     * each. Events of other kinds, or with no show event, are skipped.
     */
    private List<ViewLogPackage> cardShows() throws Exception {
        List<ViewLogPackage> cards = new ArrayList<ViewLogPackage>();
        for (LogReportEvent event : uploads.eventsV3()) {
            ShowEvent show = event.event_package.show_event;
            if (show != null && show.type == ShowEvent.Type.CARD) {
                cards.add(show.view);
            }
        }
        return cards;
    }

    @Test
    public void everyShownCardIsLoggedOnce() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CardShowRecyclerView list = new CardShowRecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(new CardsAdapter());
        // The page URI is read from this tag; each logged card is expected to carry "/cards" as
        // its URL.
        list.setTag(R.id.tag_log_page_uri, new TextHolder("/cards"));
        // Card-show logging is enabled explicitly before the view is attached and laid out.
        list.setNeedLogCardShow(true);
        activity.setContentView(list);

        // Waits for at least three, since rows may be reported one by one.
        StandIn.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return cardShows().size() >= 3;
            }
        });
        // A duplicate report could arrive after the first three, so the events are counted again
        // after a short pause and must still number exactly three.
        Thread.sleep(300);
        List<ViewLogPackage> cards = cardShows();
        assertEquals(3, cards.size());
        // Upload order follows the row positions: the i-th card event must carry index i.
        for (int i = 0; i < 3; i++) {
            assertEquals("/cards", cards.get(i).url_package.url);
            assertEquals(ViewLogPackage.Element.CARD, cards.get(i).element);
            assertEquals(Integer.valueOf(i), cards.get(i).index.index);
        }
    }
}
