/*
 * Logs in, taps the status of an order row on the home list, and checks that the screen it opens
 * lists two incidents, each as one sentence, plus two header fields.
 */
package com.sydatro.ProductForGKHHConsignee.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.ListView;

import com.sydatro.ProductForGKHHConsignee.AppTest;
import com.sydatro.ProductForGKHHConsignee.Host;
import com.sydatro.ProductForGKHHConsignee.R;
import com.sydatro.ProductForGKHHConsignee.Views;

import org.junit.Test;

import java.util.concurrent.Callable;

/** The anomaly report of an abnormal order, opened from its status in the order list. */
public class AnomalyInfoActivityTest extends AppTest {

	@Test
	public void listsEachIncidentAsItsSentence() throws Exception {
		// The row and click helpers come from ConfirmationGoodsActivityTest; row waits until the
		// order shows in the list.
		ConfirmationGoodsActivityTest.click(ConfirmationGoodsActivityTest.row(login(PHONE, PASSWORD),
				R.id.being_rder_listview, "GK24050602"), R.id.order_list_ordstatus);
		final Activity report = Host.next();
		final ListView incidents = (ListView) report.findViewById(R.id.lvw);
		// The incidents arrive from the server after the screen opens, so the test waits for both
		// rows.
		waitUntil("incidents", new Callable<Boolean>() {
			public Boolean call() {
				return incidents.getCount() == 2;
			}
		});
		assertEquals("赵师傅 于 2024-05-06 13:30:00 在 浙江省嘉兴市嘉善县提交异常  异常类型：堵车\r\n备注：G60高速拥堵，预计延误2小时 | "
				+ "赵师傅 于 2024-05-06 15:10:00 在 浙江省嘉兴市桐乡市提交异常  异常类型：车辆故障\r\n备注：车辆爆胎，正在更换 | ",
				Host.texts(incidents.getAdapter().getView(0, null, incidents)) + Host.texts(incidents.getAdapter().getView(1, null, incidents)));
		assertEquals("GK24050602", Views.text(report, R.id.txt_ordCode));
		assertEquals("赵师傅", Views.text(report, R.id.txt_arriverName));
	}
}
