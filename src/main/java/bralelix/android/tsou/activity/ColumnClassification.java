/*
 * Shows the second-level categories of one channel and opens the screen that matches the tapped
 * category's type. onCreate reads count, page and num from the intent, and init sets the title and
 * the list view. setListData then submits a RadioButtonTask, which fetches the category list on a
 * pool thread, parses it into the static radioButtonBean and posts LISTDATAEND to mHandler, and
 * mHandler binds the list on the main thread. The channel sits at index
 * page*Constants.PAGECOUNT+num in AdvDataShare.channelBean. onItemClick writes shared flags in
 * EffectConstant and AdvDataShare, and the activities it starts read those flags.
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

import norvilia.android.tsou.adapter.ListAdapter;
import norvilia.android.tsou.bean.AdvDataShare;
import norvilia.android.tsou.bean.RadioButtonBean;
import norvilia.android.tsou.listview.XListView;
import norvilia.android.tsou.task.Task;
import norvilia.android.tsou.task.TaskManager;
import norvilia.android.tsou.tuils.Utils;

import welrono.protocol.Protocol;
import welrono.protocol.constant.Constants;
import welrono.protocol.constant.EffectConstant;
import welrono.protocol.constant.TypeConstant;

/**
 * 
 *         栏目二级类
 */
