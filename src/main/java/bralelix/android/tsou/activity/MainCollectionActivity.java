package bralelix.android.tsou.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import norvilia.android.tsou.adapter.MainCollectionAdapter;
import norvilia.android.tsou.bean.AdvDataShare;
import norvilia.android.tsou.bean.CollectBean;
import norvilia.android.tsou.listview.XListView;
import norvilia.android.tsou.task.TaskManager;
import norvilia.android.tsou.tuils.Utils;

/**
 * 我的收藏
 */
public class MainCollectionActivity extends Activity implements XListView.IXListViewListener, AdapterView.OnItemClickListener {
	XListView listView;
	MainCollectionAdapter adapter;
	int dataPage = 1;
	public boolean ifFinish = false;
	String url;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_collection);
		((TextView) findViewById(R.id.top_title_tv)).setText("我的收藏");
		findViewById(R.id.title_back_img).setVisibility(View.GONE);
		listView = (XListView) findViewById(R.id.xListView);
		listView.setPullLoadEnable(true);
		listView.setOnItemClickListener(this);
		listView.setXListViewListener(this);
		adapter = new MainCollectionAdapter(this);
		url = "Fav_List?uid=" + AdvDataShare.userId + "&size=12&page=";
		if (Utils.isConnect(this)) {
			submit();
		} else {
			Toast.makeText(this, R.string.waiting_no_net, Toast.LENGTH_SHORT).show();
		}
	}

	private void submit() {
		Utils.onCreateDialog(this);
		TaskManager.getInstance().submit(new JsonListTask(this, url + dataPage,
				new TypeToken<ArrayList<CollectBean>>() {}.getType(), mHandler, dataPage));
	}

	public Handler mHandler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case JsonListTask.DATA_OK:
				if (msg.arg1 == 1) {
					MainCollectionAdapter.datalist.clear();
					adapter.setList((List<CollectBean>) msg.obj);
					listView.setAdapter(adapter);
				} else {
					adapter.setList((List<CollectBean>) msg.obj);
					adapter.notifyDataSetChanged();
				}
				break;
			case JsonListTask.DATA_END:
				ifFinish = true;
				Toast.makeText(MainCollectionActivity.this, R.string.not_data, Toast.LENGTH_SHORT).show();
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
		AdvDataShare.title = "我的收藏";
		AdvDataShare.contentSign = "MainCollectionAdapter";
		AdvDataShare.infoTyoe = MainCollectionAdapter.datalist.get(position).getInfotype();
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
