/*
 * Shows payment options from a PayTypeListinfo as rows with a name and a remote icon, and reports
 * taps to a registered listener. RecyclerView's create and bind callbacks forward to
 * inflateViewHolder and bindViewHolder. The item count and each bind call payTypes.getList()
 * again, so the wrapper must hold a non-null list by the time the RecyclerView asks for its size.
 */
package cn.cydatia.com.mita.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cydatia.com.mita.R;
import cn.cydatia.com.mita.bean.PayTypeListinfo;
import com.squareup.picasso.Picasso;

public class PayAdapter  extends RecyclerView.Adapter {

    private Context context;
    private PayTypeListinfo payTypes;
    private OnItemClickListener itemClickListener;

    public PayAdapter(Context context, PayTypeListinfo payTypes) {
        this.context = context;
        this.payTypes = payTypes;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public PayViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.activity_pay_item, parent, false);
        return new PayViewHolder(view);
    }

    public void bindViewHolder(final PayViewHolder holder, int position) {
        holder.nameText.setText(payTypes.getList().get(position).getPayName());
        // Picasso loads the icon asynchronously, and when a recycled ImageView is bound again the
        // new request replaces the earlier one for that view, so a late image does not land in the
        // wrong row.
        Picasso.with(context).load(payTypes.getList().get(position).getPic()).into(holder.iconImage);
        if (itemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Uses the holder's current layout position rather than the bound one, so taps
                    // made after rows shift still report the row that was tapped.
                    int position = holder.getLayoutPosition();
                    itemClickListener.onItemClick(holder.itemView, position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return payTypes.getList().size();
    }

    class PayViewHolder extends RecyclerView.ViewHolder {
        TextView nameText;
        ImageView iconImage;

        public PayViewHolder(View view) {
            super(view);

            nameText    = (TextView)view.findViewById(R.id.payname);
            iconImage   = (ImageView)view.findViewById(R.id.zhifubao);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((PayViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }
}
