/*
 * Lists plain refund-reason strings, one TextView per row, and reports a tapped row's position to
 * a listener. The listener type is PayAdapter.OnItemClickListener, so callers register the same
 * callback interface they use for payment rows. It is attached inside bindViewHolder, so only rows
 * bound after setOnItemClickListener respond to taps.
 */
package cn.cydatia.com.mita.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.cydatia.com.mita.R;

import java.util.List;

public class RefundReasonAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * Each string is shown as it is; an empty list yields no rows because getItemCount returns its
     * size.
     */
    private List<String> reasons;
    private PayAdapter.OnItemClickListener itemClickListener;

    public RefundReasonAdapter(Context context, List<String> reasons) {
        this.context = context;
        this.reasons = reasons;
    }

    public void setOnItemClickListener(PayAdapter.OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public ReasonViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without attaching, because RecyclerView adds the row to parent itself.
        View view = LayoutInflater.from(context).inflate(R.layout.refundreason_item, parent, false);
        return new ReasonViewHolder(view);
    }

    public void bindViewHolder(final ReasonViewHolder holder, int position) {
        holder.reasonText.setText(reasons.get(position));
        if (itemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reads the layout position at click time so the reported index matches the
                    // row's place even if items moved after binding.
                    int position = holder.getLayoutPosition();
                    itemClickListener.onItemClick(holder.itemView, position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return reasons.size();
    }

    class ReasonViewHolder extends RecyclerView.ViewHolder {
        TextView reasonText;

        public ReasonViewHolder(View view) {
            super(view);
            reasonText = (TextView)view.findViewById(R.id.textview);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((ReasonViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }
}
