/*
 * Runs one Volley GET per call. The listener is told the fetch has started before the request is
 * queued, and it then gets either the parsed JSON object or the error message.
 */
package digi.coders.gharkidukan.activity;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import digi.coders.gharkidukan.interfaces.FetchDataListener;

/**
 * A GET whose JSON reply goes to the listener; its queue stops once the reply has come.
 */
public class GETAPIRequest {

    public void request(Context context, final FetchDataListener listener, String url) {
        listener.onFetchStart();
        // Each call makes its own queue, and both callbacks stop it.
        RequestQueue queue = Volley.newRequestQueue(context);
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null,
                data -> {
                    queue.stop();
                    listener.onFetchComplete(data);
                },
                error -> {
                    queue.stop();
                    // String.valueOf turns a null error message into the text "null" rather than
                    // passing null.
                    listener.onFetchFailure(String.valueOf(error.getMessage()));
                });
        queue.add(request);
    }
}
