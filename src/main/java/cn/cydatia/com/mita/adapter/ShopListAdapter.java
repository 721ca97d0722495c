/*
 * Shows product rows with a downsized cover image, rating, discounted price, shop name, product
 * name and distance from the device. Taps on the row or on the distance text go to one listener.
 * RecyclerView's create and bind callbacks forward to inflateViewHolder and bindViewHolder.
 * Distance is computed at bind time from GlobalState's static latitude and longitude and the
 * product's "latitude,longitude" string, using calculateDistance.
 */
package cn.cydatia.com.mita.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cydatia.com.mita.R;
import cn.cydatia.com.mita.bean.Productinfo;
import cn.cydatia.com.mita.utils.GlobalState;

import com.baidu.mapapi.model.LatLng;

import java.text.DecimalFormat;
import java.util.List;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

public class ShopListAdapter extends RecyclerView.Adapter {
    private OnItemClickListener itemClickListener;

    private List<Productinfo.Productinfos> products;
    private Context context;

    public ShopListAdapter(Context context, List<Productinfo.Productinfos> products) {
        this.context = context;
        this.products = products;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {

        this.itemClickListener = listener;
    }

    public ShopViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.shop1_item_layout, parent, false);
        return new ShopViewHolder(view);
    }

    public void bindViewHolder(final ShopViewHolder holder, int position) {

        // Decodes at 200x200 in RGB_565, two bytes per pixel, so each bitmap takes 200*200*2 =
        // 80,000 bytes instead of 160,000 in ARGB_8888. NO_CACHE and NO_STORE skip reading and
        // writing Picasso's memory cache, so every bind loads the image again.
        Picasso.with(context).
                load(products.get(position).getCoverImage()).
                resize(200,200).
                config(Bitmap.Config.RGB_565).
                memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE).
                into(holder.coverImage);
        // Appends a fixed suffix to the rate value exactly as returned, with no number formatting.
        holder.ratingText.setText(products.get(position).getGoodRate()+"好评");
        // The original price is not shown; a null or non-numeric one counts as 0 and the row still binds.
        String originalPrice = products.get(position).getProOriginalPrice();
        // The pattern takes an optional minus, digits and an optional fraction with at least one
        // digit: "12.50" parses to 12.5, while "12." or " 12" fall back to 0.
        double originalPriceValue = originalPrice != null && originalPrice.matches("-?\\d+(\\.\\d+)?") ? Double.valueOf(originalPrice) : 0;
        holder.priceText.setText(products.get(position).getProPreferentialPrice());
        holder.shopNameText.setText(products.get(position).getBuesinessNickName());
        holder.productNameText.setText(products.get(position).getProductName());
        // Location must read "latitude,longitude"; a null location or fewer than two parts throws,
        // and Double.valueOf throws on a non-numeric part.
        String[] locations = products.get(position).getLocation().split(",");
        // Reads the shared device position on every bind, so each row shows its distance from
        // wherever GlobalState pointed when that row was last bound.
        LatLng p0 = new LatLng(GlobalState.latitude,GlobalState.longitude);
        LatLng p1 = new LatLng(Double.valueOf(locations[0]),Double.valueOf(locations[1]));
        DecimalFormat df = new DecimalFormat("######0.00");
    // Meters become kilometers with two decimals and at least one integer digit: 1234 m gives
    // "1.23km" and 350 m gives "0.35km".
    holder.distanceText.setText(df.format((calculateDistance(p0,p1)/1000))+"km");
        if (itemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = holder.getLayoutPosition();
                    itemClickListener.onItemClick(holder.itemView, position);
                }
            });
            // Distance taps go to onChildClick, while taps on the row itself go to onItemClick;
            // both pass the row's itemView, not the tapped view.
            holder.distanceText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = holder.getLayoutPosition();
                    itemClickListener.onChildClick(holder.itemView, position);
                   
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return products.size();
    }

    // Great-circle distance in meters
    public double calculateDistance(LatLng point0, LatLng point1) {
        // Uses the spherical law of cosines: degrees become radians, acos gives the central angle,
        // and the result is multiplied by an Earth radius of 6371 km and by 1000 for meters. One
        // degree of latitude along a meridian comes out at about 111,195 m.
        double lat0 = Math.PI / 180 * point0.latitude;
        double lat1 = Math.PI / 180 * point1.latitude;
        double lng0 = Math.PI / 180 * point0.longitude;
        double lng1 = Math.PI / 180 * point1.longitude;
        return Math.acos(Math.sin(lat0) * Math.sin(lat1) + Math.cos(lat0) * Math.cos(lat1) * Math.cos(lng1 - lng0)) * 6371 * 1000;
    }
    class ShopViewHolder extends RecyclerView.ViewHolder {
        private ImageView coverImage;
        private TextView productNameText;
        private TextView shopNameText;

        TextView distanceText;
        private TextView priceText;
        private TextView ratingText;

        public ShopViewHolder(View view) {
            super(view);
            coverImage = (ImageView) view.findViewById(R.id.image);
            productNameText = (TextView) view.findViewById(R.id.pro_name);
            shopNameText = (TextView) view.findViewById(R.id.gsname);
            priceText = (TextView) view.findViewById(R.id.jg);
            ratingText = (TextView) view.findViewById(R.id.hp);
            distanceText = (TextView) view.findViewById(R.id.jl);

        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
        void onChildClick(View view, int position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((ShopViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }
}
