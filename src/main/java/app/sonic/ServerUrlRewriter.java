/*
 * Hooked into Volley's HurlStack so every request URL passes through Config.getServerUrl before
 * the connection opens.
 */
package app.sonic;

import com.android.volley.toolbox.HurlStack;
import com.brarofen.sonic.app.Config;

/**
 * Rewrites image URLs to the server setting (Config.getServerUrl) for the volley stack.
 */
public final class ServerUrlRewriter implements HurlStack.UrlRewriter {
    ServerUrlRewriter() {}

    @Override
    public final String rewriteUrl(String s) {
        return Config.getServerUrl(s);
    }
}
