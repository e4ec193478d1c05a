package app.sonic;

import java.util.Arrays;
import java.util.Comparator;

public final class EnumTagLookup<E extends ValueProvider> {
    private static final Comparator<ValueProvider> VALUE_ORDER = new EnumValueComparator();
    private final Class<E> enumClass;
    private final E[] constants;
    private final boolean contiguous;
    private final int[] values;

    EnumTagLookup(Class<E> cls) {
        enumClass = cls;
        constants = cls.getEnumConstants();
        // Both lookups need the constants sorted by value: index i-1 when contiguous, binarySearch
        // otherwise.
        Arrays.sort(constants, VALUE_ORDER);
        int length = this.constants.length;
        // Values 1..length allow direct indexing instead of a binary search
        if (constants[0].getValue() == 1 && constants[length - 1].getValue() == length) {
            contiguous = true;
            values = null;
            return;
        }
        contiguous = false;
        values = new int[length];
        for (int i = 0; i < length; i++) {
            values[i] = constants[i].getValue();
        }
    }

    public static int tagOf(ValueProvider valueProvideable) {
        return valueProvideable.getValue();
    }

    public final E fromTag(int i) {
        // An unknown tag yields a negative or out-of-range index. The catch rethrows it as
        // IllegalArgumentException.
        int binarySearch = contiguous ? i - 1 : Arrays.binarySearch(values, i);
        try {
            return constants[binarySearch];
        } catch (IndexOutOfBoundsException indexOutOfBoundsException) {
            throw new IllegalArgumentException("Unknown enum tag " + i + " for " + enumClass.getCanonicalName());
        }
    }
}
