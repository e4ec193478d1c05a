/*
 * Finds and calls a static method from a class name, a method name and exactly three arguments.
 * invokeStatic derives a parameter type for each argument, then searches the declared methods of
 * the class and each superclass in turn for the first name and type match through paramsMatch. It
 * then unwraps TypedArgument values and invokes the method. Any exception, including a missing
 * class or method, ends in a null result.
 */
package app.sonic;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public final class ReflectUtil {

  /**
   * Maps each wrapper class and each primitive type to the primitive type, so a wrapper argument
   * can match a primitive parameter.
   */
  private static final Map<Class<?>, Class<?>> primitiveMap;

  static {
    primitiveMap = new HashMap<Class<?>, Class<?>>();
    primitiveMap.put(Boolean.class, Boolean.TYPE);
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

  public static <T> T invokeStatic(String className, String methodName, Object... args) {
    try {
      Class<?> cls = Class.forName(className);

      // Only the first three arguments are used; with fewer than three the indexing fails and the
      // call returns null.
      Class<?>[] parameterTypes = new Class<?>[3];
      for (int i = 0; i < 3; i++) {
        // A TypedArgument matches on its declared type rather than its runtime class. A
        // bare null has no type to match on.
        parameterTypes[i] =
            args[i] == null || !(args[i] instanceof TypedArgument) ? (args[i] == null ?
                null : args[i].getClass()) : ((TypedArgument) args[i]).type;
      }
      Method method;
      while (true) {
        // getDeclaredMethods includes private methods, which setAccessible below makes callable.
        Method[] methods = cls.getDeclaredMethods();
        method = null;
        if (methodName == null) {
          throw new NullPointerException("Method name must not be null.");
        }
        int length = methods.length;
        for (int i2 = 0; i2 < length; i2++) {
          method = methods[i2];
          if (!method.getName().equals(methodName) || !paramsMatch(method.getParameterTypes(),
              parameterTypes)) {
            method = null;
          } else {
            break;
          }
        }
        if (method != null) {
          break;
        } else if (cls.getSuperclass() == null) {
          // Reached once Object has been searched without a match.
          throw new NoSuchMethodException();
        } else {
          cls = cls.getSuperclass();
        }
      }
      method.setAccessible(true);
      Object[] prunedArgs = new Object[3];
      for (int i3 = 0; i3 < 3; i3++) {
        if (args[i3] == null || !(args[i3] instanceof TypedArgument)) {
          prunedArgs[i3] = args[i3];
        } else {
          // Only the value of a TypedArgument is passed on; its type served only for the lookup.
          prunedArgs[i3] = ((TypedArgument<?>) args[i3]).value;
        }
      }
      //noinspection unchecked
      return (T) method.invoke(null, prunedArgs);
    } catch (Exception e) {
      return null;
    }
  }

  private static boolean paramsMatch(Class<?>[] methodTypes, Class<?>[] argTypes) {
    if (methodTypes == null) {
      return false;
    }
    // Only three-parameter methods can match, in line with the fixed argument count.
    if (methodTypes.length != 3) {
      return false;
    }
    for (int i = 0; i < methodTypes.length; i++) {
      // A reference parameter accepts the argument type or any subtype; a null argument type makes
      // isAssignableFrom throw, which invokeStatic turns into null.
      if (!methodTypes[i].isAssignableFrom(argTypes[i])) {
        // For example, with parameter int and argument Integer, int is not assignable from
        // Integer, but both map to int, so they match.
        if (primitiveMap.containsKey(methodTypes[i])) {
          Class<?> class1 = primitiveMap.get(methodTypes[i]);
          Class<?> class2 = primitiveMap.get(argTypes[i]);
          if (class1.equals(class2)) {
            continue;
          }
        }
        return false;
      }
    }
    return true;
  }

  public static final class TypedArgument<T> {
    public Class<? extends T> type;
    public T value;
  }
}
