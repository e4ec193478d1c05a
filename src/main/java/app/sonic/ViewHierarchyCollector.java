/*
 * Builds a tree of log nodes describing the view hierarchy around a given view. It walks the whole
 * window breadth-first from the root view. It creates nodes only for the target view and for views
 * tagged with a module, URL package or page anchor. Each node hangs under the node of its nearest
 * such ancestor, or under the fresh root node when there is none. A view-to-node map shared
 * through the walk makes that lookup possible, and the breadth-first order means ancestors are
 * mapped before their descendants.
 */
package app.sonic;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.brarofen.logv3.model.packages.UrlPackage;
import com.brarofen.logv3.model.packages.ViewLogPackage;

import java.util.HashMap;
import java.util.LinkedList;

public final class ViewHierarchyCollector implements ViewLogCollector {
    @Override
    public final LogNode collect(View view) {
        LogNode logNode = new LogNode();
        walkTree(view, new HashMap(), logNode);
        return logNode;
    }

    private static void walkTree(View view, HashMap map, LogNode root) {
        View rootView = view.getRootView();
        LinkedList queue = new LinkedList();
        queue.add(rootView);
        while (!queue.isEmpty()) {
            // remove(0) takes the oldest entry, so the walk is breadth-first; children are queued
            // before this view's tags are read.
            View current = (View) queue.remove(0);
            enqueueChildren(current, queue);
            String module = ViewLogTags.getModule(current);
            UrlPackage.Vertical vertical = ViewLogTags.getVerticalPackage(current);
            TextHolder urlPackage = ViewLogTags.getUrlPackage(current);
            String pageUriAnchor = ViewLogTags.getPageUriAnchor(current);
            LogNode parentNode;
            // A vertical package alone does not qualify a view; it is attached only when one of
            // these conditions already holds.
            if ((module != null || urlPackage != null || pageUriAnchor != null) || current == view) {
                parentNode = findNearestParentNode(current, map, root);
                LogNode newNode = null;
                if (module != null) {
                    newNode = new LogNode(module, parentNode);
                }
                if (vertical != null) {
                    if (newNode == null) {
                        newNode = new LogNode(null, parentNode);
                    }
                    newNode.verticalPackage = vertical;
                }
                if (urlPackage != null || pageUriAnchor != null) {
                    if (newNode == null) {
                        newNode = new LogNode(null, parentNode);
                    }
                    newNode.urlPackage = urlPackage;
                    newNode.anchor = pageUriAnchor;
                    newNode.params = ViewLogTags.getPageUriParams(current);
                }
                if (current == view) {
                    ViewLogTag viewPackages = ViewLogTags.getViewPackages(current);
                    ViewLogPackage.IndexPackage indexPackage = ViewLogTags.getIndexPackage(current);
                    if (newNode == null) {
                        newNode = new LogNode(null, parentNode);
                    }
                    if (viewPackages != null) {
                        newNode.viewPackage = viewPackages;
                    }
                    if (indexPackage != null) {
                        newNode.indexPackage = indexPackage;
                    }
                }
                // newNode is non-null here, because each path into this branch creates it: a
                // module, a URL package or anchor, or the target view.
                newNode.extraPackage = ViewLogTags.getExtraPackageBuilder(current);
                parentNode.children.add(newNode);
                // Mapping the view lets its descendants, processed later, find this node as their
                // parent.
                map.put(current, newNode);
            }
        }
    }

    private static void enqueueChildren(View view, LinkedList list) {
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            if (viewGroup instanceof ViewPager) {
                // A pager contributes only its visible page; with none visible, nothing below the
                // pager is walked.
                View visibleView = ViewUtils.getVisibleView((ViewPager) viewGroup);
                if (visibleView != null) {
                    list.add(visibleView);
                    return;
                }
                return;
            }
            // The content frame only contributes its topmost child
            if ((viewGroup instanceof FrameLayout) && viewGroup.getId() == android.R.id.content) {
                if (viewGroup.getChildCount() > 0) {
                    list.add(viewGroup.getChildAt(viewGroup.getChildCount() - 1));
                    return;
                }
                return;
            }
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                View childAt = viewGroup.getChildAt(i);
                // Children flagged by isForbiddenPageShown are skipped together with their whole
                // subtree.
                if (!ViewLogTags.isForbiddenPageShown(childAt)) {
                    list.add(childAt);
                }
            }
        }
    }

    private static LogNode findNearestParentNode(View view, HashMap map, LogNode root) {
        ViewParent parent = view.getParent();
        // The climb stops at the first parent that is not a View, at the top of the hierarchy, and
        // then falls back to the root node.
        while (parent instanceof View) {
            LogNode logNode = (LogNode) map.get(parent);
            if (logNode != null) {
                root = logNode;
                break;
            }
            parent = parent.getParent();
        }
        return root;
    }
}
