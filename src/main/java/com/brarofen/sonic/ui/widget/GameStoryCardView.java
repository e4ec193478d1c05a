/*
 * Shows one recommended game's story as a vertical list of paragraphs, with a header (title image,
 * app card, more-arrow) and a footer (app card, review button). newInstance inflates the card;
 * onFinishInflate then finds the child views and inflates the header and footer, and setData binds
 * a RecommendModel by building or refilling the adapter and loading the head image. When either
 * app card loads an image, that bitmap is blurred into the container background. showStory and
 * hideStory cross-fade between the story and a loading indicator, tracked by isStoryShown, while
 * StoryOnScrollListener fades and shrinks header parts as the list scrolls. recordReadState logs
 * at most once per view how far the reader got.
 */
package com.brarofen.sonic.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.brarofen.entities.game.GameLiteInfo;
import com.brarofen.image.view.AsyncImageView;
import com.brarofen.sonic.R;
import com.brarofen.sonic.http.model.ImageModel;
import com.brarofen.sonic.http.model.ParagraphContent;
import com.brarofen.sonic.http.model.RecommendModel;
import com.brarofen.sonic.http.model.StoryParagraph;
import com.brarofen.sonic.log.model.ReadPercentInfo;

import app.sonic.BitmapBlurrer;
import app.sonic.GameStoryAdapter;
import app.sonic.TextHolder;
import app.sonic.UiStateStore;
import app.sonic.ViewUtils;

