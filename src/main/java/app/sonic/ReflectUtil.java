package app.sonic;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * Calls a static method chosen by name and by three argument types, searching the class and its
 * superclasses.
 */
public final class ReflectUtil {

  /**
   * Maps wrapper and primitive classes to the primitive type. An Integer argument then matches an
   * int parameter.
   */
  private static final Map<Class<?>, Class<?>> primitiveMap;

  static {
    Map<Class<?>, Class<?>> hashMap = new HashMap<Class<?>, Class<?>>();
    primitiveMap = hashMap;
    hashMap.put(Boolean.class, Boolean.TYPE);
    primitiveMap.put(Byte.class, Byte.TYPE);
    primitiveMap.put(Character.class, Character.TYPE);
    primitiveMap.put(Short.class, Short.TYPE);
    primitiveMap.put(Integer.class, Integer.TYPE);
    primitiveMap.put(Float.class, Float.TYPE);
    primitiveMap.put(Long.class, Long.TYPE);
    primitiveMap.put(Double.class, Double.TYPE);
    primitiveMap.put(Boolean.TYPE, Boolean.TYPE);
    primitiveMap.put(Byte.TYPE, Byte.TYPE);
    primitiveMap.put(Character.TYPE, Character.TYPE);
    primitiveMap.put(Short.TYPE, Short.TYPE);
    primitiveMap.put(Integer.TYPE, Integer.TYPE);
    primitiveMap.put(Float.TYPE, Float.TYPE);
    primitiveMap.put(Long.TYPE, Long.TYPE);
    primitiveMap.put(Double.TYPE, Double.TYPE);
  }

  /**
   * Returns null on any failure, including a missing class or method, a thrown exception, or an
   * instance method. A null result cannot be told apart from a method that returned null.
   */
  public static <T> T invokeStatic(String str, String str2, Object... objArr) {
    try {
      Class<?> cls = Class.forName(str);

      // Exactly three arguments are read. Fewer end in the null return, and more are ignored.
      Class<?>[] parameterTypes = new Class<?>[3];
      for (int i = 0; i < 3; i++) {
        // A TypedValue2 argument matches on its declared type rather than its runtime class. A
        // bare null has no type to match on.
        parameterTypes[i] =
            objArr[i] == null || !(objArr[i] instanceof TypedValue2) ? (objArr[i] == null ?
                null : objArr[i].getClass()) : ((TypedValue2) objArr[i]).type;
      }
      Method method;
      while (true) {
        // getDeclaredMethods includes private methods but not inherited ones, hence the walk up
        // the superclasses. The most derived match wins.
        Method[] methods = cls.getDeclaredMethods();
        method = null;
        if (str2 == null) {
          throw new NullPointerException("Method name must not be null.");
        }
        int length = methods.length;
        for (int i2 = 0; i2 < length; i2++) {
          method = methods[i2];
          if (!method.getName().equals(str2) || !paramsMatch(method.getParameterTypes(),
              parameterTypes)) {
            method = null;
          } else {
            break;
          }
        }
        if (method != null) {
          break;
        } else if (cls.getSuperclass() == null) {
          throw new NoSuchMethodException();
        } else {
          cls = cls.getSuperclass();
        }
      }
      // Needed so private methods can be invoked.
      method.setAccessible(true);
      Object[] prunedArgs = new Object[3];
      for (int i3 = 0; i3 < 3; i3++) {
        if (objArr[i3] == null || !(objArr[i3] instanceof TypedValue2)) {
          prunedArgs[i3] = objArr[i3];
        } else {
          prunedArgs[i3] = ((TypedValue2<?>) objArr[i3]).value;
        }
      }
      //noinspection unchecked
      return (T) method.invoke(null, prunedArgs);
    } catch (Exception e) {
      return null;
    }
  }

  private static boolean paramsMatch(Class<?>[] arg1, Class<?>[] arg2) {
    if (arg1 == null) {
      return false;
    }
    if (arg1.length != 3) {
      return false;
    }
    for (int i = 0; i < arg1.length; i++) {
      if (!arg1[i].isAssignableFrom(arg2[i])) {
        // A non-assignable pair still matches when both sides map to the same primitive. For
        // example, an int parameter and an Integer argument both map to int.
        if (primitiveMap.containsKey(arg1[i])) {
          Class<?> class1 = primitiveMap.get(arg1[i]);
          Class<?> class2 = primitiveMap.get(arg2[i]);
          if (class1.equals(class2)) {
            continue;
          }
        }
        return false;
      }
    }
    return true;
  }

  /**
   * Pairs an argument value with the type to match it by.
   */
  public static final class TypedValue2<T> {
    public Class<? extends T> type;
    public T value;
  }
}
