/*
 * Binds a list of collection records to rows of item_collect_goods, each showing the goods image,
 * name with an optional tag, price, struck-through market price and sale count. getView reuses a
 * recycled row by reading its holder back from tag_first. It puts the whole record on the delete
 * button and the goods summary on the row under tag_second, so the listener passed in can tell
 * which record a click belongs to. The record list is kept by reference, so counts and rows follow
 * its current contents whenever the list view asks.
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
import com.lorsavel.meizhuang.protocol.accountInfo.bean.CollectionRecordInfo;
import com.lorsavel.meizhuang.protocol.goods.bean.GoodsSummaryInfo;
import com.lorsavel.meizhuang.utils.TextIndentUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class CollectGoodsListAdapter extends BaseAdapter {

    /**
     * Held by reference: getCount and getView read it live, so after the caller changes this list
     * it must call notifyDataSetChanged before the rows match again.
     */
    private List<CollectionRecordInfo> collectionRecordInfos;
    private LayoutInflater inflater;
    private Context context;
    private View.OnClickListener listener;
    private ImageLoader imageLoader = ImageLoader.getInstance();

    public CollectGoodsListAdapter(Context context, List<CollectionRecordInfo> collectionRecordInfos, View.OnClickListener listener) {
        this.collectionRecordInfos = collectionRecordInfos;
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // Yields 0 rows when the adapter was built with a null list, so the list view shows
        // nothing rather than failing.
        return (collectionRecordInfos != null && collectionRecordInfos != null) ? collectionRecordInfos.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // A null list gives null; with a list, a position outside its size throws from List.get.
        return (collectionRecordInfos != null && collectionRecordInfos != null) ? collectionRecordInfos.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GoodsHolder goodsHolder;
        // Only a freshly inflated row gets its view lookups, strike-through flag and click
        // listener; recycled rows keep all three from their first inflation.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_collect_goods, parent, false);
            goodsHolder = new GoodsHolder();
            goodsHolder.image = (ImageView) convertView.findViewById(R.id.item_collect_goods_goods_image);
            goodsHolder.goodsName = (TextView) convertView.findViewById(R.id.item_collect_goods_goods_name);
            goodsHolder.goodsNameTag = (TextView) convertView.findViewById(R.id.item_collect_goods_goods_name_tag);
            goodsHolder.goodsPrice = (TextView) convertView.findViewById(R.id.item_collect_goods_goods_price);
            goodsHolder.goodsMarketPrice = (TextView) convertView.findViewById(R.id.item_collect_goods_goods_marketPrice);
            goodsHolder.saleCount = (TextView) convertView.findViewById(R.id.item_collect_goods_goods_sale_count);
            // OR-ing keeps the paint's other flags and adds the strike-through, so the market
            // price shows as a crossed-out older price.
            goodsHolder.goodsMarketPrice.getPaint().setFlags(goodsHolder.goodsMarketPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            goodsHolder.deleteBtn = (TextView) convertView.findViewById(R.id.item_collect_goods_delete);
            goodsHolder.deleteBtn.setOnClickListener(listener);
        } else {
            // The holder was stored under tag_first at the end of this row's previous bind.
            goodsHolder = (GoodsHolder) convertView.getTag(R.id.tag_first);

        }
        CollectionRecordInfo collectionRecordInfo = collectionRecordInfos.get(position);
        // The tags are rebound on every call, so a recycled row always points at the record now
        // shown, also when that record has no goods info.
        goodsHolder.deleteBtn.setTag(collectionRecordInfo);
        convertView.setTag(R.id.tag_second, collectionRecordInfo == null ? null : collectionRecordInfo.getGoodsInfo());
        // When the record or its goods info is null, the texts and image keep whatever the
        // recycled row showed before; only the tags above are updated.
        if (collectionRecordInfo != null && collectionRecordInfo.getGoodsInfo() != null) {
            GoodsSummaryInfo goodsSummaryInfo = collectionRecordInfo.getGoodsInfo();
            imageLoader.displayImage(goodsSummaryInfo.getGoodsImage(), goodsHolder.image, MainApplication.imageLoaderOption);
            // Without a tag, the tag view is hidden and the name shown as is; with a tag, the tag
            // view is shown and the name text is built by TextIndentUtil.getText from the tag and
            // the name.
            if (TextUtils.isEmpty(goodsSummaryInfo.getGoodsTag())) {
                goodsHolder.goodsName.setText(goodsSummaryInfo.getGoodsName());
                goodsHolder.goodsNameTag.setVisibility(View.GONE);
            } else {
                goodsHolder.goodsNameTag.setVisibility(View.VISIBLE);
                goodsHolder.goodsNameTag.setText(goodsSummaryInfo.getGoodsTag());
                goodsHolder.goodsName.setText(TextIndentUtil.getText(goodsSummaryInfo.getGoodsTag(), goodsSummaryInfo.getGoodsName()));
            }
            // Values are concatenated as returned, so a price of 99 shows as "￥99" and a sale
            // count of 5 as "已售5".
            goodsHolder.goodsPrice.setText("￥" + goodsSummaryInfo.getGoodsPrice());
            goodsHolder.goodsMarketPrice.setText("￥" + goodsSummaryInfo.getMarketPrice());
            goodsHolder.saleCount.setText("已售" + goodsSummaryInfo.getSaleCount());
        }
        // Stored after binding, so a new row has its holder tagged before it is returned and can
        // be recycled.
        convertView.setTag(R.id.tag_first, goodsHolder);
        return convertView;
    }


    /**
     * Caches the row's child views so a recycled row skips findViewById.
     */
    class GoodsHolder {
        private ImageView image;
        private TextView goodsNameTag;
        private TextView goodsName;
        private TextView goodsPrice;
        private TextView goodsMarketPrice;
        private TextView saleCount;
        private RelativeLayout goodsTextLayout;
        private TextView deleteBtn;
    }
}
