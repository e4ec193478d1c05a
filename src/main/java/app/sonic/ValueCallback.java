package app.sonic;

/**
 * Single no-argument callback that implementers use to react to an update.
 */
public abstract interface ValueCallback
{

    public abstract void notifyUpdate();
}
