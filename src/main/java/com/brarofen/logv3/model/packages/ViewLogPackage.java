/*
 * Defines an immutable protocol-buffer message that records one logged interaction with a view. It
 * holds the element kind, the action, module and name strings, an optional 64-bit value, a nested
 * position record and a nested URL record. Instances are made only through the nested Builder,
 * whose public fields the private constructor copies one for one. IndexPackage uses the same
 * builder-then-build pattern. Each ProtoField tag fixes a field's number in the encoded form, and
 * the two enums supply the numbers written for element and action.
 */
package com.brarofen.logv3.model.packages;

import com.squareup.wire.Message;

import com.squareup.wire.ProtoField;
import com.squareup.wire.ProtoEnum;

public final class ViewLogPackage extends Message {

  /**
   * Neither the builder nor the constructor applies these fallback values, so a field left unset
   * stays null in the built message.
   */
  public static final Element DEFAULT_ELEMENT = Element.BUTTON;
  public static final Action DEFAULT_ACTION = Action.REDIRECT;
  public static final String DEFAULT_MODULE = "";
  public static final String DEFAULT_NAME = "";
  public static final Long DEFAULT_VALUE = 0L;

  /**
   * Tags are the field numbers in the encoded form, so changing or reusing one breaks decoding of
   * data already recorded.
   */
  @ProtoField(tag = 1)
  public final UrlPackage url_package;

  @ProtoField(tag = 2, type = Datatype.ENUM)
  public final Element element;

  @ProtoField(tag = 3, type = Datatype.ENUM)
  public final Action action;

  @ProtoField(tag = 4, type = Datatype.STRING)
  public final String module;

  @ProtoField(tag = 5)
  public final IndexPackage index;

  @ProtoField(tag = 6, type = Datatype.STRING)
  public final String name;

  @ProtoField(tag = 7, type = Datatype.INT64)
  public final Long value;

  /**
   * Values are taken by reference, so the nested url_package and index objects are shared with the
   * builder rather than copied.
   */
  private ViewLogPackage(Builder builder) {
    super(builder);
    this.url_package = builder.url_package;
    this.element = builder.element;
    this.action = builder.action;
    this.module = builder.module;
    this.index = builder.index;
    this.name = builder.name;
    this.value = builder.value;
  }

  @Override
  public final boolean equals(Object other) {
    // Two messages are equal only when all seven fields match, each pair compared through the
    // inherited two-argument equals helper.
    if (other == this) return true;
    if (!(other instanceof ViewLogPackage)) return false;
    ViewLogPackage o = (ViewLogPackage) other;
    return equals(url_package, o.url_package)
        && equals(element, o.element)
        && equals(action, o.action)
        && equals(module, o.module)
        && equals(index, o.index)
        && equals(name, o.name)
        && equals(value, o.value);
  }

