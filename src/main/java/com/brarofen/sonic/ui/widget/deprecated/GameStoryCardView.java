/*
 * Hosts a recommended game's story as a vertical scrolling list ending in a review footer, along
 * with a loading indicator and the app info card. onFinishInflate must run first: it finds the
 * children, attaches the scroll listener and layout manager, builds the footer and schedules a
 * delayed read report. Each attach puts the view back into loading, with the story hidden and the
 * spinner shown, and starts the card's slide-out if one is pending. setData gives the story
 * paragraphs to a GameStoryAdapter made on first use and gives the app to the info card. Static
 * helpers expose private children and pass a loaded icon bitmap to BitmapBlurrer.
 */
package com.brarofen.sonic.ui.widget.deprecated;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.brarofen.image.view.AsyncImageView;
import com.brarofen.sonic.R;
import com.brarofen.sonic.http.model.RecommendModel;
import com.brarofen.sonic.ui.widget.LoadingView;
import com.brarofen.sonic.ui.widget.MaskRelativeLayout;
import com.brarofen.sonic.ui.widget.ScrollDetectRecyclerView;
import com.brarofen.sonic.ui.widget.StoryAppInfoCardView;

import app.sonic.BitmapBlurrer;
import app.sonic.GameStoryAdapter;
import app.sonic.GameStoryBitmapCallback;
import app.sonic.GameStoryClickListener;
import app.sonic.GameStoryReadReporter;
import app.sonic.StoryCardScrollListener;
import app.sonic.StoryCardIconListener;
import app.sonic.ViewUtils;

public class GameStoryCardView extends FrameLayout {

	public interface ReviewClickedListener {
		void onReviewClicked();
	}

	public GameStoryCardView(Context context) {
		this(context, null);
	}

	public GameStoryCardView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public GameStoryCardView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setLoadingMessage(String message) {
		// loadingView is assigned in onFinishInflate, so this must not be called before inflation
		// finishes.
		loadingView.setLoadingMessage(message);
	}

	public void setReviewClickedListener(ReviewClickedListener listener) {
		reviewClickedListener = listener;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		loadingView = (LoadingView) this.findViewById(R.id.loading);
		appInfoCard = (StoryAppInfoCardView) this.findViewById(R.id.app_info_card);
		storyContainer = (MaskRelativeLayout) this.findViewById(R.id.story_container);
		storyContent = (ScrollDetectRecyclerView) this.findViewById(R.id.story_content);

		storyContainer.setBackgroundMaskColor(getResources().getColor(R.color.app_detail_bg_color));

		storyContent.setScrollStateListener(scrollListener);
		ScrollDetectRecyclerView.LayoutManager manager = new ScrollDetectRecyclerView.LayoutManager(getContext(), LinearLayoutManager.VERTICAL,
				false);
		storyContent.setLayoutManager(manager);

		// loaded starts false each time inflation finishes; the GameStoryReadReporter posted next
		// runs 20000 ms (20 s) later on this view's handler.
		loaded = false;
		postDelayed(new GameStoryReadReporter(this), 20000);

		// storyContent is passed only for layout params and the view is not attached (false); it
		// reaches the list only through the adapter's footer collection in setData.
		footerView = LayoutInflater.from(getContext()).inflate(R.layout.footer_view_story_list, storyContent,
				false);
		footerView.findViewById(R.id.review_button).setOnClickListener(new GameStoryClickListener(this));
	}

	private boolean storyAnimating;
	
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		
		AnimatorSet set = new AnimatorSet();
		// Zero-duration animators set the alphas at once: the story container becomes fully
		// transparent and the loading view fully opaque.
		set.playTogether(ObjectAnimator.ofFloat(storyContainer, "alpha", 1f, 0f).setDuration(0),
				ObjectAnimator.ofFloat(loadingView, "alpha", 0f, 1f).setDuration(0));
		set.start();
		storyAnimating = false;
		
		// A pending slide-out starts only while the card is not already sliding; otherwise the
		// request stays pending.
		if (appInfoCard.pendingSlideOut && !appInfoCard.sliding) {
			appInfoCard.startAnimation(appInfoCard.slideOutAnimation);
		}

		loadingView.setAnimType(LoadingView.AnimType.ROTATE);
		loadingView.setLoadingMessage("");
		loadingView.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (animatorSet != null && animatorSet.isRunning()) {
			animatorSet.end();
		}
		if (secondAnimatorSet != null && secondAnimatorSet.isRunning()) {
			secondAnimatorSet.end();
		}
	}

	public void setData(RecommendModel model) {
		// data == model compares references, so passing the same instance again is ignored, while
		// an equal but different instance is shown again.
		if (model == null || model.getApp() == null || data == model) {
			return;
		}

		data = model;
		if (storyAdapter == null) {
			storyAdapter = new GameStoryAdapter(getContext(), model.getApp(), model.getStory());
			// register the footer view and refresh the list
			storyAdapter.footerViews.put(storyAdapter.footerViews.size() - Integer.MAX_VALUE, footerView);
			storyAdapter.notifyDataSetChanged();
		} else {
			// Later models reuse the adapter, replace only the paragraphs and scroll back to the
			// top of the list.
			storyAdapter.setParagraphs(model.getStory());
			storyContent.scrollToPosition(0);
		}
		storyContent.setAdapter(storyAdapter);
		appInfoCard.setAppInfo(model, imageLoadedListener);
	}

	/**
	 * Both listeners are given this during field initialization, before the constructor body runs.
	 */
	private final ScrollDetectRecyclerView.ScrollListener scrollListener = new StoryCardScrollListener(this);
	private final AsyncImageView.ImageLoadedListener imageLoadedListener = new StoryCardIconListener(this);

	public boolean loaded;
	public GameStoryAdapter storyAdapter;
	public RecommendModel data;

	private View footerView;
	private StoryAppInfoCardView appInfoCard;
	private MaskRelativeLayout storyContainer;
	private ScrollDetectRecyclerView storyContent;
	private LoadingView loadingView;

	private AnimatorSet animatorSet;
	private AnimatorSet secondAnimatorSet;

	public static StoryAppInfoCardView getAppInfoCard(GameStoryCardView instance) {
		return instance.appInfoCard;
	}
	
	public static void onIconBitmapLoaded(GameStoryCardView instance, Bitmap bitmap) {
		// Blurring is skipped for a null bitmap or when ViewUtils.isIcsOrLater() returns false;
		// the blurrer reports to a GameStoryBitmapCallback bound to this instance.
		if (bitmap != null && ViewUtils.isIcsOrLater()) {
			BitmapBlurrer.blur(bitmap, new GameStoryBitmapCallback(instance));
		}
	}

	private ReviewClickedListener reviewClickedListener;

	public static ReviewClickedListener getReviewClickedListener(GameStoryCardView instance) {
		return instance.reviewClickedListener;
	}
	
	public static MaskRelativeLayout getStoryContainer(GameStoryCardView gameStoryCardView) {
		return gameStoryCardView.storyContainer;
	}
	
}
