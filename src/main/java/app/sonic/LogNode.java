/*
 * Node in a tree of logging data: each node holds optional packages for a view, URL text,
 * parameters, vertical, index and extra fields, and links to its parent and its child nodes.
 */
package app.sonic;

import com.brarofen.logv3.model.packages.ExtraPackage;
import com.brarofen.logv3.model.packages.UrlPackage;
import com.brarofen.logv3.model.packages.ViewLogPackage;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public final class LogNode {

    public String anchor;
    public ViewLogTag viewPackage;
    public TextHolder urlPackage;
    public List<BasicNameValuePair> params;
    public UrlPackage.Vertical verticalPackage;
    public ViewLogPackage.IndexPackage indexPackage;
    public ExtraPackage.Builder extraPackage;
    public List<LogNode> children = new ArrayList<LogNode>();
    private String name;
    private LogNode parent;

    public LogNode(String name, LogNode parent) {
        this.name = name;
        // The parent is set only here, and this constructor does not add the new node to the
        // parent's children list.
        this.parent = parent;
        children = new ArrayList<LogNode>();
    }

    /**
     * Gives an unnamed node with no parent.
     */
    public LogNode() {
        this(null, null);
    }

    /**
     * The module name, or null for a node made for a URL, vertical or the target view.
     */
    public String getName() {
        return name;
    }
}
