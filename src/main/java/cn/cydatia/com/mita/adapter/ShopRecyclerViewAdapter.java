/*
 * Shows products in one of two row layouts, a list row or a grid cell, chosen by a single viewType
 * value that applies to every position. inflateViewHolder picks the layout from the type
 * RecyclerView passes in, while bindViewHolder branches on the adapter's own field. Both branches
 * fill the same data: cover image, price split into whole and fractional parts, shop name, product
 * name and distance. The reference point for distance is fixed at construction, and addProduct
 * appends to the shared list and rebinds everything.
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
import cn.cydatia.com.mita.utils.AppUtils;

import com.baidu.mapapi.model.LatLng;

import java.text.DecimalFormat;
import java.util.List;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

public class ShopRecyclerViewAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<Productinfo.Productinfos> products;
    /**
     * 0 selects the list layout and any other value selects the grid layout; getItemViewType
     * returns it for every position, so all rows share one type.
     */
    private int viewType = 0;
    /**
     * Reference position used for every row's distance; only the constructor assigns it.
     */
    private double latitude;
    private double longitude;
    /**
     * Common base so inflateViewHolder and bindViewHolder can handle both row kinds through one
     * type; it adds nothing to ViewHolder.
     */
    public static class BaseViewHolder extends RecyclerView.ViewHolder {
        public BaseViewHolder(View view) {
            super(view);
        }
    }

    /**
     * Looks up the same six ids as GridViewHolder; only the inflated layout differs.
     */
    public static class LinearViewHolder extends BaseViewHolder {
        private ImageView coverImage;
        private TextView descText;
        private TextView shopNameText;
        private TextView priceText;
        private TextView fractionText;

        TextView distanceText;

        public LinearViewHolder(View view) {
            super(view);
            coverImage      = (ImageView)view.findViewById(R.id.chanptu);
            descText        = (TextView)view.findViewById(R.id.ms);
            shopNameText    = (TextView)view.findViewById(R.id.gsname);
            priceText       = (TextView)view.findViewById(R.id.jg);
            fractionText    = (TextView)view.findViewById(R.id.fuhao);
            distanceText    = (TextView)view.findViewById(R.id.jl);

        }
    }

    public static class GridViewHolder extends BaseViewHolder {
        private ImageView coverImage;
        private TextView descText;
        private TextView shopNameText;
        private TextView priceText;
        private TextView fractionText;

        TextView distanceText;

        public GridViewHolder(View view) {
            super(view);
            coverImage      = (ImageView)view.findViewById(R.id.chanptu);
            descText        = (TextView)view.findViewById(R.id.ms);
            shopNameText    = (TextView)view.findViewById(R.id.gsname);
            priceText       = (TextView)view.findViewById(R.id.jg);
            fractionText    = (TextView)view.findViewById(R.id.fuhao);
            distanceText    = (TextView)view.findViewById(R.id.jl);
        }
    }

    private OnItemClickListener itemClickListener;

    private LayoutInflater inflater;

    public ShopRecyclerViewAdapter(Context context, List<Productinfo.Productinfos> products, double latitude, double longitude) {
        this.context = context;
        this.products = products;
        this.latitude = latitude;
        this.longitude = longitude;
        // Created once and reused for every inflateViewHolder call.
        this.inflater = LayoutInflater.from(context);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }


    public  BaseViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder holder;

        // Branches on the viewType argument that RecyclerView got from getItemViewType, not on the
        // field directly.
        if (viewType == 0) {
            View view = inflater.inflate(R.layout.shop_item_layout, parent, false);
            holder = new LinearViewHolder(view);
        } else {
            View view = inflater.inflate(R.layout.shop_item_layout1, parent, false);
            holder = new GridViewHolder(view);
        }

        return holder;
    }

    public void bindViewHolder(final BaseViewHolder holder, int position) {
        // Branches on the field, not on holder.getItemViewType(), so the cast below relies on the
        // field still having the value it had when this holder was created.
        if (viewType == 0) {
            LinearViewHolder viewHolder = (LinearViewHolder)holder;
            DecimalFormat df=new DecimalFormat("######0.00");
            // Decodes at 300x300 in RGB_565, 300*300*2 = 180,000 bytes per bitmap, and bypasses
            // Picasso's memory cache both ways, so each bind loads the image again.
            Picasso.with(context).
                    load(products.get(position).getCoverImage()).
                    resize(300,300).
                    config(Bitmap.Config.RGB_565).
                    memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE).
                    into(viewHolder.coverImage);
            // Double.valueOf throws on a null or non-numeric price, so every product in the list
            // must carry a parseable price.
            double price=Double.valueOf(products.get(position).getProPreferentialPrice());
            // The cast applies before the division, so a price of 12.5 gives "12"; dividing by 1
            // leaves the int unchanged.
            viewHolder.priceText.setText(""+(int)price /1);
            // price % 1 keeps the fraction, and a pattern with no 0 before the point drops the
            // leading zero: 12.5 gives ".50" and 12 gives ".00", so the two views read "12" and
            // ".50".
            viewHolder.fractionText.setText(""+new DecimalFormat("######.00").format(price%1));
            viewHolder.shopNameText.setText(products.get(position).getBuesinessNickName());
            viewHolder.descText.setText(products.get(position).getProductName());
            // Location is parsed as "latitude,longitude"; fewer than two comma-separated parts
            // throws.
            String[] locations = products.get(position).getLocation().split(",");
            LatLng p0 = new LatLng(latitude, longitude);
            LatLng p1 = new LatLng(Double.valueOf(locations[0]),Double.valueOf(locations[1]));
            // The value from AppUtils is divided by 1000 and labeled km, so it is taken as meters;
            // 2500 gives "2.50km".
            viewHolder.distanceText.setText(df.format((AppUtils.distanceBetween(p0,p1)/1000))+"km");
            if (itemClickListener != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The position is read at click time, so a tap made after rows move
                        // reports the current index.
                        int position = holder.getLayoutPosition();
                        itemClickListener.onItemClick(holder.itemView, position);
                    }
                });
                // Taps on the distance text go to onChildClick with the row's itemView, separate
                // from the whole-row onItemClick.
                viewHolder.distanceText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        int position = holder.getLayoutPosition();
                        itemClickListener.onChildClick(holder.itemView, position);
                    }
                });
            }
        } else {
            // Same binding as the list branch; only the holder class and the inflated layout
            // differ.
            GridViewHolder viewHolder = (GridViewHolder)holder;
            Picasso.with(context).
                    load(products.get(position).getCoverImage()).
                    resize(300,300).
                    config(Bitmap.Config.RGB_565).
                    memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE).
                    into(viewHolder.coverImage);
            DecimalFormat df=new DecimalFormat("######0.00");
            double price=Double.valueOf(products.get(position).getProPreferentialPrice());
            viewHolder.priceText.setText(""+(int)price /1);
            viewHolder.fractionText.setText(""+new DecimalFormat("######.00").format(price%1));
            viewHolder.shopNameText.setText(products.get(position).getBuesinessNickName());
            viewHolder.descText.setText(products.get(position).getProductName());
            String[] locations = products.get(position).getLocation().split(",");
            LatLng p0 = new LatLng(latitude, longitude);
            LatLng p1 = new LatLng(Double.valueOf(locations[0]),Double.valueOf(locations[1]));
            viewHolder.distanceText.setText(df.format((AppUtils.distanceBetween(p0,p1)/1000))+"km");
            if (itemClickListener != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        int position = holder.getLayoutPosition();
                        itemClickListener.onItemClick(holder.itemView, position);
                    }
                });
                viewHolder.distanceText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        int position = holder.getLayoutPosition();
                        itemClickListener.onChildClick(holder.itemView, position);
                    }
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        return products.size();
    }

    @Override
    public int getItemViewType(int position) {
        return viewType;
    }

    public void setViewType(int viewType) {
        // Changes only what later getItemViewType and bindViewHolder calls see; nothing is
        // refreshed here, so the caller has to notify the RecyclerView before rows switch layout.
        this.viewType = viewType;
    }

    public void addProduct(Productinfo.Productinfos goods) {
        // Appends to the list passed to the constructor, so the caller's list grows too, and
        // notifyDataSetChanged rebinds every visible row rather than inserting one.
        products.add(goods);
        notifyDataSetChanged();
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
        void onChildClick(View view, int position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((BaseViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }
}
