/*
 * Shows wallet passbook entries, one row per PassbookModel. Each row has a date, a message and an
 * amount. The wallet type picks a credit or a debit style for the label, the amount colour and the
 * arrow icon. Only the exact value "credit" counts as credit, and every other type falls to the
 * debit branch.
 */
package digi.coders.gharkidukan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import digi.coders.gharkidukan.R;
import digi.coders.gharkidukan.model.PassbookModel;

import java.util.ArrayList;

public class PassbookAdapter extends RecyclerView.Adapter<PassbookAdapter.ViewHolder > {
    ArrayList<PassbookModel> items;
    Context ctx;

    public PassbookAdapter(Context context, ArrayList<PassbookModel> categories) {
        this.ctx = context;
        this.items = categories;
    }

    /**
     * Finds the passbook layout views once per holder.
     */
    public class ViewHolder extends RecyclerView.ViewHolder  {
        TextView Credit,Date,MSg,Amount;
        ImageView arrow;

        public ViewHolder(View v) {
            super(v);
            Date=v.findViewById(R.id.date);
            MSg=v.findViewById(R.id.msg);
            Credit=v.findViewById(R.id.credit);
            Amount=v.findViewById(R.id.price);
            arrow=v.findViewById(R.id.arrow);
        }
    }
    @Override
    public PassbookAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.passbook, parent, false);
        return new PassbookAdapter.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final PassbookAdapter.ViewHolder holder, final int position) {
        final PassbookModel o=items.get(position);
        // equals is case-sensitive, so "Credit" or "CREDIT" shows as debit. A null wallet type
        // would throw.
        if(o.getWalletType().equals("credit")){
            holder.Credit.setText("Amount Credit");
            // Both branches set colour and icon, so a recycled row never keeps the previous
            // entry's style.
            holder.Amount.setTextColor(ctx.getResources().getColor(R.color.light_green));
            // The arguments are left, top, right and bottom drawables, and 0 means none. The arrow
            // sits to the left of the amount.
            holder.Amount.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_arrow_downward_black_24dp,0,0,0);
        }
        else{
            holder.Credit.setText("Amount debit");
            holder.Amount.setTextColor(ctx.getResources().getColor(R.color.red));
            holder.Amount.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_arrow_upward_black_24dp,0,0,0);
        }

        // Date, amount and message are shown as returned by the model, with no formatting.
        holder.Date.setText(o.getDate());
        holder.Amount.setText(o.getWalletAmount());
        holder.MSg.setText(o.getMessage());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
