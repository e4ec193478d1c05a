/*
 * Defines how the outcome of a video download is read back: getResult returns a mutable holder
 * pairing a StatusCode with the source URL.
 */
package com.brarofen.p4.webdownload.download.bridge;

/**
 * VideoWebDownloadManager Interface
 *
 */
public interface IVideoWebDownloadManager {

  enum StatusCode {
    PAGE_LOAD_TIMEOUT,
    SRC_FOUND_TIMEOUT,
    SRC_NOT_FOUND,
    OK,
    PAGE_DOWNLOAD_ERROR,
    CANCELLED
  }

  /**
   * 下载结果
   *
   */
  public static final class VideoDownloadResult {
    public StatusCode status;
    public String srcUrl;
  }

  VideoDownloadResult getResult();

}
