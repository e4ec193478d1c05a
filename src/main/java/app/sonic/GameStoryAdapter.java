package app.sonic;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.brarofen.base.utils.SystemUtil;
import com.brarofen.entities.game.GameLiteInfo;
import com.brarofen.image.view.AsyncImageView;
import com.brarofen.sonic.R;
import com.brarofen.sonic.http.model.ImageModel;
import com.brarofen.sonic.http.model.ParagraphContent;
import com.brarofen.sonic.http.model.StoryParagraph;

import java.util.ArrayList;
import java.util.List;

public final class GameStoryAdapter extends BaseRecyclerAdapter {
  /**
   * Static, so it is shared by every adapter. It is set only when one is built from an Activity
   * with a non-empty list, and stays 0 until then.
   */
  static int screenWidth;
  /**
   * Null until collectImageUrls runs on a non-empty paragraph list.
   */
  ArrayList<String> imageUrls;
  public List<StoryParagraph> paragraphs;
  private Context context;
  GameLiteInfo gameInfo;
  /**
   * Highest position bound so far. It never decreases and resets to 0 only in the constructor.
   */
  public int maxPosition;

  @Override
  protected final RecyclerView.ViewHolder wrapHolder(View paramView) {
    return new StoryViewHolder(paramView);
  }

  @Override
  protected final RecyclerView.ViewHolder inflateHolder() {
    View localView = LayoutInflater.from(this.context).inflate(R.layout.list_item_game_story, null);
    return new StoryViewHolder(localView);
  }

