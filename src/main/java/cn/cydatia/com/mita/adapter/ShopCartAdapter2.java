/*
 * Backs a two-level cart list: groups are the stores in order, and each group's children are the
 * cart items found in cartMap under that store's id. Check box taps first set the model's own
 * choosed flag and then pass positions to the listener, which is left to update totals and related
 * check boxes. Count changes, deletion and spec taps are only forwarded, not applied here. A
 * store's edit flag decides whether its items show a delete button; this adapter turns the flag
 * off itself, while turning it on is left to the listener through groupEdit. Each listener is
 * optional, and an unset one makes its taps do nothing beyond any local flag change.
 */
package cn.cydatia.com.mita.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cydatia.com.mita.R;
import cn.cydatia.com.mita.bean.CartListinfo;
import cn.cydatia.com.mita.bean.StoreInfo;
import cn.cydatia.com.mita.utils.AppUtils;

import java.util.List;
import java.util.Map;
import com.squareup.picasso.Picasso;

/**
 * 购物车适配器：组为店铺，子项为该店铺的购物车商品。
 * 勾选、数量增减、删除和规格点击都交给监听器（购物车界面）处理。
 */
public class ShopCartAdapter2 extends BaseExpandableListAdapter {

	/**
	 * The list order defines group positions, and the callbacks report those positions.
	 */
	private List<StoreInfo> stores;
	/**
	 * 以店铺id为键的商品列表，stores中的每个店铺都要有对应的列表
	 */
	private Map<String, List<CartListinfo.CartListinfos>> cartMap;
	/**
	 * Used to inflate rows and to create Picasso requests.
	 */
	private Context context;

	/**
	 * The three listeners are set after construction through the setters below and may stay null;
	 * every use checks for null first.
	 */
	private OnGroupCheckListener onGroupCheckListener;
	private OnCountChangeListener onCountChangeListener;
	private OnSpecClickListener onSpecClickListener;

	public ShopCartAdapter2(Context context, List<StoreInfo> stores,
			Map<String, List<CartListinfo.CartListinfos>> cartMap) {
		this.context = context;
		this.stores = stores;
		this.cartMap = cartMap;
	}

	public void setOnGroupCheckListener(OnGroupCheckListener onGroupCheckListener) {
		this.onGroupCheckListener = onGroupCheckListener;
	}

	public void setOnCountChangeListener(OnCountChangeListener onCountChangeListener) {
		this.onCountChangeListener = onCountChangeListener;
	}

	public void setOnSpecClickListener(OnSpecClickListener onSpecClickListener) {
		this.onSpecClickListener = onSpecClickListener;
	}

	/**
	 * 店铺和商品的勾选，以及店铺的编辑状态
	 */
	public interface OnGroupCheckListener {
		/**
		 * 店铺勾选改变，店铺自身的选中状态已设置
		 */
		void checkGroup(int groupPosition, boolean isChecked);

		/**
		 * 商品勾选改变，商品自身的选中状态已设置
		 */
		void checkChild(int groupPosition, int childPosition, boolean isChecked);

		/**
		 * 店铺进入编辑状态
		 */
		void groupEdit(int groupPosition);
	}

	/**
	 * 商品数量的增减和删除
	 */
	public interface OnCountChangeListener {
		/**
		 * @param showCountView 显示数量的TextView
		 * @param isChecked     该商品是否选中
		 */
		void doIncrease(int groupPosition, int childPosition, View showCountView, boolean isChecked);

		/**
		 * The adapter does not change the count itself; it passes the count TextView so the
		 * listener can update it, along with the item's current check state.
		 */
		void doDecrease(int groupPosition, int childPosition, View showCountView, boolean isChecked);

		/**
		 * Only tappable while the store is in edit mode, since the delete button is hidden
		 * otherwise.
		 */
		void childDelete(int groupPosition, int childPosition);
	}

	/**
	 * 点击商品规格
	 */
	public interface OnSpecClickListener {
		/**
		 * Receives the spec TextView so the listener can rewrite the chosen spec in place.
		 */
		void specClick(int groupPosition, int childPosition, TextView specView, boolean isChecked);
	}

