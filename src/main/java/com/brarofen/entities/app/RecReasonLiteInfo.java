/*
 * Serializable holder of one recommendation reason, read only through its getters; unset fields
 * stay null or 0.
 */
package com.brarofen.entities.app;

import java.io.Serializable;
import java.util.List;

/**
 * Why an app is recommended: a type (AppRecommendInfo.RECOMMEND_TYPE_*), a text and labels.
 */
public class RecReasonLiteInfo implements Serializable {
  private int reasonType;
  private String reasonContent;
  private List<String> label;

  public int getReasonType() {
    return reasonType;
  }

  public String getReasonContent() {
    return reasonContent;
  }

  /**
   * Returns the held list itself, not a copy, so changes made through it show here.
   */
  public List<String> getLabel() {
    return label;
  }
}
