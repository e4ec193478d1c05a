/*
 * Holds one block of a review story as a type tag plus a ParagraphContent item. Gson maps the
 * lowercase type names in the data to the enum constants.
 */
package com.brarofen.entities.game;

import com.brarofen.sonic.http.model.ParagraphContent;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class StoryParagraph implements Serializable {
  public enum ParagraphType {

    @SerializedName("text")
    TEXT,

    @SerializedName("image")
    IMAGE,

    @SerializedName("quote")
    QUOTE,

    /**
     * 一段裸露的空
     */
    @SerializedName("space")
    SPACE;
  };

  /**
   * Gson sets this to null when the type name matches no constant, so callers must handle a null
   * type.
   */
  private ParagraphType type;

  private ParagraphContent item;

  public ParagraphType getType() {
    return type;
  }

  public ParagraphContent getItem() {
    return item;
  }
}
