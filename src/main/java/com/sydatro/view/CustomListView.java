/*
 * ListView with a pull-down header and a load-more footer. Touch events move the header through
 * DONE, PULL_TO_REFRESH, RELEASE_TO_REFRESH and REFRESHING. A click on the footer, or the list
 * stopping with its last row visible, calls onLoadMore once. The owner must end each cycle with
 * onRefreshComplete or onLoadMoreComplete, or no further request is made.
 */
package com.sydatro.view;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sydatro.ProductForGKHHConsignee.R;

/**
 * 下拉刷新、点击或滑到底部加载更多的列表。
 * 列表只有一行头部(lv_header)，所以条目点击中的 position - 1 就是适配器的下标。
 */
public class CustomListView extends ListView implements AbsListView.OnScrollListener {

	private static final int DONE = 0; // 未下拉
	private static final int PULL_TO_REFRESH = 1; // 下拉中，未到松开刷新的距离
	private static final int RELEASE_TO_REFRESH = 2; // 已到松开刷新的距离
	private static final int REFRESHING = 3; // 刷新中
	/**
	 * A 200 px finger drag pulls the header down by 100 px.
	 */
	private static final int RATIO = 2; // 手指移动距离与头部下拉距离之比

	private View headView;
	private ImageView arrowIv;
	private ProgressBar headProgress;
	private TextView tipsTv;
	private TextView lastUpdatedTv;
	/**
	 * Measured once in the constructor and used both to hide the header (top padding -headHeight)
	 * and as the release threshold.
	 */
	private int headHeight;

	private ProgressBar footProgress;
	private TextView footText;

	private OnRefreshListener refreshListener;
	private int state = DONE;
	/**
	 * Guards against asking for more data again while a load is still running.
	 */
	private boolean loadingMore;
	private float startY = -1; // 下拉起点，-1 表示不在列表顶部按下

	public CustomListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = LayoutInflater.from(context);

		headView = inflater.inflate(R.layout.lv_header, this, false);
		arrowIv = (ImageView) headView.findViewById(R.id.lvHeaderArrowIv);
		headProgress = (ProgressBar) headView.findViewById(R.id.lvHeaderProgressBar);
		tipsTv = (TextView) headView.findViewById(R.id.lvHeaderTipsTv);
		lastUpdatedTv = (TextView) headView.findViewById(R.id.lvHeaderLastUpdatedTv);
		// Measured before layout so that its height is known while the header is still hidden.
		headView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		headHeight = headView.getMeasuredHeight();
		// Neither the header nor the footer is selectable, so they are not offered as clickable
		// items.
		addHeaderView(headView, null, false);

		View footView = inflater.inflate(R.layout.loadmore_footer, this, false);
		footProgress = (ProgressBar) footView.findViewById(R.id.loadmore_progress);
		footText = (TextView) footView.findViewById(R.id.loadmore_text);
		footView.findViewById(R.id.loadmore_layout).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				loadMore();
			}
		});
		addFooterView(footView, null, false);

		setOnScrollListener(this);
		setState(DONE);
	}

	public void setOnRefreshListener(OnRefreshListener refreshListener) {
		this.refreshListener = refreshListener;
	}

	/**
	 * 刷新结束：收起头部并记下更新时间
	 */
	public void onRefreshComplete() {
		// Ignored unless a refresh is in progress, so a stray call leaves the header as it is.
		if (state == REFRESHING) {
			lastUpdatedTv.setText("最近更新："
					+ new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date()));
			lastUpdatedTv.setVisibility(View.VISIBLE);
			setState(DONE);
		}
	}

	/**
	 * 加载结束：底部恢复为“加载更多”
	 */
	public void onLoadMoreComplete() {
		// Re-enables loadMore; if this is never called, loading stays blocked.
		loadingMore = false;
		footProgress.setVisibility(View.GONE);
		footText.setText(R.string.loadmore_label);
	}

	private void loadMore() {
		// No load is started while one is running, during a refresh, or without a listener.
		if (loadingMore || state == REFRESHING || refreshListener == null) {
			return;
		}
		loadingMore = true;
		footProgress.setVisibility(View.VISIBLE);
		footText.setText(R.string.loading_label);
		refreshListener.onLoadMore();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// 滑到最后一行(底部)停下时加载更多
		if (scrollState == SCROLL_STATE_IDLE && getCount() > getHeaderViewsCount() + getFooterViewsCount()
				&& getLastVisiblePosition() == getCount() - 1) {
			loadMore();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// The gesture is tracked only when it starts with the top row visible; -1 marks that
			// it is not tracked.
			startY = getFirstVisiblePosition() == 0 ? ev.getY() : -1;
			break;
		case MotionEvent.ACTION_MOVE:
			// A drag that started lower can still begin pulling once the list reaches its top.
			if (startY < 0 && getFirstVisiblePosition() == 0) {
				startY = ev.getY();
			}
			if (startY >= 0 && state != REFRESHING) {
				// The cast applies before the integer division. With headHeight 80, a 200 px drag
				// gives pull 100: the state becomes RELEASE_TO_REFRESH and the top padding 20
				// shows the whole header.
				int pull = (int) (ev.getY() - startY) / RATIO;
				if (pull > 0) {
					setState(pull >= headHeight ? RELEASE_TO_REFRESH : PULL_TO_REFRESH);
					headView.setPadding(0, pull - headHeight, 0, 0);
					// Keeps the list pinned to the header, and returning true consumes the move so
					// the list itself does not scroll.
					setSelection(0);
					return true;
				} else if (state != DONE) {
					setState(DONE);
				}
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			startY = -1;
			if (state == PULL_TO_REFRESH || state == RELEASE_TO_REFRESH) {
				// 下拉手势不算条目点击
				ev.setAction(MotionEvent.ACTION_CANCEL);
			}
			// Refreshes only when released past the threshold with a listener set; a shorter pull,
			// or no listener, falls back to DONE.
			if (state == RELEASE_TO_REFRESH && refreshListener != null) {
				setState(REFRESHING);
				refreshListener.onRefresh();
			} else if (state != REFRESHING) {
				setState(DONE);
			}
			break;
		}
		// Passed on after the state change so that the list's own scrolling and click handling
		// still see every event.
		return super.onTouchEvent(ev);
	}

	private void setState(int state) {
		this.state = state;
		// The arrow shows in every state except REFRESHING, when the progress bar replaces it, and
		// it is turned 180° once a release would refresh.
		arrowIv.setVisibility(state == REFRESHING ? View.GONE : View.VISIBLE);
		arrowIv.setRotation(state == RELEASE_TO_REFRESH ? 180 : 0);
		headProgress.setVisibility(state == REFRESHING ? View.VISIBLE : View.GONE);
		switch (state) {
		case DONE:
			// Only DONE and REFRESHING set the padding; in the pulling states onTouchEvent sets it
			// from the drag distance.
			headView.setPadding(0, -headHeight, 0, 0);
			tipsTv.setText("下拉刷新");
			break;
		case PULL_TO_REFRESH:
			tipsTv.setText("下拉刷新");
			break;
		case RELEASE_TO_REFRESH:
			tipsTv.setText("松开刷新");
			break;
		case REFRESHING:
			headView.setPadding(0, 0, 0, 0);
			tipsTv.setText("正在刷新...");
			break;
		}
	}

	/**
	 * 刷新与加载更多的回调
	 */
	public interface OnRefreshListener {
		void onRefresh();

		void onLoadMore();
	}
}
