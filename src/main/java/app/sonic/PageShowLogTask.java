/*
 * Logs a page-show event for the activity hosting a LogViewPager. It marks the window's decor view
 * as a PAGE, builds a LogNode tree from it and posts a ShowPageTask to the ShowEventReporter's
 * handler.
 */
package app.sonic;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.brarofen.logv3.model.packages.ApplicationCrashEvent;
import com.brarofen.logv3.model.packages.ViewLogPackage;
import com.brarofen.logv3.toolkit.LogViewPager;

public final class PageShowLogTask
    implements Runnable
{

    public PageShowLogTask(final LogViewPager pager)
    {
        this.pager = pager;
    }

    public final void run()
    {
        ViewLogTags viewlogtags = ViewLogTags.getInstance();
        Context context = pager.getContext();
        // A pager whose context is not an Activity has no window to log from, so only a warning is
        // written.
        if (!(context instanceof Activity))
            LogUtil.warn(ViewLogTags.TAG, "logPageShow get a Context that is not an Activity");
        else
            try
            {
                ViewLogTags.checkMainThread();
                View view = ((Activity)context).getWindow().getDecorView();
                view.setTag(ViewLogTags.tag_log_view_packages, new ViewLogTag(ViewLogPackage.Element.PAGE));
                LogNode lognode = ViewLogTags.buildTree(view);
                ShowEventReporter dispatcher = viewlogtags.dispatcher;
                dispatcher.handler.post(dispatcher.new ShowPageTask(lognode));
            }
            catch (RuntimeException runtimeexception)
            {
                // A runtime error ends the run: debug mode rethrows it, otherwise it is reported
                // as a LOG_CRASH and swallowed.
                if (ViewLogTags.debugMode)
                    throw runtimeexception;
                else
                    CrashHandler.reportCrash(runtimeexception, ApplicationCrashEvent.Type.LOG_CRASH);
            }
    }

    final LogViewPager pager;
}
