/*
 * Immutable Wire protobuf message describing a UI element kind, an action and a name, with the
 * kind and action drawn from two nested enums. Instances are made through the nested Builder: set
 * its fields, call build(), then read the final fields. equals and a cached hashCode cover all
 * three fields.
 */
package com.brarofen.sonic.log.model.packages;

import com.squareup.wire.Message;

import com.squareup.wire.ProtoField;
import com.squareup.wire.ProtoEnum;

public final class ViewInfo extends Message {

  /**
   * Both enum defaults are the constants numbered 1.
   */
  public static final Element DEFAULT_ELEMENT = Element.BUTTON;
  public static final Action DEFAULT_ACTION = Action.REDIRECT;
  public static final String DEFAULT_NAME = "";

  @ProtoField(tag = 1, type = Message.Datatype.ENUM)
  public final Element element;

  @ProtoField(tag = 2, type = Message.Datatype.ENUM)
  public final Action action;

  @ProtoField(tag = 3, type = Message.Datatype.STRING)
  public final String name;

  /**
   * Encoding uses getValue(), not ordinal(), so constants can be reordered or inserted as long as
   * each keeps its number.
   */
  public enum Element implements ProtoEnum {

    BUTTON(1),
    TAB(2),
    INPUT(3),
    SPINNER(4),
    MENU_ITEM(5),
    LIST_ITEM(6),
    TEXT_LINK(7),
    CARD(8),
    LABEL(9),
    PROGRESS(10),
    BACK(11),
    HEADER(12),
    SUB_ACTION(13),
    POPUP_BUTTON(14),
    PAGE(15),
    ICON(16),
    SLIDE(17),
    PICTURE(18);

    private final int value;

    private Element(int value) {
      this.value = value;
    }

    @Override
    public final int getValue() {
      return this.value;
    }

  }

  public enum Action implements ProtoEnum {

    REDIRECT(1),
    EXPAND(2),
    SEARCH(3),
    CLEAR_SEARCH_HISTORY(4),
    POPUP(5),
    INSTALL(6),
    DOWNLOAD(7),
    UPGRADE(8),
    OPEN(9),
    UNINSTALL(10),
    PLAY(11),
    READ(12),
    SUBSCRIBE(13),
    UNSUBSCRIBE(14),
    DOWNLOAD_ALL(15),
    UPGRADE_ALL(16),
    OPEN_URL(17),
    PAUSE(18),
    RESUME(19),
    REMOVE(20),
    SET_WALLPAPER(21),
    RETRY(22),
    SHARE(23),
    INFORMATION(24),
    ZOOM(25),
    CLEAR(26),
    FOCUS(27),
    /**
     * Values jump from 27 to 1001, which is harmless because each constant carries an explicit
     * number instead of relying on its position.
     */
    LIGHT(1001),
    EXTERMINATE(1002);

    private final int value;

    private Action(int value) {
      this.value = value;
    }

    @Override
    public final int getValue() {
      return this.value;
    }

  }

  private ViewInfo(Builder builder) {
    super(builder);
    this.element = builder.element;
    this.action = builder.action;
    this.name = builder.name;
  }

  @Override
  public final boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof ViewInfo)) return false;
    ViewInfo o = (ViewInfo)other;
    // Enum fields compare by identity through the helper, which works because each enum constant
    // is a singleton.
    return equals(element, o.element)
        && equals(action, o.action)
        && equals(name, o.name);
  }

  @Override
  public final int hashCode() {
    int result = hashCode;
    if (result == 0) {
      // Enum hashCode is identity-based, so this cached hash can differ between runs of the
      // process. It suits in-memory maps but not persisting or comparing hashes across processes.
      result = element != null ? element.hashCode() : 0;
      result = result * 37 + (action != null ? action.hashCode() : 0);
      result = result * 37 + (name != null ? name.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  public static final class Builder extends Message.Builder<ViewInfo> {

    public Element element;
    public Action action;
    public String name;

    public Builder() {
      super();
    }

    public Builder(ViewInfo message) {
      super(message);
      // A null source leaves element, action and name null.
      if (message == null) return;
      this.element = message.element;
      this.action = message.action;
      this.name = message.name;
    }

    public final Builder element(Element element) {
      this.element = element;
      return this;
    }

    public final Builder action(Action action) {
      this.action = action;
      return this;
    }

    public final Builder name(String name) {
      this.name = name;
      return this;
    }

    @Override
    public final ViewInfo build() {
      return new ViewInfo(this);
    }
  }

}
