/*
 * Immutable protobuf message carrying six optional client values: five strings and one 32-bit
 * version number. Callers fill a Builder, by chained setters or by writing its public fields, then
 * call build(), which copies each value into a final field. Builder(ClientInfo) starts from an
 * existing message so one value can change while the rest carry over. equals and hashCode read the
 * same six fields in the same order, so messages that compare equal also hash alike.
 */
package com.brarofen.sonic.log.model.packages;

import com.squareup.wire.Message;

import com.squareup.wire.ProtoField;

/**
 * 客户端基本公共参数
 */
public final class ClientInfo extends Message {

  /**
   * A decoder matches fields by the tag number in ProtoField, not by declaration order or name, so
   * these numbers must stay fixed once messages have been encoded.
   */
  @ProtoField(tag = 1, type = Datatype.STRING)
  public final String source;

  @ProtoField(tag = 2, type = Datatype.STRING)
  public final String first_source;

  /**
   * 应用版本名
   */
  @ProtoField(tag = 3, type = Datatype.STRING)
  public final String version_name;

  /**
   * 应用版本号
   */
  @ProtoField(tag = 4, type = Datatype.INT32)
  public final Integer version_code;

  /**
   * 平台
   */
  @ProtoField(tag = 5, type = Datatype.STRING)
  public final String platform;

  /**
   * 语言
   */
  @ProtoField(tag = 6, type = Datatype.STRING)
  public final String language;

  /**
   * Reached only through build(). Values are copied at that moment, so later changes to the same
   * builder do not reach this message. A field never set stays null and does not take its DEFAULT_
   * constant.
   */
  private ClientInfo(Builder builder) {
    super(builder);
    this.source = builder.source;
    this.first_source = builder.first_source;
    this.version_name = builder.version_name;
    this.version_code = builder.version_code;
    this.platform = builder.platform;
    this.language = builder.language;
  }

  public static final class Builder extends Message.Builder<ClientInfo> {
    public String source;
    public String first_source;
    public String version_name;
    public Integer version_code;
    public String platform;
    public String language;

    public Builder() {
    }

    public Builder(ClientInfo message) {
      super(message);
      // A null source message gives an empty builder once the base constructor has run.
      if (message == null) return;
      this.source = message.source;
      this.first_source = message.first_source;
      this.version_name = message.version_name;
      this.version_code = message.version_code;
      this.platform = message.platform;
      this.language = message.language;
    }

    public final Builder source(String source) {
      this.source = source;
      return this;
    }

    public final Builder first_source(String first_source) {
      this.first_source = first_source;
      return this;
    }

    public final Builder version_name(String version_name) {
      this.version_name = version_name;
      return this;
    }

    public final Builder version_code(Integer version_code) {
      this.version_code = version_code;
      return this;
    }

    public final Builder platform(String platform) {
      this.platform = platform;
      return this;
    }

    public final Builder language(String language) {
      this.language = language;
      return this;
    }

    @Override public final ClientInfo build() {
      return new ClientInfo(this);
    }
  }

  @Override
  public final boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof ClientInfo)) return false;
    ClientInfo other = (ClientInfo) o;
    // Fields are compared pairwise with the inherited two-argument equals helper, and the chain
    // stops at the first mismatch.
    return equals(source, other.source) && equals(first_source, other.first_source) && equals(version_name, other.version_name) && equals(version_code, other.version_code) && equals(platform, other.platform) && equals(language, other.language);
  }

  @Override
  public final int hashCode() {
    // The inherited hashCode field caches the result, and 0 means not yet computed. A hash that
    // really comes out as 0, as when all six fields are null, is therefore recomputed on every
    // call.
    int result = hashCode;
    if (result == 0) {
      // A null field adds 0, and each later step is result*37 plus the next hash. For example,
      // source "a" with every other field null gives 97 here and 97*37^5 at the end, which wraps
      // past the int range as ordinary int arithmetic.
      result = source != null ? source.hashCode() : 0;
      result = result * 37 + (first_source != null ? first_source.hashCode() : 0);
      result = result * 37 + (version_name != null ? version_name.hashCode() : 0);
      result = result * 37 + (version_code != null ? version_code.hashCode() : 0);
      result = result * 37 + (platform != null ? platform.hashCode() : 0);
      result = result * 37 + (language != null ? language.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  /**
   * Nothing in this class substitutes these constants for null fields, so code that reads a field
   * directly still sees null.
   */
  public static final String DEFAULT_SOURCE = "";
  public static final String DEFAULT_FIRST_SOURCE = "";
  public static final String DEFAULT_VERSION_NAME = "";
  public static final Integer DEFAULT_VERSION_CODE = 0;
  public static final String DEFAULT_PLATFORM = "";
  public static final String DEFAULT_LANGUAGE = "";
}
