/*
 * Plain holder with public fields; fromDlinkInfo turns each entry's url into a backup URL.
 */
package com.brarofen.download.model;

import java.util.List;

/**
 * The links a music mirror gives for a song.
 */
public final class DlinkInfo {
    public List<SongLinkEntry> songLinkEntries;

    public static final class SongLinkEntry {
        public String url;
    }
}
