/*
 * Holds one string and returns it from toString, null when built empty.
 */
package app.sonic;

public final class TextHolder
{

    public TextHolder()
    {
    }

    public TextHolder(String value)
    {
        this.value = value;
    }

    public final String toString()
    {
        return value;
    }

    private String value;
}
