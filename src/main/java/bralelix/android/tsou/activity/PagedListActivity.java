/*
 * Base for paged list screens. A subclass calls initList, sets url to a prefix ending in "page=",
 * then calls load; JsonListTask fetches url plus dataPage and mHandler passes the rows to addPage.
 * Reaching the end of the list calls onLoadMore, which bumps dataPage and loads again until a
 * DATA_END reply sets ifFinish.
 */
package bralelix.android.tsou.activity;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Toast;

import java.lang.reflect.Type;
import java.util.List;

import norvilia.android.tsou.listview.XListView;
import norvilia.android.tsou.task.TaskManager;
import norvilia.android.tsou.tuils.Utils;

/**
 * 分页的JSON列表(url + 页码): 第一页先清掉别的界面留下的数据, 以后各页接在后面, 取完后不再请求
 */
abstract class PagedListActivity<T> extends Activity implements XListView.IXListViewListener, AdapterView.OnItemClickListener {
	XListView listView;
	/** 已请求的最后一页, 从1开始 */
	int dataPage = 1;
	/**
	 * Set on the first empty reply and never cleared, so this screen stops requesting pages for
	 * good.
	 */
	public boolean ifFinish = false;
	String url;

	/** 一页列表的类型, 给 Gson */
	abstract Type listType();

	/** 把一页接到适配器的静态列表后面(first 时先清空), 返回适配器 */
	abstract BaseAdapter addPage(List<T> page, boolean first);

	void initList(int layout) {
		setContentView(layout);
		listView = (XListView) findViewById(R.id.xListView);
		listView.setPullLoadEnable(true);
		listView.setOnItemClickListener(this);
		listView.setXListViewListener(this);
	}

	/** 有网络时取第 dataPage 页, 否则提示 */
	void load() {
		if (Utils.isConnect(this)) {
			Utils.onCreateDialog(this);
			// dataPage goes both into the URL and, as the page argument, back into arg1 of the
			// reply.
			TaskManager.getInstance().submit(new JsonListTask(this, url + dataPage, listType(), mHandler, dataPage));
		} else {
			Toast.makeText(this, R.string.waiting_no_net, Toast.LENGTH_SHORT).show();
		}
	}

	public Handler mHandler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case JsonListTask.DATA_OK:
				// arg1 == 1 marks the first page: addPage clears the static list and the adapter
				// is attached; later pages only notify the adapter already attached.
				BaseAdapter adapter = addPage((List<T>) msg.obj, msg.arg1 == 1);
				if (msg.arg1 == 1) {
					listView.setAdapter(adapter);
				} else {
					adapter.notifyDataSetChanged();
				}
				break;
			case JsonListTask.DATA_END:
				ifFinish = true;
				Toast.makeText(PagedListActivity.this, R.string.not_data, Toast.LENGTH_SHORT).show();
				break;
			case JsonListTask.NET_ERROR:// 这一页没取到, 下次再取
				// For example, a failure while fetching page 3 puts dataPage back to 2, so the
				// next load-more asks for page 3 again.
				dataPage--;
				break;
			default:
				break;
			}
			// Ends the load-more footer and closes the dialog for every reply code.
			listView.stopLoadMore();
			Utils.onfinishDialog();
		}
	};

	@Override
	public void onRefresh() {

	}

	@Override
	public void onLoadMore() {
		if (!ifFinish) {
			// Offline, dataPage stays put and load only shows the toast, so the same page is tried
			// next time.
			if (Utils.isConnect(this)) {
				dataPage++;
			}
			load();
		}
	}
}
