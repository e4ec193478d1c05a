package app.sonic;

import java.util.Comparator;

final class ByteArrayLengthComparator implements Comparator {
    ByteArrayLengthComparator() {
    }

    /**
     * Orders byte arrays by length only, shortest first. Lengths are non-negative, so the
     * subtraction cannot overflow.
     */
    private static int compare(byte[] o, byte[] other) {
        return o.length - other.length;
    }

    @Override
    public final int compare(Object object, Object other) {
        return compare((byte[]) object, (byte[]) other);
    }
}
