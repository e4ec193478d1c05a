package app.sonic;

/**
 * Single-method interface that supplies one int on request.
 */
public interface ValueProvider extends com.squareup.wire.ProtoEnum {
    int getValue();
}
