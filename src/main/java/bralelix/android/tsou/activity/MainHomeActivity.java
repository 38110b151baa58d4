/*
 * Shows the top-level channels in a grid. Online, ChannelTask fetches Channel_List?id=0, saves the
 * JSON in the data cache and passes it to onFinish; offline or after a connection failure, the
 * cached JSON is requested instead and arrives through the same listener method. onFinish posts
 * the text to mHandler, which parses it into the shared AdvDataShare.channelBean list that both
 * the grid rows and onItemClick index into. A tap picks the next screen from the channel's type.
 */
package bralelix.android.tsou.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.HttpHostConnectException;

import norvilia.android.tsou.bean.AdvDataShare;
import norvilia.android.tsou.bean.RadioButtonBean;
import norvilia.android.tsou.datacache.DataCacheManager;
import norvilia.android.tsou.datacache.StringCacheListener;
import norvilia.android.tsou.task.Task;
import norvilia.android.tsou.task.TaskManager;
import norvilia.android.tsou.tuils.Utils;

import welrono.protocol.Protocol;
import welrono.protocol.constant.Constants;
import welrono.protocol.constant.ObjectConstant;
import welrono.protocol.constant.TypeConstant;

/**
 * 首页: 顶级频道
 */
public class MainHomeActivity extends Activity implements AdapterView.OnItemClickListener, StringCacheListener {
	public static final int CHANNEL_DATA_END = 1001;
	GridView gridView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_home_activity);
		((TextView) findViewById(R.id.top_title_tv)).setText("首页");
		findViewById(R.id.title_back_img).setVisibility(View.GONE);
		gridView = (GridView) findViewById(R.id.home_grid);
		gridView.setOnItemClickListener(this);
		if (Utils.isConnect(this)) {
			// The dialog is opened only on the online path; the offline path never shows it.
			Utils.onCreateDialog(this);
			TaskManager.getInstance().submit(new ChannelTask(Task.TASK_PRIORITY_HEIGHT));
		} else {
			// 离线时显示上次保存的频道
			Toast.makeText(this, R.string.waiting_no_net, Toast.LENGTH_SHORT).show();
			DataCacheManager.getInstance().getCacheString(ObjectConstant.CHANNEL_DATA, this);
		}
	}

	class ChannelTask extends Task {
		public ChannelTask(int priority) {
			super(priority);
		}

		@Override
		protected void doTask() {
			try {
				String channelString = Protocol.getInstance(MainHomeActivity.this).getJsonData("Channel_List?id=0");
				// An empty or "[]" reply is neither cached nor shown, so an earlier cached list
				// survives for offline use.
				if (!channelString.isEmpty() && !channelString.equals("[]")) {
					DataCacheManager.getInstance().saveCacheStr(ObjectConstant.CHANNEL_DATA, channelString);
					// Called on the task's thread; onFinish only posts a message, so the grid is
					// still filled on the main thread.
					onFinish(ObjectConstant.CHANNEL_DATA, channelString);
				} else {
					// The grid stays empty in this case, and the cache is not consulted.
					Utils.onfinishDialog();
				}
			} catch (HttpHostConnectException | ConnectTimeoutException e) {
				e.printStackTrace();
				// The dialog is closed before the fallback, since the cached path does not open or
				// close it.
				Utils.onfinishDialog();
				DataCacheManager.getInstance().getCacheString(ObjectConstant.CHANNEL_DATA, MainHomeActivity.this);
			}
		}
	}

	/** 频道JSON(网络或缓存)交给主线程 */
	@Override
	public void onFinish(String name, String content) {
		// Null or empty content, such as an empty cache, is dropped, which leaves the grid as it
		// was.
		if (content != null && !content.isEmpty()) {
			mHandler.obtainMessage(CHANNEL_DATA_END, content).sendToTarget();
		}
	}

	public Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == CHANNEL_DATA_END) {
				Type listType = new TypeToken<ArrayList<RadioButtonBean>>() {}.getType();
				// The shared list is replaced on every load, so grid positions match it only for
				// the latest reply.
				AdvDataShare.channelBean = new Gson().fromJson((String) msg.obj, listType);
				List<String> titles = new ArrayList<String>();
				for (RadioButtonBean bean : AdvDataShare.channelBean) {
					titles.add(bean.getTitle());
				}
				gridView.setAdapter(new ArrayAdapter<String>(MainHomeActivity.this, android.R.layout.simple_list_item_1, titles));
				Utils.onfinishDialog();
			}
		}
	};

	/** 第i个频道: 第 i/PAGECOUNT 页的第 i%PAGECOUNT 个 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
		// i is valid in channelBean because the grid titles were built from it in the same order.
		String type = AdvDataShare.channelBean.get(i).getType();
		AdvDataShare.infoType = type;
		// Reset first so a value left by another screen does not carry over; only the NEWS branch
		// sets it again.
		AdvDataShare.contentSign = "";
		Intent intent;
		if (TypeConstant.MENU.equals(type)) {
			intent = new Intent(this, ColumnClassification.class);
		} else if (TypeConstant.NEWS.equals(type)) {
			AdvDataShare.contentSign = "EmploymentActivity";
			intent = new Intent(this, EmploymentActivity.class);
		} else {
			intent = new Intent(this, MenuActivity.class);
		}
		intent.putExtra("count", i);
		// For example, with a PAGECOUNT of 8, channel 10 gives page 1 and num 2.
		intent.putExtra("page", i / Constants.PAGECOUNT);
		intent.putExtra("num", i % Constants.PAGECOUNT);
		intent.putExtra("position", 0);
		startActivity(intent);
	}
}
