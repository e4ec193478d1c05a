package app.sonic;

import com.brarofen.download.model.DownloadUrlInfo;

import java.util.Comparator;

public final class UrlWeightComparator implements Comparator {
  @Override
  public final int compare(Object paramObject1, Object paramObject2) {
    DownloadUrlInfo localDownloadUrlInfo1 = (DownloadUrlInfo) paramObject1;
    DownloadUrlInfo localDownloadUrlInfo2 = (DownloadUrlInfo) paramObject2;
    // Sorts higher weight first; equal weights compare as equal.
    return Double.compare(localDownloadUrlInfo2.getWeight(), localDownloadUrlInfo1.getWeight());
  }
}
