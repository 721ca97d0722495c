/*
 * Shows a grid of categories passed in through the fragment's arguments. Tapping one opens
 * CaseActivity for that category. The arguments must hold a parcelable list under the key
 * "MyFragment". The same list object feeds MoreGridAdapter and the click handler, so a clicked
 * position indexes the entry that the adapter shows there.
 */
package cn.cydatia.com.mita.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import cn.cydatia.com.mita.R;
import cn.cydatia.com.mita.activity.CaseActivity;
import cn.cydatia.com.mita.adapter.MoreGridAdapter;
import cn.cydatia.com.mita.bean.Moreinfo;

import java.util.List;

public class MyFragment extends Fragment {

    private int screenWidth;
    private GridView gridView;
    private List<Moreinfo.MoreGridinfo> gridInfos;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view= inflater.inflate(R.layout.myfragment,null);
        // Screen width in pixels, handed to MoreGridAdapter along with the list.
        screenWidth=getActivity().getWindowManager().getDefaultDisplay().getWidth();
        gridView= (GridView) view.findViewById(R.id.gridview);

        Bundle bundle=getArguments();
         // Kept in a field so the click listener can read the entry at the clicked position.
         gridInfos=bundle.getParcelableArrayList("MyFragment");
        MoreGridAdapter adapter=new MoreGridAdapter(getContext(),screenWidth,gridInfos);
        gridView.setAdapter(adapter);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //Intent来传递科目的 id 和 name
                Intent intent=new Intent(getActivity(), CaseActivity.class);
                // The category id goes as a String extra "ID" and its name as "title".
                // CaseActivity receives all three extras together with "index".
                intent.putExtra("ID",String.valueOf(gridInfos.get(position).getId()));
                intent.putExtra("title",gridInfos.get(position).getCategoryName());
                //在MyFragment界面调用此界面的Index设置参数为2，在跳转取值作判断
                intent.putExtra("index","2");
                startActivity(intent);
            }
        });
        return  view;
    }
}
