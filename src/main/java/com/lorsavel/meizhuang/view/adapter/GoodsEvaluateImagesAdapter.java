package com.lorsavel.meizhuang.view.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lorsavel.meizhuang.MainApplication;
import com.lorsavel.meizhuang.R;
import com.lorsavel.meizhuang.entity.ImageBean;
import com.lorsavel.meizhuang.utils.CustomLog;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.net.URLDecoder;
import java.util.List;

/**
 * Drives the picture picker of a review form: it shows the chosen images plus one trailing add
 * cell while fewer than SelectImageAdapter.MAX_PIC_COUNT_GOODS_EVALUATE are chosen. getCount,
 * getItem and getView all follow this layout rule, so a change to one must be matched in the
 * others. The image and the delete button both carry the caller's listener. A bound image puts its
 * ImageBean on both views, while an add cell sets both tags to null, which lets the listener tell
 * an add tap from a tap on a picture.
 */
public class GoodsEvaluateImagesAdapter extends BaseAdapter {
    private List<ImageBean> imageList;
    private Context context;
    private LayoutInflater inflater;
    private View.OnClickListener listener;
    private ImageLoader imageLoader = ImageLoader.getInstance();

    public GoodsEvaluateImagesAdapter(List<ImageBean> imageList, Context context, View.OnClickListener listener) {
        this.imageList = imageList;
        this.context = context;
        this.listener = listener;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // For a limit M: a null or empty list gives 1 (the add cell alone); 2 images with M above
        // 2 gives 3 (two images plus the add cell); M or more images gives exactly M, so there is
        // no add cell and images past the limit aren't shown.
        if (imageList == null || imageList.size() == 0) {
            return 1;
        } else if (imageList.size() > 0 && imageList.size() < SelectImageAdapter.MAX_PIC_COUNT_GOODS_EVALUATE) {
            return imageList.size() + 1;
        } else {
            return SelectImageAdapter.MAX_PIC_COUNT_GOODS_EVALUATE;
        }
    }

    @Override
    public Object getItem(int position) {
        // Returns null for the add cell: position 0 when nothing is chosen, and the last position
        // while below the limit. At the limit, every position maps to an image.
        if (imageList == null || imageList.size() == 0) {
            return null;
        } else if (imageList.size() > 0 && imageList.size() < SelectImageAdapter.MAX_PIC_COUNT_GOODS_EVALUATE) {
            if (position == getCount() - 1) {
                return null;
            } else {
                return imageList.get(position);
            }
        } else {
            return imageList.get(position);
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemHolder itemHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_goods_evaluate_images, parent, false);
            itemHolder = new ItemHolder();
            itemHolder.image = (ImageView) convertView.findViewById(R.id.item_goods_evaluate_images_image_layout_icon);
            itemHolder.deleteBtn = (ImageView) convertView.findViewById(R.id.item_goods_evaluate_images_image_layout_delete);
            itemHolder.layout = (RelativeLayout) convertView.findViewById(R.id.item_goods_evaluate_images_layout);
            itemHolder.image.setOnClickListener(listener);
            itemHolder.deleteBtn.setOnClickListener(listener);
        } else {
            itemHolder = (ItemHolder) convertView.getTag(R.id.tag_first);
        }
        // A position inside the list with a non-null URI binds an image; a null URI and positions
        // past the list both become add cells.
        if (imageList != null && position < imageList.size()) {
            ImageBean imageBean = imageList.get(position);
            Uri imageUri = imageBean.getImageUri();
            if (imageUri != null) {
                String imageString = "";
                try {
                    // The URI string is URL-decoded as UTF-8 before it goes to the loader. A
                    // decode failure is only printed, and the display call below still runs.
                    imageString = URLDecoder.decode(imageUri.toString(), "UTF-8");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                CustomLog.i("***1***", itemHolder.toString() + "," + position);
                imageLoader.displayImage(imageString, itemHolder.image, MainApplication.imageLoaderOption);
                // Both views get the ImageBean, so the listener can read which image is to be
                // viewed or deleted from either.
                itemHolder.image.setTag(imageBean);
                itemHolder.deleteBtn.setTag(imageBean);
                itemHolder.deleteBtn.setVisibility(View.VISIBLE);
            } else {
                CustomLog.i("***2***", itemHolder.toString() + "," + position);
                // Cancelling first stops a pending load from an earlier bind of this recycled view
                // from later painting over the add icon.
                imageLoader.cancelDisplayTask(itemHolder.image);
                itemHolder.image.setImageResource(R.drawable.btn_add_image);
                itemHolder.image.setTag(null);
                itemHolder.deleteBtn.setVisibility(View.GONE);
                itemHolder.deleteBtn.setTag(null);
            }
        } else {
            // Same reset as the null-URI case: a recycled image row becomes a plain add cell with
            // no tags and no delete button.
            imageLoader.cancelDisplayTask(itemHolder.image);
            CustomLog.i("***3***", itemHolder.toString() + "," + position);
            itemHolder.image.setImageResource(R.drawable.btn_add_image);
            itemHolder.image.setTag(null);
            itemHolder.deleteBtn.setVisibility(View.GONE);
            itemHolder.deleteBtn.setTag(null);
        }
        // Saved on every bind so the next recycle finds the holder under tag_first.
        convertView.setTag(R.id.tag_first, itemHolder);
        return convertView;
    }

    class ItemHolder {
        private RelativeLayout layout;
        private ImageView image;
        private ImageView deleteBtn;

    }
}
