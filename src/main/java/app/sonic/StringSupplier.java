/*
 * Single-method source of a string, obtained through getText.
 */
package app.sonic;

public abstract interface StringSupplier
{
  public abstract String getText();
}
