/*
 * Lists every promo code through PromocodeAdapter. postData checks one code against the current
 * user, order type and cart total. When the check passes, it writes "code|id|discount" to
 * AppConstants.isPromoCodeApplied and finishes, and OrderPlaceActivity.onResume reads that value.
 * If a code was copied on the offers screen, onCreate checks it straight away while the list is
 * still loading.
 */
package digi.coders.gharkidukan.activity;

import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import digi.coders.gharkidukan.Helper.Constraints;
import digi.coders.gharkidukan.R;
import digi.coders.gharkidukan.adapter.PromocodeAdapter;
import digi.coders.gharkidukan.fragment.CartFragment;
import digi.coders.gharkidukan.model.CommonModel;
import digi.coders.gharkidukan.model.PromoCodeData;
import digi.coders.gharkidukan.service.ApiUtils;
import digi.coders.gharkidukan.service.SharedPrefsUtils;
import digi.coders.gharkidukan.service.WebApi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Promo codes for the order being placed; a code copied on the offers screen is checked at once.
 */
public class SelectPromocodeActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.categoris_fragment);
        RecyclerView recyclerView = findViewById(R.id.recycle_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        ApiUtils.getClient().create(WebApi.class).all_promo_code(AppConstants.allPromoCode).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                ArrayList<PromoCodeData> codes = new Gson().fromJson(response.body().get("result"),
                        new TypeToken<ArrayList<PromoCodeData>>() { }.getType());
                recyclerView.setAdapter(new PromocodeAdapter(codes, SelectPromocodeActivity.this, null));
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Toast.makeText(SelectPromocodeActivity.this, "Server Error", Toast.LENGTH_SHORT).show();
            }
        });
        if (!AppConstants.copiedPromoCode.isEmpty()) {
            // The indices used read the copied value as "code|id|discount|upAmount"; for example,
            // "SAVE10|7|50|500" calls postData with code "SAVE10", discount "50", id "7" and
            // upAmount "500".
            String[] copied = AppConstants.copiedPromoCode.split("\\|");
            postData(AppConstants.checkPromoCode, copied[0], copied[2], copied[1], copied[3]);
        }
    }

    /**
     * Asks the server whether the code holds for this cart; when it does, the order screen shows
     * its discount.
     */
    public void postData(String url, String code, String discount, String id, String upAmount) {
        Map<String, String> check = new HashMap<>();
        check.put("code", code);
        check.put("user_id", SharedPrefsUtils.getSharedPreferenceString(this, "user_id"));
        check.put("order_type", Constraints.orderType);
        // The amount is the CartFragment total from the last cart shown.
        check.put("amount", CartFragment.totalAmount);
        ApiUtils.getClient().create(WebApi.class).check_promo_code(url, check).enqueue(new Callback<CommonModel>() {
            @Override
            public void onResponse(Call<CommonModel> call, Response<CommonModel> response) {
                // The server's message is shown for either outcome. A failed check leaves this
                // screen open so another code can be picked.
                Toast.makeText(SelectPromocodeActivity.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                if (response.body().getStatus() == 1) {
                    // Must keep the order that OrderPlaceActivity.onResume splits on, so none of
                    // the three parts may contain '|'.
                    AppConstants.isPromoCodeApplied = code + "|" + id + "|" + discount;
                    finish();
                }
            }

            @Override
            public void onFailure(Call<CommonModel> call, Throwable t) {
                Toast.makeText(SelectPromocodeActivity.this, "Server Error", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
