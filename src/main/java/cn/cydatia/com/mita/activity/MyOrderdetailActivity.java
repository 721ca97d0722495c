/*
 * Shows one order's details, all passed in through intent extras: the receiver's address, the
 * buyer's message, the order code, the creation time, the invoice kind, a pay-deadline countdown
 * and the order's items in an expanded list. The order's state id is held in the only element of
 * orderInfos. It decides which of the three action buttons show and what each click does.
 * showStateButtons writes the state back there, so a server reply that changes the state also
 * changes later clicks. Clicks can open the payment, refund or review screens, change the delivery
 * address through a bottom popup fed by loadAddressList, cancel the order or confirm receipt.
 * Results from child screens either reload the addresses or close this screen with result code 3.
 */
package cn.cydatia.com.mita.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.cydatia.com.mita.R;
import cn.cydatia.com.mita.http.HttpCallback;
import cn.cydatia.com.mita.http.HttpClient;
import cn.cydatia.com.mita.adapter.OkCartSimpleAdapter;
import cn.cydatia.com.mita.adapter.OrderDetailAdapter;
import cn.cydatia.com.mita.bean.Addressinfo;
import cn.cydatia.com.mita.bean.Invoiceinfo;
import cn.cydatia.com.mita.bean.OkOrderInfo;
import cn.cydatia.com.mita.bean.OrderListinfo;
import cn.cydatia.com.mita.utils.AppUtils;
import cn.cydatia.com.mita.utils.CountDownTextTimer;
import cn.cydatia.com.mita.widget.NestedExpandaleListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的订单的详情界面
 */
public class MyOrderdetailActivity extends BaseActivity {

