/*
 * Shows promo codes as a list of images. Each PromoCodeData row loads its image through Glide,
 * with the app logo as placeholder. Each bind also gives the row's apply text a click listener.
 */
package digi.coders.gharkidukan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import digi.coders.gharkidukan.R;
import digi.coders.gharkidukan.model.PromoCodeData;

import java.util.ArrayList;

public class OfferAdapter extends RecyclerView.Adapter<OfferAdapter.MyViewHolder>  {

    /**
     * Caches the apply text and image view from the promocode_item layout.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView applyPromocode;
        ImageView promocodeImg;


        public MyViewHolder(View itemView) {
            super(itemView);
            this.applyPromocode=itemView.findViewById(R.id.tv_apply);
            this.promocodeImg=itemView.findViewById(R.id.iv_promocodeimg);

        }
    }

    private boolean fromFragmentOffer=false;
    private ArrayList<PromoCodeData> dataSet;
    private Context context;
    private int sell_qty;

    /**
     * Stores the list reference as given, and getItemCount reads its size on each call.
     */
    public OfferAdapter(ArrayList<PromoCodeData> data, Context context) {
        this.dataSet = data;
        this.context = context;
    }

    @Override
    public OfferAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.promocode_item, parent, false);

        return new OfferAdapter.MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final OfferAdapter.MyViewHolder holder, final int listPosition) {

        // Glide ties the request to the context's lifecycle and shows the logo until the image
        // arrives. Loading into a recycled ImageView replaces any earlier request for that view,
        // so an old image does not land on a new row.
        Glide.with(context).
                load(dataSet.get(listPosition).getPromo_code_image()).
                placeholder(R.drawable.logo_new).into(holder.promocodeImg);



        holder.applyPromocode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });


    }

    /**
     * A null list passed to the constructor would make this throw.
     */
    @Override
    public int getItemCount() {
        return dataSet.size();
    }

    }
