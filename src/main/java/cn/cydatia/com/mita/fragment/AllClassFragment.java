/*
 * Shows the second-level categories of one first-level entry of a category tree passed in the
 * fragment arguments, through CategoryTagAdapter. The arguments are read once in onCreateView.
 * When the bundle, the tree, its top list or the index is missing, or the index is out of range,
 * or the chosen entry has no child list, items stays empty and the list shows nothing.
 */
package cn.cydatia.com.mita.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import cn.cydatia.com.mita.R;
import cn.cydatia.com.mita.adapter.CategoryTagAdapter;
import cn.cydatia.com.mita.bean.C1Listinfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品分类右侧：所选一级分类下的二级分类，每行带其三级分类标签。
 * 参数："MyFragment" 分类树（C1Listinfo），"index" 一级分类下标（字符串）。
 */
public class AllClassFragment extends Fragment {

    private ListView listView;
    private List<C1Listinfo.C1Listinfos.C2Listinfo> items;//二级分类

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_all_class, container, false);
        listView = (ListView) view.findViewById(R.id.class_tag_listview);

        // items is always a fresh list, so the adapter never receives null.
        items = new ArrayList<>();
        Bundle bundle = getArguments();
        if (bundle != null) {
            C1Listinfo category = (C1Listinfo) bundle.getSerializable("MyFragment");
            String index = bundle.getString("index");
            if (category != null && category.getC1List() != null && index != null) {
                // The index arrives as a String; "2" becomes position 2, the third first-level
                // entry.
                int position = Integer.parseInt(index);
                if (position >= 0 && position < category.getC1List().size()
                        && category.getC1List().get(position).getList() != null) {
                    items.addAll(category.getC1List().get(position).getList());
                }
            }
        }
        listView.setAdapter(new CategoryTagAdapter(getActivity(), items));
        return view;
    }
}
