/*
 * Wire message combining url and module strings, a normalized url string, and five nested
 * messages: view, extras, refer, from and package info. Declaration order differs from tag order:
 * url_normalize is tag 5 but is declared before extras at tag 4. Protobuf identifies a field by
 * its tag, not by where it is declared. The nested Builder gathers values through chained setters,
 * and build() hands them to the private constructor, which copies each reference. equals and
 * hashCode cover all eight fields, with the hash cached after first use.
 */
package com.brarofen.sonic.log.model;

import com.squareup.wire.Message;
import com.brarofen.sonic.log.model.packages.FromInfo;
import com.brarofen.sonic.log.model.packages.NormalInfo;
import com.brarofen.sonic.log.model.packages.PackageInfo;
import com.brarofen.sonic.log.model.packages.ReferInfo;
import com.brarofen.sonic.log.model.packages.ViewInfo;

import com.squareup.wire.ProtoField;

public final class ViewLogInfo extends Message {

  /**
   * The constructor copies builder values directly, so an unset url, module or url_normalize is
   * null in the message rather than this empty default.
   */
  public static final String DEFAULT_MODULE = "";
  public static final String DEFAULT_URL = "";
  public static final String DEFAULT_URL_NORMALIZE = "";

  @ProtoField(tag = 1, type = Datatype.STRING) public final String url;

  @ProtoField(tag = 2, type = Datatype.STRING) public final String module;

  @ProtoField(tag = 3) public final ViewInfo viewPackage;


  /**
   * Tag numbers define the encoded form, so renumbering this or any field makes data encoded under
   * the old number decode into a different field or none.
   */
  @ProtoField(tag = 5, type = Datatype.STRING) public final String url_normalize;


  @ProtoField(tag = 4) public final NormalInfo extras;

  @ProtoField(tag = 6) public final ReferInfo referPackage;

  @ProtoField(tag = 7) public final FromInfo fromPackage;

  @ProtoField(tag = 8) public final PackageInfo packageInfo;

  private ViewLogInfo(Builder builder) {
    super(builder);
    this.url = builder.url;
    this.module = builder.module;
    this.viewPackage = builder.viewPackage;
    this.url_normalize = builder.url_normalize;
    this.extras = builder.extras;
    this.referPackage = builder.referPackage;
    this.fromPackage = builder.fromPackage;
    this.packageInfo = builder.packageInfo;
  }

  @Override public final boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof ViewLogInfo)) return false;
    ViewLogInfo o = (ViewLogInfo) other;
    return equals(url, o.url)
        && equals(module, o.module)
        && equals(viewPackage, o.viewPackage)
        && equals(url_normalize, o.url_normalize)
        && equals(extras, o.extras)
        && equals(referPackage, o.referPackage)
        && equals(fromPackage, o.fromPackage)
        && equals(packageInfo, o.packageInfo);
  }

  /**
   * The fold follows declaration order, not tag order, so url_normalize (tag 5) enters before
   * extras (tag 4); reordering these lines changes hash values but not equality.
   */
  @Override public final int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = url != null ? url.hashCode() : 0;
      result = result * 37 + (module != null ? module.hashCode() : 0);
      result = result * 37 + (viewPackage != null ? viewPackage.hashCode() : 0);
      result = result * 37 + (url_normalize != null ? url_normalize.hashCode() : 0);
      result = result * 37 + (extras != null ? extras.hashCode() : 0);
      result = result * 37 + (referPackage != null ? referPackage.hashCode() : 0);
      result = result * 37 + (fromPackage != null ? fromPackage.hashCode() : 0);
      result = result * 37 + (packageInfo != null ? packageInfo.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  /**
   * Setters assign public fields and return this for chaining. build() does not clear them, so one
   * builder can produce several messages that share its current values.
   */
  public static final class Builder extends com.squareup.wire.Message.Builder<ViewLogInfo> {

    public String url;

    public String module;

    public ViewInfo viewPackage;

    public String url_normalize;

    public NormalInfo extras;

    public ReferInfo referPackage;

    public FromInfo fromPackage;

    public PackageInfo packageInfo;

    public Builder() {
    }

    /**
     * Copies references to the source's nested messages instead of duplicating them, so the new
     * builder and the source share those instances.
     */
    public Builder(ViewLogInfo message) {
      super(message);
      if (message == null) return;
      this.url = message.url;
      this.module = message.module;
      this.viewPackage = message.viewPackage;
      this.url_normalize = message.url_normalize;
      this.extras = message.extras;
      this.referPackage = message.referPackage;
      this.fromPackage = message.fromPackage;
      this.packageInfo = message.packageInfo;
    }

    public final Builder url(String url) {
      this.url = url;
      return this;
    }

    public final Builder module(String module) {
      this.module = module;
      return this;
    }

    public final Builder viewPackage(ViewInfo viewPackage) {
      this.viewPackage = viewPackage;
      return this;
    }

    public final Builder url_normalize(String url_normalize) {
      this.url_normalize = url_normalize;
      return this;
    }

    public final Builder extras(NormalInfo extras) {
      this.extras = extras;
      return this;
    }

    public final Builder referPackage(ReferInfo referPackage) {
      this.referPackage = referPackage;
      return this;
    }

    public final Builder fromPackage(FromInfo fromPackage) {
      this.fromPackage = fromPackage;
      return this;
    }

    public final Builder packageInfo(PackageInfo packageInfo) {
      this.packageInfo = packageInfo;
      return this;
    }

    @Override public final ViewLogInfo build() {
      return new ViewLogInfo(this);
    }
  }
}
