/*
 * Shows a list of image URLs as a horizontally scrolling row of network images, one per URL, all
 * inside a single horizontal LinearLayout child. Sizes start as dp defaults converted to pixels
 * and may then be replaced by XML attributes. setData rebuilds the whole row, and each image takes
 * its width from hints in its own URL. Each image reports clicks with its list position through
 * the registered listener.
 */
package com.brarofen.sonic.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.brarofen.image.view.AsyncImageView;
import com.brarofen.sonic.R;

import java.util.List;

public class HorizontalGalleryView extends HorizontalScrollView {

  /**
   * Defaults are in dp. The constructor converts them to pixels before XML attributes may replace
   * them, so after construction all three hold pixels.
   */
  private int imageMargin = 5;
  private int imageWidth = 60;
  /**
   * Width used instead of imageWidth for images whose URL marks them as wider than tall.
   */
  private int imageMaxWidth = 120;

  private LinearLayout pictureContainer;
  private List<String> pictureUrls;

  private OnGalleryItemClickListener onGalleryItemClickListener;

  public HorizontalGalleryView(Context context) {
    this(context, null);
  }

  public HorizontalGalleryView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public HorizontalGalleryView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    setFillViewport(true);
    setWillNotDraw(false);

    DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
    imageWidth = (int) TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        imageWidth,
        displayMetrics);
    imageMaxWidth = (int) TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        imageMaxWidth,
        displayMetrics);
    imageMargin = (int) TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        imageMargin,
        displayMetrics);

    // Attribute values come back already in pixels and replace the converted defaults outright. A
    // null attrs leaves the defaults in place.
    TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.HorizontalGalleryView);
    imageWidth = attributes.getDimensionPixelSize(R.styleable.HorizontalGalleryView_imageWidth, imageWidth);
    imageMaxWidth = attributes.getDimensionPixelSize(R.styleable.HorizontalGalleryView_imageMaxWidth, imageMaxWidth);
    imageMargin = attributes.getDimensionPixelSize(R.styleable.HorizontalGalleryView_imageMargin, imageMargin);
    attributes.recycle();

    pictureContainer = new LinearLayout(context);
    pictureContainer.setOrientation(LinearLayout.HORIZONTAL);
    pictureContainer.setLayoutParams(new ViewGroup.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.MATCH_PARENT));
    addView(pictureContainer);
  }

  /**
   * A null list leaves the previous images on screen, while any non-null list, even an empty one,
   * clears and rebuilds the row. Each GalleryImageView reads the stored list again to find the
   * last index, so the list must not change while this runs.
   */
  public void setData(List<String> pictureUrls) {
    this.pictureUrls = pictureUrls;
    if (pictureUrls != null) {
      generateImages();
    }
  }

  /**
   * The listener is read at click time, so it can be set before or after setData.
   */
  public void setGalleryItemClickListener(OnGalleryItemClickListener onGalleryItemClickListener) {
    this.onGalleryItemClickListener = onGalleryItemClickListener;
  }

  private void generateImages() {
    pictureContainer.removeAllViews();
    for (int i = 0; i < pictureUrls.size(); i++) {
      // Each click handler captures its own index, so the reported position matches the URL's
      // index in the list.
      final int index = i;
      GalleryImageView imageView = new GalleryImageView(getContext(), i, pictureUrls.get(i));
      imageView.load();
      imageView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {

          if (onGalleryItemClickListener != null) {
            onGalleryItemClickListener.onGalleryItemClicked(v, index);
          }
        }
      });
      pictureContainer.addView(imageView);
    }
  }

  public interface OnGalleryItemClickListener {
    void onGalleryItemClicked(View view, int pos);
  }

  class GalleryImageView extends AsyncImageView {

    private String url;

    /**
     * These shadow the outer fields of the same names and hold the numbers parsed from the URL,
     * not pixels. The outer width is reached through HorizontalGalleryView.this.
     */
    private int imageWidth;
    private int imageHeight;

    public GalleryImageView(Context context, int index, String url) {
      super(context);
      this.url = url;
      LinearLayout.LayoutParams layoutParams = createSizeFixedLayoutParams();
      // Margins go only between neighbours: the first image gets a right margin, the last a left
      // one and middle ones both, so each gap is twice imageMargin. A single image takes the first
      // branch.
      if (index == 0) {
        layoutParams.setMargins(0, 0, imageMargin, 0);
      } else if (index == pictureUrls.size() - 1) {
        layoutParams.setMargins(imageMargin, 0, 0, 0);
      } else {
        layoutParams.setMargins(imageMargin, 0, imageMargin, 0);
      }
      this.setLayoutParams(layoutParams);
      this.setScaleType(ImageView.ScaleType.CENTER_CROP);
    }

    public void load() {
      // Shows bg_image_loading until the network image arrives.
      loadNetworkImage(url, R.drawable.bg_image_loading);
    }

    private LinearLayout.LayoutParams createSizeFixedLayoutParams() {
      LinearLayout.LayoutParams params
          = new LinearLayout.LayoutParams(
          LayoutParams.WRAP_CONTENT,
          LayoutParams.MATCH_PARENT);

      params.width = HorizontalGalleryView.this.imageWidth;

      if (!TextUtils.isEmpty(url)) {
        // Example: a URL ending in photo_640_480.jpg splits on dots, and its last-but-one piece
        // ends in photo_640_480. Splitting that on underscores gives three pieces; the last two
        // give height 480 and width 640, and since 640 > 480 the image gets imageMaxWidth. A URL
        // with no dot keeps its one piece and stays at imageWidth.
        String[] segments = url.split("\\.");
        if (segments.length > 1) {
          segments = segments[segments.length - 2].split("_");
        }

        if (segments.length > 2) {
          // Non-numeric pieces end in the empty catch and leave the default width.
          try {
            imageHeight = Integer.valueOf(segments[segments.length - 1]);
            imageWidth = Integer.valueOf(segments[segments.length - 2]);
            if (imageWidth > imageHeight) params.width = imageMaxWidth;
          } catch (NumberFormatException e) {
          }
        }
      }
      return params;
    }

  }

}
