/*
 * Shows the signing and evaluation details of one order. The header fields come from whichever
 * serialized order object arrives in the intent, and the rating, comment, photos and damaged or
 * lost goods come from a server reply. init reads the extras and fills the header. When both a
 * phone number and an order id are found, it encodes an OrderSingleQuery into buffer and sends it
 * through TCPMessagingTask, and the reply reaches doJsonStruct. The handler resends the same
 * buffer whenever it gets a RECONNECTION message.
 */
package com.sydatro.ProductForGKHHConsignee.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.sydatro.ProductForGKHHConsignee.R;
import com.sydatro.ProductForGKHHConsignee.adapter.GoodsShowAdapter;
import com.sydatro.ProductForGKHHConsignee.adapter.PictureShowAdapter;
import com.sydatro.ProductForGKHHConsignee.config.JsonAnalyConfig;
import com.sydatro.ProductForGKHHConsignee.entity.EvaluateDetails;
import com.sydatro.ProductForGKHHConsignee.entity.GoodsInventory;
import com.sydatro.ProductForGKHHConsignee.entity.OrderDetaiInfo;
import com.sydatro.ProductForGKHHConsignee.entity.OrderSingleQuery;
import com.sydatro.ProductForGKHHConsignee.service.TCPMessagingTask;
import com.sydatro.ProductForGKHHConsignee.struct.receive.JsonStruct;
import com.sydatro.ProductForGKHHConsignee.struct.receive.OrderListQueryBak;
import com.sydatro.callback.BaseActivity;
import com.sydatro.utils.HandlerMessage;
import com.sydatro.utils.TypeConverter;
import com.sydatro.utils.ViewHelper;
import com.sydatro.view.MenuGridView;

import java.util.ArrayList;
import java.util.List;

public class EvaluateDetailsActivity extends BaseActivity {

