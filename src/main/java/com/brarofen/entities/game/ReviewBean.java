/*
 * Holds a game review for display: a header image, an operation title, recommendation text and a
 * story made of ordered StoryParagraph blocks. It is a plain bean with a getter and setter for
 * each field, and no checks on the values.
 */
package com.brarofen.entities.game;

import java.io.Serializable;
import java.util.List;

public class ReviewBean implements Serializable {

    /**
     * A fixed stream version, so serialized data stays readable after changes to the class as long
     * as this value is kept.
     */
    private static final long serialVersionUID = 3763868817917017065L;

    /**
     * Order matters here: the paragraphs form the story from top to bottom.
     */
    private List<StoryParagraph> story;

    private String headImage;

    private String operationTitle;

    private String recommendWording;

    public String getOperationTitle() {
        return operationTitle;
    }

    public void setOperationTitle(String operationTitle) {
        this.operationTitle = operationTitle;
    }

    public String getHeadImage() {
        return headImage;
    }

    public void setHeadImage(String headImage) {
        this.headImage = headImage;
    }

    public List<StoryParagraph> getStory() {
        return story;
    }

    public void setStory(List<StoryParagraph> story) {
        this.story = story;
    }

    public String getRecommendWording() {
        return recommendWording;
    }

    public void setRecommendWording(String recommendWording) {
        this.recommendWording = recommendWording;
    }
}
