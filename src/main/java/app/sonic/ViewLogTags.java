/*
 * Process-wide entry point for view logging. init builds the single instance and its
 * ShowEventReporter. logView then checks the view on the UI thread, collects a LogNode tree with
 * the popup builder or the hierarchy collector, and posts it to the reporter's handler. Page URI,
 * module, index, extra and flag data are attached to views as tags under the R.id keys, and the
 * static getters read them back. debugMode decides whether errors reach callers or become
 * LOG_CRASH reports.
 */
package app.sonic;

import android.content.Context;
import android.os.Looper;
import android.view.View;

import com.brarofen.log.R;
import com.brarofen.logv3.model.packages.ApplicationCrashEvent;
import com.brarofen.logv3.model.packages.ExtraPackage;
import com.brarofen.logv3.model.packages.UrlPackage;
import com.brarofen.logv3.model.packages.ViewLogPackage;
import com.brarofen.logv3.toolkit.treebuilder.PopupLogTreeBuilder;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * Builds the logged view tree and reads log data stored in view tags under the R.id keys below.
 */
public class ViewLogTags {

    static final String TAG = ViewLogTags.class.getSimpleName();

    /**
     * Written only by init while holding the class lock; it stays null until init has run.
     */
    private static ViewLogTags instance;
    /**
     * View.setTag(int, Object) accepts only application resource ids as keys, which is why every
     * key comes from R.id.
     */
    private static final int tag_log_page_uri = R.id.tag_log_page_uri;
    private static final int tag_log_page_vertical = R.id.tag_log_page_vertical;
    private static final int tag_log_page_uri_params = R.id.tag_log_page_uri_params;
    private static final int tag_log_page_uri_anchor = R.id.tag_log_page_uri_anchor;
    private static final int tag_log_module = R.id.tag_log_module;
    /**
     * Package-visible, unlike the other keys, so other classes in app.sonic can read or set this
     * tag directly.
     */
    static final int tag_log_view_packages = R.id.tag_log_view_packages;
    private static final int tag_log_index_packages = R.id.tag_log_index_packages;
    private static final int tag_log_extra_packages = R.id.tag_log_extra_packages;
    private static final int tag_log_view_enable_card_show = R.id.tag_log_view_enable_card_show;
    private static final int tag_log_forbidden_page_show = R.id.tag_log_forbidden_page_show;
    /**
     * When false, runtime errors in logView and buildTree are reported through CrashHandler and
     * swallowed; when true, they are rethrown to the caller.
     */
    static boolean debugMode = false;
    /**
     * Set once in init; logView and logEvent both go through it, so both need init to have run.
     */
    ShowEventReporter dispatcher;

    /**
     * Creates the instance and its dispatcher once; the application calls this at start.
     */
    public static synchronized void init(Context context) {
        // A second init is ignored, so the application context from the first call is the one
        // kept.
        if (instance == null) {
            ViewLogTags viewLogTags = new ViewLogTags();
            // The application context is used, so the reporter does not hold on to an Activity.
            viewLogTags.dispatcher = new ShowEventReporter(context.getApplicationContext());
            instance = viewLogTags;
        }
    }

    /**
     * Null until init has run.
     */
    public static ViewLogTags getInstance() {
        return instance;
    }

    /**
     * Must run on the UI thread, with a view attached to the decor view. The collected tree is
     * posted to the dispatcher's handler, not handled inline.
     */
    public final void logView(View view) {
        try {
            // This check sits inside the try, so a call from another thread becomes a LOG_CRASH
            // report unless debugMode is set.
            checkMainThread();
            // A view inside a popup drop-down list is rejected here while resolveAnchor finds no
            // anchor view for its popup window.
            if (PopupLogTreeBuilder.findDropDownListView(view) != null) {
                if (PopupLogTreeBuilder.resolveAnchor(view) == null) {
                    throw new IllegalStateException("The anchor view of popup window must be specified.");
                }
            }
            // The tree is built only when ViewUtils.isViewDetached returns true; a false result
            // throws.
            if (!ViewUtils.isViewDetached(view)) {
                throw new IllegalStateException("View must be attached to decor view.");
            } else {
                LogNode logNode = buildTree(view);
                // Outside debug mode buildTree can return null, and that null is posted as is.
                dispatcher.handler.post(dispatcher.new ShowCardTask(logNode));
                return;
            }
        } catch (RuntimeException runtimeException) {
            // In debug mode errors reach the caller. Otherwise they are reported as LOG_CRASH and
            // the call returns quietly.
            if (debugMode) {
                throw runtimeException;
            } else {
                CrashHandler.reportCrash(runtimeException, ApplicationCrashEvent.Type.LOG_CRASH);
            }
            return;
        }
    }

