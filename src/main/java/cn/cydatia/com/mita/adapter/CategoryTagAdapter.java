/*
 * Binds second-level category rows: each row shows its name and a FlowTagLayout of its child
 * categories' names. A tag tap copies the chosen child, the row position and
 * ShopClassifyActivity.selectedIndex into GlobalState's static fields, then closes
 * ShopClassifyActivity through ActivityCollector, so the selection is passed on through shared
 * static state.
 */
package cn.cydatia.com.mita.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.cydatia.com.mita.R;
import cn.cydatia.com.mita.activity.ShopClassifyActivity;
import cn.cydatia.com.mita.bean.C1Listinfo;
import cn.cydatia.com.mita.utils.ActivityCollector;
import cn.cydatia.com.mita.utils.GlobalState;
import cn.cydatia.com.mita.view.FlowTagLayout;
import cn.cydatia.com.mita.view.OnTagClickListener;
import cn.cydatia.com.mita.view.TagAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Each row is a C2Listinfo with its C3Listinfo children shown as tags. Tapping a tag stores the
 * choice in GlobalState and finishes ShopClassifyActivity.
 */
public class CategoryTagAdapter extends BaseAdapter {
    /**
     * Held by reference as passed in; getCount and every bind read it directly, so edits to the
     * caller's list appear the next time rows are built.
     */
    private List<C1Listinfo.C1Listinfos.C2Listinfo> items;
    private Context context = null;

    public CategoryTagAdapter(Context context, List<C1Listinfo.C1Listinfos.C2Listinfo> items) {
        this.items = items;
        this.context = context;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // convertView is not reused: each call inflates a fresh row and builds a new TagAdapter
        // and click listener for it, so no tag state carries over between rows.
        View view = LayoutInflater.from(context).inflate(R.layout.shopgridview_item, null);
        TextView tv = (TextView) view.findViewById(R.id.tv);
        FlowTagLayout flowLayout = (FlowTagLayout) view.findViewById(R.id.size_flow_layout);
        tv.setText(items.get(position).getCName());
        //加载标签
        List<String> tagNames = new ArrayList<>();

        // Names are collected in getList order, e.g. children [A, B, C] give tags A, B, C at
        // indices 0 to 2.
        for (int i = 0; i < items.get(position).getList().size(); i++) {
            tagNames.add(items.get(position).getList().get(i).getCName());
        }
        TagAdapter tagAdapter = new TagAdapter(context);
        flowLayout.setTagCheckedMode(0);

        flowLayout.setAdapter(tagAdapter);
        tagAdapter.setData(tagNames);

        flowLayout.setOnTagClickListener(new OnTagClickListener() {
            @Override
            public void onTagClick(FlowTagLayout parent, View view, int index) {
                // The tag index maps straight back into getList because tagNames is built in the
                // same order. pageIndex records which row the tag came from, pageSize the C1 row.
                GlobalState.currentCategoryItem = items.get(position).getList().get(index);
                GlobalState.pageIndex = position;
                GlobalState.pageSize = ShopClassifyActivity.selectedIndex;
                // Runs only after the three static fields are set, so they already hold the choice
                // when the activity finishes.
                ActivityCollector.getInstance().finishActivity(ShopClassifyActivity.class);
            }

            // Long presses are ignored.
            @Override
            public void onTagLongClick(FlowTagLayout viewGroup, View view, int position) {

            }

        });
        return view;
    }
}
