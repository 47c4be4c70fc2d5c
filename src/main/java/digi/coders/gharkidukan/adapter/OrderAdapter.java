/*
 * Supplies one order_list_adapter row per string in the given list. Binding writes nothing to the
 * row, so each row shows the layout as inflated.
 */
package digi.coders.gharkidukan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import digi.coders.gharkidukan.R;

import java.util.ArrayList;

public class OrderAdapter extends RecyclerView.Adapter<OrderAdapter.MyViewHolder>  {

    /**
     * Holds only the row view, since no child views are looked up.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {


        public MyViewHolder(View itemView) {
            super(itemView);


        }
    }

    private ArrayList<String> dataSet;
    private Context context;
    private int sell_qty;
    private Fragment fragment;

    /**
     * Keeps the list reference, whose size alone decides how many rows appear.
     */
    public OrderAdapter(ArrayList<String> data, Context context) {
        this.dataSet = data;
        this.context = context;
    }

    @Override
    public OrderAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.order_list_adapter, parent, false);

        return new OrderAdapter.MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final OrderAdapter.MyViewHolder holder, final int listPosition) {
    }

    /**
     * A null list from the constructor would throw here.
     */
    @Override
    public int getItemCount() {
        return dataSet.size();
    }
}
