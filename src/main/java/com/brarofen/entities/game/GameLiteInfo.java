/*
 * Adds game-specific list data to AppLiteInfo: original screenshots, a section tag text,
 * recommendation text, position, a stat string and tag names.
 */
package com.brarofen.entities.game;

import com.brarofen.entities.app.AppLiteInfo;

import java.util.List;

public class GameLiteInfo extends AppLiteInfo {

  private List<String> originalScreenshots;

  private String sectionTagWording;

  private String recommend;

  /**
   * A boxed Long, so null means no position, unlike a primitive that would read as 0.
   */
  private Long pos;

  private String gameStat;

  private List<String> gameTags;

  public List<String> getOriginalScreenshots() {
    return originalScreenshots;
  }

  public String getSectionTagWording() {
    return sectionTagWording;
  }

  public String getRecommend() {
    return recommend;
  }
  
  public Long getPos() {
    return pos;
  }

  public String getGameStat() {
    return gameStat;
  }

  public List<String> getGameTags() {
    return gameTags;
  }


}
