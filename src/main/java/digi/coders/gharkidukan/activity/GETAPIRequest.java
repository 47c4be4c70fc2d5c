package digi.coders.gharkidukan.activity;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import digi.coders.gharkidukan.interfaces.FetchDataListener;

/**
 * A GET whose JSON reply goes to the listener.
 */
public class GETAPIRequest {

    public void request(Context context, final FetchDataListener listener, String url) {
        listener.onFetchStart();
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null,
                listener::onFetchComplete,
                error -> listener.onFetchFailure(String.valueOf(error.getMessage())));
        Volley.newRequestQueue(context).add(request);
    }
}
