/*
 * Shows the user's orders as cards in a RecyclerView, one card per GetOrderListResponse.Result in
 * the list. Each bind fills the buyer name, order number, date and grand total, and sets the three
 * progress icons from getOrderStatus. It sets the coloured status label from the separate
 * getStatus field and shows the single address string given to the constructor. Tapping a card
 * first stores that result in the static OrderDetails.listResponse and then starts OrderDetails
 * with the order id and number as extras.
 */
package digi.coders.gharkidukan.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import digi.coders.gharkidukan.R;
import digi.coders.gharkidukan.activity.OrderDetails;
import digi.coders.gharkidukan.model.GetOrderListResponse;

import java.util.ArrayList;

public class MyOrdersAdapter extends RecyclerView.Adapter<MyOrdersAdapter.MyViewHolder> {

    /**
     * Looks up each view once by id in the myorder_item layout, so later binds reuse these
     * references instead of searching the view tree again.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {

        TextView orderno, orderDate, totalAmt, orderStatus, addressVal;
        CardView orderCard;
        TextView txt_name;
        ImageView accept, shipped, delivered;
        public MyViewHolder(View itemView) {
            super(itemView);
            this.orderno= itemView.findViewById(R.id.tv_orderno);
            this.orderDate= itemView.findViewById(R.id.tv_orderdate);
            this.totalAmt=itemView.findViewById(R.id.tv_totalAmt);
            this.orderStatus=itemView.findViewById(R.id.tv_status);
            this.addressVal=itemView.findViewById(R.id.tv_addressval);
            this.orderCard=itemView.findViewById(R.id.cv_main);
            this.txt_name=itemView.findViewById(R.id.txt_name);
            this.accept=itemView.findViewById(R.id.accept);
            this.shipped=itemView.findViewById(R.id.shipped);
            this.delivered=itemView.findViewById(R.id.delivered);

        }
    }

    /**
     * Keeps the caller's list itself, and getItemCount reads its size on every call.
     */
    private ArrayList<GetOrderListResponse.Result> dataSet;
    private Context context;

    /**
     * One address for the whole adapter, so every card shows the same text whatever the order.
     */
    private String addressVal;
    private int sell_qty;

    public MyOrdersAdapter(ArrayList<GetOrderListResponse.Result> data, Context context, String addressVal) {
        this.dataSet = data;
        this.context = context;
        this.addressVal = addressVal;
    }

    @Override
    public MyOrdersAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.myorder_item, parent, false);
        return new MyOrdersAdapter.MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyOrdersAdapter.MyViewHolder holder, final int listPosition) {

        // String concatenation turns a null user name into the text "null" rather than throwing.
        holder.txt_name.setText("" + dataSet.get(listPosition).getUser_name());
        holder.orderno.setText("Order no " + dataSet.get(listPosition).getOrderNo());
        holder.orderDate.setText("Order date " + dataSet.get(listPosition).getOrderDate());
        // The symbol comes from a string resource. For a grand total of 250 the text reads "Amount
        // ", then the symbol, then "250".
        holder.totalAmt.setText("Amount " + context.getString(R.string.rsSymbol) + dataSet.get(listPosition).getGrandTotal());


        // Every bind starts with all three icons pending, so a reused card keeps no ticks.
        holder.accept.setImageResource(R.drawable.ic_pending);
        holder.shipped.setImageResource(R.drawable.ic_pending);
        holder.delivered.setImageResource(R.drawable.ic_pending);
        // Pending orders keep all three icons pending
        if(dataSet.get(listPosition).getOrderStatus().equalsIgnoreCase("Pending")) {

        } else if (dataSet.get(listPosition).getOrderStatus().equalsIgnoreCase("Accept")) {
            // "Accept" ticks only the first icon. Each later stage also ticks every earlier one,
            // so the row reads as cumulative progress. Matching ignores case, and any other value
            // leaves all icons pending.
            holder.accept.setImageResource(R.drawable.ic_baseline_check_circle_24);
        } else if (dataSet.get(listPosition).getOrderStatus().equalsIgnoreCase("Shipped")) {
            holder.accept.setImageResource(R.drawable.ic_baseline_check_circle_24);
            holder.shipped.setImageResource(R.drawable.ic_baseline_check_circle_24);
        }
        else if (dataSet.get(listPosition).getOrderStatus().equalsIgnoreCase("Delivered")) {
            holder.accept.setImageResource(R.drawable.ic_baseline_check_circle_24);
            holder.shipped.setImageResource(R.drawable.ic_baseline_check_circle_24);
            holder.delivered.setImageResource(R.drawable.ic_baseline_check_circle_24);
        }

        // getStatus is a second field, separate from getOrderStatus. "0" means pending and any
        // other value, empty included, shows as placed. Both fields must be non-null because
        // equalsIgnoreCase is called on them.
        if (dataSet.get(listPosition).getStatus().equalsIgnoreCase("0")) {
            holder.orderStatus.setText("Pending Order");
            // Both branches set text and colour, so a recycled card never keeps the previous
            // order's label colour.
            holder.orderStatus.setTextColor(context.getColor(R.color.bggradient));
        } else {
            holder.orderStatus.setText("Order Placed");
            holder.orderStatus.setTextColor(context.getColor(R.color.blackColor));
        }

        holder.addressVal.setText(addressVal);

        // Each bind replaces the card's previous listener, and the new one reads the item at the
        // position passed to this bind.
        holder.orderCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The static field must be set before startActivity, so the details screen can
                // read the full result as well as the two extras.
                OrderDetails.listResponse = dataSet.get(listPosition);
                context.startActivity(new Intent(context, OrderDetails.class)
                        .putExtra("oid", dataSet.get(listPosition).getOrderId())
                        .putExtra("order_number", dataSet.get(listPosition).getOrderNo()));
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataSet.size();
    }
}
