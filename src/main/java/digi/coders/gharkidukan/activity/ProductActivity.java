/*
 * Lists the products for AppConstants.mainCatId and subCatId. onCreate binds the static cart-bar
 * views, then requests the products with the user id, the device id and the current order type. It
 * parses the reply's "result" into ProductAdapter. Tapping the bar sets isFromProduct and opens
 * the home screen, which then shows the cart.
 */
package digi.coders.gharkidukan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import digi.coders.gharkidukan.Helper.Constraints;
import digi.coders.gharkidukan.R;
import digi.coders.gharkidukan.adapter.ProductAdapter;
import digi.coders.gharkidukan.model.ProductData;
import digi.coders.gharkidukan.service.ApiUtils;
import digi.coders.gharkidukan.service.SharedPrefsUtils;
import digi.coders.gharkidukan.service.WebApi;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The products of the subcategory in AppConstants.mainCatId/subCatId, with a cart bar that the
 * adapters fill and that opens the cart.
 */
public class ProductActivity extends AppCompatActivity {
    /**
     * Static, so the fields are reassigned on each onCreate and point at the views of the latest
     * instance.
     */
    public static View viewIncart;
    public static TextView totalPrice, totalItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product);
        RecyclerView recyclerView = findViewById(R.id.recycle_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        viewIncart = findViewById(R.id.view_incart);
        totalPrice = findViewById(R.id.txt_total_price);
        totalItem = findViewById(R.id.txt_total_item);
        viewIncart.setOnClickListener(v -> {
            // The flag must be set before the start, because GroceryHomeActivity reads it in
            // onCreate to choose between the cart and the categories.
            AppConstants.isFromProduct = true;
            startActivity(new Intent(this, GroceryHomeActivity.class));
        });

        // Sends Constraints.orderType as it stands now, so the request follows the type last
        // picked on the home screen.
        ApiUtils.getClient().create(WebApi.class).products(AppConstants.products, AppConstants.mainCatId, AppConstants.subCatId,
                        SharedPrefsUtils.getSharedPreferenceString(this, "user_id"), Constraints.androidDeviceId, Constraints.orderType)
                .enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        // A null body and a status other than 1 both end in the same "No products
                        // found" toast.
                        if (response.body() != null && response.body().get("status").getAsInt() == 1) {
                            ArrayList<ProductData> products = new Gson().fromJson(response.body().get("result"),
                                    new TypeToken<ArrayList<ProductData>>() { }.getType());
                            recyclerView.setAdapter(new ProductAdapter(products, ProductActivity.this));
                        } else {
                            Toast.makeText(ProductActivity.this, "No products found", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        Toast.makeText(ProductActivity.this, "Server Error", Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
