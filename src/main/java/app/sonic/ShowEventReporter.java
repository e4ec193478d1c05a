/*
 * Builds "show" log events for pages and cards and sends them, together with the navigation
 * context around each view. ShowPageTask and ShowCardTask read a LogNode through dataSource into
 * view and extra builders. They attach the from_page, refer_click and from_click packages, wrap
 * the result in a real-time LogReportEvent and pass a ReportTask to reporter.executor. Only
 * ShowPageTask updates the shared navigation fields, which are read and written without locks.
 * CrashReportTask instead runs its report inline on the calling thread.
 */
package app.sonic;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.brarofen.logv3.LogSender;
import com.brarofen.logv3.model.packages.ApplicationCrashEvent;
import com.brarofen.logv3.model.packages.EventPackage;
import com.brarofen.logv3.model.packages.LogReportEvent;
import com.brarofen.logv3.model.packages.ShowEvent;
import com.brarofen.logv3.model.packages.ViewLogPackage;

public class ShowEventReporter {
    Handler handler;
    /**
     * The view of the last page that was reported. It is used to drop repeats of the same URL and
     * becomes fromPagePackage when the next page is reported.
     */
    ViewLogPackage currentPackage;
    private LogBuilderHolder dataSource; // 供日志相关的信息获取的数据源。
    private ReportDispatcher reporter; // 日志上报器
    /**
     * When true, a RuntimeException inside a task is rethrown instead of being reported as a
     * LOG_CRASH.
     */
    private boolean rethrowErrors = false;
    // 上一页
    private ViewLogPackage fromPagePackage;
    // 引导点击
    private ViewLogPackage referClickPackage;
    // 上次点击
    private ViewLogPackage fromClickPackage;

    /**
     * Tasks are posted to the main thread; events go to the v3 store and sender, and whatever an
     * earlier run left stored (a crash, say) is uploaded now.
     */
    ShowEventReporter(Context context) {
        handler = new Handler(Looper.getMainLooper());
        dataSource = new LogTreeResolver();
        // One store instance goes to both the exporter and the dispatcher, so the sender exports
        // what the dispatcher stores.
        LogStore store = new LogStore(new LogDatabaseHelper(context));
        LogSender sender = new LogSender(context, new LogBatchExporter(store));
        reporter = new ReportDispatcher(store, sender);
        sender.flush();
    }

    final class CrashReportTask implements Runnable {
        private final ApplicationCrashEvent.Builder crashBuilder;

        CrashReportTask(ApplicationCrashEvent.Builder builder) {
            this.crashBuilder = builder;
        }

        @Override
        public final void run() {
            LogReportEvent.Builder logReportEventBuilder = new LogReportEvent.Builder();
            EventPackage.Builder eventPackageBuilder = new EventPackage.Builder();
            eventPackageBuilder.crash_event(this.crashBuilder.build());
            logReportEventBuilder.event_package(eventPackageBuilder.build());
            // The report runs directly on the current thread, not through reporter.executor as the
            // show tasks do.
            reporter.new ReportTask(logReportEventBuilder.real_time(true)).run();
        }
    }

    /**
     * Card shows only read the navigation fields and never change them, so cards do not affect
     * from_page or from_click for later pages.
     */
    final class ShowCardTask implements Runnable {
        private final LogNode request;

        ShowCardTask(LogNode node) {
            this.request = node;
        }

        @Override
        public final void run() {
            try {
                LogBuilderHolder.Builders builders = ShowEventReporter.this.dataSource.getBuilders(request);
                LogReportEvent.Builder logReportEventBuilder = new LogReportEvent.Builder();
                EventPackage.Builder eventPackageBuilder = new EventPackage.Builder();
                ShowEvent.Builder showEventBuilder = new ShowEvent.Builder();
                ViewLogPackage.Builder viewBuilder = builders.viewLogBuilder;
                showEventBuilder.type(ShowEvent.Type.CARD).view(viewBuilder.build()).from_page(new ViewLogPackage.Builder(fromPagePackage).build()).refer_click(new ViewLogPackage.Builder(referClickPackage).build()).from_click(new ViewLogPackage.Builder(fromClickPackage).build());
                eventPackageBuilder.show_event(showEventBuilder.build());
                logReportEventBuilder.event_package(eventPackageBuilder.build());
                logReportEventBuilder.extra_package(builders.extraBuilder.build());
                // Storing and sending happen on the reporter's executor, not on the thread running
                // this task.
                reporter.executor.execute(reporter.new ReportTask(logReportEventBuilder.real_time(true)));
            } catch (RuntimeException e) {
                if (ShowEventReporter.this.rethrowErrors) {
                    throw e;
                }
                // Errors inside logging are turned into crash reports of type LOG_CRASH, so one
                // bad node does not stop the calling thread.
                CrashHandler.reportCrash(e, ApplicationCrashEvent.Type.LOG_CRASH);
            }
        }
    }