  /**
   * A null list or a null paragraph leaves the holder as it was last bound.
   */
  @Override
  protected final void bindHolder(RecyclerView.ViewHolder paramViewHolder, final int paramInt) {
    StoryViewHolder localStoryViewHolder = (StoryViewHolder) paramViewHolder;
    localStoryViewHolder.adapter = this;
    if ((this.paragraphs == null) || (localStoryViewHolder == null) ||
            (this.paragraphs.get(paramInt) == null)) {
      return;
    }
    StoryParagraph localStoryParagraph = this.paragraphs.get(paramInt);
    // Holders are reused, so every part is hidden first. Otherwise a part shown for an earlier
    // paragraph would stay visible.
    localStoryViewHolder.textView.setVisibility(View.GONE);
    localStoryViewHolder.quoteContainer.setVisibility(View.GONE);
    localStoryViewHolder.imageContainer.setVisibility(View.GONE);
    localStoryViewHolder.quoteAvatar.setVisibility(View.GONE);
    localStoryViewHolder.quoteAuthor.setVisibility(View.GONE);
    switch (localStoryParagraph.getType()) {
      default:
        break;
      // Shown only when the text is non-empty, using the paragraph's own text style.
      case TEXT:
        ParagraphContent localParagraphContent3 = localStoryParagraph.getItem();
        if ((localParagraphContent3 != null) && (!TextUtils.isEmpty(localParagraphContent3.getText()))) {
          localStoryViewHolder.textView.setVisibility(View.VISIBLE);
          localStoryViewHolder.textView.setText(localParagraphContent3.getText());
          GameStoryAdapter.StoryViewHolder.applyTextStyle(localStoryViewHolder.textView, localParagraphContent3.getTextStyle());
          break;
        }
        break;
      case QUOTE:
        ParagraphContent localParagraphContent1 = localStoryParagraph.getItem();
        if ((localParagraphContent1 != null) && (!TextUtils.isEmpty(localParagraphContent1.getText()))) {
          localStoryViewHolder.quoteContainer.setVisibility(View.VISIBLE);
          // The container and text get new ids at run time. The holder keeps direct references, so
          // its fields still work after this.
          localStoryViewHolder.quoteContainer.setId(R.id.quote_area);
          localStoryViewHolder.quoteText.setId(R.id.quote_text_title);
          localStoryViewHolder.quoteText.setText(localParagraphContent1.getText());
          GameStoryAdapter.StoryViewHolder.applyTextStyle(localStoryViewHolder.quoteText, ParagraphContent.TextStyle.QUOTE);
          // Author name and avatar appear only when an author is given.
          if (!TextUtils.isEmpty(localParagraphContent1.getAuthor())) {
            localStoryViewHolder.quoteAuthor.setVisibility(View.VISIBLE);
            localStoryViewHolder.quoteAvatar.setVisibility(View.VISIBLE);
            localStoryViewHolder.quoteAuthor.setText(localParagraphContent1.getAuthor());
            localStoryViewHolder.quoteAvatar.loadNetworkImage(localParagraphContent1.getIcon(), R.drawable.bg_avatar_default);
            GameStoryAdapter.StoryViewHolder.applyTextStyle(localStoryViewHolder.quoteAuthor, ParagraphContent.TextStyle.AUTHOR);
            break;
          }
        }
        break;
      case IMAGE:
        ParagraphContent localParagraphContent2 = localStoryParagraph.getItem();
        // Without gameInfo an image paragraph shows nothing, and the container stays hidden.
        if ((localParagraphContent2 == null) || (this.gameInfo == null)) {
          break;
        }
        List<ImageModel> imageModels = localParagraphContent2.getImages();
        // A null first entry has nothing to show either.
        if ((imageModels == null) || (imageModels.isEmpty()) || (imageModels.get(0) == null)) {
          localStoryViewHolder.imageContainer.setVisibility(View.GONE);
          break;
        }
        FrameLayout.LayoutParams localLayoutParams1 = (FrameLayout.LayoutParams) localStoryViewHolder.firstImage.getLayoutParams();
        FrameLayout.LayoutParams localLayoutParams2 = (FrameLayout.LayoutParams) localStoryViewHolder.secondImage.getLayoutParams();
        int picHeight = 0;
        if (imageModels != null) {
          ImageModel imageModel3 = imageModels.get(0);
          // Scale the image height to the available width
          if ((imageModel3 != null) && (imageModel3.getWidth() != 0) && (imageModel3.getHeight() != 0)) {
            // Multiplying before dividing keeps integer precision. For example, width 1000 and an
            // 800x600 image give 750.
            picHeight = screenWidth * imageModel3.getHeight() / imageModel3.getWidth();
          }
          // When picHeight is 0 the layout params keep whatever an earlier binding set. That
          // happens with no image size or while screenWidth is still 0.
          if ((picHeight != 0) && (localLayoutParams1 != null) && (localLayoutParams2 != null)) {
            // Two images sit side by side at half width less 5 px and half height. For example,
            // 1000 gives 495 x 375.
            if (imageModels.size() > 1) {
              localLayoutParams1.width = (screenWidth / 2 - 5);
              localLayoutParams2.width = (screenWidth / 2 - 5);
              localLayoutParams1.height = (picHeight / 2);
              localLayoutParams2.height = (picHeight / 2);
              localStoryViewHolder.firstImage.setLayoutParams(localLayoutParams1);
              localStoryViewHolder.secondImage.setLayoutParams(localLayoutParams2);
            } else {
              localLayoutParams1.width = screenWidth;
              localLayoutParams1.height = picHeight;
              localStoryViewHolder.firstImage.setLayoutParams(localLayoutParams1);
            }
          }
        }
        // At most two images are shown. The first opens itself when tapped, and the second opens
        // the whole list.
        ImageModel imageModel1 = imageModels.get(0);
        localStoryViewHolder.imageContainer.setVisibility(View.VISIBLE);
        localStoryViewHolder.firstImage.loadNetworkImage(imageModel1.getUrl(), R.drawable.bg_image_loading);
        localStoryViewHolder.firstImage.setOnClickListener(new ImageClickListener(localStoryViewHolder, imageModel1));
        // The second image stays hidden unless there are at least two images and the second is not
        // null.
        localStoryViewHolder.secondImage.setVisibility(View.GONE);
        if ((imageModels.size() <= 1) || (imageModels.get(1) == null)) {
          break;
        }
        ImageModel imgModel = imageModels.get(1);
        localStoryViewHolder.secondImage.setVisibility(View.VISIBLE);
        localStoryViewHolder.secondImage.loadNetworkImage(imgModel.getUrl(), R.drawable.bg_image_loading);
        localStoryViewHolder.secondImage.setOnClickListener(new ImageListClickListener(localStoryViewHolder, imageModels));
        break;
      // Every part is already hidden, so the item shows as blank space.
      case SPACE:
        localStoryViewHolder.textView.setVisibility(View.GONE);
        localStoryViewHolder.textView.setText("");
        break;
    }
    // Equal or higher positions replace the stored maximum, so it only grows.
    if (this.maxPosition <= paramInt) {
      this.maxPosition = paramInt;
    }
  }

