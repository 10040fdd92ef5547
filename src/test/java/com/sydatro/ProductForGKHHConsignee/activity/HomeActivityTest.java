/*
 * Drives HomeActivity after a real login against the test server, reading each list through its
 * adapter rather than what is on screen. Every list's adapter holds a header at position 0 and a
 * load-more footer at the end, so the helpers offset by one or two to count and read data rows.
 * showRows and waitForRows poll until the list exists and holds the expected rows; loadMore clicks
 * the footer and pull fakes a drag-down refresh. loseServerDuringLoadMore stops the server and
 * waits until the app's TCPMessagingTask flags the loss before a load-more is sent. The reconnect
 * tests then start a new server on the same port.
 */
package com.sydatro.ProductForGKHHConsignee.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sydatro.ProductForGKHHConsignee.AppTest;
import com.sydatro.ProductForGKHHConsignee.Host;
import com.sydatro.ProductForGKHHConsignee.R;
import com.sydatro.ProductForGKHHConsignee.Views;
import com.sydatro.ProductForGKHHConsignee.config.ServerConfig;
import com.sydatro.ProductForGKHHConsignee.service.TCPMessagingTask;


import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.concurrent.Callable;

import server.ConsigneeServer;

/** The home tabs, paging, search, work orders, buttons, back twice, reconnect. */
public class HomeActivityTest extends AppTest {

	@Test
	public void tabsListTheirOrdersTenAPageLoadMoreAndRefresh() throws Exception {
		HomeActivity home = login(PHONE, PASSWORD);
		// The transit tab's first page holds 10 rows, the page size.
		ListView transit = showRows(home, R.id.being_rder_listview, 10);
		assertTrue(row(transit, 0).startsWith("GK24050601 | 已提货"));
		Views.click(home, R.id.rdoAbnormalOrder);
		ListView abnormal = showRows(home, R.id.abnormal_rder_listview, 2);
		assertTrue(row(abnormal, 0).startsWith("GK24050602 | 异常"));
		assertTrue(row(abnormal, 1).startsWith("GK24050610 | 异常"));
		Views.click(home, R.id.rdoAllOrder);
		ListView all = showRows(home, R.id.all_rder_listview, 10);
		// Load-more appends the next page, here the 2 remaining orders, so 10 becomes 12 and the
		// footer returns to its idle text.
		loadMore(all);
		waitForRows(all, 12);
		assertTrue(row(all, 11).startsWith("GK24050612"));
		assertEquals("加载更多", footer(all));
		// A pull-to-refresh drops the loaded pages and shows only the first 10 rows again.
		pull(all);
		waitForRows(all, 10);
		assertTrue(row(all, 0).startsWith("GK24050601"));
	}

	@Test
	public void searchListsTheOrdersWhoseCodeMatches() throws Exception {
		HomeActivity home = login(PHONE, PASSWORD);
		ListView transit = showRows(home, R.id.being_rder_listview, 10);
		Views.click(home, R.id.chk_PopWindow);
		assertEquals(View.VISIBLE, Views.view(home, R.id.rl_popwindow).getVisibility());
		Views.type(home, R.id.popw_edittext, "0605");
		Views.click(home, R.id.popw_search);
		assertEquals(View.GONE, Views.view(home, R.id.rl_popwindow).getVisibility());
		// Searching "0605" narrows the list to the single order whose code contains it.
		waitForRows(transit, 1);
		assertTrue(row(transit, 0).startsWith("GK24050605 | 未提货"));
	}

	@Test
	public void workOrderTabListsWorkOrdersWithCountsWeightsAndVolumes() throws Exception {
		HomeActivity home = login(PHONE, PASSWORD);
		Views.click(home, R.id.rdoWorkOrder);
		ListView work = showRows(home, R.id.work_order_listview, 3);
		// The whole row is compared, so the formatting of piece count, weight (two decimals, kg)
		// and volume (two decimals, m³) is checked too.
		assertEquals("WS24050601 | 3 | 赵师傅 | 13600000001 | 3件 | 353.00kg | 4.00m³ | 签收 | ", row(work, 0));
		assertTrue(row(work, 1).startsWith("WS24050602 | 2 | 钱师傅"));
	}