    final class ShowPageTask implements Runnable {
        private final LogNode request;

        ShowPageTask(LogNode node) {
            this.request = node;
        }

        @Override
        public final void run() {
            try {
                LogBuilderHolder.Builders builders = ShowEventReporter.this.dataSource.getBuilders(request);
                LogReportEvent.Builder logReportEventBuilder = new LogReportEvent.Builder();
                EventPackage.Builder eventPackageBuilder = new EventPackage.Builder();
                ShowEvent.Builder showEventBuilder = new ShowEvent.Builder();
                ViewLogPackage.Builder viewBuilder = builders.viewLogBuilder;
                // A page whose view has no URL is dropped without an event and without touching
                // the navigation fields.
                if (viewBuilder.url_package == null || TextUtils.isEmpty(viewBuilder.url_package.url)) {
                    return;
                }
                // A page with the same URL as the current one is dropped, so re-showing "a.html"
                // sends nothing. "a.html#x" does not equal "a.html", so that page is still
                // reported.
                if (!(currentPackage == null || currentPackage.url_package == null || currentPackage.url_package.url == null || !currentPackage.url_package.url.equals(viewBuilder.url_package.url))) {
                    return;
                }
                boolean urlChanged;
                String currentUrl = viewBuilder.url_package.url;
                if (referClickPackage == null) {
                    // With no refer click there is no click context to carry forward, so
                    // from_click is cleared.
                    fromClickPackage = null;
                } else {
                    if (!(currentUrl == null && referClickPackage.url_package.url == null)) {
                        boolean z;
                        if (currentUrl == null || referClickPackage.url_package.url == null) {
                            z = false;
                        } else {
                            z = true;
                        }
                        if (!z) {
                            urlChanged = true;
                        } else if (currentUrl.equals(referClickPackage.url_package.url)) {
                            urlChanged = false;
                        } else {
                            // compare the urls without their fragment
                            String url1 = currentUrl.split("#")[0];
                            String url2 = referClickPackage.url_package.url.split("#")[0];
                            // The strings are compared again with the fragment removed. For
                            // "p.html#a" against "p.html#b" both become "p.html", so urlChanged is
                            // false. For "p.html" against "q.html", urlChanged is true.
                            if (url1 == url2) {
                                z = false;
                            } else if (url1 == null || url2 == null) {
                                z = true;
                            } else {
                                z = !url1.equals(url2);
                            }
                            urlChanged = z;
                        }
                        if (urlChanged) {
                            // Only a refer click from a different page becomes from_click, as a
                            // copy that is independent of later changes to referClickPackage.
                            fromClickPackage = new ViewLogPackage.Builder(referClickPackage).build();
                        }
                    }
                }
                // from_page must be taken from the old currentPackage before the next line
                // replaces it. In the reverse order, from_page would equal the view being
                // reported.
                fromPagePackage = new ViewLogPackage.Builder(currentPackage).build();
                currentPackage = viewBuilder.build();
                showEventBuilder.type(ShowEvent.Type.PAGE).view(viewBuilder.build()).from_page(new ViewLogPackage.Builder(fromPagePackage).build()).refer_click(new ViewLogPackage.Builder(referClickPackage).build()).from_click(new ViewLogPackage.Builder(fromClickPackage).build());
                eventPackageBuilder.show_event(showEventBuilder.build());
                logReportEventBuilder.event_package(eventPackageBuilder.build());
                logReportEventBuilder.extra_package(builders.extraBuilder.build());
                reporter.executor.execute(reporter.new ReportTask(logReportEventBuilder.real_time(true)));
            } catch (RuntimeException e) {
                if (ShowEventReporter.this.rethrowErrors) {
                    throw e;
                }
                // Handled as in ShowCardTask. An exception before the field updates leaves the
                // navigation state unchanged; one thrown after them leaves the fields updated even
                // though no event was sent.
                CrashHandler.reportCrash(e, ApplicationCrashEvent.Type.LOG_CRASH);
            }
        }
    }
}
