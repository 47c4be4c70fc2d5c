/*
 * Binds each CatModel to one row: its name, a background parsed from its colour code, and its
 * image loaded by Glide with the logo as placeholder. Each row also holds a nested RecyclerView
 * showing the subcategories through CustomGrid in three columns. The nested layout manager is
 * created once per holder, and the adapter is replaced on every bind.
 */
package digi.coders.gharkidukan.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import digi.coders.gharkidukan.R;
import digi.coders.gharkidukan.model.CatModel;

import java.util.ArrayList;

/**
 * One row per category, in the category's colour, with its subcategories in a grid.
 */
public class CategoryAdpater extends RecyclerView.Adapter<CategoryAdpater.ViewHolder> {
    private final Context context;
    private final ArrayList<CatModel> categories;

    public CategoryAdpater(Context context, ArrayList<CatModel> categories) {
        this.context = context;
        this.categories = categories;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.category_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        CatModel category = categories.get(position);
        holder.name.setText(category.getCategoryName());
        // Color.parseColor accepts forms such as "#FF5722" or "#80FF5722", and throws
        // IllegalArgumentException for text it cannot parse.
        holder.layout.setBackgroundColor(Color.parseColor(category.getColorCode()));
        Glide.with(context).load(category.getCategoryImage()).placeholder(R.drawable.logo_new).into(holder.image);
        holder.grid.setAdapter(new CustomGrid(context, category.getSubCategories()));
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    /**
     * An inner, non-static class, so its constructor can use the adapter's context for the grid's
     * layout manager.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout layout;
        TextView name;
        ImageView image;
        RecyclerView grid;

        public ViewHolder(View itemView) {
            super(itemView);
            layout = itemView.findViewById(R.id.ll_main);
            name = itemView.findViewById(R.id.txt_name);
            image = itemView.findViewById(R.id.image);
            grid = itemView.findViewById(R.id.recycle_view);
            // Set once when the holder is built, so recycled rows keep their three-column grid and
            // bind only swaps the adapter.
            grid.setLayoutManager(new GridLayoutManager(context, 3));
        }
    }
}
