package app.sonic;

import com.brarofen.download.model.DownloadUrlInfo;

import java.util.Comparator;

public final class UrlWeightComparator implements Comparator {
  @Override
  public final int compare(Object paramObject1, Object paramObject2) {
    DownloadUrlInfo localDownloadUrlInfo1 = (DownloadUrlInfo) paramObject1;
    DownloadUrlInfo localDownloadUrlInfo2 = (DownloadUrlInfo) paramObject2;
    // Sorts higher weight first. It never returns 0, so equal weights compare as -1 both ways.
    if (localDownloadUrlInfo1.getWeight() < localDownloadUrlInfo2.getWeight()) {
      return 1;
    }
    return -1;
  }
}
