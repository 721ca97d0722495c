/*
 * Shows shipping addresses in a RecyclerView, one row each with receiver, phone, full address and
 * default flag, plus icons to make default, delete or edit. Making an address default updates
 * every entry locally, redraws, then posts the change to the address edit endpoint. Deleting posts
 * to the same endpoint and removes the row only once the reply reports success. Editing starts
 * EditConsigneeActivity with the address as an extra, and row clicks and long presses go to an
 * optional listener that must be set before rows bind.
 */
package cn.cydatia.com.mita.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.widget.Toast;

import cn.cydatia.com.mita.R;
import cn.cydatia.com.mita.http.HttpCallback;
import cn.cydatia.com.mita.http.HttpClient;
import cn.cydatia.com.mita.activity.EditConsigneeActivity;
import cn.cydatia.com.mita.bean.Addressinfo.Addressinfos;
import cn.cydatia.com.mita.utils.AppUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * @description 收货地址管理 这是 RecyclerView viewholder 的实现
 */
public class SimpleAdapter extends RecyclerView.Adapter {

	private Context context; // 上下文环境
	private List<Addressinfos> addresses; // 数据集合
	private RecyclerView recyclerView; // RecyclerView对象
	
	/**
	 * May stay null. The row click and long-press listeners are only attached if it is set before
	 * a row is bound, and the delete click calls it only when it is set.
	 */
	private OnItemClickListener onItemClickListener; 
	                           // RecyclerView 条目点击和长按监听器
	private boolean selectable = false; // 多选标识
	private int selectedPosition = -1;
	private Map<Integer, Boolean> checkedStates = new HashMap<>();

	// 构造方法
	public SimpleAdapter(Context context, List<Addressinfos> addresses, RecyclerView recyclerView) {
		// The list is held, not copied, so removeItem and setDefault change the caller's list.
		super();
		this.context = context;
		this.addresses = addresses;
		this.recyclerView = recyclerView;
	}

	// 设置条目点击和长按监听器
	public void setOnItemClickListener(OnItemClickListener listener) {
		this.onItemClickListener = listener;
	}
	
	/**
	 * @description 条目点击和长按监听器
	 */
	public interface OnItemClickListener {
		/**
		 * onEditClick is invoked by the delete icon, with the address at the bound position.
		 */
		void onItemClick(View view, int position);
		void onItemLongClick(View view, int position);
		void onEditClick(Addressinfos address, int position);
	}
	
	/**
	 * @description 创建 viewHolder，获取控件
	 * @param parent
	 * 						控件的父类 即这个 item的父布局 ViewGroup
	 * @param viewType
	 * 						布局
	 * @return
	 */
	public ContactViewHolder createContactViewHolder(ViewGroup parent, int viewType) {
		// Attach is false because RecyclerView adds the row itself; passing parent still gives the
		// root its layout params.
		View view = LayoutInflater.from(context).inflate(
				R.layout.activity_management_consignee, parent, false);
		return new ContactViewHolder(view);
	}

