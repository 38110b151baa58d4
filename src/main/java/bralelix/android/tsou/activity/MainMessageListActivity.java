/*
 * Shows the paged comment list for one news or product item picked on an earlier screen, and lets
 * the user write a comment (with face images), post it, and share the item. onCreate reads the
 * "count" extra into messageId, which indexes the static datalist of whichever adapter
 * AdvDataShare.contentSign (or, failing that, ActivityConstant.ActivityEffect) names; that entry
 * supplies the id for every request. NetUse loads the first page, onLoadMore fetches later pages
 * on a TaskManager worker and posts UI work back through mHandler, and Report posts a comment and
 * then restarts NetUse from page 1. The switching, GONE_VISIBLE and faceReady fields are shared
 * between the click handlers, the keyboard listener and the back key to decide whether the face
 * grid, the soft keyboard, the input bar (layout2) or the collapsed bar (layout3) is showing.
 */
package bralelix.android.tsou.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.HttpHostConnectException;

import norvilia.android.tsou.adapter.EmploymentAdapter;
import norvilia.android.tsou.adapter.GridViewFaceAdapter;
import norvilia.android.tsou.adapter.ImageListAdapter;
import norvilia.android.tsou.adapter.MainCollectionAdapter;
import norvilia.android.tsou.adapter.MainMessageListAdapter;
import norvilia.android.tsou.adapter.MycommentsListAdapter;
import norvilia.android.tsou.bean.AdvDataShare;
import norvilia.android.tsou.bean.MainMessageListBean;
import norvilia.android.tsou.listview.XListView;
import norvilia.android.tsou.mainTabManage.MainListViewAdapter;
import norvilia.android.tsou.task.Task;
import norvilia.android.tsou.task.TaskManager;
import norvilia.android.tsou.tuils.Utils;
import norvilia.android.tsou.util.UtlJson;

import welrono.protocol.Protocol;
import welrono.protocol.constant.ActivityConstant;
import welrono.protocol.constant.EffectConstant;
import welrono.protocol.constant.ObjectConstant;
import welrono.widget.KeyboardLayout;

/**
 * Acts as its own list-item, pull-load and click listener; onItemClick and onRefresh are empty, so
 * only load-more and button clicks do work.
 */
public class MainMessageListActivity extends Activity implements AdapterView.OnItemClickListener, XListView.IXListViewListener, View.OnClickListener{
	private XListView listView;
	private TextView listTitle;
	private MainMessageListAdapter adapter;
	/**
	 * Set on the UI thread by refreshListData before Report starts, then read by Report in the
	 * background as the URL-encoded comment text.
	 */
	String encodedComment;
	/**
	 * Result of UtlJson.getMsgNum; Report.onPostExecute compares it with "0", "1" and "-1".
	 */
	String errorCode;
	private EditText mainmessage_comments;
	private InputMethodManager imm;
	private Button btnSpeak,btnExpression;
	private ImageButton btnBack,btnShare;
	private Handler mHandler;
	/**
	 * Copied from AdvDataShare.messageId and only printed in the shown code; requests use
	 * messageId instead.
	 */
	private  String id;//AdvDataShare.messageId
	/**
	 * 1-based page number; every list request asks for size=12 rows of that page.
	 */
	private int page;
	/**
	 * Overwritten with each parsed page rather than appended to; shared by NetUse, the load-more
	 * worker and Report.
	 */
	private List<MainMessageListBean> list;
	private RelativeLayout layout2,layout3;
	/**
	 * True while the face grid is showing; showOrHideIMM flips it, and the back key uses it to
	 * close the grid instead of leaving.
	 */
	private boolean switching = false;
	private KeyboardLayout mainView;
	/**
	 * Every assignment in the shown code sets this to true, so in the keyboard listener
	 * GONE_VISIBLE alone decides.
	 */
	private Boolean faceReady = true;
	private GridView gv_message_exfaces;
	private GridViewFaceAdapter mGVFaceAdapter;
	/**
	 * Static, so it is shared across instances; 1 means that hiding the keyboard should collapse
	 * the input bar back to layout3, and 0 means the face grid has taken the keyboard's place, so
	 * the bar must stay open.
	 */
	private static int GONE_VISIBLE = 0;
	private ImageView iv_wirte;
	/**
	 * An empty string means no logged-in user; refreshListData reloads it from AdvDataShare.userId
	 * on each send.
	 */
	private String uId = "";
	/**
	 * A position in the source adapter's static datalist, not a server id; the server id is read
	 * from that entry.
	 */
	private int messageId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		setContentView(R.layout.mainmessage_list);
		
