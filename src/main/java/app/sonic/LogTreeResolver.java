/*
 * Picks the logged element out of a tree of LogNodes and fills a ViewLogPackage builder and an
 * extra builder from it. findTarget finds the path to that element, getBuilders walks the path for
 * module and URL, findUrlBelow covers a target with no URL above it, and buildUrl renders the
 * chosen node's URL.
 */
package app.sonic;

import android.net.Uri;

import com.brarofen.logv3.model.packages.ExtraPackage;
import com.brarofen.logv3.model.packages.UrlPackage;
import com.brarofen.logv3.model.packages.ViewLogPackage;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * Turns a collected LogNode tree into the builders of a show event. The target is the node that
 * holds the view or index package (only the logged view gets them). Its module and URL are the
 * nearest ones on the path from the root; a target with no URL above it (the decor view of a
 * page show) takes the first URL below it, i.e. that of the page on top.
 */
final class LogTreeResolver implements LogBuilderHolder {

    @Override
    public Builders getBuilders(LogNode root) {
        List<LogNode> path = new ArrayList<LogNode>();
        // With no view or index package anywhere in the tree, the root itself becomes the target.
        if (!findTarget(root, path)) {
            path.clear();
            path.add(root);
        }
        LogNode target = path.get(path.size() - 1);
        ViewLogPackage.Builder view = new ViewLogPackage.Builder();
        LogNode urlNode = null;
        // Builder setters overwrite, so the last named node and the last URL node on the path,
        // those nearest the target, win.
        for (LogNode node : path) {
            if (node.getName() != null) {
                view.module(node.getName());
            }
            if (node.urlPackage != null) {
                urlNode = node;
            }
        }
        if (urlNode == null) {
            // The path loop already covered the target's own URL, so the search starts at its
            // children.
            urlNode = findUrlBelow(target);
        }
        if (urlNode != null) {
            view.url_package(new UrlPackage.Builder().url(buildUrl(urlNode)).build());
        }
        if (target.viewPackage != null) {
            view.element(target.viewPackage.element).action(target.viewPackage.action)
                    .name(target.viewPackage.text);
        }
        // May pass null when the target only has a view package.
        view.index(target.indexPackage);
        Builders builders = new Builders();
        builders.viewLogBuilder = view;
        // A target without extras still gets an empty builder, so extraBuilder is never null.
        builders.extraBuilder = target.extraPackage != null ? target.extraPackage : new ExtraPackage.Builder();
        return builders;
    }

    /**
     * Depth first; on success path runs from node down to the target.
     */
    private static boolean findTarget(LogNode node, List<LogNode> path) {
        // Example: a root whose child A has a child B with a view package gives the path [root, A,
        // B]; failed branches are popped before returning.
        path.add(node);
        if (node.viewPackage != null || node.indexPackage != null) {
            return true;
        }
        for (LogNode child : node.children) {
            if (findTarget(child, path)) {
                return true;
            }
        }
        path.remove(path.size() - 1);
        return false;
    }

    /**
     * Breadth first, so the shallowest URL node wins and, at equal depth, the earliest child.
     */
    private static LogNode findUrlBelow(LogNode target) {
        LinkedList<LogNode> queue = new LinkedList<LogNode>(target.children);
        while (!queue.isEmpty()) {
            LogNode node = queue.removeFirst();
            if (node.urlPackage != null) {
                return node;
            }
            queue.addAll(node.children);
        }
        return null;
    }

    /**
     * The page URI with its params as query and its anchor as fragment, e.g. "/detail?id=1#top".
     */
    private static String buildUrl(LogNode node) {
        Uri.Builder builder = Uri.parse(String.valueOf(node.urlPackage)).buildUpon();
        if (node.params != null) {
            for (BasicNameValuePair pair : node.params) {
                // Uri.Builder encodes each name and value, so params may hold reserved characters.
                builder.appendQueryParameter(pair.getName(), pair.getValue());
            }
        }
        if (node.anchor != null) {
            builder.fragment(node.anchor);
        }
        return builder.build().toString();
    }
}
