package app.sonic;

/**
 * Passes strings straight to TextDecoder.decode for the StringDecoder interface.
 */
public final class StringTransformer implements StringDecoderFactory.StringDecoder {
    StringTransformer() {}

    @Override
    public final String decode(String s) {
        return TextDecoder.decode(s);
    }
}
