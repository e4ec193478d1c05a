/*
 * Reflection-based flattener that turns Wire log messages into string maps.
 */
package app.sonic;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.lang.reflect.Field;
import java.util.HashMap;

/**
 * Flattens a log message into the key/value params of an event. Nested messages are merged in by
 * their own field names (they carry prefixes such as refer_ and from_), enums give their name and
 * unset fields are left out.
 */
final class MessageConverter {

  private MessageConverter() {
  }

  static HashMap<String, String> toMap(Message message) {
    HashMap<String, String> map = new HashMap<String, String>();
    put(map, message);
    return map;
  }

  private static void put(HashMap<String, String> map, Message message) {
    // A null message, top level or nested, adds nothing, so toMap(null) gives an empty map.
    if (message == null) {
      return;
    }
    // getFields sees only public fields, inherited ones included, in no fixed order; a name seen
    // twice keeps whichever value comes last.
    for (Field field : message.getClass().getFields()) {
      // Only Wire's annotated proto fields count; other public fields are skipped.
      if (field.getAnnotation(ProtoField.class) == null) {
        continue;
      }
      Object value;
      try {
        value = field.get(message);
      } catch (IllegalAccessException e) {
        continue;
      }
      if (value instanceof Message) {
        put(map, (Message) value);
      } else if (value instanceof Enum) {
        map.put(field.getName(), ((Enum<?>) value).name());
      } else if (value != null) {
        map.put(field.getName(), String.valueOf(value));
      }
    }
  }
}
