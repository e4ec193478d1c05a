/*
 * Mutable tag set on a view to mark its log element; action, vertical and text start null for
 * callers to fill in.
 */
package app.sonic;

import com.brarofen.logv3.model.packages.UrlPackage;
import com.brarofen.logv3.model.packages.ViewLogPackage;

public final class ViewLogTag
{

    public ViewLogTag(ViewLogPackage.Element element1)
    {
        element = element1;
        action = null;
        vertical = null;
        text = null;
    }

    public ViewLogPackage.Element element;
    public ViewLogPackage.Action action;
    public UrlPackage.Vertical vertical;
    public String text;
}
