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
  private static String substringBetween(String paramString1, String paramString2, String paramString3) {
    String result = "";
    // Any empty argument, a missing marker, or nothing between the markers gives an empty string.
    if (!TextUtils.isEmpty(paramString1) && !TextUtils.isEmpty(paramString2) && !TextUtils.isEmpty(paramString3)) {
      int i = paramString1.indexOf(paramString2);
      if (i == -1) {
        return "";
      }
      int j = i + paramString2.length();
      int k = paramString1.indexOf(paramString3, j);
      if (k == -1 || k <= j) {
        return "";
      }
      result = paramString1.substring(j, k);
    }
    return result;
  }

  /**
   * Returns null when the fetch fails, the body is empty, or the JSON does not parse.
   */
  public static DserviceInfo parseDserviceInfo(String paramString) {
    String str = fetchContent(paramString);
    if (TextUtils.isEmpty(str)) {
      return null;
    }
    try {
      Gson localGson = new Gson();
      DserviceInfo localDserviceInfo = (DserviceInfo) localGson.fromJson(str, DserviceInfo.class);
      return localDserviceInfo;
    } catch (JsonSyntaxException localJsonSyntaxException) {
    }
    return null;
  }

  /**
   * Returns -1 on any error, a missing header, or a non-numeric value. For type 2 it first fetches
   * the page to find the real URL.
   */
  public static long getContentLength(DownloadUrlInfo paramDownloadUrlInfo) {
    try {
      Header localHeader = HttpUtils.executeRequest(getRealUrl(paramDownloadUrlInfo)).getFirstHeader("Content-Length");
      if (localHeader != null && !TextUtils.isEmpty(localHeader.getValue())) {
        try {
          long l = Long.parseLong(localHeader.getValue());
          return l;
        } catch (NumberFormatException localNumberFormatException) {
          return -1L;
        }
      }
    } catch (IOException localIOException) {
    } catch (Throwable localThrowable) {
    }
    return -1L;
  }

  /**
   * Catches every Throwable and turns it into null.
   */
  private static String fetchContent(String paramString) {
    try {
      String str = HttpUtils.fetchString(paramString);
      return str;
    } catch (Throwable localThrowable) {
    }
    return null;
  }

  /**
   * Only type 2 is resolved. It picks a random clip entry, fetches the page and cuts out the text
   * between that entry's markers. It falls back to the plain URL when there is no clip info, the
   * page is empty or the entry is null. Markers that are not found give an empty string, not the
   * plain URL.
   */
  public static String getRealUrl(DownloadUrlInfo paramDownloadUrlInfo) {
    String str1 = paramDownloadUrlInfo.getUrl();
    if (paramDownloadUrlInfo.getType() == 2) {
      if ((paramDownloadUrlInfo.getClipinfo() == null) || (paramDownloadUrlInfo.getClipinfo().isEmpty())) {
        return str1;
      }
      int i = 0;
      int j = paramDownloadUrlInfo.getClipinfo().size();
      // Always true here, because an empty clip list has already returned.
      if (j > 0) {
        i = new Random().nextInt(j);
      }
      AppContextHolder.getContext();
      String str2 = fetchContent(paramDownloadUrlInfo.getUrl());
      if (TextUtils.isEmpty(str2)) {
        return str1;
      }
      ClipInfo localClipInfo = (ClipInfo) paramDownloadUrlInfo.getClipinfo().get(i);
      if (localClipInfo == null) {
        return str1;
      }
      str1 = substringBetween(str2, localClipInfo.getStart(), localClipInfo.getEnd());
    }
    return str1;
  }
}
