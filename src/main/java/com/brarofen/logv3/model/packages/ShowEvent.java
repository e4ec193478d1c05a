/*
 * Wire protobuf message for a shown card or page, built through its Builder. view is what was
 * shown; from_page, refer_click and from_click are the page and the clicks that led to it. Every
 * field is optional and null when unset.
 */
package com.brarofen.logv3.model.packages;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoEnum;
import com.squareup.wire.ProtoField;

/**
 * A card or page that was shown, with the page and clicks that led to it.
 */
public final class ShowEvent extends Message {

  @ProtoField(tag = 1, type = Datatype.ENUM)
  public final Type type;

  @ProtoField(tag = 2)
  public final ViewLogPackage view;

  /**
   * These three reuse ViewLogPackage, so a page and a click are described in the same way as the
   * shown view.
   */
  @ProtoField(tag = 3)
  public final ViewLogPackage from_page;

  @ProtoField(tag = 4)
  public final ViewLogPackage refer_click;

  @ProtoField(tag = 5)
  public final ViewLogPackage from_click;

  private ShowEvent(Builder builder) {
    super(builder);
    this.type = builder.type;
    this.view = builder.view;
    this.from_page = builder.from_page;
    this.refer_click = builder.refer_click;
    this.from_click = builder.from_click;
  }

  /**
   * Chainable setters; build succeeds with any subset of fields set.
   */
  public static final class Builder extends Message.Builder<ShowEvent> {
    public Type type;
    public ViewLogPackage view;
    public ViewLogPackage from_page;
    public ViewLogPackage refer_click;
    public ViewLogPackage from_click;

    public Builder() {
    }

    public final Builder type(Type type) {
      this.type = type;
      return this;
    }

    public final Builder view(ViewLogPackage view) {
      this.view = view;
      return this;
    }

    public final Builder from_page(ViewLogPackage from_page) {
      this.from_page = from_page;
      return this;
    }

    public final Builder refer_click(ViewLogPackage refer_click) {
      this.refer_click = refer_click;
      return this;
    }

    public final Builder from_click(ViewLogPackage from_click) {
      this.from_click = from_click;
      return this;
    }

    @Override public final ShowEvent build() {
      return new ShowEvent(this);
    }
  }

  /**
   * Messages carry these numbers, not the names, so CARD=1 and PAGE=2 must stay fixed.
   */
  public enum Type implements ProtoEnum {
    CARD(1),
    PAGE(2);

    private final int value;

    Type(int value) {
      this.value = value;
    }

    @Override public final int getValue() {
      return value;
    }
  }
}