    @BindView(R.id.btn_back)
    ImageView btn_back;
    @BindView(R.id.relative)
    RelativeLayout relative;
    @BindView(R.id.state1)
    TextView state1;
    @BindView(R.id.state2)
    TextView state2;
    @BindView(R.id.state3)
    TextView state3;
    @BindView(R.id.tvname1)
    TextView tvname1;
    @BindView(R.id.phone)
    TextView phone;
    @BindView(R.id.address)
    TextView address;
    @BindView(R.id.message)
    TextView message;
    @BindView(R.id.dds)
    TextView dds;
    @BindView(R.id.data)
    TextView data;
    @BindView(R.id.exListView)
    NestedExpandaleListView expandaleListView;
    /**
     * Holds the one order from the "groups" extra. It is a list because the adapter takes a list,
     * and every state check reads index 0.
     */
    private List<OrderListinfo> orderInfos=new ArrayList<>();
    /**
     * The order's items from the "children" extra. The chat button reads the first item's contact
     * field, and the review screen receives the whole list.
     */
    private List<OkOrderInfo.CartListok> cartList;//子项
    @BindView(R.id.time)
    TextView time;
    @BindView(R.id.time_relat)
    RelativeLayout time_relat;
    @BindView(R.id.tv_bill)
    TextView tv_bill;
    /**
     * Stays null when the order has no pay deadline, so onDestroy cancels it only when it was
     * started.
     */
    private CountDownTextTimer countDownTimer=null;
    @BindView(R.id.qq)
    RelativeLayout qq;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_orderdetail);
        ButterKnife.bind(this);

        Intent intent=getIntent();
        // The caller must supply the "children", "groups", "invoiceinfo" and "address" extras.
        // fillOrderDetails dereferences the address, the group and the invoice objects directly.
        cartList=(List<OkOrderInfo.CartListok>)intent.getSerializableExtra("children");
        OrderListinfo group=(OrderListinfo)intent.getSerializableExtra("groups");
        Invoiceinfo invoiceinfo=(Invoiceinfo)intent.getSerializableExtra("invoiceinfo");
        // The order must be in the list before the adapter is built and before showStateButtons
        // reads index 0.
        orderInfos.add(group);
        //地址信息
        Addressinfo.Addressinfos addressinfo=(Addressinfo.Addressinfos)intent.getSerializableExtra("address");

        OrderDetailAdapter orderDetailAdapter = new OrderDetailAdapter(this, orderInfos, cartList);
        expandaleListView.setAdapter(orderDetailAdapter);
        // Expands each group so the items are visible without a tap.
        for (int i = 0; i < orderDetailAdapter.getGroupCount(); i++) {
            expandaleListView.expandGroup(i);
        }
        // The state id is cast to int here and in every later check. showStateButtons also stores
        // it back into the order.
        showStateButtons((int) orderInfos.get(0).getOrderStateId());
        fillOrderDetails(addressinfo,group,invoiceinfo);
    }
    private void fillOrderDetails(Addressinfo.Addressinfos addressinfo,OrderListinfo orderListinfo,Invoiceinfo invoiceinfo){
        tvname1.setText(addressinfo.getReceiver());
        phone.setText(addressinfo.getMobilePhone());
        address.setText(addressinfo.getAddress());
        message.setText(orderListinfo.getBuyerMessage());
        dds.setText(orderListinfo.getOrderCode() + "");
        data.setText(orderListinfo.getCreateTime());
        // A deadline of 0 hides the countdown row. Any other value is shown raw first, then scaled
        // by 1000 for the timer. For example, 900 becomes a 900000 total with a 1000 step.
        if ((int) orderListinfo.getLastPaytime()==0){
            time_relat.setVisibility(View.GONE);
        }else {
            time_relat.setVisibility(View.VISIBLE);
            time.setText(orderListinfo.getLastPaytime()+ "");
            countDownTimer = new CountDownTextTimer(time_relat, time, orderListinfo.getLastPaytime() * 1000L, 1000L);
            countDownTimer.start();
        }

        // Invoice codes: 0 means no invoice, 1 electronic, 2 paper, 3 VAT. Any other value leaves
        // the label's layout text unchanged.
        if (invoiceinfo.getInvoiceType()==0){
            tv_bill.setText("不开发票");
        }else if (invoiceinfo.getInvoiceType()==2){
            tv_bill.setText("纸质发票");
        }else if (invoiceinfo.getInvoiceType()==1){
            tv_bill.setText("电子发票");
        }else if (invoiceinfo.getInvoiceType() == 3) {
            tv_bill.setText("增值税发票");
        }

    }

    /**
     * One handler serves all five views. The three state buttons read the current stored state, so
     * the same button does different things as the state changes.
     */
    @OnClick({R.id.btn_back, R.id.state3, R.id.state2, R.id.state1,R.id.qq})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.qq:
                // The first item's contact field may hold several ids separated by commas, and
                // only the first is used. For example, "111,222" puts uin 111 into the chat URI.
                String qq=cartList.get(0).getQQ();
                if (AppUtils.isNotEmpty(qq)){
                    String[] qqIds=qq.split(",");
                    String mqqpath="";
                    if (qqIds.length>0){
                        mqqpath="mqqwpa://im/chat?chat_type=wpa&uin="+qqIds[0]+"&version=1";
                    }else {
                        mqqpath="mqqwpa://im/chat?chat_type=wpa&uin="+cartList.get(0).getQQ()+"&version=1";
                    }
                    // The chat URI is opened only when that package is installed. Otherwise a
                    // short toast is shown and nothing is launched.
                    boolean install=AppUtils.isPackageInstalled(MyOrderdetailActivity.this,"com.tencent.mobileqq");
                    if (install){
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(mqqpath)));
                    }else {
                        Toast.makeText(this,"本机未安装QQ应用",Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case R.id.state1:
                // The first button acts only in state 1, where it is labelled edit order. Mode 1
                // makes the address fetch open the selection popup.
                if ((int) orderInfos.get(0).getOrderStateId()==1){
                    loadAddressList(1);
                }
                break;
            case R.id.state2:
                if ((int) orderInfos.get(0).getOrderStateId()==1){
                    // The amount is sent with a currency sign, and the order id is sent with a
                    // trailing comma: id 123 becomes "123,". This screen closes after launching
                    // payment.
                    Intent intent = new Intent(this, PayActivity.class);
                    intent.putExtra("actuallyAmount", "￥" + AppUtils.formatDecimal(orderInfos.get(0).getActuallyAmount()));
                    intent.putExtra("orderId", orderInfos.get(0).getOrderId() + ",");
                    startActivity(intent);
                    finish();
                }
                // This check runs separately from the state 1 check. In state 4 the button
                // confirms receipt by posting action 7.
                if ((int) orderInfos.get(0).getOrderStateId()==4){
                    updateOrderStatus(7);
                }
                break;
            case R.id.state3:
                // In state 1 the order is cancelled, but only after the dialog's positive button.
                // The negative button just closes the dialog.
                if ((int) orderInfos.get(0).getOrderStateId() == 1) {
                    final AlertDialog alertDialog=new AlertDialog.Builder(this).create();
                    alertDialog.setTitle("操作提示");
                    alertDialog.setMessage("您确定要取消订单吗？");
                    alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
                    alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            updateOrderStatus(2);
                        }
                    });
                    alertDialog.show();
                }
                // States 2, 3, 4 and 16 open the refund screen with request code 1. Its result
                // code is handled in onActivityResult.
                if ((int)orderInfos.get(0).getOrderStateId()==2||(int)orderInfos.get(0).getOrderStateId()==3||(int)orderInfos.get(0).getOrderStateId()==16||(int) orderInfos.get(0).getOrderStateId()==4){
                    Intent intentrefund=new Intent(this,ReturnAmountActivity.class);
                    intentrefund.putExtra("groups",orderInfos.get(0));
                    startActivityForResult(intentrefund,1);
                }
                // State 7 opens the review screen with request code 2. cartList is cast to
                // Serializable, so the runtime list must be serializable.
                if ((int)orderInfos.get(0).getOrderStateId()==7){
                    Intent intentevaluation=new Intent(this, OrderEvaluationActivity.class);
                    intentevaluation.putExtra("groups",orderInfos.get(0));
                    intentevaluation.putExtra("children",(Serializable)cartList);
                    startActivityForResult(intentevaluation,2);
                }
                break;
        }
    }

    //显示不同状态的按钮信息
    public void showStateButtons(int state) {
        // State 1 shows all three buttons. States 5, 6, 8–15, 30, 32 and 33 hide the whole button
        // bar, and other states leave the views as laid out. The new state is kept first, so the
        // checks below and the later clicks act on it.
        orderInfos.get(0).setOrderStateId(state);
        if (state==1) {
            state1.setVisibility(View.VISIBLE);
            state1.setText("修改订单");

            state2.setVisibility(View.VISIBLE);
            state2.setText("付款");

            state3.setVisibility(View.VISIBLE);
            state3.setText("取消订单");

        } else if ((int) orderInfos.get(0).getOrderStateId()==2||state==3||state==16){
            state1.setVisibility(View.GONE);
            state2.setVisibility(View.GONE);

            state3.setVisibility(View.VISIBLE);
            state3.setText("退款");
            // Only the countdown row is hidden here. The timer itself keeps running until
            // onDestroy cancels it.
            time_relat.setVisibility(View.GONE);

        } else if ((int) orderInfos.get(0).getOrderStateId()==4) {
            state1.setVisibility(View.GONE);

            state2.setVisibility(View.VISIBLE);
            state2.setText("确认收货");
            state3.setVisibility(View.VISIBLE);
            state3.setText("退款");
            time_relat.setVisibility(View.GONE);


        } else if ((int) orderInfos.get(0).getOrderStateId() == 5) {
            relative.setVisibility(View.GONE);

        } else if ((int) orderInfos.get(0).getOrderStateId()==7){
            state1.setVisibility(View.GONE);
            state2.setVisibility(View.GONE);
            state3.setText("评价");
            state3.setVisibility(View.VISIBLE);
            time_relat.setVisibility(View.GONE);

        } else if ((int) orderInfos.get(0).getOrderStateId()==8) {
            relative.setVisibility(View.GONE);
            time_relat.setVisibility(View.GONE);

        } else if ((int) orderInfos.get(0).getOrderStateId() == 9) {
            relative.setVisibility(View.GONE);
            time_relat.setVisibility(View.GONE);

        } else if ((int) orderInfos.get(0).getOrderStateId() == 6 || (int) orderInfos.get(0).getOrderStateId() == 10 || (int) orderInfos.get(0).getOrderStateId() == 11 || (int) orderInfos.get(0).getOrderStateId() == 12 || (int) orderInfos.get(0).getOrderStateId() == 13 || (int) orderInfos.get(0).getOrderStateId() == 14 || (int) orderInfos.get(0).getOrderStateId() == 15 || (int) orderInfos.get(0).getOrderStateId() == 30) {
            relative.setVisibility(View.GONE);
            time_relat.setVisibility(View.GONE);

        }else if ((int)orderInfos.get(0).getOrderStateId()==32){
            relative.setVisibility(View.GONE);
            time_relat.setVisibility(View.GONE);
        }else if((int)orderInfos.get(0).getOrderStateId()==33){
            relative.setVisibility(View.GONE);
            time_relat.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops the timer from updating views after the activity is gone.
        if (countDownTimer!=null){
            countDownTimer.cancel();
        }
    }

    //获取地址
    public void loadAddressList(final int mode) {
        AppUtils.checkNetwork(this);
        AppUtils.showProgressDialog(this,"正在获取数据....");
        Map<String, String> headers = AppUtils.getRequestParams(this);
        String path = "https://api.mall.example/api/Users/GetAddressList";
        Map<String, String> parmas = new HashMap<String, String>();
        // Requests only the first page, index 0, with up to 10 addresses. Any further addresses
        // are never fetched.
        parmas.put("PageSize", "10");  //当前页码数据数量
        parmas.put("PageIndex", "0");  //当前页码
        // On a reply, the Result object is parsed with Gson into Addressinfo. Only mode 1 opens
        // the popup. When Success is false, the server's ErrorMessage is toasted. When Success is
        // true but StatusCode is nonzero, nothing is shown.
        HttpClient.getInstance().post(null, path, parmas, headers, new HttpCallback() {
            @Override
            public void onSuccess(int status, JSONObject response) {
                AppUtils.dismissProgressDialog();
                Log.i("response",response.toString());
                try {
                    boolean success = response.getBoolean("Success");
                    if (success){
                        if (response.getInt("StatusCode")==0){
                            JSONObject result = response.getJSONObject("Result");
                            Gson gson = new Gson();
                            Type type = new TypeToken<Addressinfo>() {
                            }.getType();
                            Addressinfo addressinfo = gson.fromJson(result.toString(), type);
                            List<Addressinfo.Addressinfos> infoList= addressinfo.getList();
                            Log.i("size",addressinfo.getList().size()+"");
                            if (mode == 1) {
                                showAddressPopup(infoList);
                            }
                        }
                    }else {
                        Toast.makeText(MyOrderdetailActivity.this, response.getString("ErrorMessage"), Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int status, String message) {
                // A failure only closes the progress dialog, and no message is shown.
                AppUtils.dismissProgressDialog();
            }
        });
    }

    //显示地址信息对话框
    public void showAddressPopup(final List<Addressinfo.Addressinfos> infoList) {
        View popView=LayoutInflater.from(this).inflate(R.layout.okcart_popwindow,null);
        ImageView imageView=popView.findViewById(R.id.imag);
        TextView managementConsignee=popView.findViewById(R.id.guanli);
        RecyclerView recyclerView=popView.findViewById(R.id.id_recyclerview);

        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // The adapter gets the fetched list. The item click handler below also indexes that same
        // list by row position.
        final OkCartSimpleAdapter simpleAdapter = new OkCartSimpleAdapter(this, infoList);
        recyclerView.setAdapter(simpleAdapter);


        // The popup is full width and anchored to the bottom. Being focusable and touchable
        // outside lets a tap outside dismiss it.
        final PopupWindow popupWindow=new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        // Dims the window to 0.1 opacity. The dismiss listener restores 1, so each way of closing
        // the popup (close icon, outside tap, manage link, successful update) brightens the window
        // again.
        setWindowAlpha(0.1f);
        popupWindow.showAtLocation(popView, Gravity.BOTTOM, 0, 0);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(1f);
            }
        });
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        //去管理收货地址
        managementConsignee.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens address management with index "1" and request code 1. A RESULT_OK return
                // reloads the list and opens a fresh popup.
                Intent intent = new Intent(MyOrderdetailActivity.this, ManagementConsigneeActivity.class);
                intent.putExtra("index","1");
                startActivityForResult(intent, 1);
                popupWindow.dismiss();
            }
        });

        // Tapping a row posts the order id and that address's id. The popup closes only when
        // Success is true, and stays open on any other reply or on failure.
        simpleAdapter.setOnItemClickListener(new OkCartSimpleAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                AppUtils.checkNetwork(MyOrderdetailActivity.this);
                AppUtils.showProgressDialog(MyOrderdetailActivity.this,"正在修改订单....");
                Map<String, String> headers = AppUtils.getRequestParams(MyOrderdetailActivity.this);
                Map<String, String> parms = new HashMap<>();
                parms.put("OrderId", String.valueOf(orderInfos.get(0).getOrderId()));
                parms.put("AddressId", String.valueOf(infoList.get(position).getId()));
                HttpClient.getInstance().post(null, "https://api.mall.example/api/Order/UpdateOrderAddress", parms, headers, new HttpCallback() {
                    @Override
                    public void onSuccess(int status, JSONObject response) {
                        AppUtils.dismissProgressDialog();
                        Log.i("UpdateOrderAddress", response.toString()+"");
                        try {
                            boolean success = response.getBoolean("Success");
                            if (success){
                                popupWindow.dismiss();
                                Toast.makeText(MyOrderdetailActivity.this,"修改订单成功",Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int status, String message) {
                        AppUtils.dismissProgressDialog();
                    }
                });

            }
        });

    }

    //设置窗口背景
    public void setWindowAlpha(float alpha) {
        // Alpha applies to the whole activity window, not just one view.
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.alpha = alpha;
        getWindow().setAttributes(attributes);
    }

    //处理子界面返回的结果
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code is ignored and only the result code matters. RESULT_OK from any child
        // reloads the addresses. Result codes 1 and 2 pass result 3 to this screen's caller and
        // close it.
        if (resultCode == Activity.RESULT_OK) {
            loadAddressList(1);
        }else if(resultCode==1){
            setResult(3,new Intent());
            finish();
        }else if (resultCode==2){
            setResult(3,new Intent());
            finish();
        }
    }

    //取消订单或确认收货
    public void updateOrderStatus(final int action) {
        AppUtils.checkNetwork(this);
        String url="";
        // Action 2 cancels the order and action 7 confirms receipt. The chosen path is appended to
        // the base URL below.
        if (action==2){
            AppUtils.showProgressDialog(this,"正在取消订单....");
            url="api/Order/BuyerCannelOrder";
        }else if(action==7){
            AppUtils.showProgressDialog(this,"正在确认收货....");
            url="api/Order/ComfirmOrder";
        }

        Map<String, String> headers = AppUtils.getRequestParams(this);
        Map<String, String> parms = new HashMap<>();
        parms.put("OrderId", String.valueOf(orderInfos.get(0).getOrderId()));
        HttpClient.getInstance().post(null, "https://api.mall.example/" + url, parms, headers, new HttpCallback() {
            @Override
            public void onSuccess(int status, JSONObject response) {
                AppUtils.dismissProgressDialog();
                Log.i("CancelOrder", response.toString());
                try {
                    boolean success = response.getBoolean("Success");
                    if (success) {
                        int statusCode=response.getInt("StatusCode");
                        if (statusCode==0) {
                            JSONObject jsonObject = response.getJSONObject("Result");
                            // The server's new state from Result.OrderStatesId redraws the buttons
                            // and replaces the stored state. The toast text is then chosen by
                            // action.
                            showStateButtons((int) jsonObject.getLong("OrderStatesId"));
                            if (action==2) {
                                Toast.makeText(MyOrderdetailActivity.this, "成功取消订单", Toast.LENGTH_LONG).show();
                            }else {
                                Toast.makeText(MyOrderdetailActivity.this,"已确认收货",Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int status, String message) {
                AppUtils.dismissProgressDialog();
            }
        });


    }
}
