/*
 * Immutable protobuf message of seven optional strings that describe where a page view came from,
 * filled as in the class comment's two-step example. A Builder gathers the values through chained
 * setters or public fields, and build() copies them into final fields. Builder(FromInfo) copies an
 * existing message so a follow-up record can reuse most values and change only a few. equals and
 * hashCode both cover all seven fields, so messages that are equal always hash alike.
 */
package com.brarofen.sonic.log.model.packages;

import com.squareup.wire.Message;

import com.squareup.wire.ProtoField;

/**
 * 假设通过
 * 点击AppCard，进入应用详情，产生详情页浏览，
 * 然后点击展开评论，进入评论列表，产生评论页浏览。
 * 则
 * 第一个页面浏览：
 * from_element = "app_card"
 * from_name = "video_card"
 * from_action = "click_view_detail"
 * from_module = "trending"
 * 第二个页面浏览：
 * from_element = "expand"
 * from_name = "video_detail"
 * from_action = "click_comments_expand"
 * from_module = "video_review"
 */
public final class FromInfo extends Message {

  /**
   * 用户与屏幕姿势的行为，参照根据控件分类 From_Element
   */
  @ProtoField(tag = 1, type = Datatype.STRING)
  public final String from_element;

  /**
   * 行为的具体内容或主体，参考From_Name
   */
  @ProtoField(tag = 2, type = Datatype.STRING)
  public final String from_name;

  /**
   * 用户的操作，比如单击或者摇动等，参考 from_action
   */
  @ProtoField(tag = 3, type = Datatype.STRING)
  public final String from_action;

  /**
   * 最外层容器 从from_module
   */
  @ProtoField(tag = 4, type = Datatype.STRING)
  public final String from_module;

  /**
   * 当前页面的真实url
   */
  @ProtoField(tag = 5, type = Datatype.STRING)
  public final String from_url;

  /**
   *  规范化URL
   */
  @ProtoField(tag = 7, type = Datatype.STRING)
  public final String from_url_normalize;

  /**
   * 推广来源参数
   */
  @ProtoField(tag = 6, type = Datatype.STRING)
  public final String from_launch_source;

  /**
   * Invoked only by build(). It copies the builder's values at that moment, and fields left unset
   * stay null rather than taking the DEFAULT_ strings.
   */
  private FromInfo(Builder builder) {
    super(builder);
    this.from_element = builder.from_element;
    this.from_name = builder.from_name;
    this.from_action = builder.from_action;
    this.from_module = builder.from_module;
    this.from_url = builder.from_url;
    this.from_url_normalize = builder.from_url_normalize;
    this.from_launch_source = builder.from_launch_source;
  }

  public static final class Builder extends Message.Builder<FromInfo> {
    public String from_element;
    public String from_name;
    public String from_action;
    public String from_module;
    public String from_url;
    /**
     * Builder fields are public, so callers may assign them directly instead of using the setters.
     * Both routes feed build() in the same way.
     */
    public String from_url_normalize;
    public String from_launch_source;

    public Builder() {
    }

    public Builder(FromInfo message) {
      super(message);
      // A null source message yields a builder with all seven fields null once the base
      // constructor has run.
      if (message == null) return;
      this.from_element = message.from_element;
      this.from_name = message.from_name;
      this.from_action = message.from_action;
      this.from_module = message.from_module;
      this.from_url = message.from_url;
      this.from_url_normalize = message.from_url_normalize;
      this.from_launch_source = message.from_launch_source;
    }

    public final Builder from_element(String from_element) {
      this.from_element = from_element;
      return this;
    }

    public final Builder from_name(String from_name) {
      this.from_name = from_name;
      return this;
    }

    public final Builder from_action(String from_action) {
      this.from_action = from_action;
      return this;
    }

    public final Builder from_module(String from_module) {
      this.from_module = from_module;
      return this;
    }

    public final Builder from_url(String from_url) {
      this.from_url = from_url;
      return this;
    }

    /**
     * This field is encoded under tag 7, although it is declared before from_launch_source at tag
     * 6. Only the tag numbers matter on the wire, so reordering declarations is harmless but
     * renumbering breaks existing encoded data.
     */
    public final Builder from_url_normalize(String from_url_normalize) {
      this.from_url_normalize = from_url_normalize;
      return this;
    }

    public final Builder from_launch_source(String from_launch_source) {
      this.from_launch_source = from_launch_source;
      return this;
    }

    /**
     * No field is required, so build() always succeeds, even on an untouched builder.
     */
    @Override public final FromInfo build() {
      return new FromInfo(this);
    }
  }

  @Override
  public final boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof FromInfo)) return false;
    FromInfo other = (FromInfo) o;
    // Equality needs all seven strings to match pairwise through the inherited helper, and
    // checking stops at the first mismatch.
    return equals(from_element, other.from_element) && equals(from_name, other.from_name) && equals(from_action, other.from_action) && equals(from_module, other.from_module) && equals(from_url, other.from_url) && equals(from_url_normalize, other.from_url_normalize) && equals(from_launch_source, other.from_launch_source);
  }

  @Override
  public final int hashCode() {
    // The result is cached in the inherited hashCode field. Since 0 stands for not yet computed, a
    // message whose fields are all null rehashes on every call.
    int result = hashCode;
    if (result == 0) {
      // Each step multiplies by 37 and adds the next field's hash, or 0 for null. For example,
      // from_element "a" alone yields 97 here and 97*37^6 at the end, wrapped to int.
      result = from_element != null ? from_element.hashCode() : 0;
      result = result * 37 + (from_name != null ? from_name.hashCode() : 0);
      result = result * 37 + (from_action != null ? from_action.hashCode() : 0);
      result = result * 37 + (from_module != null ? from_module.hashCode() : 0);
      result = result * 37 + (from_url != null ? from_url.hashCode() : 0);
      result = result * 37 + (from_url_normalize != null ? from_url_normalize.hashCode() : 0);
      result = result * 37 + (from_launch_source != null ? from_launch_source.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  /**
   * Nothing in this class applies these values to null fields.
   */
  public static final String DEFAULT_FROM_ELEMENT = "";
  public static final String DEFAULT_FROM_NAME = "";
  public static final String DEFAULT_FROM_ACTION = "";
  public static final String DEFAULT_FROM_MODULE = "";
  public static final String DEFAULT_FROM_URL = "";
  public static final String DEFAULT_FROM_URL_NORMALIZE = "";
  public static final String DEFAULT_FROM_LAUNCH_SOURCE = "";
}
