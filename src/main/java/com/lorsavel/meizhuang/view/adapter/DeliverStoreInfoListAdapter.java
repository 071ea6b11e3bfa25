/*
 * Shows a list of stores for choosing one, each row with the store name and a check image that is
 * marked only for the store whose id equals selectInfoId. Each row's inner layout carries the
 * caller's click listener, and the row's StoreSummaryInfo is stored under tag_second so the
 * listener can read which store was tapped. The caller then passes the chosen id to setSelectInfo,
 * which redraws the rows so the mark moves.
 */
package com.lorsavel.meizhuang.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorsavel.meizhuang.R;
import com.lorsavel.meizhuang.protocol.goods.bean.StoreSummaryInfo;

import java.util.List;

public class DeliverStoreInfoListAdapter extends BaseAdapter {
    private List<StoreSummaryInfo> entity;
    private LayoutInflater inflater;
    private Context context;
    /**
     * Id of the store shown as chosen; null or empty marks no row.
     */
    private String selectInfoId;
    private View.OnClickListener listener;

    public DeliverStoreInfoListAdapter(Context context, List<StoreSummaryInfo> entity, String selectInfoId, View.OnClickListener listener) {
        this.context = context;
        this.entity = entity;
        inflater = LayoutInflater.from(context);
        this.selectInfoId = selectInfoId;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return entity == null ? 0 : entity.size();
    }

    @Override
    public Object getItem(int position) {
        return entity == null ? null : entity.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_deliver_store_info, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.title = (TextView) convertView.findViewById(R.id.item_deliver_store_info_title);
            viewHolder.name = (TextView) convertView.findViewById(R.id.item_deliver_store_info_name);
            viewHolder.checkBtn = (ImageView) convertView.findViewById(R.id.item_deliver_store_info_check);
            viewHolder.layout = (RelativeLayout) convertView.findViewById(R.id.item_deliver_store_info_layout_id);
            // The listener is attached to the inner layout, once per inflated row; a recycled row
            // keeps it.
            viewHolder.layout.setOnClickListener(listener);
        } else {
            viewHolder = (ViewHolder) convertView.getTag(R.id.tag_first);
        }
        // A null element leaves the row's name and check image as they were from an earlier bind.
        StoreSummaryInfo deliverInfo = entity.get(position);
        if (deliverInfo != null) {
            viewHolder.name.setText(deliverInfo.getStoreName());
            // The isEmpty guard is needed because TextUtils.equals counts two nulls as equal, so a
            // store with no id would be marked when nothing is chosen. With selectInfoId "12", the
            // store with id "12" gets the selected image and store "13" the unselected one.
            if (!TextUtils.isEmpty(selectInfoId) && TextUtils.equals(deliverInfo.getStoreId(), selectInfoId)) {
                viewHolder.checkBtn.setBackgroundResource(R.drawable.select_image_selected);
            } else {
                viewHolder.checkBtn.setBackgroundResource(R.drawable.select_image_unselected);
            }
        }
        // Both tags are set on every bind, also for a null item, as a recycled row reads them back.
        convertView.setTag(R.id.tag_first, viewHolder);
        convertView.setTag(R.id.tag_second, deliverInfo);
        return convertView;
    }

    /**
     * Replaces the chosen id and calls notifyDataSetChanged so every visible row rebinds and the
     * check mark moves to the new store.
     */
    public void setSelectInfo(String selectInfoId) {
        this.selectInfoId = selectInfoId;
        notifyDataSetChanged();
    }

    class ViewHolder {
        RelativeLayout layout;
        TextView title;
        TextView name;
        ImageView checkBtn;
    }
}
