/*
 * Calls GameDataApi against the StandIn server and checks that each answer binds to its model:
 * today's recommendation with its app, screenshots and story, a dated recommendation, one page of
 * the recommendation list and one page of the leaderboard. The dates the test asks for and expects
 * back are both computed from its own clock in the yyyyMMdd form.
 */
package app.sonic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.brarofen.entities.game.GameLiteInfo;
import com.brarofen.sonic.StandIn;
import com.brarofen.sonic.http.model.RecommendListModel;
import com.brarofen.sonic.http.model.RecommendModel;
import com.brarofen.sonic.http.model.StoryParagraph;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.EnumSet;

/** Game data from the stand-in through GameDataApi and the app's HTTP stack. */
@RunWith(RobolectricTestRunner.class)
public class GameDataApiTest {
    @Rule
    public final StandIn standIn = new StandIn();

    /**
     * Today's local date minus the given days, formatted yyyyMMdd; Calendar carries the step back
     * across month and year ends.
     */
    static String daysAgo(int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_YEAR, -days);
        return new SimpleDateFormat("yyyyMMdd").format(calendar.getTime());
    }

    /** The date and the page go into the requests; the answers bind to the models. */
    @Test
    public void requestsCarryTheDateAndThePageAndBindToTheModels() {
        // A null date asks for the current recommendation, which the server answers with Sand
        // Runner.
        RecommendModel today = GameDataApi.getGameRecommend(null).getRecommend();
        assertEquals("Sand Runner", today.getApp().getTitle());
        assertEquals(2, today.getApp().getScreenshots().getSmall().size());
        EnumSet<StoryParagraph.ParagraphType> types = EnumSet.noneOf(StoryParagraph.ParagraphType.class);
        for (StoryParagraph paragraph : today.getStory()) {
            types.add(paragraph.getType());
        }
        // The story must contain every paragraph type at least once.
        assertEquals(EnumSet.allOf(StoryParagraph.ParagraphType.class), types);
        RecommendModel yesterday = GameDataApi.getGameRecommend(daysAgo(1)).getRecommend();
        assertEquals(daysAgo(1), yesterday.getDate());
        assertEquals("com.sonic.demo.puzzle", yesterday.getApp().getPackageName());

        // The first entry of page 2 is the recommendation from two days back.
        RecommendListModel.RecommendInfoModel third = GameDataApi.getRecommendList(2).getList().get(0);
        assertEquals(daysAgo(2), third.date);
        assertEquals("com.sonic.demo.tower", third.packageName);
        // First entry of leaderboard page 1; its lite download URL must be present.
        GameLiteInfo second = GameDataApi.getGameLeaderboard(1).getApps().get(0);
        assertEquals("com.sonic.demo.puzzle", second.getPackageName());
        assertNotNull(second.getAppLiteDownloadUrl());
    }
}
