/*
 * Shows push messages stored in a local database in a pull-to-refresh list, ten rows per page.
 * init reads every row into dbList once, and dataPaging copies the current page's slice into list,
 * which the adapter displays. Refresh reloads from the database and restarts at page one,
 * load-more moves to the next page, and the clear button deletes every stored row before
 * repainting.
 */
package com.sydatro.ProductForGKHHConsignee.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import com.sydatro.ProductForGKHHConsignee.R;
import com.sydatro.ProductForGKHHConsignee.adapter.MessagePushAdapter;
import com.sydatro.ProductForGKHHConsignee.struct.receive.PushConsignee.PushConsigneeArray;
import com.sydatro.callback.BaseActivity;
import com.sydatro.utils.ViewHelper;
import com.sydatro.view.CustomListView;
import com.sydatro.view.CustomListView.OnRefreshListener;
import com.sydatro.widget.AlertDialog;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;
import java.util.List;

public class MessageLoggingActivity extends BaseActivity implements
		OnClickListener, OnRefreshListener {

	private Context context;
	private CustomListView lvw;
	private MessagePushAdapter adapter;

	private int page = 1;
	private DbUtils dbUtils;
	/**
	 * Rows shown so far, growing by up to ten per page; dbList holds every row read from the
	 * database.
	 */
	private List<PushConsigneeArray> list;
	private List<PushConsigneeArray> dbList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.activity_message_logging);
		init();
	}

	private void init() {
		dbUtils = ViewHelper.createDbUtils(context);
		adapter = new MessagePushAdapter(context);

		try {
			// A failed read leaves dbList unchanged, which is null on first load.
			dbList = dbUtils.findAll(PushConsigneeArray.class);
		} catch (DbException e) {
			e.printStackTrace();
		}

		lvw = (CustomListView) findViewById(R.id.lvw);
		lvw.setEmptyView(findViewById(R.id.lvw_default_layout));
		lvw.setOnRefreshListener(this);

		findViewById(R.id.btn_left_back).setOnClickListener(this);
		findViewById(R.id.btn_clearAll).setOnClickListener(this);

		lvw.setAdapter(adapter);

		// Fills the first page once the adapter is attached.
		dataPaging();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left_back:
			finish();
			overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
			break;
		case R.id.btn_clearAll:
			new AlertDialog(context)
					.builder()
					.setMsg("清空消息")
					.setPositiveButton("确定", new OnClickListener() {

						@Override
						public void onClick(View v) {
							try {
								dbUtils.deleteAll(PushConsigneeArray.class);
							} catch (DbException e) {
								e.printStackTrace();
							}
							// Emptying the in-memory copies keeps the following dataPaging from
							// showing the deleted rows again.
							if (dbList != null && dbList.size() > 0) {
								dbList.removeAll(dbList);
							}
							if (list != null && list.size() > 0) {
								list.removeAll(list);
							}
							page = 1;
							dataPaging();
						}
					})
					.setNegativeButton("取消", new OnClickListener() {

						@Override
						public void onClick(View v) {

						}
					}).show();
			break;
		}
	}

	private void dataPaging() {
		if (list == null)
			list = new ArrayList<PushConsigneeArray>();
		// Appending "0" multiplies by ten: page 3 gives 30, so indices 20 to 29 are read.
		int endPage = Integer.parseInt(page + "0");
		int startPage = endPage - 10;
		for (int i = startPage; i < endPage; i++) {
			PushConsigneeArray pushMessage = null;
			try {
				// An index past the end of dbList throws; the catch leaves pushMessage null and
				// that slot is skipped, so a short last page still works.
				pushMessage = dbList.get(i);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (pushMessage != null)
				list.add(pushMessage);
		}
		adapter.notifyItemChanged(list);
		lvw.onLoadMoreComplete();
		// Both completion calls run because the same method serves the first fill, refresh and
		// load-more.
		lvw.onRefreshComplete();
	}

	@Override
	public void onRefresh() {
		page = 1;
		// list is emptied first, otherwise page one would be appended after the old rows.
		if (list != null && list.size() > 0) {
			list.removeAll(list);
		}
		if (dbList != null && dbList.size() > 0) {
			dbList.removeAll(dbList);
		}
		try {
			dbList = dbUtils.findAll(PushConsigneeArray.class);
		} catch (DbException e) {
			e.printStackTrace();
		}
		dataPaging();
	}

	@Override
	public void onLoadMore() {
		page++;
		dataPaging();
	}
}
