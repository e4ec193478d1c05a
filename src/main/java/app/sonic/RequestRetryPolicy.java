package app.sonic;

import com.android.volley.VolleyError;

/**
 * Timeout and retry count for one request. retry declares VolleyError so it can end retrying by
 * throwing.
 */
public abstract interface RequestRetryPolicy
{

    public abstract int getCurrentTimeout();

    public abstract int getCurrentRetryCount();

    public abstract void retry(VolleyError volleyerror) throws VolleyError;
}
