package app.sonic;

/**
 * Looks up and stores NamedTiming entries by string key.
 */
public abstract interface KeyValueStore
{

    public abstract NamedTiming getEntry(String s);

    public abstract void putEntry(String s, NamedTiming namedtiming);
}
