/*
 * Read-only pair with no setters; nothing in the class assigns the markers, so they stay null
 * unless set from outside by reflection.
 */
package com.brarofen.download.model;

/**
 * Markers around the real URL in a page: the URL is the text between start and end.
 */
public final class ClipInfo {
    private String start;
    private String end;

    public String getStart() {
        return start;
    }

    public String getEnd() {
        return end;
    }
}
