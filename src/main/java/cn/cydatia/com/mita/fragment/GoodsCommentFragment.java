/*
 * Shows a product's comments tab: the total count, an average star rating and the comment list.
 * The product id comes from the host GoodsdeInfoActivity saved in onAttach. LazyLoadFragment uses
 * getLayoutId for the view and calls loadData, which posts the product id for the first page of 20
 * comments. On success the shared comments list is refilled and showComments updates the total
 * text, the stars, the empty-state view and the list adapter.
 */
package cn.cydatia.com.mita.fragment;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.cydatia.com.mita.R;
import cn.cydatia.com.mita.activity.GoodsdeInfoActivity;
import cn.cydatia.com.mita.adapter.CommentAdapter;
import cn.cydatia.com.mita.bean.MtOrderCommentList;
import cn.cydatia.com.mita.http.HttpCallback;
import cn.cydatia.com.mita.http.HttpClient;
import cn.cydatia.com.mita.utils.AppUtils;
import cn.cydatia.com.mita.widget.RatingBar;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品评价Tab页：评价总数、平均评分和评价列表
 */
public class GoodsCommentFragment extends LazyLoadFragment {

    /**
     * The host screen; its goodsId field is read each time comments load, so the id in effect at
     * load time is what gets requested.
     */
    private GoodsdeInfoActivity activity;

    @BindView(R.id.listview1)
    ListView listview1;
    @BindView(R.id.totalCount_rl)
    RelativeLayout totalCount_rl;
    @BindView(R.id.view)
    View view;//没有评价时显示
    @BindView(R.id.rb)
    RatingBar rb;

    /**
     * One list, cleared and refilled in place on each successful load, and handed to each new
     * CommentAdapter.
     */
    private List<MtOrderCommentList.MtOrderCommentLists> comments = new ArrayList<>();

    /**
     * The host must be a GoodsdeInfoActivity; attaching to any other context makes the cast throw
     * ClassCastException.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // 商品id从宿主界面读取
        activity = (GoodsdeInfoActivity) context;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_goods_comment;
    }

    @Override
    protected void loadData() {
        loadComments();
    }

    private void loadComments() {
        AppUtils.checkNetwork(getActivity());
        Map<String, String> header = AppUtils.getRequestParams(getActivity());
        Map<String, String> map = new HashMap<String, String>();
        map.put("ProductId", activity.goodsId);
        map.put("PageIndex", "1");
        // Only the first 20 comments are fetched, so the average and the list cover at most 20,
        // while the total count comes from the server.
        map.put("PageSize", "20");
        HttpClient.getInstance().post(null, "https://api.shop.example/api/Product/CommentList", map, header, new HttpCallback() {
            @Override
            public void onSuccess(int code, JSONObject json) {
                // The response arrives on the main thread and may come after the fragment left its
                // activity or lost its views, in which case it is ignored.
                if (!isAdded() || listview1 == null) {
                    return;
                }
                Log.i("CommentList", json.toString());
                try {
                    // Other Success or StatusCode values leave the previous comments on screen;
                    // missing keys throw JSONException, which is only printed.
                    if (json.getBoolean("Success") && json.getInt("StatusCode") == 0) {
                        JSONObject result = json.getJSONObject("Result");
                        Gson gson = new Gson();
                        Type type = new TypeToken<MtOrderCommentList>() {
                        }.getType();
                        MtOrderCommentList commentList = gson.fromJson(result.toString(), type);
                        comments.clear();
                        // A null List from the server leaves comments empty, so showComments shows
                        // the empty-state view and zero stars.
                        if (commentList.getList() != null) {
                            comments.addAll(commentList.getList());
                        }
                        showComments(commentList.getTotalCount());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                Log.i("CommentList", code + " " + msg);
            }
        });
    }

    /**
     * 显示评价数、平均星级（本页评价的平均值）和列表
     */
    private void showComments(int totalCount) {
        TextView totalText = (TextView) totalCount_rl.findViewById(R.id.comment_total);
        // The comment_total string is formatted with the server's total count, which can exceed
        // the number of comments shown.
        totalText.setText(getString(R.string.comment_total, totalCount));
        // Averages each comment's getCount as its star score; for scores 5, 4 and 3 the sum is 12
        // and the rating is 12 / 3 = 4.0.
        float score = 0;
        for (MtOrderCommentList.MtOrderCommentLists comment : comments) {
            score += comment.getCount();
        }
        // The size check avoids 0f / 0, which would give NaN for a product with no comments.
        rb.setStar(comments.size() > 0 ? score / comments.size() : 0f);
        view.setVisibility(comments.size() > 0 ? View.GONE : View.VISIBLE);
        // A new adapter is set on each load instead of notifying the old one, so the list always
        // reflects the current comments.
        listview1.setAdapter(new CommentAdapter(getActivity(), comments));
    }
}
