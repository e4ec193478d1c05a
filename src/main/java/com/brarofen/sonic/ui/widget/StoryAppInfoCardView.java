/*
 * Shows one recommended app as a card with its icon, title, subtitle, a download button and a
 * delete button, and holds the two slide animations its parent plays. The child views are looked
 * up only once inflation finishes, so setAppInfo works only after onFinishInflate has run. Each
 * setAppInfo call fills in the text and icon, then attaches new click listeners and hands the
 * button pair to the DownloadProgressUpdater made in the constructor. GameStoryCardView reads the
 * public sliding and pendingSlideOut flags on attach to decide whether to start the slide-out.
 */
package com.brarofen.sonic.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brarofen.entities.game.GameLiteInfo;
import com.brarofen.image.view.AsyncImageView;
import com.brarofen.sonic.R;
import com.brarofen.sonic.http.model.RecommendModel;
import com.brarofen.sonic.ui.views.button.StatefulProgressButton;

import app.sonic.DeleteClickListener;
import app.sonic.DownloadProgressUpdater;
import app.sonic.FormatUtils;
import app.sonic.StoryAppButtonClickListener;
import app.sonic.StoryAppInfoHideListener;
import app.sonic.StoryAppInfoShowListener;

public class StoryAppInfoCardView extends RelativeLayout {

	public StoryAppInfoCardView(Context context) {
		this(context, null);
	}

	public StoryAppInfoCardView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public StoryAppInfoCardView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// slideInAnimation is built by its field initializer, which runs right after super(...)
		// and before this line, so it is not null here; it moves the card up from one card-height
		// below its place to its place in 300 ms.
		slideInAnimation.setDuration(300);
		slideInAnimation.setAnimationListener(new StoryAppInfoShowListener(this));

		// The reverse of the slide-in: the Y offset goes from 0 to 1 times the card's own height,
		// so the card moves down by its full height.
		slideOutAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
				Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1f);
		slideOutAnimation.setDuration(300);
		slideOutAnimation.setAnimationListener(new StoryAppInfoHideListener(this));
		
		appActionBinder = new DownloadProgressUpdater();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		iconView = (AsyncImageView) this.findViewById(R.id.app_icon);
		titleView = (TextView) this.findViewById(R.id.app_title);
		subTitleView = (TextView) this.findViewById(R.id.app_sub_title);
		downloadButton = (StatefulProgressButton) this.findViewById(R.id.app_download);
		deleteButton = (ImageView) this.findViewById(R.id.app_task_delete);
	}

	public void setAppInfo(final RecommendModel model, AsyncImageView.ImageLoadedListener imageLoadedListener) {
		// A null model, or a model with no app, leaves the card showing whatever it showed before.
		if (model == null) {
			return;
		}

		GameLiteInfo appInfo = model.getApp();
		if (appInfo == null) {
			return;
		}

		// TextUtils.isEmpty treats null and "" alike, so any blank operation title falls back to
		// the app's own title.
		titleView.setText(TextUtils.isEmpty(model.getOperationTitle()) ?
				appInfo.getTitle() : model.getOperationTitle());
		// With no recommend wording, the subtitle is the app_sub_title string filled with the
		// weekly stat text and the size formatted by FormatUtils.formatSize.
		subTitleView.setText(TextUtils.isEmpty(model.getRecommendWording()) ? getContext().getString(R.string.app_sub_title,
				appInfo.getStat().getWeeklyStr(), FormatUtils.formatSize(appInfo.getAppLiteSize())) : model.getRecommendWording());
		iconView.setImageLoadedListener(imageLoadedListener);
		iconView.loadNetworkImage(appInfo.getAppLiteIcon(), R.drawable.bg_icon_default);

		// New listeners are made on each call so they hold the current appInfo rather than one
		// from an earlier call.
		downloadButton.setOnClickListener(new StoryAppButtonClickListener(this, appInfo));
		appActionBinder.bind(downloadButton, deleteButton, appInfo);
		deleteButton.setOnClickListener(new DeleteClickListener(this, appInfo));
	}

	private DownloadProgressUpdater appActionBinder;
	private AsyncImageView iconView;
	private TextView titleView;
	private TextView subTitleView;
	private StatefulProgressButton downloadButton;
	private ImageView deleteButton;

	public boolean sliding = false;
	public boolean pendingSlideOut = false;
	public Animation slideInAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f,
			Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF,
			0f);
	public Animation slideOutAnimation;

	/**
	 * Lets code outside this class reach the private download button of a given card.
	 */
	public static StatefulProgressButton getDownloadButton(StoryAppInfoCardView instance) {
		return instance.downloadButton;
	}
}
