package com.sydatro.ProductForGKHHConsignee.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.sydatro.ProductForGKHHConsignee.AppTest;
import com.sydatro.ProductForGKHHConsignee.Host;
import com.sydatro.ProductForGKHHConsignee.R;
import com.sydatro.ProductForGKHHConsignee.Views;
import com.sydatro.ProductForGKHHConsignee.config.DDe56Application;
import com.sydatro.ProductForGKHHConsignee.config.ServerConfig;
import com.sydatro.ProductForGKHHConsignee.struct.receive.GoodsListDetail;
import com.sydatro.ProductForGKHHConsignee.struct.receive.OrderListQueryBak;
import com.alibaba.sdk.android.oss.OSSClient;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

/**
 * Signing for an order: counts of damaged and lost goods, a photo, the rating and comment, the
 * upload to the bucket and the server's answer; then the evaluation the receipt stored.
 */
public class ConfirmationGoodsActivityTest extends AppTest {

	@Test
	public void signsWithCountsAndAPhotoThenShowsTheEvaluation() throws Exception {
		Activity home = login(PHONE, PASSWORD);
		click(row(home, R.id.being_rder_listview, "GK24050601"), R.id.order_list_two_dimension_code);
		final Activity details = Host.next();
		waitUntil("goods lines", new Callable<Boolean>() {
			public Boolean call() {
				return ((ListView) details.findViewById(R.id.order_detail_listview)).getCount() == 2;
			}
		});
		Views.click(details, R.id.order_detail_sign_for);
		Activity screen = Host.next();
		assertEquals("GK24050601 5件 120.50kg 1.20m³", header(screen));

		// damaged: 5 asked of the TV's 3 pieces, then one less
		Views.click(screen, R.id.chk_damageGoods);
		Activity damage = Host.next();
		count(damage, 0, "5");
		assertEquals("3", count(damage, 0, null));
		click(line(damage, 0), R.id.j1);
		Views.click(damage, R.id.btn_right);
		Host.idle();
		assertEquals("液晶电视 | G-TV-01 | 3 | 2 | ", shown(screen, R.id.damageGoods_layout));

		// lost: only the one TV piece left can be lost; cleared and chosen again
		for (int round = 0; round < 2; round++) {
			Views.click(screen, R.id.chk_loseGoods);
			Activity lose = Host.next();
			assertEquals("0", count(lose, 0, null));
			count(lose, 0, "3");
			assertEquals("1", count(lose, 0, null));
			click(line(lose, 1), R.id.b1);
			Views.click(lose, R.id.btn_right);
			Host.idle();
			assertEquals("液晶电视 | G-TV-01 | 3 | 1 | 空调外机 | G-AC-02 | 2 | 1 | ", shown(screen, R.id.loseGoods_layout));
			if (round == 0) {
				Views.click(screen, R.id.chk_loseGoods);
				assertEquals("", shown(screen, R.id.loseGoods_layout));
			}
		}

		RatingBar rating = (RatingBar) screen.findViewById(R.id.ratingBar);
		rating.setRating(0f);
		assertEquals(1f, rating.getRating(), 0f);
		Views.type(screen, R.id.etxt_appraise, "外包装破损");

		// a photo from the camera, compressed into the cache and shown
		GridView grid = (GridView) screen.findViewById(R.id.gvw);
		grid.performItemClick(null, 0, 0);
		Intent camera = shadowOf(Host.app()).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		picture(new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
		Host.answer(camera, Activity.RESULT_OK, null);
		String photo = (String) grid.getAdapter().getItem(0);
		assertTrue(new File(screen.getExternalCacheDir(), photo).isFile());
		assertEquals(3, grid.getAdapter().getCount());

		Views.click(screen, R.id.btn_submit);
		waitForToast("签收成功！");
		assertTrue(screen.isFinishing());
		assertEquals(17, shadowOf(screen).getResultCode());
		assertTrue(new File(ServerConfig.OSS_DIR, photo).isFile());
		// the details screen that asked for the receipt gets its result and closes too
		Host.idle();
		assertTrue(details.isFinishing());

		// the evaluation, from the details of the signed order
		Views.click(home, R.id.rdoAllOrder);
		View signed = row(home, R.id.all_rder_listview, "GK24050601");
		assertEquals("查看评价", ((TextView) signed.findViewById(R.id.order_list_sign_for)).getText().toString());
		click(signed, R.id.order_list_two_dimension_code);
		final Activity signedDetails = Host.next();
		waitUntil("details", new Callable<Boolean>() {
			public Boolean call() {
				return Views.text(signedDetails, R.id.order_detail_ordCode).equals("GK24050601");
			}
		});
		Views.click(signedDetails, R.id.order_detail_sign_for);
		final Activity evaluation = Host.next();
		waitUntil("evaluation", new Callable<Boolean>() {
			public Boolean call() {
				return Views.text(evaluation, R.id.txt_appraise).length() > 0;
			}
		});
		assertEquals("GK24050601 5件 120.50kg 1.20m³", header(evaluation));
		assertEquals("外包装破损", Views.text(evaluation, R.id.txt_appraise));
		assertEquals(1f, ((RatingBar) evaluation.findViewById(R.id.ratingBar)).getRating(), 0f);
		assertEquals("货物损坏 | 液晶电视 | G-TV-01 | 3 | 2 | ", shown(evaluation, R.id.damageGoods_layout));
		assertEquals("货物丢失 | 液晶电视 | G-TV-01 | 3 | 1 | 空调外机 | G-AC-02 | 2 | 1 | ", shown(evaluation, R.id.loseGoods_layout));
		Adapter photos = ((GridView) evaluation.findViewById(R.id.gvw)).getAdapter();
		assertEquals(1, photos.getCount());
		assertEquals(photo, photos.getItem(0));
	}

	@Test
	public void aSecondReceiptOfTheSameOrderIsRefused() throws Exception {
		// the row, not reloaded since, still offers the receipt of the order it signed
		View row = row(login(PHONE, PASSWORD), R.id.being_rder_listview, "GK24050601");
		Activity refused = null;
		for (int receipt = 1; receipt <= 2; receipt++) {
			click(row, R.id.order_list_sign_for);
			final Activity screen = refused = Host.next();
			waitUntil("the order and its goods lines", new Callable<Boolean>() {
				public Boolean call() throws Exception {
					return header(screen).equals("GK24050601 5件 120.50kg 1.20m³") && goods(screen).size() == 2;
				}
			});
			Views.click(screen, R.id.btn_submit);
			waitForToast(receipt == 1 ? "签收成功！" : "签收失败！");
			assertEquals(receipt == 1, screen.isFinishing());
		}
		// the refused screen stays, with its tiles to add photos
		assertEquals(2, ((GridView) refused.findViewById(R.id.gvw)).getAdapter().getCount());
	}

	@Test
	public void aPhotoThatCannotBeUploadedStopsTheReceipt() throws Exception {
		click(row(login(PHONE, PASSWORD), R.id.being_rder_listview, "GK24050606"), R.id.order_list_sign_for);
		final Activity screen = Host.next();
		waitUntil("the order", new Callable<Boolean>() {
			public Boolean call() {
				return header(screen).equals("GK24050606 1件 45.00kg 0.40m³");
			}
		});
		File picked = new File(screen.getCacheDir(), "gallery.png");
		picture(picked);
		GridView grid = (GridView) screen.findViewById(R.id.gvw);
		// picked from the gallery, removed, picked again
		for (int pick = 1; pick <= 2; pick++) {
			grid.performItemClick(null, 1, 1);
			Intent gallery = shadowOf(Host.app()).getNextStartedActivity();
			assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
			Host.answer(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
			assertEquals(3, grid.getAdapter().getCount());
			View tile = grid.getAdapter().getView(0, null, grid);
			assertEquals(View.VISIBLE, tile.findViewById(R.id.btn_deleteCamera).getVisibility());
			if (pick == 1) {
				click(tile, R.id.btn_deleteCamera);
				assertEquals(2, grid.getAdapter().getCount());
			}
		}
		String photo = (String) grid.getAdapter().getItem(0);
		assertTrue(new File(screen.getExternalCacheDir(), photo).isFile());

		File blocked = new File(screen.getCacheDir(), "not-a-folder");
		blocked.createNewFile();
		((DDe56Application) Host.app()).oss = new OSSClient(blocked);
		File uploaded = new File(ServerConfig.OSS_DIR, photo);
		uploaded.delete(); // an earlier test's photo of the same second
		Views.click(screen, R.id.btn_submit);
		assertEquals("图片上传失败", toast());
		assertFalse(screen.isFinishing());
		assertFalse(uploaded.exists());
		// the photo stays, and so do the tiles to add more
		assertEquals(3, grid.getAdapter().getCount());
	}

	@Test
	public void anEvaluationWithoutItsOrderClosesTheLoadingDialog() throws Exception {
		// no order in the intent: nothing is asked of the server
		Intent intent = new Intent(Host.app(), EvaluateDetailsActivity.class).putExtra("phoneNo", PHONE);
		Host.launch(EvaluateDetailsActivity.class, intent);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@SuppressWarnings("unchecked")
	private static List<GoodsListDetail> goods(Activity screen) throws Exception {
		Field goods = ConfirmationGoodsActivity.class.getDeclaredField("goodss");
		goods.setAccessible(true);
		return (List<GoodsListDetail>) goods.get(screen);
	}

	/** The order's code, pieces, weight and volume at the top of the screen. */
	static String header(Activity screen) {
		return Views.text(screen, R.id.txt_ordCode) + " " + Views.text(screen, R.id.txt_totalPiece) + " "
				+ Views.text(screen, R.id.txt_weight) + " " + Views.text(screen, R.id.txt_volume);
	}

	/** A goods line of the damaged or lost page. */
	private static View line(Activity page, int index) {
		return ((ViewGroup) page.findViewById(R.id.goodsOperate_layout)).getChildAt(index);
	}

	/** Types a count into a goods line (unless null) and returns what the line shows. */
	private static String count(Activity page, int index, String typed) {
		TextView count = (TextView) line(page, index).findViewById(R.id.etxt_count);
		if (typed != null) {
			count.setText(typed);
		}
		return count.getText().toString();
	}

	/** The rows a section of goods lines shows, "" while hidden. */
	private static String shown(Activity screen, int sectionId) {
		return Host.texts(screen.findViewById(sectionId));
	}

	/** A small picture file, as the camera or the gallery leaves it. */
	static void picture(File file) throws Exception {
		file.getParentFile().mkdirs();
		ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", file);
	}

	/** The row of the order list that shows the order. */
	static View row(final Activity home, final int listId, final String ordCode) throws Exception {
		waitUntil("row " + ordCode, new Callable<Boolean>() {
			public Boolean call() {
				return position((ListView) home.findViewById(listId), ordCode) >= 0;
			}
		});
		ListView list = (ListView) home.findViewById(listId);
		return list.getAdapter().getView(position(list, ordCode), null, list);
	}

	private static int position(ListView list, String ordCode) {
		Adapter adapter = list == null ? null : list.getAdapter();
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			Object item = adapter.getItem(i);
			if (item instanceof OrderListQueryBak && ((OrderListQueryBak) item).getOrdCode().equals(ordCode)) {
				return i;
			}
		}
		return -1;
	}

	static void click(View root, int id) {
		root.findViewById(id).performClick();
	}
}
