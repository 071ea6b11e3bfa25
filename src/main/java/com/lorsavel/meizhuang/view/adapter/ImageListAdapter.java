package com.lorsavel.meizhuang.view.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Base of the image picker adapters: gives them the app's image loader.
 */
public abstract class ImageListAdapter extends BaseAdapter {

	protected ImageLoader imageLoader = ImageLoader.getInstance();

	public ImageListAdapter() {
	}

	public ImageListAdapter(Context context) {
		// Nothing to keep: the loader is the app-wide one that MainApplication sets up.
	}
}
