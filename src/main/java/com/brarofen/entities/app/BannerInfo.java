/*
 * Serializable banner record holding an image, title, link, type, alias and attached lite app. It
 * is exposed read-only, and nothing in the class assigns its fields.
 */
package com.brarofen.entities.app;

import java.io.Serializable;

public class BannerInfo implements Serializable {

  private String banner;
  private String title;
  private String url;
  private int type;
  private String alias;
  private AppLiteInfo app;
  
  public int getType() {
    return type;
  }

  /**
   * Exposes the `alias` field under a different name.
   */
  public String getAppSpecialAlias() {
    return alias;
  }

  public AppLiteInfo getApp() {
    return app;
  }

  public String getBanner() {
    return banner;
  }
  
  public String getTitle() {
    return title;
  }
  
  public String getUrl() {
    return url;
  }

  /**
   * Returns the same `banner` field as `getBanner`.
   */
  public String getBannerImageUrl() {
    return banner;
  }
  
}
