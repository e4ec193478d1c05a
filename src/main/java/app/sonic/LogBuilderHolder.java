/*
 * Maps a LogNode to the two builders that describe it in logs, a view-log builder and an
 * extra-data builder, held together in a Builders object.
 */
package app.sonic;

import com.brarofen.logv3.model.packages.ExtraPackage;
import com.brarofen.logv3.model.packages.ViewLogPackage;

public interface LogBuilderHolder {

  Builders getBuilders(LogNode node);

  public final static class Builders {
    public ViewLogPackage.Builder viewLogBuilder;
    public ExtraPackage.Builder extraBuilder;
  }
}