	@Test
	public void buttonsOpenTheCentresAndBackTwiceLeaves() throws Exception {
		HomeActivity home = login(PHONE, PASSWORD);
		Views.click(home, R.id.img_user_centre);
		assertEquals(UserCentreActivity.class.getName(), started().getComponent().getClassName());
		Views.click(home, R.id.btn_mesCentre);
		assertEquals(MessageLoggingActivity.class.getName(), started().getComponent().getClassName());
		// The first back press is consumed (true), only toasts, and starts nothing.
		assertTrue(home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertEquals("再按一次退出程序", toast());
		assertEquals(null, shadowOf(Host.app()).peekNextStartedActivity());
		// The second press sends the user to the launcher with a home-category intent instead of
		// finishing HomeActivity.
		home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(started().hasCategory(Intent.CATEGORY_HOME));
		assertTrue(!home.isFinishing());
	}

	@Test
	public void lostServerToastsAndEndsTheSpinnerThenReconnects() throws Exception {
		HomeActivity home = login(PHONE, PASSWORD);
		final ListView transit = showRows(home, R.id.being_rder_listview, 10);
		TCPMessagingTask task = TCPMessagingTask.getInstance();
		// The port is kept so the replacement server can listen where the app reconnects.
		int port = loseServerDuringLoadMore(transit);
		assertEquals("网络异常，请检查网络", toast());
		// back to the transit tab: its loading dialog closes with the toast
		Views.click(home, R.id.rdoAbnormalOrder);
		waitForClose(ShadowDialog.getLatestDialog());
		Views.click(home, R.id.rdoTransitOrder);
		waitForClose(ShadowDialog.getLatestDialog());
		assertEquals("网络异常，请检查网络", toast());

		server = new ConsigneeServer(port, 0, new File("stubs/server/data.json"), new File(ServerConfig.OSS_DIR));
		server.start();
		// Waits until the transit list shows no data rows after the failed reloads, then a pull
		// brings back the first page.
		ListView again = showRows(home, R.id.being_rder_listview, 0);
		pull(again);
		waitForRows(again, 10);
		// Reconnecting creates a new TCPMessagingTask instance rather than reusing the stopped
		// one.
		assertTrue(TCPMessagingTask.getInstance() != task);
	}

	@Test
	public void loadMoreThatFailedLoadsTheSamePageOnceTheServerIsBack() throws Exception {
		HomeActivity home = login(PHONE, PASSWORD);
		Views.click(home, R.id.rdoAllOrder);
		ListView all = showRows(home, R.id.all_rder_listview, 10);
		int port = loseServerDuringLoadMore(all);
		server = new ConsigneeServer(port, 0, new File("stubs/server/data.json"), new File(ServerConfig.OSS_DIR));
		server.start();
		loadMore(all);
		waitForRows(all, 12);
	}

	/** Stops the server, waits for the app to see the connection end, then lets a load-more of the list fail; returns the server's port. */
	private int loseServerDuringLoadMore(final ListView list) throws Exception {
		// Read the port before stopping, since the caller restarts a server on it.
		int port = server.getTcpPort();
		server.stop();
		final TCPMessagingTask task = TCPMessagingTask.getInstance();
		// Waiting for the task's stop flag makes the load-more below fail on a known-dead
		// connection instead of racing the disconnect.
		waitUntil("the app to see the connection end", new Callable<Boolean>() {
			public Boolean call() {
				return task.stop;
			}
		});
		loadMore(list);
		// The footer switches to the loading text right away on click, before any reply.
		assertEquals("正在加载…", footer(list));
		waitUntil("the load-more spinner to end", new Callable<Boolean>() {
			public Boolean call() {
				return footer(list).equals("加载更多");
			}
		});
		return port;
	}

	/**
	 * The dialog is captured when the call is made, so a later dialog cannot satisfy the wait.
	 */
	private static void waitForClose(final Dialog loading) throws Exception {
		waitUntil("the loading dialog to close", new Callable<Boolean>() {
			public Boolean call() {
				return !loading.isShowing();
			}
		});
	}

	/**
	 * The list of a newly selected tab may not be inflated yet, so the view lookup is polled
	 * first; count is data rows, excluding header and footer.
	 */
	public static ListView showRows(final Activity screen, final int id, int count) throws Exception {
		waitUntil("the list", new Callable<Boolean>() {
			public Boolean call() {
				return screen.findViewById(id) != null;
			}
		});
		ListView list = (ListView) screen.findViewById(id);
		waitForRows(list, count);
		return list;
	}

	static void waitForRows(final ListView list, final int count) throws Exception {
		waitUntil(count + " rows", new Callable<Boolean>() {
			public Boolean call() {
				// Adapter count includes the header and footer: 12 items means 10 data rows.
				return list.getAdapter().getCount() - 2 == count;
			}
		});
	}

	/** The texts of row i (the list's header comes first). */
	static String row(ListView list, int i) {
		// Position i + 1 skips the header, so row 0 is the first order.
		return Host.texts(list.getAdapter().getView(i + 1, null, list));
	}

	static View footerView(ListView list) {
		// The last adapter position is the load-more footer.
		return list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
	}

	static String footer(ListView list) {
		return ((TextView) footerView(list).findViewById(R.id.loadmore_text)).getText().toString();
	}

	static void loadMore(ListView list) {
		footerView(list).findViewById(R.id.loadmore_layout).performClick();
	}

	/** Drags the list down (to its top, then further) and lets go. */
	static void pull(ListView list) {
		// One down at y 10, then 25 moves from y 40 to 1000 in steps of 40, then up at 1000; event
		// times grow with y so the drag reads as a steady pull.
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		for (int y = 40; y <= 1000; y += 40) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 10, y, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, 10, 1000, 0));
	}

	static Intent started() {
		// getNextStartedActivity removes the intent it returns, so successive calls yield
		// successive starts.
		return shadowOf(Host.app()).getNextStartedActivity();
	}
}
