/*
 * Builds a LogReportBatchEvent with every field set, encodes it with Wire, parses the bytes back
 * and compares the two trees field by field. fill creates each message's nested Builder, sets
 * every public instance field from sample, which recurses into nested messages and list elements,
 * and builds the message. assertSameFields walks the original and the parsed copy in parallel and
 * names the dotted path of the first field that differs.
 */
package app.sonic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.brarofen.logv3.model.packages.LogReportBatchEvent;
import com.squareup.wire.Message;
import com.squareup.wire.Wire;

import org.junit.Test;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The v3 upload batch, filled in full with every message inside it, keeps every field through the
 * wire, as LogBatchExporter writes it and the log server reads it.
 */
public class LogMessageWireTest {

    private static List<Field> fields(Class<?> type) {
        List<Field> fields = new ArrayList<Field>();
        // getFields returns only public fields, inherited ones included; static constants are
        // skipped so only message data is set and compared.
        for (Field field : type.getFields()) {
            if (!Modifier.isStatic(field.getModifiers())) {
                fields.add(field);
            }
        }
        return fields;
    }

    /** A value for the field that differs from its type's default. */
    private static Object sample(Field field) throws Exception {
        Class<?> type = field.getType();
        if (type == List.class) {
            // Reads the element type from the declared generic, e.g. List<LogReportEvent> gives
            // LogReportEvent, and puts one filled element in the list.
            Class<?> element = (Class<?>) ((ParameterizedType) field.getGenericType()).getActualTypeArguments()[0];
            return Collections.singletonList(fill(element));
        } else if (type == String.class) {
            // Each string carries its field name, so a value that lands in the wrong field is
            // caught.
            return field.getName() + "-value";
        } else if (type == Integer.class) {
            return 3;
        } else if (type == Long.class) {
            return 5L;
        } else if (type == Boolean.class) {
            return Boolean.TRUE;
        } else if (type == Float.class) {
            return 1.5f;
        } else if (type.isEnum()) {
            Object[] constants = type.getEnumConstants();
            // Only the last constant of each enum is used.
            return constants[constants.length - 1];
        }
        // Any other type is taken to be a nested message and filled in turn; a type with no
        // Builder class makes Class.forName throw.
        return fill(type);
    }

    private static Message fill(Class<?> type) throws Exception {
        // The builder is the nested class named Builder, made with its public no-argument
        // constructor; its public fields are looked up by the message's field names.
        Object builder = Class.forName(type.getName() + "$Builder").getConstructor().newInstance();
        for (Field field : fields(type)) {
            builder.getClass().getField(field.getName()).set(builder, sample(field));
        }
        return (Message) builder.getClass().getMethod("build").invoke(builder);
    }

    private static void assertSameFields(String path, Object expected, Object actual) throws Exception {
        if (expected instanceof Message) {
            // A nested message missing from the parsed copy fails here with its path instead of
            // throwing inside the loop.
            assertNotNull(path, actual);
            for (Field field : fields(expected.getClass())) {
                assertSameFields(path + "." + field.getName(), field.get(expected), field.get(actual));
            }
        } else if (expected instanceof List) {
            // Sizes are compared first, so the element loop never reads past the end of the parsed
            // list.
            assertEquals(path, ((List<?>) expected).size(), ((List<?>) actual).size());
            for (int i = 0; i < ((List<?>) expected).size(); i++) {
                assertSameFields(path + "[" + i + "]", ((List<?>) expected).get(i), ((List<?>) actual).get(i));
            }
        } else {
            // Strings, numbers, booleans and enums compare with equals.
            assertEquals(path, expected, actual);
        }
    }

    @Test
    public void everyFieldSurvivesTheWire() throws Exception {
        Message message = fill(LogReportBatchEvent.class);
        // Round trip: the bytes a writer produces, parsed back as a reader would parse them.
        Message parsed = new Wire().parseFrom(message.toByteArray(), LogReportBatchEvent.class);
        assertSameFields("LogReportBatchEvent", message, parsed);
    }
}
