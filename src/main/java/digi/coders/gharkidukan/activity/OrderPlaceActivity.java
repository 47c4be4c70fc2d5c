/*
 * Builds the checkout screen from the static totals that CartFragment last computed and from the
 * stored order address. onCreate clears any applied promo and fills the fixed lines.
 * SelectPromocodeActivity writes an accepted code to AppConstants.isPromoCodeApplied and finishes,
 * and onResume then parses it into promoId and promoAmount and recomputes the payable amount.
 * placeOrder sends the cart totals, the promo and that same payable amount as grand_total. On
 * success it resets the promo and membership state and opens ThankYouActivity.
 */
package digi.coders.gharkidukan.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import digi.coders.gharkidukan.Helper.Constraints;
import digi.coders.gharkidukan.R;
import digi.coders.gharkidukan.fragment.CartFragment;
import digi.coders.gharkidukan.model.CommonModel;
import digi.coders.gharkidukan.service.ApiUtils;
import digi.coders.gharkidukan.service.SharedPrefsUtils;
import digi.coders.gharkidukan.service.Utilss;
import digi.coders.gharkidukan.service.WebApi;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Order summary from the cart's last totals and the chosen address; applies a promo code and
 * places the order.
 */
public class OrderPlaceActivity extends AppCompatActivity {
    /**
     * Static reference to the most recently created instance, set in onCreate.
     */
    public static Activity activity;
    TextView promoDiscount, payable;
    /**
     * The defaults mean no promo, and "0" lets payable() parse a zero discount.
     */
    String promoId = "", promoAmount = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_place);
        activity = this;
        // A code applied at an earlier checkout was checked against that cart, not this one.
        AppConstants.isPromoCodeApplied = "";
        String rs = getString(R.string.rsSymbol);
        ((TextView) findViewById(R.id.tv_addressval)).setText(SharedPrefsUtils.getSharedPreferenceString(this, "grocery_Address"));
        ((TextView) findViewById(R.id.tv_summary)).setText(rs + CartFragment.totalAmount);
        ((TextView) findViewById(R.id.tv_product_discount)).setText(rs + CartFragment.discount);
        ((TextView) findViewById(R.id.tv_membership)).setText("-" + rs + CartFragment.memdis + " +" + rs + CartFragment.membershipAmount);
        ((TextView) findViewById(R.id.tv_coins_less_amount)).setText(rs + CartFragment.totcoinamt);
        ((TextView) findViewById(R.id.tv_delivery_charges)).setText(rs + CartFragment.del_char);
        promoDiscount = findViewById(R.id.offer_code);
        payable = findViewById(R.id.tv_sub_total);
        findViewById(R.id.tv_apply).setOnClickListener(v -> startActivity(new Intent(this, SelectPromocodeActivity.class)));
        findViewById(R.id.tv_checkout).setOnClickListener(v -> placeOrder());
    }

    /**
     * Shows the promo code that SelectPromocodeActivity applied ("code|id|discount"), if any.
     */
    @Override
    protected void onResume() {
        super.onResume();
        String rs = getString(R.string.rsSymbol);
        if (!AppConstants.isPromoCodeApplied.isEmpty()) {
            // The pipe is escaped because split takes a regex. For example, "SAVE10|7|50" gives id
            // 7, discount 50 and the text "SAVE10 -" plus the currency sign plus "50".
            String[] promo = AppConstants.isPromoCodeApplied.split("\\|");
            promoId = promo[1];
            promoAmount = promo[2];
            promoDiscount.setText(promo[0] + " -" + rs + promoAmount);
        } else {
            promoDiscount.setText(rs + "0");
        }
        // This runs on every resume, so coming back from the promo screen refreshes the amount.
        payable.setText(rs + " " + payable());
    }

    private double payable() {
        // For example, a totalProductPrice of 500 with a promo of 50 gives 450.0. A promoAmount
        // that is not a number makes Double.parseDouble throw NumberFormatException.
        return CartFragment.totalProductPrice - Double.parseDouble(promoAmount);
    }

    private void placeOrder() {
        Map<String, String> order = new HashMap<>();
        order.put("user_id", SharedPrefsUtils.getSharedPreferenceString(this, "user_id"));
        order.put("device_id", Constraints.androidDeviceId);
        order.put("order_type", Constraints.orderType);
        order.put("address_id", SharedPrefsUtils.getSharedPreferenceString(this, "grocery_Address_id"));
        order.put("area_id", SharedPrefsUtils.getSharedPreferenceString(this, "grocery_Area_id"));
        order.put("address", SharedPrefsUtils.getSharedPreferenceString(this, "grocery_Address"));
        order.put("total_amount", CartFragment.totalAmount);
        order.put("discount", CartFragment.discount);
        order.put("delivery_charge", CartFragment.del_char);
        order.put("membership_id", CartFragment.membershipId);
        order.put("membership_amount", CartFragment.membershipAmount);
        order.put("membership_discount", CartFragment.memdis);
        order.put("coins", String.valueOf(CartFragment.totcoin));
        order.put("coin_amount", String.valueOf(CartFragment.totcoinamt));
        order.put("promo_code_id", promoId);
        order.put("promo_discount", promoAmount);
        // Recomputed when the order is sent, so it matches the amount on screen.
        order.put("grand_total", String.valueOf(payable()));
        ApiUtils.getClient().create(WebApi.class).order_place(AppConstants.orderPlace, order).enqueue(new Callback<CommonModel>() {
            @Override
            public void onResponse(Call<CommonModel> call, Response<CommonModel> response) {
                if (response.body().getStatus() == 1) {
                    AppConstants.isOrderPlaced = true;
                    // Both promo strings are cleared, so the next checkout starts with no code
                    // applied and no copied code to check.
                    AppConstants.isPromoCodeApplied = "";
                    AppConstants.copiedPromoCode = "";
                    Constraints.memshipStatus = false;
                    startActivity(new Intent(OrderPlaceActivity.this, ThankYouActivity.class));
                } else {
                    Utilss.showToast(OrderPlaceActivity.this, response.body().getMessage(), R.color.msg_fail);
                }
            }

            @Override
            public void onFailure(Call<CommonModel> call, Throwable t) {
                Utilss.showToast(OrderPlaceActivity.this, "Server Error", R.color.msg_fail);
            }
        });
    }
}
