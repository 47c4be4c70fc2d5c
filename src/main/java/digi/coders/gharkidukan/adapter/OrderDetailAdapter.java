/*
 * Lists the items of one order from OrderDetailModel entries. Each row shows the sub-category
 * name, the product name, and the amount behind a rupee sign. It also shows the quantity and a
 * product image loaded by Picasso with the logo as placeholder.
 */
package digi.coders.gharkidukan.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import digi.coders.gharkidukan.R;
import digi.coders.gharkidukan.model.OrderDetailModel;

import java.util.ArrayList;

public class OrderDetailAdapter extends RecyclerView.Adapter<OrderDetailAdapter.ViewHolder> {

    ArrayList<OrderDetailModel> items;
    Context ctx;
    /**
     * Written by each new holder, so it refers to the row view of the most recently created
     * holder.
     */
    private View parent_view;

    public OrderDetailAdapter(Context context, ArrayList<OrderDetailModel> categories) {
        this.ctx = context;
        this.items = categories;
    }

    /**
     * An inner, non-static class, which lets the constructor write the adapter's parent_view
     * field.
     */
    public class ViewHolder extends RecyclerView.ViewHolder  {
        TextView pro_name,pro_brand,pro_price,pro_sp,pro_qty;
        ImageView pro_img;



        public ViewHolder(View v) {
            super(v);

            parent_view = v;
            pro_name=v.findViewById(R.id.name);
            pro_img=v.findViewById(R.id.image);
            pro_price=v.findViewById(R.id.cutprice);
            pro_sp=v.findViewById(R.id.price);
            pro_brand=v.findViewById(R.id.title);
            pro_qty=v.findViewById(R.id.qty);
        }
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_order_detail, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // Reads the model once and uses it for every field of the row.
        final OrderDetailModel o=items.get(position);
        // The sub-category name goes into the name view and the product name into the title view.
        holder.pro_name.setText(o.getProduct_sub_category_name());
        holder.pro_brand.setText(o.getProduct_name());
        // "&#8377" is the HTML entity for the rupee sign. fromHtml turns it into that character
        // before the amount. The two trailing spaces pad the text.
        holder.pro_sp.setText(Html.fromHtml("&#8377")+o.getAmount()+"  ");
        // A quantity of 2 shows as "Quantity:- 2".
        holder.pro_qty.setText("Quantity:- "+o.getQty());

        // Picasso.get() returns the shared instance, and the logo shows until the image loads or
        // if it fails.
        Picasso.get().load(o.getProduct_iamge())
                .placeholder(R.drawable.logo_new)
                .into(holder.pro_img);

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

}
