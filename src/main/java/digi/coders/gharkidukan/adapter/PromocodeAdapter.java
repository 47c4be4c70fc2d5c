/*
 * Lists promo codes with image, code and details, and handles the apply tap. A tap needs the
 * stored login flag to be "1" and the promo's category to equal the current order type; otherwise
 * it shows a toast or an invalid-code dialog. When the adapter was built with a fragment, applying
 * only stores the code's fields in AppConstants.copiedPromoCode. When built with a null fragment
 * inside SelectPromocodeActivity, it asks that activity to check the code with the server.
 */
package digi.coders.gharkidukan.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import digi.coders.gharkidukan.Helper.Constraints;
import digi.coders.gharkidukan.R;
import digi.coders.gharkidukan.activity.AppConstants;
import digi.coders.gharkidukan.activity.SelectPromocodeActivity;
import digi.coders.gharkidukan.model.PromoCodeData;
import digi.coders.gharkidukan.service.SharedPrefsUtils;

import java.util.ArrayList;

public class PromocodeAdapter extends RecyclerView.Adapter<PromocodeAdapter.MyViewHolder> {

    private ArrayList<PromoCodeData> dataSet;
    private Context context;
    private Fragment fragment;
    private int sell_qty;
    private boolean fromFragmentOffer = false;

    /**
     * A non-null fragment selects copy-on-apply; pass null to get the server check, which also
     * needs context to be a SelectPromocodeActivity.
     */
    public PromocodeAdapter(ArrayList<PromoCodeData> data, Context context, Fragment fragment) {
        this.dataSet = data;
        this.context = context;
        this.fragment = fragment;
    }

    @Override
    public PromocodeAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.promocode_item, parent, false);
        return new PromocodeAdapter.MyViewHolder(view);
    }


    @Override
    public void onBindViewHolder(PromocodeAdapter.MyViewHolder holder, final int listPosition) {
        // The promo image loads with the app logo shown until it arrives.
        Glide.with(context).load(dataSet.get(listPosition).getPromo_code_image()).placeholder(R.drawable.logo_new).into(holder.promocodeImg);
        holder.promocode.setText(dataSet.get(listPosition).getCode());
        holder.promocodeDesc.setText(dataSet.get(listPosition).getCode_details());
        holder.applyPromocode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Login is judged only by the stored "login" string being exactly "1"; anything
                // else gets the "Login first!" toast.
                if (SharedPrefsUtils.getSharedPreferenceString(context, "login").equals("1")) {
                    // A code whose category differs from Constraints.orderType, e.g. a cake code
                    // while ordering groceries, gets the invalid dialog instead.
                    if (Constraints.orderType.equals(dataSet.get(listPosition).getCategory())) {
                        // With a fragment the code is copied; with no fragment and a context other
                        // than SelectPromocodeActivity, the tap does nothing.
                        if (fragment != null) {
                            // Packs code, id, discount and up_amount into one pipe-joined string
                            // in that order; e.g. "SAVE10", "7", "10", "500" gives
                            // "SAVE10|7|10|500".
                            AppConstants.copiedPromoCode = dataSet.get(listPosition).getCode()+"|"+
                                    dataSet.get(listPosition).getId()+"|"+ dataSet.get(listPosition).getDiscount()+"|"+dataSet.get(listPosition).getUp_amount();
                            Toast.makeText(context, "Promo Code Copied Successfully", Toast.LENGTH_LONG).show();
                        } else if (context instanceof SelectPromocodeActivity) {
                            ((SelectPromocodeActivity) context).postData("http://shop.example/grocery/apis/user/check_promo_code", dataSet.get(listPosition).getCode(),
                                    dataSet.get(listPosition).getDiscount(), dataSet.get(listPosition).getId(), dataSet.get(listPosition).getUp_amount());
                        }
                    } else {
                        // A cancelable notice whose only button just closes it; no state changes.
                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        builder.setTitle(context.getString(R.string.app_name));
                        builder.setMessage("Promo code you want to apply is not valid");
                        builder.setCancelable(true);
                        builder.setPositiveButton(
                                "Ok",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.cancel();
                                    }
                                });
                        AlertDialog alert11 = builder.create();
                        alert11.show();
                    }
                } else {
                    Toast.makeText(context, "Login first!", Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    @Override
    public int getItemCount() {
        return dataSet.size();
    }


    /**
     * promocode shows the code, promocodeDesc the details, and applyPromocode is the tap target
     * wired in bind.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView promocode;
        TextView promocodeDesc, applyPromocode;
        ImageView promocodeImg;

        public MyViewHolder(View view) {
            super(view);
            this.promocode = view.findViewById(R.id.txt_offer);
            this.promocodeDesc = view.findViewById(R.id.offer_code);
            this.applyPromocode = view.findViewById(R.id.tv_apply);
            this.promocodeImg = view.findViewById(R.id.iv_promocodeimg);

        }

    }
}
