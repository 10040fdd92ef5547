/*
 * Checks the contact screen's links: each clickable span in the three text views must show a
 * confirmation dialog naming it and, once confirmed, start a browser or dial intent.
 */
package com.sydatro.ProductForGKHHConsignee.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.sydatro.ProductForGKHHConsignee.AppTest;
import com.sydatro.ProductForGKHHConsignee.Host;
import com.sydatro.ProductForGKHHConsignee.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

public class ContactActivityTest extends AppTest {

	/** Each link in the three texts asks first, then opens the browser or the dialler with its value. */
	@Test
	public void linksOpenBrowserOrDiallerAfterConfirm() throws Exception {
		ContactActivity contact = Host.launch(ContactActivity.class, null);
		List<String> opened = new ArrayList<String>();
		for (int id : new int[] { R.id.mTextViewUtilsID1, R.id.mTextViewUtilsID2, R.id.mTextViewUtilsID3 }) {
			TextView text = (TextView) contact.findViewById(id);
			Spanned spanned = (Spanned) text.getText();
			for (ClickableSpan link : spanned.getSpans(0, spanned.length(), ClickableSpan.class)) {
				String shown = spanned.subSequence(spanned.getSpanStart(link), spanned.getSpanEnd(link)).toString();
				// onClick is called directly, which is enough to raise the dialog without a touch
				// event.
				link.onClick(text);
				Dialog ask = ShadowDialog.getLatestDialog();
				assertTrue(shown, ((TextView) ask.findViewById(R.id.txt_msg)).getText().toString().endsWith(shown));
				// Confirming starts the activity, and the next started one is read from the
				// application's shadow, so the spans are checked one at a time in order.
				ask.findViewById(R.id.btn_pos).performClick();
				Intent started = shadowOf(Host.app()).getNextStartedActivity();
				opened.add(started.getAction() + " " + started.getData());
			}
		}
		// The order follows the three views, then the span order within each: one view link
		// followed by three calls.
		assertEquals("[" + Intent.ACTION_VIEW + " http://www.logistics.example, " + Intent.ACTION_CALL + " tel:4005550100, "
				+ Intent.ACTION_CALL + " tel:01055500001, " + Intent.ACTION_CALL + " tel:01055500002]", opened.toString());
	}
}
