/*
 * A ListView with a pull-down header that starts a refresh and a pull-up footer that starts
 * loading more, plus optional loading when scrolling stops at the end. Finger moves grow the
 * header's visible height or the footer's bottom margin. On release it decides whether to refresh
 * or load, and one shared Scroller animates the header or footer back, applied by computeScroll
 * frame by frame. It keeps the list's own scroll listener slot and forwards events to the listener
 * given through setOnScrollListener.
 */
package com.solnovel.live.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.solnovel.live.R;

public class XListView extends ListView implements AbsListView.OnScrollListener {

	/*--------------------------------------------Fields-----------------------------------------------*/
	/** The header and footer view for distinguishing the operation. */
	private XListViewHeader header;
	private XListViewFooter footer;
	private LinearLayout footerContainer;

	/** The callback interface when header/footer is ready to refresh. */
	private XListViewListener listener;

	/** For the scroll bounce effect. */
	private Scroller scroller;
	private OnScrollListener scrollListener;

	/**
	 * For listening to touch event, to generate the delta value between touched.
	 */
	private float lastY = -1;

	/** A view used for displaying the refresh time. */
	private TextView refreshTimeView;

	/** The content of the header view. */
	RelativeLayout headerContent;

	/** Whether or not the footer has already been added. */
	private boolean footerAdded = false;
	/* The total item count reported by the last scroll callback. */
	private int lastItemCount;
	/* The height that decides the state of refresh. */
	int refreshHeight;

	/** If a refresh method is needed to enable. */
	private boolean pullRefreshEnabled = true;
	private boolean pullLoadEnabled = true;
	private boolean autoLoadEnabled = false;
	private boolean refreshing = false;
	private boolean loading = false;

	/** Which view the scroller is animating: the header or the footer. */
	private final static int REFRESHING = 0;
	private final static int LOADING = 1;

	/**
	 * This is set just before each Scroller animation starts. The header and footer share the
	 * scroller, so the most recent reset decides which one computeScroll moves.
	 */
	private int scrollMode;

	/*--------------------------------------------Methods-----------------------------------------------*/
	public XListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public XListView(Context context) {
		super(context);
		init(context);
	}

	private void updateHeaderHeight(float delta) {
		header.setVisibleHeight((int) delta + header.getVisibleHeight());

		if (pullRefreshEnabled && !refreshing) { // update only when pull
			// refresh is enabled and
			// not refreshing.
			if (header.getVisibleHeight() > refreshHeight) {
				// Example: with refreshHeight 120, a header at 100 that grows by 30 reaches 130
				// and takes state 1. Falling back to 120 or less returns it to state 0.
				header.setState(1);
			} else {
				header.setState(0);
			}
		}

		// This keeps the list pinned to its first row while the header is being pulled.
		setSelection(0); // scroll to top each time
	}

	private void init(Context context) {
		// XListView need the scroll event, and it will dispatch the event to
		// user's listener (as a proxy).
		scroller = new Scroller(context, new DecelerateInterpolator());

		// The listener is registered on the superclass because this class's setOnScrollListener
		// only stores the caller's listener. The list itself therefore always receives scroll
		// events and passes them on.
		super.setOnScrollListener(this);

		// init header view
		header = new XListViewHeader(context);
		headerContent = header
				.findViewById(R.id.xlistview_header_content);
		refreshTimeView = header
				.findViewById(R.id.xlistview_header_time);

		addHeaderView(header);

		// init footer view
		footer = new XListViewFooter(context);
		// The footer sits in a container, which setAdapter adds as the list footer the first time
		// it runs.
		footerContainer = new LinearLayout(context);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		params.gravity = Gravity.CENTER;
		footerContainer.addView(footer, params);

		// init header height
		ViewTreeObserver observer = header.getViewTreeObserver();
		if (observer != null) {
			observer.addOnGlobalLayoutListener(new HeaderLayoutListener(this));
		}
	}

	private void updateFooterMargin(float delta) {
		int height = footer.getBottomMargin() + (int) delta;
		if (pullLoadEnabled && !loading) {
			// The state flips once the bottom margin is above 50. The margin itself is applied
			// even while loading or with pull load disabled.
			if (height > 50) { // update only when
				// refresh is enable and
				// not loading.
				footer.setState(1);
			} else {
				footer.setState(0);
			}
		}
		footer.setBottomMargin(height);
	}

