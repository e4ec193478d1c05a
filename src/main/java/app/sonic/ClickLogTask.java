/*
 * Builds a click log record from the given info plus the shared session's last page and from/refer
 * packages, sends it as a CLICK event, and makes this click the session's new referrer for later
 * events.
 */
package app.sonic;

import com.brarofen.sonic.log.LogEvent;
import com.brarofen.sonic.log.model.ViewLogInfo;
import com.brarofen.sonic.log.model.packages.ReferInfo;

final class ClickLogTask implements Runnable {

    final ViewLogInfo info;

    ClickLogTask(ViewLogInfo info) {
        this.info = info;
    }

    @Override
    public final void run() {
        UiStateStore.SessionState session = UiStateStore.session;
        ViewLogInfo.Builder builder = new ViewLogInfo.Builder(info);
        builder.url(session.lastPage);
        builder.url_normalize(UiStateStore.getUriPath(session.lastPage));
        builder.fromPackage(session.fromInfo);
        // The event carries the refer package as it stood before this click, because
        // session.referInfo is replaced only afterwards, at the assignment below.
        builder.referPackage(session.referInfo);
        ReferInfo.Builder referInfoBuilder = new ReferInfo.Builder(session.referInfo);
        // When viewPackage, its action or its element is null, this method does not set the
        // matching refer fields.
        if (info.viewPackage != null) {
            if (info.viewPackage.action != null) {
                referInfoBuilder.refer_action(info.viewPackage.action.name());
            }
            if (info.viewPackage.element != null) {
                referInfoBuilder.refer_element(info.viewPackage.element.name());
            }
            referInfoBuilder.refer_name(info.viewPackage.name);
        }
        referInfoBuilder.refer_module(info.module);
        referInfoBuilder.refer_url(session.lastPage);
        referInfoBuilder.refer_url_normalize(UiStateStore.getUriPath(session.lastPage));
        session.referInfo = referInfoBuilder.build();
        UiStateStore.sendEvent(LogEvent.CLICK, builder.build());
    }
}
