/*
 * Shows one editable row per goods item passed in as GOODS_LIST, each a GoodsOperateLayout built
 * with goods type 0. The rows receive the list's own item objects through setItem. Leaving by the
 * back button, the right button or the back key puts the same list back as GOODS_LIST with result
 * code GOODS_DAMAGE_RESULTCODE, so the caller receives the items in the state the rows left them.
 */
package com.sydatro.ProductForGKHHConsignee.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.sydatro.ProductForGKHHConsignee.R;
import com.sydatro.ProductForGKHHConsignee.struct.receive.GoodsListDetail;
import com.sydatro.callback.BaseActivity;
import com.sydatro.constant.NumberCode;
import com.sydatro.view.GoodsOperateLayout;

import java.io.Serializable;
import java.util.List;

public class GoodsDamageActivity extends BaseActivity implements
        View.OnClickListener {

    private Context context;
    /**
     * Received from the caller; this same instance, holding the objects given to the rows, goes
     * back in the result.
     */
    private List<GoodsListDetail> list;
    private LinearLayout goodsOperate_layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.context = this;
        setContentView(R.layout.activity_goods_damage);
        init();
    }

    private void init() {
        goodsOperate_layout = (LinearLayout) findViewById(R.id.goodsOperate_layout);
        findViewById(R.id.btn_left_back).setOnClickListener(this);
        findViewById(R.id.btn_right).setOnClickListener(this);
        Intent intent = this.getIntent();
        try {
            // Unchecked cast. A missing extras bundle throws, the trace is printed, and list is
            // left null.
            list = (List<GoodsListDetail>) intent.getExtras().getSerializable("GOODS_LIST");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // With no list there is nothing to show, so the screen closes without calling setResult
        // and the caller gets RESULT_CANCELED with no data.
        if (list == null) {
            finish();
            overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            return;
        }
        if (list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                // Goods type 0 is used on this screen; the lose screen builds the same row view
                // with type 1.
                final GoodsOperateLayout gol = new GoodsOperateLayout(context).setGoodsType(0)
                        .setItem(list.get(i));
                goodsOperate_layout.addView(gol);
            }
        }
    }

    @Override
    public void onClick(View v) {
        Intent data = null;
        Bundle bundle = null;
        switch (v.getId()) {
            case R.id.btn_left_back:
                data = new Intent();
                bundle = new Bundle();
                // Both buttons return the list with the same result code, so there is no path that
                // leaves while discarding the rows' changes.
                bundle.putSerializable("GOODS_LIST", (Serializable) list);
                data.putExtras(bundle);
                GoodsDamageActivity.this.setResult(NumberCode.GOODS_DAMAGE_RESULTCODE, data);
                finish();
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                break;
            case R.id.btn_right:
                data = new Intent();
                bundle = new Bundle();
                bundle.putSerializable("GOODS_LIST", (Serializable) list);
                data.putExtras(bundle);
                GoodsDamageActivity.this.setResult(NumberCode.GOODS_DAMAGE_RESULTCODE, data);
                finish();
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            Intent data = new Intent();
            Bundle bundle = new Bundle();
            bundle.putSerializable("GOODS_LIST", (Serializable) list);
            data.putExtras(bundle);
            GoodsDamageActivity.this.setResult(NumberCode.GOODS_DAMAGE_RESULTCODE, data);
            finish();
            overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        }
        // Returns false even after finishing, so the key is reported as not consumed.
        return false;
    }
}
