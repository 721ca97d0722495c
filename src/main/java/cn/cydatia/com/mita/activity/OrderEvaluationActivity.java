/*
 * Lets the user review the items of an order: an overall shop score, a rating, a comment and
 * photos for each item, all posted in one request. The items arrive in the intent extra
 * "children", and the adapter creates one path list per item in imageLists. currentIndex records
 * which row started a photo action, so results from the gallery, crop, camera and photo viewer all
 * land on that row. Each successful upload stores the local path and puts the returned URL into
 * pic, pic1 or pic2. Submitting needs a nonzero score; on success the uploaded temp files are
 * deleted and the screen finishes with result code 2.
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
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.cydatia.com.mita.R;
import cn.cydatia.com.mita.http.HttpCallback;
import cn.cydatia.com.mita.http.HttpClient;
import cn.cydatia.com.mita.adapter.PublishImageAdapter;
import cn.cydatia.com.mita.bean.OkOrderInfo;
import cn.cydatia.com.mita.bean.OrderListinfo;
import cn.cydatia.com.mita.logging.LogUtil;
import cn.cydatia.com.mita.utils.AppUtils;
import cn.cydatia.com.mita.widget.MyRecyclerView;
import cn.cydatia.com.mita.widget.RatingBar;

import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单评价页面
 */
public class OrderEvaluationActivity extends BaseActivity {

