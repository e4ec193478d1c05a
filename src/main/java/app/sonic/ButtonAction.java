/*
 * A single action, perform(), with no arguments and no result.
 */
package app.sonic;

/**
 * What a button does when it is clicked in the state of an ActionItem.
 */
public abstract interface ButtonAction
{

    public abstract void perform();
}
