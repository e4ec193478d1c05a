/*
 * Picture data from the server with no setters, so its values come only from deserialization.
 */
package com.brarofen.sonic.http.model;

import java.io.Serializable;

/**
 * One picture of a story paragraph; width and height are the picture's own size in pixels, 0 when
 * the server sends none.
 */
public class ImageModel implements Serializable {

    private String url;
    private int width;
    private int height;

    public String getUrl() {
        return url;
    }

    /**
     * Check that both width and height are nonzero before using them for an aspect ratio.
     */
    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
