/*
 * Collects a refund or return request for one order (type, reason, amount, remark and up to three
 * photos) and posts it to the order refund endpoint. Refund reasons are fetched once at creation
 * into refundReasons and offered in a bottom popup. Photos come either from the gallery (pick,
 * then crop, then save as JPEG) or from the camera. Each photo is uploaded on its own as soon as
 * it exists. imagePaths and uploadedUrls grow together on each accepted upload, and the preview
 * result prunes URLs by matching index. On submit the collected URLs are joined with commas; a
 * successful reply deletes the local image files and closes the screen with result code 1.
 */
package cn.cydatia.com.mita.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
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
import cn.cydatia.com.mita.adapter.PayAdapter;
import cn.cydatia.com.mita.adapter.PublishImageAdapter;
import cn.cydatia.com.mita.adapter.RefundReasonAdapter;
import cn.cydatia.com.mita.bean.OrderListinfo;
import cn.cydatia.com.mita.utils.AppUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 申请退款页面
 */

public class ReturnAmountActivity extends BaseActivity {
    @BindView(R.id.image_money)
    ImageView image_money;
    @BindView(R.id.image_sales)
    ImageView image_sales;
    @BindView(R.id.btn_back)
    ImageView btn_back;
    @BindView(R.id.jine)
    TextView jine;
    @BindView(R.id.money)
    EditText money;
    @BindView(R.id.state)
    EditText state;
    @BindView(R.id.button)
    Button button;
    @BindView(R.id.yuanyin)
    TextView yuanyin;
    @BindView(R.id.return_sales)
    RelativeLayout return_sales;  //退货
    @BindView(R.id.return_money)
    RelativeLayout return_money;  //退款

