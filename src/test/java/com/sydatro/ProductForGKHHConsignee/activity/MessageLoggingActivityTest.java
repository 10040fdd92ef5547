/*
 * Checks pushed shipment notices end to end. The test logs in, has the server ship orders, then
 * waits on the local database for the stored notice rows. It checks the spoken text and the
 * vibration pattern. It then opens the message centre to check paging by 10, refresh, load-more
 * and clear-all. A repeated push for the same order replaces its stored row rather than adding
 * one.
 */
package com.sydatro.ProductForGKHHConsignee.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.iflytek.cloud.SpeechSynthesizer;
import com.sydatro.ProductForGKHHConsignee.AppTest;
import com.sydatro.ProductForGKHHConsignee.Host;
import com.sydatro.ProductForGKHHConsignee.R;
import com.sydatro.ProductForGKHHConsignee.Views;
import com.sydatro.ProductForGKHHConsignee.struct.receive.PushConsignee.PushConsigneeArray;
import com.sydatro.utils.ViewHelper;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.Callable;

public class MessageLoggingActivityTest extends AppTest {

	/** A pushed shipment vibrates, is spoken and stored; the message centre pages, refreshes and clears. */
	@Test
	public void pushesAreNotifiedStoredPagedAndCleared() throws Exception {
		// Reflection clears the synthesizer's recorded last text, so the check below sees text
		// spoken in this test only.
		Field said = SpeechSynthesizer.class.getDeclaredField("lastText");
		said.setAccessible(true);
		said.set(SpeechSynthesizer.getSynthesizer(), null);
		login(PHONE, PASSWORD);
		for (int i = 1; i <= 11; i++) {
			// Codes GK24050601 to GK24050611; %02d pads 1 to "01".
			assertTrue(server.ship(String.format("GK240506%02d", i)));
		}
		waitForMessages(11);
		assertEquals("您的订单已发货，请注意查收。", SpeechSynthesizer.getSynthesizer().getLastText());
		Vibrator vibrator = (Vibrator) Host.app().getSystemService(Context.VIBRATOR_SERVICE);
		assertArrayEquals(new long[] { 100, 400, 100, 400 }, shadowOf(vibrator).getPattern());

		MessageLoggingActivity centre = Host.launch(MessageLoggingActivity.class, null);
		ListView list = (ListView) Views.view(centre, R.id.lvw);
		// 11 notices stored, but the first page shows 10.
		assertEquals(10, rows(list));
		assertTrue(Host.texts(list).contains("GK24050601 | "));
		assertTrue(server.ship("GK24050612"));
		assertTrue(server.ship("GK24050601"));
		// Waits until the repeated order is the last stored row, showing the repeat was applied
		// before the count is checked.
		waitUntil("the repeated push", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				List<PushConsigneeArray> stored = ViewHelper.createDbUtils(Host.app()).findAll(PushConsigneeArray.class);
				return stored.get(stored.size() - 1).ordCode.equals("GK24050601");
			}
		});
		// one stored row per order: the repeated push replaces the first
		waitForMessages(12);
		long t = SystemClock.uptimeMillis();
		// A down, a move 2000 px lower and an up, all at one time, make a pull-down that refreshes
		// back to the first page of 10.
		list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 0, 0));
		list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, 2000, 0));
		list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 2000, 0));
		assertEquals(10, rows(list));
		// Load-more adds the 2 remaining notices, giving 12.
		list.findViewById(R.id.loadmore_layout).performClick();
		assertEquals(12, rows(list));

		Views.click(centre, R.id.btn_clearAll);
		// Clearing asks for confirmation; the dialog's positive button empties the list, shows the
		// empty placeholder and deletes every stored row.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
		assertEquals(0, rows(list));
		assertEquals(View.VISIBLE, Views.view(centre, R.id.lvw_default_layout).getVisibility());
		assertEquals(0, ViewHelper.createDbUtils(centre).findAll(PushConsigneeArray.class).size());
	}

	private static int rows(ListView list) {
		// Header and footer views are counted by getCount, so they are removed to leave the notice
		// rows.
		return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	/**
	 * Polls the database itself, not the list, since pushes are stored in the background.
	 */
	private static void waitForMessages(final int count) throws Exception {
		waitUntil(count + " stored messages", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return ViewHelper.createDbUtils(Host.app()).findAll(PushConsigneeArray.class).size() == count;
			}
		});
	}
}
