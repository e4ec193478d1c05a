/*
 * Mutable, serializable lite-app record filled through setters. Strings start as "" and lists as
 * empty ArrayLists, so a fresh instance returns no nulls from its stored getters, though setters
 * keep whatever is passed, including null. Gift, changelog, feed and similar accessors ignore
 * state and return "", 0L or empty lists. `getAppLiteAction` and `getUseInfo` are exceptions and
 * return null. Compared with `AppRecommendInfo`, which returns null from the equivalent accessors,
 * this class mostly hands back empty values instead.
 */
package com.brarofen.entities.app;

import android.content.Context;

import com.brarofen.entities.startpage.StartFeedActionInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class LocalAppLiteInfo implements Serializable, IAppLiteInfo
{
  private String title = "";
  private String icon = "";
  private int size;
  private String downloadCountStr = "";
  private String downloadUrl = "";
  private String versionName = "";
  private int versionCode;
  private String packageName = "";
  private String verified = "";
  private boolean ad;
  private int adType;
  private String detailUrl = "";
  private String pinyin = "";
  private String cateAlias = "";
  private String cateName = "";
  /**
   * Starts true, so an instance nobody configured reads as a real app.
   */
  private boolean isRealApp = true;
  private String displayStatUrl = "";
  private String detailParam = "";
  private String awardBlogTitle = "";
  private int recReasonType;
  private String recReasonContent = "";
  private List<String> recReasonLabel = new ArrayList();
  private String recReason = "";
  private String weeklyDownloadCountStr = "";
  private String banner = "";
  private boolean exclusiveBadge;
  private String md5 = "";
  /**
   * Backs `getAppLiteEditorComment`; it is written through `setEditorCommit`.
   */
  private String editorCommit = "";
  private long editorDate;
  private boolean isSuperior;
  /**
   * Starts true, so an unset record reads as compatible, matching `AppRecommendInfo`'s fallback
   * without an app.
   */
  private boolean compatible = true;
  private List<String> incompatibleDetail = new ArrayList();
  private String paidStatus = "";
  private String description = "";
  private int likesRate;
  private boolean isFreeTraffic = false;
  /**
   * Raw ArrayList initializer, so the empty default compiles only with an unchecked conversion.
   */
  private List<IAppLiteInfo.AppLiteTag> tags = new ArrayList();
  private String type = "";

  private boolean isAward = false;

  /**
   * `getAppType` reads this field, and only `setAppType` writes it; `setType` stores into the
   * separate `type` field.
   */
  private String appType = "";

  public String getAppLiteTitle()
  {
    return this.title;
  }

  public String getAppLiteIcon()
  {
    return this.icon;
  }

  public int getAppLiteSize()
  {
    return this.size;
  }

  public String getAppLiteDownloadCountStr()
  {
    return this.downloadCountStr;
  }

  public String getAppLiteDownloadUrl()
  {
    return this.downloadUrl;
  }

  public String getAppLiteVersionName()
  {
    return this.versionName;
  }

  public int getAppLiteVersionCode()
  {
    return this.versionCode;
  }

  public String getAppLitePackageName()
  {
    return this.packageName;
  }

  public String getAppLiteVerified()
  {
    return this.verified;
  }

  public boolean getAppLiteAd()
  {
    return this.ad;
  }

  public int getAppLiteAdType()
  {
    return this.adType;
  }

  public String getDetailUrl()
  {
    return this.detailUrl;
  }

  /**
   * Discards the url; nothing in this object changes.
   */
  public void setUpgradeUrl(String url)
  {
  }

  public String getAppLitePinyin()
  {
    return this.pinyin;
  }

  public String getAppLiteCateAlias()
  {
    return this.cateAlias;
  }

  public String getAppLiteCateName()
  {
    return this.cateName;
  }

  public boolean getAppLiteIsRealApp()
  {
    return this.isRealApp;
  }

  public String getAppLiteDisplayStatUrl()
  {
    return this.displayStatUrl;
  }

  public String getAppLiteDetailParam()
  {
    return this.detailParam;
  }

  public String getAppLiteAwardBlogTitle()
  {
    return this.awardBlogTitle;
  }

  public int getAppLiteRecReasonType()
  {
    return this.recReasonType;
  }

  public String getAppLiteRecReasonContent()
  {
    return this.recReasonContent;
  }

  public List<String> getAppLiteRecReasonLabel()
  {
    return this.recReasonLabel;
  }

  /**
   * Always "", whatever the reason fields hold, and `context` is not used, so it may be null here.
   */
  public String getDisplayRecReason(Context context)
  {
    return "";
  }

  public String getAppLiteWeeklyDownloadCountStr()
  {
    return this.weeklyDownloadCountStr;
  }

  public String getAppLiteBanner()
  {
    return this.banner;
  }

  public boolean getAppLiteExclusiveBadge()
  {
    return this.exclusiveBadge;
  }

  public String getAppLiteMd5()
  {
    return this.md5;
  }

  public String getAppLiteEditorComment()
  {
    return this.editorCommit;
  }

  public long getAppLiteEditorDate()
  {
    return this.editorDate;
  }

  public boolean getAppLiteIsAward()
  {
    return this.isAward;
  }

  public boolean getAppLiteIsSuperior()
  {
    return this.isSuperior;
  }

  public boolean getAppLiteCompatible()
  {
    return this.compatible;
  }

  public List<String> getAppLiteIncompatibleDetail()
  {
    return this.incompatibleDetail;
  }

  public String getAppLitePaidStatus()
  {
    return this.paidStatus;
  }

  public String getAppLiteDescription()
  {
    return this.description;
  }

  public int getAppLiteLikesRate()
  {
    return this.likesRate;
  }

  /**
   * Returns the stored list itself, so additions through the result change this object's tags.
   */
  public List<? extends IAppLiteInfo.AppLiteTag> getTags()
  {
    return this.tags;
  }

  public boolean isFreeTraffic()
  {
    return this.isFreeTraffic;
  }

  public void setTitle(String title)
  {
    this.title = title;
  }

  public void setIcon(String icon)
  {
    this.icon = icon;
  }

  public void setSize(int size)
  {
    this.size = size;
  }

  public void setDownloadCountStr(String downloadCountStr)
  {
    this.downloadCountStr = downloadCountStr;
  }

  public void setDownloadUrl(String downloadUrl)
  {
    this.downloadUrl = downloadUrl;
  }

  public void setVersionName(String versionName)
  {
    this.versionName = versionName;
  }

  public void setVersionCode(int versionCode)
  {
    this.versionCode = versionCode;
  }

  public void setPackageName(String packageName)
  {
    this.packageName = packageName;
  }

  public void setVerified(String verified)
  {
    this.verified = verified;
  }

  public void setAd(boolean ad)
  {
    this.ad = ad;
  }

  public void setAdType(int adType)
  {
    this.adType = adType;
  }

  public void setDetailUrl(String detailUrl)
  {
    this.detailUrl = detailUrl;
  }

  public void setPinyin(String pinyin)
  {
    this.pinyin = pinyin;
  }

  public void setCateAlias(String cateAlias)
  {
    this.cateAlias = cateAlias;
  }

  public void setCateName(String cateName)
  {
    this.cateName = cateName;
  }

  public void setIsRealApp(boolean isRealApp)
  {
    this.isRealApp = isRealApp;
  }

  public void setDisplayStatUrl(String displayStatUrl)
  {
    this.displayStatUrl = displayStatUrl;
  }

  public void setDetailParam(String detailParam)
  {
    this.detailParam = detailParam;
  }

  public void setAwardBlogTitle(String awardBlogTitle)
  {
    this.awardBlogTitle = awardBlogTitle;
  }

  public void setRecReasonType(int recReasonType)
  {
    this.recReasonType = recReasonType;
  }

  public void setRecReasonContent(String recReasonContent)
  {
    this.recReasonContent = recReasonContent;
  }

  /**
   * Stores the reference as given; passing null makes `getAppLiteRecReasonLabel` return null.
   */
  public void setRecReasonLabel(List<String> recReasonLabel)
  {
    this.recReasonLabel = recReasonLabel;
  }

  public void setRecReason(String recReason)
  {
    this.recReason = recReason;
  }

  public void setWeeklyDownloadCountStr(String weeklyDownloadCountStr)
  {
    this.weeklyDownloadCountStr = weeklyDownloadCountStr;
  }

  public void setBanner(String banner)
  {
    this.banner = banner;
  }

  public void setExclusiveBadge(boolean exclusiveBadge)
  {
    this.exclusiveBadge = exclusiveBadge;
  }

  public void setMd5(String md5)
  {
    this.md5 = md5;
  }

  public void setEditorCommit(String editorCommit)
  {
    this.editorCommit = editorCommit;
  }

  public void setEditorDate(long editorDate)
  {
    this.editorDate = editorDate;
  }

  public void setIsSuperior(boolean isSuperior)
  {
    this.isSuperior = isSuperior;
  }

  public void setCompatible(boolean compatible)
  {
    this.compatible = compatible;
  }

  /**
   * Stores the reference as given; null replaces the empty default and is returned as-is.
   */
  public void setIncompatibleDetail(List<String> incompatibleDetail)
  {
    this.incompatibleDetail = incompatibleDetail;
  }

  public void setPaidStatus(String paidStatus)
  {
    this.paidStatus = paidStatus;
  }

  public void setDescription(String description)
  {
    this.description = description;
  }

  public void setLikesRate(int likesRate)
  {
    this.likesRate = likesRate;
  }

  /**
   * Stores the list reference as given; null replaces the empty default and `getTags` then returns
   * null.
   */
  public void setTags(List<IAppLiteInfo.AppLiteTag> tags)
  {
    this.tags = tags;
  }

  public void setIsFreeTraffic(boolean isFreeTraffic)
  {
    this.isFreeTraffic = isFreeTraffic;
  }

  /**
   * Gift accessors from here on ignore all fields and return "" or 0L, never null.
   */
  public String getAppGiftType()
  {
    return "";
  }

  public String getAppGiftCdKey()
  {
    return "";
  }

  public String getAppGiftContent()
  {
    return "";
  }

  public String getAppGiftDirections()
  {
    return "";
  }

  /**
   * A new empty list on each call, so anything a caller adds to it is not kept.
   */
  public List<ExtensionPack> getExtensionPacks()
  {
    return new ArrayList();
  }

  public long getAppGiftEndDateStamp()
  {
    return 0L;
  }

  public String getAppGiftCdKeyId()
  {
    return "";
  }

  public String getAppGiftSubject()
  {
    return "";
  }

  public long getAppGiftId()
  {
    return 0L;
  }

  public String getAppGiftProvideType()
  {
    return "";
  }

  public String getAppGiftExchangeDateRange()
  {
    return "";
  }

  /**
   * Returns null, not an empty object, unlike most fixed-value getters in this class.
   */
  public StartFeedActionInfo getAppLiteAction()
  {
    return null;
  }

  public String getAppLiteGiftTitle()
  {
    return "";
  }

  public String getAppType()
  {
    return this.appType;
  }
  
  public String getAppLiteChangelog() {
    return "";
  }  
  
  public String getTagline() {
    return "";
  }  
  
  public String getFeedDetail() {
    return "";
  }

  /**
   * A fresh empty list each call, like `getExtensionPacks`.
   */
  public List<ApkObbInfo> getApkObbs()
  {
    return new ArrayList();
  }

  /**
   * Returns null; callers must check before use.
   */
  public UseInfo getUseInfo()
  {
    return null;
  }

  public long getCreation()
  {
    return 0L;
  }

  public long getPublishDate()
  {
    return 0L;
  }

  public void setIsAward(boolean isAward)
  {
    this.isAward = isAward;
  }

  public void setType(String type) {
    this.type = type;
  }

  /**
   * Writes the field `getAppType` returns; `setType` above does not affect it.
   */
  public void setAppType(String type)
  {
    this.appType = type;
  }

  public String getAvailableInfo()
  {
    return "";
  }

  /**
   * Always false regardless of any field, whereas `AppRecommendInfo` asks its wrapped app.
   */
  public boolean isTrusted()
  {
    return false;
  }
}
