/*
 * Records a page view. When run, it uses the shared UiStateStore session to work out where the
 * user came from, then sends a PAGE_SHOW event. It reads and updates the session's lastPage, and
 * reads its referInfo. It sets fromInfo only when the page changes. These tasks must therefore run
 * in the order the pages are shown, or the from data will point at the wrong page.
 */
package app.sonic;

import com.brarofen.sonic.log.LogEvent;
import com.brarofen.sonic.log.model.ViewLogInfo;
import com.brarofen.sonic.log.model.packages.FromInfo;
import com.brarofen.sonic.log.model.packages.PackageInfo;

final class PageShowTask implements Runnable {

    final String url;
    final PackageInfo packageInfo;

    PageShowTask(String url, PackageInfo packageInfo) {
        this.url = url;
        this.packageInfo = packageInfo;
    }

    @Override
    public final void run() {
        UiStateStore.SessionState session = UiStateStore.session;
        // Only a change of page sets new from data. For example, with lastPage A and url B,
        // from_url becomes A. With lastPage B and url B, as judged by samePage, the previous
        // fromInfo is kept.
        if (session.lastPage != null
                && !UiStateStore.SessionState.samePage(session.lastPage, url)) {
            FromInfo.Builder fromInfoBuilder = new FromInfo.Builder();
            fromInfoBuilder.from_url(session.lastPage);
            fromInfoBuilder.from_url_normalize(UiStateStore.getUriPath(session.lastPage));
            // The refer action, element, module and name are copied only when referInfo points at
            // the page being left, so a referral recorded on an older page is not carried over.
            if (session.referInfo != null
                    && UiStateStore.SessionState.samePage(session.lastPage, session.referInfo.refer_url)) {
                fromInfoBuilder.from_action(session.referInfo.refer_action);
                fromInfoBuilder.from_element(session.referInfo.refer_element);
                fromInfoBuilder.from_module(session.referInfo.refer_module);
                fromInfoBuilder.from_name(session.referInfo.refer_name);
            }
            session.fromInfo = fromInfoBuilder.build();
        }
        // The next PageShowTask compares its url against this value.
        session.lastPage = url;
        ViewLogInfo.Builder viewLogInfoBuilder = new ViewLogInfo.Builder();
        viewLogInfoBuilder.url(url);
        viewLogInfoBuilder.url_normalize(UiStateStore.getUriPath(url));
        viewLogInfoBuilder.packageInfo(packageInfo);
        // referInfo and fromInfo may still be null here if nothing has set them.
        viewLogInfoBuilder.referPackage(session.referInfo);
        viewLogInfoBuilder.fromPackage(session.fromInfo);
        UiStateStore.sendEvent(LogEvent.PAGE_SHOW, viewLogInfoBuilder.build());
    }
}
