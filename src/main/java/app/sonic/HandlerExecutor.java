/*
 * Adapts an Android Handler to Executor. Each runnable is posted to the handler's queue and runs
 * later on the handler's thread, not on the caller's thread.
 */
package app.sonic;

import android.os.Handler;

import com.android.volley.ExecutorDelivery;

import java.util.concurrent.Executor;

final class HandlerExecutor
        implements Executor
{
    final Handler handler;
    final ExecutorDelivery owner;

    HandlerExecutor(ExecutorDelivery executorOwner, Handler targetHandler)
    {
        owner = executorOwner;
        handler = targetHandler;
    }

    @Override
    public final void execute(Runnable runnable)
    {
        handler.post(runnable);
    }
}
