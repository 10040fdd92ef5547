/*
 * After login, opens MainActivity and picks the anomaly radio button, expecting 2 rows that
 * include "GK24050602 | 异常". It then picks the on-going button and expects 10 rows, and checks
 * that the settings image starts UserCentreActivity.
 */
package com.sydatro.ProductForGKHHConsignee.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import com.sydatro.ProductForGKHHConsignee.AppTest;
import com.sydatro.ProductForGKHHConsignee.Host;
import com.sydatro.ProductForGKHHConsignee.R;
import com.sydatro.ProductForGKHHConsignee.Views;
import com.sydatro.ProductForGKHHConsignee.activity.HomeActivityTest;
import com.sydatro.ProductForGKHHConsignee.activity.UserCentreActivity;

import org.junit.Test;

/** The older order list lists the orders of the radio button chosen. */
public class MainActivityTest extends AppTest {

	@Test
	public void listsTheOrdersOfTheChosenRadioButton() throws Exception {
		login(PHONE, PASSWORD);
		MainActivity main = Host.launch(MainActivity.class, null);
		Views.click(main, R.id.rdo_orderAnomaly);
		ListView list = HomeActivityTest.showRows(main, R.id.lvw, 2);
		assertTrue(Host.texts(list).contains("GK24050602 | 异常"));
		// Switching the radio button refills the same list view, which must then show the 10 rows
		// of that choice.
		Views.click(main, R.id.rdo_orderOn);
		HomeActivityTest.showRows(main, R.id.lvw, 10);
		Views.click(main, R.id.img_setting);
		assertEquals(UserCentreActivity.class.getName(), shadowOf(Host.app()).getNextStartedActivity().getComponent().getClassName());
	}
}
