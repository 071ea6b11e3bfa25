/*
 * Shows one comment's image URLs as thumbnails in a grid. Each image view carries the caller's
 * click listener and, under tag_second and tag_third, the whole URL list and the row's position. A
 * click handler can therefore open the full set starting at the tapped image.
 * GoodsCommentListAadapter creates one of these for every comment row that has images.
 */
package com.lorsavel.meizhuang.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.lorsavel.meizhuang.MainApplication;
import com.lorsavel.meizhuang.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class GoodsCommentImagesAdapter extends BaseAdapter {
    private Context context;
    private List<String> imageList;
    private LayoutInflater inflater;
    private View.OnClickListener listener;
    private ImageLoader imageLoader = ImageLoader.getInstance();

    public GoodsCommentImagesAdapter(Context context, List<String> imageList, View.OnClickListener listener) {
        this.context = context;
        this.imageList = imageList;
        this.listener = listener;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return imageList == null ? 0 : imageList.size();
    }

    @Override
    public Object getItem(int position) {
        return imageList == null ? null : imageList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_comment_images_item, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.image = (ImageView) convertView.findViewById(R.id.item_comment_images_item_image);
            // Attached once per inflated view; recycled views keep it.
            viewHolder.image.setOnClickListener(listener);
        } else {
            viewHolder = (ViewHolder) convertView.getTag(R.id.tag_first);
        }
        String imageUrl = imageList.get(position);
        // Loads into the recycled image view every bind, so the view switches to the URL at the
        // current position.
        imageLoader.displayImage(imageUrl, viewHolder.image, MainApplication.imageLoaderOption);
        convertView.setTag(R.id.tag_first, viewHolder);
        // Tags are rewritten on each bind so a recycled view reports the current list and index;
        // tapping the third thumbnail gives tag_third 2.
        viewHolder.image.setTag(R.id.tag_second, imageList);
        viewHolder.image.setTag(R.id.tag_third, position);
        return convertView;
    }

    class ViewHolder {
        ImageView image;
    }
}
