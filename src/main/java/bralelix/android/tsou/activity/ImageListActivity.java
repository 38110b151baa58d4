/*
 * Shows a paged grid-style list of images, products, groups or companies for a category chosen on
 * an earlier screen. setListData picks a list path without a page number from shared state: the
 * ISALL flag, AdvDataShare.infoType, and the category lists of ColumnClassification or
 * MenuActivity. It then submits ImageListTask, which appends dataPage, parses the reply into the
 * static imageListBean and posts IMAGE_DATA_END or DATA_END to mHandler. The handler rebinds the
 * adapter on the main thread. onLoadMore increments dataPage and rebuilds the path until DATA_END
 * sets ifFinish.
 */
package bralelix.android.tsou.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.HttpHostConnectException;

import norvilia.android.tsou.adapter.ImageListAdapter;
import norvilia.android.tsou.bean.AdvDataShare;
import norvilia.android.tsou.bean.ImageListBean;
import norvilia.android.tsou.listview.XListView;
import norvilia.android.tsou.task.Task;
import norvilia.android.tsou.task.TaskManager;
import norvilia.android.tsou.tuils.Utils;

import welrono.protocol.Protocol;
import welrono.protocol.constant.EffectConstant;
import welrono.protocol.constant.TypeConstant;

public class ImageListActivity extends Activity implements XListView.IXListViewListener {
	public static final int IMAGE_DATA_END = 1001;
	public static final int DATA_END = 1002;
	private ImageListAdapter adapter;
	XListView listView;
	int count;
	String url;
	/**
	 * Static, and replaced by each parsed page. The worker thread writes it and refreshAdapter
	 * reads it on the main thread.
	 */
	static List<ImageListBean> imageListBean;
	static ImageListActivity context;
	public boolean ifFinish = false;
	/**
	 * Set to 1 before the first request. A connection error decrements it, so the next load-more
	 * asks for the failed page again.
	 */
	public int dataPage = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gridview_xml);
		// The adapter's list is static, so it is cleared here to keep entries from an earlier
		// screen from showing.
		if(ImageListAdapter.datalist!=null){
			ImageListAdapter.datalist.clear();
		}
		Utils.onCreateDialog(this);
		context = this;
		EffectConstant.news = true;
		init(); 
		Intent intent = getIntent();
		this.count = intent.getExtras().getInt("count");
		dataPage = 1;
		setListData(count,true);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * delete is true only when called from onCreate. The adapter's shared datalist is cleared on
	 * that first load and left as it is when loading more.
	 */
	public void setListData(int count,boolean delete) {
		if (Utils.isConnect(context)) {
			if (imageListBean != null) {
				imageListBean.clear();
			}
			if(delete&&ImageListAdapter.datalist!=null){
				ImageListAdapter.datalist.clear();
			}
            //全部
			if(EffectConstant.ISALL){
				allProt(count);
			}else{
			  // If infoType matches none of the four types, url keeps its last value.
			  if (AdvDataShare.infoType.equals(TypeConstant.IMAGE)) {
					if(EffectConstant.LISTSHOW){
						// ColumnClassification sets LISTSHOW before it opens an image list, so the
						// chid then comes from its category list at position count.
						url ="News_List?id="+ ColumnClassification.radioButtonBean.get(count).getChid() + "&size=12&page=";
					}else{
						url ="News_List?id="
						+ MenuActivity.radioButtonBean.get(count).getChid()
						+ "&size=12&page=";
					}
			   } else if (AdvDataShare.infoType.equals(TypeConstant.PRODUCT)) {
					url ="Pro_List?id="
							+ MenuActivity.radioButtonBean.get(count).getChid()
							+ "&size=12&page=";
			   } else if (AdvDataShare.infoType.equals("group")) {
					url ="Group_List?id="
							+ MenuActivity.radioButtonBean.get(count).getChid()
							+ "&size=12&page=";
			   } else if (AdvDataShare.infoType.equals(TypeConstant.COMPANY)) {
					url ="Company_List?id="
							+ MenuActivity.radioButtonBean.get(count).getChid()
							+ "&size=12&page=";
			   }
			}
			TaskManager.getInstance().submit(
					new ImageListTask(Task.TASK_PRIORITY_HEIGHT, url));
		} else {
			Utils.onfinishDialog();
			Toast.makeText(context, R.string.waiting_no_net, Toast.LENGTH_SHORT)
					.show();
		}
	}
	/**
	 * 获取全部数据
	 * @param count
	 */
	private void allProt(int count) {
		// count picks the sort: 0 is the plain list, 1 is new, 2 is top and 3 is hot; any other
		// value leaves url unchanged. onClickALL, set when the "全部" row is tapped, selects the Son
		// variants. For example, with onClickALL false, chid 5 and count 2, url becomes
		// "Pro_ListTj?id=5&str=top&size=12&page=", and page 1 is appended to it.
		if(EffectConstant.onClickALL){
			if(count == 0){
				url ="Pro_ListSon?id="
						+ AdvDataShare.chid
						+ "&size=12&page=";
			}else if(count == 1){
				url ="Pro_ListSonTj?id="
						+ AdvDataShare.chid
						+"&str=new"
						+ "&size=12&page=";
			}else if(count == 2){
				url ="Pro_ListSonTj?id="
						+ AdvDataShare.chid
						+"&str=top"
						+ "&size=12&page=";
			}else if(count == 3){
				url ="Pro_ListSonTj?id="
						+ AdvDataShare.chid
						+"&str=hot"
						+ "&size=12&page=";
			}
		}else{
			if(count == 0){
				url ="Pro_List?id="
						+ AdvDataShare.chid
						+ "&size=12&page=";
			}else if(count == 1){
				url ="Pro_ListTj?id="
						+ AdvDataShare.chid
						+"&str=new"
						+ "&size=12&page=";
			}else if(count == 2){
				url ="Pro_ListTj?id="
						+ AdvDataShare.chid
						+"&str=top"
						+ "&size=12&page=";
			}else if(count == 3){
				url ="Pro_ListTj?id="
						+ AdvDataShare.chid
						+"&str=hot"
						+ "&size=12&page=";
			}
		}
		
	}

	private void init() {
		listView = (XListView) findViewById(R.id.xListView);
		listView.setPullLoadEnable(true);
		listView.setXListViewListener(this);
		listView.setDividerHeight(0);
		adapter = new ImageListAdapter(this, getWindowManager());
	}

	class ImageListTask extends Task {
		String url;

		public ImageListTask(int priority, String url) {
			super(priority);
			this.url = url;
		}

		@Override
		protected void doTask() {
			try {
				String newsListString = Protocol.getInstance(
						ImageListActivity.this).getJsonData(url + (dataPage));
				if (!newsListString.isEmpty() && !newsListString.equals("[]")) {
					Type listType = new TypeToken<ArrayList<ImageListBean>>() {
					}.getType();
					Gson gson = new Gson();
					if (imageListBean != null) {
						imageListBean.clear();
					}
					imageListBean = gson.fromJson(newsListString, listType);
					mHandler.sendEmptyMessage(IMAGE_DATA_END);
				} else {
					mHandler.sendEmptyMessage(DATA_END);
				}
			} catch (HttpHostConnectException e) {
				e.printStackTrace();
				Utils.onNetError(ImageListActivity.this);
				// Undoes the increment made in onLoadMore, so the next pull-up retries this page.
				dataPage--;
			} catch (ConnectTimeoutException e) {
				e.printStackTrace();
				Utils.onNetError(ImageListActivity.this);
				dataPage--;
			}
		}
	}

	/**
	 * handler消息接收器
	 */
	public Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case IMAGE_DATA_END:
				refreshAdapter();
				Utils.onfinishDialog();
				break;
			case DATA_END:
				try {
					// The list is rebound before paging ends, and the toast tells the user there
					// is no more data.
					refreshAdapter();
				} catch (Exception e) {
				}
				ifFinish = true;
				Toast.makeText(ImageListActivity.this, R.string.not_data,
						Toast.LENGTH_SHORT).show();
				Utils.onfinishDialog();
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onRefresh() {
		
	}

	@Override
	public void onLoadMore() {
		// After DATA_END no more pages are requested; the dialog is opened here and closed by the
		// handler, or by Utils.onNetError when the server can't be reached.
		if (!ifFinish) {
			Utils.onCreateDialog(this);
			dataPage++;
			setListData(count,false);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	/**
	 * Sets the newest page and then reattaches the adapter. It runs only from mHandler, on the
	 * main thread.
	 */
	private void refreshAdapter() {
		adapter.setList(imageListBean);
		adapter.notifyDataSetChanged();
		listView.setAdapter(adapter);		
	}

}
