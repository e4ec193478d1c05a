/*
 * Read-only record of one source URL. The no-argument constructor suits reflective filling. The
 * String constructor, used for song links, sets only url, leaving type 0, weight 0.0 and clipinfo
 * null.
 */
package com.brarofen.download.model;

import java.util.List;

/**
 * One URL a resource can be fetched from. Type 2 is a page that holds the real URL between the
 * markers of a clip.
 */
public final class DownloadUrlInfo {
    private String url;
    private int type;
    private double weight;
    private List<ClipInfo> clipinfo;

    public DownloadUrlInfo() {
    }

    public DownloadUrlInfo(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public int getType() {
        return type;
    }

    /** Higher weights are tried first. */
    public double getWeight() {
        return weight;
    }

    public List<ClipInfo> getClipinfo() {
        return clipinfo;
    }
}
