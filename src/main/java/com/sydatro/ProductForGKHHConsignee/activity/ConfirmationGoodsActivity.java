/*
 * Drives the delivery-receipt confirmation screen: it shows an order's header figures, lets the
 * user mark goods as damaged or lost, rate the service, write a comment and attach photos, then
 * submits everything as one message over TCP. The goods list `goodss` is shared state: it is
 * handed to the damage and loss selection pages, replaced by what they return, reset when a
 * checkbox is cleared, and sent on submit. If no order detail arrives with the Intent, a query is
 * sent and the answers come back through the `doOrderDetaiInfo` and `doGoodsListDetail` callbacks.
 * The bytes of the last sent message stay in `buffer`, so the handler can resend them when it is
 * told to reconnect.
 */
package com.sydatro.ProductForGKHHConsignee.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.sydatro.ProductForGKHHConsignee.R;
import com.sydatro.ProductForGKHHConsignee.adapter.GoodsStatusAdapter;
import com.sydatro.ProductForGKHHConsignee.adapter.PictureAdapter;
import com.sydatro.ProductForGKHHConsignee.config.JsonAnalyConfig;
import com.sydatro.ProductForGKHHConsignee.entity.OrderDetaiInfo;
import com.sydatro.ProductForGKHHConsignee.service.OSSService;
import com.sydatro.ProductForGKHHConsignee.service.TCPMessagingTask;
import com.sydatro.ProductForGKHHConsignee.struct.receive.GoodsListDetail;
import com.sydatro.ProductForGKHHConsignee.struct.receive.ServerResultBak;
import com.sydatro.ProductForGKHHConsignee.struct.send.ConfirmationGoods;
import com.sydatro.ProductForGKHHConsignee.struct.send.OrderDetailQuery;
import com.sydatro.callback.BaseActivity;
import com.sydatro.callback.OnCameraChangeListener;
import com.sydatro.constant.NumberCode;
import com.sydatro.utils.CompressImg;
import com.sydatro.utils.HandlerMessage;
import com.sydatro.utils.ImageUtils;
import com.sydatro.utils.TimeUtils;
import com.sydatro.utils.TypeConverter;
import com.sydatro.utils.ViewHelper;
import com.sydatro.view.MenuGridView;
import com.sydatro.view.SpaceLimitEditText;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 确认收货页面
 */
