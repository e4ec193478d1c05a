/*
 * Runnable that logs, at most once per card, how far a game story was read: the paragraphs
 * reached, the total, and their ratio. The card's loaded flag is the once-only guard.
 */
package app.sonic;

import com.brarofen.sonic.log.model.ReadPercentInfo;
import com.brarofen.sonic.ui.widget.deprecated.GameStoryCardView;

public final class GameStoryReadReporter implements Runnable {

    final GameStoryCardView card;

    public GameStoryReadReporter(GameStoryCardView gameStoryCardView) {
        this.card = gameStoryCardView;
    }

    public final void run() {
        GameStoryCardView gameStoryCardView = this.card;
        if (!gameStoryCardView.loaded) {
            // Logging needs the card data, its app and the story adapter; if any is null the log
            // is skipped, but the card is still marked loaded.
            if (!(gameStoryCardView.data == null || gameStoryCardView.data.getApp() == null || gameStoryCardView.storyAdapter == null)) {
                float f;
                ReadPercentInfo.Builder builder = new ReadPercentInfo.Builder();
                builder.date(gameStoryCardView.data.getDate());
                builder.package_name(gameStoryCardView.data.getPackageName());
                builder.package_title(gameStoryCardView.data.getApp().getTitle());
                // maxPosition is a zero-based index, so adding one gives a count: index 4 means
                // five paragraphs read.
                builder.read(gameStoryCardView.storyAdapter.maxPosition + 1);
                builder.total(gameStoryCardView.storyAdapter.paragraphs != null ? gameStoryCardView.storyAdapter.paragraphs.size() : 0);
                builder.title(gameStoryCardView.data.getOperationTitle());
                // A null or empty paragraph list gives percent 0 instead of dividing by zero; 5
                // read of 20 gives 0.25.
                if ((gameStoryCardView.storyAdapter.paragraphs != null ? gameStoryCardView.storyAdapter.paragraphs.size() : 0) > 0) {
                    f = ((float) (gameStoryCardView.storyAdapter.maxPosition + 1)) / ((float) (gameStoryCardView.storyAdapter.paragraphs != null ? gameStoryCardView.storyAdapter.paragraphs.size() : 0));
                } else {
                    f = 0.0f;
                }
                builder.percent(f);
                UiStateStore.logReadPercent(builder.build());
            }
            gameStoryCardView.loaded = true;
        }
    }
}
