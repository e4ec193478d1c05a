/*
 * Immutable protobuf message carrying nine optional device values, mostly strings plus one Boolean
 * and two 64-bit counts. Values are gathered in the Builder, through chained setters or its public
 * fields, and build() freezes them into final fields. Builder(DeviceInfo) seeds a builder from an
 * existing message for copy-and-modify use. equals and hashCode walk the same nine fields in the
 * same order, so equal messages always hash alike.
 */
package com.brarofen.sonic.log.model.packages;

import com.squareup.wire.Message;

import com.squareup.wire.ProtoField;

/**
 * 设备基本信息
 */
public final class DeviceInfo extends Message {

  /**
   * 型号
   */
  @ProtoField(tag = 1, type = Datatype.STRING)
  public final String model;

  /**
   * 品牌
   */
  @ProtoField(tag = 2, type = Datatype.STRING)
  public final String brand;

  /**
   * 屏幕
   */
  @ProtoField(tag = 3, type = Datatype.STRING)
  public final String screen_size;

  /**
   * android版本
   */
  @ProtoField(tag = 4, type = Datatype.STRING)
  public final String android_version;

  /**
   * 是否ROOT
   */
  @ProtoField(tag = 5, type = Datatype.BOOL)
  public final Boolean is_root;

  /**
   * ROM版本
   */
  @ProtoField(tag = 6, type = Datatype.STRING)
  public final String rom_version;

  /**
   * SD卡容量
   */
  @ProtoField(tag = 7, type = Datatype.INT64)
  public final Long sd_size;

  /**
   * SD卡未用容量
   */
  @ProtoField(tag = 8, type = Datatype.INT64)
  public final Long sd_rest;

  /**
   * 操作系统
   */
  @ProtoField(tag = 9, type = Datatype.STRING)
  public final String os;

  /**
   * Called only from build(). It copies the builder's values as they stand, so the builder can be
   * changed and built again without affecting this instance.
   */
  private DeviceInfo(Builder builder) {
    super(builder);
    this.model = builder.model;
    this.brand = builder.brand;
    this.screen_size = builder.screen_size;
    this.android_version = builder.android_version;
    this.is_root = builder.is_root;
    this.rom_version = builder.rom_version;
    this.sd_size = builder.sd_size;
    this.sd_rest = builder.sd_rest;
    this.os = builder.os;
  }

  public static final class Builder extends Message.Builder<DeviceInfo> {
    public String model;
    public String brand;
    public String screen_size;
    public String android_version;
    /**
     * Because is_root is a Boolean object, a builder holds three states: null when unset, true,
     * and false. All three stay distinct through build, equals and hashCode.
     */
    public Boolean is_root;
    public String rom_version;
    /**
     * Both counts are 64-bit Longs stored exactly as given. Nothing here checks that sd_rest is at
     * most sd_size, or that either count is non-negative.
     */
    public Long sd_size;
    public Long sd_rest;
    public String os;

    public Builder() {
    }

    public Builder(DeviceInfo message) {
      super(message);
      // A null source message leaves every field null after the base constructor runs.
      if (message == null) return;
      this.model = message.model;
      this.brand = message.brand;
      this.screen_size = message.screen_size;
      this.android_version = message.android_version;
      this.is_root = message.is_root;
      this.rom_version = message.rom_version;
      this.sd_size = message.sd_size;
      this.sd_rest = message.sd_rest;
      this.os = message.os;
    }

    public final Builder model(String model) {
      this.model = model;
      return this;
    }

    public final Builder brand(String brand) {
      this.brand = brand;
      return this;
    }

    public final Builder screen_size(String screen_size) {
      this.screen_size = screen_size;
      return this;
    }

    public final Builder android_version(String android_version) {
      this.android_version = android_version;
      return this;
    }

    public final Builder is_root(Boolean is_root) {
      this.is_root = is_root;
      return this;
    }

    public final Builder rom_version(String rom_version) {
      this.rom_version = rom_version;
      return this;
    }

    public final Builder sd_size(Long sd_size) {
      this.sd_size = sd_size;
      return this;
    }

    public final Builder sd_rest(Long sd_rest) {
      this.sd_rest = sd_rest;
      return this;
    }

    public final Builder os(String os) {
      this.os = os;
      return this;
    }

    /**
     * build() does no validation and can be called more than once; each call gives a new message
     * from the builder's current values.
     */
    @Override public final DeviceInfo build() {
      return new DeviceInfo(this);
    }
  }

  @Override
  public final boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof DeviceInfo)) return false;
    DeviceInfo other = (DeviceInfo) o;
    // All nine fields must match for two messages to be equal, using the inherited two-argument
    // equals helper, and checking stops at the first difference.
    return equals(model, other.model) && equals(brand, other.brand) && equals(screen_size, other.screen_size) && equals(android_version, other.android_version) && equals(is_root, other.is_root) && equals(rom_version, other.rom_version) && equals(sd_size, other.sd_size) && equals(sd_rest, other.sd_rest) && equals(os, other.os);
  }

  @Override
  public final int hashCode() {
    // The result is cached in the inherited hashCode field, with 0 meaning not yet computed, so a
    // hash that really is 0 is rebuilt on every call.
    int result = hashCode;
    if (result == 0) {
      // There are nine folding steps, so a non-null model alone ends up multiplied by 37^8. The
      // int result therefore wraps routinely, and the stored value is that wrapped number.
      result = model != null ? model.hashCode() : 0;
      result = result * 37 + (brand != null ? brand.hashCode() : 0);
      result = result * 37 + (screen_size != null ? screen_size.hashCode() : 0);
      result = result * 37 + (android_version != null ? android_version.hashCode() : 0);
      result = result * 37 + (is_root != null ? is_root.hashCode() : 0);
      result = result * 37 + (rom_version != null ? rom_version.hashCode() : 0);
      result = result * 37 + (sd_size != null ? sd_size.hashCode() : 0);
      result = result * 37 + (sd_rest != null ? sd_rest.hashCode() : 0);
      result = result * 37 + (os != null ? os.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  public static final String DEFAULT_MODEL = "";
  public static final String DEFAULT_BRAND = "";
  public static final String DEFAULT_SCREEN_SIZE = "";
  public static final String DEFAULT_ANDROID_VERSION = "";
  /**
   * These defaults are never applied to null fields here. For example, a null is_root adds 0 to
   * the hash while Boolean.FALSE adds 1237, and the two are unequal under equals.
   */
  public static final Boolean DEFAULT_IS_ROOT = false;
  public static final String DEFAULT_ROM_VERSION = "";
  public static final Long DEFAULT_SD_SIZE = 0L;
  public static final Long DEFAULT_SD_REST = 0L;
  public static final String DEFAULT_OS = "";
}
