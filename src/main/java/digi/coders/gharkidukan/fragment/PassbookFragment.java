/*
 * Requests the wallet entries for the stored user id and shows them through a PassbookAdapter. The
 * reply is a raw JsonObject, and its "result" array is parsed with Gson into PassbookModel rows,
 * whose annotated fields pick up wallet_type and wallet_amount. A reply that comes back after the
 * fragment has been detached is dropped, and a failed call is ignored.
 */
package digi.coders.gharkidukan.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import digi.coders.gharkidukan.R;
import digi.coders.gharkidukan.adapter.PassbookAdapter;
import digi.coders.gharkidukan.model.PassbookModel;
import digi.coders.gharkidukan.service.ApiUtils;
import digi.coders.gharkidukan.service.SharedPrefsUtils;
import digi.coders.gharkidukan.service.WebApi;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The wallet passbook: the coins credited and debited for the user.
 */
public class PassbookFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reuses the categoris_fragment layout for its single list.
        View v = inflater.inflate(R.layout.categoris_fragment, container, false);
        RecyclerView recyclerView = v.findViewById(R.id.recycle_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The stored user_id is the only form field; a missing id is sent as "".
        ApiUtils.getClient().create(WebApi.class)
                .wallet_passbook(SharedPrefsUtils.getSharedPreferenceString(getActivity(), "user_id"))
                .enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        // A late reply to a detached fragment would have no activity for the
                        // adapter, so it is skipped.
                        if (isAdded()) {
                            // The TypeToken keeps the element type PassbookModel through erasure.
                            ArrayList<PassbookModel> list = new Gson().fromJson(response.body().get("result"),
                                    new TypeToken<ArrayList<PassbookModel>>() { }.getType());
                            recyclerView.setAdapter(new PassbookAdapter(getActivity(), list));
                        }
                    }

                    // On failure the list stays empty with no message.
                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                    }
                });
        return v;
    }
}
