package app.sonic;

import com.android.volley.Request;

final class RequestEnqueueTask implements Runnable {
    final Request request;
    final RequestDispatcher owner;

    RequestEnqueueTask(RequestDispatcher owner, Request request) {
        this.owner = owner;
        this.request = request;
    }

    @Override
    public final void run() {
        try {
            // A blocking put. If the thread is interrupted, this request is not enqueued.
            this.owner.requestQueue.put(this.request);
        } catch (InterruptedException e) {
        }
    }
}