  @Override
  public final int hashCode() {
    // The hash is cached in the inherited hashCode field, and zero means not yet computed, so a
    // message whose real hash is zero recomputes it on every call.
    int result = hashCode;
    if (result == 0) {
      // A null field counts as 0, and each step multiplies by 37 before adding the next field.
      // With only element and action set, the result is element's hash times 37^5 plus action's
      // hash times 37^4.
      result = url_package != null ? url_package.hashCode() : 0;
      result = result * 37 + (element != null ? element.hashCode() : 0);
      result = result * 37 + (action != null ? action.hashCode() : 0);
      result = result * 37 + (module != null ? module.hashCode() : 0);
      result = result * 37 + (index != null ? index.hashCode() : 0);
      result = result * 37 + (name != null ? name.hashCode() : 0);
      result = result * 37 + (value != null ? value.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  /**
   * The wire carries getValue, which runs from 1 to 21 with no zero entry, so the numbers must
   * stay fixed even if constants are reordered.
   */
  public static enum Element implements ProtoEnum {
    BUTTON(1),
    TAB(2),
    INPUT_BOX(3),
    TEXT_LINK(4),
    CARD(5),
    SPINNER(6),
    MENU_ITEM(7),
    LIST_ITEM(8),
    LABEL(9),
    PROGRESS(10),
    BACK(11),
    HEADER(12),
    SUB_ACTION(13),
    POPUP_BUTTON(14),
    PAGE(15),
    ICON(16),
    SLIDE(17),
    PICTURE(18),
    SUB_TAB(19),
    FOOTER(20),
    COVER(21);

    private final int value;

    private Element(int value) {
      this.value = value;
    }

    @Override
    public final int getValue() {
      return value;
    }
  }

  /**
   * The numbers run from 1 to 44 in declaration order, and as with Element, the encoded number
   * comes from getValue, not from the ordinal.
   */
  public static enum Action implements ProtoEnum {
    REDIRECT(1),
    EXPAND(2),
    SEARCH(3),
    CLEAR_SEARCH_HISTORY(4),
    POPUP(5),
    SUBSCRIBE(6),
    UNSUBSCRIBE(7),
    DOWNLOAD_ALL(8),
    UPGRADE_ALL(9),
    OPEN_URL(10),
    PAUSE(11),
    RESUME(12),
    REMOVE(13),
    SET_WALLPAPER(14),
    RETRY(15),
    SHARE(16),
    INFORMATION(17),
    ZOOM(18),
    CLEAR(19),
    FOCUS(20),
    DRAG(21),
    SET(22),
    OPEN(23),
    DOWNLOAD(24),
    CLOSE(25),
    SELECT(26),
    UNSELECT(27),
    REFRESH(28),
    ADD_APP(29),
    REMOVE_APP(30),
    MARK_FAVORITE(31),
    UNMARK_FAVORITE(32),
    TOGGLE(33),
    WIPE(34),
    PLAY(35),
    CHECK_UPGRADE(36),
    SUBMIT(37),
    RATE(38),
    ENTER(39),
    OPEN_IN_BROWSER(40),
    OPEN_IN_APP(41),
    OPEN_APPS(42),
    CLOSE_APPS(43),
    CLOSE_DETAIL(44);

    private final int value;

    private Action(int value) {
      this.value = value;
    }

    @Override
    public final int getValue() {
      return value;
    }
  }

  /**
   * Position record with an optional main index and sub index, both 32-bit. For index 1 and
   * sub_index 2, hashCode gives 1 * 37 + 2 = 39.
   */
  public static final class IndexPackage extends Message {

    public static final Integer DEFAULT_INDEX = 0;
    public static final Integer DEFAULT_SUB_INDEX = 0;

    @ProtoField(tag = 1, type = Datatype.INT32)
    public final Integer index;

    @ProtoField(tag = 2, type = Datatype.INT32)
    public final Integer sub_index;

    private IndexPackage(Builder builder) {
      super(builder);
      this.index = builder.index;
      this.sub_index = builder.sub_index;
    }

    @Override
    public final boolean equals(Object other) {
      if (other == this) return true;
      if (!(other instanceof IndexPackage)) return false;
      IndexPackage o = (IndexPackage) other;
      return equals(index, o.index)
          && equals(sub_index, o.sub_index);
    }

    @Override
    public final int hashCode() {
      int result = hashCode;
      if (result == 0) {
        result = index != null ? index.hashCode() : 0;
        result = result * 37 + (sub_index != null ? sub_index.hashCode() : 0);
        hashCode = result;
      }
      return result;
    }

    public static final class Builder extends Message.Builder<IndexPackage> {

      public Integer index;
      public Integer sub_index;

      public Builder() {
      }

      /**
       * A null source leaves both fields unset instead of failing, after super has been given the
       * same null.
       */
      public Builder(IndexPackage index_package) {
        super(index_package);
        if (index_package == null) {
          return;
        }
        this.index = index_package.index;
        this.sub_index = index_package.sub_index;
      }

      public final Builder index(Integer index) {
        this.index = index;
        return this;
      }

      public final Builder sub_index(Integer sub_index) {
        this.sub_index = sub_index;
        return this;
      }

      @Override
      public final IndexPackage build() {
        return new IndexPackage(this);
      }
    }
  }

  /**
   * Setters return this for chaining and store values unchecked, so passing null clears a field
   * and build works with any subset set.
   */
  public static final class Builder extends Message.Builder<ViewLogPackage> {

    public UrlPackage url_package;
    public Element element;
    public Action action;
    public String module;
    public IndexPackage index;
    public String name;
    public Long value;

    public Builder() {
    }

    /**
     * Starts from an existing message and shares its nested objects. Passing null gives an empty
     * builder.
     */
    public Builder(ViewLogPackage view_log_package) {
      super(view_log_package);
      if (view_log_package == null) {
        return;
      }
      this.url_package = view_log_package.url_package;
      this.element = view_log_package.element;
      this.action = view_log_package.action;
      this.module = view_log_package.module;
      this.index = view_log_package.index;
      this.name = view_log_package.name;
      this.value = view_log_package.value;
    }

    public final Builder url_package(UrlPackage url_package) {
      this.url_package = url_package;
      return this;
    }

    public final Builder element(Element element) {
      this.element = element;
      return this;
    }

    public final Builder action(Action action) {
      this.action = action;
      return this;
    }

    public final Builder module(String module) {
      this.module = module;
      return this;
    }

    public final Builder index(IndexPackage index) {
      this.index = index;
      return this;
    }

    public final Builder name(String name) {
      this.name = name;
      return this;
    }

    public final Builder value(Long value) {
      this.value = value;
      return this;
    }

    /**
     * Each call creates a new message from the current fields, so one builder can produce several
     * messages.
     */
    @Override
    public final ViewLogPackage build() {
      return new ViewLogPackage(this);
    }
  }
}
