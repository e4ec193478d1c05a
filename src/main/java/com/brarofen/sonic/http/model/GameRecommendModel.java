/*
 * Wraps a single RecommendModel, which may be null if it was never set.
 */
package com.brarofen.sonic.http.model;

import java.io.Serializable;

public class GameRecommendModel implements Serializable {

    private RecommendModel recommend;

    public RecommendModel getRecommend() {
        return recommend;
    }
}