public class ConfirmationGoodsActivity extends BaseActivity implements
		CompoundButton.OnCheckedChangeListener, AdapterView.OnItemClickListener,
		RatingBar.OnRatingBarChangeListener, OnCameraChangeListener,
		View.OnClickListener {

	private Context context;

	private TextView txt_ordCode;// 单号
	private TextView txt_totalPiece;// 件数
	private TextView txt_weight;// 重量
	private TextView txt_volume;// 体积

	private TextView btn_damageReselect;// 重新选择损坏货物按钮
	private TextView btn_loseReselect;// 重新选择丢失货物按钮
	private TextView btn_submit;
	/**
	 * Shared by every step: each selection page receives it, its result replaces it, and
	 * `submitReceipt` sends it.
	 */
	private List<GoodsListDetail> goodss;// 货物列表
	/**
	 * One list reused for both statuses; `showGoodsStatus` clears it and refills it with the items
	 * whose count for the requested status is above zero.
	 */
	private List<GoodsListDetail> showGoods;// 有操作值的货物列表
	private GoodsStatusAdapter damageAdapter;// 损坏货物适配器
	private GoodsStatusAdapter loseAdapter;// 丢失货物适配器
	private CheckBox chk_damageGoods;// 损坏货物
	private CheckBox chk_loseGoods;// 丢失货物
	private LinearLayout damageGoods_layout;// 损坏货物布局
	private LinearLayout loseGoods_layout;// 丢失货物布局
	private ListView lvw_damageGoods;// 损坏货物列表
	private ListView lvw_loseGoods;// 丢失货物列表
	private RatingBar ratingBar;// 服务评价
	private SpaceLimitEditText etxt_appraise;// 详情评价
	private MenuGridView gvw;// 图片视图
	private PictureAdapter adapter;// 适配器
	/**
	 * Holds bare file names of compressed photos in the external cache directory, followed by the
	 * marker entries "+" (camera) and "-" (gallery), which `addTail` keeps at the end.
	 */
	private List<String> pics;// 图片地址

	/**
	 * Bytes of the most recently sent message, either the detail query or the receipt, kept so the
	 * reconnection handler can send them again.
	 */
	private byte[] buffer;
	private String phoneNo;
	private long ordIdSeq;
	private long originalIdSeq;

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {

		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			// On a reconnection notice, waits one second and rewrites `buffer` to the current
			// task; if there is no task or the write fails, the user only gets a network toast.
			case HandlerMessage.RECONNECTION:
				// 延时重发上一次的数据
				postDelayed(new Runnable() {

					@Override
					public void run() {

						TCPMessagingTask task = TCPMessagingTask.getInstance();
						if (task != null) {

							try {
								if (buffer != null)
									task.write(buffer);

							} catch (IOException e) {
								e.printStackTrace();
								ViewHelper.showToast(context, "网络异常，请检查网络");
							}

						} else {
							ViewHelper.showToast(context, "网络异常，请检查网络");
						}
					}
				}, 1 * 1000);

				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.activity_confirmation_goods);

		init();
	}

	/**
	 * 初始化
	 */
	private void init() {

		ViewHelper.setTitle(this, "确认收货");

		OrderDetaiInfo orderDetaiInfo = null;
		try {
			// 接收Activity中传来的数据
			Intent intent = this.getIntent();
			phoneNo = intent.getStringExtra("phoneNo");
			orderDetaiInfo = (OrderDetaiInfo) intent.getExtras()
					.getSerializable("detaiInfo");
			goodss = (List<GoodsListDetail>) intent.getExtras()
					.getSerializable("list");
			ordIdSeq = intent.getExtras().getLong("ordIdSeq");
			originalIdSeq = intent.getExtras().getLong("originalIdSeq");

		} catch (Exception e) {
			e.printStackTrace();
		}

		// `phoneNo` and both id values are read above, so the query built by `notifyDataRefresh`
		// already has them; its answer fills the header later through `doOrderDetaiInfo`.
		if (orderDetaiInfo == null) {
			// 刷新数据
			notifyDataRefresh();
		}
		// Falls back to an empty list so that `doGoodsListDetail` can append items coming back
		// from the query and the empty checks elsewhere work.
		if (goodss == null)
			goodss = new ArrayList<GoodsListDetail>();

		adapter = new PictureAdapter(context);
		pics = new ArrayList<String>();

		txt_ordCode = (TextView) findViewById(R.id.txt_ordCode);
		txt_totalPiece = (TextView) findViewById(R.id.txt_totalPiece);
		txt_weight = (TextView) findViewById(R.id.txt_weight);
		txt_volume = (TextView) findViewById(R.id.txt_volume);
		ratingBar = (RatingBar) findViewById(R.id.ratingBar);
		etxt_appraise = (SpaceLimitEditText) findViewById(R.id.etxt_appraise);
		chk_damageGoods = (CheckBox) findViewById(R.id.chk_damageGoods);
		btn_damageReselect = (TextView) findViewById(R.id.btn_damageReselect);
		damageGoods_layout = (LinearLayout) findViewById(R.id.damageGoods_layout);
		lvw_damageGoods = (ListView) findViewById(R.id.lvw_damageGoods);
		chk_loseGoods = (CheckBox) findViewById(R.id.chk_loseGoods);
		btn_loseReselect = (TextView) findViewById(R.id.btn_loseReselect);
		loseGoods_layout = (LinearLayout) findViewById(R.id.loseGoods_layout);
		lvw_loseGoods = (ListView) findViewById(R.id.lvw_loseGoods);
		gvw = (MenuGridView) findViewById(R.id.gvw);
		btn_submit = (TextView) findViewById(R.id.btn_submit);

		if (orderDetaiInfo != null) {
			txt_ordCode.setText(orderDetaiInfo.getOrdCode());
			txt_totalPiece.setText(orderDetaiInfo.getTotalPiece() + "件");
			float weight = orderDetaiInfo.getWeight();
			txt_weight.setText(TypeConverter.floatScaleDecimaltoString(weight,
					2) + "kg");
			float volume = orderDetaiInfo.getVolume();
			txt_volume.setText(TypeConverter.floatScaleDecimaltoString(volume,
					2) + "m³");
		}

		// Puts the two marker entries into the still empty photo list, so the grid starts with
		// just the camera and gallery tiles.
		addTail(); // 添加按钮

		// The damage and loss lists only display results; changes are made through the selection
		// pages.
		lvw_damageGoods.setEnabled(false);
		lvw_loseGoods.setEnabled(false);

		ratingBar.setOnRatingBarChangeListener(this);
		btn_damageReselect.setOnClickListener(this);
		btn_loseReselect.setOnClickListener(this);
		btn_submit.setOnClickListener(this);
		chk_damageGoods.setOnCheckedChangeListener(this);
		chk_loseGoods.setOnCheckedChangeListener(this);
		gvw.setOnItemClickListener(this);
		adapter.setOnPictureChangeListener(this);
		gvw.setAdapter(adapter);
		adapter.notifyItemChanged(pics);
	}

	/**
	 * 刷新数据
	 */
	private void notifyDataRefresh() {
		// Builds the detail query from the phone number and both id values and keeps its bytes in
		// `buffer` before sending, so a reconnection resends this query.
		OrderDetailQuery orderDetailquery = new OrderDetailQuery(phoneNo,
				ordIdSeq, originalIdSeq);
		buffer = orderDetailquery.writeObject();
		TCPMessagingTask.sendMessage(buffer, context, mHandler);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

		switch (buttonView.getId()) {

		case R.id.chk_damageGoods: // 1.损坏货物

			// Checking a box opens the selection page with the current goods list; clearing it
			// returns the counts to stock through a reset method.
			if (isChecked) {
				if (goodss == null || goodss.size() == 0) {
					ViewHelper.showToast(context, "未找到货物");
					// Unchecking here calls this listener again with false, which runs the reset
					// over an empty list and changes nothing.
					chk_damageGoods.setChecked(false);
					return;
				}

				Intent intent = new Intent();
				intent.setClass(context, GoodsDamageActivity.class);
				intent.putExtra("GOODS_LIST", (Serializable) goodss);
				startActivityForResult(intent, NumberCode.GOODS_DAMAGE_REQUESTCODE);
				overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);

			} else {
				resetDamagedGoods();
			}
			break;
		case R.id.chk_loseGoods: // 丢失货物

			if (isChecked) {
				if (goodss == null || goodss.size() == 0) {
					ViewHelper.showToast(context, "未找到货物");
					chk_loseGoods.setChecked(false);
					return;
				}

				Intent intent = new Intent();
				intent.setClass(context, GoodsLoseActivity.class);
				intent.putExtra("GOODS_LIST", (Serializable) goodss);
				startActivityForResult(intent, NumberCode.GOODS_LOSE_REQUESTCODE);
				overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);

			} else {
				resetLoseGoods();
			}
			break;
		}
	}

	/**
	 * 添加按钮
	 */
	private void addTail() {

		// Adds each marker only if it is missing and the list is short enough. Worked cases: with
		// 8 photos, "+" and "-" are added (10 entries); with 9 photos, "+" is added at size 9 and
		// "-" at size 10 (11 entries).
		if (pics.size() <= 9 && !pics.contains("+")) {
			pics.add("+");
		}
		if (pics.size() <= 10 && !pics.contains("-")) {
			pics.add("-");
		}
	}

	/**
	 * 移除尾部
	 */
	private void removeTail() {

		// Removes both marker entries through the iterator so that only photo names are left; a
		// name never equals both markers, so each entry is removed at most once.
		for (Iterator<String> i = pics.iterator(); i.hasNext();) {
			String o = i.next();
			if (o.equals("+")) {
				i.remove();
			}
			if (o.equals("-")) {
				i.remove();
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Only the marker entries react; a tap on a photo name matches neither case and does
		// nothing.
		switch (pics.get(position).toString()) {
		case "+":
			// With 9 photos, "+" sits at position 9, so the limit toast appears. With 8 photos,
			// "+" is at 8 and "-" at 9, so both still open, and the upper limit is 9 photos.
			if (position >= 9) {
				ViewHelper.showToast(context, "照片已达到上限");
			} else {
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				// The camera writes into a fixed file, "Camera.jpg", in the external cache; the
				// capture result branch reads that same path back.
				intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri
						.fromFile(new File(getExternalCacheDir(),
								"Camera.jpg")));
				startActivityForResult(intent, NumberCode.IMAGE_CAPTURE_REQUESTCODE);
			}
			break;
		case "-":
			if (position >= 10) {
				ViewHelper.showToast(context, "照片已达到上限");
			} else {
				Intent intent = new Intent();
				intent.setType("image/*");
				intent.setAction(Intent.ACTION_GET_CONTENT);
				startActivityForResult(intent, NumberCode.GET_CONTENT_REQUESTCODE);
			}
			break;
		}

	}

	@Override
	protected void onResume() {
		super.onResume();

		// Passes the photo list to the grid again, so entries added in `onActivityResult`, which
		// Android calls before `onResume`, show up on return.
		adapter.notifyItemChanged(pics);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
		case NumberCode.IMAGE_CAPTURE_REQUESTCODE: // 拍照

			switch (resultCode) {

			case RESULT_OK:

				try {
					// Each photo gets a new name made of the phone number, the current time and
					// ".png". The compressed copy is written under that name.
					String picName = phoneNo
							+ TimeUtils
									.getTime(TimeUtils.PIC_NAME_FORMAT_DATE)
							+ ".png";
					File file = new File(getExternalCacheDir(), picName);
					if (CompressImg.saveCompressImg(
							getExternalCacheDir().getPath() + "/Camera.jpg",
							file)) {
						// On a successful save, the markers are taken off, the new name is
						// appended and the markers are put back, so the markers stay after the
						// photos.
						removeTail();
						pics.add(picName);
						addTail();
					}

				} catch (Exception e) {
					e.printStackTrace();
				}

				break;
			}
			break;
		case NumberCode.GET_CONTENT_REQUESTCODE: // 相册

			switch (resultCode) {
			case RESULT_OK:

				// Turns the gallery Uri into a file path, and that path is what gets compressed
				// into the cache.
				Uri selectedImage = data.getData();
				String path = ImageUtils.getImageAbsolutePath(this,
						selectedImage);

				try {
					String picName = phoneNo
							+ TimeUtils
									.getTime(TimeUtils.PIC_NAME_FORMAT_DATE)
							+ ".png";
					File file = new File(getExternalCacheDir(), picName);
					if (CompressImg.saveCompressImg(path, file)) {
						removeTail();
						pics.add(picName);
						addTail();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				break;
			}
			break;
		case NumberCode.GOODS_DAMAGE_REQUESTCODE: // 损坏货物页
			switch (resultCode) {

			case NumberCode.GOODS_DAMAGE_RESULTCODE:
				@SuppressWarnings("unchecked")
				List<GoodsListDetail> goodslist = (List<GoodsListDetail>) data
						.getExtras().getSerializable("GOODS_LIST");
				// The page's returned list replaces the shared list, so the counts chosen there
				// become the new state.
				goodss = goodslist;

				if (goodss.size() != 0) {
					// If some item now has a damaged count, the list and the reselect button are
					// shown. If not, the section is hidden and the box is cleared, and clearing
					// the box runs `resetDamagedGoods`.
					if (isShowGoodStatus(goodss, GoodsStatusAdapter.GOODS_DAMAGE)) {

						showGoodsStatus(GoodsStatusAdapter.GOODS_DAMAGE, lvw_damageGoods);
						if (damageGoods_layout.getVisibility() == View.GONE) {
							damageGoods_layout.setVisibility(View.VISIBLE);
						}
						if (btn_damageReselect.getVisibility() == View.INVISIBLE) {
							btn_damageReselect.setVisibility(View.VISIBLE);
						}
					} else {
						if (damageGoods_layout.getVisibility() == View.VISIBLE) {
							damageGoods_layout.setVisibility(View.GONE);
						}
						if (chk_damageGoods.isChecked()) {
							chk_damageGoods.setChecked(false);
						}
						if (btn_damageReselect.getVisibility() == View.VISIBLE) {
							btn_damageReselect.setVisibility(View.INVISIBLE);
						}
					}
				}
				break;
			// When the selection page returns no data, the box is cleared, which also resets the
			// damaged counts.
			case NumberCode.NO_DATA_RESULTCODE:

				if (chk_damageGoods.isChecked()) {
					chk_damageGoods.setChecked(false);
				}

				break;
			}
			break;
		case NumberCode.GOODS_LOSE_REQUESTCODE: // 丢失货物页
			switch (resultCode) {

			case NumberCode.GOODS_LOSE_RESULTCODE:
				@SuppressWarnings("unchecked")
				List<GoodsListDetail> goodslist = (List<GoodsListDetail>) data
						.getExtras().getSerializable("GOODS_LIST");
				// Same handling as the damage result, but for loss counts and the loss section.
				goodss = goodslist;

				if (goodss.size() != 0) {
					if (isShowGoodStatus(goodss, GoodsStatusAdapter.GOODS_LOSE)) {

						showGoodsStatus(GoodsStatusAdapter.GOODS_LOSE, lvw_loseGoods);
						if (loseGoods_layout.getVisibility() == View.GONE) {
							loseGoods_layout.setVisibility(View.VISIBLE);
						}
						if (btn_loseReselect.getVisibility() == View.INVISIBLE) {
							btn_loseReselect.setVisibility(View.VISIBLE);
						}
					} else {
						if (loseGoods_layout.getVisibility() == View.VISIBLE) {
							loseGoods_layout.setVisibility(View.GONE);
						}
						if (chk_loseGoods.isChecked()) {
							chk_loseGoods.setChecked(false);
						}
						if (btn_loseReselect.getVisibility() == View.VISIBLE) {
							btn_loseReselect.setVisibility(View.INVISIBLE);
						}
					}
				}
				break;
			case NumberCode.NO_DATA_RESULTCODE:

				if (chk_loseGoods.isChecked()) {
					chk_loseGoods.setChecked(false);
				}
				break;

			}
			break;
		}
	}

	/**
	 * 显示有操作名称的货物状态列表
	 * 
	 * @param goodsStatus
	 *            0-损坏状态；1-丢失状态
	 * @param lvw
	 *            显示状态的列表控件
	 */
	private void showGoodsStatus(int goodsStatus, ListView lvw) {
		// The list is created on first use and cleared after that, so entries from the other
		// status are never left in it.
		if (showGoods == null) {
			showGoods = new ArrayList<GoodsListDetail>();
		} else {
			showGoods.clear();
		}

		switch (goodsStatus) {
		case GoodsStatusAdapter.GOODS_DAMAGE:
			// Each adapter is created and attached on the first call only; later calls just pass
			// it the refreshed filtered list.
			if (damageAdapter == null) {
				damageAdapter = new GoodsStatusAdapter(context, goodsStatus);
				lvw.setAdapter(damageAdapter);
			}

			for (int i = 0; i < goodss.size(); i++) {
				if (goodss.get(i).getDamagedCount() > 0) {
					showGoods.add(goodss.get(i));
				}
			}

			damageAdapter.notifyItemChanged(showGoods);
			// Sizes the list to its rows, since it sits inside a scrolling page.
			ViewHelper.setListViewHeightBasedOnChildren(lvw);
			break;
		case GoodsStatusAdapter.GOODS_LOSE:
			if (loseAdapter == null) {
				loseAdapter = new GoodsStatusAdapter(context, goodsStatus);
				lvw.setAdapter(loseAdapter);
			}

			for (int i = 0; i < goodss.size(); i++) {
				if (goodss.get(i).getLoseCount() > 0) {
					showGoods.add(goodss.get(i));
				}
			}

			loseAdapter.notifyItemChanged(showGoods);
			ViewHelper.setListViewHeightBasedOnChildren(lvw);
			break;
		}
	}

	@Override
	public void onRatingChanged(RatingBar ratingBar, float rating,
			boolean fromUser) {
		// 评分最低为1
		if (ratingBar.getRating() == 0.0f) {
			ratingBar.setRating(1.0f);
		}
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.btn_damageReselect: // 重新选择货物

			// Same empty-list guard as the checkbox path; the reselect button opens the same
			// selection page with the current counts.
			if (goodss == null || goodss.size() == 0) {
				ViewHelper.showToast(context, "未找到货物");
				chk_damageGoods.setChecked(false);
				return;
			}

			Intent intent = new Intent();
			intent.setClass(context, GoodsDamageActivity.class);
			intent.putExtra("GOODS_LIST", (Serializable) goodss);
			startActivityForResult(intent, NumberCode.GOODS_DAMAGE_REQUESTCODE);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;
		case R.id.btn_loseReselect: // 重新选择货物

			if (goodss == null || goodss.size() == 0) {
				ViewHelper.showToast(context, "未找到货物");
				chk_loseGoods.setChecked(false);
				return;
			}

			Intent loseIntent = new Intent();
			loseIntent.setClass(context, GoodsLoseActivity.class);
			loseIntent.putExtra("GOODS_LIST", (Serializable) goodss);
			startActivityForResult(loseIntent, NumberCode.GOODS_LOSE_REQUESTCODE);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;
		case R.id.btn_submit: // 提交

			submitReceipt();
			break;
		}

	}

	@Override
	public void deleteCamera(int position) {
		try {
			// Removes the first entry equal to the name at that position; a bad index is caught
			// and only printed.
			pics.remove(pics.get(position));
			adapter.notifyDataSetChanged();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void doOrderDetaiInfo(
			com.sydatro.ProductForGKHHConsignee.struct.receive.OrderDetaiInfo orderDetaiInfo) {
		super.doOrderDetaiInfo(orderDetaiInfo);

		// Reads the JSON result into the entity type and fills the header with the same formatting
		// as `init`, where weight and volume get two decimal places via the converter.
		if (orderDetaiInfo.getJsonresult() != null) {
			OrderDetaiInfo detaiInfo = JsonAnalyConfig
					.jsonToObject(orderDetaiInfo.getJsonresult(),
							OrderDetaiInfo.class);
			if (detaiInfo != null) {
				txt_ordCode.setText(detaiInfo.getOrdCode());
				txt_totalPiece.setText(detaiInfo.getTotalPiece() + "件");
				float weight = detaiInfo.getWeight();
				txt_weight.setText(TypeConverter.floatScaleDecimaltoString(
						weight, 2) + "kg");
				float volume = detaiInfo.getVolume();
				txt_volume.setText(TypeConverter.floatScaleDecimaltoString(
						volume, 2) + "m³");
			}
		}

	}

	@Override
	protected void doGoodsListDetail(GoodsListDetail goodsListDetail) {
		super.doGoodsListDetail(goodsListDetail);

		if (goodsListDetail != null) {
			// Each item from the detail query's answer is appended in the order it arrives.
			goodss.add(goodsListDetail);
		}

	}

	@Override
	protected void doServerResultBak(ServerResultBak serverResultBak) {

		super.doServerResultBak(serverResultBak);

		if (serverResultBak != null) {

			// Only operation type 2 is handled here. Result 1 closes the page with
			// `FINISH_ACTIVITY` as the result code. Result 0 keeps the user on the page.
			if (serverResultBak.getOperateType() == 2) {

				if (serverResultBak.getResult() == 1) {
					ViewHelper.dismissDialog();
					ViewHelper.showToast(context, "签收成功！");
					setResult(NumberCode.FINISH_ACTIVITY);
					this.finish();
					overridePendingTransition(R.anim.push_right_in,
							R.anim.push_right_out);
				} else if (serverResultBak.getResult() == 0) {
					ViewHelper.dismissDialog();
					ViewHelper.showToast(context, "签收失败！");
					addTail(); // 留在本页：恢复提交时移除的添加按钮
				}
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			this.finish();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		}
		return false;
	}
	
	/**
	 * 是否显示当前的货物状态
	 * @param goodsList	货物状态列表
	 * @param goodStatus 货物状态：0-损坏；1-丢失
	 * @return	true-可以显示，false-不能显示
	 */
	private boolean isShowGoodStatus(List<GoodsListDetail> goodsList,
			int goodStatus) {
		if (goodsList != null && goodsList.size() != 0) {
			// Stops at the first item with a nonzero count for the requested status.
			for (GoodsListDetail detail : goodss) {
				if ((goodStatus == GoodsStatusAdapter.GOODS_DAMAGE && detail
						.getDamagedCount() != 0)
						|| (goodStatus == GoodsStatusAdapter.GOODS_LOSE && detail
								.getLoseCount() != 0)) {
					return true;
				}
			}
		}

		return false;
	}

	/**
	 * 提交回单
	 */
	private void submitReceipt() {

		// The progress dialog stays open until an error path here or `doServerResultBak` closes
		// it.
		ViewHelper.showDialog();

		// 1.获取提交数据
		String appraise = null;
		String previewappraise = etxt_appraise.getText() + "";
		// An empty comment is sent as null and not as an empty string.
		if (previewappraise.equals("")) {
			appraise = null;
		} else {
			appraise = etxt_appraise.getText() + "";
		}
		// The rating is cut down to an int, so 3.5 stars is sent as 3; `onRatingChanged` keeps it
		// at 1 or above.
		int serverscore = (int) ratingBar.getRating();

		// 2.上传图片
		removeTail();
		ConfirmationGoods confirmationGoods = null;
		if (pics != null && pics.size() > 0) {
			// If the upload returns nothing, sending stops: the dialog is closed and the markers
			// are restored so the user can try again.
			List<String> pictures = OSSService
					.ossPictrueSuccessUploadIn(this, pics);
			if (pictures == null || pictures.size() == 0) {
				ViewHelper.dismissDialog();
				ViewHelper.showToast(context, "图片上传失败");
				addTail(); // 留在本页：恢复提交时移除的添加按钮
				return;
			}

			confirmationGoods = new ConfirmationGoods(phoneNo, appraise,
					serverscore, pictures, goodss); // 有图
		}

		// Without photos, `pics` is empty once the markers are removed, and that empty list is
		// sent.
		if (confirmationGoods == null) {
			confirmationGoods = new ConfirmationGoods(phoneNo, appraise,
					serverscore, pics, goodss); // 无图
		}

		// 3.发送数据
		String str = JsonAnalyConfig.objectToJson(confirmationGoods);
		// The JSON is wrapped with the message type, and the bytes are stored in `buffer` so a
		// reconnection resends the receipt.
		buffer = JsonAnalyConfig.writeObject(ConfirmationGoods.MSG_TYPE, str);
		TCPMessagingTask.sendMessage(buffer, context, mHandler);
	}

	/**
	 * 重置损坏货物
	 */
	private void resetDamagedGoods() {
		// Puts each item's damaged count back into its surplus count and sets the damaged count to
		// zero; for example, surplus 3 with 2 damaged becomes surplus 5 with 0 damaged.
		for (int i = 0; i < goodss.size(); i++) {

			GoodsListDetail detail = goodss.get(i);
			int surplusCount = goodss
					.get(i).getSurplusCount();
			detail.setSurplusCount(surplusCount
					+ goodss.get(i).getDamagedCount());
			goodss.get(i).setDamagedCount(0);
		}

		if (damageAdapter != null) {
			damageAdapter.notifyDataSetChanged();
		}
		// Hides the section and its reselect button, which matches the state before any damage was
		// chosen.
		if (damageGoods_layout.getVisibility() == View.VISIBLE) {
			damageGoods_layout.setVisibility(View.GONE);
		}
		if (btn_damageReselect.getVisibility() == View.VISIBLE) {
			btn_damageReselect.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * 重置丢失货物
	 */
	private void resetLoseGoods() {
		// The same restore as `resetDamagedGoods`, done for loss counts: each loss count is added
		// back to surplus and then set to zero.
		for (int i = 0; i < goodss.size(); i++) {

			GoodsListDetail detail = goodss.get(i);
			int surplusCount = goodss
					.get(i).getSurplusCount();
			detail.setSurplusCount(surplusCount
					+ goodss.get(i).getLoseCount());
			goodss.get(i).setLoseCount(0);
		}

		if (loseAdapter != null) {
			loseAdapter.notifyDataSetChanged();
		}
		if (loseGoods_layout.getVisibility() == View.VISIBLE) {
			loseGoods_layout.setVisibility(View.GONE);
		}
		if (btn_loseReselect.getVisibility() == View.VISIBLE) {
			btn_loseReselect.setVisibility(View.INVISIBLE);
		}

	}
}