  /**
   * With a null or empty list, neither screenWidth nor imageUrls is set.
   */
  public GameStoryAdapter(Context paramContext, GameLiteInfo paramGameLiteInfo, List<StoryParagraph> paramList) {
    this.paragraphs = paramList;
    this.context = paramContext;
    this.gameInfo = paramGameLiteInfo;
    this.maxPosition = 0;
    if ((paramList == null) || (paramList.isEmpty())) {
      return;
    }
    // Screen width minus four large paddings. For example, 1080 - 4 * 24 = 984. The last adapter
    // built from an Activity sets it for all adapters.
    if ((paramContext instanceof Activity)) {
      screenWidth = SystemUtil.getScreenWidth(((Activity) paramContext).getWindowManager()) - paramContext.getResources().getDimensionPixelOffset(R.dimen.padding_large) * 4;
    }
    collectImageUrls();
  }

  /**
   * A null or empty list is stored without a change notification, and imageUrls keeps its earlier
   * contents.
   */
  public final void setParagraphs(List<StoryParagraph> paramList) {
    this.paragraphs = paramList;
    if ((paramList == null) || (paramList.isEmpty())) {
      return;
    }
    collectImageUrls();
    notifyDataSetChanged();
  }

  @Override
  protected final int getContentItemCount() {
    if (this.paragraphs != null) {
      return this.paragraphs.size();
    }
    return 0;
  }

  /**
   * Rebuilds the URL list from scratch in paragraph order, taking only IMAGE paragraphs.
   */
  private void collectImageUrls() {
    if (this.paragraphs == null) {
      return;
    }
    this.imageUrls = new ArrayList();
    for (StoryParagraph localStoryParagraph : this.paragraphs) {
      if ((localStoryParagraph == null) || (localStoryParagraph.getItem() == null) || (localStoryParagraph.getType() != StoryParagraph.ParagraphType.IMAGE)) {
        continue;
      }
      List<ImageModel> localList = localStoryParagraph.getItem().getImages();
      if ((localList == null) || (localList.isEmpty())) {
        continue;
      }
      for (ImageModel localImageModel : localList) {
        if (localImageModel == null) {
          continue;
        }
        // Null image entries are skipped, but a null URL is still added.
        String url = localImageModel.getUrl();
        imageUrls.add(url);
      }
    }
  }

  public static final class StoryViewHolder extends RecyclerView.ViewHolder {
    GameStoryAdapter adapter;
    TextView textView;
    View imageContainer;
    AsyncImageView firstImage;
    AsyncImageView secondImage;
    View quoteContainer;
    TextView quoteText;
    TextView quoteAuthor;
    AsyncImageView quoteAvatar;

    public StoryViewHolder(View paramView) {
      super(paramView);
      this.textView = ((TextView) paramView.findViewById(R.id.story_text));
      this.imageContainer = paramView.findViewById(R.id.image_container);
      this.firstImage = ((AsyncImageView) paramView.findViewById(R.id.image_first));
      this.secondImage = ((AsyncImageView) paramView.findViewById(R.id.image_second));
      this.quoteContainer = paramView.findViewById(R.id.quote_content);
      this.quoteText = ((TextView) paramView.findViewById(R.id.quote_text));
      this.quoteAuthor = ((TextView) paramView.findViewById(R.id.quote_author_name));
      this.quoteAvatar = ((AsyncImageView) paramView.findViewById(R.id.quote_author_avatar));
    }

    /**
     * Size is in pixels. Only SUBTITLE turns fake bold on, and every other style turns it
     * off.
     */
    static void applyTextStyle(TextView paramTextView, ParagraphContent.TextStyle paramTextStyle) {
      if ((paramTextView == null) || (paramTextStyle == null)) {
        return;
      }
      paramTextView.getPaint().setFakeBoldText(paramTextStyle == ParagraphContent.TextStyle.SUBTITLE);
      paramTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, paramTextStyle.size);
      paramTextView.setTextColor(paramTextStyle.color);
      paramTextView.setGravity(paramTextStyle.gravity);
    }
  }
}
