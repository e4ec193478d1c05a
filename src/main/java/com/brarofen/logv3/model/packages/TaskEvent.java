/*
 * Records one asynchronous task event as a Wire protobuf message: an identity number, status,
 * result, action, error and result text, an affected count and a nested ViewLogPackage. Values are
 * set on the nested Builder, either fresh or copied from an existing event, and build() copies
 * them into the final fields of a new TaskEvent. The three nested enums give each constant a fixed
 * wire number through getValue, and equals and hashCode cover all eight fields.
 */
package com.brarofen.logv3.model.packages;

import com.squareup.wire.Message;

import com.squareup.wire.ProtoEnum;
import com.squareup.wire.ProtoField;

/**
 * 异步任务触发事件
 */
public final class TaskEvent extends Message {

  public static final String DEFAULT_ERROR_DETAIL = "";
  public static final String DEFAULT_RESULT_INFO = "";
  /**
   * 唯一标识
   */
  public static final Integer DEFAULT_IDENTITY = 0;
  /**
   * 任务状态
   */
  public static final Status DEFAULT_STATUS = Status.START;
  /**
   * 任务结果（SUCCESS/FAIL/CANCEL）
   */
  public static final Result DEFAULT_RESULT = Result.SUCCESS;
  /**
   * 任务 Action（根据 Action 内容区分）
   */
  public static final Action DEFAULT_ACTION = Action.DOWNLOAD;

  /**
   * Like the other DEFAULT_ constants, this is not applied by the builder or the constructor, so
   * fields left unset on the Builder are null in the built event.
   */
  public static final Long DEFAULT_EFFECT_NUM = 0L;

  /**
   * Tag numbers identify each field in the encoded form, so renumbering one makes previously
   * encoded events decode into a different field.
   */
  @ProtoField(tag = 1, type = Message.Datatype.INT32)
  public final Integer identity;

  @ProtoField(tag = 2, type = Message.Datatype.ENUM)
  public final Status status;

  @ProtoField(tag = 3, type = Message.Datatype.ENUM)
  public final Result result;

  /**
   * 任务类型（根据 Action 内容区分）
   */
  @ProtoField(tag = 4, type = Message.Datatype.ENUM)
  public final Action action;

  @ProtoField(tag = 5, type = Message.Datatype.STRING)
  public final String error_detail;

  /**
   * 任务对应的 view_log 事件
   */
  @ProtoField(tag = 6)
  public final ViewLogPackage view_log_package;

  /**
   * 结果信息
   */
  @ProtoField(tag = 7, type = Message.Datatype.STRING)
  public final String result_info;

  /**
   * 影响数目
   */
  @ProtoField(tag = 8, type = Message.Datatype.INT64)
  public final Long effect_num;

  /**
   * Copies the builder's fields as they are, with no null checks or defaults, so reassigning a
   * Builder field later does not affect this event.
   */
  private TaskEvent(Builder builder) {
    super(builder);
    this.identity = builder.identity;
    this.status = builder.status;
    this.result = builder.result;
    this.action = builder.action;
    this.error_detail = builder.error_detail;
    this.view_log_package = builder.view_log_package;
    this.result_info = builder.result_info;
    this.effect_num = builder.effect_num;
  }

