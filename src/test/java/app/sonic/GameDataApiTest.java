package app.sonic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.brarofen.entities.game.GameLiteInfo;
import com.brarofen.sonic.StandIn;
import com.brarofen.sonic.http.model.GameLeaderboardModel;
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
import java.util.List;

/** Game data from the stand-in through GameDataApi and the app's HTTP stack. */
@RunWith(RobolectricTestRunner.class)
public class GameDataApiTest {
    @Rule
    public final StandIn standIn = new StandIn().copyData();

    static String daysAgo(int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_YEAR, -days);
        return new SimpleDateFormat("yyyyMMdd").format(calendar.getTime());
    }

    @Test
    public void recommendOfTodayAndOfADateComeFromTheDataFiles() throws Exception {
        standIn.edit("recommend/0.json", "A race against the sand", "Edited title");
        RecommendModel today = GameDataApi.getGameRecommend(null).getRecommend();
        assertEquals(daysAgo(0), today.getDate());
        assertEquals("Edited title", today.getOperationTitle());
        assertEquals("Sand Runner", today.getApp().getTitle());
        assertEquals(2, today.getApp().getScreenshots().getSmall().size());
        EnumSet<StoryParagraph.ParagraphType> types = EnumSet.noneOf(StoryParagraph.ParagraphType.class);
        for (StoryParagraph paragraph : today.getStory()) {
            types.add(paragraph.getType());
        }
        assertEquals(EnumSet.allOf(StoryParagraph.ParagraphType.class), types);

        RecommendModel yesterday = GameDataApi.getGameRecommend(daysAgo(1)).getRecommend();
        assertEquals(daysAgo(1), yesterday.getDate());
        assertEquals("com.sonic.demo.puzzle", yesterday.getApp().getPackageName());
        // A day with no data is a failure, not an empty recommendation.
        assertNull(GameDataApi.getGameRecommend(daysAgo(400)));
    }

    @Test
    public void recommendListPagesNewestFirst() {
        List<RecommendListModel.RecommendInfoModel> all = GameDataApi.getRecommendList(0).getList();
        assertEquals(4, all.size());
        assertEquals(daysAgo(0), all.get(0).date);
        assertEquals("com.sonic.demo.runner", all.get(0).packageName);
        List<RecommendListModel.RecommendInfoModel> rest = GameDataApi.getRecommendList(2).getList();
        assertEquals(2, rest.size());
        assertEquals(daysAgo(2), rest.get(0).date);
        assertEquals("com.sonic.demo.tower", rest.get(0).packageName);
    }

    @Test
    public void leaderboardPages() {
        GameLeaderboardModel first = GameDataApi.getGameLeaderboard(0);
        assertEquals("Top games this week", first.getTitle());
        assertEquals(3, first.getApps().size());
        GameLiteInfo second = first.getApps().get(1);
        assertEquals("com.sonic.demo.puzzle", second.getPackageName());
        assertNotNull(second.getAppLiteDownloadUrl());
        assertEquals(1, GameDataApi.getGameLeaderboard(2).getApps().size());
    }

    @Test
    public void stoppedServerGivesNoData() {
        standIn.server.stop();
        assertNull(GameDataApi.getGameRecommend(null));
        assertNull(GameDataApi.getGameLeaderboard(0));
    }
}
