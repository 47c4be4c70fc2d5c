/*
 * Lists saved addresses in a RecyclerView and tracks which one is chosen. Tapping a row writes
 * that address's fields to shared preferences, reveals AddressActivity's next button, and moves a
 * single tick from the old row to the new one. The chosen index is kept both in checkedPosition
 * and in the static Constraints.addPos, which seeds checkedPosition when the adapter is built.
 * Edit icons open EditAddressActivity, while row and delete taps are handed to listeners the host
 * registers through the two setters.
 */
package digi.coders.gharkidukan.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import digi.coders.gharkidukan.Helper.Constraints;
import digi.coders.gharkidukan.R;
import digi.coders.gharkidukan.activity.AddressActivity;
import digi.coders.gharkidukan.activity.EditAddressActivity;
import digi.coders.gharkidukan.model.AddressLitsResponse;

import java.util.List;

import static digi.coders.gharkidukan.service.SharedPrefsUtils.setSharedPreferenceString;

public class AddressAdapter extends RecyclerView.Adapter<AddressAdapter.ViewHolder>
{
    Context context;
    List<AddressLitsResponse.Result> productList;
    OnItemClickListener mItemClickListener;
    OnItemClickListener mDeleteClickListener;
    /**
     * A value of -1 means no row is ticked; any other value is the adapter position whose tick
     * ViewHolder.bind shows.
     */
    private int checkedPosition = Constraints.addPos;

    /**
     * One callback type serves both the row and delete listeners; it receives the bound position.
     */
    public interface OnItemClickListener
    {
        void onItemClick(int position);
    }

    public AddressAdapter(Context context, List<AddressLitsResponse.Result> productList)
    {
        this.context = context;
        this.productList = productList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i)
    {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.addresslist_adapter, null);
        return new ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(@NonNull final ViewHolder viewHolder, final int position) {

        viewHolder.layout_main.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // The host listener is optional; without one the preferences and tick are still
                // updated below.
                if (mItemClickListener != null)
                {
                    mItemClickListener.onItemClick(position);
                }
                // Reaches into AddressActivity's static view, so that screen must have set
                // txt_next before a row is tapped.
                AddressActivity.txt_next.setVisibility(View.VISIBLE);

                // Each key is overwritten on every tap, so the last tapped address wins; the first
                // name is stored with a trailing space.
                setSharedPreferenceString(context,"address_line1",productList.get(position).getAddress1());
                setSharedPreferenceString(context,"address_line2",productList.get(position).getAddress2());
                setSharedPreferenceString(context,"grocery_order_fname",productList.get(position).getFirstName()+" ");
                setSharedPreferenceString(context,"grocery_order_mobile",productList.get(position).getMobileNo());
                setSharedPreferenceString(context,"grocery_Address_id",productList.get(position).getId());
                setSharedPreferenceString(context,"grocery_Area_id",productList.get(position).getAreaId());

                // Joins name, email, mobile and both address lines with single spaces, e.g. fields
                // "N", "E", "M", "A1", "A2" give "N E M A1 A2".
                setSharedPreferenceString(context, "grocery_Address", productList.get(position).getFirstName()+" "+productList.get(position).getEmail()+" "+productList.get(position).getMobileNo()+" "+productList.get(position).getAddress1()+" "+productList.get(position).getAddress2());
                Toast.makeText(context, "Save as a main address", Toast.LENGTH_SHORT).show();

                // Redraws the old row so its tick is hidden, then records the new row both here and
                // in Constraints.addPos and ticks it.
                notifyItemChanged(checkedPosition);
                checkedPosition = Constraints.addPos = position;
                // bind compares the updated checkedPosition with this holder's adapter position,
                // so the tapped row shows its tick at once without waiting for a rebind.
                viewHolder.bind(productList.get(position));

            }
        });

        viewHolder.img_edit.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // FLAG_ACTIVITY_NEW_TASK is set because context need not be an Activity; the
                // address id travels as the "add_id" extra.
                context.startActivity(new Intent(context, EditAddressActivity.class).putExtra("add_id",productList.get(position).getId()).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        });

        viewHolder.txt_name.setText(productList.get(position).getFirstName());
        viewHolder.txt_email.setText(productList.get(position).getEmail());
        viewHolder.txt_mobile.setText(productList.get(position).getMobileNo());
        viewHolder.txt_address.setText(productList.get(position).getAddress1()+" "+productList.get(position).getAddress2());
        // Called on every bind so a recycled holder shows or drops the tick to match the current
        // selection, not the row it held before.
        viewHolder.bind(productList.get(position));

        viewHolder.img_delete.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Delete does nothing here itself; removal depends entirely on the registered
                // delete listener.
                if (mDeleteClickListener != null)
                {
                    mDeleteClickListener.onItemClick(position);
                }
            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener mItemClickListener)
    {
        this.mItemClickListener = mItemClickListener;
    }
    public void setOnDeleteClickListener(OnItemClickListener mItemClickListener)
    {
        this.mDeleteClickListener = mItemClickListener;
    }

    @Override
    public int getItemCount()
    {
        return productList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder
    {
        LinearLayout layout_main;
        TextView txt_address;
        TextView txt_mobile;
        TextView txt_email;
        TextView txt_name;
        ImageView img_delete;
        TextView new_address;
        RelativeLayout layout_paresam;
        ImageView img_edit;
        ImageView imageView;

        public ViewHolder(@NonNull View itemView)
        {
            super(itemView);
            layout_main=itemView.findViewById(R.id.layout_main);
            txt_address=itemView.findViewById(R.id.txt_address);
            txt_mobile=itemView.findViewById(R.id.txt_mobile);
            txt_email=itemView.findViewById(R.id.txt_email);
            txt_name=itemView.findViewById(R.id.txt_name);
            img_delete=itemView.findViewById(R.id.img_delete);
            new_address=itemView.findViewById(R.id.new_address);
            layout_paresam=itemView.findViewById(R.id.layout_paresam);
            img_edit=itemView.findViewById(R.id.img_edit);
            imageView = itemView.findViewById(R.id.imageview);
        }

        /**
         * Visibility depends only on checkedPosition and getAdapterPosition: -1 hides every tick,
         * and with checkedPosition 2 only the holder at adapter position 2 shows it while all
         * others hide it.
         */
        public void bind(AddressLitsResponse.Result item){
            if(checkedPosition == -1) {
                imageView.setVisibility(View.GONE);
            } else {
                if(checkedPosition == getAdapterPosition()) {
                    imageView.setVisibility(View.VISIBLE);
                } else {
                    imageView.setVisibility(View.GONE);
                }
            }
        }
    }
}
