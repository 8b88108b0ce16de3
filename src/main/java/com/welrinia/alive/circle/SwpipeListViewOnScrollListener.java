/*
 * Keeps a SwipeRefreshLayout's pull-to-refresh gesture enabled only while a list is scrolled to
 * its very top, and passes each scroll callback on to an optional wrapped listener. The list calls
 * onScroll repeatedly as it moves, and each call works out the enabled state again from the first
 * visible position and the top edge of the first child.
 */
package com.welrinia.alive.circle;

import android.annotation.SuppressLint;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;

public class SwpipeListViewOnScrollListener implements AbsListView.OnScrollListener {

  private SwipeRefreshLayout mSwipeView;
  /**
   * Optional. The one-argument constructor leaves it null, and then both callbacks only do this
   * class's own work.
   */
  private AbsListView.OnScrollListener mOnScrollListener;

  public SwpipeListViewOnScrollListener(SwipeRefreshLayout swipeRefreshLayout) {
    this.mSwipeView = swipeRefreshLayout;
  }

  public SwpipeListViewOnScrollListener(SwipeRefreshLayout swipeRefreshLayout,
                                        AbsListView.OnScrollListener onScrollListener) {
    this.mSwipeView = swipeRefreshLayout;
    this.mOnScrollListener = onScrollListener;
  }

  @Override
  public void onScrollStateChanged(AbsListView view, int scrollState) {
    System.out.println("onScrollStateChanged: " + scrollState);
    if (null != mOnScrollListener) {
      mOnScrollListener.onScrollStateChanged(view, scrollState);
    }
  }

  @SuppressLint("NewApi")
  @Override
  public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                       int totalItemCount) {

    // getChildAt(0) returns null while the list has no child views, for example with an empty
    // adapter. That case counts as being at the top, so a refresh can still be pulled on an empty
    // list.
    View firstChild = view.getChildAt(0);
    // Pull-to-refresh is only allowed when the list is scrolled to the very top
    boolean enable =
      (firstVisibleItem == 0) && (null == firstChild || firstChild.getTop() == 0);
    // This is set on every scroll callback, so the layout's state follows the list. For example,
    // firstVisibleItem 0 with a first child top of -12 disables the gesture, because the row is
    // partly scrolled off.
    if (enable) {
      mSwipeView.setEnabled(true);
    } else {
      mSwipeView.setEnabled(false);
    }

    // The wrapped listener receives onScroll as well as onScrollStateChanged.
    if (null != mOnScrollListener) {
      mOnScrollListener.onScroll(view, firstVisibleItem, visibleItemCount,
        totalItemCount);
    }
  }
}
