/*
 * Holds two mutable static strings: a download package name and a brand label.
 */
package app.sonic;

public final class Constants {
  public static String downloadPackageName = "com.brarofen.p4.download";
  public static String brand = "wandoujia";
}
