/*
 * Shows one order-status tab of the order list. newInstance stores the tab index in the arguments
 * and onCreate reads it back. onCreateView binds the views and gives an OrderListAdapter the same
 * orders list and productsByOrder map that showOrders later refills. loadOrders runs only once the
 * page is both resumed and visible, whichever of setUserVisibleHint and onResume comes second, and
 * requests the tab's state filter. Clicks and the edit, cancel, delete and confirm actions open
 * the detail screen, while pay, refund and review open their own screens, all with REQUEST_ORDER.
 */
package cn.cydatia.com.mita.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.cydatia.com.mita.R;
import cn.cydatia.com.mita.activity.MyOrderdetailActivity;
import cn.cydatia.com.mita.activity.OrderEvaluationActivity;
import cn.cydatia.com.mita.activity.PayActivity;
import cn.cydatia.com.mita.activity.ReturnAmountActivity;
import cn.cydatia.com.mita.adapter.OrderListAdapter;
import cn.cydatia.com.mita.bean.Addressinfo;
import cn.cydatia.com.mita.bean.Invoiceinfo;
import cn.cydatia.com.mita.bean.OkOrderInfo;
import cn.cydatia.com.mita.bean.OrderListinfo;
import cn.cydatia.com.mita.http.HttpCallback;
import cn.cydatia.com.mita.http.HttpClient;
import cn.cydatia.com.mita.utils.AppUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的订单中一个状态页的订单列表（全部、待付款、待发货、已发货、待评价、已完成、退款）
 */
public class CustomListFragment extends Fragment implements OrderListAdapter.OrderActionListener {

    private static final String ORDER_LIST_URL = "https://api.shop.example/api/Order/OrderList";
    /**
     * Request code for every startActivityForResult here; coming back from any of those screens
     * resumes the fragment, and onResume reloads the list when the page is visible.
     */
    private static final int REQUEST_ORDER = 1;

    /**
     * 各页对应的订单状态（逗号分隔），"全部"为空
     */
    private static final String[] TAB_STATES = {"", "1", "2,3,16", "4", "7", "6", "9,13,14,15"};

    /**
     * Filled by ButterKnife.bind in onCreateView; loadOrders and the response handler test it for
     * null so nothing touches a list that is not bound.
     */
    ExpandableListView expandaleListView;
    private Unbinder unbinder;

    /**
     * Read from the "position" argument; it falls back to 0, the all-orders tab, when the fragment
     * was created without arguments.
     */
    private int position;
    private List<OrderListinfo> orders = new ArrayList<>();//订单
    /**
     * The adapter holds this map and the orders list by reference, so showOrders clears and
     * refills them in place instead of assigning new collections.
     */
    private Map<String, List<OkOrderInfo.CartListok>> productsByOrder = new HashMap<>();//订单id对应的商品
    /**
     * Keyed like productsByOrder, by String.valueOf of the order id; openOrderDetail reads it when
     * building the detail intent.
     */
    private Map<String, Invoiceinfo> invoices = new HashMap<>();//订单id对应的发票
    private Map<String, Addressinfo.Addressinfos> addresses = new HashMap<>();//订单id对应的收货地址
    private OrderListAdapter adapter;

