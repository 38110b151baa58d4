/*
 * Shows one channel of AdvDataShare.channelBean as a row of generated column buttons above a
 * ViewPager that holds a single embedded activity page. onCreate picks the channel from the page,
 * num and position extras. It then gets the column list from a Channel_List request on a
 * RadioButtonTask, from ColumnClassification, or as four fixed titles. Once the list is ready,
 * mHandler builds one button per column and opens a first page; a click maps a button id back to
 * its column index and loads that column through setModule or imageListShow. The static
 * radioButtonBean list is also read by the embedded list activities through their count extra.
 */
package bralelix.android.tsou.activity;

import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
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
import norvilia.android.tsou.task.Task;
import norvilia.android.tsou.task.TaskManager;
import norvilia.android.tsou.tuils.Utils;

import welrono.protocol.Protocol;
import welrono.protocol.constant.Constants;
import welrono.protocol.constant.EffectConstant;

public class MenuActivity extends TabActivity implements android.view.View.OnClickListener {
	private TextView txtTextView;
	private ImageView titBackImg;
	// ids of the generated column buttons start here
	public static int baseNumber=0x00012000;
	private String BeforeType = "";
	int position,page ;
	int num;
	/**
	 * Id of the column last loaded by a click. It starts at the first button's id, so clicking the
	 * first column again does not reload it unless EffectConstant.ISALL is set.
	 */
	int againNumber=baseNumber;
	private ArrayList<View> arrayListViews;
	private RadioGroup radioGroup;
	private ViewPager pager;
	public static final int RADIOBUTTON_DATA_END = 1000;
	Context context;
	static List<RadioButtonBean> radioButtonBean;
	/**
	 * Created with the activity, so handleMessage runs on the thread that owns the views;
	 * RadioButtonTask only stores the parsed list and posts RADIOBUTTON_DATA_END here.
	 */
	public Handler mHandler = new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			int width;
			WindowManager manage = getWindowManager();
			Display display = manage.getDefaultDisplay();
			int screenWidth = display.getWidth();
			switch (msg.what) {
			case RADIOBUTTON_DATA_END:
				// Buttons share the screen width equally; for example, 720 pixels over 4 columns
				// gives 180 each, and integer division drops any remainder.
				width = screenWidth/radioButtonBean.size();
				for (int i = 0; i < radioButtonBean.size(); i++) {
					RadioButton rdoBtn = (RadioButton) LayoutInflater.from(MenuActivity.this).inflate(R.layout.radiobutton_adapter, null);
					rdoBtn.setText(radioButtonBean.get(i).getTitle());
					rdoBtn.setWidth(width);
					rdoBtn.setId(baseNumber+i);
					rdoBtn.setOnClickListener(MenuActivity.this);
					if (i==0) {
						rdoBtn.setFocusable(true);
						rdoBtn.setChecked(true);
					}
					radioGroup.addView(rdoBtn);
				}
				if (EffectConstant.FIXEDDATA) {
					imageListShow(position);
				}else {
					setModule(0);
				}
				break;
			default:
				break;
			}
		};
	};
	@Override
	public void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.home_information_tabhost);
		arrayListViews = new ArrayList<View>();
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		// page and num locate the channel: its index in AdvDataShare.channelBean is
		// page*Constants.PAGECOUNT+num, the same index used in onCreate and init.
		page = bundle.getInt("page");
		num = bundle.getInt("num");
		position = bundle.getInt("position");
		init();
		if (EffectConstant.HIDDENCOLUMNS) {
			String url = "Channel_List?id="+AdvDataShare.channelBean.get(page*Constants.PAGECOUNT+num).getChid();
			if (Utils.isConnect(context)) {
				 TaskManager.getInstance().submit(new RadioButtonTask(Task.TASK_PRIORITY_HEIGHT, url));
			}else{
				 Toast.makeText(context, R.string.waiting_no_net, Toast.LENGTH_SHORT).show();
			 }
		}else{
			// Without HIDDENCOLUMNS the columns come from ColumnClassification's static list. With
			// ISALL and FIXEDDATA that list is replaced by four fixed titles and the buttons are
			// built at once. Without ISALL, the column at position is opened without building any
			// buttons.
			radioButtonBean = ColumnClassification.radioButtonBean; 
			if (EffectConstant.ISALL) {
				if (EffectConstant.FIXEDDATA) {
					radioButtonBean = new ArrayList<RadioButtonBean>();
					for (int i = 0; i < 4; i++) {
						RadioButtonBean RadioBean=new RadioButtonBean();
						if (i==0) {
							RadioBean.setTitle("全部");
						}else if (i==1) {
							RadioBean.setTitle("今日优惠");
						}else if (i==2) {
							RadioBean.setTitle("最新推荐 ");
						}else if (i==3) {
							RadioBean.setTitle("热门美食 ");
						}
						radioButtonBean.add(RadioBean);
					}
					mHandler.sendEmptyMessage(RADIOBUTTON_DATA_END);
				}
			}else{
				setModule(position);
			}
		}
	}

	private void init() {
		pager = (ViewPager) findViewById(R.id.viewPager1);
		AdvDataShare.title = AdvDataShare.channelBean.get(page*Constants.PAGECOUNT+num).getTitle();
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
		radioGroup = (RadioGroup)findViewById(R.id.buttom_radioGroup);
	}
	/**
	 * Picks the embedded activity from the column's type. Image, product and group open
	 * ImageListActivity; company opens ImageListActivity when typeid is "0" and
	 * MenuCompanyListActivity otherwise; news opens NewsListActivity. Other types and out-of-range
	 * positions leave the pager unchanged.
	 */
	private void setModule(int position){
		String type;
		if (radioButtonBean.size()>position) {
			type=radioButtonBean.get(position).getType();
			// AdvDataShare.infoType is set for any in-range column, even one whose type opens
			// nothing.
			AdvDataShare.infoType = type;
			if (type.equals("image")||type.equals("product")||type.equals("group")) {
				imageListShow(position);
				BeforeType = type;
			}else if(type.equals("company")){
				if (radioButtonBean.get(position).getTypeid().equals("0")) {
					if (arrayListViews!=null) {
						arrayListViews.clear();
					}
					Intent intent = new Intent(MenuActivity.this,ImageListActivity.class);
					Bundle bundle = new Bundle();
					bundle.putInt("count", position);
					intent.putExtras(bundle);
					// The column index goes to the child activity as count, and its decor view
					// becomes the pager's only page. A new adapter is set each time so the pager
					// rebuilds its pages from the cleared list.
					View view01 = getLocalActivityManager().startActivity("Activity"+position, intent).getDecorView();
					arrayListViews.add(view01);
					pager.setAdapter(new myPagerView());
					pager.setCurrentItem(0);
				}else{
					if (arrayListViews!=null) {
						arrayListViews.clear();
					}
					Intent intent = new Intent(MenuActivity.this,MenuCompanyListActivity.class);
					Bundle bundle = new Bundle();
					bundle.putInt("count", position);
					intent.putExtras(bundle);
					View view01 = getLocalActivityManager().startActivity("Activity"+position, intent).getDecorView();
					arrayListViews.add(view01);
					pager.setAdapter(new myPagerView());
					pager.setCurrentItem(0);
				}
				BeforeType = type;
			}else if(type.equals("news")){
				if (arrayListViews!=null) {
					arrayListViews.clear();
				}
				Intent intent = new Intent(MenuActivity.this,NewsListActivity.class);
				Bundle bundle = new Bundle();
				bundle.putInt("count", position);
				intent.putExtras(bundle);
				View view01 = getLocalActivityManager().startActivity("Activity"+position, intent).getDecorView();
				arrayListViews.add(view01);
				pager.setAdapter(new myPagerView());
				pager.setCurrentItem(0);
				BeforeType = type;
			}
		}
	}

	private void imageListShow(int position) {
		if (arrayListViews!=null) {
			arrayListViews.clear();
		}
		Intent intent = new Intent(MenuActivity.this,ImageListActivity.class);
		Bundle bundle = new Bundle();
		bundle.putInt("count", position);
		intent.putExtras(bundle);
		View view01 = getLocalActivityManager().startActivity("Activity"+position, intent).getDecorView();
		arrayListViews.add(view01);
		pager.setAdapter(new myPagerView());
		pager.setCurrentItem(0);
	}

	/**
	 * Serves arrayListViews, which holds one view at a time. instantiateItem returns the view
	 * itself as the page key, so isViewFromObject compares by identity.
	 */
	class myPagerView extends PagerAdapter {
		@Override
		public int getCount() {
			return arrayListViews.size();
		}
		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}
		@Override
		public int getItemPosition(Object object) {
			return super.getItemPosition(object);
		}
		@Override
		public void destroyItem(View arg0, int arg1, Object arg2) {
			((ViewPager) arg0).removeView(arrayListViews.get(arg1));
		}
		@Override
		public Object instantiateItem(View arg0, int arg1) {
			((ViewPager) arg0).addView(arrayListViews.get(arg1));
			return arrayListViews.get(arg1);
		}
	}

	@Override
	public void onClick(View view) {
		// Column i has id baseNumber+i, so the loop finds the clicked column by matching ids; for
		// example, id 0x00012002 selects i = 2.
		for (int i = 0; i < radioButtonBean.size(); i++) {
			if ((baseNumber+i)==view.getId()) {
				// A different column always loads; the current one reloads only when ISALL is set.
				if (againNumber!=baseNumber+i||EffectConstant.ISALL) {
					againNumber = baseNumber+i;
					EffectConstant.onClickTitle = true;
					if (EffectConstant.FIXEDDATA) {
						imageListShow(i);
					}else{
						setModule(i);
					}
				}
				break;
			}
		}		
		
	}
	
	 class RadioButtonTask extends Task{

		 String url;
		 public RadioButtonTask(int priority,String url) {
			super(priority);
			this.url = url;
		}

		@Override
		protected void doTask() {
			try {
				String ChannelString = Protocol.getInstance(MenuActivity.this).getJsonData(url);
				// Only a body that is neither empty nor "[]" replaces radioButtonBean and posts
				// RADIOBUTTON_DATA_END; otherwise no buttons are built.
				if (!ChannelString.isEmpty() && !ChannelString.equals("[]")) {
					Type listType = new TypeToken<ArrayList<RadioButtonBean>>() {}.getType();
					Gson gson = new Gson();
					radioButtonBean =  gson.fromJson(ChannelString, listType);
					mHandler.sendEmptyMessage(RADIOBUTTON_DATA_END);
				}
			} catch (HttpHostConnectException e) {
				e.printStackTrace();
				Utils.onNetError(MenuActivity.this);
			} catch (ConnectTimeoutException e){
				e.printStackTrace();
				Utils.onNetError(MenuActivity.this);
			}
		}
		 
	 }
}
