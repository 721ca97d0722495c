/*
 * Builds the store-grouped item list of an order: each group is a StoreInfo and its children are
 * the cart lines found in cartMap under that store's id. Child rows show product image, name,
 * spec, quantity and a price that may include a service fee. The last child of each store also
 * shows a footer with the item count, the store's amounts, its invoice type and a remark box whose
 * text a TextWatcher writes back into the StoreInfo. Taps on the invoice and remark rows go to
 * OnChildActionListener with the group and child positions.
 */
package cn.cydatia.com.mita.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.cydatia.com.mita.R;
import cn.cydatia.com.mita.bean.OkOrderInfo;
import cn.cydatia.com.mita.bean.StoreInfo;

import java.util.List;
import java.util.Map;
import com.squareup.picasso.Picasso;

public class ShopCartAdapter extends BaseExpandableListAdapter {

	/**
	 * Must be set through setListener before any footer row is tapped, since the click handlers
	 * call it without a null check.
	 */
	private OnChildActionListener listener;

	public void setListener(OnChildActionListener listener) {
		this.listener = listener;
	}

	private List<StoreInfo> stores;
	/**
	 * Keyed by StoreInfo.getId(); every store in stores needs an entry, because getChildrenCount,
	 * getChild and the footer code call methods on the looked-up list directly.
	 */
	private Map<String, List<OkOrderInfo.CartListok>> cartMap;
	private Context context;
	private OkOrderInfo orderInfo;

	public ShopCartAdapter(Context context, List<StoreInfo> stores,
			Map<String, List<OkOrderInfo.CartListok>> cartMap,
			OkOrderInfo orderInfo) {
		this.context = context;
		this.stores = stores;
		this.cartMap = cartMap;
		this.orderInfo = orderInfo;
	}

	/**
	 * Each callback gets the positions of the child whose footer was tapped plus the footer view
	 * to act on, the remark EditText or the invoice TextView.
	 */
	public interface OnChildActionListener {

		public void onRemarkClick(int groupPosition, int childPosition,
				EditText remarkEdit);

		public void onInvoiceClick(int groupPosition, int childPosition,
				TextView invoiceCheckBox);

	}

	@Override
	public int getGroupCount() {
		return stores.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		String storeId = stores.get(groupPosition).getId();// 获取店铺id
		return cartMap.get(storeId).size();// 返回该店铺的商品数量
	}

