/*
 * Carries one day's recommendation as received data: the date, the promoted game's package and
 * GameLiteInfo, the head image and wording, and the story as an ordered list of StoryParagraph,
 * all read through plain getters.
 */
package com.brarofen.sonic.http.model;

import com.brarofen.entities.game.GameLiteInfo;

import java.io.Serializable;
import java.util.List;

/**
 * The recommendation of one day: date (yyyyMMdd), the game, a head image and the story, a list
 * of text, image, quote and space paragraphs.
 */
public class RecommendModel implements Serializable {

    /**
     * Kept as a string, so comparing or ordering days relies on the yyyyMMdd form, in which text
     * order equals date order.
     */
    private String date;
    private String packageName;
    private String operationTitle;
    private String recommendWording;
    private String headImage;
    private GameLiteInfo app;
    private List<StoryParagraph> story;

    public String getDate() {
        return date;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getOperationTitle() {
        return operationTitle;
    }

    public String getRecommendWording() {
        return recommendWording;
    }

    public String getHeadImage() {
        return headImage;
    }

    public GameLiteInfo getApp() {
        return app;
    }

    public List<StoryParagraph> getStory() {
        return story;
    }
}
