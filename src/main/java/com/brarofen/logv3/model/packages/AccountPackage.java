/*
 * Wire protobuf message holding a single string field, uid, under tag 1. Instances are built
 * through the nested Builder and cannot be changed afterwards; equality and the cached hash depend
 * only on uid.
 */
package com.brarofen.logv3.model.packages;

import com.squareup.wire.Message;

import com.squareup.wire.ProtoField;

public final class AccountPackage extends Message {

  public static final String DEFAULT_UID = "";

  @ProtoField(tag = 1, type = Message.Datatype.STRING)
  public final String uid;

  private AccountPackage(Builder builder) {
    super(builder);
    this.uid = builder.uid;
  }

  @Override
  public final boolean equals(Object o) {
    if (o == this)
      return true;
    if (!(o instanceof AccountPackage))
      return false;
    AccountPackage other = (AccountPackage) o;
    // Message's two-argument equals compares the fields, so two messages whose uid is null are
    // equal.
    return equals(uid, other.uid);
  }

  @Override
  public final int hashCode() {
    // hashCode is a cache field inherited from Message, where 0 means not yet computed; if uid
    // hashes to 0, the hash is recomputed on every call.
    int result = hashCode;
    if (result == 0) {
      result = uid != null ? uid.hashCode() : 0;
      hashCode = result;
    }
    return result;
  }

  public static final class Builder extends Message.Builder<AccountPackage> {

    public String uid;

    public Builder() {
    }

    /**
     * Copies the fields of an existing message so it can be edited; a null message gives an empty
     * builder.
     */
    public Builder(AccountPackage message) {
      super(message);
      if (message == null)
        return;
      this.uid = message.uid;
    }

    public final Builder uid(String uid) {
      this.uid = uid;
      return this;
    }

    @Override
    public final AccountPackage build() {
      return new AccountPackage(this);
    }
  }

}
