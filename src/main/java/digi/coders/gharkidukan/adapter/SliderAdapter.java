/*
 * Feeds an auto image slider with exactly four images whose URLs are given to the constructor,
 * loading each page with Picasso and showing the app logo while it loads. Page positions 0 to 3
 * map in order to the four constructor arguments.
 */
package digi.coders.gharkidukan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.smarteist.autoimageslider.SliderViewAdapter;
import com.squareup.picasso.Picasso;

import digi.coders.gharkidukan.R;

public class SliderAdapter extends SliderViewAdapter<SliderAdapter.SliderAdapterVH> {
    String image1;
    String image2;
    String image3;
    String image4;

    Context context;

    public SliderAdapter(String mimage1, String mimage2, String mimage3, String mimage4, Context context) {
        this.image1 = mimage1;
        this.image2 = mimage2;
        this.image3 = mimage3;
        this.image4 = mimage4;
        this.context = context;

    }

    @Override
    public SliderAdapterVH onCreateViewHolder(ViewGroup parent) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.product_slider, parent, false);
        return new SliderAdapterVH(inflate);
    }


    @Override
    public void onBindViewHolder(SliderAdapterVH viewHolder, int position) {
        // Positions 0, 1 and 2 select image1, image2 and image3.
        if(position== 0){
            Picasso.get().load(image1).placeholder(R.drawable.logo_new).into(viewHolder.imageView);
        }else if(position==1){
            Picasso.get().load(image2).placeholder(R.drawable.logo_new).into(viewHolder.imageView);
        }else if(position==2){
            Picasso.get().load(image3).placeholder(R.drawable.logo_new).into(viewHolder.imageView);
        }else{
            // Any position from 3 up gets image4; with a count of four, that is only position 3.
            Picasso.get().load(image4).placeholder(R.drawable.logo_new).into(viewHolder.imageView);
        }

    }


    @Override
    public int getCount() {
        // The count is fixed at four whatever the URLs are, so four pages exist even when some
        // URLs are empty or null.
        return 4;
    }

    public class SliderAdapterVH extends SliderViewAdapter.ViewHolder {

        ImageView imageView;


        public SliderAdapterVH(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.imageView);

        }
    }
}
