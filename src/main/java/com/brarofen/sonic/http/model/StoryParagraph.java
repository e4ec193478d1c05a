/*
 * Describes one story paragraph as a kind plus its content. @SerializedName maps the JSON strings
 * "text", "image", "quote" and "space" to the enum constants.
 */
package com.brarofen.sonic.http.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class StoryParagraph implements Serializable {

    public enum ParagraphType {
        @SerializedName("text") TEXT,
        @SerializedName("image") IMAGE,
        @SerializedName("quote") QUOTE,
        @SerializedName("space") SPACE
    }

    private ParagraphType type;
    private ParagraphContent item;

    public ParagraphType getType() {
        return type;
    }

    public ParagraphContent getItem() {
        return item;
    }
}
