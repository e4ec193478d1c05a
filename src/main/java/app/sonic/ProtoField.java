/*
 * A field annotation, visible at runtime, that gives a Wire protobuf field its tag, with datatype
 * defaulting to MESSAGE and label to OPTIONAL.
 */
package app.sonic;

import com.squareup.wire.Message;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
public @interface ProtoField {
    Message.Datatype datatype() default Message.Datatype.MESSAGE;

    Message.Label label() default Message.Label.OPTIONAL;

    int tag();
}
