/*
 * Inflates a shared list layout and requests the orders of the user id stored in the preferences.
 * When the reply arrives, it fills the list with a MyOrdersAdapter that also receives the stored
 * grocery address. The request is sent on every onCreateView, and a failed call leaves the list
 * empty without any message.
 */
package digi.coders.gharkidukan.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import digi.coders.gharkidukan.R;
import digi.coders.gharkidukan.activity.AppConstants;
import digi.coders.gharkidukan.adapter.MyOrdersAdapter;
import digi.coders.gharkidukan.model.GetOrderListResponse;
import digi.coders.gharkidukan.service.ApiUtils;
import digi.coders.gharkidukan.service.SharedPrefsUtils;
import digi.coders.gharkidukan.service.WebApi;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The logged-in user's orders; a card opens its details.
 */
public class MyOrdersFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reuses the categoris_fragment layout; only its recycle_view is used.
        View v = inflater.inflate(R.layout.categoris_fragment, container, false);
        RecyclerView recyclerView = v.findViewById(R.id.recycle_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The endpoint path goes in as AppConstants.allOrders through @Url. A missing user_id
        // reads as "", so that is what gets posted.
        ApiUtils.getClient().create(WebApi.class)
                .all_orders(AppConstants.allOrders, SharedPrefsUtils.getSharedPreferenceString(getActivity(), "user_id"))
                .enqueue(new Callback<GetOrderListResponse>() {
                    @Override
                    public void onResponse(Call<GetOrderListResponse> call, Response<GetOrderListResponse> response) {
                        // The reply can arrive after the fragment has been detached, when
                        // getActivity would give null; it is dropped in that case.
                        if (isAdded()) {
                            recyclerView.setAdapter(new MyOrdersAdapter(response.body().getResult(), getActivity(),
                                    SharedPrefsUtils.getSharedPreferenceString(getActivity(), "grocery_Address")));
                        }
                    }

                    // Failures are ignored: there is no toast and the list stays empty.
                    @Override
                    public void onFailure(Call<GetOrderListResponse> call, Throwable t) {
                    }
                });
        return v;
    }
}