		mHandler = new Handler();
        Intent intent=getIntent();
		// getExtras() must not be null; a missing "count" gives 0, so the first entry of the
		// datalist is used.
		this.messageId = intent.getExtras().getInt("count");
		id= AdvDataShare.messageId;
		System.out.println("   messageId  "+id);
		page = 1;
		
		System.out.println("uid  " +uId);
		btnBack=(ImageButton) findViewById(R.id.mainmessage_list_back);
		btnBack.setOnClickListener(this);
		
		// initView must run before initGridView, which uses the grid view found there, and NetUse
		// runs last because its onPostExecute needs adapter and listView.
		initView();

		initGridView();
		new NetUse().execute();
	}

	private void initView(){
		//keyboard
		imm=(InputMethodManager)this.getSystemService(Context.INPUT_METHOD_SERVICE);
		
		mainView = (KeyboardLayout) findViewById(R.id.keyboard_2);
		mainView.setOnkbdStateListener(new onKybdsChange());
		
		listTitle = (TextView) findViewById(R.id.mainmessage_list_title);
		
		listTitle.setText(R.string.message);
		btnSpeak=(Button) findViewById(R.id.mainmessage_list_send);
		btnSpeak.setOnClickListener(this);
		btnBack=(ImageButton) findViewById(R.id.mainmessage_list_back);
		btnBack.setOnClickListener(this);
		listView = (XListView) findViewById(R.id.mainmessage_list_listView);
		// Enables the footer pull, so XListView calls onLoadMore.
		listView.setPullLoadEnable(true);
		listView.setOnItemClickListener(this);
		listView.setXListViewListener(this);
		// Created here but only attached to the list once the first page arrives in
		// NetUse.onPostExecute.
		adapter = new MainMessageListAdapter(this);
		
		gv_message_exfaces = (GridView) findViewById(R.id.gv_message_exfaces1);
		gv_message_exfaces.setVisibility(View.GONE);
		btnShare=(ImageButton) findViewById(R.id.mainmessage_list_share);
		btnShare.setOnClickListener(this);
		
		btnExpression=(Button)findViewById(R.id.mainmessage_list_exsion);
		btnExpression.setOnClickListener(this);
		layout2=(RelativeLayout) findViewById(R.id.relativeLayout2);
		layout3=(RelativeLayout) findViewById(R.id.relativeLayout3);
		iv_wirte = (ImageView) findViewById(R.id.mainmessage_list_wirte);
		iv_wirte.setOnClickListener(this);
		
		btnSpeak.setText(R.string.send_list);
		iv_wirte.setBackgroundResource(R.drawable.bg_comment_box);
		mainmessage_comments = (EditText) findViewById(R.id.mainmessage_list_comments);
		// TYPE_NULL keeps the system keyboard from opening when the field gains focus; the
		// keyboard is opened only through openKeyboard and showOrHideIMM.
		mainmessage_comments.setInputType(InputType.TYPE_NULL);
		mainmessage_comments.setOnClickListener(new EditText.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Setting switching first forces showOrHideIMM into its keyboard branch, so
				// tapping the field always shows the keyboard, hides the grid and leaves switching
				// false.
				switching = true;
		    	showOrHideIMM();
			}
		});
	}
	
	private void initGridView(){
		mGVFaceAdapter = new GridViewFaceAdapter(this);
		gv_message_exfaces.setAdapter(mGVFaceAdapter);
		gv_message_exfaces.setOnItemClickListener(new AdapterView.OnItemClickListener() {      
			public void onItemClick(AdapterView<?> parent,
					final View view, int position, long id) {

				System.out.println("biaoqing1 "+view.getTag().toString());
				// The face's tag text becomes the span's text and the image covers all of it, so
				// the field holds the tag string while showing the picture; for example, a
				// 4-character tag gets a span over 0..4.
				SpannableString ss = new SpannableString(view.getTag().toString());   
				// The adapter's item id is used directly as a drawable resource id.
				Drawable d = getResources().getDrawable((int)mGVFaceAdapter.getItemId(position));
				d.setBounds(0, 0, 45,45);//设置表情图片的显示大小  
				ImageSpan span = new ImageSpan(d,ImageSpan.ALIGN_BOTTOM);   
				ss.setSpan(span, 0, view.getTag().toString().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);   
				// Inserted at the cursor, so faces can go between typed words.
				mainmessage_comments.getText().insert(mainmessage_comments.getSelectionStart(), ss);
				System.out.println(view.getTag());
			}
		});
	}
	
	/**
	 * Fetches page `page` in the background and, if it parses, replaces the adapter's rows on the
	 * UI thread.
	 */
	public class NetUse extends AsyncTask<Void, Void, Void>{
		@Override
		protected Void doInBackground (Void... params){
			String jsonMainLanMuData = null;

			try{
				// contentSign is tested first; MainSearchActivity and ChannelActivity both read
				// MainListViewAdapter.datalist, and ActivityEffect is consulted only when no
				// contentSign matches. If nothing matches, the JSON stays null and list is left
				// unchanged.
				if(AdvDataShare.contentSign.equals("MainListViewAdapter")){
					jsonMainLanMuData = Protocol.getInstance(MainMessageListActivity.this).getJsonData("NewsDis_List?id="+MainListViewAdapter.datalist.get(messageId).getIid()+"&page="+page+"&size=12");

				}else if(AdvDataShare.contentSign.equals("ImageListAdapter")){
					if(AdvDataShare.infoType.equals("product")){
						jsonMainLanMuData = Protocol.getInstance(MainMessageListActivity.this).getJsonData("ProDis_List?id="+ImageListAdapter.datalist.get(messageId).getProid()+"&page="+page+"&size=12");						
					}else{
						jsonMainLanMuData = Protocol.getInstance(MainMessageListActivity.this).getJsonData("NewsDis_List?id="+ImageListAdapter.datalist.get(messageId).getIid()+"&page="+page+"&size=12");						
					}

				}else if(AdvDataShare.contentSign.equals("MainSearchActivity")){
					jsonMainLanMuData = Protocol.getInstance(MainMessageListActivity.this).getJsonData("NewsDis_List?id="+MainListViewAdapter.datalist.get(messageId).getIid()+"&page="+page+"&size=12");

				}else if(AdvDataShare.contentSign.equals("ChannelActivity")){
					jsonMainLanMuData = Protocol.getInstance(MainMessageListActivity.this).getJsonData("NewsDis_List?id="+MainListViewAdapter.datalist.get(messageId).getIid()+"&page="+page+"&size=12");

				}else if(AdvDataShare.contentSign.equals("EmploymentActivity")){
					jsonMainLanMuData = Protocol.getInstance(MainMessageListActivity.this).getJsonData("NewsDis_List?id="+EmploymentAdapter.datalist.get(messageId).getIid()+"&page="+page+"&size=12");

				}else if(AdvDataShare.contentSign.equals("MainCollectionAdapter")){
					// Collection entries pick the endpoint by type: news or image use
					// NewsDis_List, product uses ProDis_List, and any other type fetches nothing.
					String tag = MainCollectionAdapter.datalist.get(messageId).getInfotype();
					if(tag.equals("news")||tag.equals("image")){
						jsonMainLanMuData = Protocol.getInstance(MainMessageListActivity.this).getJsonData("NewsDis_List?id="+MainCollectionAdapter.datalist.get(messageId).getInfoid()+"&page="+page+"&size=12");

					}else if(tag.equals("product")){
						jsonMainLanMuData = Protocol.getInstance(MainMessageListActivity.this).getJsonData("ProDis_List?id="+MainCollectionAdapter.datalist.get(messageId).getInfoid()+"&page="+page+"&size=12");

					}
				}else if(ActivityConstant.ActivityEffect.equals(EffectConstant.my_message_comment)){
					jsonMainLanMuData = Protocol.getInstance(MainMessageListActivity.this).getJsonData("NewsDis_List?id="+MycommentsListAdapter.datalist.get(messageId).getIid()+"&page="+page+"&size=12"); 
				}
				else if (ActivityConstant.ActivityEffect.equals(EffectConstant.my_goods_comment)){
					jsonMainLanMuData =   Protocol.getInstance(MainMessageListActivity.this).getJsonData("ProDis_List?id="+ MycommentsListAdapter.datalist.get(messageId).getProid()+"&page="+page+"&size=12");
				}
			}catch (HttpHostConnectException e) {
				e.printStackTrace();
				Utils.onNetError(MainMessageListActivity.this);
			} catch (ConnectTimeoutException e) {
				e.printStackTrace();
				Utils.onNetError(MainMessageListActivity.this);
			}

			// Null, empty or "[]" replies keep the previous list, so onPostExecute shows the old
			// rows again if there are any.
			if(jsonMainLanMuData!=null&&!jsonMainLanMuData.isEmpty()&&!jsonMainLanMuData.equals("[]")){
				Type listType = new TypeToken<ArrayList<MainMessageListBean>>(){}.getType();
				Gson gson = new Gson();
				list = gson.fromJson(jsonMainLanMuData,listType);// 从Json字符串转为List
			}
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result){
		   // removeMyList comes before setList so the adapter holds only this page, and the
		   // adapter is then attached to the list again.
		   if(list!=null){
		    adapter.removeMyList();
		    adapter.setList(list);
			listView.setAdapter(adapter);
		   }
		}
	}	
	
   /**
    * List rows do nothing when tapped.
    */
   @Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}

	/**
	 * Pull-to-refresh at the top does nothing; only footer load-more fetches.
	 */
	@Override
	public void onRefresh() {
	}

	// 上拉加载
	@Override
	public void onLoadMore() {
		// 联网在子线程里, 列表和提示经mHandler回到主线程
		TaskManager.getInstance().submit(new Task(Task.TASK_PRIORITY_HEIGHT) {

			@Override
			protected void doTask() {
				// Incremented before the request and decremented on a connection error, so the
				// next pull retries the same page; for example, page 1 becomes 2, and a failure
				// turns it back to 1.
				page++;

				String jsonMainLanMuData = null;
				// Nothing is fetched until a first page has loaded, though stopLoadMore below
				// still runs.
				if(list!=null){
					try{
						if(AdvDataShare.contentSign.equals("MainListViewAdapter")){
							 jsonMainLanMuData = Protocol.getInstance(MainMessageListActivity.this).getJsonData("http://app.example/MobiSoft/NewsDis_List?id="+MainListViewAdapter.datalist.get(messageId).getIid()+"&page="+page+"&size=12");

						}else if(AdvDataShare.contentSign.equals("ImageListAdapter")){
							if(AdvDataShare.infoType.equals("product")){
								 jsonMainLanMuData = Protocol.getInstance(MainMessageListActivity.this).getJsonData("http://app.example/MobiSoft/ProDis_List?id="+ImageListAdapter.datalist.get(messageId).getProid()+"&page="+page+"&size=12");
							}else{
							 jsonMainLanMuData = Protocol.getInstance(MainMessageListActivity.this).getJsonData("http://app.example/MobiSoft/NewsDis_List?id="+ImageListAdapter.datalist.get(messageId).getIid()+"&page="+page+"&size=12");
							}

						}else if(AdvDataShare.contentSign.equals("MainSearchActivity")){
							 jsonMainLanMuData = Protocol.getInstance(MainMessageListActivity.this).getJsonData("http://app.example/MobiSoft/NewsDis_List?id="+MainListViewAdapter.datalist.get(messageId).getIid()+"&page="+page+"&size=12");

						}else if(AdvDataShare.contentSign.equals("ChannelActivity")){
							 jsonMainLanMuData = Protocol.getInstance(MainMessageListActivity.this).getJsonData("http://app.example/MobiSoft/NewsDis_List?id="+MainListViewAdapter.datalist.get(messageId).getIid()+"&page="+page+"&size=12");

						}else if(AdvDataShare.contentSign.equals("EmploymentActivity")){
							 jsonMainLanMuData = Protocol.getInstance(MainMessageListActivity.this).getJsonData("http://app.example/MobiSoft/NewsDis_List?id="+EmploymentAdapter.datalist.get(messageId).getIid()+"&page="+page+"&size=12");

						}else if(AdvDataShare.contentSign.equals("MainCollectionAdapter")){
							String tag = MainCollectionAdapter.datalist.get(messageId).getInfotype();
							if(tag.equals("news")||tag.equals("image")){
								 jsonMainLanMuData = Protocol.getInstance(MainMessageListActivity.this).getJsonData("http://app.example/MobiSoft/NewsDis_List?id="+MainCollectionAdapter.datalist.get(messageId).getInfoid()+"&page="+page+"&size=12");

							}else if(tag.equals("product")){
								 jsonMainLanMuData = Protocol.getInstance(MainMessageListActivity.this).getJsonData("http://app.example/MobiSoft/ProDis_List?id="+MainCollectionAdapter.datalist.get(messageId).getInfoid()+"&page="+page+"&size=12");

							}
						}else if(ActivityConstant.ActivityEffect.equals(EffectConstant.my_message_comment)){
							jsonMainLanMuData = Protocol.getInstance(MainMessageListActivity.this).getJsonData("http://app.example/MobiSoft/NewsDis_List?id="+MycommentsListAdapter.datalist.get(messageId).getIid()+"&page="+page+"&size=12");
						}else if (ActivityConstant.ActivityEffect.equals(EffectConstant.my_goods_comment)){
							jsonMainLanMuData = Protocol.getInstance(MainMessageListActivity.this).getJsonData("http://app.example/MobiSoft/ProDis_List?id="+ MycommentsListAdapter.datalist.get(messageId).getProid()+"&page="+page+"&size=12");
						}
					}catch (HttpHostConnectException e) {
						e.printStackTrace();
						Utils.onNetError(MainMessageListActivity.this);
						page--;
					} catch (ConnectTimeoutException e) {
						e.printStackTrace();
						Utils.onNetError(MainMessageListActivity.this);
						page--;
					}
					// An empty or "[]" page leaves page incremented and the list unchanged; the
					// toast branch runs only if Gson returns null for non-empty text.
					if(jsonMainLanMuData!=null&&!jsonMainLanMuData.isEmpty()&&!jsonMainLanMuData.equals("[]")){
						Type listType = new TypeToken<ArrayList<MainMessageListBean>>(){}.getType();
						Gson gson = new Gson();
						list = gson.fromJson(jsonMainLanMuData,listType);// 从Json字符串转为List
						mHandler.post(new Runnable() {
							public void run() {
						if(list!=null){
							adapter.setList(list);
							adapter.notifyDataSetChanged();
						}else{
							Toast.makeText(MainMessageListActivity.this, "暂时没有数据", Toast.LENGTH_SHORT).show();
						}
							}
						});
					}
				}
				// Posted whatever the outcome, so the footer always leaves its loading state.
				mHandler.post(new Runnable() {
					public void run() {
				onLoad();
					}
				});
			}
		});
	}	
	private void onLoad() {
		listView.stopLoadMore();
	}
	
	@Override
	public void onClick(View view) {
		switch(view.getId()){
		// Returns result code 20 with an empty intent to the caller.
		case R.id.mainmessage_list_back:
			Intent intent=new Intent();
			setResult(20,intent);
			finish();
			break;
		case R.id.mainmessage_list_exsion:
			showOrHideIMM();
			break;
		// Swaps the collapsed bar for the input bar, opens the keyboard, and sets GONE_VISIBLE to
		// 1 so that dismissing the keyboard later collapses the bar again.
		case R.id.mainmessage_list_wirte:
			layout3.setVisibility(View.GONE);
			layout2.setVisibility(View.VISIBLE);
			openKeyboard();
			mainmessage_comments.requestFocus();
			GONE_VISIBLE = 1;
			break;
		case R.id.mainmessage_list_send:
			refreshListData();
			break;
		case R.id.mainmessage_list_share:
			// Offers AdvDataShare.shareString as plain text through the system chooser.
			startActivity(Intent.createChooser(new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, AdvDataShare.shareString), "分享"));
			break;
		}			

	}
	
	/**
	 * Posts the typed comment rather than reloading the list; without a logged-in user it opens
	 * the login screen instead.
	 */
	private void refreshListData() {
		uId = AdvDataShare.userId;

		// AdvDataShare.userId must not be null; when it is empty, nothing is sent and TAG is set
		// to "finish" before the login screen opens.
		if(uId.equals("")){
			AdvDataShare.TAG = "finish";
			Intent intent = new Intent();
			intent.setClass(this, LoadOrRegister.class);
			startActivity(intent);
		}else{
			encodedComment = mainmessage_comments.getText().toString();
			//对评论文字进行urlencoded编码
			try {
				// Makes the text fit a query string; for example, a space becomes "+" and "&"
				// becomes "%26". UTF-8 is always supported, so the catch is not expected to run.
				encodedComment = URLEncoder.encode(encodedComment,"UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			//由于AsyncTask只能execute一次，否则抛出异常，所以新建一个AsyncTask对象
			new Report().execute();
		}
	}

	/**
	 * Posts the comment using the same source dispatch as NetUse; product endpoints also send
	 * ObjectConstant.CID and the URI-encoded item title.
	 */
	public class Report extends AsyncTask<Void, Void, Void>{
		@Override
		protected Void doInBackground(Void... params) {

			if(AdvDataShare.contentSign.equals("MainListViewAdapter")){
				errorCode = UtlJson.getMsgNum(MainMessageListActivity.this, "http://app.example/MobiSoft/NewsDis_Add?obj.uid="+uId
						+"&obj.iid="+MainListViewAdapter.datalist.get(messageId).getIid()+"&obj.content="+encodedComment);

			}else if(AdvDataShare.contentSign.equals("ImageListAdapter")){
				if(AdvDataShare.infoType.equals("product")){
					errorCode = UtlJson.getMsgNum(MainMessageListActivity.this, 
							"http://app.example/MobiSoft/ProDis_Add?obj.uid="+uId+"&obj.proid="+ImageListAdapter.datalist.get(messageId).getProid()+"&obj.content="
									+encodedComment+"&obj.cid="+ObjectConstant.CID+"&obj.ptitle="+Uri.encode(ImageListAdapter.datalist.get(messageId).getTitle()));

				}else{
					errorCode = UtlJson.getMsgNum(MainMessageListActivity.this, "http://app.example/MobiSoft/NewsDis_Add?obj.uid="+uId
							+"&obj.iid="+ImageListAdapter.datalist.get(messageId).getIid()+"&obj.content="+encodedComment);

				}

			}else if(AdvDataShare.contentSign.equals("MainSearchActivity")){
				errorCode = UtlJson.getMsgNum(MainMessageListActivity.this, "http://app.example/MobiSoft/NewsDis_Add?obj.uid="+uId
						+"&obj.iid="+MainListViewAdapter.datalist.get(messageId).getIid()+"&obj.content="+encodedComment);

			}else if(AdvDataShare.contentSign.equals("ChannelActivity")){
				errorCode = UtlJson.getMsgNum(MainMessageListActivity.this, "http://app.example/MobiSoft/NewsDis_Add?obj.uid="+uId
						+"&obj.iid="+MainListViewAdapter.datalist.get(messageId).getIid()+"&obj.content="+encodedComment);

			}else if(AdvDataShare.contentSign.equals("EmploymentActivity")){
				errorCode = UtlJson.getMsgNum(MainMessageListActivity.this, "http://app.example/MobiSoft/NewsDis_Add?obj.uid="+uId
						+"&obj.iid="+EmploymentAdapter.datalist.get(messageId).getIid()+"&obj.content="+encodedComment);

			}else if(AdvDataShare.contentSign.equals("MainCollectionAdapter")){
				String infotype = MainCollectionAdapter.datalist.get(messageId).getInfotype();
				if(infotype.equals("news")||infotype.equals("image")){
					errorCode = UtlJson.getMsgNum(MainMessageListActivity.this, "http://app.example/MobiSoft/NewsDis_Add?obj.uid="+uId
							+"&obj.iid="+MainCollectionAdapter.datalist.get(messageId).getInfoid()+"&obj.content="+encodedComment);

				}else if(infotype.equals("product")){
					errorCode = UtlJson.getMsgNum(MainMessageListActivity.this, 
							"http://app.example/MobiSoft/ProDis_Add?obj.uid="+uId+"&obj.proid="+MainCollectionAdapter.datalist.get(messageId).getInfoid()+"&obj.content="
									+encodedComment+"&obj.cid="+ObjectConstant.CID+"&obj.ptitle="+Uri.encode(MainCollectionAdapter.datalist.get(messageId).getInfotitle()));
				}
			}else if(ActivityConstant.ActivityEffect.equals(EffectConstant.my_message_comment)){
				errorCode = UtlJson.getMsgNum(MainMessageListActivity.this, "http://app.example/MobiSoft/NewsDis_Add?obj.uid="+uId
						+"&obj.iid="+MycommentsListAdapter.datalist.get(messageId).getIid()+"&obj.content="+encodedComment);
			}else if (ActivityConstant.ActivityEffect.equals(EffectConstant.my_goods_comment)){
				errorCode = UtlJson.getMsgNum(MainMessageListActivity.this, 
						"http://app.example/MobiSoft/ProDis_Add?obj.uid="+uId+"&obj.proid="+MycommentsListAdapter.datalist.get(messageId).getProid()+"&obj.content="
								+encodedComment+"&obj.cid="+ObjectConstant.CID+"&obj.ptitle="+Uri.encode(MycommentsListAdapter.datalist.get(messageId).getPtitle()));
			}
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result){

			// "0" means failure, "1" success and "-1" a duplicate post; any other value shows
			// nothing.
			if(errorCode.equals("0")){
				Toast.makeText(MainMessageListActivity.this, R.string.publishFailed, Toast.LENGTH_SHORT).show();

			}else if(errorCode.equals("1")){
				Toast.makeText(MainMessageListActivity.this, R.string.publishedSuccessfully, Toast.LENGTH_SHORT).show();
				mainmessage_comments.setText("");// 如果评论成功则清空EditText
				// A finished AsyncTask cannot run again, so a fresh NetUse reloads page 1; the
				// lines below run at once with whatever list is held now, and NetUse replaces it
				// when its fetch completes.
				page = 1;
				new NetUse().execute();
				if(list!=null){
					if(adapter.getCount() > 0){
						adapter.removeMyList(); 
					}
					adapter.setList(list);
					adapter.notifyDataSetChanged();
					listView.setAdapter(adapter);
				}
			}else if(errorCode.equals("-1")){
				Toast.makeText(MainMessageListActivity.this, R.string.duplicatepublication, Toast.LENGTH_SHORT).show();

			}			
		}
	}

	/**判定是否输入法布局
	 *有则隐藏，否则显示
	 */
	private void showOrHideIMM(){
		// Toggles between two states: face grid shown with keyboard hidden (switching true), or
		// keyboard shown with grid hidden (switching false); the button icon shows the state the
		// next tap switches to.
		if(!switching){
			// Set to 0 so that hiding the keyboard here does not collapse the input bar while the
			// grid replaces it.
			GONE_VISIBLE = 0;
			imm.hideSoftInputFromWindow(btnExpression.getWindowToken(), 0);
			showFace();
			btnExpression.setBackgroundDrawable(getResources().getDrawable(R.drawable.keyboard));
			switching=true;
		}else{
			GONE_VISIBLE = 1;
			imm.showSoftInput(mainmessage_comments, 0);
			hideFace();
			btnExpression.setBackgroundDrawable(getResources().getDrawable(R.drawable.expression));
			switching=false;
		}
	}

	/**
	 * 显示表情栏
	 */
	private void showFace(){
		btnExpression.setTag(1);
		gv_message_exfaces.setVisibility(View.VISIBLE);
		faceReady = true;
	}

	/**
	 * 隐藏表情布局
	 */
	private void hideFace(){
		btnExpression.setTag(null);
		gv_message_exfaces.setVisibility(View.GONE);
		faceReady = true;
	}

	/**
	 * 打开键盘监听
	 */
	class onKybdsChange implements KeyboardLayout.onKybdsChangeListener{

		/**
		 * Only the keyboard-hidden state is handled; for example, after the write icon sets
		 * GONE_VISIBLE to 1, dismissing the keyboard brings back layout3.
		 */
		public void onKeyBoardStateChange(int state) {
			switch(state){
			//键盘隐藏
			case KeyboardLayout.KEYBOARD_STATE_HIDE:
				if(faceReady && GONE_VISIBLE==1){
					layout3.setVisibility(View.VISIBLE);
					layout2.setVisibility(View.GONE);

				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * 打开键盘
	 */
	private void openKeyboard() {
		// Forces the keyboard up even though the field uses TYPE_NULL, first with showSoftInput
		// and then with toggleSoftInput.
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(mainmessage_comments, InputMethodManager.SHOW_FORCED);

		// 强制弹出输入法
		imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Keys other than back return false without reaching super.
		Boolean result = false;

		if(keyCode == KeyEvent.KEYCODE_BACK){
			// While the face grid is showing, back closes it and collapses the bar instead of
			// leaving the screen.
			if(switching){
				gv_message_exfaces.setVisibility(View.GONE);
				layout3.setVisibility(View.VISIBLE);
				layout2.setVisibility(View.GONE);
				switching = false;
				faceReady = true;
			}else{
				result = super.onKeyDown(keyCode, event);
			}
		}
		return result;
	}
}