  @Override
  public final boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof TaskEvent)) return false;
    TaskEvent other = (TaskEvent) o;
    // Two events are equal when all eight fields match, each pair compared by the inherited
    // null-safe equals helper; view_log_package is compared through its own equals.
    return equals(identity, other.identity)
        && equals(status, other.status)
        && equals(result, other.result)
        && equals(action, other.action)
        && equals(error_detail, other.error_detail)
        && equals(view_log_package, other.view_log_package)
        && equals(result_info, other.result_info)
        && equals(effect_num, other.effect_num);
  }

  @Override
  public final int hashCode() {
    // The computed hash is stored in the inherited hashCode field and reused. Zero means not yet
    // computed, so an event whose hash really is 0 is recomputed on each call.
    int result = hashCode;
    if (result == 0) {
      // Fields fold in declaration order with a multiplier of 37. For example, identity 2 with
      // status null gives 2 * 37 + 0 = 74 after the second step.
      result = identity != null ? identity.hashCode() : 0;
      result = result * 37 + (status != null ? status.hashCode() : 0);
      // The local variable named result shadows the field of the same name, which is why the field
      // is read as this.result here.
      result = result * 37 + (this.result != null ? this.result.hashCode() : 0);
      result = result * 37 + (action != null ? action.hashCode() : 0);
      result = result * 37 + (error_detail != null ? error_detail.hashCode() : 0);
      result = result * 37 + (view_log_package != null ? view_log_package.hashCode() : 0);
      result = result * 37 + (result_info != null ? result_info.hashCode() : 0);
      result = result * 37 + (effect_num != null ? effect_num.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  /**
   * Wire numbers run from 0 to 37 and no constant uses 17. getValue returns the wire number, not
   * the ordinal, so from CONNECTION_SCAN_ADB onward the two differ by one: its ordinal is 17 and
   * its value is 18.
   */
  public enum Action implements ProtoEnum {
    DOWNLOAD(0),
    CONNECT(1),
    PAY(2),
    TRANSFER(3),
    PLAY(4),
    READ(5),
    OPEN(6),
    SEARCH(7),
    LOGIN_IN(8),
    SIGN_UP(9),
    CLEAR(10),
    UPGRADE(11),
    SYNC(12),
    SHARE(13),
    SELF_UPGRADE(14),
    ORDER(15),
    UPDATE_DEVICE_STATUS(16),
    CONNECTION_SCAN_ADB(18),
    CONNECTION_GET_DEVICE_INFO(19),
    CONNECTION_DOWNLOAD_DRIVER(20),
    CONNECTION_INSTALL_DRIVER(21),

    /**
     * 检查连通性接口
     */
    CONNECTION_ADB_IS_ONLINE(22),
    CONNECTION_GET_UDID(23),
    CONNECTION_CHECK_PROXY(24),
    CONNECTION_INSTALL_PROXY(25),
    CONNECTION_UPGRADE_PROXY(26),
    CONNECTION_FORWARD(27),
    SET_AS_WALLPAPER(28),
    CONNECTION_OPEN_DEBUG_VIEW(29),
    INSTALL(30),
    UNINSTALL(31),
    BACKGROUND_DOWNLOAD(32),
    PUSH(33),
    PREFETCH_BOX(34),
    PREFETCH_VIDEO(35),
    MATCH_APPS(36),
    VIEW_EVENT(37);

    private final int value;

    private Action(int value) {
      this.value = value;
    }

    /**
     * Return the numeric value of this enum constant.
     */
    @Override
    public final int getValue() {
      return value;
    }
  }

  /**
   * Values 0 to 2 follow declaration order, so getValue and the ordinal agree; SUCCESS, value 0,
   * is the constant DEFAULT_RESULT refers to.
   */
  public enum Result implements ProtoEnum {
    SUCCESS(0),
    FAIL(1),
    CANCEL(2);

    private final int value;

    private Result(int value) {
      this.value = value;
    }

    /**
     * Return the numeric value of this enum constant.
     */
    @Override
    public final int getValue() {
      return value;
    }
  }

  /**
   * Values 0 to 6 follow declaration order; START, value 0, is the constant DEFAULT_STATUS refers
   * to.
   */
  public enum Status implements ProtoEnum {
    START(0),
    RETRY(1),
    END(2),
    /**
     * 暂停
     */
    PAUSE(3),
    READY(4),
    /**
     * 排队等待中的异步任务状态
     */
    PENDING(5),
    /**
     * 被触发的异步任务状态
     */
    TRIGGER(6);

    private final int value;

    private Status(int value) {
      this.value = value;
    }

    /**
     * Return the numeric value of this enum constant.
     */
    @Override
    public final int getValue() {
      return value;
    }
  }

  /**
   * Fields can be set directly or through the chained setters, each of which assigns one field and
   * returns this builder; no setter checks its argument.
   */
  public static final class Builder extends Message.Builder<TaskEvent> {

    public Integer identity;
    public Status status;
    public Result result;
    public Action action;
    public String error_detail;
    public ViewLogPackage view_log_package;
    public String result_info;
    public Long effect_num;

    public Builder() {
    }

    /**
     * With a null message only the base builder is initialised and every field stays null.
     * Otherwise each of the eight fields is copied by reference, so the copy shares
     * view_log_package with the source event.
     */
    public Builder(TaskEvent message) {
      super(message);
      if (message == null) return;
      this.identity = message.identity;
      this.status = message.status;
      this.result = message.result;
      this.action = message.action;
      this.error_detail = message.error_detail;
      this.view_log_package = message.view_log_package;
      this.result_info = message.result_info;
      this.effect_num = message.effect_num;
    }

    /**
     * 唯一标识
     */
    public final Builder identity(Integer identity) {
      this.identity = identity;
      return this;
    }

    /**
     * 任务状态
     */
    public final Builder status(Status status) {
      this.status = status;
      return this;
    }

    public final Builder result(Result result) {
      this.result = result;
      return this;
    }

    /**
     * 任务类型（根据 Action 内容区分）
     */
    public final Builder action(Action action) {
      this.action = action;
      return this;
    }

    public final Builder error_detail(String error_detail) {
      this.error_detail = error_detail;
      return this;
    }

    /**
     * 任务对应的 view_log 事件
     */
    public final Builder view_log_package(ViewLogPackage view_log_package) {
      this.view_log_package = view_log_package;
      return this;
    }

    public final Builder result_info(String result_info) {
      this.result_info = result_info;
      return this;
    }

    public final Builder effect_num(Long effect_num) {
      this.effect_num = effect_num;
      return this;
    }

    @Override
    public final TaskEvent build() {
      return new TaskEvent(this);
    }
  }

}
