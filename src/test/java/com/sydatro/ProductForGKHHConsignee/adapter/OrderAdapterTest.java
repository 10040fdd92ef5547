/*
 * Checks the order list adapter in two ways. The first goes through the home screen's all-orders
 * list: clicking a row, or its code, track, sign-for or status view, must start the expected
 * screen with the expected extras. The second feeds built order records to the adapter directly
 * and reads each row's status text, its colour and its sign-for label. Orders are built from a
 * little-endian byte record with a few fields set at fixed offsets, and the helpers click and
 * started read a row's view and assert on the next started activity.
 */
package com.sydatro.ProductForGKHHConsignee.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sydatro.ProductForGKHHConsignee.AppTest;
import com.sydatro.ProductForGKHHConsignee.Host;
import com.sydatro.ProductForGKHHConsignee.R;
import com.sydatro.ProductForGKHHConsignee.Views;
import com.sydatro.ProductForGKHHConsignee.activity.AnomalyInfoActivity;
import com.sydatro.ProductForGKHHConsignee.activity.ConfirmationGoodsActivity;
import com.sydatro.ProductForGKHHConsignee.activity.EvaluateDetailsActivity;
import com.sydatro.ProductForGKHHConsignee.activity.HomeActivity;
import com.sydatro.ProductForGKHHConsignee.activity.HomeActivityTest;
import com.sydatro.ProductForGKHHConsignee.activity.OrderDetaiInfoActivity;
import com.sydatro.ProductForGKHHConsignee.activity.OrderTrackQueryActivity;
import com.sydatro.ProductForGKHHConsignee.struct.receive.OrderListQueryBak;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

/** The four actions of an order row, and the adapter's status and sign-for rules. */
public class OrderAdapterTest extends AppTest {

	@Test
	public void rowActionsOpenTheRightScreensWithTheirExtras() throws Exception {
		HomeActivity home = login(PHONE, PASSWORD);
		Views.click(home, R.id.rdoAllOrder);
		ListView all = HomeActivityTest.showRows(home, R.id.all_rder_listview, 10);

		// List position 1 is the first order, one place ahead of the order index, as the helper
		// click also assumes; that is why it gives the same ordIdSeq 1001 as row 0.
		all.performItemClick(null, 1, 1);
		Intent details = started(OrderDetaiInfoActivity.class);
		assertEquals(1001L, details.getLongExtra("ordIdSeq", 0));
		click(all, 0, R.id.order_list_two_dimension_code);
		details = started(OrderDetaiInfoActivity.class);
		assertEquals(PHONE, details.getStringExtra("phoneNo"));
		assertEquals(1001L, details.getLongExtra("ordIdSeq", 0));
		assertEquals(9001L, details.getLongExtra("originalIdSeq", 0));
		assertEquals(7, details.getIntExtra("orderSendStatus", 0));

		click(all, 0, R.id.order_list_nodeinfo);
		Intent track = started(OrderTrackQueryActivity.class);
		assertEquals("GK24050601", track.getStringExtra("ordCode"));
		assertEquals(1001L, track.getLongExtra("ordIdSeq", 0));
		assertEquals("华东商贸有限公司", track.getStringExtra("sendCompany"));

		click(all, 0, R.id.order_list_sign_for);
		Intent sign = started(ConfirmationGoodsActivity.class);
		assertEquals(PHONE, sign.getStringExtra("phoneNo"));
		assertEquals(9001L, sign.getLongExtra("originalIdSeq", 0));

		assertEquals("查看评价", click(all, 2, R.id.order_list_sign_for));
		Intent evaluation = started(EvaluateDetailsActivity.class);
		assertEquals("GK24050603", ((OrderListQueryBak) evaluation.getSerializableExtra("OrderListQueryBak")).getOrdCode());

		// Row 0 has a normal status, so clicking it starts nothing. Row 1 is abnormal, reads "异常"
		// and opens the anomaly screen with its id 1002.
		click(all, 0, R.id.order_list_ordstatus);
		assertNull(shadowOf(Host.app()).getNextStartedActivity());
		assertEquals("异常", click(all, 1, R.id.order_list_ordstatus));
		assertEquals(1002L, started(AnomalyInfoActivity.class).getLongExtra("ordIdSeq", 0));

		click(all, 4, R.id.order_list_sign_for);
		assertEquals("订单未调度，不能进行签收", toast());
		assertNull(shadowOf(Host.app()).getNextStartedActivity());
	}