    /**
     * The order matters: the dialog's click index is switched on directly, with 0 for the gallery
     * and 1 for the camera.
     */
    private String[] dialogItems = {"图库","拍照"};
    private MyRecyclerView recyclerView;
    private OrderAdapter adapter;
    private List<OkOrderInfo.CartListok> cartList;
    private TextView releaseView;
    private ImageView backView;
    /**
     * Holds one list of local photo paths per cart row, at the same index as cartList. It is
     * filled by the OrderAdapter constructor. A row's list size decides which pic field the next
     * uploaded URL goes into.
     */
    private List<ArrayList<String>> imageLists = new ArrayList<  >();
    /**
     * Every file whose upload succeeded, even beyond the three kept per row. deleteTempFiles
     * removes these files when the user goes back or the submit succeeds. Files whose upload
     * failed are never added.
     */
    private List<File> imageFiles = new ArrayList<>();
    /**
     * Set when a grid cell is tapped; every later result handler and upload callback reads it to
     * find the row.
     */
    private int currentIndex;
    /**
     * Output file of the last camera launch. It is read when request 0 returns, because that
     * result's intent is not used.
     */
    private String imagePath = "";
    private RatingBar ratingBar;
    /**
     * Stays 0 until the user touches the shop rating; the submit button checks it against 0.
     */
    private float score = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_evaluation);
        recyclerView = findViewById(R.id.recyclerview);
        releaseView = findViewById(R.id.release);
        backView = findViewById(R.id.btn_back);

        // OrderAdapter's constructor iterates this list, so the extra must be present.
        cartList = (List<OkOrderInfo.CartListok>) getIntent().getSerializableExtra("children");
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // Building the adapter also appends an empty path list per item to imageLists, which every
        // picture handler indexes into.
        adapter = new OrderAdapter(this, cartList);
        recyclerView.setAdapter(adapter);

        ratingBar = findViewById(R.id.rtbProductRating);
        ratingBar.setClickable(true);
        // Half steps, so the score can be a value such as 3.5.
        ratingBar.setStepSize(RatingBar.StepSize.Half);
        ratingBar.setOnRatingChangeListener(new RatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChange(float ratingCount) {
                score = ratingCount;
            }
        });

        // 提交评论
        releaseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The score is exactly 0 only when no rating has been given, so an unrated shop is
                // refused with a toast.
                if (score == 0) {
                    Toast.makeText(OrderEvaluationActivity.this,"请对您对店铺描述做出评分",Toast.LENGTH_LONG).show();
                } else {
                    submitComment();
                }
            }
        });

        // 返回
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletes the uploaded temp files before leaving, because nothing else owns them.
                deleteTempFiles();
                finish();
            }
        });

    }

    /**
     * 弹出选择图片来源的dialog
     */
    protected void showPicSourceDialog(Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("图片来源")
                .setCancelable(true)
                .setItems(dialogItems, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // which is the index into dialogItems.
                        switch (which){
                            case 0:
                                // Request 1 picks from the gallery; its result is sent on to the
                                // crop step rather than uploaded.
                                Intent picture = new Intent(Intent.ACTION_PICK,null);
                                picture.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,"image/*");
                                startActivityForResult(picture,1);
                                break;
                            case 1:
                                openCamera();
                                break;
                            default:
                                break;
                        }
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
    }

    /**
     * 打开相机
     */
    public void openCamera(){
        Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera writes the full photo to a timestamped jpg in the external storage root. Its
        // path is kept in imagePath, because request 0's result is read from that file.
        File sd = new File(Environment.getExternalStorageDirectory(),System.currentTimeMillis()+".jpg");
        imagePath = sd.getPath();
        camera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(sd));
        startActivityForResult(camera,0);
    }

    /**
     * 执行相应的回调
     * @param requestCode 1 图库 0 相机 2 剪切 3执行删除图片回调
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results of every request are ignored, but super is still called below.
        if (resultCode != RESULT_CANCELED) {
            switch (requestCode){
                case 1:
                    // The gallery returns a content Uri; cropImage only logs when it is null.
                    Uri uri = data.getData();
                    cropImage(uri);
                    break;
                case 0:
                    // Camera photos are uploaded as they are, without cropping.
                    if(resultCode == RESULT_OK){
                        File file = new File(imagePath);
                        uploadImage(file);
                    }
                    break;
                case 2:
                    // A crop result carries the bitmap in its extras; see handleCropResult.
                    if(data != null){
                        handleCropResult(data);
                    }
                    break;
                case 3:
                    // Request 3 returns from PhotoActivity with the "imagepath" list that remains
                    // after viewing.
                    Log.i("imagepath",""+data.getStringArrayListExtra("imagepath").size());
                    // The row's path list is replaced with the list PhotoActivity returns, so
                    // images removed there disappear here, and their URLs leave pic, pic1 and
                    // pic2 (the kept ones move up). imageFiles is left unchanged.
                    OkOrderInfo.CartListok item = cartList.get(currentIndex);
                    // The loop walks the old path list from its last index down. Each path missing
                    // from the returned list removes the URL at the same index and appends "", so
                    // urls stays three long. Walking downward keeps the indices still to be
                    // visited valid. For example, old paths [a,b,c] with URLs [u1,u2,u3] and a
                    // returned list [a,c] give: i=2 kept; i=1 removed → [u1,u3,""]; i=0 kept.
                    List<String> urls = new ArrayList<>(Arrays.asList(item.getPic(), item.getPic1(), item.getPic2()));
                    for (int i = imageLists.get(currentIndex).size() - 1; i >= 0; i--) {
                        if (!data.getStringArrayListExtra("imagepath").contains(imageLists.get(currentIndex).get(i))) {
                            urls.remove(i);
                            urls.add("");
                        }
                    }
                    item.setPic(urls.get(0));
                    item.setPic1(urls.get(1));
                    item.setPic2(urls.get(2));
                    // This replacement comes after the loop because the loop reads the old list.
                    imageLists.set(currentIndex,data.getStringArrayListExtra("imagepath"));
                    adapter.notifyDataSetChanged();
                    break;
                    default:
                        break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 调用系统Action_Crop -- 图片剪切接口来剪切图片
     * @param uri 图片uri
     */
    public void cropImage(Uri uri){
        if(uri == null){
            Log.i("tag","The uri is not exist.");
        } else {
            // Asks the system crop activity for a 1:1 square scaled to 200×200. The bitmap comes
            // back in the result extras ("return-data") under request 2.
            Intent crop = new Intent("com.android.camera.action.CROP");
            crop.setDataAndType(uri,"image/*");
            crop.putExtra("crop","true");
            crop.putExtra("aspectX",1);
            crop.putExtra("aspectY",1);
            crop.putExtra("outputX",200);
            crop.putExtra("outputY",200);
            crop.putExtra("return-data",true);
            startActivityForResult(crop,2);
        }
    }

    /**
     * 保存剪切后的图片到本地
     * @param data
     */
    public void handleCropResult(Intent data){
        // Nothing is saved or uploaded if the crop result has no extras or no "data" bitmap.
        Bundle bundle = data.getExtras();
        if(bundle != null){
            Bitmap bitmap = bundle.getParcelable("data");
            if(bitmap != null){
                saveBitmap(bitmap);
            }
        }
    }

    /**
     * 保存图片至本地
     * @param bitmap
     */
    private void saveBitmap(Bitmap bitmap){
        // The cropped bitmap becomes a new timestamped jpg at JPEG quality 50 and is then
        // uploaded. If writing fails, the exception is printed and no upload starts.
        File sd = new File(Environment.getExternalStorageDirectory(),System.currentTimeMillis()+".jpg");
        try{
            Log.i("f11111",""+sd);
            sd.createNewFile();
            FileOutputStream outStream = new FileOutputStream(sd);
            bitmap.compress(Bitmap.CompressFormat.JPEG,50,outStream);
            outStream.flush();
            outStream.close();

            uploadImage(sd);

        }catch(FileNotFoundException e){
            e.printStackTrace();
        }catch (IOException e){
            e.printStackTrace();
        }

    }

    /**
     * 检测网络并上传图片
     * @param file
     */
    public void uploadImage(final File file){
        AppUtils.checkNetwork(OrderEvaluationActivity.this);
        AppUtils.showLoading(this);
        String url = "https://api.shop.example/api/common/UpLoadImage?fileEnum=8";
        // Headers come from AppUtils.getRequestParams; the form params are empty and the file is
        // the only payload.
        Map<String,String> headers = AppUtils.getRequestParams(OrderEvaluationActivity.this);
        Map<String,String> params = new HashMap<>();

        HttpClient.getInstance().uploadFile(null, url, headers, params, file, new HttpCallback() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) {

                Log.i("fileMap",response.toString());
                // The toast appears on every success callback, but the path and URL are recorded
                // only when the body's Success flag is true.
                AppUtils.dismissProgressDialog();
                Toast.makeText(OrderEvaluationActivity.this,"上传成功",Toast.LENGTH_LONG).show();
                try {
                    if(response.getBoolean("Success")){
                        // This order is needed: addImagePath grows the row's list first, and
                        // setCartPic uses the new size to pick the slot.
                        addImagePath(file.getPath());
                        setCartPic(response.getString("Result"),file);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                // On failure the loading dialog closes and nothing is recorded, so this file is
                // not tracked for deletion.
                AppUtils.dismissProgressDialog();
            }
        });
    }

    /**
     * 更新图片数量,gridView的显示;
     * @param path 上传的图片路径
     */
    public void addImagePath(String path){
        // The file is always tracked for deletion, but its path joins the row only while the row
        // has fewer than three.
        imageFiles.add(new File(path));
        if(imageLists.get(currentIndex).size() < 3){
            imageLists.get(currentIndex).add(path);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * 将图片信息进行封装,方便传入接口
     * @param url 图片路径
     * @param file File文件
     */
    public void setCartPic(String url,File file){


        LogUtil.info("list.get(index).size()",""+imageLists.get(currentIndex).size());

        // Slot by list size after the add: 1 → pic, 2 → pic1, 3 → pic2. A fourth upload leaves the
        // size at 3, so its URL overwrites pic2.
        if(imageLists.get(currentIndex).size() == 1){
            cartList.get(currentIndex).setPic(url);
        }else if(imageLists.get(currentIndex).size() == 2){
            cartList.get(currentIndex).setPic1(url);
        }else if(imageLists.get(currentIndex).size() == 3){
            cartList.get(currentIndex).setPic2(url);
        }
    }

    /**
     * The camera may outlive this screen: the path it writes to and the row it is for are kept
     * with the screen's state.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState){
        super.onSaveInstanceState(outState);
        outState.putString("imagePath",imagePath);
        outState.putInt("currentIndex",currentIndex);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState){
        super.onRestoreInstanceState(savedInstanceState);
        // An empty path is the default when the key is missing.
        imagePath = savedInstanceState.getString("imagePath","");
        currentIndex = savedInstanceState.getInt("currentIndex");
    }

    /**
     * 删除临时图片文件
     */
    public void deleteTempFiles(){
        // Each tracked file is deleted; the boolean from delete is not checked, so a file that
        // fails to delete is skipped silently.
        if(imageFiles.size() > 0){
            for (int i = 0 ; i < imageFiles.size(); i ++){
                imageFiles.get(i).delete();
            }
        }
    }

    /**
     * 提交评论
     */
    private void submitComment(){
            // The "groups" extra supplies the order id. It must be present or getOrderId fails.
            OrderListinfo groups = (OrderListinfo)getIntent().getSerializableExtra("groups");
        AppUtils.checkNetwork(this);
        AppUtils.showProgressDialog(this, "正在发布....");
        final Map<String, String> headers = AppUtils.getRequestParams(this);
        Map<String, String> params = new HashMap<>();
        params.put("OrderID", String.valueOf(groups.getOrderId()));
        try {
            // Param is the whole cart list as JSON, carrying each item's rating, comment and pic
            // URLs. If conversion throws, the request is still sent without Param.
            params.put("Param", AppUtils.cartListToJson(cartList));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.put("Score",String.valueOf(score));

        HttpClient.getInstance().post(null, "https://api.shop.example/api/Order/OrderCommentAdd", params, headers, new HttpCallback() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                    AppUtils.dismissProgressDialog();
                LogUtil.info("OrderCommentAdd", response.toString());
                try {
                    // Only when Success is true does the screen clean up, return code 2 and close.
                    // Otherwise the dialog closes and the screen stays without a message.
                    if (response.getBoolean("Success")) {
                        // 删除上传所用文件
                                deleteTempFiles();
                            Intent intent = new Intent();
                            setResult(2, intent);
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                    AppUtils.dismissProgressDialog();
                Toast.makeText(OrderEvaluationActivity.this, "发布失败", Toast.LENGTH_LONG).show();
            }
        });

    }

    /**
     * 评论item Adapter
     */
    class OrderAdapter extends RecyclerView.Adapter<OrderAdapter.OrderViewHolder> {

        private Context context;
        /**
         * This is the same list object as the activity's cartList, so edits made here are what
         * submitComment sends.
         */
        private List<OkOrderInfo.CartListok> cartList;

        public OrderAdapter(Context context, List<OkOrderInfo.CartListok> cartList) {
            this.context = context;
            this.cartList = cartList;
            //初始化一个集合,方便存放对应位置的图片大小和路径,增加图片和删除图片之后的更新
            for(int i = 0; i< cartList.size();i++){
                ArrayList<String> list = new ArrayList<>();
                imageLists.add(list);
            }
        }

        @Override
        public void onBindViewHolder(OrderViewHolder holder, int position) {
            bindItemView(holder,position);
        }

        @Override
        public OrderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return newViewHolder(parent,viewType);
        }

        public OrderViewHolder newViewHolder(ViewGroup parent, int type) {
            View view = LayoutInflater.from(context).inflate(R.layout.orderevaluation_layout, parent, false);
            return new OrderViewHolder(view);
        }

        public void bindItemView(OrderViewHolder holder, final int position) {
            Picasso.with(context).load(cartList.get(position).getPhoneCoverImage()).into(holder.coverImage);
            if(imageLists.get(position).size()>0){
                // Each bind wraps the row's live path list in a new PublishImageAdapter, so a
                // notifyDataSetChanged shows additions and removals.
                holder.imageGrid.setAdapter(new PublishImageAdapter(context , imageLists.get(position)));
            }else{
                holder.imageGrid.setAdapter(new PublishImageAdapter(context , imageLists.get(position)));
            }
            //根据position判断图片删除是谁
            holder.imageGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int imageIndex, long id) {

                    // A tap at the index one past the last image, equal to the list size, starts
                    // adding a photo. A lower index opens that image in PhotoActivity.
                    if(imageIndex == imageLists.get(position).size()){
                        //打开相册相机并将拍照图片上传至服务器
                        showPicSourceDialog(OrderEvaluationActivity.this );
                        // Setting this after show() still works, because the dialog's choice is
                        // handled later on the same thread.
                        currentIndex = position;
                    }else{
                        // 查看图片,返回时执行删除图片回调
                        currentIndex = position;
                        Intent intent = new Intent(OrderEvaluationActivity.this,PhotoActivity.class);
                        // PhotoActivity gets the tapped index and the row's paths; its result
                        // under request 3 is handled in onActivityResult.
                        intent.putExtra("ID",imageIndex);
                        intent.putStringArrayListExtra("imagepath",imageLists.get(position));
                        startActivityForResult(intent,3);
                    }
                }
            });

            // 图片评分
            holder.ratingBar.setOnRatingChangeListener(new RatingBar.OnRatingChangeListener() {
                @Override
                public void onRatingChange(float ratingCount) {
                    // The per-item rating is stored in the item's count field and is sent inside
                    // Param.
                    cartList.get(position).setCount(ratingCount);
                }
            });

            /**
             * 评论
             */
            // A recycled row may have shown another item: its watcher goes and this item's comment
            // shows, so typing here changes only this item.
            if (holder.commentWatcher != null) {
                holder.commentEdit.removeTextChangedListener(holder.commentWatcher);
            }
            // The old watcher is removed first, so setting the stored text here does not write
            // back into any item.
            holder.commentEdit.setText(cartList.get(position).getCommentContent());
            holder.commentWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // The trimmed text is stored, so surrounding spaces never reach the item.
                    cartList.get(position).setCommentContent(s.toString().trim());
                }
            };
            holder.commentEdit.addTextChangedListener(holder.commentWatcher);
        }

        @Override
        public int getItemCount() {
            return cartList.size();
        }

        class OrderViewHolder extends RecyclerView.ViewHolder {
            private ImageView coverImage;
            private GridView imageGrid;
            private RelativeLayout container;
            private RatingBar ratingBar;
            private EditText commentEdit;
            /**
             * Kept so the next bind of this holder can detach it.
             */
            private TextWatcher commentWatcher;

            public OrderViewHolder(View itemView) {
                super(itemView);
                coverImage = itemView.findViewById(R.id.image);
                ratingBar = itemView.findViewById(R.id.rtbProductRating);
                commentEdit = itemView.findViewById(R.id.ed_pl);
                imageGrid = itemView.findViewById(R.id.noScrollgridview);
                container = itemView.findViewById(R.id.relative_pl);
            }
        }
    }
}
