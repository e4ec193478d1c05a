/*
 * Sorts DownloadUrlInfo objects by weight using Double.compare with the arguments swapped; weights
 * 0.2 and 0.8 sort as 0.8, 0.2.
 */
package app.sonic;

import com.brarofen.download.model.DownloadUrlInfo;

import java.util.Comparator;

/**
 * Puts higher weights first; equal weights compare as equal.
 */
public final class DownloadUrlWeightComparator implements Comparator {

  @Override
  public final int compare(Object obj1, Object obj2) {
    DownloadUrlInfo downloadUrlInfo1 = (DownloadUrlInfo) obj1;
    DownloadUrlInfo downloadUrlInfo2 = (DownloadUrlInfo) obj2;
    // Double.compare treats NaN as largest, so a NaN weight sorts first.
    return Double.compare(downloadUrlInfo2.getWeight(), downloadUrlInfo1.getWeight());
  }
}