	@Test
	public void statusTextsAndTheSignForRule() throws Exception {
		Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
		OrderAdapter adapter = new OrderAdapter(screen, PHONE);
		List<OrderListQueryBak> orders = new ArrayList<OrderListQueryBak>();
		// Each case is {orderSendStatus, ordStatus, isAbnormal}, and the expected texts sit at the
		// same index in status and sign. For example, {6, 2, 1} is abnormal, so it reads "异常" in
		// white; {7, 99, 0} reads "作废" in 0xff4973C4; and {11, 3, 0} is the only case whose
		// sign-for label is "查看评价".
		int[][] cases = { { 7, 1, 0 }, { 7, 2, 0 }, { 8, 3, 0 }, { 8, 4, 0 }, { 7, 99, 0 }, { 11, 3, 0 }, { 6, 2, 1 }, { 6, 1, 0 } };
		for (int[] c : cases) {
			orders.add(order(c[0], c[1], c[2]));
		}
		adapter.notifyItemChanged(orders);
		String[] status = { "未提货", "已提货", "已送到", "回单", "作废", "已送到", "异常", "未提货" };
		String[] sign = { "确认收货", "确认收货", "确认收货", "确认收货", "确认收货", "查看评价", "确认收货", "确认收货" };
		for (int i = 0; i < cases.length; i++) {
			View row = adapter.getView(i, null, null);
			TextView text = (TextView) row.findViewById(R.id.order_list_ordstatus);
			assertEquals(status[i], text.getText().toString());
			assertEquals(cases[i][2] == 0 ? 0xff4973C4 : 0xFFFFFFFF, text.getCurrentTextColor());
			assertEquals(sign[i], ((TextView) row.findViewById(R.id.order_list_sign_for)).getText().toString());
		}
		// Unscheduled (send status 1, 2, 4, 5, 6) is refused only while the goods are not picked up.
		adapter.getView(0, null, null).findViewById(R.id.order_list_sign_for).performClick();
		started(ConfirmationGoodsActivity.class);
		// Row 6 has send status 6 but order status 2, so sign-for still opens. Row 7, with send
		// status 6 and order status 1, is the refused case.
		adapter.getView(6, null, null).findViewById(R.id.order_list_sign_for).performClick();
		started(ConfirmationGoodsActivity.class);
		adapter.getView(7, null, null).findViewById(R.id.order_list_sign_for).performClick();
		assertNull(shadowOf(Host.app()).getNextStartedActivity());
		assertEquals("订单未调度，不能进行签收", toast());
	}

	/** An order record as the server sends it. */
	private static OrderListQueryBak order(int orderSendStatus, int ordStatus, int isAbnormal) {
		// The record is zero-filled apart from its two leading bytes and four fields: send status
		// at 264, order status at 268, the abnormal flag at 276 and a long of 1 at 320, all
		// little-endian.
		ByteBuffer b = ByteBuffer.allocate(OrderListQueryBak.STRUCT_SIZE).order(ByteOrder.LITTLE_ENDIAN);
		b.put(0, (byte) 0xE7).put(1, (byte) 'G');
		b.putInt(264, orderSendStatus).putInt(268, ordStatus).putInt(276, isAbnormal).putLong(320, 1);
		return new OrderListQueryBak(b.array());
	}

	/** Clicks a view of row i and returns its text. */
	private static String click(ListView list, int i, int id) {
		// Uses i + 1 to skip the list's first position, so i is the order index. The adapter is
		// asked for a view with no convertView, so the clicked view is not necessarily the one on
		// screen.
		TextView view = (TextView) list.getAdapter().getView(i + 1, null, list).findViewById(id);
		view.performClick();
		return view.getText().toString();
	}

	private static Intent started(Class<?> screen) {
		// getNextStartedActivity removes the intent it returns, so successive calls check launches
		// in the order they happened; when nothing was started, the null intent fails here with a
		// NullPointerException.
		Intent intent = shadowOf(Host.app()).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return intent;
	}
}
