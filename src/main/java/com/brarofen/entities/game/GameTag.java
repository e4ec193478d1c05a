/*
 * Describes one game tag: its id, type, name, icon, configure URL and a pair of normal and pressed
 * colors held as strings.
 */
package com.brarofen.entities.game;

import java.io.Serializable;

public class GameTag implements Serializable {
  private long tagId;
  private int tagType;
  private String tagName;
  private String icon;
  private TagColor color;
  private String configureUrl;

  /**
   * A non-static inner class, so each TagColor keeps a reference to a GameTag, and serializing one
   * also serializes that tag.
   */
  public class TagColor implements Serializable {
    private String normal;
    private String pressed;

    public String getNormal() {
      return normal;
    }

    public String getPressed() {
      return pressed;
    }
  };

  public long getTagId() {
    return tagId;
  }

  public int getTagType() {
    return tagType;
  }

  public String getTagName() {
    return tagName;
  }

  public String getIcon() {
    return icon;
  }

  public TagColor getColor() {
    return color;
  }

  public String getConfigureUrl() {
    return configureUrl;
  }
}
