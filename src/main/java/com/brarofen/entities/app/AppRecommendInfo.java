/*
 * Wraps one lite app record and one recommendation reason, and passes each app getter through with
 * a null check. When `app` is null, these getters fall back to null, 0 or false, except that
 * compatibility falls back to true. `getDisplayRecReason` turns the reason's type, content and
 * first label into localized text using Android string resources. The gift-provide-type,
 * changelog, feed and publish accessors ignore both fields and always return null or 0. Nothing in
 * this class assigns `app` or `recReason`, so every method only reads whatever they already hold.
 */
package com.brarofen.entities.app;

import android.content.Context;

import com.brarofen.entities.R;
import com.brarofen.entities.startpage.StartFeedActionInfo;

import java.io.Serializable;
import java.util.List;

public class AppRecommendInfo implements Serializable, IAppLiteInfo {
	
	/**
	 * Reason-type codes matched against `recReason.getReasonType()` in `getDisplayRecReason`. 0 is
	 * also what `getAppLiteRecReasonType` returns when `recReason` is null.
	 */
	public static final int RECOMMEND_TYPE_NONE = 0; //无推荐原因
	public static final int RECOMMEND_TYPE_APP = 1; //通过App推荐
	public static final int RECOMMEND_TYPE_HOT = 2; //通过热门推荐
	public static final int RECOMMEND_TYPE_FRIENDS = 3; //通过好友推荐
	
	/**
	 * When null, every app pass-through below returns its fallback value instead of throwing.
	 */
	private AppLiteInfo app;
	/**
	 * When null, the three reason getters return their fallback and `getDisplayRecReason` returns
	 * null.
	 */
	private RecReasonLiteInfo recReason;

	public AppLiteInfo getApp() {
		return app;
	}

	public String getAppLiteTitle() {
		if (null != app) {
			return app.getAppLiteTitle();
		}
		return null;
	}

	/**
	 * Does nothing when `app` is null, so the url is dropped without notice.
	 */
	public void setUpgradeUrl(String url) {
		if (null != app) {
			app.setUpgradeUrl(url);
		}
	}

	public String getAppLiteIcon() {
		if (null != app) {
			return app.getAppLiteIcon();
		}
		return null;
	}

	public int getAppLiteSize() {
		if (null != app) {
			return app.getAppLiteSize();
		}
		return 0;
	}

	public String getAppLiteDownloadCountStr() {
		if (null != app) {
			return app.getAppLiteDownloadCountStr();
		}
		return null;
	}

	public String getAppLiteDownloadUrl() {
		if (null != app) {
			return app.getAppLiteDownloadUrl();
		}
		return null;
	}

	public String getAppLiteVersionName() {
		if (null != app) {
			return app.getAppLiteVersionName();
		}
		return null;
	}

	public int getAppLiteVersionCode() {
		if (null != app) {
			return app.getAppLiteVersionCode();
		}
		return 0;
	}

	public String getAppLitePackageName() {
		if (null != app) {
			return app.getAppLitePackageName();
		}
		return null;
	}

	public String getAppLiteVerified() {
		if (null != app) {
			return app.getAppLiteVerified();
		}
		return null;
	}

	public boolean getAppLiteAd() {
		if (null != app) {
			return app.getAppLiteAd();
		}
		return false;
	}

	public int getAppLiteAdType() {
		if (null != app) {
			return app.getAppLiteAdType();
		}
		return 0;
	}

	public String getDetailUrl() {
		if (null != app) {
			return app.getDetailUrl();
		}
		return null;
	}

	public String getAppLitePinyin() {
		if (null != app) {
			return app.getAppLitePinyin();
		}
		return null;
	}

	/**
	 * Forwards to the app's `setPinYin`; like `setUpgradeUrl`, it is a no-op without an app.
	 */
	public void setAppLitePinYin(String pinYin) {
		if (null != app) {
			app.setPinYin(pinYin);
		}
	}

	public String getAppLiteCateAlias() {
		if (null != app) {
			return app.getAppLiteCateAlias();
		}
		return null;
	}

	public String getAppLiteCateName() {
		if (null != app) {
			return app.getAppLiteCateName();
		}
		return null;
	}

	public boolean getAppLiteIsRealApp() {
		if (null != app) {
			return app.getAppLiteIsRealApp();
		}
		return false;
	}