public class GameStoryCardView
  extends FrameLayout
{
  /**
   * Length in milliseconds of each fade in showStory and hideStory.
   */
  private static final int DURATION = 600;
  private StoryAppInfoCardView appInfoCardViewFooter;
  private StoryAppInfoCardView appInfoCardViewHeader;
  private View footerView;
  private View headerView;
  private AnimatorSet hideStoryAnim;
  /**
   * Lets showStory and hideStory act only on a real change of state; hideStoryInitial clears it on
   * every attach.
   */
  private boolean isStoryShown;
  private LoadingView loadingView;
  /**
   * Makes recordReadState one-shot. Only initViews sets it back to false.
   */
  private boolean readStateLogged;
  private RecommendModel recommendModel;
  private ReviewClickListener reviewClickedListener;
  private AnimatorSet showStoryAnim;
  private GameStoryAdapter storyAdapter;
  private LinearLayoutManager storyContainerLayout;
  private MaskRelativeLayout storyContainerView;
  private PullToZoomRecyclerView storyContentView;
  private ImageView storyMoreArrowView;
  private GameStoryCardView.StoryOnScrollListener storyOnScrollListener;
  private TopCropAsyncImageView titleImageView;
  /**
   * Shared by both app cards. Any bitmap they report loaded becomes the blurred backdrop.
   */
  private final AsyncImageView.ImageLoadedListener imageLoadedListener = new AsyncImageView.ImageLoadedListener()
  {
    @Override
    public void onLoaded(AsyncImageView view, Bitmap bitmap)
    {
      GameStoryCardView.this.blurStoryBackground(bitmap);
    }
  };
  
  public GameStoryCardView(Context context)
  {
    super(context);
  }
  
  public GameStoryCardView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
  }
  
  public GameStoryCardView(Context context, AttributeSet attrs, int defStyle)
  {
    super(context, attrs, defStyle);
  }
  
  /**
   * Returns the model's head image if it is non-empty. Otherwise it returns the first non-empty
   * URL found as the first image of an IMAGE paragraph, else "". It dereferences recommendModel
   * without a null check, so it may only run after setData has assigned a model.
   */
  private String getStoryHeadImage()
  {
    if (!TextUtils.isEmpty(this.recommendModel.getHeadImage())) {
      return this.recommendModel.getHeadImage();
    }
    if (this.recommendModel.getStory() != null)
    {
      // Fall back to the first image paragraph of the story
      for (StoryParagraph paragraph : this.recommendModel.getStory())
      {
        if (paragraph.getType() == StoryParagraph.ParagraphType.IMAGE)
        {
          ParagraphContent content = paragraph.getItem();
          if ((content.getImages() != null) && (content.getImages().size() > 0))
          {
            ImageModel imageModel = content.getImages().get(0);
            if (!TextUtils.isEmpty(imageModel.getUrl())) {
              return imageModel.getUrl();
            }
          }
        }
      }
    }
    return "";
  }
  
  /**
   * Runs from onFinishInflate, so findViewById sees the children inflated from card_game_story.
   */
  private void initViews()
  {
    this.loadingView = ((LoadingView)findViewById(R.id.loading));
    this.storyContainerView = ((MaskRelativeLayout)findViewById(R.id.story_container));
    this.titleImageView = ((TopCropAsyncImageView)findViewById(R.id.story_title_image));
    this.storyContentView = ((PullToZoomRecyclerView)findViewById(R.id.story_content));
    this.storyMoreArrowView = ((ImageView)findViewById(R.id.story_more_arrow));
    this.storyContainerLayout = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
    this.storyContainerView.setBackgroundMaskColor(getResources().getColor(R.color.app_detail_bg_color));
    this.storyContentView.setLayoutManager(this.storyContainerLayout);
    // Each story card shown is logged (v3 card show) under the story's page.
    this.storyContentView.setNeedLogCardShow(true);
    setTag(com.brarofen.log.R.id.tag_log_page_uri, new TextHolder("/daily_recommend/story"));
    this.storyOnScrollListener = new StoryOnScrollListener();
    this.storyContentView.setOnScrollListener(this.storyOnScrollListener);
    this.readStateLogged = false;
    this.storyMoreArrowView.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View view)
      {
        GameStoryCardView.this.scrollUpStory();
      }
    });
    // Twenty seconds after inflation the read state is recorded, unless it was already recorded.
    // If no model or adapter exists by then, recordReadState still sets the flag, and nothing is
    // logged for this view afterward.
    postDelayed(new Runnable()
    {
      @Override
      public void run()
      {
        GameStoryCardView.this.recordReadState();
      }
    }, 20000L);
  }
  
  /**
   * Needs storyContainerView and storyContentView from initViews. Both views are inflated with
   * attachToRoot false, so they only take layout params here; setData later adds them to the
   * adapter as header and footer.
   */
  private void inflateViews()
  {
    this.headerView = LayoutInflater.from(getContext()).inflate(R.layout.header_view_story, this.storyContainerView, false);
    this.appInfoCardViewHeader = ((StoryAppInfoCardView)this.headerView.findViewById(R.id.app_info_card));
    this.footerView = LayoutInflater.from(getContext()).inflate(R.layout.footer_view_story, this.storyContentView, false);
    this.appInfoCardViewFooter = ((StoryAppInfoCardView)this.footerView.findViewById(R.id.app_info_card));
    this.footerView.findViewById(R.id.review_button).setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View view)
      {
        if (GameStoryCardView.this.reviewClickedListener != null) {
          GameStoryCardView.this.reviewClickedListener.onReviewClicked();
        }
      }
    });
  }
  
  public static GameStoryCardView newInstance(Context context)
  {
    // Inflates with a null root. The layout's root must be a GameStoryCardView, whose
    // onFinishInflate does all the wiring.
    return (GameStoryCardView)LayoutInflater.from(context).inflate(R.layout.card_game_story, null);
  }
  
  private void blurStoryBackground(Bitmap bitmap)
  {
    // Nothing happens for a null bitmap or below ICS. The background then keeps the mask color set
    // in initViews.
    if ((bitmap != null) && (ViewUtils.isIcsOrLater())) {
      BitmapBlurrer.blur(bitmap, new BitmapBlurrer.BlurListener()
      {
        @Override
        public void onFinish(Bitmap blurred)
        {
          if (blurred != null)
          {
            GameStoryCardView.this.storyContainerView.setBackgroundBitmap(blurred, 0.2F, 0.12F);
            // Once a blurred bitmap exists, the opaque mask is swapped for a translucent white one
            // so the blur shows through.
            GameStoryCardView.this.storyContainerView.setBackgroundMaskColor(GameStoryCardView.this.getResources().getColor(R.color.pure_white_translucent_60));
          }
        }
      });
    }
  }
  
  /**
   * read is maxPosition+1 and percent is read/total. For example, maxPosition 4 with 10 paragraphs
   * logs read 5 and percent 0.5. With no paragraphs, total is 0 and percent stays 0, which avoids
   * dividing by zero.
   */
  public void recordReadState()
  {
    if (this.readStateLogged) {
      return;
    }
    if ((this.recommendModel != null) && (this.recommendModel.getApp() != null) && (this.storyAdapter != null))
    {
      ReadPercentInfo.Builder builder = new ReadPercentInfo.Builder();
      builder.date(this.recommendModel.getDate());
      builder.package_name(this.recommendModel.getPackageName());
      builder.package_title(this.recommendModel.getApp().getTitle());
      builder.read(1 + this.storyAdapter.maxPosition);
      int total = this.storyAdapter.paragraphs != null ? this.storyAdapter.paragraphs.size() : 0;
      builder.total(total);
      builder.title(this.recommendModel.getOperationTitle());
      float percent = 0.0F;
      if (total > 0)
      {
        float read = 1 + this.storyAdapter.maxPosition;
        percent = read / total;
      }
      builder.percent(percent);
      UiStateStore.logReadPercent(builder.build());
    }
    this.readStateLogged = true;
  }
  
  private void scrollUpStory()
  {
    // Scrolls by exactly the header's height, moving the header out so the first paragraph reaches
    // the top.
    this.storyContentView.smoothScrollBy(0, this.headerView.getHeight());
  }
  
  /**
   * The zero-duration animators snap the container to transparent and the loader to opaque at
   * once. This runs on every attach, so a recycled card starts hidden behind a rotating loader
   * until showStory is called.
   */
  private void hideStoryInitial()
  {
    AnimatorSet animatorSet = new AnimatorSet();
    animatorSet.playTogether(ObjectAnimator.ofFloat(this.storyContainerView, "alpha", new float[] { 1.0F, 0.0F }).setDuration(0L),
        ObjectAnimator.ofFloat(this.loadingView, "alpha", new float[] { 0.0F, 1.0F }).setDuration(0L));
    animatorSet.start();
    this.isStoryShown = false;
    this.loadingView.setAnimType(LoadingView.AnimType.ROTATE);
    this.loadingView.setLoadingMessage("");
    this.loadingView.setVisibility(View.VISIBLE);
  }
  
  public void setData(RecommendModel recommendModel)
  {
    // Ignores a null model, a model without an app, or the instance already bound, so repeated
    // calls with the same model do not reset the scroll.
    if ((recommendModel == null) || (recommendModel.getApp() == null) || (this.recommendModel == recommendModel)) {
      return;
    }
    this.recommendModel = recommendModel;
    // The first bind creates the adapter and registers the header and footer once. Later binds,
    // when the card is reused, only swap the paragraphs and jump back to the top.
    if (this.storyAdapter == null)
    {
      this.storyAdapter = new GameStoryAdapter(getContext(), recommendModel.getApp(), recommendModel.getStory());
      // Header keys count down from Integer.MAX_VALUE, footer keys up from Integer.MIN_VALUE + 1
      this.storyAdapter.headerViews.put(Integer.MAX_VALUE - this.storyAdapter.headerViews.size(), this.headerView);
      this.storyAdapter.notifyDataSetChanged();
      this.storyAdapter.footerViews.put(this.storyAdapter.footerViews.size() - Integer.MAX_VALUE, this.footerView);
      this.storyAdapter.notifyDataSetChanged();
    }
    else
    {
      this.storyAdapter.setParagraphs(recommendModel.getStory());
      this.storyContentView.scrollToPosition(0);
    }
    this.storyContentView.setHeaderView(this.headerView);
    this.storyContentView.setHeaderImageView(this.titleImageView);
    this.storyContentView.setAdapter(this.storyAdapter);
    // Both cards get the same listener, so an image loaded by either one can trigger a blur.
    this.appInfoCardViewHeader.setAppInfo(recommendModel, this.imageLoadedListener);
    this.appInfoCardViewFooter.setAppInfo(recommendModel, this.imageLoadedListener);
    String headImage = getStoryHeadImage();
    // With a URL, the loading drawable shows until the network image arrives. Without one, the
    // loading drawable simply stays as the image.
    if (!TextUtils.isEmpty(headImage))
    {
      this.titleImageView.loadNetworkImage(headImage, R.drawable.bg_image_loading);
      return;
    }
    this.titleImageView.setImageResource(R.drawable.bg_image_loading);
  }
  
  public void setLoadingMessage(String message)
  {
    this.loadingView.setLoadingMessage(message);
  }
  
  /**
   * The animator is built once on first use and then restarted. The loader is hidden only when the
   * fade-in ends.
   */
  public void showStory()
  {
    if (this.isStoryShown) {
      return;
    }
    if (this.showStoryAnim == null)
    {
      this.showStoryAnim = new AnimatorSet();
      ObjectAnimator fadeIn = ObjectAnimator.ofFloat(this.storyContainerView, "alpha", new float[] { 0.0F, 1.0F }).setDuration(DURATION);
      fadeIn.addListener(new AnimatorListenerAdapter()
      {
        @Override
        public void onAnimationEnd(Animator animator)
        {
          GameStoryCardView.this.loadingView.setVisibility(View.GONE);
        }
      });
      this.showStoryAnim.playSequentially(fadeIn);
    }
    this.showStoryAnim.start();
    this.isStoryShown = true;
  }
  
  /**
   * Fades the story out, then fades the loader in. The loader becomes visible as soon as the
   * fade-out starts, so it is present under the fading story.
   */
  public void hideStory()
  {
    if (!this.isStoryShown) {
      return;
    }
    if (this.hideStoryAnim == null)
    {
      this.hideStoryAnim = new AnimatorSet();
      ObjectAnimator fadeOut = ObjectAnimator.ofFloat(this.storyContainerView, "alpha", new float[] { 1.0F, 0.0F }).setDuration(DURATION);
      fadeOut.addListener(new AnimatorListenerAdapter()
      {
        @Override
        public void onAnimationStart(Animator animator)
        {
          GameStoryCardView.this.loadingView.setVisibility(View.VISIBLE);
        }
      });
      ObjectAnimator loadingFadeIn = ObjectAnimator.ofFloat(this.loadingView, "alpha", new float[] { 0.0F, 1.0F }).setDuration(DURATION);
      this.hideStoryAnim.playSequentially(fadeOut, loadingFadeIn);
    }
    this.hideStoryAnim.start();
    this.isStoryShown = false;
  }
  
  public void setReviewClickedListener(ReviewClickListener reviewClickedListener)
  {
    this.reviewClickedListener = reviewClickedListener;
  }
  
  /**
   * Returns null until setData has bound a model.
   */
  public GameLiteInfo getCurrentGameLiteInfo()
  {
    if (this.recommendModel != null) {
      return this.recommendModel.getApp();
    }
    return null;
  }
  
  @Override
  protected void onAttachedToWindow()
  {
    super.onAttachedToWindow();
    hideStoryInitial();
  }
  
  @Override
  protected void onDetachedFromWindow()
  {
    super.onDetachedFromWindow();
    // A running fade is ended when the view is detached, so it is left at its final values rather
    // than mid-fade.
    if ((this.showStoryAnim != null) && (this.showStoryAnim.isRunning())) {
      this.showStoryAnim.end();
    }
    if ((this.hideStoryAnim != null) && (this.hideStoryAnim.isRunning())) {
      this.hideStoryAnim.end();
    }
  }
  
  @Override
  protected void onFinishInflate()
  {
    // initViews must run before inflateViews, which uses the container and list views that
    // initViews looks up.
    super.onFinishInflate();
    initViews();
    inflateViews();
  }
  
  /**
   * Reacts to the offset of list position 0 (the header). It fades and shrinks the title image,
   * fades the more-arrow and sets whether it can be clicked, and shrinks the quote area's bottom
   * padding.
   */
  class StoryOnScrollListener
    extends RecyclerView.OnScrollListener
  {
    private int maxArrowDisappearScrollY = 0;
    private int maxPaddingBottom = 0;
    private int maxTitleDisappearScrollY = 0;
    private int totalScrollY = 0;
    
    public StoryOnScrollListener()
    {
      // 150dp and 75dp are converted to pixels with rounding; at density 2 they give 300 and 150.
      this.maxTitleDisappearScrollY = ((int)(150.0F * GameStoryCardView.this.getContext().getResources().getDisplayMetrics().density + 0.5F));
      this.maxArrowDisappearScrollY = ((int)(75.0F * GameStoryCardView.this.getContext().getResources().getDisplayMetrics().density + 0.5F));
      this.maxPaddingBottom = GameStoryCardView.this.getResources().getDimensionPixelSize(R.dimen.quotation_max_bottom_padding);
    }
    
    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState)
    {
      super.onScrollStateChanged(recyclerView, newState);
    }
    
    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy)
    {
      super.onScrolled(recyclerView, dx, dy);
      View firstView = GameStoryCardView.this.storyContainerLayout.findViewByPosition(0);
      // Updates happen only while position 0 is laid out and scrolled up. Once the header leaves
      // the layout, the last applied values stay.
      if ((firstView == null) || (firstView.getTop() > 0)) {
        return;
      }
      this.totalScrollY = (-firstView.getTop());
      // Relies on the title image having a drawable, which setData always sets, either the
      // placeholder or the loaded image.
      int imageHeight = GameStoryCardView.this.titleImageView.getDrawable().getIntrinsicHeight();
      float titleAlpha;
      int titleHeight;
      if (this.totalScrollY >= this.maxTitleDisappearScrollY)
      {
        titleAlpha = 0.0F;
        titleHeight = 0;
      }
      else
      {
        // With a limit of 300 and a scroll of 150, alpha is 0.5 and the image height is its
        // intrinsic height minus 50. From 300 on, it is fully hidden at height 0.
        titleAlpha = (float)(this.maxTitleDisappearScrollY - this.totalScrollY) / this.maxTitleDisappearScrollY;
        titleHeight = imageHeight - this.totalScrollY / 3;
      }
      GameStoryCardView.this.titleImageView.setAlpha(titleAlpha);
      ViewGroup.LayoutParams layoutParams = GameStoryCardView.this.titleImageView.getLayoutParams();
      layoutParams.height = titleHeight;
      GameStoryCardView.this.titleImageView.setLayoutParams(layoutParams);
      float arrowAlpha;
      if (this.totalScrollY >= this.maxArrowDisappearScrollY) {
        arrowAlpha = 0.0F;
      } else {
        arrowAlpha = (float)(this.maxArrowDisappearScrollY - this.totalScrollY) / this.maxArrowDisappearScrollY;
      }
      GameStoryCardView.this.storyMoreArrowView.setAlpha(arrowAlpha);
      // The arrow can be clicked only at full alpha, which means only at scroll offset 0.
      if (arrowAlpha == 1.0F) {
        GameStoryCardView.this.storyMoreArrowView.setClickable(true);
      } else {
        GameStoryCardView.this.storyMoreArrowView.setClickable(false);
      }
      View quoteArea = GameStoryCardView.this.storyContentView.findViewById(R.id.quote_area);
      if (quoteArea != null)
      {
        // Bottom padding shrinks once the scroll passes maxPaddingBottom
        int paddingBottom = this.maxPaddingBottom;
        if (this.totalScrollY > this.maxPaddingBottom)
        {
          // Two thirds of the scroll past the threshold is removed from the padding. With a max of
          // 60 and a scroll of 120, shrink is 40 and the padding is 20. At a scroll of 150 or
          // more, the padding is 0.
          int shrink = 2 * (this.totalScrollY - this.maxPaddingBottom) / 3;
          if (shrink > this.maxPaddingBottom) {
            paddingBottom = 0;
          } else {
            paddingBottom = this.maxPaddingBottom - shrink;
          }
        }
        quoteArea.setPadding(quoteArea.getPaddingLeft(), quoteArea.getPaddingTop(), quoteArea.getPaddingRight(), paddingBottom);
      }
    }
  }
  
  /**
   * Callback for the footer's review button; it is only invoked when a listener has been set.
   */
  public static abstract interface ReviewClickListener
  {
    public abstract void onReviewClicked();
  }
}
