/*
 * Shows a list of orders as an expandable list. Groups are orders, and the children of each order
 * are its products, found in a map keyed by the order id as a string. Group headers show the
 * business name and a state label set by showOrderState. The last product row of each order also
 * shows postage, total and item count, and gets up to three action buttons chosen by
 * bindOrderButtons from the order state. Button clicks are forwarded with the group and child
 * positions to an OrderActionListener set through setListener; with no listener set, clicks do
 * nothing.
 */
package cn.cydatia.com.mita.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.cydatia.com.mita.R;
import cn.cydatia.com.mita.bean.OkOrderInfo;
import cn.cydatia.com.mita.bean.OrderListinfo;

import java.util.List;
import java.util.Map;
import com.squareup.picasso.Picasso;

/**
 * 订单列表展示适配器
 */
public class OrderListAdapter extends BaseExpandableListAdapter {

    private Context context;
    private List<OrderListinfo> orders;
    /**
     * Product lists keyed by String.valueOf(orderId), so order 1024 must be stored under "1024";
     * an order with no entry has no children.
     */
    private Map<String, List<OkOrderInfo.CartListok>> productsByOrder;
    /**
     * Optional; it is read at click time, not at bind time, so setting it after rows are drawn
     * still takes effect.
     */
    private OrderActionListener listener;

    // 定义操作回调接口
    public interface OrderActionListener {
        /**
         * Each callback receives the order's group position and the child position of the row that
         * carried the button, which getChildView passes as the order's last product row.
         */
        void onEditOrder(int groupPosition, int childPosition);

        void onCancelOrder(int groupPosition, int childPosition);

        void onPay(int groupPosition, int childPosition);

        void onRefund(int groupPosition, int childPosition);

        void onReview(int groupPosition, int childPosition);

        void onDeleteOrder(int groupPosition, int childPosition);

        void onConfirmReceipt(int groupPosition, int childPosition);
    }

    public void setListener(OrderActionListener listener) {
        this.listener = listener;
    }

    public OrderListAdapter(Context context, List<OrderListinfo> orders,
                            Map<String, List<OkOrderInfo.CartListok>> productsByOrder) {
        this.context = context;
        this.orders = orders;
        this.productsByOrder = productsByOrder;
    }

