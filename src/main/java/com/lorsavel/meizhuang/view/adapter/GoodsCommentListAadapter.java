/*
 * Lists comments on a goods item, each row showing avatar, name, content, time and star rating.
 * When a comment has images, a nested four-column grid is driven by a new
 * GoodsCommentImagesAdapter. The click listener given here is not set on any row; it is only
 * handed to those inner adapters, so it handles taps on comment images. The holder is kept as the
 * row's plain tag.
 */
package com.lorsavel.meizhuang.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.lorsavel.meizhuang.MainApplication;
import com.lorsavel.meizhuang.R;
import com.lorsavel.meizhuang.protocol.goods.bean.Comment;
import com.lorsavel.meizhuang.view.view.ImageItemGridView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class GoodsCommentListAadapter extends BaseAdapter {

    private Context context;
    private List<Comment> entity;
    private LayoutInflater inflater;
    /**
     * Only forwarded to each inner GoodsCommentImagesAdapter, never attached to views of this
     * adapter.
     */
    private View.OnClickListener listener;
    private ImageLoader imageLoader = ImageLoader.getInstance();

    public GoodsCommentListAadapter(Context context, List<Comment> entity, View.OnClickListener listener) {
        this.context = context;
        this.entity = entity;
        this.listener = listener;
        inflater = LayoutInflater.from(context);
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
            convertView = inflater.inflate(R.layout.item_comment_list_item, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.icon = (ImageView) convertView.findViewById(R.id.item_comment_list_item_icon);
            viewHolder.name = (TextView) convertView.findViewById(R.id.item_comment_list_item_name);
            viewHolder.score = (RatingBar) convertView.findViewById(R.id.item_comment_list_item_score);
            viewHolder.content = (TextView) convertView.findViewById(R.id.item_comment_list_item_content);
            viewHolder.gridView = (ImageItemGridView) convertView.findViewById(R.id.item_comment_list_item_gridview);
            viewHolder.time = (TextView) convertView.findViewById(R.id.item_comment_list_item_time);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        Comment comment = entity.get(position);
        // The avatar uses MainApplication.iconLoaderOption, unlike the image options used for
        // goods pictures.
        imageLoader.displayImage(comment.getAvatar(), viewHolder.icon, MainApplication.iconLoaderOption);
        viewHolder.name.setText(comment.getName());
        viewHolder.content.setText(comment.getContent());
        viewHolder.time.setText(comment.getTime());
        List<String> images = comment.getImages();
        // A fresh inner adapter is made on each bind, so a recycled row's grid shows only the
        // current comment's images. A null or empty list sets the grid to GONE so it takes no
        // space in the row.
        if (images != null && images.size() != 0) {
            viewHolder.gridView.setVisibility(View.VISIBLE);
            GoodsCommentImagesAdapter commentImagesAdapter = new GoodsCommentImagesAdapter(context, comment.getImages(), listener);
            // Four thumbnails per grid line; for example, six images take two lines.
            viewHolder.gridView.setNumColumns(4);
            viewHolder.gridView.setAdapter(commentImagesAdapter);
        } else {
            viewHolder.gridView.setVisibility(View.GONE);
        }
        // The rating is reset on every bind so a recycled row doesn't keep the previous comment's
        // stars.
        viewHolder.score.setRating(comment.getStarCount());
        convertView.setTag(viewHolder);
        return convertView;
    }

    class ViewHolder {
        ImageView icon;
        TextView name;
        RatingBar score;
        TextView content;
        ImageItemGridView gridView;
        TextView time;
    }
}
