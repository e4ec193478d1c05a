/*
 * Describes an ebook's catalogue entry (title, authors, cover, category, counts, provider data and
 * status) and turns a few raw fields into values ready for display. The status string is parsed
 * into EbookStatus by getStatus, which falls back to FINISH, and isFinish and getStatusString both
 * build on that result. getStatusString then resolves a localized label through the application
 * context from AppContextHolder. The update time is kept as epoch milliseconds and handed out as a
 * Date only when it is positive.
 */
package com.brarofen.entities.ebook;

import android.text.TextUtils;

import com.brarofen.entities.R;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

import app.sonic.AppContextHolder;

public class EbookBaseInfo implements Serializable {

  private long id;
  private String title;
  private List<String> authors;
  private CoverUrls cover;
  private String description;
  private String subscribeUrl;
  private EbookCategory category;
  private EbookCategory subCategory;
  private long updatedDate;
  private long words;
  private int totalChaptersNum;
  private List<String> providerNames;
  private String sourceChapterListUrl;
  private String status;

  private long latestEpisodeId;
  private String latestEpisodeTitle;

  private List<EbookProviderOpenInfo> providerOpenInfos;

  /**
   * The read counts, rating and publish type below have getters but no setters in this class.
   */
  private int weeklyReadCount;
  
  private int monthlyReadCount;
  
  private int totalReadCount;
  
  private int rating;
  
  private String publishType;
  
  /**
   * Exposed by isOnlyProviderOpen; it is false when the data leaves it out.
   */
  private boolean onlyProviderOpen;

  private String source;

  public String getSource() {
    return source;
  }

  public void setSource(String source) {
    this.source = source;
  }

  /**
   * Constant names must match the raw status text exactly, because getStatus parses it with
   * valueOf.
   */
  public enum EbookStatus {
    ON_PROGRESS, FINISH, STOP,
  };

  public static class CoverUrls implements Serializable {
    // field names match the serialized keys
    private String l;
    private String s;

    public String getSmallCoverUrl() {
      return s;
    }

    public String getLargeCoverUrl() {
      return l;
    }

    public void setSmallCoverUrl(String smallCoverUrl) {
      this.s = smallCoverUrl;
    }

    public void setLargeCoverUrl(String largeCoverUrl) {
      this.l = largeCoverUrl;
    }
  }

  public long getId() {
    return id;
  }

  public String getTitle() {
    return title;
  }

  public List<String> getAuthors() {
    return authors;
  }

  public long getWords() {
    return words;
  }

  public CoverUrls getCover() {
    return cover;
  }

  public String getDescription() {
    return description;
  }

  public EbookCategory getCategory() {
    return category;
  }

  public EbookCategory getSubCategory() {
    return subCategory;
  }

  public Date getUpdatedDate() {
    // Zero or a negative value means no date, so callers get null rather than the epoch. A new
    // Date is built on each call, so changing it does not change this object.
    return updatedDate > 0 ? new Date(updatedDate) : null;
  }

  public int getTotalChaptersNum() {
    return totalChaptersNum;
  }

  public List<String> getProviderNames() {
    return providerNames;
  }

  public String getSubscribeUri() {
    return subscribeUrl;
  }

  public boolean canSubscribe() {
    // True only for a non-null, non-empty URL; an empty string counts as not subscribable.
    return !TextUtils.isEmpty(subscribeUrl);
  }

  public void setId(long id) {
    this.id = id;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public void setAuthors(List<String> authors) {
    this.authors = authors;
  }

  public void setCover(CoverUrls cover) {
    this.cover = cover;
  }

  public void setDescription(String description) {
    this.description = description;
  }

  /**
   * Writes the subscribeUrl field, which getSubscribeUri and canSubscribe read.
   */
  public void setSubscribeUri(String subscribeUri) {
    this.subscribeUrl = subscribeUri;
  }

  public void setCategory(EbookCategory category) {
    this.category = category;
  }

  /**
   * Stores epoch milliseconds; getUpdatedDate ignores values of 0 or below.
   */
  public void setUpdateDate(long updatedDate) {
    this.updatedDate = updatedDate;
  }

  public void setLatestEpisodeId(long latestEpisodeId) {
    this.latestEpisodeId = latestEpisodeId;
  }

  public long getLatestEpisodeId() {
    return latestEpisodeId;
  }

  public String getLatestEpisodeTitle() {
    return latestEpisodeTitle;
  }

  public void setLatestEpisodeTitle(String latestEpisodeTitle) {
    this.latestEpisodeTitle = latestEpisodeTitle;
  }

  public boolean isFinish() {
    // Also true when status is missing or unknown, because getStatus defaults to FINISH.
    return getStatus() == EbookStatus.FINISH;
  }

  public String getSourceChapterListUrl() {
    return sourceChapterListUrl;
  }

  public List<EbookProviderOpenInfo> getProviderOpenInfos() {
    return providerOpenInfos;
  }

  public String getPublishType() {
    return publishType;
  }

  public int getRating() {
    return rating;
  }

  public int getTotalReadCount() {
    return totalReadCount;
  }

  public int getWeeklyReadCount() {
    return weeklyReadCount;
  }

  public int getMonthlyReadCount() {
    return monthlyReadCount;
  }

  public boolean isOnlyProviderOpen() {
    return onlyProviderOpen;
  }

  /**
   * Null, empty or unrecognized text all yield FINISH, so this never returns null. valueOf is
   * case-sensitive: "ON_PROGRESS" gives ON_PROGRESS, but "finish" throws, the exception is
   * swallowed, and the result is FINISH.
   */
  public EbookStatus getStatus() {
    EbookStatus tmpStatus = null;
    try {
      if (!TextUtils.isEmpty(status)) {
        tmpStatus = EbookStatus.valueOf(status);
      }
    } catch (IllegalArgumentException e) {
    }
    return tmpStatus == null ? EbookStatus.FINISH : tmpStatus;
  }

  public String getStatusString() {
    int strId;
    // getStatus never returns null, so the switch cannot throw on a null value.
    switch (getStatus()) {
      case FINISH:
        strId = R.string.ebook_state_finish;
        break;
      case STOP:
        strId = R.string.ebook_state_stop;
        break;
      case ON_PROGRESS:
        strId = R.string.ebook_state_updating;
        break;
      default:
        strId = R.string.ebook_state_finish;
        break;
    }
    // The label comes from the application context, so this needs AppContextHolder to hold a
    // context when it is called.
    return AppContextHolder.getContext().getString(strId);
  }
}
