/*
 * Checks the order tracking screen against server data. The open helper launches it with the
 * extras an order row passes. waitForNodes waits until the fifth node layout shows; track switches
 * to the GPS tab and waits for a given number of map overlays. The node tests check the shown
 * nodes, the arrival photos in a grid and a full-size viewer. The GPS tests read marker positions,
 * marker icons and polyline points from the overlays. An order with no GPS data shows a dialog and
 * returns to the nodes tab.
 */
package com.sydatro.ProductForGKHHConsignee.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.sydatro.ProductForGKHHConsignee.AppTest;
import com.sydatro.ProductForGKHHConsignee.Host;
import com.sydatro.ProductForGKHHConsignee.R;
import com.sydatro.ProductForGKHHConsignee.Views;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.concurrent.Callable;

public class OrderTrackQueryActivityTest extends AppTest {

	/** Opens the tracking screen as an order row does. */
	private static OrderTrackQueryActivity open(long ordIdSeq, String ordCode) {
		Intent intent = new Intent(Host.app(), OrderTrackQueryActivity.class);
		intent.putExtra("phoneNo", PHONE);
		intent.putExtra("ordCode", ordCode);
		intent.putExtra("ordIdSeq", ordIdSeq);
		intent.putExtra("sendCompany", "华东商贸有限公司");
		// Returns at once; callers wait for the content they need.
		return Host.launch(OrderTrackQueryActivity.class, intent);
	}

	private static void waitForNodes(final OrderTrackQueryActivity screen) throws Exception {
		// The fifth node layout becomes visible only once the reply has been shown, so it marks
		// that nodes are ready.
		waitUntil("nodes", new Callable<Boolean>() {
			public Boolean call() {
				return Views.view(screen, R.id.orderNodeLayout5).getVisibility() == View.VISIBLE;
			}
		});
	}

	/** The GPS tab's map overlays, once the track of that many overlays is drawn. */
	private static List<OverlayOptions> track(final OrderTrackQueryActivity screen, final int overlays) throws Exception {
		Views.click(screen, R.id.activity_node_radiobutton_two);
		waitUntil("track", new Callable<Boolean>() {
			public Boolean call() {
				// The map view exists only after the GPS tab is shown, and the overlay count must
				// equal the expected number exactly: 3 is start marker, end or waypoint marker and
				// line, 1 is a lone start marker.
				return screen.findViewById(R.id.map) != null && map(screen).getOverlays().size() == overlays;
			}
		});
		return map(screen).getOverlays();
	}

	private static com.baidu.mapapi.map.BaiduMap map(OrderTrackQueryActivity screen) {
		return ((MapView) screen.findViewById(R.id.map)).getMap();
	}

	private static int icon(OverlayOptions marker) {
		// The marker's icon is identified by the drawable resource its bitmap was created from.
		return shadowOf(((MarkerOptions) marker).getIcon().getBitmap()).getCreatedFromResId();
	}

	@Test
	public void showsNodesWithPhotos() throws Exception {
		login(PHONE, PASSWORD);
		OrderTrackQueryActivity screen = open(1003, "GK24050603");
		waitForNodes(screen);
		// Nodes read newest first, with the sign-off remark under the signed node and a photo link
		// on the handover node.
		assertEquals("GK24050603 | 华东商贸有限公司 | 2024-05-05 12:30 订单被签收\n备注:一把椅子扶手破损 | 2024-05-05 12:20 交接完成 | 查看照片 | "
				+ "2024-05-05 12:00 到达目的地 | 2024-05-05 08:30 完成提货 | 2024-05-05 08:00 到达提货点 | ",
				Host.texts(Views.view(screen, R.id.node_frameLayout)));

		Views.click(screen, R.id.arrivePicLayout);
		// Clicking the arrival layout fills the grid; it waits for 2 cells whose photos have been
		// loaded.
		final GridView grid = (GridView) Views.view(screen, R.id.gvwArrivePic);
		waitUntil("photos from the server", new Callable<Boolean>() {
			public Boolean call() {
				return grid.getChildCount() == 2 && photo(grid, 0).getDrawable() != null && photo(grid, 1).getDrawable() != null;
			}
		});
		// goods photos first with the goods tag, then the documents with the credential tag
		assertEquals(R.drawable.icon_tag_goods, shadowOf(grid.getChildAt(0).findViewById(R.id.imgFlag).getBackground()).getCreatedFromResId());
		assertEquals(R.drawable.icon_tag_credential, shadowOf(grid.getChildAt(1).findViewById(R.id.imgFlag).getBackground()).getCreatedFromResId());
		// one photo and its tag a cell, however often the grid binds it again
		assertEquals(2, ((ViewGroup) grid.getChildAt(0)).getChildCount());

		photo(grid, 1).performClick();
		final SpaceImageDetailActivity viewer = Host.next();
		// The viewer is passed the tapped photo's server path.
		assertEquals("node/GK24050603_doc_1.jpg", viewer.getIntent().getStringExtra("images"));
		waitUntil("big photo", new Callable<Boolean>() {
			public Boolean call() {
				// The viewer's first content child is the big image, whose drawable arrives after
				// loading.
				return ((ImageView) ((ViewGroup) viewer.findViewById(android.R.id.content)).getChildAt(0)).getDrawable() != null;
			}
		});
	}