	public String getAppLiteDisplayStatUrl() {
		if (null != app) {
			return app.getAppLiteDisplayStatUrl();
		}
		return null;
	}

	public String getAppLiteDetailParam() {
		if (null != app) {
			return app.getAppLiteDetailParam();
		}
		return null;
	}

	public String getAppLiteAwardBlogTitle() {
		if (null != app) {
			return app.getAppLiteAwardBlogTitle();
		}
		return null;
	}

	public RecReasonLiteInfo getRecReason() {
		return recReason;
	}

	/**
	 * The fallback 0 equals RECOMMEND_TYPE_NONE, so a missing reason and a reason of type NONE
	 * look the same to callers.
	 */
	public int getAppLiteRecReasonType() {
		if (null != recReason) {
			return recReason.getReasonType();
		}
		return 0;
	}

	public String getAppLiteRecReasonContent() {
		if (null != recReason) {
			return recReason.getReasonContent();
		}
		return null;
	}

	public List<String> getAppLiteRecReasonLabel() {
		if (null != recReason) {
			return recReason.getLabel();
		}
		return null;
	}

	/**
	 * NONE returns the raw content, APP formats the content into `recommend_by`, FRIENDS returns a
	 * fixed string, and HOT reads only the first label. Any other type code, or a HOT label that
	 * fits no pattern, leaves `rec` null. `context` must be non-null for APP, FRIENDS and HOT.
	 */
	public String getDisplayRecReason(Context context) {
		String rec = null;
		if (null != recReason) {
			switch (recReason.getReasonType()) {
				case RECOMMEND_TYPE_NONE: {
					rec = recReason.getReasonContent();
					break;
				}
				case RECOMMEND_TYPE_APP: {
					String content = recReason.getReasonContent();
					rec = String.format(context.getString(R.string.recommend_by), content);
					break;
				}
				case RECOMMEND_TYPE_FRIENDS: {
					rec = context.getString(R.string.wan_recommend_card_content);
					break;
				}
				case RECOMMEND_TYPE_HOT: {
					List<String> labels = recReason.getLabel();
					// Only the first label is examined; any later labels are ignored.
					if (labels != null && labels.size() > 0) {
						String label  = labels.get(0);
						if (null != label) {
							// Checked before any parsing, so a label like "hot" or "hotXYZ" needs
							// no '#' or number.
							if (label.startsWith("hot")) {
								rec = context.getString(R.string.recommend_hot);
								break;
							}
							// label format: "<kind>#<number>"
							int index = label.indexOf('#');
							// `index > 0` needs a non-empty kind before '#', and `index + 1 <
							// length - 1` needs at least two characters after it. Example:
							// "award#12" has length 8 and '#' at 5, so 6 < 7 passes and num is 12.
							// For "award#5" (length 7), 6 < 6 fails, so a single-digit count gives
							// null.
							if (index > 0 && index + 1 < label.length() - 1) {
								Integer k = null;
								String s = label.substring(index + 1);
								if (null != s) {
									// substring does not return null, so this check always passes.
									// A non-numeric or oversized tail such as "award#ab" leaves k
									// null, and the result is null.
									try {
										k = Integer.parseInt(s);
									} catch (NumberFormatException e) {
									}
								}
								// -1 doubles as the "not parsed" marker. So a tail that parses to
								// -1, e.g. "rating#-1" (length 9, '#' at 6, 7 < 8 passes), is
								// treated like an unparsable one and yields null.
								int num = -1;
								if (null != k) {
									num = k.intValue();
								}
								if (-1 != num) {
									// Prefixes are tested against the whole label, so only the
									// start of the kind has to match, e.g. "awardX#10" is
									// formatted as an award with 10.
									if (label.startsWith("downloadChange")) {
										rec = String.format(context.getString(R.string.recommend_download_change), num);
										break;
									}
									if (label.startsWith("award")) {
										rec = String.format(context.getString(R.string.recommend_award), num);
										break;
									}
									if (label.startsWith("rating")) {
										rec = String.format(context.getString(R.string.recommend_rating), num);
										break;
									}
								}
							}
						}
					}
				}
			}
		}
		return rec;
	}

	public String getAppLiteWeeklyDownloadCountStr() {
		if (null != app) {
			return app.getAppLiteWeeklyDownloadCountStr();
		}
		return null;
	}

