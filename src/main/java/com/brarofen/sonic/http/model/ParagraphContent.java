/*
 * Holds one story paragraph as serializable data with plain getters. Which fields are filled
 * depends on the paragraph kind. TextStyle turns a style name into a ready pixel size, color and
 * gravity.
 */
package com.brarofen.sonic.http.model;

import android.content.res.Resources;
import android.view.Gravity;

import com.brarofen.sonic.R;
import com.brarofen.sonic.app.Config;

import java.io.Serializable;
import java.util.List;

/**
 * The item of a story paragraph. A text paragraph uses text and textStyle, a quote text, author
 * and icon (the author's avatar), an image paragraph images.
 */
public class ParagraphContent implements Serializable {

    /**
     * How a text is shown: size in pixels, color and gravity, read from the app's resources when
     * the enum is first used.
     */
    public enum TextStyle {
        TITLE(R.dimen.story_text_size_title, R.color.text_color_dark, Gravity.LEFT),
        SUBTITLE(R.dimen.story_text_size_subtitle, R.color.text_color_dark, Gravity.LEFT),
        NORMAL(R.dimen.story_text_size_normal, R.color.text_color_dark, Gravity.LEFT),
        QUOTE(R.dimen.story_text_size_quote, R.color.text_color_dark, Gravity.LEFT),
        AUTHOR(R.dimen.story_text_size_quote_author, R.color.text_color_grey, Gravity.RIGHT);

        public final float size;
        public final int color;
        public final int gravity;

        /**
         * Runs once per constant, when TextStyle is first touched, so Config.getAppContext() must
         * already return a context by then. The values are final, so they stay fixed for the
         * process and do not follow a later configuration change.
         */
        TextStyle(int sizeRes, int colorRes, int gravity) {
            Resources resources = Config.getAppContext().getResources();
            // getDimension returns pixels already scaled for the display, so size can be used
            // directly as a pixel text size.
            this.size = resources.getDimension(sizeRes);
            this.color = resources.getColor(colorRes);
            this.gravity = gravity;
        }
    }

    private String text;
    private TextStyle textStyle;
    private String author;
    private String icon;
    private List<ImageModel> images;

    public String getText() {
        return text;
    }

    public TextStyle getTextStyle() {
        return textStyle;
    }

    public String getAuthor() {
        return author;
    }

    public String getIcon() {
        return icon;
    }

    public List<ImageModel> getImages() {
        return images;
    }
}
