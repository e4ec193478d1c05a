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

/**
 * Builds a LogNode tree holding only views that carry logging data, plus the target view, under a
 * fresh root.
 */
public final class ViewHierarchyCollector implements ViewLogCollector {
    @Override
    public final LogNode collect(View view) {
        LogNode logNode = new LogNode();
        HashMap hashMap = new HashMap();
        walkTree(view, hashMap, logNode);
        return logNode;
    }

    /**
     * Breadth-first from the window's root view, so ancestors are mapped before descendants.
     * findNearestParentNode relies on this order.
     */
    private static void walkTree(View view, HashMap map, LogNode root) {
        View rootView = view.getRootView();
        LinkedList linkedList = new LinkedList();
        linkedList.add(rootView);
        while (!linkedList.isEmpty()) {
            View view2 = (View) linkedList.remove(0);
            enqueueChildren(view2, linkedList);
            String module = ViewLogTags.getModule(view2);
            UrlPackage.Vertical vertical = ViewLogTags.getVerticalPackage(view2);
            TextHolder urlPackage = ViewLogTags.getUrlPackage(view2);
            String pageUriAnchor = ViewLogTags.getPageUriAnchor(view2);
            LogNode logNode3;
            // A view with only a vertical package gets no node, since vertical alone does not pass
            // this check.
            if ((module != null || urlPackage != null || pageUriAnchor != null) || view2 == view) {
                logNode3 = findNearestParentNode(view2, map, root);
                LogNode logNode4 = null;
                if (module != null) {
                    logNode4 = new LogNode(module, logNode3);
                }
                if (vertical != null) {
                    if (logNode4 == null) {
                        logNode4 = new LogNode(null, logNode3);
                    }
                    logNode4.verticalPackage = vertical;
                }
                if (urlPackage != null || pageUriAnchor != null) {
                    if (logNode4 == null) {
                        logNode4 = new LogNode(null, logNode3);
                    }
                    logNode4.urlPackage = urlPackage;
                    logNode4.label = pageUriAnchor;
                    logNode4.params = ViewLogTags.getPageUriParams(view2);
                }
                // Only the target view gets view and index packages. Its node exists even without
                // other data.
                if (view2 == view) {
                    ViewLogTag viewPackages = ViewLogTags.getViewPackages(view2);
                    ViewLogPackage.IndexPackage indexPackage = ViewLogTags.getIndexPackage(view2);
                    if (logNode4 == null) {
                        logNode4 = new LogNode(null, logNode3);
                    }
                    if (viewPackages != null) {
                        logNode4.viewPackage = viewPackages;
                    }
                    if (indexPackage != null) {
                        logNode4.indexPackage = indexPackage;
                    }
                }
                // Never null here: every way into this block creates a node.
                LogNode logNode2 = logNode4;
                logNode2.extraPackage = ViewLogTags.getExtraPackageBuilder(view2);
                logNode3.children.add(logNode2);
                // Mapping the view lets its descendants find this node as their parent.
                map.put(view2, logNode2);
            }
        }
    }

    private static void enqueueChildren(View view, LinkedList list) {
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            // Only the pager's visible page is walked. With none visible, the whole pager subtree
            // is skipped.
            if (viewGroup instanceof ViewPager) {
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
            // A child where a forbidden page is shown is dropped together with its subtree.
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                View childAt = viewGroup.getChildAt(i);
                if (!ViewLogTags.isForbiddenPageShown(childAt)) {
                    list.add(childAt);
                }
            }
        }
    }

    /**
     * Climbs the ancestors until one has a node. Falls back to root when none does.
     */
    private static LogNode findNearestParentNode(View view, HashMap map, LogNode root) {
        ViewParent parent = view.getParent();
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
