/*
 * Shows a game story as a RecyclerView list with one row per paragraph. Each row is text, a quote
 * with an optional author, one or two images, or empty space. All rows share one holder layout:
 * bindHolder first hides every part, then reveals only what the paragraph's type needs. Image
 * sizes come from a static screen width set in the constructor. The flat list of image URLs is
 * rebuilt whenever a non-empty paragraph list arrives.
 */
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
   * Shared by all instances and set only when an Activity context comes with non-empty paragraphs.
   * Otherwise it keeps its earlier value, or 0, and a 0 width makes every computed image height 0.
   */
  static int screenWidth;
  /**
   * Holds the URL of every non-null image in the IMAGE paragraphs, in order; a null URL is added
   * as is.
   */
  ArrayList<String> imageUrls;
  public List<StoryParagraph> paragraphs;
  private Context context;
  GameLiteInfo gameInfo;
  /**
   * The highest position bound so far; it starts at 0 and never decreases.
   */
  public int maxPosition;

  @Override
  protected final RecyclerView.ViewHolder wrapHolder(View itemView) {
    return new StoryViewHolder(itemView);
  }

  @Override
  protected final RecyclerView.ViewHolder inflateHolder() {
    // A null parent means the root's XML layout attributes are not applied to the inflated view.
    View itemView = LayoutInflater.from(this.context).inflate(R.layout.list_item_game_story, null);
    return new StoryViewHolder(itemView);
  }

  @Override
  protected final void bindHolder(RecyclerView.ViewHolder viewHolder, final int position) {
    StoryViewHolder storyHolder = (StoryViewHolder) viewHolder;
    // The adapter reference is set before the null checks, so even a skipped row points back here.
    storyHolder.adapter = this;
    if ((this.paragraphs == null) || (storyHolder == null) ||
            (this.paragraphs.get(position) == null)) {
      return;
    }
    StoryParagraph storyParagraph = this.paragraphs.get(position);
    // Holders are recycled, so every part is hidden first; otherwise a reused row would keep an
    // earlier paragraph's views.
    storyHolder.textView.setVisibility(View.GONE);
    storyHolder.quoteContainer.setVisibility(View.GONE);
    storyHolder.imageContainer.setVisibility(View.GONE);
    storyHolder.quoteAvatar.setVisibility(View.GONE);
    storyHolder.quoteAuthor.setVisibility(View.GONE);
    switch (storyParagraph.getType()) {
      default:
        break;
      case TEXT:
        ParagraphContent textContent = storyParagraph.getItem();
        if ((textContent != null) && (!TextUtils.isEmpty(textContent.getText()))) {
          storyHolder.textView.setVisibility(View.VISIBLE);
          storyHolder.textView.setText(textContent.getText());
          // The paragraph's own style is applied; a null style leaves the style from the view's
          // earlier bind.
          GameStoryAdapter.StoryViewHolder.applyTextStyle(storyHolder.textView, textContent.getTextStyle());
          break;
        }
        break;
      case QUOTE:
        ParagraphContent quoteContent = storyParagraph.getItem();
        if ((quoteContent != null) && (!TextUtils.isEmpty(quoteContent.getText()))) {
          storyHolder.quoteContainer.setVisibility(View.VISIBLE);
          storyHolder.quoteContainer.setId(R.id.quote_area);
          storyHolder.quoteText.setId(R.id.quote_text_title);
          storyHolder.quoteText.setText(quoteContent.getText());
          // Quotes always use the QUOTE style, whatever style the paragraph carries.
          GameStoryAdapter.StoryViewHolder.applyTextStyle(storyHolder.quoteText, ParagraphContent.TextStyle.QUOTE);
          // The author name and avatar appear together, and only for a non-empty author; the
          // avatar shows the default drawable until it loads.
          if (!TextUtils.isEmpty(quoteContent.getAuthor())) {
            storyHolder.quoteAuthor.setVisibility(View.VISIBLE);
            storyHolder.quoteAvatar.setVisibility(View.VISIBLE);
            storyHolder.quoteAuthor.setText(quoteContent.getAuthor());
            storyHolder.quoteAvatar.loadNetworkImage(quoteContent.getIcon(), R.drawable.bg_avatar_default);
            GameStoryAdapter.StoryViewHolder.applyTextStyle(storyHolder.quoteAuthor, ParagraphContent.TextStyle.AUTHOR);
            break;
          }
        }
        break;
      case IMAGE:
        ParagraphContent imageContent = storyParagraph.getItem();
        // Without game info an image paragraph shows nothing, even when it has images.
        if ((imageContent == null) || (this.gameInfo == null)) {
          break;
        }
        List<ImageModel> imageModels = imageContent.getImages();
        // A null first entry has nothing to show either.
        if ((imageModels == null) || (imageModels.isEmpty()) || (imageModels.get(0) == null)) {
          storyHolder.imageContainer.setVisibility(View.GONE);
          break;
        }
        FrameLayout.LayoutParams firstParams = (FrameLayout.LayoutParams) storyHolder.firstImage.getLayoutParams();
        FrameLayout.LayoutParams secondParams = (FrameLayout.LayoutParams) storyHolder.secondImage.getLayoutParams();
        int picHeight = 0;
        if (imageModels != null) {
          ImageModel firstModel = imageModels.get(0);
          // Scale the image height to the available width
          if ((firstModel != null) && (firstModel.getWidth() != 0) && (firstModel.getHeight() != 0)) {
            // The height keeps the first image's aspect ratio; with screenWidth 1000 and an
            // 800x600 image, picHeight is 750.
            picHeight = screenWidth * firstModel.getHeight() / firstModel.getWidth();
          }
          if ((picHeight != 0) && (firstParams != null) && (secondParams != null)) {
            // Two or more images sit side by side at half width less 5 px and half height; 1000
            // and 750 give 495x375 each.
            if (imageModels.size() > 1) {
              firstParams.width = (screenWidth / 2 - 5);
              secondParams.width = (screenWidth / 2 - 5);
              firstParams.height = (picHeight / 2);
              secondParams.height = (picHeight / 2);
              storyHolder.firstImage.setLayoutParams(firstParams);
              storyHolder.secondImage.setLayoutParams(secondParams);
            } else {
              firstParams.width = screenWidth;
              firstParams.height = picHeight;
              storyHolder.firstImage.setLayoutParams(firstParams);
            }
          }
        }
        // If picHeight stayed 0, the layout params are left as an earlier bind set them.
        ImageModel firstModel = imageModels.get(0);
        storyHolder.imageContainer.setVisibility(View.VISIBLE);
        storyHolder.firstImage.loadNetworkImage(firstModel.getUrl(), R.drawable.bg_image_loading);
        // The first image's listener gets only its own model, while the second image's listener
        // gets the whole list.
        storyHolder.firstImage.setOnClickListener(new ImageClickListener(storyHolder, firstModel));
        // The second image stays hidden unless there are at least two images and the second is not
        // null.
        storyHolder.secondImage.setVisibility(View.GONE);
        if ((imageModels.size() <= 1) || (imageModels.get(1) == null)) {
          break;
        }
        ImageModel secondModel = imageModels.get(1);
        storyHolder.secondImage.setVisibility(View.VISIBLE);
        storyHolder.secondImage.loadNetworkImage(secondModel.getUrl(), R.drawable.bg_image_loading);
        storyHolder.secondImage.setOnClickListener(new ImageListClickListener(storyHolder, imageModels));
        break;
      // Nothing is shown for a space; the text is also cleared.
      case SPACE:
        storyHolder.textView.setVisibility(View.GONE);
        storyHolder.textView.setText("");
        break;
    }
    if (this.maxPosition <= position) {
      this.maxPosition = position;
    }
  }

  /**
   * With null or empty paragraphs, neither screenWidth nor imageUrls is set here.
   */
  public GameStoryAdapter(Context context, GameLiteInfo gameInfo, List<StoryParagraph> paragraphs) {
    this.paragraphs = paragraphs;
    this.context = context;
    this.gameInfo = gameInfo;
    this.maxPosition = 0;
    if ((paragraphs == null) || (paragraphs.isEmpty())) {
      return;
    }
    if ((context instanceof Activity)) {
      // For example, a 1080 px screen with padding_large of 24 px gives 1080 - 96 = 984.
      screenWidth = SystemUtil.getScreenWidth(((Activity) context).getWindowManager()) - context.getResources().getDimensionPixelOffset(R.dimen.padding_large) * 4;
    }
    collectImageUrls();
  }

  /**
   * A null or empty list is stored but no change is notified, and the old image URLs remain.
   */
  public final void setParagraphs(List<StoryParagraph> paragraphs) {
    this.paragraphs = paragraphs;
    if ((paragraphs == null) || (paragraphs.isEmpty())) {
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

  private void collectImageUrls() {
    if (this.paragraphs == null) {
      return;
    }
    this.imageUrls = new ArrayList();
    for (StoryParagraph storyParagraph : this.paragraphs) {
      // Only IMAGE paragraphs that have content add URLs; other types are skipped even if they
      // carry images.
      if ((storyParagraph == null) || (storyParagraph.getItem() == null) || (storyParagraph.getType() != StoryParagraph.ParagraphType.IMAGE)) {
        continue;
      }
      List<ImageModel> paragraphImages = storyParagraph.getItem().getImages();
      if ((paragraphImages == null) || (paragraphImages.isEmpty())) {
        continue;
      }
      for (ImageModel imageModel : paragraphImages) {
        if (imageModel == null) {
          continue;
        }
        String url = imageModel.getUrl();
        imageUrls.add(url);
      }
    }
  }

  /**
   * Looks up every part of the row layout once per holder, so that bindHolder only toggles
   * visibility and content.
   */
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

    public StoryViewHolder(View itemView) {
      super(itemView);
      this.textView = ((TextView) itemView.findViewById(R.id.story_text));
      this.imageContainer = itemView.findViewById(R.id.image_container);
      this.firstImage = ((AsyncImageView) itemView.findViewById(R.id.image_first));
      this.secondImage = ((AsyncImageView) itemView.findViewById(R.id.image_second));
      this.quoteContainer = itemView.findViewById(R.id.quote_content);
      this.quoteText = ((TextView) itemView.findViewById(R.id.quote_text));
      this.quoteAuthor = ((TextView) itemView.findViewById(R.id.quote_author_name));
      this.quoteAvatar = ((AsyncImageView) itemView.findViewById(R.id.quote_author_avatar));
    }

    /**
     * Size is in pixels. Only SUBTITLE turns fake bold on, and every other style turns it
     * off.
     */
    static void applyTextStyle(TextView textView, ParagraphContent.TextStyle textStyle) {
      // A null style leaves the view as it was, which on a recycled row may be an earlier
      // paragraph's style.
      if ((textView == null) || (textStyle == null)) {
        return;
      }
      textView.getPaint().setFakeBoldText(textStyle == ParagraphContent.TextStyle.SUBTITLE);
      textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textStyle.size);
      textView.setTextColor(textStyle.color);
      textView.setGravity(textStyle.gravity);
    }
  }
}
