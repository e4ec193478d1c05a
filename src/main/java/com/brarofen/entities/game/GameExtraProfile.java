/*
 * Holds a game's extra profile data: a user notice text and a cover image that wraps a single URL.
 */
package com.brarofen.entities.game;

import java.io.Serializable;

public class GameExtraProfile implements Serializable {

  private String userNotice;

  private CoverImage coverImage;

  public String getUserNotice() {
    return userNotice;
  }

  public CoverImage getCoverImage() {
    return coverImage;
  }

  /**
   * The URL has no setter, so it comes only from deserialization or reflection.
   */
  public static class CoverImage implements Serializable {
    private String url;
    
    public String getUrl() {
      return url;
    }
  } 
  
}