	/** 如果观察者模式中的观察者确实为一个“回调者”，我们可以把对象自身回调给观察者 */
	private void notifyScroll() {
		// Only a scroll listener that also implements ScrollCallback hears about header and footer
		// movement.
		if (scrollListener instanceof ScrollCallback) {
			((ScrollCallback) scrollListener).onScrollUpdated(this);
		}
	}

	private void resetHeader() {
		int height = header.getVisibleHeight();
		if (height == 0) { // not visible.
			return;
		}
		// refreshing and header isn't shown fully. do nothing.
		if (refreshing && height <= refreshHeight) {
			return;
		}
		int finalHeight = 0; // default: scroll back to dismiss header.
		// is refreshing, just scroll back to show all the header.
		if (refreshing && height > refreshHeight) {
			finalHeight = refreshHeight;
		}
		scrollMode = REFRESHING;
		// Example: a 180 pixel header with refreshHeight 120 animates by -60 to 120 over 400 ms
		// while refreshing. Once refreshing is false, the same call animates it by -180 to hide
		// it.
		scroller.startScroll(0, height, 0, finalHeight - height, 400);
		// trigger computeScroll
		invalidate();
	}

	/**
	 * 底部Footer
	 */
	private void resetFooter() {
		int bottomMargin = footer.getBottomMargin();
		if (bottomMargin > 0) {
			scrollMode = LOADING;
			// The margin animates from its current value down to 0 over 400 ms; a margin of 0 or
			// less starts nothing.
			scroller.startScroll(0, bottomMargin, 0, -bottomMargin, 400);
			invalidate();
		}
	}

	private void triggerRefresh() {
		if (pullRefreshEnabled && listener != null) {
			listener.onRefresh();
		}
	}

	private void triggerLoadMore() {
		if (pullLoadEnabled && listener != null) {
			listener.onLoadMore();
		}
	}

	public void stopRefresh() {
		if (refreshing) {
			// The flag is cleared first so that resetHeader scrolls the header fully away instead
			// of holding it at refreshHeight.
			refreshing = false;
			resetHeader();
		}
	}

	public void stopLoadMore() {
		if (loading) {
			loading = false;
			// This leaves the footer in state 4, the same state showNoData uses; stopLoading below
			// uses state 5, like showLoadError.
			footer.setState(4);
		}
	}

	public void stopLoading() {
		if (loading) {
			loading = false;
			footer.setState(5);
		}
	}

	@Override
	public void computeScroll() {
		// While the animation runs, each frame writes the current value into the header or footer
		// and posts another invalidate. This method is therefore called again until the Scroller
		// finishes.
		if (scroller.computeScrollOffset()) {
			if (scrollMode == REFRESHING) {
				header.setVisibleHeight(scroller.getCurrY());
			} else {
				footer.setBottomMargin(scroller.getCurrY());
			}
			postInvalidate();
			notifyScroll();
		}
		super.computeScroll();
	}

	/**
	 * Starts loading more items.
	 */
	public void startLoadMore() {
		// The flag and the footer state change even when pull load is disabled or no listener is
		// set; only the onLoadMore callback is skipped then.
		loading = true;
		footer.setState(2);
		triggerLoadMore();
	}

