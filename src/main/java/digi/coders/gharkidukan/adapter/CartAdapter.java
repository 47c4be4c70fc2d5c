/*
 * Shows cart entries with price, weight and image, plus either a quantity stepper or a message
 * line depending on order type. Plus and minus change the shown quantity by one and send the new
 * total to the server. They go through addToCart when the static Constraints.orderType is
 * "Grocery" and through cakeCart otherwise, while the delete icon calls cakeCartDelete. After each
 * server reply the adapter calls the host's Refresh so it can reload the cart, and cakeCart also
 * updates ProductActivity's static cart summary.
 */
package digi.coders.gharkidukan.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.squareup.picasso.Picasso;

import digi.coders.gharkidukan.Helper.Constraints;
import digi.coders.gharkidukan.R;
import digi.coders.gharkidukan.activity.ProductActivity;
import digi.coders.gharkidukan.model.CartModel;
import digi.coders.gharkidukan.service.ApiUtils;
import digi.coders.gharkidukan.service.Refresh;
import digi.coders.gharkidukan.service.SharedPrefsUtils;
import digi.coders.gharkidukan.service.WebApi;

import java.util.ArrayList;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CartAdapter extends RecyclerView.Adapter<CartAdapter.ViewHolder> {
    /**
     * Read by position in every bind and click; nothing in the adapter adds to or removes from it.
     */
    ArrayList<CartModel> arrayList;
    Context context;
    /**
     * Called after each server response that reaches onResponse, letting the host reload.
     */
    Refresh refresh;

    public CartAdapter(ArrayList<CartModel> arrayList, Context context, Refresh refresh) {
        this.arrayList = arrayList;
        this.context = context;
        this.refresh = refresh;
    }

    @NonNull
    @Override
    public CartAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.product_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        holder.proName.setText(arrayList.get(position).getProductName());
        holder.ProDesc.setText(arrayList.get(position).getProDesc());
        holder.cutPrice.setText(context.getString(R.string.rsSymbol) + " " + arrayList.get(position).getCutPrice());
        // ORs the strike-through flag into the existing paint flags, so the cut price is drawn
        // crossed out while other flags stay.
        holder.cutPrice.setPaintFlags(holder.cutPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        holder.delete_cart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Deletes by the cart entry id, not the product id, and runs whatever the order
                // type.
                cakeCartDelete(arrayList.get(position).getCartId());
            }
        });
        // Throws if the message is null; an empty message hides the view, any other shows it.
        if (arrayList.get(position).getMessage().equals(""))
            holder.message.setVisibility(View.GONE);
        else {
            holder.message.setVisibility(View.VISIBLE);
            holder.message.setText("Message: " + arrayList.get(position).getMessage());
        }
        holder.showPrice.setText(context.getString(R.string.rsSymbol) + " " + arrayList.get(position).getShowPrice());
        // The plus and minus handlers parse this text back with Integer.parseInt, so the quantity
        // must be an integer string or a tap throws NumberFormatException.
        holder.quantity.setText(arrayList.get(position).getQuantity());

        // In the cart the weight is shown as fixed text and the weight spinner row is hidden.
        holder.txt_product_weight.setVisibility(View.VISIBLE);
        holder.ll_spinner.setVisibility(View.GONE);
        holder.txt_product_weight.setText(arrayList.get(position).getWeight());

        Picasso.get().load(arrayList.get(position).getImage())
                .into(holder.imageView);

        holder.addProduct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The new count is built from the shown text, not the model, so quick taps stack
                // before the server answers: "2" becomes 3, is shown, and "3" is sent as the full
                // quantity rather than a step.
                int counter = Integer.parseInt(holder.quantity.getText().toString()) + 1;
                holder.quantity.setText(String.valueOf(counter));

                if (Constraints.orderType.equals("Grocery")) {
                    addToCart(String.valueOf(counter), arrayList.get(position).getProductId());
                } else {
                    // Price comes from the shown text with any ₹ removed and trimmed, so a label
                    // "₹ 250" is sent as "250"; the weight is the model's.
                    cakeCart(String.valueOf(counter), arrayList.get(position).getProductId(), holder.showPrice.getText().toString().replace("₹", "").trim(), arrayList.get(position).getWeight());
                }
            }
        });

        holder.removeProduct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int counter = Integer.parseInt(holder.quantity.getText().toString());
                // At 0 a minus tap does nothing; from 1 it shows 0 and sends "0" as the new
                // quantity.
                if (counter > 0) {
                    counter--;
                    holder.quantity.setText(String.valueOf(counter));
                    if (Constraints.orderType.equals("Grocery")) {
                        addToCart(String.valueOf(counter), arrayList.get(position).getProductId());
                    } else {
                        cakeCart(String.valueOf(counter), arrayList.get(position).getProductId(), holder.showPrice.getText().toString().replace("₹", "").trim(), arrayList.get(position).getWeight());
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    /**
     * The layout variant is fixed from Constraints.orderType when the holder is created, so a
     * holder made under one type keeps it if the type later changes; message visibility is then
     * overridden in each bind from the message text.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView proName, ProDesc, cutPrice, showPrice, quantity, txt_product_weight;
        TextView message;
        ImageView removeProduct, addProduct;
        ImageView imageView, delete_cart;

        LinearLayout ll_spinner, ll_count;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.iv_product);
            proName = itemView.findViewById(R.id.tv_productname);
            ProDesc = itemView.findViewById(R.id.tv_productdesc);
            cutPrice = itemView.findViewById(R.id.tv_productprice);
            showPrice = itemView.findViewById(R.id.tv_productmrp);
            addProduct = itemView.findViewById(R.id.add_product);
            removeProduct = itemView.findViewById(R.id.remove_product);
            quantity = itemView.findViewById(R.id.add_product_qty);
            txt_product_weight = itemView.findViewById(R.id.txt_product_weight);
            ll_spinner = itemView.findViewById(R.id.ll_spinner);
            message = itemView.findViewById(R.id.message);
            delete_cart = itemView.findViewById(R.id.delete_cart);
            // The delete icon is forced visible for every cart row.
            delete_cart.setVisibility(View.VISIBLE);
            ll_count = itemView.findViewById(R.id.ll_count);
            if (Constraints.orderType.equals("Grocery")) {
                message.setVisibility(View.GONE);
                ll_count.setVisibility(View.VISIBLE);
            } else {
                message.setVisibility(View.VISIBLE);
                ll_count.setVisibility(View.GONE);
            }


        }
    }

    /**
     * Sends the stored user id, the new total quantity, the product id, the device id and the
     * order type. Retrofit delivers HTTP error replies to onResponse too, so refresh runs for any
     * reply and the body is never read; only transport or conversion failures reach onFailure.
     */
    public void addToCart(final String qty, String product_id) {
        ApiUtils.getClient().create(WebApi.class)
                .addToCart(SharedPrefsUtils.getSharedPreferenceString(context, "user_id"), qty, product_id,
                        Constraints.androidDeviceId, Constraints.orderType)
                .enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        try {

                            refresh.refresh();
                        } catch (Exception e) {
                            Toast.makeText(context, "" + e.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        // Prefixing "" turns a null message into the text "null" rather than
                        // throwing.
                        Toast.makeText(context, "" + t.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Like addToCart, but it also sends the price and weight, with an empty string as the last
     * argument.
     */
    public void cakeCart(final String qty, String product_id, String price, String weight) {
        ApiUtils.getClient().create(WebApi.class)
                .cakeCart(SharedPrefsUtils.getSharedPreferenceString(context, "user_id"), qty, product_id,
                        Constraints.androidDeviceId, Constraints.orderType, price, weight, "")
                .enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        try {
                            // Refresh runs first, so it happens even when parsing below fails.
                            refresh.refresh();
                            // On an error reply body() is null, which throws here; the catch turns
                            // it into a toast.
                            Log.e("cake", response.body().toString());
                            // The Gson object is written back to JSON text so org.json can read
                            // it; a missing status, amount or count key throws JSONException and
                            // ends in the toast.
                            JSONObject jsonObject = new JSONObject(new Gson().toJson(response.body()));
                            String status = jsonObject.getString("status");

                            // Status "1" shows ProductActivity's cart bar with the returned total
                            // and item count; any other status hides it, and these static views
                            // must already exist.
                            if (status.equalsIgnoreCase("1")) {
                                String amount = jsonObject.getString("amount");
                                String count = jsonObject.getString("count");

                                ProductActivity.viewIncart.setVisibility(View.VISIBLE);
                                ProductActivity.totalPrice.setText(context.getString(R.string.rsSymbol) + " " + amount);
                                ProductActivity.totalItem.setText(count);
                            } else {
                                ProductActivity.viewIncart.setVisibility(View.GONE);
                            }

                        } catch (Exception e) {
                            Toast.makeText(context, "" + e.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        Toast.makeText(context, "" + t.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Only the cart id and order type are sent; as with addToCart, any reply reaches onResponse
     * and just triggers refresh.
     */
    public void cakeCartDelete(String cart_id) {
        ApiUtils.getClient().create(WebApi.class)
                .cakeCartDelete(cart_id, Constraints.orderType)
                .enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        try {
                            refresh.refresh();
                        } catch (Exception e) {
                            Toast.makeText(context, "" + e.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        Toast.makeText(context, "" + t.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
