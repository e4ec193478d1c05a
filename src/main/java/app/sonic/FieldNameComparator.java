/*
 * Orders reflected fields by name with String.compareTo, so the order is case-sensitive and
 * lexicographic.
 */
package app.sonic;

import java.lang.reflect.Field;
import java.util.Comparator;

final class FieldNameComparator implements Comparator<Field> {
    @Override public final int compare(Field field1, Field field2) {
        return field1.getName().compareTo(field2.getName());
    }
}
