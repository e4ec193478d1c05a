package app.sonic;

import com.google.gson.annotations.SerializedName;

public class Md5State {
    // 64-byte block buffer.
    public byte buffer[];

    // Saved as "count", the name DownloadDao expects when it reads a state back.
    @SerializedName("count")
    public long bitCount;

    // the four-word chaining variables
    public int state[];

    /**
     * A new state starts with a zero bit count and these fixed chaining values.
     */
    public Md5State() {
        bitCount = 0;

        buffer = new byte[64];
        state = new int[4];
        state[0] = 0x67452301;
        state[1] = 0xEFCDAB89;
        state[2] = 0x98BADCFE;
        state[3] = 0x10325476;
    }

    /**
     * Buffer and state are copied element by element, so the copy never shares arrays with the
     * source.
     */
    public Md5State(Md5State md5State) {
        this();
        for (int i = 0; i < buffer.length; i++) {
            buffer[i] = md5State.buffer[i];
        }
        for (int i = 0; i < state.length; i++) {
            state[i] = md5State.state[i];
        }
        bitCount = md5State.bitCount;
    }
}
