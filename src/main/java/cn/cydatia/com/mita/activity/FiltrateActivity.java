/*
 * Shows a filter form for a product search and hands the chosen filters back to the caller. The
 * selections are kept in static fields of GlobalState rather than in the activity, so they outlive
 * this screen, and onResume redraws the form from them through updateViews. Tapping tv2 validates
 * the two price fields. submitFilter then packs the category IDs, product type, business and price
 * range into a SeachDatainfo that is returned with RESULT_OK.
 */
package cn.cydatia.com.mita.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.cydatia.com.mita.R;
import cn.cydatia.com.mita.bean.SeachDatainfo;
import cn.cydatia.com.mita.utils.ActivityCollector;
import cn.cydatia.com.mita.utils.AppUtils;
import cn.cydatia.com.mita.utils.GlobalState;

public class FiltrateActivity extends BaseActivity {

    @BindView(R.id.gsname)
    RelativeLayout gsname;
    @BindView(R.id.all)
    RelativeLayout all;
    @BindView(R.id.quan)
    TextView quan;
    @BindView(R.id.textview)
    TextView textview;
    @BindView(R.id.textview1)
    TextView textview1;
    @BindView(R.id.textview2)
    TextView textview2;
    @BindView(R.id.textview_rz)
    TextView textview_rz;
    @BindView(R.id.textview_rz1)
    TextView textview_rz1;
    @BindView(R.id.gongys)
    TextView gongys;
    @BindView(R.id.ed1)
    EditText ed1;
    @BindView(R.id.ed2)
    EditText ed2;
    @BindView(R.id.tv2)
    TextView tv2;
    @BindView(R.id.clean)
    Button clean;
    @BindView(R.id.btn_back)
    ImageView btn_back;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityCollector.getInstance().addActivity(this);
        setContentView(R.layout.activity_filtrate);
        // Binds the @BindView fields, which stay null until this call.
        ButterKnife.bind(this);

    }

    @OnClick({R.id.tv2, R.id.btn_back, R.id.clean, R.id.all, R.id.textview, R.id.textview_rz, R.id.textview_rz1, R.id.gsname, R.id.textview1, R.id.textview2})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.textview:
                textview.setSelected(true);
                textview1.setSelected(false);
                textview2.setSelected(false);
                // Product type codes: textview sets 1, textview1 sets 3 and textview2 sets 2;
                // updateViews uses the same mapping to restore the selection.
                GlobalState.selectedCount = 1;
                break;
            case R.id.textview1:
                textview.setSelected(false);
                textview1.setSelected(true);
                textview2.setSelected(false);
                GlobalState.selectedCount = 3;
                break;
            case R.id.textview2:
                textview.setSelected(false);
                textview1.setSelected(false);
                textview2.setSelected(true);
                GlobalState.selectedCount = 2;
                break;
            case R.id.textview_rz:
                textview_rz.setSelected(true);
                textview_rz1.setSelected(false);
                // 0 marks textview_rz and 1 marks textview_rz1; clean sets -1 for none.
                GlobalState.selectedIndex = 0;
                break;
            case R.id.textview_rz1:
                textview_rz.setSelected(false);
                textview_rz1.setSelected(true);
                GlobalState.selectedIndex = 1;
                break;
            case R.id.gsname:
                Intent mapIntent = new Intent(FiltrateActivity.this,BaiduMapAcitivity.class);
                Bundle bundle = new Bundle();
                // Passes the current business from GlobalState, with flag "flag1", to the map
                // screen.
                bundle.putSerializable("businessListinfos",GlobalState.currentBusiness);
                mapIntent.putExtra("flag","flag1");
                mapIntent.putExtras(bundle);
                startActivity(mapIntent);
                break;
            case R.id.all:
                startActivity(new Intent(FiltrateActivity.this, ShopClassifyActivity.class));
                break;
            case R.id.btn_back:
                finish();
                break;
            case R.id.clean:
                // Resets both price fields and the GlobalState filters (no category item, type 0,
                // index -1, no business) and then redraws; updateViews clears every selected state
                // because 0 and -1 match none of its specific branches.
                ed1.setText("");
                ed2.setText("");
                GlobalState.currentCategoryItem = null;
                GlobalState.selectedCount = 0;
                GlobalState.selectedIndex = -1;
                GlobalState.currentBusinessInfos = null;
                updateViews();
                break;
            case R.id.tv2:
                // A price field blocks submitting only when it is non-empty and not a number
                // (digits, with or without decimals). Empty fields always pass.
                if(AppUtils.isNotEmpty(ed1.getText().toString()) && !ed1.getText().toString().matches("\\d+(\\.\\d+)?") ){
                    Toast.makeText(this,"输入价格不合法",Toast.LENGTH_LONG).show();
                }else if(AppUtils.isNotEmpty(ed2.getText().toString()) && !ed2.getText().toString().matches("\\d+(\\.\\d+)?")){
                    Toast.makeText(this,"输入价格不合法",Toast.LENGTH_LONG).show();
                }else {
                    // Reached only when each field is empty or numeric; for example "12" and
                    // "12.5" pass, while "12." and ".5" fail.
                    submitFilter(-1);
                }

                break;
        }

    }

    private void submitFilter(int flag){
        SeachDatainfo seachDatainfo = new SeachDatainfo();
        Intent in = new Intent();
        // Category IDs are sent only when a category item is chosen; pageSize and pageIndex index
        // the first- and second-level lists of currentCategory.
        if(GlobalState.currentCategoryItem != null){
            seachDatainfo.setC1id(String.valueOf(GlobalState.currentCategory.getC1List().get(GlobalState.pageSize).getCId()));
            seachDatainfo.setC2id(String.valueOf(GlobalState.currentCategory.getC1List().get(GlobalState.pageSize).getList().get(GlobalState.pageIndex).getCId()));
            seachDatainfo.setC3id(String.valueOf(GlobalState.currentCategoryItem.getCId()));
        }

        // Sent even when it is 0, so a cleared form sends product type "0".
        seachDatainfo.setProductType(String.valueOf(GlobalState.selectedCount));
        if(GlobalState.currentBusinessInfos != null){
            // Also refreshes the business label, although the screen closes right after.
            gongys.setText(GlobalState.currentBusinessInfos.getBusinessName());
            seachDatainfo.setBusinessID(String.valueOf(GlobalState.currentBusinessInfos.getBusinessId()));
        }

        // Prices are sent as typed, without trimming; an empty field leaves that bound unset.
        if(AppUtils.isNotEmpty(ed1.getText().toString())){
            seachDatainfo.setMinProductPrice(ed1.getText().toString());
        }

        if(AppUtils.isNotEmpty(ed2.getText().toString())){
            seachDatainfo.setMaxProductPrice(ed2.getText().toString());
        }
        // The whole SeachDatainfo goes into one extra, so it must be Serializable or Parcelable
        // for putExtra to accept it.
        in.putExtra("seachDatainfo",seachDatainfo);
        setResult(RESULT_OK,in);
        Log.i("c1+c2+c3","c1"+seachDatainfo.getC1id()+"c2"+seachDatainfo.getC2id()+"c3"+seachDatainfo.getC3id() );
        finish();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redrawing here picks up any GlobalState changes made since the screen was last shown.
        updateViews();
    }

    public void updateViews(){

        if(GlobalState.currentCategoryItem != null){
            quan.setText(GlobalState.currentCategoryItem.getCName());
        }else {
            quan.setText("全部");
        }
        if(GlobalState.currentBusinessInfos != null){
            gongys.setText(GlobalState.currentBusinessInfos.getBusinessName());
        }else {
            gongys.setText("全部");
        }
        // A non-zero type only marks its matching view as selected and leaves the others as they
        // were; only the fallback branch clears all three.
        if(GlobalState.selectedCount == 1){
            textview.setSelected(true);
        }
        else if(GlobalState.selectedCount == 2){
            textview2.setSelected(true);
        }
        else if(GlobalState.selectedCount == 3){
            textview1.setSelected(true);
        }else {
            textview.setSelected(false);
            textview2.setSelected(false);
            textview1.setSelected(false);
        }
        // As above, only the fallback branch clears both views.
        if(GlobalState.selectedIndex == 0){
            textview_rz.setSelected(true);
        }
        else if(GlobalState.selectedIndex == 1){
            textview_rz1.setSelected(true);
        }
        else {
            textview_rz.setSelected(false);
            textview_rz1.setSelected(false);
        }
    }

}