	/**
	 * @description 绑定资源数据
	 * @param holder
	 * 						view
	 * @param position
	 * 						位置
	 */
	public void bindItem(final ContactViewHolder holder, final int position) {
		
		//  设置联系人，电话，状态，地址
		holder.nameText.setText(addresses.get(position).getReceiver());
		holder.phoneText.setText(addresses.get(position).getMobilePhone());
		// The default flag is shown through the selected state of both the status text and the
		// select icon.
		holder.statusText.setSelected(addresses.get(position).isDefault());
		// Parts are joined with no separator, so province "A", city "B", region "C" and street "D"
		// show as "ABCD".
		holder.addressText.setText(addresses.get(position).getProvince()
							   + addresses.get(position).getCity()
							   + addresses.get(position).getRegion()
							   + addresses.get(position).getAddress());
		
		
		// 点击事件 选择默认地址
		holder.selectIcon.setSelected(addresses.get(position).isDefault());
		holder.selectIcon.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// 遍历所有的地址 设置成非默认状态
				for (Addressinfos addressinfos : addresses) {
					// Clearing every flag first leaves the tapped address as the only default.
					addressinfos.setDefault(false);
				}
				
				// 单独把被设置为默认的地址 重新设置一下
				addresses.get(position).setDefault(true);
				
				// A full refresh is needed because other rows' icons change too.
				notifyDataSetChanged(); // 刷新界面
				
				// 保存默认地址
				submitDefaultAddressRemote(addresses.get(position), position);
				
			}
		});
		
		// 删除地址
		holder.deleteIcon.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Addressinfos toBeDeleteAddress = addresses.get(position);
				// The deletion request is asynchronous, so the listener below runs before any row
				// is removed and still finds the address at position.
				deleteAddress(toBeDeleteAddress, position);
				if (onItemClickListener != null) {
					onItemClickListener.onEditClick(addresses.get(position), position);
				}
			}
		});
		
		// 编辑 点击
		holder.editIcon.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				openEditConsignee(addresses.get(position));
			}
		});
		
		// 条目点击和长按监听
		if (onItemClickListener != null) {

			// getLayoutPosition is read at click time, so the reported index stays current after
			// rows move.
			holder.itemView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					int layoutPosition = holder.getLayoutPosition();
					onItemClickListener.onItemClick(holder.itemView, layoutPosition);
				}
			});

			holder.itemView.setOnLongClickListener(new OnLongClickListener() {

				@Override
				public boolean onLongClick(View v) {
					int layoutPosition = holder.getLayoutPosition();
					onItemClickListener.onItemLongClick(holder.itemView, layoutPosition);
					// Returning false leaves the long press unconsumed, so the view may still
					// deliver a click on release.
					return false;
				}
			});
		}

	}
	
	/**
	 * @description 设置默认地址
	 * @param address //地址对象
	 */
	private void submitDefaultAddressRemote(final Addressinfos address, final int position) {
		
		// 网络连接判断
		if (!AppUtils.isNetworkConnected(context)) {
			// The caller already changed the local flags, so without a network the new default
			// shows but is not sent.
			Toast.makeText(context, "请检查网络", Toast.LENGTH_SHORT).show();
			return;
		}
		
		Map<String, String> headers = AppUtils.getRequestParams(context);
		
		// 设置请求参数
		Map<String, String> requestParmas = new HashMap<>();
		// Both requests use one URL, and OptType picks the action: 4 here and 2 in deleteAddress,
		// with the same other fields.
		requestParmas.put("OptType", "4");
		requestParmas.put("AddressId", String.valueOf(address.getId()));
		requestParmas.put("ProvinceID", String.valueOf(address.getProvinceID()));
		requestParmas.put("CityID", String.valueOf(address.getCityID()));
		requestParmas.put("RegionID", String.valueOf(address.getRegionID()));
		requestParmas.put("Address", address.getAddress());
		requestParmas.put("Receiver", address.getReceiver());
		requestParmas.put("MobilePhone", address.getMobilePhone());
		Log.i("ProvinceID", String.valueOf(address.getProvinceID()) + "11"
				+ String.valueOf(address.getCityID()) + "12"
				+ String.valueOf(address.getRegionID()));

		// The reply is only logged, and neither callback changes the list.
		HttpClient.getInstance().request(null,
				"https://api.service.example/api/Users/AddressEdit",
				requestParmas, headers, new HttpCallback() {
					@Override
					public void onSuccess(int code, JSONObject response) {
						Log.i("response", response.toString());

					}

					@Override
					public void onFailure(int errorNo, String msg) {

					}
				});
	}
	
	/**
	 * @description 打开地址编辑页面
	 * @param address
	 * 					地址对象
	 */
	public void openEditConsignee(Addressinfos address) {
		Intent intent = new Intent(context, EditConsigneeActivity.class);
		// putExtra with an object needs Addressinfos to be Serializable or Parcelable.
		intent.putExtra("Addressinfos", address);
		context.startActivity(intent);
	}
	
	// 删除条目的方法
	public void removeItem(int position) {
		// List.remove shifts later entries down and the full refresh rebinds them, so their click
		// handlers capture the new positions; removing index 1 from A, B, C leaves C at index 1.
		addresses.remove(position);
		notifyDataSetChanged();
	}

	/**
	 * @description 绑定控件到item
	 * @param parent
	 * 					父布局
	 * @param viewType
	 * 					类型
	 * @return viewHolder
	 */
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
			int viewType) {
		return createContactViewHolder(parent, viewType);
	}

	/**
	 * @description 绑定数据到item
	 * @param holder
	 * 						ViewHolder
	 * @param position
	 * 						位置
	 */
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// The cast holds because onCreateViewHolder only creates ContactViewHolder instances.
		bindItem((ContactViewHolder) holder, position);
	}

	@Override
	public int getItemCount() {
		// The list must be non-null.
		return addresses.size();
	}
	
	/**
	 * @description 删除地址
	 * @param address 地址对象
	 * @param position
	 * 				  地址条目位置
	 */
	public void deleteAddress(final Addressinfos address, final int position) {

		// 网络判断
		if (!AppUtils.isNetworkConnected(context)) {
			Toast.makeText(context, "请检查网络", Toast.LENGTH_SHORT).show();
			// Without a network nothing is sent and the row stays.
			return;
		}

		Map<String, String> headers = AppUtils.getRequestParams(context);

		Map<String, String> requestParmas = new HashMap<>();
		requestParmas.put("OptType", "2");
		requestParmas.put("AddressId", String.valueOf(address.getId()));
		requestParmas.put("ProvinceID", String.valueOf(address.getProvinceID()));
		requestParmas.put("CityID", String.valueOf(address.getCityID()));
		requestParmas.put("RegionID", String.valueOf(address.getRegionID()));
		requestParmas.put("Address", address.getAddress());
		requestParmas.put("Receiver", address.getReceiver());
		requestParmas.put("MobilePhone", address.getMobilePhone());
		Log.i("ProvinceID", String.valueOf(address.getProvinceID()) + "11"
				+ String.valueOf(address.getCityID()) + "12"
				+ String.valueOf(address.getRegionID()));

		HttpClient.getInstance().request(null,
				"https://api.service.example/api/Users/AddressEdit",
				requestParmas, headers, new HttpCallback() {
					@Override
					public void onSuccess(int code, JSONObject response) {
						Log.i("response", response.toString());
						// The row is removed only after the server reports success. On failure the
						// list is left unchanged. The address is looked up again, as an earlier
						// delete may have moved it since the row was bound.
						int index = addresses.indexOf(address);
						if (response.optBoolean("Success") && response.optInt("StatusCode") == 0 && index >= 0) {
							removeItem(index);
						}
					}

					@Override
					public void onFailure(int errorNo, String msg) {

					}
				});

	}

}