    private GridView photoGrid;    //上传的图片
    private List<String> refundReasons;    //原因集合
    private PublishImageAdapter photoAdapter;  //图片适配器
    private OrderListinfo orderInfo;
    //dialog
    private String[] sourceItems = new String[]{"图库", "拍照"};
    /**
     * Local file paths shown in the photo grid, in the order they were uploaded.
     */
    private ArrayList<String> imagePaths = new ArrayList<String>();
    private boolean enabled = true;
    private boolean ready = true;
    /**
     * 0 means no type chosen yet, and submit refuses to proceed until one of the two options sets
     * it to 1 or 2.
     */
    private int refundType = 0; //退款：1，退货：2
    /**
     * Server URLs returned by the uploads, at the same index as their path in imagePaths; the
     * preview result handling removes entries by that shared index.
     */
    private ArrayList<String> uploadedUrls = new ArrayList<>();
    /**
     * Local files written for upload, deleted by deleteTempFiles on back or after a successful
     * submit.
     */
    private List<File> imageFiles = new ArrayList<>();
    /**
     * Where the camera is told to write its picture; read back when request 0 returns.
     */
    private String cameraImagePath = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_return_amount);
        ButterKnife.bind(this);
        //跳转
        Intent intent = getIntent();
        // The order arrives as the serializable extra "groups"; its actual amount is shown in the
        // label as the most that may be refunded.
        orderInfo = (OrderListinfo) intent.getSerializableExtra("groups");
        jine.setText("退款金额*(最多" + orderInfo.getActuallyAmount() + ")");
        //选择图片
        photoGrid = findViewById(R.id.noScrollgridview);
        photoAdapter = new PublishImageAdapter(this, imagePaths);
        photoGrid.setAdapter(photoAdapter);
        photoGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> arg0, View arg1, int position,
                                    long arg3) {
                // The cell one past the last photo (position 2 when two photos exist) opens the
                // source chooser. Any other cell opens the preview with the full path list, whose
                // edited list comes back under request 3.
                if (position == imagePaths.size()) {
                    showImageSourceDialog(ReturnAmountActivity.this);
                } else {
                    Intent intent = new Intent(ReturnAmountActivity.this,
                            PhotoActivity.class);
                    intent.putExtra("ID", position);
                    intent.putStringArrayListExtra("imagepath", imagePaths);
                    startActivityForResult(intent, 3);
                }
            }

        });
          //查询退款原因
        loadRefundReasons();
    }

    @OnClick({R.id.btn_back, R.id.return_money, R.id.return_sales, R.id.yuanyin, R.id.button})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:  //返回
                // Local image files are removed before leaving, so abandoned photos do not stay on
                // storage.
                deleteTempFiles();
                finish();
                break;
            case R.id.return_money: //退款金额
                refundType = 1;
                image_money.setVisibility(View.VISIBLE);
                image_sales.setVisibility(View.GONE);
                break;
            case R.id.return_sales://退货
                refundType = 2;
                image_sales.setVisibility(View.VISIBLE);
                image_money.setVisibility(View.GONE);
                break;
            case R.id.yuanyin: //退款原因
                showReasonPicker();
                break;
            case R.id.button: //提交申请
                // Checks run in this order and stop at the first failure: type, then reason text,
                // then amount; the amount is only checked for being non-empty.
                if (refundType == 0) {
                    Toast.makeText(this, "请您选择退款类型", Toast.LENGTH_LONG).show();
                } else if (!AppUtils.isNotEmpty(yuanyin.getText().toString())) {
                    Toast.makeText(this, "请您选择退款原因", Toast.LENGTH_LONG).show();
                } else if (!AppUtils.isNotEmpty(money.getText().toString())) {
                    Toast.makeText(this, "请您输入退款金额", Toast.LENGTH_LONG).show();
                } else {
                    submitReturn();//提交申请
                }
                break;
        }
    }

    /**
     * 底部弹窗退款原因
     */
    public void showReasonPicker() {
        // Builds a full-width popup anchored at the bottom that lists refundReasons through
        // RefundReasonAdapter.
        View contentView = LayoutInflater.from(this).inflate(R.layout.cause, null);
        ImageView imag = contentView.findViewById(R.id.imag);
        RecyclerView recyclerList = contentView.findViewById(R.id.id_recyclerview);
        //给recyclerList设置adapter
        recyclerList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        RefundReasonAdapter reasonAdapter = new RefundReasonAdapter(ReturnAmountActivity.this, refundReasons);
        recyclerList.setAdapter(reasonAdapter);
        final PopupWindow popupWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        // The window is dimmed while the popup shows. The dismiss listener restores full opacity
        // whether the popup closes by picking a reason, tapping the close icon or touching
        // outside.
        setBackgroundAlpha(0.1f);
        popupWindow.showAtLocation(contentView, Gravity.BOTTOM, 0, 0);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setBackgroundAlpha(1f);//设置屏幕透明度

            }
        });
        //item点击事件
        reasonAdapter.setOnItemClickListener(new PayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The picked text becomes yuanyin's content, which submit checks for emptiness and
                // sends as RefundReason.
                yuanyin.setText(refundReasons.get(position));
                popupWindow.dismiss();
            }
        });
        imag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
    }

    public void setBackgroundAlpha(float bgAlpha) {
        // Changes the alpha of the whole activity window, not just one view.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }

    /**
     * 上传图片
     */
    public void uploadImage(final File file) {
        // Shows the loading indicator that both callbacks dismiss; headers come from AppUtils and
        // the form params are empty.
        AppUtils.showLoading(this);
        AppUtils.checkNetwork(this);
        Map<String, String> headers = AppUtils.getRequestParams(this);
        Map<String, String> params = new HashMap<>();
        String url = "https://api.shop.example/api/common/UpLoadImage?fileEnum=9";
        HttpClient.getInstance().upload(null, url, headers, params, file, new HttpCallback() {
            @Override
            public void onSuccess(int actionId, JSONObject result) {
                AppUtils.dismissProgressDialog();
                Log.i("fileMap", "" + result.toString());
                try {
                    // Only a reply with Success true changes state; a false reply is silently
                    // ignored apart from the log.
                    if (result.getBoolean("Success")) {
                        // A photo is recorded only while fewer than three are held. A fourth
                        // upload still goes to the server, but its path and URL are not kept. The
                        // path and its URL are appended together so their indexes stay paired.
                        if (imagePaths.size() < 3) {
                            imagePaths.add(file.getPath());
                            //记录返回的图片链接
                            uploadedUrls.add(result.getString("Result"));
                            if (imageFiles.size() < 3) {
                                imageFiles.add(file);
                            }
                        }
                        // Refreshes the grid even when nothing was appended.
                        photoAdapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int code, String error_msg) {
                AppUtils.dismissProgressDialog();
                Toast.makeText(ReturnAmountActivity.this, "图片加载失败", Toast.LENGTH_LONG).show();
                Log.i("error_msg", error_msg + "");
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any cancelled result is skipped entirely, including a cancelled camera or a dismissed
        // preview.
        if (resultCode != RESULT_CANCELED) {
            switch (requestCode) {

                // Camera result: the intent carries no data here, so the file is taken from
                // cameraImagePath, which survives recreation through the saved state.
                case 0:
                    if (resultCode == RESULT_OK) {
                        uploadImage(new File(cameraImagePath));
                    }
                    break;
                case 1: // 从图库选择
                    // A gallery pick is not uploaded directly; it is first sent to the crop
                    // activity, whose result returns as request 2.
                    cropImage(data.getData());
                    break;
                case 2: // 裁剪结果
                    // Crop result: only processed when an intent came back.
                    if (data != null) {
                        handleCropResult(data);
                    }
                    break;
                case 3:
                    // 删除的图片不再提交：链接与路径一一对应
                    for (int i = imagePaths.size() - 1; i >= 0; i--) {
                        if (!data.getStringArrayListExtra("imagepath").contains(imagePaths.get(i))) {
                            uploadedUrls.remove(i);
                        }
                    }
                    // After pruning, the path list is rebuilt from the returned list so both lists
                    // line up again.
                    imagePaths.clear();
                    Log.i("imagepath", "" + data.getStringArrayListExtra("imagepath").size());
                    for (int i = 0; i < data.getStringArrayListExtra("imagepath").size(); i++) {
                        imagePaths.add(data.getStringArrayListExtra("imagepath").get(i));
                    }
                    photoAdapter.notifyDataSetChanged();
                    break;
            }

        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    public void cropImage(Uri uri) {
        // A null URI only logs, and no crop is started.
        if (uri == null) {
            Log.i("tag", "The uri is not exist.");
        } else {
            // Asks the system crop activity for a square 200 by 200 bitmap returned inline
            // ("return-data") under request 2.
            Intent intent = new Intent("com.android.camera.action.CROP");
            intent.setDataAndType(uri, "image/*");
            intent.putExtra("crop", "true");
            // aspectX , aspectY :裁剪框的宽高的比例
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            // outputX , outputY : 裁剪后图片的宽高
            intent.putExtra("outputX", 200);
            intent.putExtra("outputY", 200);
            intent.putExtra("return-data", true);
            startActivityForResult(intent, 2);
        }
    }

    /**
     * 保存裁剪之后的图片数据
     */
    public void handleCropResult(Intent data) {
        Bundle extras = data.getExtras();
        if (extras != null) {
            // The cropped bitmap is read from the "data" extra; a missing bundle or bitmap ends
            // the flow with nothing uploaded.
            Bitmap bitmap = extras.getParcelable("data");
            if (bitmap != null) {
                saveBitmap(bitmap);
            }
        }
    }

    /**
     * 将图片保存到SD卡并上传
     */
    private void saveBitmap(Bitmap bitmap) {
        // A timestamped file in the external storage root, the same naming as openCamera uses.
        File file = new File(Environment.getExternalStorageDirectory(), System.currentTimeMillis() + ".jpg");
        FileOutputStream fos;
        try {
            Log.i("f11111", "" + file);
            file.createNewFile();
            fos = new FileOutputStream(file);
            // Written as JPEG at quality 50, and uploaded only after the stream is flushed and
            // closed so the file is complete.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 50, fos);
            fos.flush();
            fos.close();
            uploadImage(file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void submitReturn() {
        String picUrls = "";
        AppUtils.checkNetwork(this);
        AppUtils.showProgressDialog(this, "申请中....");
        Map<String, String> headers = AppUtils.getRequestParams(this);
        Map<String, String> parmas = new HashMap<>();
        // Joins the URLs with commas and drops the trailing one, e.g. [u1, u2] gives "u1,u2," and
        // then "u1,u2". The size check avoids substring(0, -1) on an empty string, and no photos
        // sends an empty Pics value.
        if (uploadedUrls.size() > 0) {
            for (int i = 0; i < uploadedUrls.size(); i++) {
                picUrls += uploadedUrls.get(i) + ",";
            }
            parmas.put("Pics", picUrls.substring(0, picUrls.length() - 1));
        } else parmas.put("Pics", "");
        parmas.put("OrderId", String.valueOf(orderInfo.getOrderId()));
        // Always 1 or 2 here, because onClick calls submit only after a type is chosen.
        parmas.put("RefundType", String.valueOf(refundType));
        parmas.put("RefundAmount", money.getText().toString());
        parmas.put("RefundReason", yuanyin.getText().toString());
        // The remark field is optional and sent as typed, possibly empty.
        parmas.put("RefundReamrk", state.getText().toString());
        HttpClient.getInstance().post(null, "https://api.shop.example/api/Order/BuyerOrderReturnAmount", parmas, headers, new HttpCallback() {
            @Override
            public void onSuccess(int actionId, JSONObject result) {
                Log.i("BuyerOrderReturnAmount", "" + result.toString());
                AppUtils.dismissProgressDialog();
                try {
                    // On success the local files are deleted and the caller receives result code
                    // 1; otherwise the server's ErrorMessage is shown and the form stays open.
                    if (result.getBoolean("Success")) {
                        deleteTempFiles();
                        Intent intent = new Intent();
                        //设置返回数据
                        ReturnAmountActivity.this.setResult(1, intent);
                        //关闭Activity
                        ReturnAmountActivity.this.finish();

                    } else {
                        Toast.makeText(ReturnAmountActivity.this, result.getString("ErrorMessage"), Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int code, String error_msg) {
                AppUtils.dismissProgressDialog();
                Toast.makeText(ReturnAmountActivity.this, "申请失败", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * 查询退款原因
     */
    public void loadRefundReasons() {
        // Posts with an empty body; the reply's Result.List is expected to be an array of reason
        // strings.
        AppUtils.checkNetwork(this);
        AppUtils.showLoading(this);
        Map<String, String> headers = AppUtils.getRequestParams(this);
        Map<String, String> parmas = new HashMap<>();
        HttpClient.getInstance().post(null, "https://api.shop.example/api/Order/RefundReasonList", parmas, headers, new HttpCallback() {
            @Override
            public void onSuccess(int actionId, JSONObject result) {
                AppUtils.dismissProgressDialog();
                Log.i("yuany", "" + result.toString());
                try {
                    if (result.getBoolean("Success")) {
                        JSONObject resultObject = result.getJSONObject("Result");
                        JSONArray array = resultObject.getJSONArray("List");
                        // Each successful reply replaces the list rather than appending to it.
                        refundReasons = new ArrayList<>();
                        for (int i = 0; i < array.length(); i++) {
                            refundReasons.add(array.getString(i));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int errorCode, String error_msg) {
                // On failure only the loading indicator is cleared, and refundReasons keeps its
                // previous value.
                AppUtils.dismissProgressDialog();
            }
        });
    }


    /**
     * 弹出选择照片来源的对话框
     */
    protected void showImageSourceDialog(Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("图片来源").setCancelable(true);
        builder.setItems(sourceItems, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // The index follows sourceItems: 0 picks from the gallery under request 1, and 1
                // opens the camera.
                switch (which) {
                    case 0:
                        Intent intent = new Intent(Intent.ACTION_PICK, null);
                        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                "image/*");
                        startActivityForResult(intent, 1);
                        break;
                    case 1:
                        openCamera();
                        break;
                }
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }


    public void openCamera() {
        Intent intent = new Intent(
                MediaStore.ACTION_IMAGE_CAPTURE);
        // The path is stored before launching, because the camera writes to this file and the
        // later result is matched back to it through cameraImagePath.
        File file = new File(Environment.getExternalStorageDirectory(), System.currentTimeMillis() + ".jpg");
        cameraImagePath = file.getPath();
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        startActivityForResult(intent, 0);
    }

    // 相机可能比本界面活得久：相机写入的路径随界面状态保存
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("cameraImagePath", cameraImagePath);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Falls back to an empty path when nothing was saved.
        cameraImagePath = savedInstanceState.getString("cameraImagePath", "");
    }

    public void deleteTempFiles() {
        // Deletes each recorded local file and ignores the delete results; the list itself is left
        // as is.
        if (imageFiles.size() > 0) {
            for (int i = 0; i < imageFiles.size(); i++) {
                imageFiles.get(i).delete();
            }
        }
    }
}
