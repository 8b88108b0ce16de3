/*
 * ListView with a hidden text header and footer for pull-to-refresh and load-more. onTouchEvent
 * compares the y of the finger's press and release. Pulling down over 150 px at the top starts a
 * refresh; pulling up over 150 px at the bottom, or tapping the footer, starts a load. Each start
 * shows its text and calls the listener once until the caller ends it with stopRefresh or
 * stopLoadMore; meanwhile mPullRefreshing and mPullLoading block repeat calls.
 */
package com.welrinia.alive.view.xlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 下拉刷新、上拉（或点击底部）加载更多的 ListView。列表头占第 0 行，数据从第 1 行开始
 */
public class XListView extends ListView {

	private IXListViewListener mListViewListener;
	private final TextView mHeaderView;
	private final TextView mFooterView;
	/**
	 * Refresh is on by default, while loading more stays off until setPullLoadEnable(true).
	 */
	private boolean mEnablePullRefresh = true;
	private boolean mEnablePullLoad;
	private boolean mPullRefreshing;
	private boolean mPullLoading;
	private String mRefreshTime = "";
	private float mDownY;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The header is added first, so it takes adapter position 0 and data starts at 1 in item
		// callbacks.
		mHeaderView = addRow(true);
		mFooterView = addRow(false);
		mFooterView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
	}

	/**
	 * The TextView sits inside a LinearLayout row; hiding the text collapses the row while the row
	 * stays in the list.
	 */
	private TextView addRow(boolean header) {
		LinearLayout row = new LinearLayout(getContext());
		TextView text = new TextView(getContext());
		text.setGravity(Gravity.CENTER);
		text.setPadding(0, 24, 0, 24);
		text.setVisibility(GONE);
		row.addView(text, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		if (header) {
			// Added as not selectable, so taps on these rows give no item clicks; the footer text
			// still has its own click listener.
			addHeaderView(row, null, false);
		} else {
			addFooterView(row, null, false);
		}
		return text;
	}

	public void setPullRefreshEnable(boolean enable) {
		mEnablePullRefresh = enable;
	}

	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		// Also resets the label, so re-enabling during a load shows the idle text.
		mFooterView.setText("点击加载更多");
		mFooterView.setVisibility(enable ? VISIBLE : GONE);
	}

	public void stopRefresh() {
		mPullRefreshing = false;
		// The header stays hidden until the next refresh starts.
		mHeaderView.setVisibility(GONE);
	}

	public void stopLoadMore() {
		mPullLoading = false;
		// The footer stays visible; only its label goes back to idle.
		mFooterView.setText("点击加载更多");
	}

	public void setRefreshTime(String time) {
		mRefreshTime = time;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			mDownY = ev.getY();
		} else if (ev.getAction() == MotionEvent.ACTION_UP) {
			float pulled = ev.getY() - mDownY;
			// A positive value is a downward pull: press at y 100 and release at y 300 give 200 >
			// 150, which refreshes if the first row is visible.
			if (pulled > 150 && getFirstVisiblePosition() == 0) {
				startRefresh();
			} else if (pulled < -150 && getLastVisiblePosition() == getCount() - 1) {
				startLoadMore();
			}
		}
		// Always passed on to ListView, so normal scrolling still works.
		return super.onTouchEvent(ev);
	}

	private void startRefresh() {
		// With no listener set, the gesture does nothing.
		if (mEnablePullRefresh && !mPullRefreshing && mListViewListener != null) {
			mPullRefreshing = true;
			mHeaderView.setText("正在刷新... 上次更新：" + mRefreshTime);
			mHeaderView.setVisibility(VISIBLE);
			mListViewListener.onRefresh();
		}
	}

	private void startLoadMore() {
		if (mEnablePullLoad && !mPullLoading && mListViewListener != null) {
			mPullLoading = true;
			mFooterView.setText("正在加载...");
			mListViewListener.onLoadMore();
		}
	}

	public void setXListViewListener(IXListViewListener l) {
		mListViewListener = l;
	}

	/**
	 * 刷新和加载更多的回调
	 */
	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}
}
