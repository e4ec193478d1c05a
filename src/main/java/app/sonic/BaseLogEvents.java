/*
 * Abstract log event source that keeps the events given to its constructor, in argument order, in
 * a public final array.
 */
package app.sonic;

import com.brarofen.download.logging.LogEvent;

public abstract class BaseLogEvents implements LogEventSource {
  public final LogEvent[] events;

  public BaseLogEvents(LogEvent... paramVarArgs) {
    this.events = paramVarArgs;
  }
}
