/*
 * Lists saved addresses, each with a select icon plus edit and delete controls, in a mode chosen
 * by modeType. In address-manager mode the icon marks the default address and the row offers
 * setting it as default. In any other mode the icon marks the row equal to selectAddress and the
 * row offers choosing it for delivery. The three controls of every row share the listener passed
 * in and carry that row's Address as their tag. setChooseAddress moves the selection and redraws.
 */
package com.lorsavel.meizhuang.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorsavel.meizhuang.R;
import com.lorsavel.meizhuang.protocol.bean.Address;
import com.lorsavel.meizhuang.utils.DataParseUtil;
import com.lorsavel.meizhuang.view.activity.AddressManagerActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class AddressManagerListAdapter extends BaseAdapter {

	private List<Address> addressList;

	private LayoutInflater inflater;

	private View.OnClickListener listener;

	/**
	 * 0：地址设置模式
	 **/
	private int modeType;

	/**
	 * Only read outside address-manager mode, where rows are matched against it with
	 * Address.equals. While it is null no row is matched.
	 */
	private Address selectAddress;

	private Context context;

	private ImageLoader imageLoader = ImageLoader.getInstance();

	public AddressManagerListAdapter(Context context,
			List<Address> addressList, int modeType, Address selectAddress,
			View.OnClickListener listener) {
		this.addressList = addressList;
		this.modeType = modeType;
		this.selectAddress = selectAddress;
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.listener = listener;
	}

	@Override
	public int getCount() {
		// A null list reads as empty, so the list asks for no rows.
		int result = 0;
		if (addressList != null && addressList != null) {
			result = addressList.size();
		}
		return result;
	}

	@Override
	public Object getItem(int position) {
		Object result = null;
		if (addressList != null && addressList != null) {
			result = addressList.get(position);
		}
		return result;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// Views and listeners are wired only when a row is first inflated. Recycled rows reuse the
		// holder stored in the view tag at the end of getView.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_address_manager,
					parent, false);
			viewHolder = new ViewHolder();
			viewHolder.name = (TextView) convertView
					.findViewById(R.id.item_address_manager_address_layout_name);
			viewHolder.tel = (TextView) convertView
					.findViewById(R.id.item_address_manager_address_layout_tel);
			viewHolder.detail = (TextView) convertView
					.findViewById(R.id.item_address_manager_address_layout_detail);
			viewHolder.selectImage = (ImageView) convertView
					.findViewById(R.id.item_address_manager_bottom_select_layout_image);
			viewHolder.selectLayout = (RelativeLayout) convertView
					.findViewById(R.id.item_address_manager_bottom_select_layout);
			viewHolder.selectLayout.setOnClickListener(listener);
			viewHolder.noticeTitle = (TextView) convertView
					.findViewById(R.id.item_address_manager_bottom_select_layout_text);
			viewHolder.editBtn = (TextView) convertView
					.findViewById(R.id.item_address_manager_bottom_operate_layout_edit);
			viewHolder.editBtn.setOnClickListener(listener);
			viewHolder.deleteBtn = (TextView) convertView
					.findViewById(R.id.item_address_manager_bottom_operate_layout_delete);
			viewHolder.deleteBtn.setOnClickListener(listener);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		Address address = addressList.get(position);
		// A null entry leaves the recycled row's text, icon and tags as they were.
		if (address != null) {
			viewHolder.name.setText(address.getName());
			viewHolder.tel.setText(address.getTel());
			// The four address parts are joined with no separator, in province, city, county,
			// detail order.
			viewHolder.detail.setText(DataParseUtil.parseString(address
					.getProvinceName())
					+ DataParseUtil.parseString(address.getCityName())
					+ DataParseUtil.parseString(address.getCountyName())
					+ DataParseUtil.parseString(address.getDetail()));
			if (modeType == AddressManagerActivity.MODE_TYPE_ADDRESS_MANANGER) {
				// isDefault 0 shows the unselected icon. Any other value, such as 1, shows the
				// selected one.
				if (address.getIsDefault() == 0) {
					viewHolder.selectImage
							.setImageResource(R.drawable.select_image_unselected);
				} else {
					viewHolder.selectImage
							.setImageResource(R.drawable.select_image_selected);
				}
				viewHolder.noticeTitle
						.setText(R.string.activity_address_manager_set_default);
			} else {
				if (address.equals(selectAddress)) {
					viewHolder.selectImage
							.setImageResource(R.drawable.select_image_selected);
				} else {
					viewHolder.selectImage
							.setImageResource(R.drawable.select_image_unselected);
				}
				viewHolder.noticeTitle
						.setText(R.string.activity_address_manager_set_get_goods);
			}
			// Each control carries the row's Address, so the shared listener can tell which
			// address was tapped.
			viewHolder.selectLayout.setTag(address);
			viewHolder.editBtn.setTag(address);
			viewHolder.deleteBtn.setTag(address);
		}
		convertView.setTag(viewHolder);
		return convertView;
	}

	class ViewHolder {
		private TextView name;

		private TextView tel;

		private TextView detail;

		private ImageView selectImage;

		private TextView noticeTitle;

		private TextView editBtn;

		private TextView deleteBtn;

		private RelativeLayout selectLayout;
	}

	/**
	 * Replaces the chosen address and calls notifyDataSetChanged, so every visible row checks its
	 * icon against the new choice.
	 */
	public void setChooseAddress(Address selectAddress) {
		this.selectAddress = selectAddress;
		notifyDataSetChanged();
	}
}
