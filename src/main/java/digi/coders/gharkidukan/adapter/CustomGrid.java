/*
 * Binds SubCatModel rows into grid cells that show each subcategory's name and image. A tap on a
 * cell writes that row's main-category id and subcategory id into static AppConstants fields, then
 * starts ProductActivity with an intent that carries no extras. The ids therefore reach the next
 * screen only through those shared fields. The adapter keeps the list it was given rather than a
 * copy, so the number of cells is the list's size at the moment RecyclerView asks.
 */
package digi.coders.gharkidukan.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import digi.coders.gharkidukan.R;
import digi.coders.gharkidukan.activity.AppConstants;
import digi.coders.gharkidukan.activity.ProductActivity;
import digi.coders.gharkidukan.model.SubCatModel;

import java.util.ArrayList;

/**
 * The subcategory grid of one category; a tap opens that subcategory's products.
 */
public class CustomGrid extends RecyclerView.Adapter<CustomGrid.ViewHolder> {
    /**
     * Serves both the Glide loads and the startActivity call made when a cell is tapped.
     */
    private final Context context;
    /**
     * The caller's list itself, not a copy; getItemCount reads its current size.
     */
    private final ArrayList<SubCatModel> subCategories;

    public CustomGrid(Context context, ArrayList<SubCatModel> subCategories) {
        this.context = context;
        this.subCategories = subCategories;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the returned view to the grid itself.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.subcategory_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        SubCatModel subCategory = subCategories.get(position);
        holder.name.setText(subCategory.getSubCategoryName());
        // The logo drawable shows while the image loads.
        Glide.with(context).load(subCategory.getCategoryImage()).placeholder(R.drawable.logo_new).into(holder.image);
        holder.itemView.setOnClickListener(v -> {
            // Both static ids must be set before startActivity, because the intent carries no
            // extras.
            AppConstants.mainCatId = subCategory.getMainCategoryId();
            AppConstants.subCatId = subCategory.getId();
            context.startActivity(new Intent(context, ProductActivity.class));
        });
    }

    @Override
    public int getItemCount() {
        return subCategories.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        ImageView image;

        public ViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.name);
            image = itemView.findViewById(R.id.image);
        }
    }
}
