/*
 * Wraps a single string id as a Wire protobuf message built through the nested Builder; equality
 * and hashing depend on id alone.
 */
package com.brarofen.logv3.model.packages;

import com.squareup.wire.Message;

import com.squareup.wire.ProtoField;

public final class TopicPackage extends Message {

  public static final String DEFAULT_ID = "";

  @ProtoField(tag = 1, type = Message.Datatype.STRING)
  public final String id;

  private TopicPackage(Builder builder) {
    super(builder);
    this.id = builder.id;
  }

  @Override
  public final boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof TopicPackage)) return false;
    TopicPackage other = (TopicPackage) o;
    return equals(id, other.id);
  }

  @Override
  public final int hashCode() {
    // The cached hash equals id.hashCode(), or 0 for a null id. In that case zero also marks the
    // cache as empty, so it is recomputed on every call.
    int result = hashCode;
    if (result == 0) {
      result = id != null ? id.hashCode() : 0;
      hashCode = result;
    }
    return result;
  }

  public static final class Builder extends Message.Builder<TopicPackage> {

    public String id;

    public Builder() {
    }

    /**
     * A null message leaves id null; otherwise the source message's id is copied.
     */
    public Builder(TopicPackage message) {
      super(message);
      if (message == null) return;
      this.id = message.id;
    }

    public final Builder id(String id) {
      this.id = id;
      return this;
    }

    @Override
    public final TopicPackage build() {
      return new TopicPackage(this);
    }
  }

}
