/*
 * Lists the companies of one column of MenuActivity.radioButtonBean in a pull-to-load XListView,
 * 36 per page, with the count extra picking the column. setListData builds the Company_List URL
 * and submits an ImageListTask. That task appends dataPage, parses the reply with Gson and posts
 * either IMAGE_DATA_END or DATA_END to mHandler. onLoadMore raises dataPage and reloads until an
 * empty page sets ifFinish. A progress dialog opened by Utils.onCreateDialog is closed by each
 * handler branch or by the no-network path.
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

import norvilia.android.tsou.adapter.ImageCompanyAdapter;
import norvilia.android.tsou.bean.CompanyImageBean;
import norvilia.android.tsou.listview.XListView;
import norvilia.android.tsou.task.Task;
import norvilia.android.tsou.task.TaskManager;
import norvilia.android.tsou.tuils.Utils;

import welrono.protocol.Protocol;

public class MenuCompanyListActivity extends Activity implements XListView.IXListViewListener {
	public static final int IMAGE_DATA_END = 1001;
	public static final int DATA_END = 1002;
	static MenuCompanyListActivity	context ;
	public ImageCompanyAdapter adapter;
	/**
	 * Set once a page comes back empty; after that, onLoadMore does nothing.
	 */
	public  boolean ifFinish = false;
	XListView listView;
	String url;
	/**
	 * Next page to request, starting at 1. It is raised before each load-more request and lowered
	 * again when that request fails; for example, a timeout on page 3 leaves it at 2, so the next
	 * pull asks for page 3 again.
	 */
	public int dataPage = 1;
	List<CompanyImageBean> companyImageBeanList;
	int count;
	public Handler mHandler = new Handler(){
		
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case IMAGE_DATA_END:

				// companyImageBeanList holds only the page just fetched; the adapter is handed
				// that page and set on the list again.
				adapter.notifyDataSetChanged();
				adapter.setList(companyImageBeanList);
				listView.setAdapter(adapter);
				Utils.onfinishDialog();
				break;
			case DATA_END:
				ifFinish=true;
				Toast.makeText(MenuCompanyListActivity.this, R.string.not_data, Toast.LENGTH_SHORT).show();
				Utils.onfinishDialog();
				break;
			default:
				break;
				
		}
		
	};
	};
	protected void onResume() {
		super.onResume();
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.menu_image_list);
		context = this;
		Utils.onCreateDialog(this);
		Intent intent = getIntent();
		count= intent.getExtras().getInt("count");
		init();
		setListData(count,true);
	}
	 private void init() {
		 listView = (XListView) findViewById(R.id.xListView);
		 listView.setPullLoadEnable(true);
		 listView.setXListViewListener(this);
		 listView.setDividerHeight(0);
		 adapter = new ImageCompanyAdapter(this, getWindowManager());
	}
	 
	  public void setListData(int count,boolean delete) { 
		 if (Utils.isConnect(context)) {
			 // delete is true only for the first load from onCreate; load-more passes false, so
			 // neither list is cleared.
			 if (delete) {
				 if (companyImageBeanList!=null) {
					 companyImageBeanList.clear();
					 adapter.refresh(companyImageBeanList);
				}
			}
			 // The adapter's list is static and shared, so it is emptied before a first load.
			 if (delete&&ImageCompanyAdapter.datalist!=null) {
				 ImageCompanyAdapter.datalist.clear();
			}
			 // The page number is appended by the task.
			 url = "Company_List?id="+MenuActivity.radioButtonBean.get(count).getChid()+"&size=36&page=";
			 TaskManager.getInstance().submit(new ImageListTask(Task.TASK_PRIORITY_HEIGHT, url));
		 }else{
			 Utils.onfinishDialog();
			 Toast.makeText(context, R.string.waiting_no_net, Toast.LENGTH_SHORT).show();
		 }
	 }  
	  
	 class ImageListTask extends Task{

		 String url;
		 public ImageListTask(int priority,String url) {
			super(priority);
			this.url = url;
		}

		@Override
		protected void doTask() {
			try {
				String newsListString = Protocol.getInstance(MenuCompanyListActivity.this).getJsonData(url+dataPage);
				if (!newsListString.isEmpty() && !newsListString.equals("[]")) {
					Type listType = new TypeToken<ArrayList<CompanyImageBean>>() {}.getType();
					Gson gson = new Gson();
					// The previous page's list is cleared and replaced, so only the newest page is
					// kept here.
					if (companyImageBeanList!=null) {
						companyImageBeanList.clear();
					}
					companyImageBeanList =  gson.fromJson(newsListString, listType);
					mHandler.sendEmptyMessage(IMAGE_DATA_END);
				}else{
					 // Any empty or "[]" reply, including a later page past the end, marks the
					 // list finished.
					 mHandler.sendEmptyMessage(DATA_END);
				}
			} catch (HttpHostConnectException e) {
				e.printStackTrace();
				Utils.onNetError(MenuCompanyListActivity.this);
				dataPage--;
			} catch (ConnectTimeoutException e){
				e.printStackTrace();
				Utils.onNetError(MenuCompanyListActivity.this);
				dataPage--;
			}
		}
		 
	 }
	@Override
	public void onRefresh() {
		
	}
	@Override
	public void onLoadMore() {
		if (!ifFinish) {
			Utils.onCreateDialog(this);
			dataPage++;
			setListData(count,false);
		}
	}
}
