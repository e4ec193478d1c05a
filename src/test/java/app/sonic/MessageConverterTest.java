package app.sonic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.brarofen.log.toolkit.model.LaunchPackage;
import com.brarofen.log.toolkit.model.LaunchSourcePackage;
import com.brarofen.logv3.model.packages.AccountPackage;
import com.brarofen.logv3.model.packages.ApplicationActiveEvent;
import com.brarofen.logv3.model.packages.ContentPackage;
import com.brarofen.logv3.model.packages.LogReportBatchEvent;
import com.brarofen.logv3.model.packages.TabPackage;
import com.brarofen.logv3.model.packages.TaskEvent;
import com.brarofen.logv3.model.packages.TopicPackage;
import com.brarofen.logv3.model.packages.TriggerPackage;
import com.brarofen.logv3.model.packages.XibaibaiResultPackage;
import com.brarofen.sonic.log.model.ActiveInfo;
import com.brarofen.sonic.log.model.LaunchInfo;
import com.brarofen.sonic.log.model.NotificationInfo;
import com.brarofen.sonic.log.model.ReadPercentInfo;
import com.brarofen.sonic.log.model.ViewLogInfo;
import com.brarofen.sonic.log.model.packages.NetworkInfo;
import com.squareup.wire.Message;
import com.squareup.wire.Wire;

import org.junit.Test;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * Every log message, filled in full, keeps every field through the wire (toByteArray, then parse)
 * and through MessageConverter's flat event params.
 */
public class MessageConverterTest {
    /** The outermost messages; the messages inside them are filled and checked with them. */
    private static final Class<?>[] MESSAGES = {
        LogReportBatchEvent.class, LaunchPackage.class, LaunchSourcePackage.class, AccountPackage.class,
        ApplicationActiveEvent.class, ContentPackage.class, TabPackage.class, TaskEvent.class,
        TopicPackage.class, TriggerPackage.class, XibaibaiResultPackage.class,
        com.brarofen.logv3.model.packages.LaunchSourcePackage.class, ActiveInfo.class, LaunchInfo.class,
        NotificationInfo.class, ReadPercentInfo.class, ViewLogInfo.class, NetworkInfo.class,
    };

    private static List<Field> fields(Class<?> type) {
        List<Field> fields = new ArrayList<Field>();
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
            Class<?> element = (Class<?>) ((ParameterizedType) field.getGenericType()).getActualTypeArguments()[0];
            return Collections.singletonList(fill(element));
        } else if (type == String.class) {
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
            return constants[constants.length - 1];
        }
        return fill(type);
    }

    private static Message fill(Class<?> type) throws Exception {
        Object builder = Class.forName(type.getName() + "$Builder").getConstructor().newInstance();
        for (Field field : fields(type)) {
            builder.getClass().getField(field.getName()).set(builder, sample(field));
        }
        return (Message) builder.getClass().getMethod("build").invoke(builder);
    }

    private static void assertSameFields(String path, Object expected, Object actual) throws Exception {
        if (expected instanceof Message) {
            assertNotNull(path, actual);
            for (Field field : fields(expected.getClass())) {
                assertSameFields(path + "." + field.getName(), field.get(expected), field.get(actual));
            }
        } else if (expected instanceof List) {
            assertEquals(path, ((List<?>) expected).size(), ((List<?>) actual).size());
            for (int i = 0; i < ((List<?>) expected).size(); i++) {
                assertSameFields(path + "[" + i + "]", ((List<?>) expected).get(i), ((List<?>) actual).get(i));
            }
        } else {
            assertEquals(path, expected, actual);
        }
    }

    @Test
    public void everyFieldSurvivesTheWire() throws Exception {
        for (Class<?> type : MESSAGES) {
            Message message = fill(type);
            @SuppressWarnings("unchecked")
            Message parsed = new Wire().parseFrom(message.toByteArray(), (Class<Message>) type);
            assertSameFields(type.getSimpleName(), message, parsed);
        }
    }

    /** Nested messages merge in by field name, enums by name; LaunchPackage as AppStartTask logs it. */
    @Test
    public void everyFieldBecomesAnEventParam() throws Exception {
        HashMap<String, String> params = MessageConverter.toMap(fill(LaunchPackage.class));
        assertEquals("activity-value", params.get("activity"));
        assertEquals("launch_keyword-value", params.get("launch_keyword"));
        assertEquals(5, params.size());

        ViewLogInfo info = (ViewLogInfo) fill(ViewLogInfo.class);
        params = MessageConverter.toMap(info);
        assertEquals(info.viewPackage.element.name(), params.get("element"));
        assertEquals("package_name-value", params.get("package_name"));
        assertEquals("refer_url-value", params.get("refer_url"));
        assertTrue(params.containsKey("screen_size"));
    }
}