    @Override
    public int getGroupCount() {
        // A null order list counts as zero groups; the other methods index orders directly and
        // assume it is set.
        return orders == null ? 0 : orders.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Looks the order's products up by its id as text; a missing entry gives zero children.
        Long orderId = orders.get(groupPosition).getOrderId();
        return productsByOrder.get(String.valueOf(orderId)) == null ? 0 :
                productsByOrder.get(String.valueOf(orderId)).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return orders.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Returns null only when the whole map is empty; otherwise it fetches the order's list and
        // indexes it by childPosition.
        return productsByOrder.size() > 0 ?
                productsByOrder.get(String.valueOf(orders.get(groupPosition).getOrderId())).get(childPosition)
                : null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    // ==================== 父项视图 ====================
    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        // Header rows are recycled through the holder kept in the view's tag, as getChildView does
        // for product rows.
        OrderGroupViewHolder holder;
        if (convertView == null) {
            holder = new OrderGroupViewHolder();
            convertView = View.inflate(context, R.layout.item_shopcart_group1, null);
            holder.sourceView = (TextView) convertView.findViewById(R.id.tv_source_name);
            holder.payStateView = (TextView) convertView.findViewById(R.id.daifuk);
            convertView.setTag(holder);
        } else {
            holder = (OrderGroupViewHolder) convertView.getTag();
        }

        // Binding is skipped when the order list is empty; otherwise the state label is set and
        // made visible.
        if (orders.size() > 0) {
            OrderListinfo order = orders.get(groupPosition);
            holder.sourceView.setText(order.getBusinessName());
            showOrderState(holder.payStateView, order);
            holder.payStateView.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    // ==================== 子项视图 ====================
    @Override
    public View getChildView(final int groupPosition, final int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        OrderChildViewHolder holder;
        if (convertView == null) {
            holder = new OrderChildViewHolder();
            convertView = View.inflate(context, R.layout.item_shopcart_product1, null);
            holder.layout = (LinearLayout) convertView.findViewById(R.id.lin_layout);
            holder.introView = (TextView) convertView.findViewById(R.id.tv_intro);
            holder.postageView = (TextView) convertView.findViewById(R.id.yunf);
            holder.countView = (TextView) convertView.findViewById(R.id.num);
            holder.totalView = (TextView) convertView.findViewById(R.id.all_hej);
            holder.priceView = (TextView) convertView.findViewById(R.id.tv_price);
            holder.specView = (TextView) convertView.findViewById(R.id.tv_color_size);
            holder.quantityView = (TextView) convertView.findViewById(R.id.tv_buy_num);
            holder.dividerView = (TextView) convertView.findViewById(R.id.view);
            holder.imageView = (ImageView) convertView.findViewById(R.id.iv_adapter_list_pic);
            holder.actionButton1 = (TextView) convertView.findViewById(R.id.state1);
            holder.actionButton2 = (TextView) convertView.findViewById(R.id.state2);
            holder.actionButton3 = (TextView) convertView.findViewById(R.id.state3);
            holder.actionsLayout = (RelativeLayout) convertView.findViewById(R.id.relative);
            convertView.setTag(holder);
        } else {
            holder = (OrderChildViewHolder) convertView.getTag();
        }

        // Fetched through getChild, so an empty product map yields null and the row is returned
        // without binding.
        OkOrderInfo.CartListok product = (OkOrderInfo.CartListok) getChild(groupPosition, childPosition);
        if (product != null) {
            Picasso.with(context).load(product.getPhoneCoverImage()).into(holder.imageView);
            holder.introView.setText(product.getProductName());
            holder.specView.setText(product.getSpecDes());
            holder.priceView.setText(String.valueOf(product.getSpecPrice()));
            holder.quantityView.setText("X" + product.getNum());

            // 最后一个子项显示订单信息和操作按钮
            if (childPosition ==
                    productsByOrder.get(String.valueOf(orders.get(groupPosition).getOrderId())).size() - 1) {
                // Reached only for an order's last product: with three products, only
                // childPosition 2 gets here and shows "商品共计3件" with postage, total and buttons.
                // The divider is hidden because the summary closes the order.
                holder.layout.setVisibility(View.VISIBLE);
                holder.dividerView.setVisibility(View.GONE);
                // Postage and total are order-level values taken from the group's order, not from
                // the product.
                holder.postageView.setText("含运费:￥" + orders.get(groupPosition).getPostage());
                holder.totalView.setText("合计:￥" + orders.get(groupPosition).getActuallyAmount());
                holder.countView.setText("商品共计" +
                        productsByOrder.get(String.valueOf(orders.get(groupPosition).getOrderId())).size() + "件");

                // Made visible before binding, because bindOrderButtons hides it for many states
                // and never shows it, and a recycled row may still be hidden from an earlier
                // order.
                holder.actionsLayout.setVisibility(View.VISIBLE);
                bindOrderButtons(holder.actionsLayout, holder.actionButton1, holder.actionButton2, holder.actionButton3,
                        orders.get(groupPosition), groupPosition, childPosition);
            } else {
                // Rows that are not last hide the summary and the buttons and show the divider,
                // undoing what a recycled former last row had set.
                holder.actionsLayout.setVisibility(View.GONE);
                holder.dividerView.setVisibility(View.VISIBLE);
                holder.layout.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Maps the order state id to a status label; for example, 1 gives "待付款" (awaiting payment) and
     * 6 gives "已完成" (completed). The id is cast to int for the switch, and ids with no case, such
     * as 17, leave the text unchanged.
     */
    public void showOrderState(TextView view, OrderListinfo order) {
        int stateId = (int) order.getOrderStateId();
        switch (stateId) {
            case 1:
                view.setText("待付款");
                break;
            case 2:
                view.setText("已付款");
                break;
            case 3:
                view.setText("待发货");
                break;
            case 4:
                view.setText("已发货");
                break;
            case 5:
                view.setText("进行中");
                break;
            case 6:
                view.setText("已完成");
                break;
            case 7:
                view.setText("待评价");
                break;
            case 8:
                view.setText("已作废");
                break;
            case 9:
                view.setText("退款申请中");
                break;
            case 10:
                view.setText("等待买家发货");
                break;
            case 11:
                view.setText("买家已发货");
                break;
            case 12:
                view.setText("卖家已收货");
                break;
            case 13:
                view.setText("退款待打款");
                break;
            case 14:
                view.setText("退款已打款");
                break;
            case 15:
                view.setText("退款完成");
                break;
            case 16:
                view.setText("部分付款");
                break;
            case 30:
                view.setText("买家已取消订单");
                break;
            case 32:
                view.setText("买家已删除");
                break;
            case 33:
                view.setText("卖家已删除");
                break;
        }
    }

    // ==================== 按钮绑定逻辑 ====================
    public void bindOrderButtons(RelativeLayout container, TextView btn1, TextView btn2,
                                 TextView btn3, final OrderListinfo order, final int groupPosition, final int childPosition) {
        // Chooses the actions shown for an order's state. Each case sets the visibility of the
        // buttons it uses and attaches listeners that capture groupPosition and childPosition.
        // States with no action hide the whole container instead, and state ids with no case leave
        // the container and buttons as the caller left them.
        int stateId = (int) order.getOrderStateId();

        switch (stateId) {
            // Awaiting payment: all three buttons show, for edit, pay and cancel, and route to
            // onEditOrder, onPay and onCancelOrder.
            case 1: // 待付款
                btn1.setVisibility(View.VISIBLE);
                btn1.setText("修改订单");
                btn2.setVisibility(View.VISIBLE);
                btn2.setText("付款");
                btn3.setVisibility(View.VISIBLE);
                btn3.setText("取消订单");

                btn1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onEditOrder(groupPosition, childPosition);
                        }
                    }
                });
                btn2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onPay(groupPosition, childPosition);
                        }
                    }
                });
                btn3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onCancelOrder(groupPosition, childPosition);
                        }
                    }
                });
                break;

            // Paid, partly paid and awaiting shipment share one branch: only the third button
            // shows, as refund.
            case 2:  // 已付款
            case 16: // 部分付款
            case 3:  // 待发货
                btn1.setVisibility(View.GONE);
                btn2.setVisibility(View.GONE);
                btn3.setVisibility(View.VISIBLE);
                btn3.setText("退款");
                btn3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onRefund(groupPosition, childPosition);
                        }
                    }
                });
                break;

            // Shipped: the second button confirms receipt and the third requests a refund, while
            // the first stays hidden.
            case 4:  // 已发货
                btn1.setVisibility(View.GONE);
                btn2.setVisibility(View.VISIBLE);
                btn2.setText("确认收货");
                btn3.setVisibility(View.VISIBLE);
                btn3.setText("退款");

                btn2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onConfirmReceipt(groupPosition, childPosition);
                        }
                    }
                });
                btn3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onRefund(groupPosition, childPosition);
                        }
                    }
                });
                break;

            // In progress offers no action, so the whole button row is hidden.
            case 5:  // 进行中
                container.setVisibility(View.GONE);
                break;

            // Awaiting review: only the third button shows, labelled for review, and it calls
            // onReview.
            case 7:  // 待评价
                btn1.setVisibility(View.GONE);
                btn2.setVisibility(View.GONE);
                btn3.setVisibility(View.VISIBLE);
                btn3.setText("评价");

                btn2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onDeleteOrder(groupPosition, childPosition);
                        }
                    }
                });
                btn3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onReview(groupPosition, childPosition);
                        }
                    }
                });
                break;

            // Completed, voided, refund stages and buyer-cancelled orders offer no action, so the
            // button row is hidden.
            case 8:  // 已作废
            case 9:  // 退款申请中
            case 6:  // 已完成
            case 10: // 等待买家发货
            case 11: // 买家已发货
            case 12: // 卖家已收货
            case 13: // 退款待打款
            case 14: // 退款已打款
            case 15: // 退款完成
            case 30: // 买家已取消
                container.setVisibility(View.GONE);
                break;

            // Orders deleted by the buyer or the seller are handled the same way, in their own
            // branch.
            case 32: // 买家已删除
            case 33: // 卖家已删除
                container.setVisibility(View.GONE);
                break;
        }
    }

    // ==================== ViewHolder 定义 ====================
    private class OrderGroupViewHolder {
        /**
         * Header views of one order, stored in the group row's tag.
         */
        TextView sourceView;
        TextView payStateView;
    }

    /**
     * Child views of one product row. actionButton1 to actionButton3 are the three action buttons.
     */
    private class OrderChildViewHolder {
        /**
         * layout and actionsLayout are shown only on an order's last product row and hidden on the
         * others, and dividerView does the reverse.
         */
        LinearLayout layout;
        TextView introView, postageView, countView, totalView;
        TextView priceView, specView, quantityView, dividerView;
        ImageView imageView;
        TextView actionButton1, actionButton2, actionButton3;
        RelativeLayout actionsLayout;
    }
}
