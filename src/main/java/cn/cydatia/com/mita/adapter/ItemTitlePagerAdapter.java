/*
 * Pages through caller-supplied fragments with one title per page. getCount comes from titles, and
 * getPageTitle and getItem index titles and fragments by the same position.
 */
package cn.cydatia.com.mita.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 多栏适配器
 */
public class ItemTitlePagerAdapter extends FragmentPagerAdapter {
	private List<Fragment> fragments;
	private String[] titles;
	/**绑定数据*/
	public  ItemTitlePagerAdapter(FragmentManager manager , List<Fragment> fragments, String[] titles){
		super(manager);
		this.fragments = fragments;
		this.titles = titles;
	}
	/**显示标题*/
	@Override
	public CharSequence getPageTitle(int position) {
		return titles[position];
	}
	/**页数*/
	@Override
	public int getCount() {
		// Because the count follows titles, fragments needs at least titles.length entries, or
		// getItem throws IndexOutOfBoundsException.
		return titles.length;
	}
	/**获取单个实例*/
	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}
}
