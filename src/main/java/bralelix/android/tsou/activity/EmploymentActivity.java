/*
 * Shows a paged news list for one channel and opens MainMessage for the tapped item. onCreate
 * reads count, page and num, init sets the title and the list, and setListData builds a News_List
 * path without a page number. ListTask appends dataPage to that path and runs on a pool thread. It
 * posts NEWSLISTBEAN_DATA_END with the parsed page, or DATA_END when nothing came back. mHandler
 * then rebinds the adapter or sets ifFinish, and onLoadMore bumps dataPage and resubmits the same
 * path until ifFinish is set.
 */
package bralelix.android.tsou.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.HttpHostConnectException;

import norvilia.android.tsou.adapter.EmploymentAdapter;
import norvilia.android.tsou.bean.AdvDataShare;
import norvilia.android.tsou.bean.NewsListBean;
import norvilia.android.tsou.listview.XListView;
import norvilia.android.tsou.task.Task;
import norvilia.android.tsou.task.TaskManager;
import norvilia.android.tsou.tuils.Utils;

import welrono.protocol.Protocol;
import welrono.protocol.constant.Constants;

public class EmploymentActivity extends Activity implements XListView.IXListViewListener,AdapterView.OnItemClickListener{
	XListView listView;
	int count,page,num;
	/**
	 * Set once DATA_END arrives. After that, onLoadMore makes no more requests.
	 */
	public boolean ifFinish = false;
	TextView titTextView;
	ImageView title_back_img;
	Context context;
	List<NewsListBean> newsListBean;
	/**
	 * The first request asks for page 1. onLoadMore increments this value before each request, and
	 * a connection error decrements it, so the same page is asked for again next time.
	 */
	int dataPage = 1;
	String url;
	public static final int NEWSLISTBEAN_DATA_END = 1001;
	public static final int DATA_END = 1002;
	EmploymentAdapter adapter = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_collection);
		context=this;
        Intent intent=getIntent();   
        count = intent.getExtras().getInt("count");
        page = intent.getExtras().getInt("page");
		num = intent.getExtras().getInt("num");
        
        init();
        setListData(count);
	}
	/**控件初始化*/
	private void init() {
		titTextView = (TextView) findViewById(R.id.top_title_tv);
		// The title comes from index page*Constants.PAGECOUNT+num, while setListData takes the
		// chid from index count.
		AdvDataShare.title = AdvDataShare.channelBean.get(page*Constants.PAGECOUNT+num).getTitle();
		titTextView.setText(AdvDataShare.title);
		listView = (XListView) findViewById(R.id.xListView);
		listView.setPullLoadEnable(true);
		listView.setOnItemClickListener(this);
		listView.setXListViewListener(this);
		title_back_img = (ImageView) findViewById(R.id.title_back_img);
		adapter = new  EmploymentAdapter(getBaseContext());
		title_back_img.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {
		    finish();
			}
		});
	}
	/**
	 * 
	 * 获取点击分类新闻数据
	 */
	public void setListData(int count) {
		if(Utils.isConnect(context)){
			// With a chid of 7, the first task requests "News_List?id=7&size=12&page=1", at 12
			// items per page.
			url = "News_List?id="+AdvDataShare.channelBean.get(count).getChid()+"&size=12&page=";
			TaskManager.getInstance().submit(new ListTask(Task.TASK_PRIORITY_HEIGHT, url));
		}else{
			Toast.makeText(context, R.string.waiting_no_net, Toast.LENGTH_SHORT).show();
		}		
	}
	
	class ListTask extends Task {
		
		String url;
		public ListTask(int priority,String url) {
			super(priority);
			this.url = url;
		}

		@Override
		protected void doTask() {
			String newsListString = null ;
			// The server is asked only when contentSign is "EmploymentActivity". Otherwise
			// newsListString stays null and the task posts DATA_END.
			if(AdvDataShare.contentSign.equals("EmploymentActivity")){
				try {
					newsListString = Protocol.getInstance(EmploymentActivity.this).getJsonData(url+(dataPage));
				} catch (HttpHostConnectException e) {
					e.printStackTrace();
					Utils.onNetError(EmploymentActivity.this);
					dataPage--;
					return;
				} catch (ConnectTimeoutException e) {
					e.printStackTrace();
					Utils.onNetError(EmploymentActivity.this);
					dataPage--;
					return;
				}
			}
			// A null result, an empty body and "[]" are all treated as no more data; a connection
			// error returns above, so the page can be asked again.
			if(newsListString!=null&&!newsListString.isEmpty()&&!newsListString.equals("[]")){
				Type listType = new TypeToken<ArrayList<NewsListBean>>() {}.getType();
		        Gson gson = new Gson();
                if(newsListBean!=null){
                	newsListBean.clear();
				}
		        // newsListBean holds only the latest parsed page, which mHandler hands to the
		        // adapter.
		        newsListBean = gson.fromJson(newsListString, listType);
		        mHandler.sendEmptyMessage(NEWSLISTBEAN_DATA_END);
			}else{
				mHandler.sendEmptyMessage(DATA_END);
			}
			
		}
	}
	
	
	/** ListView点击事件 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		// position indexes the adapter's list directly and is passed on as count.
		bundle.putString("mainlistName", adapter.getList().get(position).getTitle());
		bundle.putInt("count",position);
		intent.putExtras(bundle);
		intent.setClass(EmploymentActivity.this,MainMessage.class);
		startActivity(intent);
	}

	/**
	 * 	handler消息接收器
	 */
	 public Handler mHandler = new Handler(){
		 @Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case NEWSLISTBEAN_DATA_END:
				adapter.notifyDataSetChanged();
				adapter.setList(newsListBean);
				listView.setAdapter(adapter);
				Utils.onfinishDialog();
				break;
			case DATA_END:
				// Marks the end of paging, so later pull-ups make no request.
				ifFinish = true;
				Toast.makeText(EmploymentActivity.this, R.string.not_data, Toast.LENGTH_SHORT).show();
				Utils.onfinishDialog();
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
		if(!ifFinish){
			if(Utils.isConnect(context)){
				dataPage++;
				/*
				 *通过分类新闻查看更多内容 
				 */
	             if(AdvDataShare.contentSign.equals("EmploymentActivity")){
					Utils.onCreateDialog(this);
					TaskManager.getInstance().submit(new ListTask(Task.TASK_PRIORITY_HEIGHT, url));
	             }
	             //全局搜索->更多
	             else if(AdvDataShare.contentSign.equals("MainSearchActivity")){
	 				Utils.onCreateDialog(this);
	            	 mHandler.sendEmptyMessage(DATA_END);	            	 
	             }
			}else{
				Toast.makeText(context, R.string.waiting_no_net, Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	protected void onDestroy() {
		// The adapter's list is static, so it is cleared here to keep the next screen from
		// starting with these items.
		EmploymentAdapter.datalist.clear();
		super.onDestroy();
	}

}
