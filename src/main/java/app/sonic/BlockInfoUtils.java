/*
 * Checks whether a download block holds all its bytes; an end position of zero or less counts as
 * unknown.
 */
package app.sonic;

import com.brarofen.download.model.segments.DownloadBlockInfo;

public final class BlockInfoUtils {
    private BlockInfoUtils() {
    }

    /** A block with a known end whose bytes are all there: 0-99 with 100 bytes done. */
    public static boolean isComplete(DownloadBlockInfo block) {
        return block.getEndPos() > 0
                && block.getCurrentSize() >= block.getEndPos() - block.getStartPos() + 1;
    }
}