    /**
     * @param position 状态页下标
     */
    public static CustomListFragment newInstance(int position) {
        CustomListFragment fragment = new CustomListFragment();
        Bundle args = new Bundle();
        args.putInt("position", position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        position = getArguments() != null ? getArguments().getInt("position") : 0;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_custom_list, container, false);
        unbinder = ButterKnife.bind(this, view);

        // The adapter reads orders and productsByOrder directly, so a change to them shows only
        // after notifyDataSetChanged.
        adapter = new OrderListAdapter(getActivity(), orders, productsByOrder);
        adapter.setListener(this);
        expandaleListView.setAdapter(adapter);
        //点击订单或商品进入订单详情
        expandaleListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                openOrderDetail(groupPosition);
                // Returning true marks the click as handled, so a group tap opens the detail
                // screen instead of collapsing or expanding the group.
                return true;
            }
        });
        expandaleListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                openOrderDetail(groupPosition);
                return true;
            }
        });
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The hint can be set before the fragment is resumed, for example while it is still off
        // screen, so loading waits for isResumed; in that order, onResume does the load instead.
        if (isVisibleToUser && isResumed()) {
            loadOrders();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // 可见时（首次显示或从其他界面返回）重新加载
        if (getUserVisibleHint()) {
            loadOrders();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the view bindings made in onCreateView; after this, expandaleListView may no
        // longer be usable until the next onCreateView binds again.
        unbinder.unbind();
    }

    /**
     * 加载本页状态的订单，未登录时不加载
     */
    private void loadOrders() {
        // With no bound list, or no login, nothing is requested and the previous orders stay on
        // screen.
        if (expandaleListView == null || !AppUtils.isLoggedIn(getActivity())) {
            return;
        }
        AppUtils.checkNetwork(getActivity());
        Map<String, String> headers = AppUtils.getRequestParams(getActivity());
        Map<String, String> params = new HashMap<>();
        params.put("OrderState", TAB_STATES[position]);
        // Only the first page of up to 20 orders is requested; later pages are never fetched, so a
        // tab holding more orders shows just the first 20.
        params.put("PageIndex", "1");
        params.put("PageSize", "20");
        HttpClient.getInstance().post(null, ORDER_LIST_URL, params, headers, new HttpCallback() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                // The callback runs on the main thread, possibly after the fragment was detached
                // or its view destroyed, so it must not touch views then.
                if (!isAdded() || expandaleListView == null) {
                    return;
                }
                Log.i("OrderList", response.toString());
                try {
                    // Any other Success or StatusCode leaves the shown orders unchanged; a missing
                    // key throws JSONException, which is only printed.
                    if (response.getBoolean("Success") && response.getInt("StatusCode") == 0) {
                        showOrders(response.getJSONObject("Result").getJSONArray("List"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, String errorMsg) {
                Log.i("OrderList", statusCode + " " + errorMsg);
            }
        });
    }

    /**
     * 每个订单：订单字段，加上"CartList"商品、"Invoice"发票、"Address"收货地址
     */
    private void showOrders(JSONArray list) throws JSONException {
        Gson gson = new Gson();
        Type cartType = new TypeToken<List<OkOrderInfo.CartListok>>() {
        }.getType();
        // All four collections are emptied first so orders that left this state disappear. An
        // exception partway through leaves the orders parsed so far and skips the adapter refresh.
        orders.clear();
        productsByOrder.clear();
        invoices.clear();
        addresses.clear();
        for (int i = 0; i < list.length(); i++) {
            JSONObject item = list.getJSONObject(i);
            OrderListinfo order = gson.fromJson(item.toString(), OrderListinfo.class);
            // Orders are matched to their products, invoice and address by this string key. Two
            // orders with the same id both stay in the list but share the later order's map
            // entries.
            String orderId = String.valueOf(order.getOrderId());
            // A missing CartList gives an empty list, and a missing or null Invoice or Address
            // gives an empty object, so every listed order has all three map entries.
            List<OkOrderInfo.CartListok> products = item.has("CartList")
                    ? (List<OkOrderInfo.CartListok>) gson.fromJson(item.getJSONArray("CartList").toString(), cartType)
                    : new ArrayList<OkOrderInfo.CartListok>();
            Invoiceinfo invoice = item.optJSONObject("Invoice") != null
                    ? gson.fromJson(item.getJSONObject("Invoice").toString(), Invoiceinfo.class)
                    : new Invoiceinfo();
            Addressinfo.Addressinfos address = item.optJSONObject("Address") != null
                    ? gson.fromJson(item.getJSONObject("Address").toString(), Addressinfo.Addressinfos.class)
                    : new Addressinfo.Addressinfos();
            orders.add(order);
            productsByOrder.put(orderId, products);
            invoices.put(orderId, invoice);
            addresses.put(orderId, address);
        }
        // Every group is expanded after the refresh so each order's products show under it;
        // expanding first would use the old group count.
        adapter.notifyDataSetChanged();
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            expandaleListView.expandGroup(i);
        }
    }

    /**
     * 订单详情，修改订单、取消订单、确认收货也在详情中操作
     */
    private void openOrderDetail(int groupPosition) {
        // groupPosition indexes orders directly because the adapter's groups are that same list in
        // the same order.
        OrderListinfo order = orders.get(groupPosition);
        String orderId = String.valueOf(order.getOrderId());
        Intent intent = new Intent(getActivity(), MyOrderdetailActivity.class);
        // The products are wrapped in a new ArrayList so the extra is an ArrayList whatever List
        // type Gson returned.
        intent.putExtra("children", new ArrayList<>(productsByOrder.get(orderId)));
        intent.putExtra("groups", order);
        intent.putExtra("invoiceinfo", invoices.get(orderId));
        intent.putExtra("address", addresses.get(orderId));
        startActivityForResult(intent, REQUEST_ORDER);
    }

    @Override
    public void onEditOrder(int groupPosition, int childPosition) {
        // The edit, cancel, delete and confirm-receipt actions all ignore childPosition and act on
        // the whole order through the detail screen.
        openOrderDetail(groupPosition);
    }

    @Override
    public void onCancelOrder(int groupPosition, int childPosition) {
        openOrderDetail(groupPosition);
    }

    @Override
    public void onPay(int groupPosition, int childPosition) {
        OrderListinfo order = orders.get(groupPosition);
        Intent intent = new Intent(getActivity(), PayActivity.class);
        // The pay screen gets a display string, ￥ followed by AppUtils.formatDecimal of the
        // order's actually paid amount, not a number.
        intent.putExtra("actuallyAmount", "￥" + AppUtils.formatDecimal(order.getActuallyAmount()));
        // The id is sent with a trailing comma, so order 123 is passed as "123,".
        intent.putExtra("orderId", order.getOrderId() + ",");
        startActivityForResult(intent, REQUEST_ORDER);
    }

    @Override
    public void onRefund(int groupPosition, int childPosition) {
        Intent intent = new Intent(getActivity(), ReturnAmountActivity.class);
        intent.putExtra("groups", orders.get(groupPosition));
        startActivityForResult(intent, REQUEST_ORDER);
    }

    @Override
    public void onReview(int groupPosition, int childPosition) {
        OrderListinfo order = orders.get(groupPosition);
        Intent intent = new Intent(getActivity(), OrderEvaluationActivity.class);
        intent.putExtra("groups", order);
        // The products are looked up by the same String.valueOf key that showOrders used, and
        // copied into a new ArrayList for the intent.
        intent.putExtra("children", new ArrayList<>(productsByOrder.get(String.valueOf(order.getOrderId()))));
        startActivityForResult(intent, REQUEST_ORDER);
    }

    @Override
    public void onDeleteOrder(int groupPosition, int childPosition) {
        openOrderDetail(groupPosition);
    }

    @Override
    public void onConfirmReceipt(int groupPosition, int childPosition) {
        openOrderDetail(groupPosition);
    }
}
