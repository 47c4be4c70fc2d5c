/*
 * Shows offers as cards, one per OfferData, with the offer description as text and the offer image
 * loaded by Glide. The logo shows as a placeholder until the image loads. The holder also looks up
 * a start-shopping text and a container layout from offer_item.
 */
package digi.coders.gharkidukan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import digi.coders.gharkidukan.R;
import digi.coders.gharkidukan.model.OfferData;

import java.util.ArrayList;

public class OffersAdapter extends RecyclerView.Adapter<OffersAdapter.MyViewHolder>  {

    /**
     * Finds the offer_item views once per holder so binds can reuse them.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView offerName,startShopping;
        ImageView imageViewIcon;
        LinearLayout linearLayout;

        public MyViewHolder(View itemView) {
            super(itemView);
            this.offerName=itemView.findViewById(R.id.tv_productoffer);
            this.startShopping=itemView.findViewById(R.id.tv_startshopping);
            this.imageViewIcon=itemView.findViewById(R.id.iv_product);
            this.linearLayout=itemView.findViewById(R.id.ll_main);


        }
    }

    /**
     * The caller's list, kept by reference, and its size sets the row count.
     */
    private ArrayList<OfferData> dataSet;
    private Context context;
    private int sell_qty;

    public OffersAdapter(ArrayList<OfferData> data, Context context) {
        this.dataSet = data;
        this.context = context;
    }

    @Override
    public OffersAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.offer_item, parent, false);

        return new OffersAdapter.MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final OffersAdapter.MyViewHolder holder, final int listPosition) {
        // Only the description is written here. The name and start-shopping texts keep the
        // layout's own text.
        holder.offerName.setText(dataSet.get(listPosition).getOffer_description());

        // The placeholder covers the view while loading. Glide replaces any earlier request on a
        // reused view, so rows do not show another offer's image.
        Glide.with(context).load(dataSet.get(listPosition).getOffer_image())
                .placeholder(R.drawable.logo_new).into(holder.imageViewIcon);
    }

    @Override
    public int getItemCount() {
        return dataSet.size();
    }

    }