	private static ImageView photo(GridView grid, int index) {
		// Each grid cell holds the photo as child 0 and its tag after it.
		return (ImageView) ((ViewGroup) grid.getChildAt(index)).getChildAt(0);
	}

	@Test
	public void drawsGpsTrack() throws Exception {
		login(PHONE, PASSWORD);
		OrderTrackQueryActivity screen = open(1001, "GK24050601");
		// an order part-way: only the nodes that happened, the newest marked
		waitForNodes(screen);
		// Nodes 1 and 3 are hidden and node 4 carries the marked end flag.
		assertEquals(View.GONE, Views.view(screen, R.id.orderNodeLayout1).getVisibility());
		assertEquals(View.GONE, Views.view(screen, R.id.orderNodeLayout3).getVisibility());
		assertEquals(R.drawable.icon_marka, shadowOf(((ImageView) Views.view(screen, R.id.imgEndFlag4)).getDrawable()).getCreatedFromResId());

		List<OverlayOptions> overlays = track(screen, 3);
		// Overlay 0 is the start marker at the first point.
		assertEquals(31.2035, ((MarkerOptions) overlays.get(0)).getPosition().latitude, 1e-4);
		assertEquals(R.drawable.icon_nav_start, icon(overlays.get(0)));
		// the last point of an order not yet arrived (ordStatus 2) is a waypoint
		assertEquals(120.42, ((MarkerOptions) overlays.get(1)).getPosition().longitude, 1e-4);
		assertEquals(R.drawable.icon_nav_waypoint, icon(overlays.get(1)));
		// The line runs through all 4 track points.
		assertEquals(4, ((PolylineOptions) overlays.get(2)).getPoints().size());
		// The map is centred on the start point.
		assertEquals(31.2035, map(screen).getMapStatus().target.latitude, 1e-4);
		// asked again after the nodes: the same 4 points, not those of both requests
		Views.click(screen, R.id.activity_node_radiobutton_one);
		// Returning to nodes and reopening GPS asks again; the line must still hold 4 points.
		assertEquals(4, ((PolylineOptions) track(screen, 3).get(2)).getPoints().size());
	}

	@Test
	public void gpsMarkersFollowOrderStatusAndPoints() throws Exception {
		login(PHONE, PASSWORD);
		// arrived (ordStatus 3): the last point is the end
		assertEquals(R.drawable.icon_nav_end, icon(track(open(1003, "GK24050603"), 3).get(1)));
		// a single point: the start marker alone, no line
		assertEquals(R.drawable.icon_nav_start, icon(track(open(1007, "GK24050607"), 1).get(0)));
	}

	@Test
	public void noGpsDataShowsDialogAndGoesBackToNodes() throws Exception {
		login(PHONE, PASSWORD);
		OrderTrackQueryActivity screen = open(1005, "GK24050605");
		// Order 1005 has no GPS points, so a message dialog appears instead of overlays.
		Views.click(screen, R.id.activity_node_radiobutton_two);
		waitUntil("dialog", new Callable<Boolean>() {
			public Boolean call() {
				return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.txt_msg) != null;
			}
		});
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("未检测到GPS数据", ((TextView) dialog.findViewById(R.id.txt_msg)).getText().toString());
		dialog.findViewById(R.id.btn_pos).performClick();
		// The dialog's button switches back to the nodes tab.
		assertTrue(((RadioButton) Views.view(screen, R.id.activity_node_radiobutton_one)).isChecked());
		// The nodes content is filled after the looper runs, then shows the order code.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("GK24050605", Views.text(screen, R.id.order_node_ordCode));
	}
}
