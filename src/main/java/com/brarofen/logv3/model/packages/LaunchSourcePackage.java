/*
 * Defines a Wire protobuf message that carries a launch source enum and a keyword string.
 * Instances are immutable and are built through the nested Builder, which can start empty or from
 * a copy of an existing message. Equality compares both fields. The hash is computed lazily and
 * stored in the inherited hashCode field. The Source enum supplies the integer wire value for
 * field 1.
 */
package com.brarofen.logv3.model.packages;

import com.squareup.wire.Message;

import com.squareup.wire.ProtoField;
import com.squareup.wire.ProtoEnum;

public final class LaunchSourcePackage extends com.squareup.wire.Message {

    public static final Source DEFAULT_SOURCE = Source.UNKNOWN;
    public static final String DEFAULT_KEYWORD = "";

    /**
     * Field tag 1 is encoded using the enum's getValue number, not its declaration order.
     */
    @ProtoField(tag = 1, type = Message.Datatype.ENUM)
    public final Source source;

    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public final String keyword;

    /**
     * Copies the builder's fields as they are, so a field never set stays null rather than taking
     * a DEFAULT_ constant.
     */
    private LaunchSourcePackage(Builder builder) {
        super(builder);
        this.source = builder.source;
        this.keyword = builder.keyword;
    }

    @Override
    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof LaunchSourcePackage)) {
            return false;
        }
        LaunchSourcePackage other = (LaunchSourcePackage) o;
        return equals(source, other.source)
                && equals(keyword, other.keyword);
    }

    @Override
    public final int hashCode() {
        // Zero means not yet computed, so a message whose hash works out to 0, such as one with
        // both fields null, recomputes it on every call.
        int result = hashCode;
        if (result == 0) {
            result = source != null ? source.hashCode() : 0;
            // Combines the two as sourceHash * 37 + keywordHash; for example, hashes 2 and 5 give
            // 79.
            result = result * 37 + (keyword != null ? keyword.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends com.squareup.wire.Message.Builder<LaunchSourcePackage> {

        public Source source;
        public String keyword;

        public Builder() {
        }

        public Builder(LaunchSourcePackage message) {
            super(message);
            // A null message leaves every field null, the same state as the no-argument
            // constructor.
            if (message == null) return;
            this.source = message.source;
            this.keyword = message.keyword;
        }

        public final Builder source(Source source) {
            this.source = source;
            return this;
        }

        public final Builder keyword(String keyword) {
            this.keyword = keyword;
            return this;
        }

        @Override
        public final LaunchSourcePackage build() {
            return new LaunchSourcePackage(this);
        }
    }

    public enum Source
            implements ProtoEnum {
        UNKNOWN(0),
        WELCOME(1),
        SHORTCUT(2),
        WIDGET(3),
        MARKET(4),
        START(5),
        NOTIFICATION_DOWNLOAD(6),
        NOTIFICATION_SELF_UPGRADE(7),
        NOTIFICATION_XIBAIBAI(8),
        NOTIFICATION_CLEAN(9),
        NOTIFICATION_PUSH(10),
        NOTIFICATION_PUSH_APP(11),
        NOTIFICATION_APP(12),
        NOTIFICATION_VIDEO(13),
        NOTIFICATION_EBOOK(14),
        NOTIFICATION_WALLPAPER(15),
        NOTIFICATION_FREE_TRAFFIC(16),
        NOTIFICATION_SYNC(17),
        GAME_LAUNCHER(18),
        NOTIFICATION_WALKMAN(19),
        FLOAT_WALKMAN(20),
        RECEIVER_HEADSET_PLUG(21),
        RECEIVER_BLUETOOTH_HEADSET_CONNECT(22);

        private final int value;

        private Source(int value) {
            this.value = value;
        }

        @Override
        public final int getValue() {
            return value;
        }
    }
}