	/*-----------------------------------------Override Methods----------------------------------------*/
	/**
	 * Remembers the total item count and forwards the event.
	 * 
	 * @see android.widget.AbsListView.OnScrollListener#onScroll(android.widget.AbsListView
	 *      , int, int, int)
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// adjust the last count value.
		lastItemCount = totalItemCount;
		if (scrollListener != null) {
			scrollListener.onScroll(view, firstVisibleItem, visibleItemCount,
					totalItemCount);
		}
	}

	/**
	 * Forwards the scroll state and loads more when the list stops at its
	 * last item.
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollListener != null) {
			scrollListener.onScrollStateChanged(view, scrollState);
		}
		// performing auto loading.
		if (scrollState == OnScrollListener.SCROLL_STATE_IDLE
				&& autoLoadEnabled && (getLastVisiblePosition() == (getCount() - 1))) {
			// getCount includes the header and footer rows, so the final position is the footer
			// container once it has been added.
			startLoadMore();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (lastY == -1) {
			// A lastY of -1 means no earlier point is known, for example when the down event never
			// reached this method; the current point then starts the measurement.
			lastY = ev.getRawY();
		}

		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			final float deltaY = ev.getRawY() - lastY;
			lastY = ev.getRawY();
			// The first condition is scrolling down, and the second is scrolling
			// up.
			if (getFirstVisiblePosition() == 0
					&& (header.getVisibleHeight() > 0 || deltaY > 0)) {
				// Movement is damped by 1.8: a 90 pixel drag changes the header by 50, and an
				// upward drag shrinks a visible header. At the last row, an upward drag grows the
				// footer margin the same way.
				updateHeaderHeight(deltaY / 1.8F);
				notifyScroll(); // attempt to scroll new header if there is one
			} else if (getLastVisiblePosition() == lastItemCount - 1
					&& (footer.getBottomMargin() > 0 || deltaY < 0)) {
				// negative value.
				updateFooterMargin(-deltaY / 1.8F);
			}
			break;
		default:
			lastY = -1; // reset
			if (getFirstVisiblePosition() == 0) {
				if (pullRefreshEnabled && (header.getVisibleHeight() > refreshHeight)) {
					// A release at the top with the header past refreshHeight starts a refresh;
					// resetHeader then holds the header at refreshHeight instead of hiding it.
					refreshing = true;
					header.setState(2);
					triggerRefresh();
				}
				resetHeader();
			} else if (getLastVisiblePosition() == lastItemCount - 1) {
				if (pullLoadEnabled
						&& footer.getBottomMargin() > 50) {
					// A release with the footer margin above 50 starts loading, and the margin
					// animates back to 0 in either case.
					startLoadMore();
				}
				resetFooter();
			}
			break;
		}
		// The event always reaches ListView too, so normal scrolling and clicks keep working while
		// pulling.
		return super.onTouchEvent(ev);
	}

	/**
	 * @see android.widget.ListView#setAdapter(android.widget.ListAdapter)
	 */
	@Override
	public void setAdapter(ListAdapter adapter) {
		// add the footer once, before the first adapter is set.
		if (!footerAdded) {
			footerAdded = true;
			// The footer is added once, before the first adapter, so later adapter changes keep
			// the same single footer.
			addFooterView(footerContainer);
		}
		super.setAdapter(adapter);
	}

	public void setAutoLoadEnable(boolean enable) {
		autoLoadEnabled = enable;
	}

	@Override
	public void setOnScrollListener(OnScrollListener listener) {
		this.scrollListener = listener;
	}

	public void setPullLoadEnable(boolean enable) {
		pullLoadEnabled = enable;
		// Disabling collapses and hides the footer and removes its click action. Enabling clears
		// loading, shows the footer in state 0 and makes a tap start loading.
		if (!pullLoadEnabled) {
			footer.setBottomMargin(0);
			footer.hide();
			footer.setPadding(0, 0, 0, 0);
			footer.setOnClickListener(null);
		} else {
			loading = false;
			footer.setPadding(0, 0, 0, 0);
			footer.show();
			footer.setState(0);
			footer.setOnClickListener(new LoadMoreClickListener(this));
		}
	}

	public void setPullRefreshEnable(boolean enable) {
		pullRefreshEnabled = enable;
		// INVISIBLE keeps the header content's space, and pulling still resizes the header; only
		// the state changes and the onRefresh call check the flag.
		headerContent.setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
	}

	public void setRefreshTime(String time) {
		refreshTimeView.setText(time);
	}

	public void setXListViewListener(XListViewListener l) {
		listener = l;
	}

	/** A page has arrived: the footer offers the next one. */
	public void enableLoadMore() {
		// Each footer state method below clears loading, which lets updateFooterMargin switch
		// footer states again during a pull.
		loading = false;
		footer.setState(0);
	}

	/** Every page has been loaded. */
	public void setNoMoreData() {
		loading = false;
		footer.setState(3);
	}

	/** Nothing to show. */
	public void showNoData() {
		loading = false;
		footer.setState(4);
	}

	public void showEmptyView() {
		showNoData();
	}

	public void showLoadError() {
		loading = false;
		footer.setState(5);
	}

	/** Starts over from the top; the pages load through load-more. */
	public void startRefresh() {
		// This does not use the header: it jumps to the first row and goes through startLoadMore.
		// The listener therefore receives onLoadMore, not onRefresh, and refreshing stays
		// unchanged.
		setSelection(0);
		startLoadMore();
	}
}
