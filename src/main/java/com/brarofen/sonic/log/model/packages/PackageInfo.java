/*
 * Immutable protobuf message of two optional strings, package_name at tag 1 and package_title at
 * tag 2, built through Builder.build() and compared on both fields.
 */
package com.brarofen.sonic.log.model.packages;

import com.squareup.wire.Message;

import com.squareup.wire.ProtoField;

public final class PackageInfo extends Message {

  /**
   * Encoded data identifies each field by its tag, so renaming a field leaves the wire form
   * unchanged but changing its tag number does not.
   */
  @ProtoField(tag = 1, type = Datatype.STRING)
  public final String package_name;

  @ProtoField(tag = 2, type = Datatype.STRING)
  public final String package_title;

  private PackageInfo(Builder builder) {
    super(builder);
    this.package_name = builder.package_name;
    this.package_title = builder.package_title;
  }

  public static final class Builder extends Message.Builder<PackageInfo> {
    public String package_name;
    public String package_title;

    public Builder() {
    }

    public Builder(PackageInfo message) {
      super(message);
      // A null source message gives an empty builder after the base constructor runs.
      if (message == null) return;
      this.package_name = message.package_name;
      this.package_title = message.package_title;
    }

    public final Builder package_name(String package_name) {
      this.package_name = package_name;
      return this;
    }

    public final Builder package_title(String package_title) {
      this.package_title = package_title;
      return this;
    }

    @Override public final PackageInfo build() {
      return new PackageInfo(this);
    }
  }

  @Override
  public final boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof PackageInfo)) return false;
    PackageInfo other = (PackageInfo) o;
    return equals(package_name, other.package_name) && equals(package_title, other.package_title);
  }

  @Override
  public final int hashCode() {
    // The value is cached in the inherited hashCode field with 0 meaning not computed. For
    // example, package_name "a" and a null title give 97*37+0 = 3589.
    int result = hashCode;
    if (result == 0) {
      result = package_name != null ? package_name.hashCode() : 0;
      result = result * 37 + (package_title != null ? package_title.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  /**
   * Nothing here substitutes these defaults for null fields.
   */
  public static final String DEFAULT_PACKAGE_NAME = "";
  public static final String DEFAULT_PACKAGE_TITLE = "";
}
