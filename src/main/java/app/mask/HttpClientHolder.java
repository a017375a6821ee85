/*
 * Keeps one process-wide AsyncHttpClient, so every GET sent through get shares the same client and
 * its settings.
 */
package app.mask;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

public class HttpClientHolder {
    public static AsyncHttpClient client = new AsyncHttpClient();

    public static void get(String url, RequestParams requestParams, AsyncHttpResponseHandler asyncHttpResponseHandler) {
        client.get(url, requestParams, asyncHttpResponseHandler);
    }
}
