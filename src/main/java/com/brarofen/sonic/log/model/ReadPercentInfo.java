/*
 * Wire message carrying seven fields: integer total and read (tags 1 and 2), four strings for
 * date, title, package name and package title (tags 3 to 6), and a float percent (tag 7). Values
 * go from chained Builder setters into the private constructor, which copies each one unchanged,
 * so nothing computes percent from read and total. equals compares all seven fields. hashCode
 * folds them in tag order and caches the result in the inherited field.
 */
package com.brarofen.sonic.log.model;

import com.squareup.wire.Message;

import com.squareup.wire.ProtoField;

public final class ReadPercentInfo extends Message {

  /**
   * These DEFAULT_ constants are not applied by the constructor, which copies builder values as
   * they are, so unset fields are null rather than "" or 0.
   */
  public static final String DEFAULT_DATE = "";
  public static final String DEFAULT_PACKAGE_NAME = "";
  public static final String DEFAULT_PACKAGE_TITLE = "";
  public static final String DEFAULT_TITLE = "";

  public static final Integer DEFAULT_TOTAL = 0;

  public static final Integer DEFAULT_READ = 0;

  /**
   * Float equality distinguishes 0F from -0F, so two messages differing only in that sign are
   * unequal and usually hash differently.
   */
  public static final Float DEFAULT_PERCENT = 0F;

  /**
   * Boxed so an absent count can be null; nothing checks the range, so read may exceed total or be
   * negative.
   */
  @ProtoField(tag = 1, type = Datatype.INT32) public final Integer total;

  @ProtoField(tag = 2, type = Datatype.INT32) public final Integer read;

  @ProtoField(tag = 3, type = Datatype.STRING) public final String date;

  @ProtoField(tag = 4, type = Datatype.STRING) public final String title;

  @ProtoField(tag = 5, type = Datatype.STRING) public final String package_name;

  @ProtoField(tag = 6, type = Datatype.STRING) public final String package_title;

  @ProtoField(tag = 7, type = Datatype.FLOAT) public final Float percent;

  private ReadPercentInfo(Builder builder) {
    super(builder);
    this.total = builder.total;
    this.read = builder.read;
    this.date = builder.date;
    this.title = builder.title;
    this.package_name = builder.package_name;
    this.package_title = builder.package_title;
    this.percent = builder.percent;
  }

  @Override public final boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof ReadPercentInfo)) return false;
    ReadPercentInfo o = (ReadPercentInfo) other;
    return equals(total, o.total)
        && equals(read, o.read)
        && equals(date, o.date)
        && equals(title, o.title)
        && equals(package_name, o.package_name)
        && equals(package_title, o.package_title)
        && equals(percent, o.percent);
  }

  @Override public final int hashCode() {
    int result = hashCode;
    if (result == 0) {
      // Example with only total=3 and read=1 set: the fold gives 3, then 3*37+1 = 112, and each
      // later null field multiplies by 37 and adds 0; int overflow simply wraps.
      result = total != null ? total.hashCode() : 0;
      result = result * 37 + (read != null ? read.hashCode() : 0);
      result = result * 37 + (date != null ? date.hashCode() : 0);
      result = result * 37 + (title != null ? title.hashCode() : 0);
      result = result * 37 + (package_name != null ? package_name.hashCode() : 0);
      result = result * 37 + (package_title != null ? package_title.hashCode() : 0);
      result = result * 37 + (percent != null ? percent.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  public static final class Builder extends com.squareup.wire.Message.Builder<ReadPercentInfo> {

    public Integer total;

    public Integer read;

    public String date;

    public String title;

    public String package_name;

    public String package_title;

    public Float percent;

    public Builder() {
    }

    public Builder(ReadPercentInfo message) {
      super(message);
      // Copies all seven fields, so changing one setter and rebuilding keeps the other values.
      if (message == null) return;
      this.total = message.total;
      this.read = message.read;
      this.date = message.date;
      this.title = message.title;
      this.package_name = message.package_name;
      this.package_title = message.package_title;
      this.percent = message.percent;
    }

    public final Builder total(Integer total) {
      this.total = total;
      return this;
    }

    public final Builder read(Integer read) {
      this.read = read;
      return this;
    }

    public final Builder date(String date) {
      this.date = date;
      return this;
    }

    public final Builder title(String title) {
      this.title = title;
      return this;
    }

    public final Builder package_name(String package_name) {
      this.package_name = package_name;
      return this;
    }

    public final Builder package_title(String package_title) {
      this.package_title = package_title;
      return this;
    }

    public final Builder percent(Float percent) {
      this.percent = percent;
      return this;
    }

    @Override public final ReadPercentInfo build() {
      return new ReadPercentInfo(this);
    }
  }
}
