package bralelix.android.tsou.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import norvilia.android.tsou.bean.AdvDataShare;
import norvilia.android.tsou.bean.NewsListBean;
import norvilia.android.tsou.listview.XListView;
import norvilia.android.tsou.mainTabManage.MainListViewAdapter;
import norvilia.android.tsou.task.TaskManager;
import norvilia.android.tsou.tuils.Utils;

/**
 * 新闻栏目列表: MenuActivity 的 ViewPager 中的一页, "count" 是 MenuActivity.radioButtonBean 的下标
 */
public class NewsListActivity extends Activity implements XListView.IXListViewListener, AdapterView.OnItemClickListener {
	XListView listView;
	MainListViewAdapter adapter;
	int count;
	/** 已请求的最后一页, 从1开始 */
	int dataPage = 1;
	public boolean ifFinish = false;
	String url;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		count = getIntent().getExtras().getInt("count");
		init();
		if (Utils.isConnect(this)) {
			url = "News_List?id=" + getChid() + "&size=12&page=";
			submit();
		} else {
			Toast.makeText(this, R.string.waiting_no_net, Toast.LENGTH_SHORT).show();
		}
	}

	protected int getLayout() {
		return R.layout.menu_image_list;
	}

	protected void init() {
		setContentView(getLayout());
		listView = (XListView) findViewById(R.id.xListView);
		listView.setPullLoadEnable(true);
		listView.setOnItemClickListener(this);
		listView.setXListViewListener(this);
		adapter = new MainListViewAdapter(this);
	}

	/** 本栏目的id */
	protected String getChid() {
		return MenuActivity.radioButtonBean.get(count).getChid();
	}

	private void submit() {
		Utils.onCreateDialog(this);
		TaskManager.getInstance().submit(new JsonListTask(this, url + dataPage,
				new TypeToken<ArrayList<NewsListBean>>() {}.getType(), mHandler, dataPage));
	}

	public Handler mHandler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case JsonListTask.DATA_OK:
				// 列表是静态共享的: 第一页先清掉别的界面留下的数据, 以后各页接在后面
				if (msg.arg1 == 1) {
					MainListViewAdapter.datalist.clear();
					adapter.setList((List<NewsListBean>) msg.obj);
					listView.setAdapter(adapter);
				} else {
					adapter.setList((List<NewsListBean>) msg.obj);
					adapter.notifyDataSetChanged();
				}
				break;
			case JsonListTask.DATA_END:
				// 以后不再请求
				ifFinish = true;
				Toast.makeText(NewsListActivity.this, R.string.not_data, Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
			listView.stopLoadMore();
			Utils.onfinishDialog();
		}
	};

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		AdvDataShare.contentSign = "MainListViewAdapter";
		openMessage(position);
	}

	void openMessage(int position) {
		Intent intent = new Intent(this, MainMessage.class);
		intent.putExtra("count", position);
		startActivity(intent);
	}

	@Override
	public void onRefresh() {

	}

	@Override
	public void onLoadMore() {
		if (!ifFinish) {
			if (Utils.isConnect(this)) {
				dataPage++;
				submit();
			} else {
				Toast.makeText(this, R.string.waiting_no_net, Toast.LENGTH_SHORT).show();
			}
		}
	}
}
