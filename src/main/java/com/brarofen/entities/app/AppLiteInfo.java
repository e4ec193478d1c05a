/*
 * Holds one app record as parsed from the server and exposes it through read-only getters. Most
 * getters carry the getAppLite prefix of the IAppLiteInfo interface this class implements, and a
 * few fields also have a plain-named getter (title, packageName, editorComment). The nested Stat,
 * Screenshots and Tag types are also Serializable, so a whole record can be serialized together
 * with its children. Only pinyin and upgradeUrl have setters; every other field is set only by
 * parsing.
 */
package com.brarofen.entities.app;

import java.io.Serializable;
import java.util.List;

/**
 * An app as the server sends it (Gson fills the fields by name). getAppLiteDownloadUrl, getAppLiteMd5
 * and getAppLiteSize describe the APK that the download button fetches and checks.
 */
public class AppLiteInfo implements Serializable, IAppLiteInfo {
  private String title;
  private String packageName;
  private String icon;
  /**
   * Kept as an int, so the size that getAppLiteSize returns is limited to the int range.
   */
  private int size;
  private String downloadUrl;
  private String md5;
  private String versionName;
  private int versionCode;
  private String downloadCountStr;
  private String verified;
  private boolean ad;
  private int adType;
  private String detailUrl;
  private String pinyin;
  private String cateAlias;
  private String cateName;
  private boolean isRealApp;
  private String displayStatUrl;
  private String detailParam;
  private String awardBlogTitle;
  private String banner;
  private boolean exclusiveBadge;
  private String editorComment;
  /**
   * A long, like giftId and giftEndDateStamp. The class never converts it, so its unit is whatever
   * the server sends.
   */
  private long editorDate;
  private boolean isAward;
  private boolean isSuperior;
  private boolean compatible;
  private List<String> incompatibleDetail;
  private String paidStatus;
  private String description;
  private int likesRate;
  private boolean freeTraffic;
  private boolean trusted;
  private String appType;
  private String giftType;
  private String giftCdKey;
  private String giftCdKeyId;
  private String giftContent;
  private String giftDirections;
  private String giftSubject;
  private long giftId;
  private long giftEndDateStamp;
  /**
   * Nested objects rather than flat fields; getAppLiteWeeklyDownloadCountStr reads through stat.
   */
  private Stat stat;
  private Screenshots screenshots;
  private String upgradeUrl;
  private List<Tag> tags;

  public String getTitle() {
    return title;
  }

  /**
   * Reads the same field as getTitle, so the two always return the same value.
   */
  public String getAppLiteTitle() {
    return title;
  }

  public String getPackageName() {
    return packageName;
  }

  public String getAppLitePackageName() {
    return packageName;
  }

  public String getAppLiteIcon() {
    return icon;
  }

  public int getAppLiteSize() {
    return size;
  }

  public String getAppLiteDownloadUrl() {
    return downloadUrl;
  }

  public String getAppLiteMd5() {
    return md5;
  }

  public String getAppLiteVersionName() {
    return versionName;
  }

  public int getAppLiteVersionCode() {
    return versionCode;
  }

  public String getAppLiteDownloadCountStr() {
    return downloadCountStr;
  }

  public String getAppLiteVerified() {
    return verified;
  }

  /**
   * Boolean getters here use the get prefix, e.g. getAppLiteAd returns ad; only isFreeTraffic and
   * isTrusted use is.
   */
  public boolean getAppLiteAd() {
    return ad;
  }

  public int getAppLiteAdType() {
    return adType;
  }

  public String getDetailUrl() {
    return detailUrl;
  }

  public String getAppLitePinyin() {
    return pinyin;
  }

  public String getAppLiteCateAlias() {
    return cateAlias;
  }

  public String getAppLiteCateName() {
    return cateName;
  }

  public boolean getAppLiteIsRealApp() {
    return isRealApp;
  }

  public String getAppLiteDisplayStatUrl() {
    return displayStatUrl;
  }

  public String getAppLiteDetailParam() {
    return detailParam;
  }

  public String getAppLiteAwardBlogTitle() {
    return awardBlogTitle;
  }

  public String getAppLiteBanner() {
    return banner;
  }

  public boolean getAppLiteExclusiveBadge() {
    return exclusiveBadge;
  }

  public String getEditorComment() {
    return editorComment;
  }

  public String getAppLiteEditorComment() {
    return editorComment;
  }

  public long getAppLiteEditorDate() {
    return editorDate;
  }

  public boolean getAppLiteIsAward() {
    return isAward;
  }

  public boolean getAppLiteIsSuperior() {
    return isSuperior;
  }

  public boolean getAppLiteCompatible() {
    return compatible;
  }

  /**
   * Returns the parsed list itself, so a caller's change to it changes this record. It is null
   * when the server omitted the field.
   */
  public List<String> getAppLiteIncompatibleDetail() {
    return incompatibleDetail;
  }

  public String getAppLitePaidStatus() {
    return paidStatus;
  }

  public String getAppLiteDescription() {
    return description;
  }

  public int getAppLiteLikesRate() {
    return likesRate;
  }

  public boolean isFreeTraffic() {
    return freeTraffic;
  }

  public boolean isTrusted() {
    return trusted;
  }

  public String getAppType() {
    return appType;
  }

  public String getAppGiftType() {
    return giftType;
  }

  public String getAppGiftCdKey() {
    return giftCdKey;
  }

  public String getAppGiftCdKeyId() {
    return giftCdKeyId;
  }

  public String getAppGiftContent() {
    return giftContent;
  }

  public String getAppGiftDirections() {
    return giftDirections;
  }

  public String getAppGiftSubject() {
    return giftSubject;
  }

  public long getAppGiftId() {
    return giftId;
  }

  public long getAppGiftEndDateStamp() {
    return giftEndDateStamp;
  }

  public Stat getStat() {
    return stat;
  }

  public Screenshots getScreenshots() {
    return screenshots;
  }

  /**
   * Null-safe pass-through: yields null when the record has no stat, otherwise the stat's
   * weeklyStr, which may itself be null.
   */
  public String getAppLiteWeeklyDownloadCountStr() {
    return stat == null ? null : stat.getWeeklyStr();
  }

  /**
   * Returns the stored List<Tag> under a wildcard type, so callers see AppLiteTag elements and
   * cannot add tags through this type. It is null when no tags were sent.
   */
  public List<? extends AppLiteTag> getTags() {
    return tags;
  }

  public void setUpgradeUrl(String url) {
    this.upgradeUrl = url;
  }

  /**
   * Overwrites the parsed pinyin, which getAppLitePinyin then returns.
   */
  public void setPinYin(String pinYin) {
    this.pinyin = pinYin;
  }

  /**
   * Download counts, e.g. weeklyStr "1.2万".
   */
  public static class Stat implements Serializable {
    private String weeklyStr;

    public String getWeeklyStr() {
      return weeklyStr;
    }
  }

  /**
   * Screenshot URLs: small for the detail page strip, normal for the gallery.
   */
  public static class Screenshots implements Serializable {
    /**
     * Either list may be null when the server omits it; no empty list is put in its place.
     */
    private List<String> small;
    private List<String> normal;

    public List<String> getSmall() {
      return small;
    }

    public List<String> getNormal() {
      return normal;
    }
  }

  public static class Tag implements Serializable, AppLiteTag {
    /**
     * Filled by name from the server's tag object and exposed through AppLiteTag.getTag.
     */
    private String tag;

    @Override
    public String getTag() {
      return tag;
    }
  }
}
