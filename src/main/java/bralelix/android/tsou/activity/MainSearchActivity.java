/*
 * Searches news by keyword and shows the first 12 hits; a second button opens MapSearch instead.
 * The search runs as a JsonListTask whose reply lands in mHandler, which refills
 * MainListViewAdapter's static datalist and closes the dialog. A tapped row sets the shared
 * AdvDataShare fields and opens MainMessage with its position as "count".
 */
package bralelix.android.tsou.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import norvilia.android.tsou.bean.AdvDataShare;
import norvilia.android.tsou.bean.NewsListBean;
import norvilia.android.tsou.mainTabManage.MainListViewAdapter;
import norvilia.android.tsou.task.TaskManager;
import norvilia.android.tsou.tuils.Utils;

/**
 * 全局搜索; 也可转到地图搜索
 */
public class MainSearchActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {
	private EditText searchEt;
	private ListView listView;
	private MainListViewAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_search_activity);
		((TextView) findViewById(R.id.top_title_tv)).setText(R.string.grabble);
		findViewById(R.id.title_back_img).setVisibility(View.GONE);
		searchEt = (EditText) findViewById(R.id.search_et);
		findViewById(R.id.search_bt).setOnClickListener(this);
		findViewById(R.id.map_search_bt).setOnClickListener(this);
		listView = (ListView) findViewById(R.id.search_list);
		listView.setOnItemClickListener(this);
		// Created once and reused; each search clears the static list before filling it.
		adapter = new MainListViewAdapter(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.search_bt:
			String str = searchEt.getText().toString().trim();
			if (str.equals("")) {
				Toast.makeText(this, "请输入搜索内容", Toast.LENGTH_SHORT).show();
			} else if (Utils.isConnect(this)) {
				try {
					// Encoding keeps spaces, '&' and non-ASCII text from breaking the query
					// string; if it fails the raw text is sent.
					str = URLEncoder.encode(str, "UTF-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				Utils.onCreateDialog(this);
				// Only page 1 is ever requested; this screen has no load-more.
				TaskManager.getInstance().submit(new JsonListTask(this, "News_Search?str=" + str + "&size=12&page=1",
						new TypeToken<ArrayList<NewsListBean>>() {}.getType(), mHandler, 1));
			} else {
				Toast.makeText(this, R.string.waiting_no_net, Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.map_search_bt:
			startActivity(new Intent(this, MapSearch.class));
			break;
		default:
			break;
		}
	}

	public Handler mHandler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case JsonListTask.DATA_OK:
				// Cleared first because setList adds to the list, which the paging screens rely
				// on, rather than replacing it.
				MainListViewAdapter.datalist.clear();
				adapter.setList((List<NewsListBean>) msg.obj);
				listView.setAdapter(adapter);
				break;
			case JsonListTask.DATA_END:
				// An empty result also clears the old hits, so stale rows cannot be tapped.
				MainListViewAdapter.datalist.clear();
				adapter.notifyDataSetChanged();
				Toast.makeText(MainSearchActivity.this, R.string.not_data, Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
			// NET_ERROR falls to default and only closes the dialog; JsonListTask has already
			// called Utils.onNetError.
			Utils.onfinishDialog();
		}
	};

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		AdvDataShare.title = getString(R.string.grabble);
		AdvDataShare.contentSign = "MainSearchActivity";
		// Blanked so a type left by an earlier screen does not apply to search results.
		AdvDataShare.infoType = "";
		Intent intent = new Intent(this, MainMessage.class);
		intent.putExtra("count", position);
		startActivity(intent);
	}
}
