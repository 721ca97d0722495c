/*
 * Lets the user add a new consignee address or edit one passed in by the caller, then posts it to
 * the server. onCreate fills the form from an optional "Addressinfos" extra and sets editMode to 1
 * when one is present. The region picker writes the chosen province, city and district IDs into
 * fields that saveAddress reads later. saveAddress validates the form in a fixed order, builds the
 * parameter map, and closes the screen only when the server reports Success with StatusCode 0.
 */
package cn.cydatia.com.mita.activity;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.cydatia.com.mita.R;
import cn.cydatia.com.mita.http.HttpCallback;
import cn.cydatia.com.mita.http.HttpClient;
import cn.cydatia.com.mita.bean.Addressinfo;
import cn.cydatia.com.mita.bean.Cityinfo;
import cn.cydatia.com.mita.bean.Districtinfo;
import cn.cydatia.com.mita.bean.Provinceinfo;
import cn.cydatia.com.mita.utils.AppUtils;
import cn.cydatia.com.mita.widget.AreaPicker;
import cn.cydatia.com.mita.widget.EmptyCitySelectListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class EditConsigneeActivity extends BaseActivity {

    private EditText nameEdit,phoneEdit,addressEdit;
    private Button submitButton;
    private RelativeLayout regionLayout,defaultLayout;

    private ImageView backButton,defaultIcon;
    private AreaPicker cityPicker;
    private TextView regionText,clearButton;
    /**
     * Region IDs sent with the request come from the passed-in address or from the latest picker
     * selection, and stay 0 when neither has set them.
     */
    private int provinceId;
    private int cityId;
    private int regionId;
    private ArrayList<Cityinfo> cities = new ArrayList<>();
    private ArrayList<Districtinfo> districts = new ArrayList<>();
    /**
     * Default-address flag, toggled by defaultLayout and mirrored by the selected state of
     * defaultIcon.
     */
    private boolean isDefault = false;
    /**
     * 1 means an existing address is being edited, so saveAddress posts to AddressEdit; 0 means a
     * new one is added.
     */
    private int editMode = 0;
    /**
     * Server id of the edited address, sent as AddressId only in edit mode.
     */
    private int addressId = 0;
    private ArrayList<Provinceinfo> provinces = new ArrayList<>();
    private ArrayList<ArrayList<Cityinfo>> cityLists = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<Districtinfo>>> districtLists = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_consignee);
        regionLayout = (RelativeLayout) findViewById(R.id.quyu);
        regionText = (TextView) findViewById(R.id.ed_xuyu);
        clearButton = (TextView) findViewById(R.id.tv2);
        defaultLayout = (RelativeLayout) findViewById(R.id.shezi);
        backButton = (ImageView)findViewById(R.id.btn_back);
        defaultIcon = (ImageView)findViewById(R.id.img_shezi);
        nameEdit= (EditText)findViewById(R.id.ed_name);
        phoneEdit= (EditText)findViewById(R.id.ed_phone);
        addressEdit= (EditText)findViewById(R.id.ed_tel);
        submitButton = (Button)findViewById(R.id.bt_submit);
        // A present extra switches the screen into edit mode; without it the form starts empty and
        // saving posts a new address.
        Addressinfo.Addressinfos address =(Addressinfo.Addressinfos)getIntent().getSerializableExtra("Addressinfos");
        if(address != null){
            nameEdit.setText(address.getReceiver());
            phoneEdit.setText(address.getMobilePhone());
            addressEdit.setText(address.getAddress());
            // The region label is the three names joined with no separator between them.
            regionText.setText(address.getProvince()+ address.getCity()+address.getRegion());
            defaultIcon.setSelected(address.isDefault());
            provinceId = address.getProvinceID();
            cityId = address.getCityID();
            regionId =address.getRegionID();
            addressId = address.getId();
            isDefault = address.isDefault();
            editMode = 1;
        }

        // The picker is created once; each tap on the region row reconfigures it and replaces its
        // listener before showing it.
        cityPicker = new AreaPicker(this);
        regionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The soft keyboard is hidden first so it does not cover the picker.
                hideKeyboard();
                cityPicker.setCyclic(true);
                cityPicker.setTextSize(16f);
                cityPicker.setTitle("请选择");
                cityPicker.setCancelText("取消");
                cityPicker.setOnCitySelectListener(new EmptyCitySelectListener() {
                    @Override
                    public void onAreaSelected(String provinceStr, String cityStr, String regionStr,
                                               ArrayList<Cityinfo> cityList, ArrayList<Provinceinfo> provinceList, ArrayList<Districtinfo> districtList) {
                        // The picker returns names, so each loop maps a name back to its list
                        // index; the last match wins, and an index stays 0 when no name matches,
                        // which selects the first entry.
                        int provinceIndex = 0,cityIndex = 0,districtIndex= 0;
                        for (int i = 0; i < provinceList.size(); i++) {
                            if (provinceList.get(i).getName().equals(provinceStr)) {
                                provinceIndex = i;
                            }
                        }
                        // Cities are searched within the chosen province and districts within the
                        // chosen city, so the three lookups must run in this order.
                        for (int i = 0; i < (provinceList.get(provinceIndex).getCityinfos().size()); i++) {
                            if ((provinceList.get(provinceIndex).getCityinfos().get(i)).getName().equals(cityStr)) {
                                cityIndex = i;
                            }
                        }
                        for (int i = 0; i < provinceList.get(provinceIndex).getCityinfos().get(cityIndex).getDistrictinfos().size(); i++) {
                            if (provinceList.get(provinceIndex).getCityinfos().get(cityIndex).getDistrictinfos().get(i).getName().equals(regionStr)) {
                                districtIndex = i;
                            }
                        }
                        regionText.setText(provinceStr+cityStr+regionStr);
                        // These IDs, not the label text, are what saveAddress sends.
                        provinceId = provinceList.get(provinceIndex).getId();
                        cityId =    provinceList.get(provinceIndex).getCityinfos().get(cityIndex).getId();
                        regionId =  provinceList.get(provinceIndex).getCityinfos().get(cityIndex).getDistrictinfos().get(districtIndex).getId();
                        Log.i("111111","省: "+ provinceList.get(provinceIndex).getId()+ provinceList.size()+cityStr+" 区: "+regionStr);

                    }

                    @Override
                    public void onAddressSelected(String address) {

                    }
                });
                cityPicker.show();



            }
        });
        defaultLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap flips the flag and keeps the icon's selected state in step with it.
                if (isDefault){
                    isDefault = false;
                    defaultIcon.setSelected(false);
                }else {
                    isDefault = true;
                    defaultIcon.setSelected(true);
                }
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Clears the visible fields and the default flag, but provinceId, cityId and regionId keep
        // their values; the empty region label still blocks saving until a region is picked again.
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                nameEdit.setText("");
                regionText.setText("");
                phoneEdit.setText("");
                addressEdit.setText("");
                defaultIcon.setSelected(false);
                isDefault = false;
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                saveAddress(editMode);

            }
        });


    }


    /**
     * mode is the edit mode. 1 adds OptType and AddressId and posts to AddressEdit, and any other
     * value posts to AddressAdd.
     */
    public  void saveAddress(int mode){
        Map<String,String> param = new HashMap<>();
        String url = "";
        // Only edit mode sends OptType, which is always "1" here, and AddressId.
        if (mode == 1){
            param.put("OptType",String.valueOf(mode));
            param.put("AddressId",String.valueOf(addressId));
            url = "https://api.store.example/api/Users/AddressEdit";
        }else {
            url = "https://api.store.example/api/Users/AddressAdd";
        }

        // Checks run in this order and stop at the first failure with a toast: region label, phone
        // present, phone format, name, then network. The street address field is not checked, so
        // it may be sent empty.
        if(!AppUtils.isNotEmpty(regionText.getText().toString().trim()))
            Toast.makeText(this, "请选择地址", Toast.LENGTH_LONG).show();
        else if(!AppUtils.isNotEmpty(phoneEdit.getText().toString().trim()))
            Toast.makeText(this,"请输入电话",Toast.LENGTH_LONG).show();
        else if(!AppUtils.isPhoneNumber(phoneEdit.getText().toString().trim()))
            Toast.makeText(this,"请有效电话",Toast.LENGTH_LONG).show();
        else if(!AppUtils.isNotEmpty(nameEdit.getText().toString().trim()))
            Toast.makeText(this,"请输入姓名",Toast.LENGTH_LONG).show();
        else if(!AppUtils.isNetworkConnected(EditConsigneeActivity.this))
            Toast.makeText(this,"请检查网络",Toast.LENGTH_SHORT).show();
        else {
            // The progress dialog is dismissed in both callbacks, so every response path closes
            // it.
            AppUtils.showProgressDialog(EditConsigneeActivity.this,"正在保存数据....");
            // Headers come from getRequestParams, while the form values go in the body map.
            Map<String,String> header = AppUtils.getRequestParams(EditConsigneeActivity.this);
            // Region and form values are added only after validation passes, next to the edit-mode
            // keys already in param.
            param.put("ProvinceID",String.valueOf(provinceId));
            param.put("RegionID", String.valueOf(regionId));
            param.put("CityID", String.valueOf(cityId));
            param.put("Address",addressEdit.getText().toString());
            param.put("Receiver",nameEdit.getText().toString());
            param.put("MobilePhone",phoneEdit.getText().toString());
            param.put("IsDefault",String.valueOf(isDefault) == "true" ?"1":"0");

            HttpClient.getInstance().post(null, url, param, header, new HttpCallback() {
                @Override
                public void onFailure(int statusCode, String error) {
                    // A failed request only closes the dialog; no message is shown and the form
                    // stays open for another try.
                    AppUtils.dismissProgressDialog();
                }
                @Override
                public void onSuccess(int statusCode, JSONObject response) {
                    AppUtils.dismissProgressDialog();
                    Log.i("response", response.toString());
                    try {
                        // When Success is false nothing is shown; when Success is true, a non-zero
                        // StatusCode shows the server's ErrorMessage and keeps the screen open.
                        if(response.getBoolean("Success")){
                            int stateCode = response.getInt("StatusCode");
                            if(stateCode == 0) {
                                // StatusCode 0 is the only path that closes the screen.
                                finish();
                            }else {
                                Toast.makeText(EditConsigneeActivity.this,response.getString("ErrorMessage"),Toast.LENGTH_LONG).show();
                            }
                        }
                    } catch (JSONException e) {
                        // A missing or mistyped key in the response ends up here and leaves the
                        // screen open.
                        e.printStackTrace();
                    }
                }

            });
        }

    }
    /**
     * 收起键盘
     */
    public void hideKeyboard() {
        // Acts only when isActive reports an active input; toggleSoftInput with HIDE_NOT_ALWAYS
        // flips the keyboard's visibility rather than forcing it hidden.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
