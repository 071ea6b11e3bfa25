/*
 * Lists the goods of an order for reviewing, each row with the goods image, its name and an
 * evaluate button whose state depends on getIsComment. The button carries the caller's click
 * listener. For goods not yet reviewed, the button also carries the OrderGoodsInfo as its tag so
 * the listener knows which goods to review. The holder is kept as the row's plain tag, so rows are
 * reused across binds.
 */
package com.lorsavel.meizhuang.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorsavel.meizhuang.MainApplication;
import com.lorsavel.meizhuang.R;
import com.lorsavel.meizhuang.protocol.goods.bean.GoodsSummaryInfo;
import com.lorsavel.meizhuang.protocol.order.bean.OrderGoodsInfo;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class EvaluateGoodsListAdapter extends BaseAdapter {
    private List<OrderGoodsInfo> orderGoodsInfos;
    private LayoutInflater inflater;
    private Context context;
    private View.OnClickListener clickListener;
    private ImageLoader imageLoader = ImageLoader.getInstance();

    /**
     * The arguments come in the order list, listener, context, unlike the other adapters here,
     * which take the context first.
     */
    public EvaluateGoodsListAdapter(List<OrderGoodsInfo> orderGoodsInfos, View.OnClickListener clickListener, Context context) {
        this.orderGoodsInfos = orderGoodsInfos;
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.clickListener = clickListener;
    }

    @Override
    public int getCount() {
        return orderGoodsInfos == null ? 0 : orderGoodsInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return orderGoodsInfos == null ? null : orderGoodsInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_evaluate_goods, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.goodsImage = (ImageView) convertView.findViewById(R.id.item_evaluate_goods_goods_image);
            viewHolder.goodsName = (TextView) convertView.findViewById(R.id.item_evaluate_goods_goods_name);
            viewHolder.evaluateBtn = (TextView) convertView.findViewById(R.id.item_evaluate_goods_goods_evaluate);
            // Set once per inflated row; whether taps are taken is switched per bind with
            // setClickable below.
            viewHolder.evaluateBtn.setOnClickListener(clickListener);
        } else {
            // Plain getTag with no key, matching the setTag(Object) at the end of getView.
            viewHolder = (ViewHolder) convertView.getTag();
        }
        OrderGoodsInfo orderGoodsInfo = orderGoodsInfos.get(position);
        if (orderGoodsInfo != null) {
            GoodsSummaryInfo goodsSummaryInfo = orderGoodsInfo.getGoodsInfo();
            // Without goods info, the name and image keep what a recycled row showed before.
            if (goodsSummaryInfo != null) {
                viewHolder.goodsName.setText(goodsSummaryInfo.getGoodsName());
                imageLoader.displayImage(goodsSummaryInfo.getGoodsImage(), viewHolder.goodsImage, MainApplication.imageLoaderOption);
            }
            // A value of 0 gives a clickable pink button with the go-evaluate text; any other
            // value gives a gray, unclickable button with the already-evaluated text.
            // setClickable(true) is needed because a recycled row may have been made unclickable
            // by an earlier bind.
            if (orderGoodsInfo.getIsComment() == 0) {
                viewHolder.evaluateBtn.setClickable(true);
                viewHolder.evaluateBtn.setBackgroundResource(R.drawable.common_btn_pink_selector);
                viewHolder.evaluateBtn.setTag(orderGoodsInfo);
                viewHolder.evaluateBtn.setText(R.string.order_goods_evaluate_go_evaluate);
            } else {
                viewHolder.evaluateBtn.setBackgroundResource(R.drawable.common_btn_gray_shape2);
                viewHolder.evaluateBtn.setClickable(false);
                viewHolder.evaluateBtn.setText(R.string.order_goods_evaluate_has_evaluate);
            }
        }
        // Stored on every bind so a new row has its holder before it is recycled.
        convertView.setTag(viewHolder);
        return convertView;
    }


    class ViewHolder {
        private ImageView goodsImage;
        private TextView goodsName;
        private TextView evaluateBtn;
    }
}