    private Context context;
    private TextView txt_ordCode, txt_totalPiece, txt_weight, txt_volume, txt_signTime, txt_appraise;
    private RatingBar ratingBar;
    private LinearLayout damageGoods_layout, loseGoods_layout, picture_layout;
    private ListView lvw_damageGoods, lvw_loseGoods;
    private MenuGridView gvw;
    /**
     * Last encoded request, kept so a reconnect resends exactly the same bytes. It stays null when
     * init sends nothing.
     */
    private byte[] buffer = null;
    /**
     * Built with the no-argument constructor, so it runs on the creating thread's Looper, the main
     * thread here. It passes itself again to anewSend, so later reconnects can trigger further
     * resends.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case HandlerMessage.RECONNECTION:
                    // 重新发送请求
                    TCPMessagingTask.anewSend(buffer, context, mHandler);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.context = this;
        setContentView(R.layout.activity_evaluate_details);
        init();
    }

    private void init() {
        // The progress dialog is dismissed in doJsonStruct once the reply is handled, or below
        // when no request is sent.
        ViewHelper.showDialog();
        ViewHelper.setTitle(this, "签收信息");
        txt_ordCode = (TextView) findViewById(R.id.txt_ordCode);
        txt_totalPiece = (TextView) findViewById(R.id.txt_totalPiece);
        txt_weight = (TextView) findViewById(R.id.txt_weight);
        txt_volume = (TextView) findViewById(R.id.txt_volume);
        txt_signTime = (TextView) findViewById(R.id.txt_signTime);
        ratingBar = (RatingBar) findViewById(R.id.ratingBar);
        txt_appraise = (TextView) findViewById(R.id.txt_appraise);
        damageGoods_layout = (LinearLayout) findViewById(R.id.damageGoods_layout);
        lvw_damageGoods = (ListView) findViewById(R.id.lvw_damageGoods);
        loseGoods_layout = (LinearLayout) findViewById(R.id.loseGoods_layout);
        lvw_loseGoods = (ListView) findViewById(R.id.lvw_loseGoods);
        picture_layout = (LinearLayout) findViewById(R.id.picture_layout);
        gvw = (MenuGridView) findViewById(R.id.gvw);
        // Both are filled from the intent extras below, and the query is sent only when both end
        // up non-null.
        Long originalIdSeq = null;
        String phoneNo = null;
        // First source: phoneNo plus an OrderListQueryBak extra. A missing extra throws inside the
        // try (a null obj gives a NullPointerException), the trace is printed, and fields set
        // before the throw keep their values.
        try {
            phoneNo = getIntent().getStringExtra("phoneNo");
            OrderListQueryBak obj = (OrderListQueryBak) getIntent().getExtras().getSerializable("OrderListQueryBak");
            originalIdSeq = obj.getOriginalIdSeq();
            String ordCode = obj.getOrdCode();
            Integer totalPiece = obj.getTotalPiece();
            // Formats to two decimal places; the null checks below show empty text instead of a
            // value followed by a unit.
            String weight = TypeConverter.floatScaleDecimaltoString(obj.getWeight(), 2);
            String volume = TypeConverter.floatScaleDecimaltoString(obj.getVolume(), 2);
            String rec_endtime_time = obj.getRec_endtime_time();
            txt_ordCode.setText(ordCode == null ? "" : ordCode);
            txt_totalPiece.setText(totalPiece == null ? "" : totalPiece + "件");
            txt_weight.setText(weight == null ? "" : (weight + "kg"));
            txt_volume.setText(volume == null ? "" : (volume + "m³"));
            txt_signTime.setText(rec_endtime_time == null ? "" : rec_endtime_time);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Tried whether or not the first block worked. When the extra is absent, getSerializable
        // returns null and the getter throws, which leaves the first block's id and header
        // untouched. phoneNo still comes only from the first block.
        try {
            OrderDetaiInfo obj = (OrderDetaiInfo) getIntent().getExtras().getSerializable("OrderDetaiInfo");
            // The details screen passes its OrderDetaiInfo instead: the order id and header come from it.
            originalIdSeq = obj.getOrdIdSeq();
            txt_ordCode.setText(obj.getOrdCode());
            txt_totalPiece.setText(obj.getTotalPiece() + "件");
            txt_weight.setText(TypeConverter.floatScaleDecimaltoString(obj.getWeight(), 2) + "kg");
            txt_volume.setText(TypeConverter.floatScaleDecimaltoString(obj.getVolume(), 2) + "m³");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (phoneNo != null && originalIdSeq != null) {
            // The id is sent as its decimal string; for example, 12345L becomes "12345".
            buffer = JsonAnalyConfig.writeObject((byte) -66, new OrderSingleQuery(phoneNo, originalIdSeq + ""));
            TCPMessagingTask.sendMessage(buffer, this, mHandler);
        } else {
            ViewHelper.dismissDialog();
        }
    }

    @Override
    protected void doJsonStruct(JsonStruct jsonStruct) {
        super.doJsonStruct(jsonStruct);
        String json = jsonStruct.getJson();
        // The reply JSON is mapped onto EvaluateDetails, and a missing star count falls back to a
        // rating of 0 below.
        EvaluateDetails evaluateDetails = JsonAnalyConfig.jsonToObject(json, EvaluateDetails.class);
        String appraise = evaluateDetails.getConsigneeComment();
        Integer consigneeStar = evaluateDetails.getConsigneeStar();
        ratingBar.setRating(consigneeStar != null ? consigneeStar : 0);
        txt_appraise.setText(appraise == null ? "" : appraise);
        List<GoodsInventory> goodsInventory = evaluateDetails.getExceptionArray();
        // Splitting an empty pictureFile yields one empty string, so the element-0 check keeps the
        // photo grid hidden when there are no pictures. "a.jpg,b.jpg" yields two entries and shows
        // the grid.
        String[] pictureFiles = evaluateDetails.getPictureFile().split(",");
        if (pictureFiles != null && pictureFiles.length > 0 && !pictureFiles[0].equals("")) {
            picture_layout.setVisibility(View.VISIBLE);
            PictureShowAdapter madapter = new PictureShowAdapter(context);
            madapter.setPictureFiles(pictureFiles);
            gvw.setAdapter(madapter);
        }
        // Both lists are filtered from the same exception array, so an item with damaged and lost
        // counts both above zero appears in both.
        if (goodsInventory != null && goodsInventory.size() > 0) {
            GoodsShowAdapter damageAdapter = new GoodsShowAdapter(context, GoodsShowAdapter.GOODS_DAMAGE);
            lvw_damageGoods.setAdapter(damageAdapter);
            List<GoodsInventory> damage_list = new ArrayList<GoodsInventory>();
            for (int i = 0; i < goodsInventory.size(); i++) {
                if (goodsInventory.get(i).getDamagedCount() > 0) {
                    damage_list.add(goodsInventory.get(i));
                }
            }
            damageAdapter.notifyItemChanged(damage_list);
            ViewHelper.setListViewHeightBasedOnChildren(lvw_damageGoods);
            GoodsShowAdapter loseAdapter = new GoodsShowAdapter(context, GoodsShowAdapter.GOODS_LOSE);
            lvw_loseGoods.setAdapter(loseAdapter);
            List<GoodsInventory> lose_list = new ArrayList<GoodsInventory>();
            for (int i = 0; i < goodsInventory.size(); i++) {
                if (goodsInventory.get(i).getLoseCount() > 0) {
                    lose_list.add(goodsInventory.get(i));
                }
            }
            loseAdapter.notifyItemChanged(lose_list);
            ViewHelper.setListViewHeightBasedOnChildren(lvw_loseGoods);
            // Both sections become visible whenever the array is non-empty, even if one filtered
            // list ended up with no rows.
            damageGoods_layout.setVisibility(View.VISIBLE);
            loseGoods_layout.setVisibility(View.VISIBLE);
        }
        ViewHelper.dismissDialog();
    }

}
