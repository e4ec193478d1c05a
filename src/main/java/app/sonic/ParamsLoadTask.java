/*
 * Merges the provider's device parameters for the given context into the reporter's shared params
 * map; EventReporter queues it from its constructor, and later values for the same keys replace
 * these.
 */
package app.sonic;

import android.content.Context;

final class ParamsLoadTask implements Runnable {
    final EventReporter reporter;
    final LogParamsProvider paramsProvider;
    final Context context;

    ParamsLoadTask(EventReporter reporter, LogConfigProvider paramsProvider, Context context) {
        this.reporter = reporter;
        this.paramsProvider = paramsProvider;
        this.context = context;
    }

    @Override public final void run() {
        reporter.params.putAll(paramsProvider.getDeviceParams(context));
    }
}
