/*
 * Immutable protobuf message that groups a 64-bit create_date and a new-user flag with nested
 * ClientInfo and DeviceInfo messages. A Builder collects the four values and build() copies the
 * references into final fields. equals and hashCode pass the nested messages to their own equals
 * and cached hashCode, so the whole tree is compared field by field.
 */
package com.brarofen.sonic.log.model.packages;

import com.squareup.wire.Message;

import com.squareup.wire.ProtoField;

public final class NormalInfo extends Message {

  /**
   * timestamp的具体时间
   */
  @ProtoField(tag = 1, type = Datatype.INT64)
  public final Long create_date;

  /**
   * 是否新用户
   */
  @ProtoField(tag = 2, type = Datatype.BOOL)
  public final Boolean is_new;

  /**
   * Nested messages are held as given, with no copy made, so one ClientInfo or DeviceInfo instance
   * may be shared by several NormalInfo messages.
   */
  @ProtoField(tag = 3)
  public final ClientInfo clientInfo;

  @ProtoField(tag = 4)
  public final DeviceInfo deviceInfo;

  private NormalInfo(Builder builder) {
    super(builder);
    this.create_date = builder.create_date;
    this.is_new = builder.is_new;
    this.clientInfo = builder.clientInfo;
    this.deviceInfo = builder.deviceInfo;
  }

  public static final class Builder extends Message.Builder<NormalInfo> {
    public Long create_date;
    public Boolean is_new;
    public ClientInfo clientInfo;
    public DeviceInfo deviceInfo;

    public Builder() {
    }

    public Builder(NormalInfo message) {
      super(message);
      if (message == null) return;
      this.create_date = message.create_date;
      this.is_new = message.is_new;
      this.clientInfo = message.clientInfo;
      this.deviceInfo = message.deviceInfo;
    }

    public final Builder create_date(Long create_date) {
      this.create_date = create_date;
      return this;
    }

    public final Builder is_new(Boolean is_new) {
      this.is_new = is_new;
      return this;
    }

    public final Builder clientInfo(ClientInfo clientInfo) {
      this.clientInfo = clientInfo;
      return this;
    }

    public final Builder deviceInfo(DeviceInfo deviceInfo) {
      this.deviceInfo = deviceInfo;
      return this;
    }

    @Override public final NormalInfo build() {
      return new NormalInfo(this);
    }
  }

  @Override
  public final boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof NormalInfo)) return false;
    NormalInfo other = (NormalInfo) o;
    return equals(create_date, other.create_date) && equals(is_new, other.is_new) && equals(clientInfo, other.clientInfo) && equals(deviceInfo, other.deviceInfo);
  }

  @Override
  public final int hashCode() {
    int result = hashCode;
    if (result == 0) {
      // For example, create_date 1L and is_new true with both nested messages null give 1, then
      // 1*37+1231 = 1268, then 46916, and finally 1735892.
      result = create_date != null ? create_date.hashCode() : 0;
      result = result * 37 + (is_new != null ? is_new.hashCode() : 0);
      result = result * 37 + (clientInfo != null ? clientInfo.hashCode() : 0);
      result = result * 37 + (deviceInfo != null ? deviceInfo.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  /**
   * These defaults are not applied, so an unset create_date or is_new stays null, and null
   * compares unequal to 0L or false.
   */
  public static final Long DEFAULT_CREATE_DATE = 0L;
  public static final Boolean DEFAULT_IS_NEW = false;
}
