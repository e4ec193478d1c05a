/*
 * An OutputStream that discards every byte written to it.
 */
package app.sonic;

import java.io.OutputStream;

final class NullOutputStream
        extends OutputStream
{
    @Override
    public final void write(int value) {}
}
