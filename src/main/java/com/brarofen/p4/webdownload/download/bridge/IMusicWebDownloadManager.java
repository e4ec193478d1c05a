/*
 * Defines how the outcome of a music download is read back: getResult returns a mutable holder
 * pairing a StatusCode with the page URL, source URL and name.
 */
package com.brarofen.p4.webdownload.download.bridge;

/**
 * MusicWebDownloadManager Interface
 *
 */
public interface IMusicWebDownloadManager {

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
  public static final class MusicDownloadResult {
    public StatusCode status;
    public String pageUrl;
    public String srcUrl;
    public String name;
  }

  MusicDownloadResult getResult();

}
