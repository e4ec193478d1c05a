/*
 * Adds the start and max paging parameters, as decimal strings, after whatever
 * BaseRequest.fillParams puts in. Both are always sent, as 0 if never set.
 */
package app.sonic;

import com.brarofen.rpc.http.request.AbstractHttpRequestBuilder;

public abstract class PagedRequest extends BaseRequest {

    public int start;

    public int max;

    @Override
    protected final void fillParams(AbstractHttpRequestBuilder.Params params) {
        super.fillParams(params);
        params.put("start", String.valueOf(start));
        params.put("max", String.valueOf(max));
    }
}
