/*
 * Fills a shopping-cart list whose first row is a fixed title bar and whose other rows each show
 * one CartRecordInfo from the ShopCartFragmentEntity. Each goods row wires its add, reduce and
 * select controls to one click listener supplied by the caller, and tags each control with the
 * row's record so the listener can tell which record was acted on. The select mark follows either
 * the pay selection or the edit selection list, depending on the entity's edit status. The caller
 * changes the entity and then refreshes the adapter to redraw.
 */
package com.lorsavel.meizhuang.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorsavel.meizhuang.MainApplication;
import com.lorsavel.meizhuang.R;
import com.lorsavel.meizhuang.entity.ShopCartFragmentEntity;
import com.lorsavel.meizhuang.protocol.accountInfo.bean.CartRecordInfo;
import com.lorsavel.meizhuang.protocol.goods.bean.GoodsSummaryInfo;
import com.lorsavel.meizhuang.utils.TextIndentUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ShopCartFragmentAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private ShopCartFragmentEntity entity;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private View.OnClickListener clickListener;
	
	/**
	 * Row kinds returned by getItemViewType; TYPE_NUM is their count, so the list keeps separate
	 * recycle pools for title and goods rows.
	 */
	private static final int TYPE_MCMZ_BAR = 0;
	private static final int TYPE_GOODS_INFO = 1;
	private static final int TYPE_NUM = 2;
	
	public ShopCartFragmentAdapter(Context context, ShopCartFragmentEntity entity, View.OnClickListener clickListener) {
		this.context = context;
		this.entity = entity;
		this.clickListener = clickListener;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		if (entity == null || entity.getCartRecordInfos() == null) {
			// The title row is shown even with no cart data, so the count never drops below 1; 2
			// records give 3 rows.
			return 1;
		} else {
			return entity.getCartRecordInfos().size() + 1;
		}
	}

	@Override
	public Object getItem(int position) {
		if (entity == null || entity.getCartRecordInfos() == null) {
			return null;
		} else {
			// The title row has no item; position 1 maps to record index 0.
			return position == 0 ? null : entity.getCartRecordInfos().get(position - 1);
		}
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public int getItemViewType(int position) {
		if (position == 0) {
			return TYPE_MCMZ_BAR;
		} else {
			return TYPE_GOODS_INFO;
		}
	}

	@Override
	public int getViewTypeCount() {
		return TYPE_NUM;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int itemViewType = getItemViewType(position);
		// TYPE_MCMZ_BAR
		if (itemViewType == TYPE_MCMZ_BAR) {
			if (convertView == null) {
				// The title row is static, so a recycled view is returned as it is, without
				// rebinding.
				convertView = inflater.inflate(R.layout.item_shop_cart_title, parent, false);
			}
		// TYPE_GOODS_INFO
		} else if (itemViewType == TYPE_GOODS_INFO) {
			GoodsHolder goodsHolder;
			// no cache
			if (convertView == null) {
				goodsHolder = new GoodsHolder();
				convertView = inflater.inflate(R.layout.item_shop_cart_goods, parent, false);
				goodsHolder.selectBtn = (ImageView) convertView.findViewById(R.id.item_shop_cart_goods_select_image);
				goodsHolder.goodsImage = (ImageView) convertView.findViewById(R.id.item_shop_cart_goods_image);
				goodsHolder.goodsName = (TextView) convertView.findViewById(R.id.item_shop_cart_goods_name);
				goodsHolder.goodsNameTag = (TextView) convertView.findViewById(R.id.item_shop_cart_goods_name_tag);
				goodsHolder.goodsPrice = (TextView) convertView.findViewById(R.id.item_shop_cart_goods_price);
				goodsHolder.addBtn = (TextView) convertView.findViewById(R.id.item_shop_cart_goods_count_edit_layout_add);
				goodsHolder.reduceBtn = (TextView) convertView.findViewById(R.id.item_shop_cart_goods_count_edit_layout_reduce);
				goodsHolder.buyCount = (TextView) convertView.findViewById(R.id.item_shop_cart_goods_count_edit_layout_num);
				
				// Listeners are set only at inflate because the same listener serves every row;
				// only the tags change on each bind.
				goodsHolder.addBtn.setOnClickListener(clickListener);
				goodsHolder.reduceBtn.setOnClickListener(clickListener);
				goodsHolder.selectBtn.setOnClickListener(clickListener);
			// with cache
			} else {
				goodsHolder = (GoodsHolder) convertView.getTag();
			}
			
			if (entity != null) {
				// position - 1 skips the title row at position 0.
				CartRecordInfo cartRecordInfo = entity.getCartRecordInfos().get(position - 1);
				if (cartRecordInfo != null) {
					goodsHolder.addBtn.setTag(cartRecordInfo);
					goodsHolder.reduceBtn.setTag(cartRecordInfo);
					goodsHolder.selectBtn.setTag(cartRecordInfo);
					
					int buyCount = cartRecordInfo.getBuyCount();
					goodsHolder.buyCount.setText(buyCount + "");
					// A count of 0 switches reduce to its disabled drawable and makes it
					// unclickable, so this button cannot step the count below zero.
					if (buyCount == 0) {
						goodsHolder.reduceBtn.setBackgroundResource(R.drawable.reduce_no);
						goodsHolder.reduceBtn.setClickable(false);
					} else {
						goodsHolder.reduceBtn.setBackgroundResource(R.drawable.reduce);
						goodsHolder.reduceBtn.setClickable(true);
					}
					
					// indexOf matches by CartRecordInfo equality, so a record shows as selected
					// only if an equal record is in the active list.
					if (!entity.isEditStatus()) {
						List<CartRecordInfo> selectInfos = entity.getPaySelectInfos();
						if (selectInfos != null) {
							if (selectInfos.indexOf(cartRecordInfo) > -1) {
								goodsHolder.selectBtn.setBackgroundResource(R.drawable.select_image_selected);
							} else {
								goodsHolder.selectBtn.setBackgroundResource(R.drawable.select_image_unselected);
							}
						}
					} else {
						List<CartRecordInfo> selectInfos = entity.getEditSelectInfos();
						if (selectInfos != null) {
							if (selectInfos.indexOf(cartRecordInfo) > -1) {
								goodsHolder.selectBtn.setBackgroundResource(R.drawable.select_image_selected);
							} else {
								goodsHolder.selectBtn.setBackgroundResource(R.drawable.select_image_unselected);
							}
						}
					}
					
					GoodsSummaryInfo goodsSummaryInfo = cartRecordInfo.getGoodsInfo();
					if (goodsSummaryInfo != null) {
						// Without a tag, the name is shown plainly and the tag label is hidden.
						// With a tag, the label is shown and TextIndentUtil builds the name text
						// from the tag and the name.
						if (TextUtils.isEmpty(goodsSummaryInfo.getGoodsTag())) {
							goodsHolder.goodsName.setText(goodsSummaryInfo.getGoodsName());
							goodsHolder.goodsNameTag.setVisibility(View.GONE);
						} else {
							goodsHolder.goodsNameTag.setVisibility(View.VISIBLE);
							goodsHolder.goodsNameTag.setText(goodsSummaryInfo.getGoodsTag());
							goodsHolder.goodsName.setText(TextIndentUtil.getText(goodsSummaryInfo.getGoodsTag(), goodsSummaryInfo.getGoodsName()));
						}
						// The raw price gets a yuan sign in front, so 12.5 shows as ￥12.5.
						goodsHolder.goodsPrice.setText("￥" + goodsSummaryInfo.getGoodsPrice());
						imageLoader.displayImage(goodsSummaryInfo.getGoodsImage(), goodsHolder.goodsImage, MainApplication.imageLoaderOption);
					}
				}
			}
			// The holder is stored on every bind, covering freshly inflated rows, so the getTag
			// cast in the reuse branch finds it.
			convertView.setTag(goodsHolder);
		}
		return convertView;
	}
	
	class GoodsHolder {
		private ImageView selectBtn;
		private ImageView goodsImage;
		private TextView goodsName;
		private TextView goodsNameTag;
		private TextView goodsPrice;
		private TextView addBtn;
		private TextView reduceBtn;
		private TextView buyCount;
	}

}
