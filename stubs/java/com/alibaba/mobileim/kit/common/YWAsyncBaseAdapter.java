// Stand-in for the Alibaba IM SDK's com.alibaba.mobileim.kit.common.YWAsyncBaseAdapter:
// a BaseAdapter whose notifyDataSetChangedWithAsyncLoad runs loadAsyncTask, then refreshes.
package com.alibaba.mobileim.kit.common;

import android.widget.BaseAdapter;

public abstract class YWAsyncBaseAdapter extends BaseAdapter {

    public abstract void loadAsyncTask();

    public void notifyDataSetChangedWithAsyncLoad() {
        loadAsyncTask();
        notifyDataSetChanged();
    }
}
