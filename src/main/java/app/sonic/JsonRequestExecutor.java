/*
 * Sends an HTTP request and parses the JSON body into a class the caller gives. execute wraps the
 * request in a holder, runs it on the client, reads the response text with ResponseReader and
 * decodes it with one shared Gson instance.
 */
package app.sonic;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.brarofen.rpc.http.exception.ContentParseException;
import com.brarofen.rpc.http.exception.HttpException;

import java.lang.reflect.Type;
import java.util.concurrent.ExecutionException;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpRequestBase;

public final class JsonRequestExecutor {
    private static final Gson gson;
    private final HttpTaskClient httpClient;

    static {
        gson = new Gson();
    }

    public JsonRequestExecutor(LazyHttpClient lazyHttpClient) {
        this.httpClient = lazyHttpClient;
    }

    /**
     * Turns Gson syntax errors into a ContentParseException that carries the raw text that failed
     * to parse.
     */
    private static <T> T parseJson(String jsonText, Class<T> clazz) throws ContentParseException {
        try {
            return gson.fromJson(jsonText, (Type) clazz);
        } catch (JsonSyntaxException e) {
            throw new ContentParseException(e.getMessage(), jsonText);
        }
    }

    public final <T> T execute(HttpRequestBase httpRequestBase, Class<T> clazz) throws ExecutionException {
        HttpRequestHolder httpRequestHolder = new HttpRequestHolder();
        httpRequestHolder.request = httpRequestBase;
        HttpResponse response = this.httpClient.execute(httpRequestHolder);
        try {
            return parseJson(ResponseReader.read(response), clazz);
        } catch (ContentParseException e) {
            throw new ExecutionException(e);
        } catch (HttpException e) {
            throw new ExecutionException(e);
        }
    }
}
