/*
 * Shows an order detail as an expandable list. Each group is an order whose header shows the
 * business name with the pay-state label hidden, and its children are product rows.
 * getChildrenCount and getChild ignore the group and use one shared products list, so every group
 * lists the same products. Each product row shows its price with any service fee added, and the
 * last row also shows a summary block with the order's postage and actually paid amount. Rows are
 * recycled through two holder classes kept in each view's tag.
 */
package cn.cydatia.com.mita.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.cydatia.com.mita.R;
import cn.cydatia.com.mita.bean.OkOrderInfo;
import cn.cydatia.com.mita.bean.OrderListinfo;

import java.util.List;
import com.squareup.picasso.Picasso;

public class OrderDetailAdapter extends BaseExpandableListAdapter {

    private Context context;
    private List<OrderListinfo> orders;
    /**
     * One product list shared by all groups; a child position indexes straight into it.
     */
    private List<OkOrderInfo.CartListok> products;

    public OrderDetailAdapter(Context context, List<OrderListinfo> orders,
                              List<OkOrderInfo.CartListok> products) {
        this.context = context;
        this.orders = orders;
        this.products = products;
    }

    @Override
    public int getGroupCount() {
        return orders.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Returns the full product count for any group, so two orders and three products give
        // three children under each order.
        return products.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return orders.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return products.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    /**
     * Positions serve as ids, and the ids are reported as unstable.
     */
    @Override
    public boolean hasStableIds() {
        return false;
    }

    // ==================== 父项视图 ====================
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        OrderDetailGroupViewHolder holder;
        if (convertView == null) {
            holder = new OrderDetailGroupViewHolder();
            convertView = View.inflate(context, R.layout.item_shopcart_group1, null);
            holder.sourceView = (TextView) convertView.findViewById(R.id.tv_source_name);
            holder.payStateView = (TextView) convertView.findViewById(R.id.daifuk);
            convertView.setTag(holder);
        } else {
            holder = (OrderDetailGroupViewHolder) convertView.getTag();
        }

        OrderListinfo order = orders.get(groupPosition);
        holder.sourceView.setText(order.getBusinessName());
        // The pay-state label is hidden on every bind, so this header shows only the business
        // name.
        holder.payStateView.setVisibility(View.GONE);
        return convertView;
    }

    // ==================== 子项视图 ====================
    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
                             View convertView, ViewGroup parent) {
        OrderDetailChildViewHolder holder;
        if (convertView == null) {
            holder = new OrderDetailChildViewHolder();
            convertView = View.inflate(context, R.layout.item_order_detail, null);
            holder.layout = (LinearLayout) convertView.findViewById(R.id.lin_layout);
            holder.introView = (TextView) convertView.findViewById(R.id.tv_intro);
            holder.orderTotalView = (TextView) convertView.findViewById(R.id.yunf);
            holder.specView = (TextView) convertView.findViewById(R.id.tv_color_size);
            holder.priceView = (TextView) convertView.findViewById(R.id.tv_price);
            holder.serviceFeeView = (TextView) convertView.findViewById(R.id.fuwufei);
            holder.quantityView = (TextView) convertView.findViewById(R.id.tv_buy_num);
            holder.imageView = (ImageView) convertView.findViewById(R.id.iv_adapter_list_pic1);
            holder.paidView = (TextView) convertView.findViewById(R.id.jiage);
            holder.shippingView = (TextView) convertView.findViewById(R.id.yunfei);
            convertView.setTag(holder);
        } else {
            holder = (OrderDetailChildViewHolder) convertView.getTag();
        }

        // With an empty product list, the row is returned as inflated or recycled, without
        // binding.
        if (products.size() > 0) {
            Picasso.with(context).load(products.get(childPosition).getPhoneCoverImage()).into(holder.imageView);
            holder.introView.setText(products.get(childPosition).getProductName());
            holder.specView.setText(products.get(childPosition).getSpecDes());
            holder.priceView.setText(String.valueOf(products.get(childPosition).getSpecPrice()));
            holder.quantityView.setText("X" + products.get(childPosition).getNum());
            // Service type 1 adds a fee given as a percent of the unit price: a point of 10 on a
            // price of 200 gives 10 / 100.0 * 200 = 20.0 and a shown price of 220.0.
            int serverType = products.get(childPosition).getServerType();
            if (serverType == 1) {
                // The 100.0 literal keeps the division in floating point even when the percentage
                // is an integer, so 5 does not truncate to 0.
                double service = products.get(childPosition).getServerPricePoint() / 100.0 * products.get(childPosition).getSpecPrice();
                holder.serviceFeeView.setText("(含服务费" + service + ")");

                // 总价 = 单价 + 服务费

                double total = service + products.get(childPosition).getSpecPrice();
                holder.priceView.setText(String.valueOf(total));
            } else {
                // Clearing the fee text matters on recycled rows, which may still show a previous
                // row's fee.
                holder.serviceFeeView.setText("");
                holder.priceView.setText(String.valueOf(products.get(childPosition).getSpecPrice()));
            }


            // Only the last product row shows the summary block, so the totals appear once below
            // the products; every other row hides it again, which a recycled former last row
            // needs.
            if (childPosition == products.size() - 1) {
                holder.layout.setVisibility(View.VISIBLE);
                // Postage and amount come from the group's order, and both amount views show
                // getActuallyAmount.
                holder.shippingView.setText("+￥" + orders.get(groupPosition).getPostage());
                holder.paidView.setText("￥" + orders.get(groupPosition).getActuallyAmount());
                holder.orderTotalView.setText("￥" + orders.get(groupPosition).getActuallyAmount());
            } else {
                holder.layout.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

    // ==================== ViewHolder ====================
    private class OrderDetailGroupViewHolder {
        /**
         * Header views of one order, stored in the group row's tag.
         */
        TextView sourceView;
        TextView payStateView;
    }

    /**
     * Views of one product row, including the summary layout that only the last row shows.
     */
    private class OrderDetailChildViewHolder {
        LinearLayout layout;
        TextView orderTotalView, introView, priceView, specView, quantityView;
        TextView serviceFeeView, paidView, shippingView;
        ImageView imageView;
    }
}
