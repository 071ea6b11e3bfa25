/*
 * The two pull distances are the header content's height and the footer content's bottom margin;
 * onTouchEvent grows them by finger movement divided by OFFSET_RADIO. On release it may start a
 * refresh or a load, then slides both back with one shared Scroller that computeScroll applies
 * frame by frame. mScrollBack tells computeScroll which of the two distances the Scroller is
 * animating. A refresh or load stays in progress until the caller calls stopRefresh or
 * stopLoadMore. The view registers itself as the list's scroll listener and forwards those calls
 * to the caller's listener.
 */
package com.lorsavel.meizhuang.view.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Scroller;
import android.widget.TextView;

import com.lorsavel.meizhuang.R;

/**
 * ListView with a pull-down header that asks for a refresh and a footer that asks for the next
 * page, either by pulling the list up at its end or by tapping the footer. The header is list
 * position 0, so adapter rows start at position 1.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

	/**
	 * Shared by header and footer: NORMAL shows the pull hint, READY shows the release hint, and
	 * LOADING shows the progress bar.
	 */
	private static final int STATE_NORMAL = 0;
	private static final int STATE_READY = 1;
	private static final int STATE_LOADING = 2;

	/**
	 * Values of mScrollBack; there is one Scroller, so starting either slide-back replaces any
	 * slide still running.
	 */
	private static final int SCROLLBACK_HEADER = 0;
	private static final int SCROLLBACK_FOOTER = 1;
	private static final int SCROLL_DURATION = 400;
	// 上拉超过这个距离(px)松手即加载更多
	private static final int PULL_LOAD_MORE_DELTA = 50;
	// 拉动距离与内容移动距离之比
	private static final float OFFSET_RADIO = 1.8f;

	/**
	 * Raw Y of the last touch event; -1 means no gesture is being tracked, and release sets it
	 * back to -1.
	 */
	private float mLastY = -1;
	private Scroller mScroller;
	private int mScrollBack;
	private OnScrollListener mScrollListener;
	private IXListViewListener mListViewListener;

	// 头部: 外层固定, 内容的高度随下拉变化
	private View mHeaderContent;
	private ProgressBar mHeaderProgress;
	private TextView mHeaderHint;
	/**
	 * Pulling the header taller than this arms a refresh, and during a refresh the header rests at
	 * this height.
	 */
	private int mHeaderHeight;
	private boolean mEnablePullRefresh = true;
	private boolean mPullRefreshing = false;

	// 底部: 内容的下边距随上拉变化
	private LinearLayout mFooterView;
	private View mFooterContent;
	private ProgressBar mFooterProgress;
	private TextView mFooterHint;
	private boolean mEnablePullLoad;
	private boolean mPullLoading;
	private boolean mIsFooterReady = false;

	/**
	 * Row count including header and footer, as last reported by onScroll, so position
	 * mTotalItemCount - 1 is the footer.
	 */
	private int mTotalItemCount;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initWithContext(context);
	}

	private void initWithContext(Context context) {
		mScroller = new Scroller(context);
		// Called on super because the overridden setOnScrollListener only stores the caller's
		// listener; this line makes the list report to this view.
		super.setOnScrollListener(this);

		LayoutInflater inflater = LayoutInflater.from(context);
		LinearLayout headerView = new LinearLayout(context);
		headerView.setGravity(Gravity.BOTTOM);
		mHeaderContent = inflater.inflate(R.layout.xlistview_header, headerView, false);
		// Added with height 0, so the header starts hidden.
		headerView.addView(mHeaderContent, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0));
		mHeaderProgress = (ProgressBar) mHeaderContent.findViewById(R.id.xlistview_header_progress);
		mHeaderHint = (TextView) mHeaderContent.findViewById(R.id.xlistview_header_hint);
		mHeaderHeight = getResources().getDimensionPixelSize(R.dimen.xlistview_header_height);
		// Added in the constructor, before any adapter is set, so the header is always list
		// position 0.
		addHeaderView(headerView);

		mFooterView = new LinearLayout(context);
		// Attached below with LinearLayout params, which the casts in getFooterBottomMargin and
		// setFooterBottomMargin rely on.
		mFooterContent = inflater.inflate(R.layout.xlistview_footer, mFooterView, false);
		mFooterView.addView(mFooterContent, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		mFooterProgress = (ProgressBar) mFooterContent.findViewById(R.id.xlistview_footer_progress);
		mFooterHint = (TextView) mFooterContent.findViewById(R.id.xlistview_footer_hint);
		// Load-more starts off; setPullLoadEnable(true) shows the footer.
		mFooterContent.setVisibility(View.GONE);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// The footer is added once, before the first adapter, so it stays the last row.
		if (!mIsFooterReady) {
			mIsFooterReady = true;
			addFooterView(mFooterView);
		}
		super.setAdapter(adapter);
	}

	/**
	 * 设置是否可以下拉刷新
	 */
	public void setPullRefreshEnable(boolean enable) {
		mEnablePullRefresh = enable;
		// Disabling hides the header at once; a refresh already running stays flagged until
		// stopRefresh is called.
		if (!enable) {
			setHeaderVisibleHeight(0);
		}
	}

	/**
	 * 设置是否可以加载更多
	 *
	 * Passing false hides the footer.
	 */
	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		if (!enable) {
			mFooterContent.setVisibility(View.GONE);
			mFooterView.setOnClickListener(null);
		} else {
			// Clearing the flag here means a load that was never stopped cannot block the next one
			// after re-enabling.
			mPullLoading = false;
			mFooterContent.setVisibility(View.VISIBLE);
			setFooterState(STATE_NORMAL);
			mFooterView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					startLoadMore();
				}
			});
		}
	}

	/**
	 * 结束刷新
	 *
	 * The header slides back.
	 */
	public void stopRefresh() {
		// Does nothing when no refresh is running, so extra calls are harmless.
		if (mPullRefreshing) {
			mPullRefreshing = false;
			setHeaderState(STATE_NORMAL);
			resetHeaderHeight();
		}
	}

	/**
	 * 结束加载更多
	 */
	public void stopLoadMore() {
		// Only the hint changes here; the footer margin is slid back on release in onTouchEvent.
		if (mPullLoading) {
			mPullLoading = false;
			setFooterState(STATE_NORMAL);
		}
	}

	public void setXListViewListener(IXListViewListener l) {
		mListViewListener = l;
	}

	@Override
	public void setOnScrollListener(OnScrollListener l) {
		// XListView keeps the list's own scroll listener and passes the calls on.
		mScrollListener = l;
	}

	private int getHeaderVisibleHeight() {
		// The visible height is the content's layout height; the wrapper added as the header just
		// wraps it.
		return mHeaderContent.getLayoutParams().height;
	}

	private void setHeaderVisibleHeight(int height) {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mHeaderContent.getLayoutParams();
		// Clamped at 0, so pushing back up past the top hides the header instead of giving a
		// negative height.
		lp.height = Math.max(height, 0);
		mHeaderContent.setLayoutParams(lp);
	}

	private int getFooterBottomMargin() {
		return ((LinearLayout.LayoutParams) mFooterContent.getLayoutParams()).bottomMargin;
	}

	private void setFooterBottomMargin(int margin) {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mFooterContent.getLayoutParams();
		// Clamped at 0, like the header height.
		lp.bottomMargin = Math.max(margin, 0);
		mFooterContent.setLayoutParams(lp);
	}

	private void setHeaderState(int state) {
		mHeaderProgress.setVisibility(state == STATE_LOADING ? View.VISIBLE : View.GONE);
		mHeaderHint.setText(state == STATE_LOADING ? R.string.xlistview_loading
				: state == STATE_READY ? R.string.xlistview_header_hint_ready : R.string.xlistview_header_hint_normal);
	}

	private void setFooterState(int state) {
		mFooterProgress.setVisibility(state == STATE_LOADING ? View.VISIBLE : View.GONE);
		// INVISIBLE rather than GONE keeps the hint's space, so the footer does not change height
		// while loading.
		mFooterHint.setVisibility(state == STATE_LOADING ? View.INVISIBLE : View.VISIBLE);
		mFooterHint.setText(state == STATE_READY ? R.string.xlistview_footer_hint_ready
				: R.string.xlistview_footer_hint_normal);
	}

	private void invokeOnScrolling() {
		// Only listeners that also implement OnXScrollListener are told; plain listeners get only
		// the forwarded scroll calls.
		if (mScrollListener instanceof OnXScrollListener) {
			((OnXScrollListener) mScrollListener).onXScrolling(this);
		}
	}

	private void updateHeaderHeight(float delta) {
		// A positive delta grows the header; for example, a 90 px downward move arrives as 90 /
		// 1.8 = 50 px.
		setHeaderVisibleHeight((int) delta + getHeaderVisibleHeight());
		if (!mPullRefreshing) {
			// While a refresh runs, the LOADING text stays and the pull hints are not shown.
			setHeaderState(getHeaderVisibleHeight() > mHeaderHeight ? STATE_READY : STATE_NORMAL);
		}
		// Keeps the growing header in view.
		setSelection(0);
	}

	/**
	 * Slides the header back: to its full height while refreshing, otherwise to 0.
	 */
	private void resetHeaderHeight() {
		int height = getHeaderVisibleHeight();
		// Returns at once if the header is already hidden, or if a refresh is running and the
		// header is no taller than its resting height.
		if (height == 0 || (mPullRefreshing && height <= mHeaderHeight)) {
			return;
		}
		int finalHeight = mPullRefreshing ? mHeaderHeight : 0;
		mScrollBack = SCROLLBACK_HEADER;
		// Animates from the current height to the target; for example, height 180 during a refresh
		// with mHeaderHeight 120 gives startScroll(0, 180, 0, -60).
		mScroller.startScroll(0, height, 0, finalHeight - height, SCROLL_DURATION);
		invalidate();
	}

	private void updateFooterHeight(float delta) {
		// The delta arrives already negated, so an upward finger move of 90 px adds 50 px of
		// margin.
		int margin = getFooterBottomMargin() + (int) delta;
		if (!mPullLoading) {
			// The footer shows READY once the margin passes 50 px, the same threshold release uses
			// to start a load.
			setFooterState(margin > PULL_LOAD_MORE_DELTA ? STATE_READY : STATE_NORMAL);
		}
		setFooterBottomMargin(margin);
	}

	private void resetFooterHeight() {
		int bottomMargin = getFooterBottomMargin();
		if (bottomMargin > 0) {
			mScrollBack = SCROLLBACK_FOOTER;
			mScroller.startScroll(0, bottomMargin, 0, -bottomMargin, SCROLL_DURATION);
			invalidate();
		}
	}

	private void startLoadMore() {
		// Ignored while disabled or already loading, so a second tap or pull cannot call
		// onLoadMore again before stopLoadMore.
		if (!mEnablePullLoad || mPullLoading) {
			return;
		}
		mPullLoading = true;
		setFooterState(STATE_LOADING);
		if (mListViewListener != null) {
			mListViewListener.onLoadMore();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Sets a baseline when no start was recorded, so the first delta is 0 rather than measured
		// from -1.
		if (mLastY == -1) {
			mLastY = ev.getRawY();
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			final float deltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			// The header check comes first, so when the list is short enough to show both ends, a
			// move goes to the header.
			if (mEnablePullRefresh && getFirstVisiblePosition() == 0
					&& (getHeaderVisibleHeight() > 0 || deltaY > 0)) {
				// 第一项在显示且头部已露出或正在下拉
				updateHeaderHeight(deltaY / OFFSET_RADIO);
				// Header growth is reported so OnXScrollListener users can follow it; footer
				// growth is not.
				invokeOnScrolling();
			} else if (mEnablePullLoad && getLastVisiblePosition() == mTotalItemCount - 1
					&& (getFooterBottomMargin() > 0 || deltaY < 0)) {
				// 最后一项在显示且已上拉或正在上拉
				updateFooterHeight(-deltaY / OFFSET_RADIO);
			}
			break;
		default:
			// 松手
			mLastY = -1;
			// Release: a refresh starts only when the header was pulled past mHeaderHeight while
			// the top row is visible.
			if (getFirstVisiblePosition() == 0) {
				if (mEnablePullRefresh && !mPullRefreshing && getHeaderVisibleHeight() > mHeaderHeight) {
					mPullRefreshing = true;
					setHeaderState(STATE_LOADING);
					if (mListViewListener != null) {
						mListViewListener.onRefresh();
					}
				}
				// Called after mPullRefreshing is set, so a new refresh slides to full height
				// instead of back to 0.
				resetHeaderHeight();
			}
			// The footer is checked separately, so one release can start both a refresh and a load
			// when the whole list fits on screen.
			if (getLastVisiblePosition() == mTotalItemCount - 1) {
				if (getFooterBottomMargin() > PULL_LOAD_MORE_DELTA) {
					startLoadMore();
				}
				resetFooterHeight();
			}
			break;
		}
		// Every event still goes to ListView, so normal scrolling, flinging and item clicks keep
		// working during pulls.
		return super.onTouchEvent(ev);
	}

	@Override
	public void computeScroll() {
		// Each frame applies the Scroller's current value to the header or the footer, as
		// mScrollBack says, and postInvalidate asks for another frame until the slide ends.
		if (mScroller.computeScrollOffset()) {
			if (mScrollBack == SCROLLBACK_HEADER) {
				setHeaderVisibleHeight(mScroller.getCurrY());
			} else {
				setFooterBottomMargin(mScroller.getCurrY());
			}
			postInvalidate();
			invokeOnScrolling();
		}
		super.computeScroll();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (mScrollListener != null) {
			mScrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Kept to tell whether the footer (the last row) is in view.
		mTotalItemCount = totalItemCount;
		if (mScrollListener != null) {
			mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}

	/**
	 * Scroll listener that is also told while the header or footer slides back.
	 */
	public interface OnXScrollListener extends OnScrollListener {
		/**
		 * Called while the header grows under the finger and on each frame of a slide-back.
		 */
		void onXScrolling(View view);
	}

	/**
	 * 下拉刷新和加载更多的回调
	 */
	public interface IXListViewListener {
		/**
		 * Called once when a pull is released past the header height; the refresh lasts until
		 * stopRefresh.
		 */
		void onRefresh();

		/**
		 * Called from a pull or a footer tap; no second call comes until stopLoadMore or
		 * setPullLoadEnable(true).
		 */
		void onLoadMore();
	}
}
