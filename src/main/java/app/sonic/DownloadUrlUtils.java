/*
 * Resolves download URLs and reads metadata over HTTP. getRealUrl returns the given URL unless the
 * type is 2; then it fetches the page at that URL, picks one clip at random and cuts the real URL
 * out from between that clip's start and end markers. getContentLength requests the resolved URL,
 * and parseDserviceInfo reads JSON through the same fetch helper. Failures surface as null, an
 * empty string or -1 rather than as exceptions.
 */
package app.sonic;

import android.text.TextUtils;

import com.brarofen.download.model.ClipInfo;
import com.brarofen.download.model.DownloadUrlInfo;
import com.brarofen.download.model.DserviceInfo;
import com.brarofen.download.utils.HttpUtils;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.util.Random;

import org.apache.http.Header;

public final class DownloadUrlUtils {
  // Returns the text between the first start marker and the following end marker
  private static String substringBetween(String source, String startMarker, String endMarker) {
    String result = "";
    if (!TextUtils.isEmpty(source) && !TextUtils.isEmpty(startMarker) && !TextUtils.isEmpty(endMarker)) {
      int startIndex = source.indexOf(startMarker);
      if (startIndex == -1) {
        return "";
      }
      int from = startIndex + startMarker.length();
      int endIndex = source.indexOf(endMarker, from);
      // An end marker directly after the start marker also yields "". Example: source "a[x]b" with
      // markers "[" and "]" gives from=2, endIndex=3 and the result "x".
      if (endIndex == -1 || endIndex <= from) {
        return "";
      }
      result = source.substring(from, endIndex);
    }
    return result;
  }

  public static DserviceInfo parseDserviceInfo(String dserviceUrl) {
    String json = fetchContent(dserviceUrl);
    if (TextUtils.isEmpty(json)) {
      return null;
    }
    try {
      // Malformed JSON gives null, the same as an empty or failed fetch.
      return new Gson().fromJson(json, DserviceInfo.class);
    } catch (JsonSyntaxException e) {
    }
    return null;
  }

  public static long getContentLength(DownloadUrlInfo urlInfo) {
    try {
      // The request goes to the resolved URL, so a type-2 info first costs a page fetch.
      Header lengthHeader = HttpUtils.executeRequest(getRealUrl(urlInfo)).getFirstHeader("Content-Length");
      if (lengthHeader != null && !TextUtils.isEmpty(lengthHeader.getValue())) {
        try {
          return Long.parseLong(lengthHeader.getValue());
        } catch (NumberFormatException e) {
          return -1L;
        }
      }
    } catch (IOException e) {
    } catch (Throwable t) {
    }
    // -1 stands for an unknown length: the header is missing or empty, or the request failed.
    return -1L;
  }

  private static String fetchContent(String url) {
    try {
      return HttpUtils.fetchString(url);
    } catch (Throwable t) {
    }
    return null;
  }

  public static String getRealUrl(DownloadUrlInfo urlInfo) {
    String realUrl = urlInfo.getUrl();
    if (urlInfo.getType() == 2) {
      if ((urlInfo.getClipinfo() == null) || (urlInfo.getClipinfo().isEmpty())) {
        return realUrl;
      }
      int clipIndex = 0;
      int clipCount = urlInfo.getClipinfo().size();
      if (clipCount > 0) {
        // Each clip is equally likely; with 3 clips the index is 0, 1 or 2.
        clipIndex = new Random().nextInt(clipCount);
      }
      AppContextHolder.getContext();
      String pageContent = fetchContent(urlInfo.getUrl());
      if (TextUtils.isEmpty(pageContent)) {
        return realUrl;
      }
      ClipInfo clipInfo = urlInfo.getClipinfo().get(clipIndex);
      if (clipInfo == null) {
        return realUrl;
      }
      // If either marker is not found, the result is an empty string, not the page URL.
      realUrl = substringBetween(pageContent, clipInfo.getStart(), clipInfo.getEnd());
    }
    return realUrl;
  }
}