public class ColumnClassification extends Activity implements
		XListView.IXListViewListener, AdapterView.OnItemClickListener {
	XListView listView;
	/**
	 * Static so that ImageListActivity can read the chosen category's chid by position. The worker
	 * task writes it and the main thread reads it. onCreate clears it, so a new screen does not
	 * start with old entries.
	 */
	static List<RadioButtonBean> radioButtonBean;
	public ListAdapter adapter;
	
	/**
	 * page and num locate the channel at index page*Constants.PAGECOUNT+num. For example, with a
	 * PAGECOUNT of 8, page 1 and num 2 give index 10.
	 */
	int count,page,num;
	private TextView txtTextView;private ImageView titBackImg;
	/** 上下文环境 */
	private Context context;
	
	/**
	 * The what value the task posts once the category list has been parsed.
	 */
	public static final int LISTDATAEND = 1001;
	
	String url;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.listview_xml);
		EffectConstant.initializeConstant();//初始化变量
		if(ListAdapter.datalist!=null){
			ListAdapter.datalist.clear();
		}
		if(radioButtonBean!=null){
			radioButtonBean.clear();
		}
		// The loading dialog opened here is closed by mHandler when data arrives, or by
		// setListData when there is no network.
		Utils.onCreateDialog(this);
		context = this;
		Intent intent = getIntent();
		// The starting intent must carry extras with count, page and num; if it carries none,
		// getExtras() returns null and this line throws.
		count = intent.getExtras().getInt("count");
		page = intent.getExtras().getInt("page");
		num = intent.getExtras().getInt("num");
		        
		// init has to run before setListData, because mHandler uses the adapter and list view that
		// init creates.
		init();	//初始化listView
		setListData(count);//设置数据
	}

	/**
	 * 
	 * 联网获取此栏目数据
	 */
	public void setListData(int count) {
		if(ListAdapter.datalist!=null){
			ListAdapter.datalist.clear();
		}
		//不是固定数据采用联网获取
		if(EffectConstant.FIXEDDATA==false){
			// For example, a chid of 42 gives the request path "Channel_List?id=42".
			String url = "Channel_List?id="+AdvDataShare.channelBean.get(page*Constants.PAGECOUNT+num).getChid();
			
			if(Utils.isConnect(context)){
				//利用线程池加线程执行任务
				TaskManager.getInstance().submit(new RadioButtonTask(Task.TASK_PRIORITY_HEIGHT, url));
			}else{
				Utils.onfinishDialog();
				Toast.makeText(context, R.string.waiting_no_net, Toast.LENGTH_SHORT).show();
			}
		}
		
	}

	/** 控件初始化 */
	private void init() {
		//获取标题
		if(AdvDataShare.contentSign.equals("MainSearchActivity")){
			AdvDataShare.title = getString(R.string.grabble);
		}else{
			AdvDataShare.title = AdvDataShare.channelBean.get(page*Constants.PAGECOUNT+num).getTitle();	
		}
		txtTextView = (TextView) findViewById(R.id.top_title_tv);
		txtTextView.setText(AdvDataShare.title);
		titBackImg = (ImageView) findViewById(R.id.title_back_img);
		titBackImg.setVisibility(View.VISIBLE);
		titBackImg.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish(); 
			}
		});
		
		listView = (XListView) findViewById(R.id.xListView);
		listView.setPullLoadEnable(true);
		listView.setOnItemClickListener(this);
		listView.setXListViewListener(this);

		// The adapter is attached to the list only in mHandler, once data has arrived.
		adapter = new ListAdapter(this);
	
	}


	/** ListView点击事件 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		EffectConstant.onClickTitle = false;
		// With ISALL set, the task inserts a "全部" row at position 0. Position 0 therefore stands
		// for the whole channel and uses the channel's own chid. Every other position indexes
		// radioButtonBean directly.
		if (EffectConstant.ISALL) {
			if(position==0){
				 EffectConstant.onClickALL = true;
				 AdvDataShare.chid = Integer.valueOf(AdvDataShare.channelBean.get(page*Constants.PAGECOUNT+num).getChid());
			}else{
				EffectConstant.onClickALL = false;
				AdvDataShare.chid = Integer.valueOf(radioButtonBean.get(position).getChid());
			}
			//获取的是此栏目二级标签下全部类型
			EffectConstant.FIXEDDATA = true;//只查数据,不联网获取
			AdvDataShare.contentSign = "ImageListAdapter";//图片格式
			
			Intent intent = new Intent(ColumnClassification.this,MenuActivity.class);
			intent.putExtra("position", position);
			intent.putExtra("page", page);
			intent.putExtra("num", num);
			startActivity(intent);
			
		}else{
			// Without ISALL there is no extra row, so position indexes radioButtonBean as it
			// stands. Any type other than TXT, IMAGE or NEWS is treated as a third level and opens
			// MenuActivity.
			String type = radioButtonBean.get(position).getType();//获取此子标签内的数据类型
			if(type.equals(TypeConstant.TXT)){
				//获取的是推荐TXT格式(薇博格式)
				AdvDataShare.contentSign = TypeConstant.TXT;
				
				Intent intentnews = new Intent(ColumnClassification.this, WeiBoActivity.class);
				intentnews.putExtra("page", page);
				intentnews.putExtra("num", num);
				// The extra named "count" carries AdvDataShare.id here, not the tapped position.
				intentnews.putExtra("count", AdvDataShare.id);
				intentnews.putExtra("position", position);
				startActivity(intentnews);
			}else if(type.equals(TypeConstant.IMAGE)){
				//获取的是图片格式
				EffectConstant.LISTSHOW = true;
				AdvDataShare.infoType =TypeConstant.IMAGE;
				
				Intent imageListActivity = new Intent(ColumnClassification.this, NotMenuImageListActivity.class);
				imageListActivity.putExtra("page", page);
				imageListActivity.putExtra("num", num);
				imageListActivity.putExtra("count", AdvDataShare.id);
				imageListActivity.putExtra("position", position);
				startActivity(imageListActivity);
			}else if(type.equals(TypeConstant.NEWS)){
				//获取的是文章格式
				EffectConstant.LISTSHOW = true;
				AdvDataShare.infoType = TypeConstant.NEWS;
				AdvDataShare.contentSign = "ChannelActivity";
				
				Intent intentnews = new Intent(ColumnClassification.this, NotMenuNewsListActivity.class);
				intentnews.putExtra("page", page);
				intentnews.putExtra("num", num);
				intentnews.putExtra("count", AdvDataShare.id);
				intentnews.putExtra("position", position);
				startActivity(intentnews);
			}else{
				//获取的是三级标签内的类型
				Intent intent = new Intent(ColumnClassification.this,MenuActivity.class);
				intent.putExtra("position", position);
				intent.putExtra("page", page);
				intent.putExtra("num", num);
				startActivity(intent);
			}
		}
	}
	//线程池执行任务
	class RadioButtonTask extends Task {
		
		String url;
		public RadioButtonTask(int priority, String url) {
			super(priority);
			this.url = url;
		}

		@Override
		protected void doTask() {
			try {
				// Runs on a pool thread. The only thing it sends to the main thread is the
				// LISTDATAEND message.
				String ChannelString = Protocol.getInstance(ColumnClassification.this).getJsonData(url);
				// An empty body or "[]" posts no message. The list then stays unbound and the
				// dialog stays open.
				if(!ChannelString.isEmpty() &&!ChannelString.equals("[]")){
					Type listType = new TypeToken<ArrayList<RadioButtonBean>>() {
					}.getType();
					 Gson gson = new Gson();
					 radioButtonBean = gson.fromJson(ChannelString, listType);
					 if(EffectConstant.ISALL){
						 // The "全部" row carries only a title. Its chid is never read, because
						 // position 0 uses the channel's chid instead.
						 RadioButtonBean AddA_Record = new RadioButtonBean();    
						 AddA_Record.setTitle("全部");    
						 radioButtonBean.add(0, AddA_Record);    
					 }
					 mHandler.sendEmptyMessage(LISTDATAEND);
				}
			}catch (HttpHostConnectException e) {
				e.printStackTrace();
				Utils.onNetError(ColumnClassification.this);
			} catch (ConnectTimeoutException e) {
				e.printStackTrace();
				Utils.onNetError(ColumnClassification.this);
			}
		}
	}


	/**
	 * 	handler消息接收器
	 */
	 public Handler mHandler = new Handler(){
		 @Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case LISTDATAEND:
				// Runs on the main thread, so touching the adapter and the list view is allowed
				// here. setAdapter rebinds the list on each message.
				adapter.notifyDataSetChanged();
				adapter.setList(radioButtonBean);
				listView.setAdapter(adapter);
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
		
	}

	@Override
	protected void onDestroy() {
		// Runs the same constant reset as onCreate when the screen closes.
		EffectConstant.initializeConstant();
		super.onDestroy();
	}

}
