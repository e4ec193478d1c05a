/*
 * Immutable protobuf message combining a network type enum, a nested GeoInfo message and a
 * provider string. The Builder collects the three values and build() freezes them; the GeoInfo
 * object is stored by reference, not copied. equals and hashCode pass the nested message to its
 * own equals and cached hashCode, so two NetworkInfo values match only when their GeoInfo values
 * match field by field.
 */
package com.brarofen.sonic.log.model.packages;

import com.squareup.wire.Message;

import com.squareup.wire.ProtoEnum;
import com.squareup.wire.ProtoField;

/**
 * 网络信息
 */
public final class NetworkInfo extends Message {

  /**
   * 网络类型
   */
  @ProtoField(tag = 1, type = Datatype.ENUM)
  public final NetworkType network_type;

  /**
   * 地理信息
   */
  @ProtoField(tag = 2)
  public final GeoInfo geo_info;

  /**
   * 运营商
   */
  @ProtoField(tag = 3, type = Datatype.STRING)
  public final String service_provider;

  /**
   * Copies the builder's three references at build time. A GeoInfo given here is the same instance
   * the builder held.
   */
  private NetworkInfo(Builder builder) {
    super(builder);
    this.network_type = builder.network_type;
    this.geo_info = builder.geo_info;
    this.service_provider = builder.service_provider;
  }

  public static final class Builder extends Message.Builder<NetworkInfo> {
    public NetworkType network_type;
    public GeoInfo geo_info;
    public String service_provider;

    public Builder() {
    }

    public Builder(NetworkInfo message) {
      super(message);
      if (message == null) return;
      this.network_type = message.network_type;
      this.geo_info = message.geo_info;
      this.service_provider = message.service_provider;
    }

    public final Builder network_type(NetworkType network_type) {
      this.network_type = network_type;
      return this;
    }

    public final Builder geo_info(GeoInfo geo_info) {
      this.geo_info = geo_info;
      return this;
    }

    public final Builder service_provider(String service_provider) {
      this.service_provider = service_provider;
      return this;
    }

    @Override public final NetworkInfo build() {
      return new NetworkInfo(this);
    }
  }

  /**
   * 网络类型
   */
  public enum NetworkType implements ProtoEnum {
    /**
     * Wire numbers start at 1, so getValue() differs from ordinal(); for example, MOBILE_4G has
     * ordinal 3 and value 4. These numbers identify the constants in encoded data and must not be
     * reassigned.
     */
    WIFI(1),
    MOBILE_2G(2),
    MOBILE_3G(3),
    MOBILE_4G(4);

    private final int value;
    NetworkType(int value) {
      this.value = value;
    }

    @Override
    public final int getValue() {
      return value;
    }
  }

  @Override
  public final boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof NetworkInfo)) return false;
    NetworkInfo other = (NetworkInfo) o;
    return equals(network_type, other.network_type) && equals(geo_info, other.geo_info) && equals(service_provider, other.service_provider);
  }

  @Override
  public final int hashCode() {
    int result = hashCode;
    if (result == 0) {
      // Java's Enum.hashCode is identity-based, so this part of the hash can differ between JVM
      // runs, unlike the string parts. It still agrees with equals within one process.
      result = network_type != null ? network_type.hashCode() : 0;
      result = result * 37 + (geo_info != null ? geo_info.hashCode() : 0);
      result = result * 37 + (service_provider != null ? service_provider.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  /**
   * WIFI is named as the default, but a builder that never sets network_type still builds a
   * message whose network_type is null.
   */
  public static final NetworkType DEFAULT_NETWORK_TYPE = NetworkType.WIFI;
  public static final String DEFAULT_SERVICE_PROVIDER = "";
}
