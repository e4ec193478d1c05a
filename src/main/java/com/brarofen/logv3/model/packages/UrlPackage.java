/*
 * Wire protobuf message with one optional string field, built through its Builder; url is null
 * when not set.
 */
package com.brarofen.logv3.model.packages;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoEnum;
import com.squareup.wire.ProtoField;

/**
 * The page a view belongs to: its URL (with anchor and params).
 */
public final class UrlPackage extends Message {

  @ProtoField(tag = 1, type = Datatype.STRING)
  public final String url;

  private UrlPackage(Builder builder) {
    super(builder);
    this.url = builder.url;
  }

  public static final class Builder extends Message.Builder<UrlPackage> {
    public String url;

    public Builder() {
    }

    public final Builder url(String url) {
      this.url = url;
      return this;
    }

    @Override public final UrlPackage build() {
      return new UrlPackage(this);
    }
  }

  /**
   * The content vertical of a page, kept in a view's tag_log_page_vertical tag.
   */
  public enum Vertical implements ProtoEnum {
    /**
     * Messages carry these numbers, not the names, so APP=1 and GAME=2 must not change.
     */
    APP(1),
    GAME(2);

    private final int value;

    Vertical(int value) {
      this.value = value;
    }

    @Override public final int getValue() {
      return value;
    }
  }
}
