/*
 * Shows a paged list of the user's comments, fetched from one of three server endpoints chosen by
 * ActivityConstant.ActivityEffect. setListData builds the URL prefix and submits a NewListTask to
 * TaskManager. The task appends the current page, parses the JSON reply with Gson into list and
 * posts a message to mHandler, which rebinds the adapter. onLoadMore reuses the url stored by
 * setListData, so setListData must run first, as onCreate does. The static instance field holds
 * the most recently created activity.
 */
package bralelix.android.tsou.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.HttpHostConnectException;

import norvilia.android.tsou.adapter.MycommentsListAdapter;
import norvilia.android.tsou.bean.AdvDataShare;
import norvilia.android.tsou.bean.MyCommentsListBean;
import norvilia.android.tsou.listview.XListView;
import norvilia.android.tsou.task.Task;
import norvilia.android.tsou.task.TaskManager;
import norvilia.android.tsou.tuils.Utils;

import welrono.protocol.Protocol;
import welrono.protocol.constant.ActivityConstant;
import welrono.protocol.constant.EffectConstant;

public class MyCommentsListActivity extends Activity implements
		XListView.IXListViewListener, OnItemClickListener {
	private Context context = null;
	private List<MyCommentsListBean> list;
	private TextView listTitle;
	private XListView listView;
	private MycommentsListAdapter adapter;
	/**
	 * Page number appended to url. It starts at 1, onLoadMore raises it, and a connection failure
	 * in NewListTask lowers it again.
	 */
	private int page = 1;
	public static MyCommentsListActivity instance;
	/**
	 * Set once a fetch returns an empty body or "[]"; from then on onLoadMore submits no further
	 * tasks.
	 */
	public boolean ifFinish = false;
	public static final int NEWSLISTBEAN_DATA_END = 1001;// 获取新数据成功
	public static final int DATA_END = 1002;
	ImageButton unload_back;
	String listNum;
	String url;
	String delCode;
	/**
	 * NewListTask posts only message codes here, so the adapter and list view are changed inside
	 * this handler rather than in the task's doTask.
	 */
	public Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case NEWSLISTBEAN_DATA_END:
				adapter.notifyDataSetChanged(); // 绑定适配器
				// Hands the adapter the list that NewListTask just parsed, then re-attaches the
				// adapter so the view shows it.
				adapter.setList(list);
				listView.setAdapter(adapter);
				Utils.onfinishDialog();
				break;
			case DATA_END:
				ifFinish = true;
				Toast.makeText(MyCommentsListActivity.this, R.string.not_data,
						Toast.LENGTH_SHORT).show();
				Utils.onfinishDialog();
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.mycomments);
		instance = this;
		context = this;
		init();
		setListData(true);
	}

	/**
	 * When ifDelete is true, the current entries are cleared before fetching. The static
	 * MycommentsListAdapter.datalist is cleared on every call.
	 */
	public void setListData(boolean ifDelete) {
		if (Utils.isConnect(context)) {
			Utils.onCreateDialog(this);
			if (ifDelete) {
				if (list != null) {
					list.clear();
					adapter.setList(list);
				}
			}
			if (MycommentsListAdapter.datalist != null) {
				MycommentsListAdapter.datalist.clear();
			}
			// Each prefix ends in "&page=" so NewListTask can append the page number; with page 1
			// the message-comment request becomes "NewsDis_Local?uid=<userId>&size=12&page=1".
			if (ActivityConstant.ActivityEffect
					.equals(EffectConstant.my_message_comment)) {
				url = "NewsDis_Local?uid=" + AdvDataShare.userId
						+ "&size=12&page=";
			} else if (ActivityConstant.ActivityEffect
					.equals(EffectConstant.my_goods_comment)) {
				url = "ProDis_Local?uid=" + AdvDataShare.userId
						+ "&size=12&page=";
			} else if (ActivityConstant.ActivityEffect
					.equals(EffectConstant.my_forum_comment)) {
				url = "BlogRe_Local?uid=" + AdvDataShare.userId
						+ "&size=12&page=";
			} 
			TaskManager.getInstance().submit(
					new NewListTask(Task.TASK_PRIORITY_HEIGHT, url));
		} else {
			Toast.makeText(context, R.string.waiting_no_net, Toast.LENGTH_SHORT)
					.show();
		}

	}

	private void init() {
		listTitle = (TextView) findViewById(R.id.myComments_title);
		listTitle.setText(getString(R.string.myComments_en));
		listView = (XListView) findViewById(R.id.myComments_listView);
		unload_back=(ImageButton)findViewById(R.id.unload_back);
		unload_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		listView.setPullLoadEnable(true);
		// 当前listview中的点击事件,通过上下文intent传递数据过去
		listView.setOnItemClickListener(this);
		// listview的下拉显示更多
		listView.setXListViewListener(this);
		adapter = new MycommentsListAdapter(this);
	}

	@Override
	public void onRefresh() {

	}

	@Override
	public void onLoadMore() {
		// 设置onLoadMore，加载新数据
		if (Utils.isConnect(context)) {
			// Stops paging after the server has reported no more data.
			if (!ifFinish) {
				Utils.onCreateDialog(this);
				// The task reads page when doTask runs, not when it is submitted, so the
				// incremented value (for example 1 to 2) is the one requested.
				page++;
				TaskManager.getInstance().submit(
						new NewListTask(Task.TASK_PRIORITY_HEIGHT, url));
			}
		} else {
			Toast.makeText(context, R.string.waiting_no_net, Toast.LENGTH_SHORT)
					.show();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		// The tapped row position reaches the opened screen under the key "count".
		bundle.putInt("count", position);
		intent.putExtras(bundle);
		if (ActivityConstant.ActivityEffect.equals(EffectConstant.my_message_comment)) {
			AdvDataShare.title = this
					.getString(R.string.my_message_comment);
			intent.setClass(this, MainMessage.class);
			startActivityForResult(intent, 100);

		} else if (ActivityConstant.ActivityEffect.equals(EffectConstant.my_goods_comment)) {
			AdvDataShare.title = this
					.getString(R.string.my_goods_comment);
			intent.setClass(this, MainMessage.class);
			startActivityForResult(intent, 100);

		} else if (ActivityConstant.ActivityEffect.equals(EffectConstant.my_forum_comment)) {
			AdvDataShare.title = this
					.getString(R.string.my_forum_comment);
			// Forum comments open BBSMessage with startActivity, while the other two types use
			// MainMessage with request code 100.
			intent.setClass(this, BBSMessage.class);
			startActivity(intent);
		} 
	}

	class NewListTask extends Task {

		String url;

		public NewListTask(int priority, String url) {
			super(priority);
			this.url = url;
		}

		@Override
		protected void doTask() {
			try {
				String newsListString = Protocol.getInstance(
						MyCommentsListActivity.this).getJsonData(url + page);
				// An empty body or a literal "[]" both count as the end of the data and lead to
				// DATA_END instead of parsing.
				if (!newsListString.isEmpty() && !newsListString.equals("[]")) {
					Type listType = new TypeToken<ArrayList<MyCommentsListBean>>() {
					}.getType();
					Gson gson = new Gson();
					if (list != null) {
						list.clear();
					}
					// The parsed page replaces list rather than being appended to it, so the view
					// then shows only this page's entries.
					list = gson.fromJson(newsListString, listType);
					mHandler.sendEmptyMessage(NEWSLISTBEAN_DATA_END);
				} else {
					mHandler.sendEmptyMessage(DATA_END);
				}
			} catch (HttpHostConnectException e) {
				e.printStackTrace();
				Utils.onNetError(MyCommentsListActivity.this);
				// Undoes the increment from onLoadMore so the next load requests the same page
				// again.
				page--;
			} catch (ConnectTimeoutException e) {
				e.printStackTrace();
				Utils.onNetError(MyCommentsListActivity.this);
				page--;
			}
		}
	}
}
