/*
 * Shows the items of one order. The title comes from the "order_number" extra and the static
 * listResponse's status. onCreate then fetches the details for "oid", parses the reply's "result"
 * array into OrderDetailModel items and hands them to OrderDetailAdapter.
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

import digi.coders.gharkidukan.R;
import digi.coders.gharkidukan.adapter.OrderDetailAdapter;
import digi.coders.gharkidukan.model.GetOrderListResponse;
import digi.coders.gharkidukan.model.OrderDetailModel;
import digi.coders.gharkidukan.service.ApiUtils;
import digi.coders.gharkidukan.service.WebApi;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The items of one order ("oid"), titled with its number and status.
 */
public class OrderDetails extends AppCompatActivity {
    /**
     * Must be set before this activity starts, because onCreate reads its order status at once.
     */
    public static GetOrderListResponse.Result listResponse;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the categoris_fragment layout for its recycle_view list.
        setContentView(R.layout.categoris_fragment);
        setTitle("Order " + getIntent().getStringExtra("order_number") + " (" + listResponse.getOrderStatus() + ")");
        RecyclerView recyclerView = findViewById(R.id.recycle_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        ApiUtils.getClient().create(WebApi.class).order_details(getIntent().getStringExtra("oid")).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // The anonymous TypeToken subclass keeps the list's element type, which a plain
                // class literal would lose to erasure.
                ArrayList<OrderDetailModel> items = new Gson().fromJson(response.body().get("result"),
                        new TypeToken<ArrayList<OrderDetailModel>>() { }.getType());
                recyclerView.setAdapter(new OrderDetailAdapter(OrderDetails.this, items));
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Toast.makeText(OrderDetails.this, "Server Error", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
