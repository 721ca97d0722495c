/*
 * Runs the search screen, which offers three ways to pick a keyword and open ShopActivity with it
 * in the "KeyWord" extra. The hot-word list is fetched from the server once in onCreate and shown
 * as tags. The history list is re-read from a local database table on every onResume. Typing a
 * query and tapping the search text saves it to that table if it is new. Tag taps look up the
 * keyword by position in wordList or histroryList, so each list must match the data handed to its
 * TagAdapter. A long press on a history tag asks for confirmation, then deletes the entry from
 * both the list and the table.
 */
package cn.cydatia.com.mita.activity;

import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cydatia.com.mita.R;
import cn.cydatia.com.mita.http.HttpCallback;
import cn.cydatia.com.mita.http.HttpClient;
import cn.cydatia.com.mita.utils.AppUtils;
import cn.cydatia.com.mita.utils.DbManager;
import cn.cydatia.com.mita.view.FlowTagLayout;
import cn.cydatia.com.mita.view.OnTagClickListener;
import cn.cydatia.com.mita.view.TagAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SeachActivity extends BaseActivity {
    //整体返回按钮
    private ImageView img_back;
    private EditText et_seach;
    private ImageView img_search;
    private TextView tv_seach;
    private TextView mHotLabel;
    private TextView mHistoryLabel;
    /**
     * Stays null until a successful, non-empty hot-word response arrives; it is then replaced by a
     * new list on each such response.
     */
    private List<String> wordList;
    /**
     * Rebuilt in loadHistory on every resume and shrunk in deleteHistory; the history tag
     * listeners read this field at tap time, so they always index the current list.
     */
    private List<String> histroryList;
    private FlowTagLayout recyclerView;
    private FlowTagLayout mHistoryRecyclerView;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seach);
        img_back = findViewById(R.id.btn_back);
        et_seach = findViewById(R.id.sousuo);
        tv_seach = findViewById(R.id.sous);
        img_search = findViewById(R.id.search);
        mHotLabel = findViewById(R.id.hot_textview);
        mHistoryLabel = findViewById(R.id.history_text);
        recyclerView = findViewById(R.id.hot_recyclerview);
        mHistoryRecyclerView = findViewById(R.id.history_recyclerview);
        //请求热门搜索
        loadHotWords();
        // The keyboard is hidden with the edit field's window token before finish(); setting
        // TYPE_NULL stops the field from asking for a text keyboard while the activity closes.
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击返回按钮返回上个界面
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(et_seach.getWindowToken(), 0); //强制隐藏键盘
                et_seach.setInputType(InputType.TYPE_NULL);
                finish();
            }
        });
        et_seach.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // This reads the field itself rather than s, but both hold the new text. Non-empty
                // text turns the icon into a clickable clear button; empty text restores the
                // search icon and makes it unclickable.
                if (et_seach.getText().length() > 0) {
                    img_search.setImageResource(R.mipmap.icon_delete_hui);
                    img_search.setClickable(true);
                } else {
                    img_search.setClickable(false);
                    img_search.setImageResource(R.mipmap.sousuo);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // setOnClickListener makes the icon clickable, so until the first text change a tap on it
        // only clears an already empty field.
        img_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires onTextChanged, which switches the icon back to the
                // search image.
                et_seach.setText("");
            }
        });
        tv_seach.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The query is trimmed before the check, so "  shoe " is saved and sent as "shoe".
                // Whitespace-only input is not saved and sends "1" instead.
                if (AppUtils.isNotEmpty(et_seach.getText().toString().trim())) {
                    saveHistory(et_seach.getText().toString().trim());
                }
                Intent intent = new Intent(SeachActivity.this, ShopActivity.class);
                intent.putExtra("KeyWord", AppUtils.isNotEmpty(et_seach.getText().toString().trim()) ? et_seach.getText().toString().trim() : "1");
                startActivity(intent);
            }
        });
    }

    /**
     * 搜索网络摄取热门搜索关键字keyword
     */
    private void loadHotWords() {
        // The progress dialog opened here is dismissed in both onSuccess and onFailure, so each
        // path closes it once.
        AppUtils.showProgressDialog(this, "数据加载中.....");
        Map<String, String> headers = AppUtils.getRequestParams(this);
        HttpClient.getInstance().request(SeachActivity.this, "https://api.shop.example/api/Product/HotWordsList", null, headers, new HttpCallback() {

            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                AppUtils.dismissProgressDialog();
                Log.i("HotWordsList", response.toString());
                try {
                    // The views change only when Success is true and StatusCode is 0. Any other
                    // response, or a JSONException, leaves the hot section at its layout
                    // visibility.
                    if (response.getBoolean("Success")) {
                        if (response.getInt("StatusCode") == 0) {
                            // Expects Result.WordList to be an array of objects, each with a
                            // string "Word". For example, [{"Word":"a"},{"Word":"b"}] becomes
                            // wordList ["a","b"].
                            JSONArray wordArray = response.getJSONObject("Result").getJSONArray("WordList");
                            if (wordArray.length() > 0) {
                                wordList = new ArrayList<>();
                                mHotLabel.setVisibility(View.VISIBLE);
                                recyclerView.setVisibility(View.VISIBLE);
                                for (int i = 0; i < wordArray.length(); i++) {
                                    JSONObject jsonObject = wordArray.getJSONObject(i);
                                    wordList.add(jsonObject.getString("Word"));
                                }
                                TagAdapter mAdapter = new TagAdapter(SeachActivity.this);
                                recyclerView.setTagCheckedMode(0);
                                recyclerView.setAdapter(mAdapter);
                                // The adapter receives the same wordList object that the tag
                                // listener indexes, which keeps tag positions and list positions
                                // aligned.
                                mAdapter.setData(wordList);
                            } else {
                                mHotLabel.setVisibility(View.GONE);
                                recyclerView.setVisibility(View.GONE);

                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, String responseBody) {
                AppUtils.dismissProgressDialog();
            }
        });
        // Registered right after the request starts, not inside the callback, so the listener is
        // already in place when the tags are filled.
        recyclerView.setOnTagClickListener(new OnTagClickListener() {
            @Override
            public void onTagClick(FlowTagLayout parent, View view, int position) {
                Intent intent = new Intent(SeachActivity.this, ShopActivity.class);
                intent.putExtra("KeyWord", wordList.get(position));
                startActivity(intent);
            }

            @Override
            public void onTagLongClick(FlowTagLayout parent, View view, int position) {
            }
        });

    }

    /**
     * Opens the database, scans every row of the history table comparing _historyname exactly and
     * case-sensitively, and inserts name only if no row matched. "Shoe" and "shoe" are therefore
     * stored as two entries.
     */
    private void saveHistory(String name) {
        boolean exists = false;
        DbManager manager = new DbManager(this,getResources().getString(R.string.DATABASE_NAME));
        // 创建ContentValues对象
        ContentValues values = new ContentValues();
// 向该对象中插入键值对，其中键是列名，值是希望插入到这一列的值，值必须和数据库当中的数据类型一致
        values.put("_historyname", name);
        String sql="select * from "+getResources().getString(R.string.HISTORY_RECORD);
        Cursor cursor = manager.query(sql,null);
        // The loop does not stop at a match, so every row is read. exists only ever goes from
        // false to true.
        while (cursor.moveToNext()){
            String str=cursor.getString(cursor.getColumnIndex(
                    "_historyname"
            ));
            if (name.equals(str)){
                exists=true;
            }
        }
        // The cursor is closed before the insert, whether or not a match was found.
        cursor.close();
        //判断数据库中是否有重复，有重复不存入，没有重复再存入
        if (!exists) {
            manager.insert(getResources().getString(R.string.HISTORY_RECORD), values);

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here means a query saved just before ShopActivity opened shows up when the
        // user comes back.
        loadHistory();

    }
    private void loadHistory(){
        // A fresh list is built on each call, so the tags show the table's rows in the order the
        // cursor returns them.
        histroryList=new ArrayList<>();
        DbManager manager = new DbManager(this,getResources().getString(R.string.DATABASE_NAME));
        String sql="select * from "+getResources().getString(R.string.HISTORY_RECORD);
        Cursor cursor = manager.query(sql,null);
        while (cursor.moveToNext()){
            String str=cursor.getString(cursor.getColumnIndex("_historyname"));
            histroryList.add(str);
        }
        cursor.close();
        // A non-empty table shows the label and tags, and a new adapter and listener are installed
        // on every load.
        if (histroryList.size()>0) {
            mHistoryLabel.setVisibility(View.VISIBLE);
            mHistoryRecyclerView.setVisibility(View.VISIBLE);
            TagAdapter mAdapter = new TagAdapter(SeachActivity.this);
            mHistoryRecyclerView.setTagCheckedMode(0);
            mHistoryRecyclerView.setAdapter(mAdapter);
            mAdapter.setData(histroryList);
            mHistoryRecyclerView.setOnTagClickListener(new OnTagClickListener() {
                @Override
                public void onTagClick(FlowTagLayout parent, View view, int position) {
                    Intent intent = new Intent(SeachActivity.this, ShopActivity.class);
                    intent.putExtra("KeyWord", histroryList.get(position));
                    startActivity(intent);
                }

                @Override
                public void onTagLongClick(FlowTagLayout parent, View view, int position) {
                    // A long press does not delete at once; it opens the confirmation dialog.
                    deleteHistory(position);
                }
            });

        }else {
            mHistoryLabel.setVisibility(View.GONE);
            mHistoryRecyclerView.setVisibility(View.GONE);

        }


    }
    /**
     * The negative button does nothing. The positive button removes the entry at position from
     * histroryList, deletes every table row with that name, and rebinds the tags to the shortened
     * list.
     */
    private void deleteHistory(final int position) {
        AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.setTitle("操作提示");
        alertDialog.setMessage("您确定删除吗？");
        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

            }
        });
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // remove returns the removed name, which becomes the delete argument. saveHistory
                // prevents duplicates, so this normally matches one row.
                String name = histroryList.remove(position);
                DbManager manager = new DbManager(SeachActivity.this, getResources().getString(R.string.DATABASE_NAME));
                String where = "_historyname=?";
                String[] args = new String[]{name};
                // The delete result is only logged; the list entry is already gone whether or not
                // a row was removed.
                boolean deleted = manager.delete(getResources().getString(R.string.HISTORY_RECORD), where, args);
                Log.i("bs",""+deleted);
                // The tags are rebound with a new adapter, matching how loadHistory shows them.
                TagAdapter mAdapter = new TagAdapter(SeachActivity.this);
                mHistoryRecyclerView.setTagCheckedMode(0);
                mHistoryRecyclerView.setAdapter(mAdapter);
                mAdapter.setData(histroryList);
                // As in loadHistory, an empty history hides its label and tags.
                if (histroryList.isEmpty()) {
                    mHistoryLabel.setVisibility(View.GONE);
                    mHistoryRecyclerView.setVisibility(View.GONE);
                }
            }
        });
        alertDialog.show();
    }
}
