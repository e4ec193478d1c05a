package app.sonic;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

final class Base64Encoder
{

  private static final Charset UTF8 = Charset.forName("UTF-8");

  public static String encode(byte[] data)
  {
    // Four output chars per started 3-byte group, e.g. 5 bytes give 4*1 + 4 = 8 chars. A null
    // array throws here; an empty one yields "".
    EncoderState state = new EncoderState(
        new byte[4 * (data.length / 3)
            + ((data.length % 3) > 0 ? 4 : 0)]);
    byte[] alphabet = EncoderState.ALPHABET;
    int size         = data.length;
    int chars        = 0;
    // -1 means no pending group; a packed group is always 0..0xFFFFFF, so it never equals -1.
    int carry        = -1;
    int offset       = 0;
    int pos          = 0;
    int compositeLen = size + offset;

    byte[] output    = state.output;
    byte[] input     = data;
    byte[] tail      = state.tail;

    // handle data left over from the previous encode() call
    switch (state.tailLength) {
    case 2:
      // 2 bytes out from last call. 1 byte comes from the start
      // of the input. If the input is empty then leave it unhandled
      // for the next call. Otherwise, we have 3 bytes to work with
      if (compositeLen > 0) {
        // Joins the held bytes with the first input byte into one 24-bit group.
        int b = (tail[0] & 0xFF) << 16
            | (tail[1] & 0xFF) << 8
            | (input[offset] & 0xFF);

        carry = b;
        offset += 1;
        state.tailLength = 0;
      }
      break;
    case 1:
      // 1 byte out from last call. 2 bytes come from the start
      // of the input. If we only have 1 byte then leave it unhandled
      // for the next call. Otherwise, we have 3 bytes to work with
      if (compositeLen > 1) {
        // Joins the held byte with the first two input bytes into one 24-bit group.
        int b = (tail[0] & 0xFF) << 16
            | (input[offset] & 0xFF) << 8
            | (input[offset + 1] & 0xFF);

        carry = b;
        offset += 2;

        state.tailLength = 0;
      }
      break;
    case 0:
      break;
    default:
      throw new AssertionError("tailLen = "
          + state.tailLength);
    }

    if (carry != -1) {
      output[pos++] = alphabet[carry >> 18 & 0x3F];
      output[pos++] = alphabet[carry >> 12 & 0x3F];
      output[pos++] = alphabet[carry >>  6 & 0x3F];
      output[pos++] = alphabet[carry       & 0x3F];
    }

    while (offset + 3 <= compositeLen) {

      // The & 0xFF stops negative bytes from sign-extending into the higher bits of the 24-bit
      // group.
      chars = (input[offset] & 0xFF) << 16
          | (input[offset + 1] & 0xFF) << 8
          | (input[offset + 2] & 0xFF);

      // split the 3 bytes in 4 6-bit numbers.
      output[pos++] = alphabet[chars >> 18 & 0x3F];
      output[pos++] = alphabet[chars >> 12 & 0x3F];
      output[pos++] = alphabet[chars >>  6 & 0x3F];
      output[pos++] = alphabet[chars       & 0x3F];

      offset += 3;
    }

    // One byte left over: shifting it left 4 gives 12 bits, two chars plus "==". For example, 0x4D
    // ('M') becomes "TQ==".
    if ((offset - state.tailLength) == (size - 1)) {

      int b;
      if (state.tailLength > 0) {
        b = (tail[0] & 0xFF) << 4;
        state.tailLength -= 1;
      } else {
        b = (input[offset++] & 0xFF) << 4;
      }
      output[pos++] = alphabet[b >> 6 & 0x3F];
      output[pos++] = alphabet[b      & 0x3F];

      output[pos++] = '=';
      output[pos++] = '=';

    } else if ((offset - state.tailLength) == (size - 2)) {

      // Two bytes left over: 16 bits shifted left 2 give 18 bits, three chars plus one "=".
      int b1;
      int b2;
      int used = 0;

      if (state.tailLength > 1) {
        b1 = (tail[used++] & 0xFF);
      } else {
        b1 = (input[offset++] & 0xFF);
      }

      if (state.tailLength > 0) {
        b2 = (tail[used++] & 0xFF);
      } else {
        b2 = (input[offset++] & 0xFF);
      }
      state.tailLength -= used;

      chars = (b1 << 10)
           | (b2 << 2);

      output[pos++] = alphabet[chars >> 12 & 0x3F];
      output[pos++] = alphabet[chars >> 6 & 0x3F];
      output[pos++] = alphabet[chars      & 0x3F];

      output[pos++] = '=';
    }
        
    try {
      // The output holds only alphabet chars and '=', which are ASCII, so each byte maps to one
      // char under either decoding.
      return new String(state.output, "UTF-8");
    } catch (UnsupportedEncodingException e) {
      return new String(state.output);
    }
  }
  /*
   *  State for an ongoing encoding operation
   */
  static final class EncoderState {


    /**
     * Standard alphabet ending in '+' and '/', not the URL-safe one.
     */
    static final byte[] ALPHABET = new byte[] {
      'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J',
      'K', 'L', 'M', 'N', 'O', 'P', 'Q', 'R', 'S', 'T',
      'U', 'V', 'W', 'X', 'Y', 'Z',
      'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'i', 'j',
      'k', 'l', 'm', 'n', 'o', 'p', 'q', 'r', 's', 't',
      'u', 'v', 'w', 'x', 'y', 'z',
      '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
      '+', '/'
    };

    final byte[] output;
    /**
     * Holds at most 2 bytes that did not yet fill a 3-byte group; tailLength says how many are
     * valid.
     */
    final byte[] tail;

    int tailLength;

    public EncoderState(byte[] output) {
      this.output = output;
      this.tail   = new byte[2];
      this.tailLength  =  0;
    }
  }
}
