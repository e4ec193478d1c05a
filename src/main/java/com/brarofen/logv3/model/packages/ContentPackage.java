/*
 * Defines an immutable Wire protobuf message that describes one content item by identifier, title,
 * type, subtype and free flag. Callers fill a mutable Builder and call build(), which copies the
 * builder's fields into the final fields. A Builder can also be seeded from an existing message to
 * derive an altered copy. Equality compares all five fields, and the hash is computed lazily and
 * cached in the inherited hashCode field.
 */
package com.brarofen.logv3.model.packages;

import com.squareup.wire.Message;

import com.squareup.wire.ProtoEnum;
import com.squareup.wire.ProtoField;

public final class ContentPackage extends Message {

  /**
   * The constructor copies builder fields as they are, so a field left unset stays null rather
   * than taking these defaults.
   */
  public static final String DEFAULT_IDENTITY = "";
  public static final String DEFAULT_TITLE = "";
  public static final Type DEFAULT_TYPE = Type.APP;
  public static final String DEFAULT_SUB_TYPE = "";
  public static final Boolean DEFAULT_IS_FREE = false;

  /**
   * 内容标识符
   */
  @ProtoField(tag = 1, type = Message.Datatype.STRING)
  public final String identity;

  /**
   * 内容标题
   */
  @ProtoField(tag = 2, type = Message.Datatype.STRING)
  public final String title;

  /**
   * 内容类型
   */
  @ProtoField(tag = 3, type = Message.Datatype.ENUM)
  public final Type type;

  /**
   * 内容子类型
   */
  @ProtoField(tag = 4, type = Message.Datatype.STRING)
  public final String sub_type;

  /**
   * 是否免费内容
   */
  @ProtoField(tag = 5, type = Message.Datatype.BOOL)
  public final Boolean is_free;

  /**
   * Private, so instances come only from Builder.build().
   */
  private ContentPackage(Builder builder) {
    super(builder);
    this.identity = builder.identity;
    this.title = builder.title;
    this.type = builder.type;
    this.sub_type = builder.sub_type;
    this.is_free = builder.is_free;
  }

  @Override
  public final boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof ContentPackage)) return false;
    ContentPackage o = (ContentPackage)other;
    // Any difference in one of the five fields makes the messages unequal.
    return equals(identity, o.identity)
        && equals(title, o.title)
        && equals(type, o.type)
        && equals(sub_type, o.sub_type)
        && equals(is_free, o.is_free);
  }

  @Override
  public final int hashCode() {
    // A value of 0 means not yet computed. When all fields are null the hash is 0, so it is
    // recomputed on each call with the same result.
    int result = hashCode;
    if (result == 0) {
      result = identity != null ? identity.hashCode() : 0;
      // Each step multiplies by 37 before adding, so swapping two field values generally changes
      // the hash.
      result = result * 37 + (title != null ? title.hashCode() : 0);
      result = result * 37 + (type != null ? type.hashCode() : 0);
      result = result * 37 + (sub_type != null ? sub_type.hashCode() : 0);
      result = result * 37 + (is_free != null ? is_free.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  /**
   * 内容类型
   */
  public enum Type implements ProtoEnum {
    /**
     * app
     */
    APP(0),

    /**
     * 视频
     */
    VIDEO(1),

    /**
     * 电子书
     */
    EBOOK(2),

    /**
     * 游戏
     */
    GAME(3),

    /**
     * 壁纸
     */
    WALLPAPER(4),

    /**
     * 人物
     */
    PERSON(5),

    /**
     * 音乐
     */
    MUSIC_SONG(6),

    /**
     * 音乐专辑
     */
    MUSIC_ALBUM(7),

    /**
     * 音乐播放列表
     */
    MUSIC_PLAY_LIST(8),

    /**
     * 音乐排行榜
     */
    MUSIC_RANKING_LIST(9),

    /**
     * 音乐期刊
     */
    MUSIC_RANK_ISSUE(10),

    /**
     * 歌手
     */
    SINGER(11),

    IAS(12),

    /**
     * The lone semicolon ends the constant list before the enum's members.
     */
    ;

    private final int value;

    private Type(int value) {
      this.value = value;
    }

    /**
     * Return the constant's value.
     */
    @Override
    public final int getValue() {
      // This is the integer written on the wire, for example VIDEO gives 1 and IAS gives 12.
      return value;
    }
  }

  public static final class Builder extends Message.Builder<ContentPackage> {

    public String identity;
    public String title;
    public Type type;
    public String sub_type;
    public Boolean is_free;

    public Builder() {
    }

    /**
     * A null message leaves every field unset, the same as the no-argument constructor.
     */
    public Builder(ContentPackage message) {
      super(message);
      if (message == null) {
        return;
      }
      this.identity = message.identity;
      this.title = message.title;
      this.type = message.type;
      this.sub_type = message.sub_type;
      this.is_free = message.is_free;
    }

    /**
     * 内容标识符
     */
    public final Builder identity(String identity) {
      // Each setter returns this, so calls can be chained before build().
      this.identity = identity;
      return this;
    }

    /**
     * 内容标题
     */
    public final Builder title(String title) {
      this.title = title;
      return this;
    }

    /**
     * 内容类型
     */
    public final Builder type(Type type) {
      this.type = type;
      return this;
    }

    /**
     * 内容子类型
     */
    public final Builder sub_type(String sub_type) {
      this.sub_type = sub_type;
      return this;
    }

    /**
     * 是否免费内容
     */
    public final Builder is_free(Boolean is_free) {
      this.is_free = is_free;
      return this;
    }

    @Override
    public final ContentPackage build() {
      // Later changes to the builder do not affect the message returned here.
      return new ContentPackage(this);
    }
  }
}
