/*
 * Fills the offers screen's two lists from two separate requests: promo codes go into the first
 * list and offer cards into the second. Both replies are raw JsonObject bodies whose "result"
 * array Gson turns into a typed list. The shared ListCallback passes a reply on only while the
 * fragment is added and the body is non-null, and it ignores failures. Each call touches only its
 * own list, so the two may finish in either order.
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
import digi.coders.gharkidukan.activity.AppConstants;
import digi.coders.gharkidukan.adapter.OffersAdapter;
import digi.coders.gharkidukan.adapter.PromocodeAdapter;
import digi.coders.gharkidukan.model.OfferData;
import digi.coders.gharkidukan.model.PromoCodeData;
import digi.coders.gharkidukan.service.ApiUtils;
import digi.coders.gharkidukan.service.WebApi;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Offers: the promo codes, whose apply copies the code for checkout, and the offer cards.
 */
public class OffersFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_offers, container, false);
        // Holds the promo-code list.
        RecyclerView codes = v.findViewById(R.id.recycle_view);
        // Holds the offer-card list.
        RecyclerView offers = v.findViewById(R.id.recyclerview2);
        codes.setLayoutManager(new LinearLayoutManager(getActivity()));
        offers.setLayoutManager(new LinearLayoutManager(getActivity()));
        // A single proxy serves both calls below.
        WebApi api = ApiUtils.getClient().create(WebApi.class);
        api.all_promo_code(AppConstants.allPromoCode).enqueue(new ListCallback() {
            @Override
            void onList(JsonObject body) {
                // The anonymous TypeToken subclass keeps the element type PromoCodeData, which
                // type erasure would otherwise lose.
                ArrayList<PromoCodeData> list = new Gson().fromJson(body.get("result"), new TypeToken<ArrayList<PromoCodeData>>() { }.getType());
                // The fragment itself is handed to the adapter along with the list.
                codes.setAdapter(new PromocodeAdapter(list, getActivity(), OffersFragment.this));
            }
        });
        api.all_offers().enqueue(new ListCallback() {
            @Override
            void onList(JsonObject body) {
                // Same parsing as for the codes, with OfferData as the element type.
                ArrayList<OfferData> list = new Gson().fromJson(body.get("result"), new TypeToken<ArrayList<OfferData>>() { }.getType());
                offers.setAdapter(new OffersAdapter(list, getActivity()));
            }
        });
        return v;
    }

    /**
     * Hands a list reply on while the screen is still shown.
     */
    abstract class ListCallback implements Callback<JsonObject> {
        /**
         * Receives the whole body; each caller reads its own "result" array from it.
         */
        abstract void onList(JsonObject body);

        @Override
        public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
            // Both checks must hold: a detached fragment has no activity for the adapter, and a
            // null body has nothing to parse.
            if (isAdded() && response.body() != null) {
                onList(response.body());
            }
        }

        /**
         * Failures are ignored, which leaves that list empty.
         */
        @Override
        public void onFailure(Call<JsonObject> call, Throwable t) {
        }
    }
}
