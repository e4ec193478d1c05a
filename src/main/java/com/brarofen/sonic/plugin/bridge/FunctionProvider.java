/*
 * Process-wide registry that maps names to shared function objects in a concurrent map, so
 * registrations and lookups may come from any thread.
 */
package com.brarofen.sonic.plugin.bridge;

import android.text.TextUtils;

import com.brarofen.sonic.plugin.bridge.function.BaseFunction;

import java.util.concurrent.ConcurrentHashMap;

public class FunctionProvider {

  public interface FunctionNames {
    public static final String FUNCTION_LOG = "function_log";
  }

  private static final ConcurrentHashMap<String, BaseFunction> functionMap = new ConcurrentHashMap<>();

  /**
   * 把 function 存储到map
   * 
   */
  public static void setFunction(String functionName, BaseFunction function) {
    // Empty names and null functions are ignored; registering a name again replaces the earlier
    // function.
    if (TextUtils.isEmpty(functionName) || function == null) {
      return;
    }
    functionMap.put(functionName, function);
  }

  /**
   * 提供 FunctionName 取 Function
   * 
   */
  public static BaseFunction getFunction(String functionName) {
    // Unknown names yield null, and a null name makes ConcurrentHashMap throw
    // NullPointerException.
    return functionMap.get(functionName);
  }
}
