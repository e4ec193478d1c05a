/*
 * Defines a one-field protocol-buffer message carrying an optional string id under tag 1, built
 * through its nested Builder in the same way as ViewLogPackage.
 */
package com.brarofen.logv3.model.packages;

import com.squareup.wire.Message;

import com.squareup.wire.ProtoField;

public final class XibaibaiResultPackage extends Message {

  /**
   * The builder never applies this, so an unset id stays null.
   */
  public static final String DEFAULT_ID = "";

  @ProtoField(tag = 1, type = Datatype.STRING)
  public final String id;

  private XibaibaiResultPackage(Builder builder) {
    super(builder);
    this.id = builder.id;
  }

  @Override
  public final boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof XibaibaiResultPackage)) return false;
    XibaibaiResultPackage o = (XibaibaiResultPackage) other;
    return equals(id, o.id);
  }

  @Override
  public final int hashCode() {
    int result = hashCode;
    // Returns the cached hash when it is nonzero. Otherwise it stores and returns the id's string
    // hash, or 0 when id is null.
    return result != 0 ? result : (hashCode = id != null ? id.hashCode() : 0);
  }

  public static final class Builder extends Message.Builder<XibaibaiResultPackage> {

    public String id;

    public Builder() {
    }

    public Builder(XibaibaiResultPackage xibaibai_result_package) {
      super(xibaibai_result_package);
      if (xibaibai_result_package == null) {
        return;
      }
      this.id = xibaibai_result_package.id;
    }

    public final Builder id(String id) {
      this.id = id;
      return this;
    }

    @Override
    public final XibaibaiResultPackage build() {
      return new XibaibaiResultPackage(this);
    }
  }
}
