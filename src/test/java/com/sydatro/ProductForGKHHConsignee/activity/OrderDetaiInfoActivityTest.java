/*
 * Checks the order detail screen against server data. The open helper builds the same extras an
 * order row passes, launches the screen and waits until the goods list has an adapter, which marks
 * the detail reply as handled. The tests then check the detail fields, the call-driver dialog, the
 * link to tracking and the sign-for button. The button's action depends on orderSendStatus: 1
 * refuses signing, 7 starts confirmation for a result, 9 shows the evaluation. Without a
 * connection the reply never arrives and neither button does anything.
 */
package com.sydatro.ProductForGKHHConsignee.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;

import com.sydatro.ProductForGKHHConsignee.AppTest;
import com.sydatro.ProductForGKHHConsignee.Host;
import com.sydatro.ProductForGKHHConsignee.R;
import com.sydatro.ProductForGKHHConsignee.Views;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

public class OrderDetaiInfoActivityTest extends AppTest {

	/** Opens the details as an order row does and waits for the server's detail and goods lines. */
	private static OrderDetaiInfoActivity open(long ordIdSeq, int orderSendStatus) throws Exception {
		Intent intent = new Intent(Host.app(), OrderDetaiInfoActivity.class);
		intent.putExtra("ordIdSeq", ordIdSeq);
		intent.putExtra("phoneNo", PHONE);
		// originalIdSeq is derived from the order id: 1001 gives 9001.
		intent.putExtra("originalIdSeq", ordIdSeq + 8000);
		intent.putExtra("orderSendStatus", orderSendStatus);
		final OrderDetaiInfoActivity screen = Host.launch(OrderDetaiInfoActivity.class, intent);
		waitUntil("details", new Callable<Boolean>() {
			public Boolean call() {
				return ((ListView) screen.findViewById(R.id.order_detail_listview)).getAdapter() != null;
			}
		});
		return screen;
	}

	@Test
	public void showsDetailsCallsDriverTracksAndSigns() throws Exception {
		login(PHONE, PASSWORD);
		OrderDetaiInfoActivity screen = open(1001, 7);
		// The regex cuts the text from the first goods name to the end, leaving the header fields
		// only.
		assertEquals("赵师傅 | 沪A12345 | 13600000001 | 拨打司机电话 | GK24050601 | ERP-8801 | 华东商贸有限公司 | 5件 | 120.50kg | 1.20m³ | 轻拿轻放 | "
				+ "华东商贸有限公司 | 上海市浦东新区张江路100号 | 陈经理 | 13500000001 | 021-55500001 | 2024-05-06 09:00～18:00 | "
				+ "杭州仓储中心 | 杭州市西湖区文三路200号 | 176.50km | 10.00元 | 85.00元 | 0.00元 | 0.00元 | ",
				Host.texts(Views.view(screen, R.id.order_detail_scrv)).replaceAll("液晶电视.*", ""));
		ListView goods = (ListView) Views.view(screen, R.id.order_detail_listview);
		// Two goods lines; position 1 is the second one.
		assertEquals(2, goods.getAdapter().getCount());
		assertEquals("空调外机 | G-AC-02 | 2件 | ", Host.texts(goods.getAdapter().getView(1, null, goods)));

		Views.click(screen, R.id.order_detail_call_img);
		// The call icon opens a dialog whose message text, when clicked, places a call to the
		// driver's number.
		ShadowDialog.getLatestDialog().findViewById(R.id.txt_msg).performClick();
		Intent call = shadowOf(Host.app()).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:13600000001", call.getDataString());

		Views.click(screen, R.id.order_detail_nodeinfo);
		Intent track = shadowOf(Host.app()).getNextStartedActivity();
		assertEquals(OrderTrackQueryActivity.class.getName(), track.getComponent().getClassName());
		assertEquals("GK24050601", track.getStringExtra("ordCode"));

		Views.click(screen, R.id.order_detail_sign_for);
		// Signing is started for a result, so it is read from the activity's shadow, with request
		// code 16.
		ShadowActivity.IntentForResult sign = shadowOf(screen).getNextStartedActivityForResult();
		assertEquals(ConfirmationGoodsActivity.class.getName(), sign.intent.getComponent().getClassName());
		assertEquals(16, sign.requestCode);
	}

	@Test
	public void trackAndSignWaitForTheDetails() throws Exception {
		// no connection: the detail reply does not come
		Intent intent = new Intent(Host.app(), OrderDetaiInfoActivity.class);
		intent.putExtra("ordIdSeq", 1005L);
		intent.putExtra("phoneNo", PHONE);
		intent.putExtra("orderSendStatus", 1);
		OrderDetaiInfoActivity screen = Host.launch(OrderDetaiInfoActivity.class, intent);
		Views.click(screen, R.id.order_detail_nodeinfo);
		Views.click(screen, R.id.order_detail_sign_for);
		// Neither click starts an activity, because both need details that never arrived.
		assertNull(shadowOf(Host.app()).getNextStartedActivity());
	}

	@Test
	public void signForFollowsOrderStatus() throws Exception {
		login(PHONE, PASSWORD);
		// not yet dispatched, no driver: signing refused, nothing to call
		OrderDetaiInfoActivity screen = open(1005, 1);
		Views.click(screen, R.id.order_detail_sign_for);
		assertEquals("订单未调度，不能进行签收", toast());
		Dialog before = ShadowDialog.getLatestDialog();
		Views.click(screen, R.id.order_detail_call_img);
		// The latest dialog is unchanged, so the call icon opens nothing for an order without a
		// driver.
		assertEquals(before, ShadowDialog.getLatestDialog());

		// signed (9): the button shows the evaluation
		screen = open(1003, 9);
		assertEquals("查看评价", Views.text(screen, R.id.order_detail_sign_for));
		// Clears intents left by earlier screens so the next one read comes from this click.
		shadowOf(Host.app()).clearNextStartedActivities();
		Views.click(screen, R.id.order_detail_sign_for);
		assertEquals(EvaluateDetailsActivity.class.getName(), shadowOf(Host.app()).getNextStartedActivity().getComponent().getClassName());
	}
}
