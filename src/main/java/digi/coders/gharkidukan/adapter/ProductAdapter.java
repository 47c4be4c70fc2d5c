/*
 * Binds a list of ProductData into product_item rows that show name, description, struck-through
 * MRP, price, stock state and the quantity already in the cart, and lets the user change that
 * quantity. Price, MRP and weight strings may hold several comma-separated variants; when there
 * are two or more, a spinner lets the user pick one, and the price, MRP and weight labels follow
 * that pick. The plus and minus buttons, and the add button used for non-Grocery orders, send
 * quantities to the server through addToCart or cakeCart. Each successful reply writes the cart
 * total and item count into static views on ProductActivity, so those views must already be set
 * up.
 */
package digi.coders.gharkidukan.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.material.textfield.TextInputEditText;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.smarteist.autoimageslider.IndicatorView.animation.type.IndicatorAnimationType;
import com.smarteist.autoimageslider.SliderAnimations;
import com.smarteist.autoimageslider.SliderView;

import digi.coders.gharkidukan.Helper.Constraints;
import digi.coders.gharkidukan.R;
import digi.coders.gharkidukan.activity.ProductActivity;
import digi.coders.gharkidukan.model.ProductData;
import digi.coders.gharkidukan.service.ApiUtils;
import digi.coders.gharkidukan.service.SharedPrefsUtils;
import digi.coders.gharkidukan.service.WebApi;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ProductAdapter extends RecyclerView.Adapter<ProductAdapter.MyViewHolder> {
    private ArrayList<ProductData> dataSet;
    private Context context;
    /**
     * Overwritten by every onCreateViewHolder call, so it holds whichever row view was inflated
     * most recently; the image-click dialog reads its content container from here.
     */
    View view;
    AlertDialog dialog;
    /**
     * Scratch count shared by all rows: bind sets it from the item's product_sell_qty, and each
     * plus or minus tap re-reads it from the tapped row's label before changing it, so its value
     * between events carries no meaning.
     */
    private int sell_qty;
    OnItemClickListener mItemClickListener;

    /**
     * Caches one row's views; which add control is visible is decided once, when the holder is
     * created, so a recycled holder keeps that choice.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView productName, productDesc, productPrice, productMrp;
        ImageView imageViewIcon, addProduct, removeProduct;
        TextView productPurchaseQty, txt_out_of_Stock;
        LinearLayout linearLayout;
        TextView txt_product_weight, cake_add, tv_cake_time;

        LinearLayout ll_count, ll_price, ll_spinner;
        Spinner mWeight;
        public MyViewHolder(View itemView) {
            super(itemView);
            this.productName = itemView.findViewById(R.id.tv_productname);
            this.productDesc = itemView.findViewById(R.id.tv_productdesc);
            this.productMrp = itemView.findViewById(R.id.tv_productmrp);
            this.productPrice = itemView.findViewById(R.id.tv_productprice);
            this.imageViewIcon = itemView.findViewById(R.id.iv_product);
            this.linearLayout = itemView.findViewById(R.id.ll_main);
            this.addProduct = itemView.findViewById(R.id.add_product);
            this.productPurchaseQty = itemView.findViewById(R.id.add_product_qty);
            this.removeProduct = itemView.findViewById(R.id.remove_product);
            this.txt_out_of_Stock = itemView.findViewById(R.id.txt_out_of_Stock);
            this.txt_product_weight = itemView.findViewById(R.id.txt_product_weight);
            this.mWeight = itemView.findViewById(R.id.mWeight);
            this.ll_price = itemView.findViewById(R.id.ll_price);
            this.ll_spinner = itemView.findViewById(R.id.ll_spinner);
            this.cake_add = itemView.findViewById(R.id.cake_add);
            this.ll_count = itemView.findViewById(R.id.ll_count);
            this.tv_cake_time = itemView.findViewById(R.id.tv_cake_time);
            // Grocery rows get the plus/minus counter; any other value of orderType1 gets the
            // single add button that opens the cake message dialog.
            if (Constraints.orderType1.equals("Grocery")) {
                ll_count.setVisibility(View.VISIBLE);
                cake_add.setVisibility(View.GONE);
            } else {
                ll_count.setVisibility(View.GONE);
                cake_add.setVisibility(View.VISIBLE);

            }
        }

    }

    /**
     * Keeps the passed list itself, not a copy; getItemCount and every bind read it directly, so
     * list changes appear only after the adapter is notified.
     */
    public ProductAdapter(ArrayList<ProductData> data, Context context) {
        this.dataSet = data;
        this.context = context;
    }

    @Override
    public ProductAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.product_item, parent, false);

        return new ProductAdapter.MyViewHolder(view);
    }
    private ArrayList<String> cartIds;

    @Override
    public void onBindViewHolder(final ProductAdapter.MyViewHolder holder, final int listPosition) {
        holder.txt_product_weight.setVisibility(View.VISIBLE);
        // Starts with the whole weight string, e.g. "500g,1kg", which stays visible until the
        // spinner reports a selection.
        holder.txt_product_weight.setText(dataSet.get(listPosition).getCack_wait());
        // An empty cack_time blanks the label; "2 hours" becomes "Preparation time : 2 hours". A
        // null cack_time would throw here.
        if (!dataSet.get(listPosition).getCack_time().equalsIgnoreCase("")) {
            holder.tv_cake_time.setText("Preparation time : " + dataSet.get(listPosition).getCack_time().toString());
        } else {
            holder.tv_cake_time.setText("");
        }

        try {
            // price, MRP and weight hold comma-separated variants
            JSONArray mprice = new JSONArray(dataSet.get(listPosition).getProduct_price().split(","));
            JSONArray mmr = new JSONArray(dataSet.get(listPosition).getProduct_mrp().split(","));
            JSONArray weight = new JSONArray(dataSet.get(listPosition).getCack_wait().split(","));

            // A single price variant, e.g. "300", has length 1, so the spinner is hidden and the
            // weight label is the only weight display.
            if (mprice.length() < 2) {
                holder.ll_spinner.setVisibility(View.GONE);
                holder.txt_product_weight.setVisibility(View.VISIBLE);
            } else {
                holder.ll_spinner.setVisibility(View.VISIBLE);
            }
            String[] mpricee = new String[mprice.length()];
            String[] mWght = new String[weight.length()];
            String[] mmrp = new String[mmr.length()];
            // The loop runs over the price count and indexes weight and MRP at the same i, so each
            // of those strings needs at least as many comma-separated parts as the price; with
            // fewer, get(i) throws JSONException, the catch below takes over, and the spinner
            // never gets its adapter or listener.
            for (int i = 0; i < mprice.length(); i++) {
                mpricee[i] = mprice.get(i).toString();
                mWght[i] = weight.get(i).toString();
                mmrp[i] = mmr.get(i).toString();
            }
            // Spinner position p maps to mpricee[p], mmrp[p] and mWght[p] in the listener below.
            ArrayAdapter aa = new ArrayAdapter(context, R.layout.pinner_item1, mWght);
            holder.mWeight.setAdapter(aa);
            holder.mWeight.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Example: weights "500g,1kg" with prices "300,550"; picking position 1 shows
                    // the rupee symbol and 550 as price and "1kg" as weight.
                    holder.productPrice.setText(context.getString(R.string.rsSymbol) + " " +mpricee[position]);
                    holder.productMrp.setText(context.getString(R.string.rsSymbol) + " " + mmrp[position]);
                    holder.txt_product_weight.setText(mWght[position]);

                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

        } catch (JSONException e) {
            // A parse failure is only logged; the row still gets its text fields and listeners
            // below.
            e.printStackTrace();
        }
        holder.productName.setText(dataSet.get(listPosition).getProduct_name());
        holder.productDesc.setText(dataSet.get(listPosition).getProduct_description());
        // Raw strings, so a multi-variant product shows e.g. "300,550" here until a spinner
        // selection overwrites it.
        holder.productMrp.setText(context.getString(R.string.rsSymbol) + " " + dataSet.get(listPosition).getProduct_mrp());
        holder.productPrice.setText(context.getString(R.string.rsSymbol) + " " + dataSet.get(listPosition).getProduct_price());
        // OR-ing in the strike-through flag keeps the view's other paint flags.
        holder.productMrp.setPaintFlags(holder.productMrp.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        // A zero stock count shows the out-of-stock label only when the item has no preparation
        // time; items with a preparation time stay orderable at zero stock.
        if (dataSet.get(listPosition).getProduct_qty().equals("0")) {
            if (dataSet.get(listPosition).getCack_time().equalsIgnoreCase("")) {
                holder.txt_out_of_Stock.setVisibility(View.VISIBLE);
            } else {
                holder.txt_out_of_Stock.setVisibility(View.GONE);
            }
        } else {
            holder.txt_out_of_Stock.setVisibility(View.GONE);
        }
        // The row image is the category image, with the app logo shown while it loads.
        Glide.with(context).load(dataSet.get(listPosition).getCategory_image()).placeholder(R.drawable.logo_new).into(holder.imageViewIcon);
        // A missing sell quantity is written back into the data item as "0", so later binds and
        // the cake_add tap read "0" instead of null.
        if (dataSet.get(listPosition).getProduct_sell_qty() == null) {
            dataSet.get(listPosition).setProduct_sell_qty("0");
        }

        // parseInt throws NumberFormatException on non-numeric text, and nothing here catches it.
        sell_qty = Integer.parseInt(dataSet.get(listPosition).getProduct_sell_qty());
        holder.productPurchaseQty.setText(sell_qty + "");
        // A tap opens a detail dialog with a four-page image slider, name, prices and description;
        // prices come from the raw data strings, not the spinner choice.
        holder.imageViewIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder dialog = new AlertDialog.Builder(context, R.style.CustomAlertDialog);
                // Used only as the parent for inflating the dialog layout; attachToRoot is false,
                // so the dialog view is not added to it.
                ViewGroup viewGroup = view.findViewById(android.R.id.content);
                View dialogView = LayoutInflater.from(context).inflate(R.layout.product_layout_view, viewGroup, false);
                Button buttonyes = dialogView.findViewById(R.id.buttonyes);
                Button buttonOk = dialogView.findViewById(R.id.buttonOk);
                final TextView p_name = dialogView.findViewById(R.id.txt_p_name);
                final TextView p_mrp = dialogView.findViewById(R.id.tv_productmrp);
                final TextView p_price = dialogView.findViewById(R.id.tv_productprice);
                final TextView p_desc = dialogView.findViewById(R.id.txt_product_price);
                final ImageView imageView = dialogView.findViewById(R.id.img_product);

                SliderView sliderView = dialogView.findViewById(R.id.imageSlider);

                // Slider pages in order: category image, then image1, image2 and image3.
                SliderAdapter adapter = new SliderAdapter(dataSet.get(listPosition).getCategory_image(), dataSet.get(listPosition).getImage1(), dataSet.get(listPosition).getImage2(), dataSet.get(listPosition).getImage3(), context);

                sliderView.setSliderAdapter(adapter);

                sliderView.setIndicatorAnimation(IndicatorAnimationType.FILL);
                sliderView.setSliderTransformAnimation(SliderAnimations.CUBEINROTATIONTRANSFORMATION);
                sliderView.setAutoCycleDirection(SliderView.AUTO_CYCLE_DIRECTION_BACK_AND_FORTH);
                sliderView.setIndicatorSelectedColor(Color.WHITE);
                sliderView.setIndicatorUnselectedColor(Color.GRAY);
                sliderView.setScrollTimeInSec(5); //set scroll delay in seconds
                sliderView.startAutoCycle();

                dialog.setView(dialogView);
                // The dialog is created before its texts are filled in; the views already belong
                // to dialogView, so the values set below appear when show() runs.
                final AlertDialog alertDialog = dialog.create();

                p_name.setText(dataSet.get(listPosition).getProduct_name());
                p_mrp.setText(context.getString(R.string.rsSymbol) + " " + dataSet.get(listPosition).getProduct_mrp());
                p_price.setText(context.getString(R.string.rsSymbol) + " " + dataSet.get(listPosition).getProduct_price());
                // The strike-through flags are built from the row's MRP view, not from the
                // dialog's own MRP view.
                p_mrp.setPaintFlags(holder.productMrp.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                p_desc.setText(dataSet.get(listPosition).getProduct_description());
                Glide.with(context).load(dataSet.get(listPosition).getImage1()).placeholder(R.mipmap.ic_launcher).into(imageView);

                // This button only closes the dialog; nothing in the cart changes from here.
                buttonyes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        alertDialog.dismiss();

                    }
                });

                alertDialog.show();


            }
        });

        holder.cake_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Sends the current sell quantity, the product id, and the price and weight as
                // shown in the row, so a spinner choice is what reaches the server. Any ₹
                // character is removed from the price label; a leading space stays, e.g. " 550".
                showDialog(dataSet.get(listPosition).getProduct_sell_qty(), dataSet.get(listPosition).getId(), holder.productPrice.getText().toString().replace("₹", ""), holder.txt_product_weight.getText().toString());
            }
        });

        //setting update quantity on add
        holder.addProduct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Counts up from the label, not the data item, so repeated taps keep adding to
                // what is shown: label "2" becomes "3" and 3 is sent. product_sell_qty in the data
                // item is not updated, so a rebind shows the stored value again.
                sell_qty = Integer.parseInt(holder.productPurchaseQty.getText().toString());
                sell_qty = sell_qty + 1;
                holder.productPurchaseQty.setText(sell_qty + "");
                // This branch reads Constraints.orderType, while the holder chose its controls
                // from orderType1. Grocery sends only the new quantity and the product id; any
                // other type sends the shown price with empty weight and message to cakeCart.
                if (Constraints.orderType.equals("Grocery")) {
                    addToCart(String.valueOf(sell_qty), dataSet.get(listPosition).getId());

                } else {
                    cakeCart(String.valueOf(sell_qty), dataSet.get(listPosition).getId(), holder.productPrice.getText().toString().replace("₹", ""), "", "");
                }
            }
        });

        //setting update quantity on remove
        holder.removeProduct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // At zero a tap does nothing, so the count never goes negative; e.g. 1 becomes 0
                // and "0" is sent. Only Grocery reports the decrease to the server; for other
                // types only the label changes.
                sell_qty = Integer.parseInt(holder.productPurchaseQty.getText().toString());
                if (sell_qty > 0) {
                    sell_qty = sell_qty - 1;
                    holder.productPurchaseQty.setText(sell_qty + "");
                    if (Constraints.orderType.equals("Grocery")) {
                        addToCart(String.valueOf(sell_qty), dataSet.get(listPosition).getId());
                    }
                }
            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mItemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }



    @Override
    public int getItemCount() {
        return dataSet.size();
    }

    //addtocart api
    public void addToCart(String qty, String cat_id) {
        // Enqueues an asynchronous request with the user id from shared preferences, the new total
        // quantity (not a change), the product id, the device id and the order type; the callback
        // runs later and updates ProductActivity's cart bar from the reply.
        WebApi api = ApiUtils.getClient().create(WebApi.class);
        Call<JsonObject> call = api.addToCart(SharedPrefsUtils.getSharedPreferenceString(context, "user_id"), qty, cat_id, Constraints.androidDeviceId, Constraints.orderType);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                try {
                    // The body is re-serialised with Gson and parsed with org.json; a null body,
                    // as Retrofit gives for a non-2xx reply, serialises to "null", which
                    // JSONObject rejects, so control lands in the catch and a toast.
                    JSONObject jobj = new JSONObject(new Gson().toJson(response.body()));
                    // Status "1" shows the cart bar with the server's amount and count; any other
                    // status hides it.
                    if (jobj.getString("status").equalsIgnoreCase("1")) {
                        String amount = jobj.getString("amount");
                        String count = jobj.getString("count");

                        ProductActivity.viewIncart.setVisibility(View.VISIBLE);
                        ProductActivity.totalPrice.setText(context.getString(R.string.rsSymbol) + " " + amount);
                        ProductActivity.totalItem.setText(count);
                    } else {
                        ProductActivity.viewIncart.setVisibility(View.GONE);
                    }



                } catch (Exception e) {
                    // Any parse or missing-key error is only shown as a toast; the cart bar keeps
                    // its previous state.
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
     * Same request flow as addToCart, but it also sends price, weight and the cake message; the
     * reply is handled the same way.
     */
    public void cakeCart(String qty, String cat_id, String price, String weight, String msg) {
        WebApi api = ApiUtils.getClient().create(WebApi.class);
        Call<JsonObject> call = api.cakeCart(SharedPrefsUtils.getSharedPreferenceString(context, "user_id"), qty, cat_id, Constraints.androidDeviceId, Constraints.orderType, price, weight, msg);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                try {

                    // Logs the raw body first; with a null body, toString throws
                    // NullPointerException, which the catch below turns into a toast.
                    Log.e("cake", response.body().toString());
                    JSONObject jobj = new JSONObject(new Gson().toJson(response.body()));
                    if (jobj.getString("status").equalsIgnoreCase("1")) {
                        String amount = jobj.getString("amount");
                        String count = jobj.getString("count");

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
     * Shows a dialog with a message field; tapping add sends the given quantity, product id,
     * amount and weight with the trimmed message to cakeCart. Closing the dialog any other way
     * sends nothing.
     */
    public void showDialog(final String Quantity, final String ProductId, final String amount, final String weight) {
        AlertDialog dialog = new AlertDialog.Builder(context).create();
        View view = LayoutInflater.from(context).inflate(R.layout.cake_msg_layout, null);
        TextView tv_add = view.findViewById(R.id.tv_add);
        TextInputEditText edit_cake_on_msg = view.findViewById(R.id.edit_cake_on_msg);

        tv_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                cakeCart(Quantity, ProductId, amount, weight, edit_cake_on_msg.getText().toString().trim());
                // Dismissing right after enqueuing does not cancel the request; its reply still
                // updates the cart bar.
                dialog.dismiss();
            }
        });

        dialog.setView(view);
        dialog.show();
    }


}
