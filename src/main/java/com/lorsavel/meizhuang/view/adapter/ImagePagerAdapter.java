/*
 * Pages through images, one zoomable PhotoView per page, taken from either a list of ImageBean or
 * an array of URI strings. Each page first shows its own URI. Once that load completes, a second
 * URI is derived from it, URL-decoded and loaded into the same view, with the first bitmap as
 * placeholder. Taps on any page go to one shared listener.
 */
package com.lorsavel.meizhuang.view.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.lorsavel.meizhuang.entity.ImageBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.net.URLDecoder;
import java.util.List;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class ImagePagerAdapter extends PagerAdapter {

	/**
	 * Only one of photos and photosArr is set, by whichever constructor ran. getCount prefers
	 * photos, while instantiateItem prefers photosArr.
	 */
	List<ImageBean> photos;
	String [] photosArr;
	/**
	 * Overwritten on each instantiateItem call, so it refers only to the page created last.
	 */
	private PhotoView photoView;
	private PhotoViewAttacher.OnViewTapListener listener;
	private String uri = "";
	ImageLoader imageLoader = ImageLoader.getInstance();
	private Context context;
	
	public ImagePagerAdapter(Context context, List<ImageBean> photos, PhotoViewAttacher.OnViewTapListener listener) {
		this.photos = photos;
		this.listener = listener;
		this.context = context;
	}
	
	public ImagePagerAdapter(Context context, String [] photos, PhotoViewAttacher.OnViewTapListener listener) {
		this.photosArr = photos;
		this.listener = listener;
		this.context = context;
	}

	@Override
	public int getCount() {
		return photos == null ? photosArr.length : photos.size();
	}

	@SuppressLint("NewApi")
	@Override
	public View instantiateItem(ViewGroup container, final int position) {
		photoView = new PhotoView(container.getContext());
		// The PagerAdapter contract requires adding the view to the container and returning it as
		// the page key, and isViewFromObject and destroyItem below rely on that.
		container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		photoView.setOnViewTapListener(listener);
		if (photosArr == null) {
			uri = photos.get(position).getImageUri().toString();
		} else {
			uri = photosArr[position];
		}
		// neighbouring pages are created before this load finishes, so keep this page's view and uri
		final PhotoView pageView = photoView;
		final String pageUri = uri;
		imageLoader.displayImage(uri, photoView, new ImageLoadingListener() {
			
			@Override
			public void onLoadingStarted(String imageUri, View view) {
			}
			
			@Override
			public void onLoadingFailed(String imageUri, View view,
					FailReason failReason) {
			}
			
			@Override
			public void onLoadingComplete(String imageUri, View view,
					Bitmap loadedImage) {
				String fullUri = pageUri;
				// strip the size suffix ("_...") before the extension to load the full image
				if (fullUri.contains("_") && !fullUri.startsWith("file:")){
					try {
						fullUri = fullUri.replace(fullUri.substring(fullUri.lastIndexOf("_"), fullUri.lastIndexOf(".")), "");
					} catch (Exception e) {
						e.printStackTrace();
					}
				} 
				try {
					// Turns escapes such as %20 into characters. If decoding fails, the URI stays
					// as it was.
					fullUri = URLDecoder.decode(fullUri, "UTF-8");
				} catch (Exception e) {
					e.printStackTrace();
				} 
				uri = fullUri;
				// The first bitmap stands in while loading, on failure and for an empty URI, so
				// the page keeps showing it until the second load is done.
				Drawable defaultDrawable = new BitmapDrawable(context.getResources(), loadedImage);
				imageLoader.displayImage(
						fullUri == null ? "" : fullUri,
						pageView, new DisplayImageOptions.Builder()
										.showImageForEmptyUri(defaultDrawable)
										.showImageOnFail(defaultDrawable)
										.showImageOnLoading(defaultDrawable)
										.bitmapConfig(Bitmap.Config.RGB_565)
										.cacheInMemory(true)
										.cacheOnDisk(true)
										.considerExifParams(true)
										.build());
			}
			
			@Override
			public void onLoadingCancelled(String imageUri, View view) {
			}
		});
		return photoView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Pages are keyed by their own view, so an identity check is enough.
		return view == object;
	}
}
