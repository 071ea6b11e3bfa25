/*
 * Lists GraceInfo entries, each row showing the entry's tag in one text view and, in another, the
 * info text built by TextIndentUtil.getText from that tag and the info. The rows have no click
 * handling. The holder is kept as the row's plain tag so recycled rows skip the view lookups.
 */
package com.lorsavel.meizhuang.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorsavel.meizhuang.R;
import com.lorsavel.meizhuang.protocol.goods.bean.GraceInfo;
import com.lorsavel.meizhuang.utils.TextIndentUtil;

import java.util.List;

public class GoodsGraceInfoListAdapter extends BaseAdapter {

    private List<GraceInfo> entity;
    private Context context;
    private LayoutInflater inflater;

    public GoodsGraceInfoListAdapter(Context context, List<GraceInfo> entity) {
        this.context = context;
        this.entity = entity;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list yields no rows; getItem likewise returns null for it.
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
            convertView = inflater.inflate(R.layout.item_goods_grace_info, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.tag = (TextView) convertView.findViewById(R.id.item_goods_grace_info_tag);
            viewHolder.name = (TextView) convertView.findViewById(R.id.item_goods_grace_info_name);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Elements are read without a null check, so each element of the list must be non-null.
        GraceInfo graceInfo = entity.get(position);
        viewHolder.tag.setText(graceInfo.getTag());
        // The same tag-and-text pairing that CollectGoodsListAdapter uses for tagged goods names.
        viewHolder.name.setText(TextIndentUtil.getText(graceInfo.getTag(), graceInfo.getInfo()));
        // Set on every bind, so a new row is tagged before it is returned and can be recycled.
        convertView.setTag(viewHolder);
        return convertView;
    }

    class ViewHolder {
        TextView tag;
        TextView name;
    }
}
