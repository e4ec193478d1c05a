package app.sonic;

import com.brarofen.download.model.DownloadUrlInfo;

import java.util.Comparator;

/**
 * Puts higher weights first. It never returns 0, so equal weights are not reported as equal.
 */
public final class DownloadUrlWeightComparator implements Comparator {

  @Override
  public final int compare(Object obj1, Object obj2) {
    DownloadUrlInfo downloadUrlInfo1 = (DownloadUrlInfo) obj1;
    DownloadUrlInfo downloadUrlInfo2 = (DownloadUrlInfo) obj2;
    return downloadUrlInfo1.getWeight() < downloadUrlInfo2.getWeight() ? 1 : -1;
  }
}
