/*
 * Shows the detail page of one GameLiteInfo. newInstance stores the info under an argument key,
 * onCreate reads it back, onCreateView inflates and caches the views, and bindViews fills them.
 * bindViews runs from onActivityCreated and again from onReady whenever BaseFragment.dispatchReady
 * passes its checks. Its setters and installer.bind can therefore run more than once for one
 * fragment. Public static getters give any code holding a fragment read access to its private
 * fields.
 */
package com.brarofen.sonic.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brarofen.entities.game.GameLiteInfo;
import com.brarofen.image.view.AsyncImageView;
import com.brarofen.sonic.R;
import com.brarofen.sonic.app.Config;
import com.brarofen.sonic.ui.views.button.StatefulProgressButton;
import com.brarofen.sonic.ui.widget.HorizontalGalleryView;
import com.brarofen.sonic.ui.widget.MaskRelativeLayout;
import com.brarofen.sonic.ui.widget.SlideDownFrameLayout;

import java.util.Collection;

import app.sonic.CloseClickHandler;
import app.sonic.DetailButtonClickListener;
import app.sonic.DownloadProgressUpdater;
import app.sonic.FormatUtils;
import app.sonic.GalleryItemClickListener;
import app.sonic.ImageLoadedHandler;
import app.sonic.SlideDownHandler;
import app.sonic.TextJoiner;
import app.sonic.UiStateStore;
import app.sonic.ViewUtils;

public class AppDetailFragment extends BaseAnimationFragment {
  private View rootView;
  private View backgroundView;

  private MaskRelativeLayout container;
  private TextView titleView;
  private AsyncImageView iconView;
  private TextView subTitleView;
  private TextView reasonView;
  private HorizontalGalleryView galleryView;
  private TextView infoView;
  private StatefulProgressButton installButton;

  private GameLiteInfo gameInfo;

  /**
   * Bound to installButton and gameInfo at the end of each bindViews.
   */
  private DownloadProgressUpdater installer = new DownloadProgressUpdater();

  /**
   * Each is created once per fragment and reused by every bindViews and every view creation.
   */
  private final AsyncImageView.ImageLoadedListener imageLoadedListener = new ImageLoadedHandler(this);
  private final SlideDownFrameLayout.SlideDownListener slideDownListener = new SlideDownHandler(this);
  private final View.OnClickListener closeClickListener = new CloseClickHandler(this);

  /**
   * These getters return null until onCreateView has set the field, or onCreate in the case of the
   * game info.
   */
  public static MaskRelativeLayout getContainer(AppDetailFragment fragment) {
    return fragment.container;
  }

  public static View getBackgroundView(AppDetailFragment fragment) {
    return fragment.backgroundView;
  }

  public static GameLiteInfo getGameInfo(AppDetailFragment fragment) {
    return fragment.gameInfo;
  }

  public static StatefulProgressButton getInstallButton(AppDetailFragment fragment) {
    return fragment.installButton;
  }

  public static AppDetailFragment newInstance(GameLiteInfo gameInfo) {
    AppDetailFragment fragment = new AppDetailFragment();
    Bundle bundle = new Bundle();
    // The key must match the one onCreate reads.
    bundle.putSerializable("extra.gameLiteInfo", gameInfo);
    fragment.setArguments(bundle);
    return fragment;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Without arguments gameInfo stays null and bindViews would fail on its first line, so create
    // the fragment through newInstance.
    if (getArguments() != null) {
      gameInfo = (GameLiteInfo) getArguments().getSerializable("extra.gameLiteInfo");
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // With a null parent the layout's own root layout params are not applied; the fragment manager
    // attaches the returned view.
    rootView = inflater.inflate(R.layout.fragment_app_detail, null);
    backgroundView = rootView.findViewById(R.id.background_view);
    // The background stays invisible until onTransitionEnd runs with enter true.
    backgroundView.setVisibility(View.INVISIBLE);
    titleView = (TextView) rootView.findViewById(R.id.title);
    iconView = (AsyncImageView) rootView.findViewById(R.id.icon);
    subTitleView = (TextView) rootView.findViewById(R.id.sub_title);
    this.container = (MaskRelativeLayout) rootView.findViewById(R.id.app_detail_container);
    this.container.setBackgroundMaskColor(getResources().getColor(R.color.app_detail_bg_color));
    // The close control and the slide-down gesture each go to a handler built with this fragment.
    rootView.findViewById(R.id.close).setOnClickListener(closeClickListener);
    SlideDownFrameLayout slideDownView = (SlideDownFrameLayout) rootView
        .findViewById(R.id.slide_down_container);
    slideDownView.setSlideDownListener(slideDownListener);
    reasonView = (TextView) rootView.findViewById(R.id.reason);
    galleryView = (HorizontalGalleryView) rootView.findViewById(R.id.gallery);
    infoView = (TextView) rootView.findViewById(R.id.info);
    installButton = (StatefulProgressButton) rootView.findViewById(R.id.install);
    return rootView;
  }

  @Override
  protected final void onReady() {
    bindViews();
  }

  @Override
  public final void onDismiss() {
    // ignore.
  }

  /**
   * Shows the background only after an entering transition; an exit leaves it as it is.
   */
  @Override
  public final void onTransitionEnd(boolean enter) {
    super.onTransitionEnd(enter);
    if (enter) {
      backgroundView.setVisibility(View.VISIBLE);
    }
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    bindViews();
    // Logs a /detail page with this game each time the activity is created for the fragment.
    UiStateStore.logPackage("/detail",
        UiStateStore.buildPackageInfo(gameInfo));
  }

  private void bindViews() {
    // The game's stat and screenshots must also be non-null, because both are used without checks.
    titleView.setText(gameInfo.getTitle());
    subTitleView.setText(Config.getAppContext().getString(R.string.app_sub_title,
        gameInfo.getStat().getWeeklyStr(), FormatUtils.formatSize(gameInfo.getAppLiteSize())));
    Collection gameTags = gameInfo.getGameTags();
    // Game tags take priority when present and non-empty, joined with a spaced slash; otherwise
    // FormatUtils formats the plain tags.
    boolean emptyTags = gameTags == null || gameTags.isEmpty();
    if (!emptyTags) {
      infoView.setText(TextJoiner.join(gameInfo.getGameTags(), " / "));
    } else {
      infoView.setText(FormatUtils.joinTags(gameInfo.getTags()));
    }
    String reason = gameInfo.getEditorComment();
    // A null or empty comment hides the reason view, and the other branch never makes it visible
    // again.
    if (TextUtils.isEmpty(reason)) {
      reasonView.setVisibility(View.GONE);
    } else {
      reasonView.setText(reason);
    }
    // On older versions the icon loads without a listener.
    if (ViewUtils.isIcsOrLater()) {
      iconView.setImageLoadedListener(imageLoadedListener);
    }
    iconView.loadNetworkImage(gameInfo.getAppLiteIcon(), R.drawable.bg_icon_default);
    galleryView.setData(gameInfo.getScreenshots().getSmall());
    galleryView.setGalleryItemClickListener(new GalleryItemClickListener(this));
    installButton.setOnClickListener(new DetailButtonClickListener(this));
    installer.bind(installButton, null, gameInfo);
  }
}
