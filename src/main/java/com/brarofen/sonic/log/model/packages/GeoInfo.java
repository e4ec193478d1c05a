/*
 * Immutable protobuf message holding two optional strings, ip and poi, filled through its Builder
 * and compared on both fields.
 */
package com.brarofen.sonic.log.model.packages;

import com.squareup.wire.Message;

import com.squareup.wire.ProtoField;

/**
 * 地理信息
 */
public final class GeoInfo extends Message {

  /**
   * 用户所使用的出口IP
   */
  @ProtoField(tag = 1, type = Datatype.STRING)
  public final String ip;

  /**
   * 用户所选城市_省份
   */
  @ProtoField(tag = 2, type = Datatype.STRING)
  public final String poi;

  /**
   * Copies the builder's two values when build() runs; an unset value stays null.
   */
  private GeoInfo(Builder builder) {
    super(builder);
    this.ip = builder.ip;
    this.poi = builder.poi;
  }

  public static final class Builder extends Message.Builder<GeoInfo> {
    public String ip;
    public String poi;

    public Builder() {
    }

    public Builder(GeoInfo message) {
      super(message);
      if (message == null) return;
      this.ip = message.ip;
      this.poi = message.poi;
    }

    public final Builder ip(String ip) {
      this.ip = ip;
      return this;
    }

    public final Builder poi(String poi) {
      this.poi = poi;
      return this;
    }

    @Override public final GeoInfo build() {
      return new GeoInfo(this);
    }
  }

  @Override
  public final boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof GeoInfo)) return false;
    GeoInfo other = (GeoInfo) o;
    return equals(ip, other.ip) && equals(poi, other.poi);
  }

  @Override
  public final int hashCode() {
    // Both values start at 0 for null and are folded as result*37 plus the next hash. For example,
    // ip null and poi "a" gives 0*37+97 = 97. Both null gives 0, which counts as not cached, so it
    // is recomputed on each call.
    int result = hashCode;
    if (result == 0) {
      result = ip != null ? ip.hashCode() : 0;
      result = result * 37 + (poi != null ? poi.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  /**
   * Nothing in this class substitutes these defaults for null fields.
   */
  public static final String DEFAULT_IP = "";
  public static final String DEFAULT_POI = "";
}