	public String getAppLiteBanner() {
		if (null != app) {
			return app.getAppLiteBanner();
		}
		return null;
	}

	public boolean getAppLiteExclusiveBadge() {
		if (null != app) {
			return app.getAppLiteExclusiveBadge();
		}
		return false;
	}

	public String getAppLiteMd5() {
		if (null != app) {
			return app.getAppLiteMd5();
		}
		return null;
	}

	public String getAppLiteEditorComment() {
		if (null != app) {
			return app.getAppLiteEditorComment();
		}
		return null;
	}

	public long getAppLiteEditorDate() {
		if (null != app) {
			return app.getAppLiteEditorDate();
		}
		return 0;
	}

	public boolean getAppLiteIsAward()
	{
	  if (null != app)
	  {
	    return app.getAppLiteIsAward();
	  }
	  return false;
	}

	public boolean getAppLiteIsSuperior() {
		if (null != app) {
			return app.getAppLiteIsSuperior();
		}
		return false;
	}

	/**
	 * Defaults to true without an app, unlike the other boolean pass-throughs, which default to
	 * false.
	 */
	public boolean getAppLiteCompatible() {
		if (null != app) {
			return app.getAppLiteCompatible();
		}
		return true;
	}

	public List<String> getAppLiteIncompatibleDetail() {
		if (null != app) {
			return app.getAppLiteIncompatibleDetail();
		}
		return null;
	}

	public String getAppLitePaidStatus() {
		if (null != app) {
			return app.getAppLitePaidStatus();
		}
		return null;
	}

	public String getAppLiteDescription() {
		if (null != app) {
			return app.getAppLiteDescription();
		}
		return null;
	}

	public int getAppLiteLikesRate() {
		if (null != app) {
			return app.getAppLiteLikesRate();
		}
		return 0;
	}

	public boolean isFreeTraffic() {
		if (null != app) {
			return app.isFreeTraffic();
		}
		return false;
	}

	public List<? extends AppLiteTag> getTags() {
		if (null != app) {
			return app.getTags();
		}
		return null;
	}

	public String getAppGiftType() {
		if (null != app) {
			return app.getAppGiftType();
		}
		return null;
	}

	public String getAppGiftCdKey() {
		if (null != app) {
			return app.getAppGiftCdKey();
		}
		return null;
	}

	public String getAppGiftContent() {
		if (null != app) {
			return app.getAppGiftContent();
		}
		return null;
	}

	public String getAppGiftDirections() {
		if (null != app) {
			return app.getAppGiftDirections();
		}
		return null;
	}

	/**
	 * Returns null even when `app` is set; extension packs are never forwarded.
	 */
	public List<ExtensionPack> getExtensionPacks() {
		return null;
	}

	public long getAppGiftEndDateStamp() {
		if (null != app) {
			return app.getAppGiftEndDateStamp();
		}
		return 0;
	}

	public String getAppGiftCdKeyId() {
		if (null != app) {
			return app.getAppGiftCdKeyId();
		}
		return null;
	}

	public String getAppGiftSubject() {
		if (null != app) {
			return app.getAppGiftSubject();
		}
		return null;
	}

	public long getAppGiftId() {
		if (null != app) {
			return app.getAppGiftId();
		}
		return 0;
	}

	public String getAppType() {
		if (null != app) {
			return app.getAppType();
		}
		return null;
	}

  /**
   * From here through `getAvailableInfo`, each accessor ignores `app` and always returns null or
   * 0L.
   */
  public String getAppGiftProvideType()
  {
    return null;
  }

  public String getAppGiftExchangeDateRange()
  {
    return null;
  }

  public StartFeedActionInfo getAppLiteAction()
  {
    return null;
  }

  public String getAppLiteGiftTitle()
  {
    return null;
  }

  public String getAppLiteChangelog()
  {
    return null;
  }

  public String getTagline()
  {
    return null;
  }

  public String getFeedDetail()
  {
    return null;
  }

  public List<ApkObbInfo> getApkObbs()
  {
    return null;
  }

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

  public String getAvailableInfo()
  {
    return null;
  }

  /**
   * Unlike the fixed-value accessors above, trust is forwarded to the app, with false when none is
   * set.
   */
  public boolean isTrusted() {
    if (null != this.app) {
      return this.app.isTrusted();
    }
    return false;
  }
}
