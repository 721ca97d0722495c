/*
 * Binds a list of address records to RecyclerView rows, one row per entry, showing receiver,
 * phone, a default marker and a joined address. RecyclerView's onCreateViewHolder and
 * onBindViewHolder only cast and forward to inflateViewHolder and bindViewHolder. A click listener
 * set through setOnItemClickListener is attached during binding, so rows bound before it was set
 * do not respond to taps until they are bound again.
 */
package cn.cydatia.com.mita.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.cydatia.com.mita.R;
import cn.cydatia.com.mita.bean.Addressinfo;

import java.util.List;

public class OkCartSimpleAdapter extends RecyclerView.Adapter {
    /**
     * Stored by reference rather than copied, so getItemCount and every bind read the caller's
     * list directly.
     */
    private List<Addressinfo.Addressinfos> addresses;

    private Context context;
    private OnItemClickListener itemClickListener;

    public OkCartSimpleAdapter(Context context, List<Addressinfo.Addressinfos> addresses) {
        this.context = context;
        this.addresses = addresses;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public ReceiverViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false gives the row the RecyclerView's layout params
        // while leaving the attaching to the RecyclerView itself.
        View view = LayoutInflater.from(context).inflate(R.layout.okcart_item_layout, parent, false);
        return new ReceiverViewHolder(view);
    }

    public void bindViewHolder(final ReceiverViewHolder holder, int position) {
            holder.receiverText.setText(addresses.get(position).getReceiver());
            holder.phoneText.setText(addresses.get(position).getMobilePhone());
            // Sets the selected state rather than text, so how a default address looks depends on
            // the layout's selected-state styling.
            holder.defaultTag.setSelected(addresses.get(position).isDefault());
            // Joins the four parts with no separator: province "P", city "C", region "R" and
            // address "12 Road" give "PCR12 Road", and a null part is appended as the text null.
            holder.addressText.setText(addresses.get(position).getProvince()+addresses.get(position).getCity()+addresses.get(position).getRegion()+addresses.get(position).getAddress());
            if (itemClickListener != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Reads the position at click time because the row may have moved since
                        // binding; the bound position parameter is shadowed here.
                        int position = holder.getLayoutPosition();
                        itemClickListener.onItemClick(holder.itemView, position);
                    }
                });
            }

        }

    @Override
    public int getItemCount() {
        return addresses.size();
    }

    class ReceiverViewHolder extends RecyclerView.ViewHolder {
        TextView receiverText;
        TextView phoneText;
        TextView addressText;
        TextView defaultTag;

        public ReceiverViewHolder(View view) {
            super(view);
            receiverText    = (TextView)view.findViewById(R.id.tvname1);
            phoneText       = (TextView)view.findViewById(R.id.phone);
            addressText     = (TextView)view.findViewById(R.id.address);
            defaultTag      = (TextView)view.findViewById(R.id.tv);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((ReceiverViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }
}
