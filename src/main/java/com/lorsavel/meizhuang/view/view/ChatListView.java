/*
 * Pull-down-to-load for a chat ListView. onTouchEvent tracks the finger's raw Y position. While
 * the first item is visible, each move grows or shrinks the header by half the finger distance,
 * and the header's state switches between normal and ready at the refresh height. On release, the
 * header either stays open at the refresh height and triggers onLoadMore, or it closes.
 * stopRefresh closes it again.
 */
package com.lorsavel.meizhuang.view.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

import com.lorsavel.meizhuang.R;

/**
 * Chat message list. Pulling it down at the top shows ChatListViewHeader; letting go past the
 * refresh height asks for earlier messages until stopRefresh. Any touch on the list is reported
 * through onClickListView.
 */
public class ChatListView extends ListView {

	// 下拉时头部高度与手指移动距离之比
	private static final float OFFSET_RADIO = 2.0f;

	private ChatListViewHeader mHeaderView;
	private ChatListViewListener mListener;
	/**
	 * A value of -1 means no gesture is in progress.
	 */
	private float mLastY = -1;
	// The header's visible height as last set; ChatListViewHeader reports it only after layout.
	private int mHeaderHeight = 0;
	private int mRefreshHeight;
	private boolean mRefreshing = false;

	public ChatListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void initView(Context context) {
		mHeaderView = new ChatListViewHeader(context);
		addHeaderView(mHeaderView);
		mRefreshHeight = getResources().getDimensionPixelSize(R.dimen.chat_list_view_refresh_height);
	}

	public void setChatListViewListener(ChatListViewListener listener) {
		mListener = listener;
	}

	/**
	 * 加载结束
	 *
	 * The header closes.
	 */
	public void stopRefresh() {
		if (mRefreshing) {
			mRefreshing = false;
			mHeaderView.setState(ChatListViewHeader.STATE_NORMAL);
			setHeaderHeight(0);
		}
	}

	private void setHeaderHeight(int height) {
		// Clamped at 0, so pushing up past the top closes the header instead of giving it a
		// negative height.
		mHeaderHeight = Math.max(height, 0);
		mHeaderView.setVisiableHeight(mHeaderHeight);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Reported on every touch down before the list handles it, whether or not the touch turns
		// into a scroll.
		if (ev.getAction() == MotionEvent.ACTION_DOWN && mListener != null) {
			mListener.onClickListView();
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// A move with no recorded start uses its own Y position, so its first delta is 0.
		if (mLastY == -1) {
			mLastY = ev.getRawY();
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			float deltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			// While a load is running, drags leave the header alone. Dragging up with the header
			// closed falls through to normal scrolling.
			if (!mRefreshing && getFirstVisiblePosition() == 0 && (mHeaderHeight > 0 || deltaY > 0)) {
				// For example, a 60 px finger move down adds 30 px to the header, and a move up
				// shrinks it by half the distance.
				setHeaderHeight(mHeaderHeight + (int) (deltaY / OFFSET_RADIO));
				mHeaderView.setState(mHeaderHeight > mRefreshHeight ? ChatListViewHeader.STATE_READY
						: ChatListViewHeader.STATE_NORMAL);
				// Keeps the list pinned to its top while the header changes height.
				setSelection(0);
			}
			break;
		default:
			// Any action other than down or move ends the gesture, including up and cancel.
			mLastY = -1;
			if (!mRefreshing) {
				if (mHeaderHeight > mRefreshHeight) {
					// 松手加载更早的消息
					mRefreshing = true;
					mHeaderView.setState(ChatListViewHeader.STATE_REFRESHING);
					// The header stays open at exactly the refresh height until stopRefresh.
					setHeaderHeight(mRefreshHeight);
					if (mListener != null) {
						mListener.onLoadMore();
					}
				} else {
					setHeaderHeight(0);
				}
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	public interface ChatListViewListener {
		/** 加载更早的聊天记录 */
		void onLoadMore();

		/** 点击了列表 */
		void onClickListView();
	}
}