    /**
     * Runs the task on the calling thread, tagged with the dispatcher's current package.
     */
    public final void logEvent(ApplicationCrashEvent.Type type, String detail) {
        // Unlike logView, this has no thread check. It builds a crash event from the given type
        // and detail, with the dispatcher's currentPackage as its view.
        ApplicationCrashEvent.Builder crashBuilder = new ApplicationCrashEvent.Builder();
        crashBuilder.detail(detail).type(type);
        ApplicationCrashEvent.Builder event = crashBuilder.view(dispatcher.currentPackage);
        // dispatcher.new binds the task to this dispatcher as its outer instance.
        dispatcher.new CrashReportTask(event).run();
    }

    public static UrlPackage.Vertical getVerticalPackage(View view) {
        // The tag getters return null when the tag is missing or holds another type.
        Object tag = view.getTag(tag_log_page_vertical);
        if (tag instanceof UrlPackage.Vertical) {
            return (UrlPackage.Vertical) tag;
        } else {
            return null;
        }
    }

    /**
     * Reads the tag_log_page_uri key and returns the value only when it is a TextHolder.
     */
    public static TextHolder getUrlPackage(View view) {
        Object tag = view.getTag(tag_log_page_uri);
        if (tag instanceof TextHolder) {
            return (TextHolder) tag;
        } else {
            return null;
        }
    }

    public static String getPageUriAnchor(View view) {
        Object tag = view.getTag(tag_log_page_uri_anchor);
        if (tag instanceof String) {
            return (String) tag;
        } else {
            return null;
        }
    }

    public static List<BasicNameValuePair> getPageUriParams(View view) {
        Object tag = view.getTag(tag_log_page_uri_params);
        // Only the List type is checked. Its elements are not, so a list of other objects passes
        // this cast.
        if (tag instanceof List) {
            return (List<BasicNameValuePair>) tag;
        } else {
            return null;
        }
    }

    public static String getModule(View view) {
        Object tag = view.getTag(tag_log_module);
        if (tag instanceof String) {
            return (String) tag;
        } else {
            return null;
        }
    }

    public static ViewLogTag getViewPackages(View view) {
        Object tag = view.getTag(tag_log_view_packages);
        if (tag instanceof ViewLogTag) {
            return (ViewLogTag) tag;
        } else {
            return null;
        }
    }

    /**
     * Like the other getters it only reads, and never creates a value the way
     * getExtraPackageBuilder does.
     */
    public static ViewLogPackage.IndexPackage getIndexPackage(View view) {
        Object tag = view.getTag(tag_log_index_packages);
        if (tag instanceof ViewLogPackage.IndexPackage) {
            return (ViewLogPackage.IndexPackage) tag;
        } else {
            return null;
        }
    }

    public static ExtraPackage.Builder getExtraPackageBuilder(View view) {
        // Casts directly, so a tag of another type throws ClassCastException. A missing builder is
        // created and stored, so later calls on the same view share it.
        ExtraPackage.Builder builder = (ExtraPackage.Builder) view.getTag(tag_log_extra_packages);
        if (builder == null) {
            builder = new ExtraPackage.Builder();
            view.setTag(tag_log_extra_packages, builder);
        }
        return builder;
    }

    static void checkMainThread() {
        // Throws on every thread but the main one, including threads with no looper.
        if (Looper.getMainLooper() != Looper.myLooper()) {
            throw new IllegalStateException("Must be called in UI thread.");
        }
    }

    /**
     * Returns null when collection fails outside debug mode.
     */
    static LogNode buildTree(View view) {
        // This is the same popup test as in logView, so a view that passed logView's anchor check
        // is collected by PopupLogTreeBuilder.
        try {
            // popup windows need their own tree builder
            return (PopupLogTreeBuilder.findDropDownListView(view) != null
                    ? new PopupLogTreeBuilder() : new ViewHierarchyCollector()).collect(view);
        } catch (RuntimeException runtimeException) {
            if (debugMode) {
                throw runtimeException;
            } else {
                CrashHandler.reportCrash(runtimeException, ApplicationCrashEvent.Type.LOG_CRASH);
            }
        }
        // Reached only after an error was reported and swallowed.
        return null;
    }

	/**
	 * Only the presence of the tag counts; its value is ignored.
	 */
	public static boolean isCardShowEnabled(View view) {
		return view.getTag(tag_log_view_enable_card_show) != null;
	}

	public static boolean isForbiddenPageShown(View view) {
		// As with isCardShowEnabled, only whether the tag is set matters.
		return view.getTag(tag_log_forbidden_page_show) != null;
	}
}
