/*
 * Feeds the home list view with a fixed sequence of rows built from one IndexFragmentEntity: an
 * auto-cycling image banner, a scrolling text-notice strip, a four-column function grid, one row
 * per recommended topic, a title row, then one row per goods summary. getCount, getItemViewType
 * and getItem share the same position arithmetic, so the three must change together. getView asks
 * getItemViewType which branch to take and getItem for the data to bind. Each inflated row keeps
 * its holder under R.id.tag_first, and topic and goods rows also keep their bound data object
 * under R.id.tag_second. The click listeners passed in are handed to the banner, the notice strip
 * and the grid as those rows are built.
 */
package com.lorsavel.meizhuang.view.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorsavel.meizhuang.MainApplication;
import com.lorsavel.meizhuang.R;
import com.lorsavel.meizhuang.entity.IndexFragmentEntity;
import com.lorsavel.meizhuang.protocol.goods.bean.ADImage;
import com.lorsavel.meizhuang.protocol.goods.bean.ADNotice;
import com.lorsavel.meizhuang.protocol.goods.bean.GoodsSummaryInfo;
import com.lorsavel.meizhuang.protocol.goods.bean.Recommend;
import com.lorsavel.meizhuang.utils.TextIndentUtil;
import com.lorsavel.meizhuang.view.fragment.IndexFragment;
import com.lorsavel.meizhuang.view.view.ADNotice.VerticalAutoTextAdapter;
import com.lorsavel.meizhuang.view.view.ADNotice.VerticalAutoTextView;
import com.lorsavel.meizhuang.view.view.ImageCycleView;
import com.lorsavel.meizhuang.view.view.ItemGridView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class IndexFragmentAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	/**
	 * Source of every row. When it is null the adapter reports no rows; otherwise its recommend
	 * and goods lists must be non-null, because getCount calls size() on them.
	 */
	private IndexFragmentEntity entity;

	private View.OnClickListener clickListener;
	private ImageCycleView.OnPageClickListener pageClickListener;
	private IndexFragment.OnAdNoticeClickListener adNoticeClickListener;
	private IndexFragment.OnGridVIewItemClickListener gridVIewItemClickListener;
	private ImageLoader imageLoader = ImageLoader.getInstance();

	/**
	 * The first three type values double as the fixed positions of the banner, notice and function
	 * rows, because getItem and getItemViewType compare position to them directly.
	 */
	private static final int TYPE_AD_IMAGE_BAR = 0;
	private static final int TYPE_AD_TEXT = 1;
	private static final int TYPE_RECOMMEND_FUNCTION = 2;
	private static final int TYPE_PROMOTION_TOPIC = 3;
	private static final int TYPE_RECOMMEND_GOODS_TITLE = 4;
	private static final int TYPE_RECOMMEND_GOODS = 5;

	/**
	 * Must equal the number of distinct values getItemViewType can return, since the list view
	 * keeps a separate recycling pool for each type.
	 */
	private static final int TYPE_NUM = 6;

	public IndexFragmentAdapter(Context context, IndexFragmentEntity entity, View.OnClickListener clickListener, ImageCycleView.OnPageClickListener pageClickListener,
			IndexFragment.OnAdNoticeClickListener adNoticeClickListener, IndexFragment.OnGridVIewItemClickListener gridVIewItemClickListener) {
		this.context = context;
		this.entity = entity;
		this.clickListener = clickListener;
		this.pageClickListener = pageClickListener;
		this.adNoticeClickListener = adNoticeClickListener;
		this.gridVIewItemClickListener = gridVIewItemClickListener;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// Four fixed rows (banner, notice, function grid, goods title), plus one row per recommend
		// topic and one per goods item; for example, 2 topics and 5 goods give 11 rows.
		return entity == null ? 0 : 1 + 1 + 1 + 1 + entity.getRecommendList().size() + entity.getGoodsSummaryInfoList().size();
	}

	@Override
	public Object getItem(int position) {
		// With R topics, positions 0 to 2 return the banner, notice and function lists, and
		// positions 3 to 2 + R return topic index position - 3. Position 3 + R returns an empty
		// string for the title row, and later positions return goods index position - (4 + R). For
		// example, with R = 2 and 5 goods, positions 3 and 4 are topics 0 and 1, position 5 is the
		// title, and positions 6 to 10 are goods 0 to 4.
		return position == TYPE_AD_IMAGE_BAR ? entity.getADImageList() : position == TYPE_AD_TEXT ? entity.getADNoticeList() : position == TYPE_RECOMMEND_FUNCTION ? entity.getFunctionList() : //
				(entity.getRecommendList().size() == 0 || !(position > TYPE_RECOMMEND_FUNCTION && position < getCount() - entity.getGoodsSummaryInfoList().size() - 1)) ? //
						(position == 1 + TYPE_RECOMMEND_FUNCTION + entity.getRecommendList().size() ? "" : entity.getGoodsSummaryInfoList().get(
								position - (1 + TYPE_RECOMMEND_FUNCTION + entity.getRecommendList().size() + 1))) : entity.getRecommendList().get(
								position - (TYPE_RECOMMEND_FUNCTION + 1));
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		// Uses the same ranges as getItem. When there are no topics, the topic range is skipped,
		// so position 3 becomes the title and every later position a goods row.
		return position == TYPE_AD_IMAGE_BAR ? TYPE_AD_IMAGE_BAR : //
				position == TYPE_AD_TEXT ? TYPE_AD_TEXT : //
						position == TYPE_RECOMMEND_FUNCTION ? TYPE_RECOMMEND_FUNCTION : //
								(entity.getRecommendList().size() == 0 || !(position > TYPE_RECOMMEND_FUNCTION && position < getCount() - entity.getGoodsSummaryInfoList().size() - 1)) ? //
										(position == 1 + TYPE_RECOMMEND_FUNCTION + entity.getRecommendList().size() ? TYPE_RECOMMEND_GOODS_TITLE : TYPE_RECOMMEND_GOODS) : TYPE_PROMOTION_TOPIC;
	}

	@Override
	public int getViewTypeCount() {
		return TYPE_NUM;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int TYPE = getItemViewType(position);
		if (TYPE == TYPE_AD_IMAGE_BAR) {
			ADImageHolder holder = null;
			if (convertView == null) {
				// Banner content is loaded only when the row is first inflated, so a recycled
				// banner row keeps the images it was built with.
				convertView = inflater.inflate(R.layout.item_index_ad_image, parent, false);
				holder = new ADImageHolder();
				holder.imageCycleView = (ImageCycleView) convertView.findViewById(R.id.item_index_ad_image_viewpager);
				holder.imageCycleView.setOnPageClickListener(pageClickListener);
				// 初始化数据
				initViewPager(entity.getADImageList(), holder.imageCycleView);
			} else {
				holder = (ADImageHolder) convertView.getTag(R.id.tag_first);
			}
			convertView.setTag(R.id.tag_first, holder);
		} else if (TYPE == TYPE_AD_TEXT) {
			ADNoticeHolder holder = null;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_index_ad_text, parent, false);
				holder = new ADNoticeHolder();
				holder.textView = (VerticalAutoTextView) convertView.findViewById(R.id.item_index_ad_text_content);
				// getItem(1) returns the notice list, which, like the banner, is bound and started
				// scrolling once per inflation.
				Object object = getItem(position);
				if (object != null) {
					@SuppressWarnings("unchecked")
					List<ADNotice> adNoticeList = (List<ADNotice>) object;
					initADData(adNoticeList, adNoticeClickListener, holder.textView);
				}
			} else {
				holder = (ADNoticeHolder) convertView.getTag(R.id.tag_first);
			}
			convertView.setTag(R.id.tag_first, holder);
		} else if (TYPE == TYPE_RECOMMEND_FUNCTION) {
			FunctionHolder holder = null;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_index_recommend_function, parent, false);
				holder = new FunctionHolder();
				holder.gridView = (ItemGridView) convertView.findViewById(R.id.item_index_recommend_function_gridview);
				// The function grid gets its adapter and item-click listener once, at inflation;
				// clickListener is passed through to the child adapter.
				holder.gridView.setNumColumns(4);
				IndexFragmentGridViewAdapter functionAdapter = new IndexFragmentGridViewAdapter(entity.getFunctionList(), context, clickListener);
				holder.gridView.setAdapter(functionAdapter);
				holder.gridView.setOnItemClickListener(gridVIewItemClickListener);
			} else {
				holder = (FunctionHolder) convertView.getTag(R.id.tag_first);
			}
			convertView.setTag(R.id.tag_first, holder);
		}
		// 发布专题
		else if (TYPE == TYPE_PROMOTION_TOPIC) {
			PromotionHolder holder;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_index_promotion_topic, parent, false);
				holder = new PromotionHolder();
				holder.imageView = (ImageView) convertView.findViewById(R.id.item_index_promotion_topic_image);
			} else {
				holder = (PromotionHolder) convertView.getTag(R.id.tag_first);
			}
			// Topic rows rebind on every call, so a recycled row shows the image for its current
			// position; the Recommend is stored as the second tag so code holding the view can
			// read it.
			Object object = getItem(position);
			if (object != null && object instanceof Recommend) {
				Recommend recommend = (Recommend) object;
				imageLoader.displayImage(recommend.getImageUrl(), holder.imageView, MainApplication.imageLoaderOption);
				convertView.setTag(R.id.tag_second, recommend);
			}
			convertView.setTag(R.id.tag_first, holder);
		}
		// 每日推荐标题
		else if (TYPE == TYPE_RECOMMEND_GOODS_TITLE) {
			GoodsTitleHolder holder;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_index_recommend_goods_title, parent, false);
				holder = new GoodsTitleHolder();
				holder.title = (TextView) convertView.findViewById(R.id.item_index_recommend_goods_title_text);
				// The title is a fixed string resource, so it is set only once, at inflation.
				holder.title.setText(R.string.index_daily_recommend);
			} else {
				holder = (GoodsTitleHolder) convertView.getTag(R.id.tag_first);
			}
			convertView.setTag(R.id.tag_first, holder);
		}
		// 每日推荐商品
		else if (TYPE == TYPE_RECOMMEND_GOODS) {
			GoodsHolder holder;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_index_recommend_goods, parent, false);
				holder = new GoodsHolder();
				holder.image = (ImageView) convertView.findViewById(R.id.item_index_recommend_goods_image);
				holder.goodsName = (TextView) convertView.findViewById(R.id.item_index_recommend_goods_name);
				holder.goodsNameTag = (TextView) convertView.findViewById(R.id.item_index_recommend_goods_name_tag);
				holder.goodsPrice = (TextView) convertView.findViewById(R.id.item_index_recommend_goods_price);
				holder.goodsMarketPrice = (TextView) convertView.findViewById(R.id.item_index_recommend_goods_marketPrice);
				// The strike-through flag is added to the market-price paint once per inflated
				// view and stays on when the view is recycled.
				holder.goodsMarketPrice.getPaint().setFlags(holder.goodsMarketPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
				holder.saleCount = (TextView) convertView.findViewById(R.id.item_index_recommend_goods_sale_count);
			} else {
				holder = (GoodsHolder) convertView.getTag(R.id.tag_first);
			}
			Object object = getItem(position);
			if (object != null && object instanceof GoodsSummaryInfo) {
				GoodsSummaryInfo goodsInfo = (GoodsSummaryInfo) object;
				imageLoader.displayImage(goodsInfo.getGoodsImage(), holder.image, MainApplication.imageLoaderOption);
				// With no tag, the tag view is hidden and the name is shown as-is. Otherwise the
				// tag is shown, and TextIndentUtil builds the name text from both the tag and the
				// name.
				if (TextUtils.isEmpty(goodsInfo.getGoodsTag())) {
					holder.goodsName.setText(goodsInfo.getGoodsName());
					holder.goodsNameTag.setVisibility(View.GONE);
				} else {
					holder.goodsNameTag.setVisibility(View.VISIBLE);
					holder.goodsNameTag.setText(goodsInfo.getGoodsTag());
					// If the goods has a tag, indent the name behind it
					holder.goodsName.setText(TextIndentUtil.getText(goodsInfo.getGoodsTag(), goodsInfo.getGoodsName()));
				}
				// Both prices get the same fixed character literal as a prefix, and the sale count
				// below gets its own fixed prefix.
				holder.goodsPrice.setText("\uffe5" + goodsInfo.getGoodsPrice());
				holder.goodsMarketPrice.setText("\uffe5" + goodsInfo.getMarketPrice());
				holder.saleCount.setText("\u5df2\u552e" + goodsInfo.getSaleCount());
				convertView.setTag(R.id.tag_second, goodsInfo);
			}
			convertView.setTag(R.id.tag_first, holder);
		}
		return convertView;
	}

	/**
	 * Holders cache the child views found at inflation so recycled rows skip findViewById. Each
	 * row type has its own holder class because a recycled view only comes back for the same type.
	 */
	class ADImageHolder {
		private ImageCycleView imageCycleView;
	}

	class ADNoticeHolder {
		private VerticalAutoTextView textView;
	}

	class FunctionHolder {
		private ItemGridView gridView;
	}

	class PromotionHolder {
		private ImageView imageView;
	}

	class GoodsTitleHolder {
		private TextView title;
	}

	class GoodsHolder {
		private RelativeLayout goodsTextLayout;
		private TextView goodsName;
		private TextView goodsNameTag;
		private TextView goodsPrice;
		private TextView goodsMarketPrice;
		private TextView saleCount;
		private ImageView image;
	}

	private void initADData(List<ADNotice> datas, View.OnClickListener listener, VerticalAutoTextView verticalAutoTextView) {

		// Wraps the notices in an adapter that carries the click listener, then starts the
		// vertical text rotation at once.
		VerticalAutoTextAdapter adapter = new VerticalAutoTextAdapter(datas, listener);
		verticalAutoTextView.setAdapter(adapter);
		verticalAutoTextView.start();
	}

	private void initViewPager(List<ADImage> ADImageList, ImageCycleView imageCycleView) {
		// Each ADImage becomes an ImageInfo holding its URL, an empty string and the ADImage
		// itself; an empty list gives an empty banner.
		List<ImageCycleView.ImageInfo> imageInfoList = new ArrayList<ImageCycleView.ImageInfo>();
		for (int i = 0; i < ADImageList.size(); i++) {
			ADImage adImage = ADImageList.get(i);
			ImageCycleView.ImageInfo imageInfo = new ImageCycleView.ImageInfo(adImage.getImageUrl(), "", adImage);
			imageInfoList.add(imageInfo);
		}
		imageCycleView.loadData(imageInfoList, new ImageCycleView.LoadImageCallBack() {
			@Override
			public ImageView loadAndDisplay(ImageCycleView.ImageInfo imageInfo) {
				// The banner asks for one view per image. Each view is a new ImageView, filled by
				// the shared image loader from the info's image field as a string.
				ImageView imageView = new ImageView(context);
				imageLoader.displayImage(imageInfo.image.toString(), imageView, MainApplication.imageLoaderOption);
				return imageView;
			}
		});
		// Auto-cycling is switched on only after the data has been loaded.
		imageCycleView.setAutoCycle(true);
	}
}
