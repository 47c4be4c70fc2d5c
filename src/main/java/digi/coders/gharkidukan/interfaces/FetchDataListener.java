/*
 * Callback set for a data fetch: a start notice, then either a JSONObject result or a failure
 * message.
 */
package digi.coders.gharkidukan.interfaces;

import org.json.JSONObject;

public interface FetchDataListener {
    void onFetchComplete(JSONObject data);

    void onFetchFailure(String msg);

    void onFetchStart();
}
