/*
 * Immutable Wire protobuf message carrying seven optional string fields. The constructor is
 * private, so instances come from the nested Builder. Callers set the Builder's public fields
 * directly or through its chained setters, then build() copies them into the final fields. equals
 * compares all seven fields with the null-aware helper inherited from Message. hashCode computes a
 * matching hash once and caches it, which holds because no field changes after construction.
 */
package com.brarofen.sonic.log.model.packages;

import com.squareup.wire.Message;

import com.squareup.wire.ProtoField;

public final class ReferInfo extends Message {

  public static final String DEFAULT_REFER_URL = "";
  public static final String DEFAULT_REFER_URL_NORMALIZE = "";
  public static final String DEFAULT_REFER_ACTION = "";
  public static final String DEFAULT_REFER_NAME = "";
  public static final String DEFAULT_REFER_MODULE = "";
  public static final String DEFAULT_REFER_ELEMENT = "";
  public static final String DEFAULT_REFER_LAUNCH_SOURCE = "";

  @ProtoField(tag = 1, type = Message.Datatype.STRING)
  public final String refer_element;

  @ProtoField(tag = 2, type = Message.Datatype.STRING)
  public final String refer_name;

  @ProtoField(tag = 3, type = Message.Datatype.STRING)
  public final String refer_action;

  @ProtoField(tag = 4, type = Message.Datatype.STRING)
  public final String refer_module;

  @ProtoField(tag = 5, type = Message.Datatype.STRING)
  public final String refer_url;

  /**
   * Tags 7 and 6 are out of declaration order, which is fine because the encoding identifies
   * fields by tag rather than position; renumbering either tag would make previously encoded data
   * decode into the wrong field.
   */
  @ProtoField(tag = 7, type = Message.Datatype.STRING)
  public final String refer_url_normalize;

  @ProtoField(tag = 6, type = Message.Datatype.STRING)
  public final String refer_launch_source;

  /**
   * Copies builder values by reference; because the fields hold immutable Strings, later changes
   * to the builder never reach this message.
   */
  private ReferInfo(Builder builder) {
    super(builder);
    this.refer_element = builder.refer_element;
    this.refer_name = builder.refer_name;
    this.refer_action = builder.refer_action;
    this.refer_module = builder.refer_module;
    this.refer_url = builder.refer_url;
    this.refer_url_normalize = builder.refer_url_normalize;
    this.refer_launch_source = builder.refer_launch_source;
  }

  @Override
  public final boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof ReferInfo)) return false;
    ReferInfo o = (ReferInfo)other;
    // Two messages are equal when every field pair is equal, with two nulls counting as equal, so
    // any two instances with all fields null are equal.
    return equals(refer_element, o.refer_element)
        && equals(refer_name, o.refer_name)
        && equals(refer_action, o.refer_action)
        && equals(refer_module, o.refer_module)
        && equals(refer_url, o.refer_url)
        && equals(refer_url_normalize, o.refer_url_normalize)
        && equals(refer_launch_source, o.refer_launch_source);
  }

  @Override
  public final int hashCode() {
    int result = hashCode;
    // Zero marks the cache as unset, so a message whose hash works out to 0, such as one with
    // every field null, is recomputed on each call. Fields are folded in order with multiplier 37
    // and nulls add 0; for example, with only refer_launch_source set to "a", the first six steps
    // stay 0 and the result is "a".hashCode(), which is 97.
    if (result == 0) {
      result = refer_element != null ? refer_element.hashCode() : 0;
      result = result * 37 + (refer_name != null ? refer_name.hashCode() : 0);
      result = result * 37 + (refer_action != null ? refer_action.hashCode() : 0);
      result = result * 37 + (refer_module != null ? refer_module.hashCode() : 0);
      result = result * 37 + (refer_url != null ? refer_url.hashCode() : 0);
      result = result * 37 + (refer_url_normalize != null ? refer_url_normalize.hashCode() : 0);
      result = result * 37 + (refer_launch_source != null ? refer_launch_source.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  public static final class Builder extends Message.Builder<ReferInfo> {

    public String refer_element;
    public String refer_name;
    public String refer_action;
    public String refer_module;
    public String refer_url;
    public String refer_url_normalize;
    public String refer_launch_source;

    public Builder() {
      super();
    }

    public Builder(ReferInfo message) {
      super(message);
      // A null source leaves all seven fields null.
      if (message == null) return;
      this.refer_element = message.refer_element;
      this.refer_name = message.refer_name;
      this.refer_action = message.refer_action;
      this.refer_module = message.refer_module;
      this.refer_url = message.refer_url;
      this.refer_url_normalize = message.refer_url_normalize;
      this.refer_launch_source = message.refer_launch_source;
    }

    public final Builder refer_element(String refer_element) {
      this.refer_element = refer_element;
      return this;
    }

    public final Builder refer_name(String refer_name) {
      this.refer_name = refer_name;
      return this;
    }

    public final Builder refer_action(String refer_action) {
      this.refer_action = refer_action;
      return this;
    }

    public final Builder refer_module(String refer_module) {
      this.refer_module = refer_module;
      return this;
    }

    public final Builder refer_url(String refer_url) {
      this.refer_url = refer_url;
      return this;
    }

    public final Builder refer_url_normalize(String refer_url_normalize) {
      this.refer_url_normalize = refer_url_normalize;
      return this;
    }

    public final Builder refer_launch_source(String refer_launch_source) {
      this.refer_launch_source = refer_launch_source;
      return this;
    }

    @Override
    public final ReferInfo build() {
      return new ReferInfo(this);
    }
  }

}