	@Override
	public Object getGroup(int groupPosition) {
		return stores.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		String storeId = stores.get(groupPosition).getId();
		List<OkOrderInfo.CartListok> itemList = cartMap.get(storeId);
		return itemList.get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Child ids restart at 0 in every group, so they are unique only together with the group;
		// hasStableIds reports false accordingly.
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {

		GroupViewHolder holder = null;
		// Group rows are recycled: the holder is created with a new view and read back from its
		// tag afterwards.
		if (convertView == null) {
			holder = new GroupViewHolder();
			convertView = View.inflate(context,
					R.layout.item_shopcart_group1, null);

			holder.sourceName = (TextView) convertView
					.findViewById(R.id.tv_source_name);
			convertView.setTag(holder);
		} else {
			holder = (GroupViewHolder) convertView.getTag();
		}

		// 2、绑定数据
		StoreInfo store = (StoreInfo) getGroup(groupPosition);

		holder.sourceName.setText(store.getName());

		return convertView;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {

		final ChildViewHolder holder;
		if (convertView == null) {
			holder = new ChildViewHolder();
			convertView = View.inflate(context,
					R.layout.item_shopcart_product2, null);
			holder.invoiceLayout = (RelativeLayout) convertView
					.findViewById(R.id.rl4);
			holder.remarkEdit = (EditText) convertView
					.findViewById(R.id.ed_liuy);
			holder.remarkLayout = (RelativeLayout) convertView
					.findViewById(R.id.rl5);
			holder.footerLayout = (LinearLayout) convertView
					.findViewById(R.id.lin2);
			holder.countText = (TextView) convertView.findViewById(R.id.count);
			holder.subtotalText = (TextView) convertView
					.findViewById(R.id.all_xj);
			holder.totalPriceText = (TextView) convertView
					.findViewById(R.id.all_jg);
			holder.postageText = (TextView) convertView
					.findViewById(R.id.yunfei);
			holder.discountText = (TextView) convertView
					.findViewById(R.id.huod);
			holder.payableText = (TextView) convertView
					.findViewById(R.id.shifu);
			holder.invoiceText = (TextView) convertView
					.findViewById(R.id.bill);
			holder.introText = (TextView) convertView
					.findViewById(R.id.tv_intro);

			holder.priceText = (TextView) convertView
					.findViewById(R.id.tv_price);
			holder.specText = (TextView) convertView
					.findViewById(R.id.tv_color_size);
			holder.serviceFeeText = (TextView) convertView
					.findViewById(R.id.fuwufei);
			holder.quantityText = (TextView) convertView
					.findViewById(R.id.tv_buy_num);

			holder.productImage = (ImageView) convertView
					.findViewById(R.id.iv_adapter_list_pic);
			convertView.setTag(holder);
		} else {
			holder = (ChildViewHolder) convertView.getTag();
		}

		final OkOrderInfo.CartListok pro = (OkOrderInfo.CartListok) getChild(
				groupPosition, childPosition);
		if (pro != null) {
			// 2、绑定数据
			Picasso.with(context).load(pro.getPhoneCoverImage())
					.into(holder.productImage);

			holder.introText.setText(pro.getProductName());
			holder.specText.setText(pro.getSpecDes());
			// Overwritten in both branches below; the service-fee branch replaces it with the
			// fee-inclusive price.
			holder.priceText.setText(String.valueOf(pro.getSpecPrice()));
			holder.quantityText.setText("X" + pro.getNum());

			// getServerPricePoint is a percentage of the spec price, and dividing by 100.0 keeps
			// the math in double. For example point 5 and price 200 give a fee of 10.0, shown as
			// (含服务费10.0), and a price of 210.0.
			if (pro.getServerType() == 1) {
				// 1，则需要使用服务费
				double serverPrice = pro.getServerPricePoint() / 100.0
						* pro.getSpecPrice();
				holder.serviceFeeText.setText("(含服务费" + serverPrice + ")");
				holder.priceText.setText(String.valueOf(serverPrice
						+ pro.getSpecPrice()));
			} else {
				holder.serviceFeeText.setText("");
				holder.priceText.setText(String.valueOf(pro.getSpecPrice()));
			}

			// 4、判断每个店铺的最后一个商品下方要显示页脚
			// 4.1 判断当前子条目的位置是否等于 该店铺的商品数量减1
			if (childPosition == cartMap.get(stores.get(groupPosition).getId())
					.size() - 1) {
				// 4.2 如果相等，该商品即为店铺中最后一个商品
				holder.footerLayout.setVisibility(View.VISIBLE);
				// Sums getNum over the store's lines, e.g. quantities 2 and 3 give 商品共5件.
				int count = 0;
				for (int i = 0; i < cartMap.get(stores.get(groupPosition)
						.getId()).size(); i++) {
					count += cartMap.get(stores.get(groupPosition).getId())
							.get(i).getNum();
				}

				holder.countText.setText("商品共" + count + "件");
				// Subtotal and total both show getPayAmonut; postage and the payable amount come
				// from their own StoreInfo getters.
				holder.subtotalText
						.setText("￥" + stores.get(groupPosition).getPayAmonut());
				holder.totalPriceText
						.setText("￥" + stores.get(groupPosition).getPayAmonut());
				holder.postageText.setText("￥"
						+ stores.get(groupPosition).getPostage());
				// The shown discount is the platform amount plus the bargain amount, e.g. 5.0 and
				// 3.0 give ￥8.0.
				double discount = stores.get(groupPosition).getPlatformAmount() + stores.get(groupPosition).getBargainAmount();
				holder.discountText.setText("￥"
						+ discount);
				holder.payableText.setText("￥"
						+ stores.get(groupPosition).getActuallyAmount());

				// Handlers are replaced on each bind so a recycled footer reports the positions it
				// currently shows.
				holder.invoiceLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						listener.onInvoiceClick(groupPosition, childPosition,
								holder.invoiceText);
					}
				});

				// 改变店铺留言（先移除该视图上次绑定时的监听）
				holder.remarkEdit.removeTextChangedListener(holder.remarkWatcher);
				// The watcher captures this bind's groupPosition and is kept in the holder so the
				// next bind can detach it; otherwise a reused EditText would keep writing into the
				// store it showed first.
				holder.remarkWatcher = new TextWatcher() {
					@Override
					public void onTextChanged(CharSequence s, int start,
							int before, int count) {
					}

					@Override
					public void beforeTextChanged(CharSequence s, int start,
							int count, int after) {
					}

					@Override
					public void afterTextChanged(Editable s) {
						// Copies the full text into the store on each change; later binds read it
						// back with getEdite, so a rebuilt footer keeps what was typed.
						stores.get(groupPosition).setEdite(s.toString());
					}
				};
				holder.remarkEdit.addTextChangedListener(holder.remarkWatcher);

				// 4.3 设置店铺留言点击事件，回调监听器
				holder.remarkLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						listener.onRemarkClick(groupPosition, childPosition,
								holder.remarkEdit);
					}
				});

				// Invoice type 0 is no invoice, 1 is electronic, 2 is paper and 3 is VAT. A null
				// invoice shows "不开发票"; any other type leaves the text as it was.
				if (null != stores.get(groupPosition).getInvoiceinfo()) {
					if (stores.get(groupPosition).getInvoiceinfo()
							.getInvoiceType() == 0) {
						holder.invoiceText.setText("不开发票");
					} else if (stores.get(groupPosition).getInvoiceinfo()
							.getInvoiceType() == 2) {
						holder.invoiceText.setText("纸质发票");
					} else if (stores.get(groupPosition).getInvoiceinfo()
							.getInvoiceType() == 1) {
						holder.invoiceText.setText("电子发票");
					} else if (stores.get(groupPosition).getInvoiceinfo()
							.getInvoiceType() == 3) {
						holder.invoiceText.setText("增值税发票");
					}
				} else {
					holder.invoiceText.setText("不开发票");
				}
				// With no saved remark the field is emptied and the hint set. setText fires the
				// watcher, which stores the shown text back ("" when there was none).
				if (null==stores.get(groupPosition).getEdite()) {
					holder.remarkEdit.setText("");
					holder.remarkEdit.setHint("如有其它需求，请在此给卖家留言");
				}else {

					holder.remarkEdit.setText(stores.get(groupPosition).getEdite().toString());
				}

			} else {
				// 4.4 如果不相等，该商品只是店铺中普通商品，
				holder.footerLayout.setVisibility(View.GONE);
			}

		}
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Children are not selectable; footer taps reach the code only through the click listeners
		// set in getChildView.
		return false;
	}

	private class GroupViewHolder {
		TextView sourceName;

	}

	/**
	 * Fields after footerLayout belong to the store footer and are only filled on a store's last
	 * child.
	 */
	private class ChildViewHolder {
		ImageView productImage;
		TextView introText;
		TextView priceText;
		TextView specText;
		TextView serviceFeeText;
		TextView quantityText;
		LinearLayout footerLayout;

		TextView countText;
		TextView subtotalText;
		TextView totalPriceText;
		TextView postageText;
		TextView discountText;
		TextView invoiceText;
		TextView payableText;

		EditText remarkEdit;
		TextWatcher remarkWatcher;
		RelativeLayout remarkLayout;
		RelativeLayout invoiceLayout;
	}

}