	@Override
	public int getGroupCount() {
		// A null store list shows an empty cart.
		return stores == null ? 0 : stores.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// A store without an entry in cartMap shows no children instead of failing.
		List<CartListinfo.CartListinfos> items = cartMap.get(stores.get(groupPosition).getId());
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return stores.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		String storeId = stores.get(groupPosition).getId();
		// Unlike getChildrenCount there is no null guard here, so it must only be called with
		// positions below getChildrenCount for that store.
		return cartMap.get(storeId).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Ids are plain positions, which shift when items are removed; that is why hasStableIds
		// returns false.
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		final GroupViewHolder holder;
		if (convertView == null) {
			holder = new GroupViewHolder();
			// Inflated once per recycled group view; the holder in the tag saves repeated lookups.
			convertView = View.inflate(context, R.layout.item_shopcart_group2, null);
			holder.checkBox = (CheckBox) convertView.findViewById(R.id.store_checkbox);
			holder.sourceName = (TextView) convertView.findViewById(R.id.tv_source_name);
			holder.editText = (TextView) convertView.findViewById(R.id.tv_store_edit);
			convertView.setTag(holder);
		} else {
			holder = (GroupViewHolder) convertView.getTag();
		}

		final StoreInfo store = (StoreInfo) getGroup(groupPosition);
		holder.sourceName.setText(store.getName());
		holder.checkBox.setChecked(store.isChoosed());
		// The label shows the action the tap will take: the done text while the store is in edit
		// mode, the edit text otherwise.
		holder.editText.setText(store.isEdtor() ? R.string.cart_done : R.string.cart_edit);

		// 先记下店铺的选中状态，再通知界面同步其商品和全选框
		holder.checkBox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Read after the tap has already toggled the box, so this is the new state.
				boolean checked = ((CheckBox) v).isChecked();
				store.setChoosed(checked);
				if (onGroupCheckListener != null) {
					onGroupCheckListener.checkGroup(groupPosition, checked);
				}
			}
		});
		// "编辑"让界面把店铺标为编辑状态（显示删除按钮），"完成"退出编辑状态
		holder.editText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (store.isEdtor()) {
					// Leaving edit mode is handled here: clearing the flag and refreshing makes
					// every child of this store hide its delete button.
					store.setIsEdtor(false);
					notifyDataSetChanged();
				} else if (onGroupCheckListener != null) {
					// Entering edit mode is left to the listener; without one, or if it does not
					// set the flag and refresh, the tap changes nothing.
					onGroupCheckListener.groupEdit(groupPosition);
				}
			}
		});
		return convertView;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		final ChildViewHolder holder;
		if (convertView == null) {
			holder = new ChildViewHolder();
			// Rows are recycled, so every field below is set again on each bind.
			convertView = View.inflate(context, R.layout.item_shopcart_product3, null);
			holder.checkBox = (CheckBox) convertView.findViewById(R.id.check_box);
			holder.productImage = (ImageView) convertView.findViewById(R.id.iv_adapter_list_pic);
			holder.introText = (TextView) convertView.findViewById(R.id.tv_intro);
			holder.specText = (TextView) convertView.findViewById(R.id.tv_color_size);
			holder.priceText = (TextView) convertView.findViewById(R.id.tv_price);
			holder.serviceFeeText = (TextView) convertView.findViewById(R.id.fuwufei);
			holder.reduceText = (TextView) convertView.findViewById(R.id.tv_reduce);
			holder.countText = (TextView) convertView.findViewById(R.id.tv_num);
			holder.addText = (TextView) convertView.findViewById(R.id.tv_add);
			holder.deleteText = (TextView) convertView.findViewById(R.id.tv_goods_delete);
			convertView.setTag(holder);
		} else {
			holder = (ChildViewHolder) convertView.getTag();
		}

		final CartListinfo.CartListinfos product = (CartListinfo.CartListinfos) getChild(groupPosition, childPosition);
		// Fetched only for its edit flag, which controls the delete button.
		StoreInfo store = (StoreInfo) getGroup(groupPosition);

		if (AppUtils.isNotEmpty(product.getPhoneCoverImage())) {
			Picasso.with(context).load(product.getPhoneCoverImage()).into(holder.productImage);
		} else {
			holder.productImage.setImageDrawable(null);
		}
		holder.introText.setText(product.getProductName());
		holder.specText.setText(product.getSpecDes());
		holder.countText.setText(String.valueOf(product.getNum()));
		holder.checkBox.setChecked(product.isChoosed());

		// 服务类型为1时，单价含按比例收取的服务费
		if (product.getServerType() == 1) {
			// Dividing by 100.0 keeps this in floating point even if the percentage is an integer:
			// a point of 5 on a spec price of 200 gives a fee of 10.0 and a shown price of ￥
			// formatted from 210.0.
			double serverPrice = product.getServerPricePoint() / 100.0 * product.getSpecPrice();
			holder.serviceFeeText.setText("(含服务费" + AppUtils.formatDecimal(serverPrice) + ")");
			holder.priceText.setText("￥" + AppUtils.formatDecimal(serverPrice + product.getSpecPrice()));
		} else {
			// Cleared so a recycled row does not keep the fee text of a service item it showed
			// before.
			holder.serviceFeeText.setText("");
			holder.priceText.setText("￥" + AppUtils.formatDecimal(product.getSpecPrice()));
		}

		// 编辑状态下显示删除按钮
		holder.deleteText.setVisibility(store.isEdtor() ? View.VISIBLE : View.GONE);

		// Listeners are replaced on every bind, so the captured positions and product always
		// belong to the item this row currently shows.
		holder.checkBox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				boolean checked = ((CheckBox) v).isChecked();
				// The product's flag is set before the callback, so the listener sees the new
				// state when it recomputes totals.
				product.setChoosed(checked);
				if (onGroupCheckListener != null) {
					onGroupCheckListener.checkChild(groupPosition, childPosition, checked);
				}
			}
		});
		holder.addText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onCountChangeListener != null) {
					// Passes the live check state so the listener can tell whether the count
					// change affects the selected total.
					onCountChangeListener.doIncrease(groupPosition, childPosition,
							holder.countText, holder.checkBox.isChecked());
				}
			}
		});
		holder.reduceText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onCountChangeListener != null) {
					onCountChangeListener.doDecrease(groupPosition, childPosition,
							holder.countText, holder.checkBox.isChecked());
				}
			}
		});
		holder.deleteText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onCountChangeListener != null) {
					onCountChangeListener.childDelete(groupPosition, childPosition);
				}
			}
		});
		holder.specText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onSpecClickListener != null) {
					onSpecClickListener.specClick(groupPosition, childPosition,
							holder.specText, holder.checkBox.isChecked());
				}
			}
		});
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Taps on the row itself do nothing; all interaction goes through the check box, count,
		// delete and spec views.
		return false;
	}

	private class GroupViewHolder {
		CheckBox checkBox;
		TextView sourceName;
		TextView editText;
	}

	private class ChildViewHolder {
		CheckBox checkBox;
		ImageView productImage;
		TextView introText;
		TextView specText;
		TextView priceText;
		TextView serviceFeeText;
		TextView reduceText;
		TextView countText;
		TextView addText;
		TextView deleteText;
	}
}
