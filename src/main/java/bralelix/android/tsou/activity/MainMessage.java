/*
 * Shows the detail page for one item picked from one of several lists, lets a logged-in user post
 * a comment on it, and lets the user add it to favorites. The item is found by messageId, which is
 * an index into the static datalist of the adapter named in AdvDataShare.contentSign, or the
 * company id itself when that sign is "baidumap". AdvDataShare.infoType and
 * ActivityConstant.ActivityEffect then pick which page, count and endpoint apply. onCreate leads
 * to initView, which calls onLoadData; that starts NetUsedit, which loads the page on the UI
 * thread, fetches the comment count and labels btn_comments. Sending runs Report, and its result
 * goes to comparisonErrorCode, which on success runs NetUsedit again. Favorites run through
 * CollectTask on TaskManager, which hands its result to mHandler; switching, GONE_VISIBLE and
 * faceSwitched decide how the face grid, the soft keyboard and the two comment bars swap.
 */
package bralelix.android.tsou.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tsou.singleton.SingletonSaveValue;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.HttpHostConnectException;

import norvilia.android.tsou.adapter.EmploymentAdapter;
import norvilia.android.tsou.adapter.GridViewFaceAdapter;
import norvilia.android.tsou.adapter.ImageCompanyAdapter;
import norvilia.android.tsou.adapter.ImageListAdapter;
import norvilia.android.tsou.adapter.ListShowImageAdapter;
import norvilia.android.tsou.adapter.MainCollectionAdapter;
import norvilia.android.tsou.adapter.MycommentsListAdapter;
import norvilia.android.tsou.bean.AdvDataShare;
import norvilia.android.tsou.bean.CollectBean;
import norvilia.android.tsou.mainTabManage.MainListViewAdapter;
import norvilia.android.tsou.task.Task;
import norvilia.android.tsou.task.TaskManager;
import norvilia.android.tsou.tuils.Utils;
import norvilia.android.tsou.util.UtlJson;

import welrono.protocol.Protocol;
import welrono.protocol.constant.ActivityConstant;
import welrono.protocol.constant.EffectConstant;
import welrono.protocol.constant.ObjectConstant;
import welrono.protocol.constant.StaticConstant;
import welrono.protocol.constant.TypeConstant;
import welrono.widget.KeyboardLayout;

import tsou.service.ServersPort;
import tsou.service.ToastShow;

public class MainMessage extends Activity implements View.OnClickListener
{
	/**
	 * Static, so its value is shared by every instance of this screen. It is 1 after the input bar
	 * was opened or the keyboard was shown, and 0 while the face grid is shown; onKybdsChange
	 * reads it when the keyboard hides.
	 */
	static private int GONE_VISIBLE = 0;// 记录软键盘的显示与隐藏
	/** 副标题 */
	private TextView tv_title;
	private Button btn_return, btn_comments, btn_expression, btn_send, btn_share;
	private EditText et_comments;// 评论框
	private Button collect_bt;// 收藏
	private GridView gv_message_exfaces;
	private WebView wv_web;
	/**
	 * Request code for the comment list screen. onActivityResult does not check it, so any result
	 * that comes back triggers a refresh.
	 */
	private final int ForResult = 10001;
	/**
	 * When false, the next showOrHideIMM call opens the face grid; when true, it brings back the
	 * keyboard instead.
	 */
	private boolean switching = false;// switching代表表情是否切换打开
	private InputMethodManager imm;// 软键盘的调用
	private String uId = "";
	/** 副评论布局 */
	private RelativeLayout relativeLayout2, relativeLayout3;
	private ImageView iv_wirte;// 写评论
	String comment, errorCode;
	/**
	 * Each assignment in this class sets it to true, so on keyboard hide only GONE_VISIBLE decides
	 * what onKybdsChange does.
	 */
	private Boolean faceSwitched = true;
	private SingletonSaveValue mSSValue = null;
	/**
	 * Raw string returned by the count request. It stays null for item kinds that have no count
	 * request, and onPostExecute then shows "0".
	 */
	private String commentCount;/* 评论的数量 */
	/**
	 * Counts WebView callbacks within one load so the wait dialog is shown only once;
	 * onPageFinished resets it to 0.
	 */
	int runcount;
	Context context;
	/**
	 * Written by CollectTask on its worker thread and read by mHandler only after the
	 * COLLECT_DATA_END message is posted, so the read comes after the write.
	 */
	String returnCode;
	/**
	 * Index into the source adapter's datalist, except for "baidumap", where it is the company id
	 * used directly in URLs.
	 */
	private int messageId;
	public static final int COLLECT_DATA_END = 1001;/* 收藏数据返回结束 */
	private KeyboardLayout mainView;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_message);
		// Kept as the Context for isConnect checks and toasts throughout the class.
		context = MainMessage.this;
		mToastShow = ToastShow.getInstance(this);
		// The wait dialog opened here is closed again at the end of initView.
		Utils.onCreateDialog(this);
		Intent mIntent = getIntent();
		// For "baidumap", the id comes from AdvDataShare as a string, and Integer.valueOf throws
		// NumberFormatException if it is not numeric. The singleton is kept because the navigation
		// branch of onClick reads the company coordinates from it.
		if (AdvDataShare.contentSign.equals("baidumap"))
		{
			messageId = Integer.valueOf(AdvDataShare.messageId);
			mSSValue = SingletonSaveValue.getSingletonSaveValue();
		}
		else
		{
			// Other sources pass the list position under "count"; getInt gives 0 if the bundle has
			// no such key.
			messageId = mIntent.getExtras().getInt("count");
		}
		initView();
	}

	private void initView()
	{
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

		tv_title = (TextView) findViewById(R.id.tv_title);
		btn_return = (Button) findViewById(R.id.btn_return);
		btn_comments = (Button) findViewById(R.id.btn_comments);
		// 如果是company或者group的消息
		if (AdvDataShare.infoType.equals("company") || (AdvDataShare.infoType.equals("group")))
		{
			// Company and group items have no comment list, so this button is relabelled;
			// onPostExecute later sets the final label depending on EffectConstant.GPS.
			btn_comments.setText(getString(R.string.collection_title));

		}

		btn_expression = (Button) findViewById(R.id.btn_expression);
		btn_send = (Button) findViewById(R.id.btn_send);
		btn_share = (Button) findViewById(R.id.btn_share);
		collect_bt = (Button) findViewById(R.id.collect_bt);
		gv_message_exfaces = (GridView) findViewById(R.id.gv_message_exfaces);
		gv_message_exfaces.setVisibility(View.GONE);
		// Declared final so the click listener below can ask it for the drawable id of the tapped
		// cell.
		final GridViewFaceAdapter faces = new GridViewFaceAdapter(this);
		gv_message_exfaces.setAdapter(faces);
		gv_message_exfaces.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// 把表情的文字作为图片插入评论框
				SpannableString ss = new SpannableString(view.getTag().toString());
				// The adapter's item id is used as a drawable resource id. The face text from the
				// cell tag keeps its characters but is drawn as a 45x45 image aligned to the text
				// bottom.
				Drawable d = getResources().getDrawable((int) faces.getItemId(position));
				d.setBounds(0, 0, 45, 45);
				ss.setSpan(new ImageSpan(d, ImageSpan.ALIGN_BOTTOM), 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				// Inserts at the cursor, so faces can go in the middle of text already typed.
				et_comments.getText().insert(et_comments.getSelectionStart(), ss);
			}
		});
		wv_web = (WebView) findViewById(R.id.wv_web);
		// Zero is a fully transparent colour, so the layout background shows through the page.
		wv_web.setBackgroundColor(0);
		WebSettings webSettings = wv_web.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setSavePassword(false);
		webSettings.setAllowFileAccess(true);
		webSettings.setBuiltInZoomControls(false);
		et_comments = (EditText) findViewById(R.id.et_comments);
		iv_wirte = (ImageView) findViewById(R.id.iv_wirte);

		btn_send.setText(R.string.send_list);
		iv_wirte.setBackgroundResource(R.drawable.bg_comment_box);

		relativeLayout2 = (RelativeLayout) findViewById(R.id.relativeLayout2);
		relativeLayout3 = (RelativeLayout) findViewById(R.id.relativeLayout3);

		// 如果是company或者group的消息,隐藏评论布局
		if ((AdvDataShare.infoType.equals("company")) || AdvDataShare.infoType.equals("group"))
		{
			// Both comment bars are hidden for company and group, leaving btn_comments as the only
			// action besides share and favorite.
			relativeLayout2.setVisibility(View.GONE);
			relativeLayout3.setVisibility(View.GONE);
		}

		// 监听键盘即将隐藏(因为面板将要显示在屏幕上,所以为了保证面板全显,多级界面的标题栏将要隐藏)
		mainView = (KeyboardLayout) findViewById(R.id.keyboard_1);

		// This listener restores the write-icon bar when the keyboard closes; see onKybdsChange.
		mainView.setOnkbdStateListener(new onKybdsChange());

		tv_title.setText(AdvDataShare.title);

		btn_return.setOnClickListener(this);

		btn_comments.setOnClickListener(this);
		btn_expression.setOnClickListener(this);
		btn_send.setOnClickListener(this);
		btn_share.setOnClickListener(this);
		iv_wirte.setOnClickListener(this);
		collect_bt.setOnClickListener(this);

		onLoadData();

		et_comments.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Setting switching to true first forces showOrHideIMM into its keyboard branch. A
				// tap on the field therefore always hides the face grid, shows the keyboard and
				// leaves switching false.
				switching = true;
				showOrHideIMM();
			}
		});
		// 隐藏等待画面
		Utils.onfinishDialog();
	}

	// 加载网页数据
	private void onLoadData()
	{

		// Without a connection only a toast is shown, the WebView stays empty and btn_comments
		// keeps its layout text.
		if (Utils.isConnect(context))
		{
			wv_web.setScrollBarStyle(0);
			wv_web.getSettings().setJavaScriptEnabled(true);
			// Runs on a background thread; the WebView itself is only touched through
			// runOnUiThread inside it.
			new NetUsedit().execute();

		}
		else
		{
			Toast.makeText(context, R.string.waiting_no_net, Toast.LENGTH_SHORT).show();
		}
	}

	/** 返回添加收藏的Url地址 */
	private String getFav_Add_url()
	{
		// Picks the id to send with the favorite request by checking, in order, the collection
		// list, the company sources, then image, product and group, and last the news-like
		// sources. For example, infoType image reads getIid of ImageListAdapter's item at
		// messageId, whatever contentSign says. It is called from CollectTask, so it runs off the
		// UI thread.
		String url_collect;
		String type;
		// 从常用功能--->我的收藏的本地列表点击的消息
		if (AdvDataShare.contentSign.equals("MainCollectionAdapter"))
		{
			// The collection list entry already holds the target id, so its infoid is used for any
			// type.
			String infoid = MainCollectionAdapter.datalist.get(messageId).getInfoid();
			url_collect = ServersPort.getInstance().Fav_Add(AdvDataShare.infoType, infoid);
		}
		else if (AdvDataShare.infoType.equals(TypeConstant.COMPANY))
		{
			if (AdvDataShare.contentSign.equals("ImageListAdapter"))
			{
				String infoid = ImageListAdapter.datalist.get(messageId).getId();
				url_collect = ServersPort.getInstance().Fav_Add(AdvDataShare.infoType, infoid);
			}
			// 百度地图来的公司, messageId就是公司id
			else if (AdvDataShare.contentSign.equals("baidumap"))
			{
				// Here messageId is the company id itself, not a list index.
				url_collect = ServersPort.getInstance().Fav_Add(AdvDataShare.infoType, String.valueOf(messageId));
			}
			else
			{
				String infoid = ImageCompanyAdapter.datalist.get(messageId).getId();
				url_collect = ServersPort.getInstance().Fav_Add(AdvDataShare.infoType, infoid);
			}
		}
		else if (AdvDataShare.infoType.equals(TypeConstant.IMAGE))
		{
			String infoid = ImageListAdapter.datalist.get(messageId).getIid();
			url_collect = ServersPort.getInstance().Fav_Add(AdvDataShare.infoType, infoid);
		}
		else if (AdvDataShare.infoType.equals(TypeConstant.PRODUCT))
		{
			String infoid = ImageListAdapter.datalist.get(messageId).getProid();
			url_collect = ServersPort.getInstance().Fav_Add(AdvDataShare.infoType, infoid);
		}
		else if (AdvDataShare.infoType.equals(TypeConstant.GROUP))
		{
			String infoid = ImageListAdapter.datalist.get(messageId).getGid().toString();
			url_collect = ServersPort.getInstance().Fav_Add(AdvDataShare.infoType, infoid);

		}
		else
		{
			// 如果没值,说明是新闻评论
			if (AdvDataShare.infoType.equals(""))
			{
				// An empty infoType is treated as news; any other value is passed through as the
				// type.
				type = TypeConstant.NEWS;
			}
			else
			{
				type = AdvDataShare.infoType;
			}
			// 从我的消息中的我的评论中来的评论
			if (ActivityConstant.ActivityEffect.equals(EffectConstant.my_message_comment))
			{
				// ActivityEffect is tested before contentSign, so the my-comments sources win over
				// the recruitment and main list checks.
				String infoid = MycommentsListAdapter.datalist.get(messageId).getIid();
				url_collect = ServersPort.getInstance().Fav_Add(type, infoid);
			}
			// 我的消息商品评论
			else if (ActivityConstant.ActivityEffect.equals(EffectConstant.my_goods_comment))
			{
				String infoid = MycommentsListAdapter.datalist.get(messageId).getProid();
				url_collect = ServersPort.getInstance().Fav_Add(type, infoid);
			}
			// 查看招聘的ListView中的项
			else if (AdvDataShare.contentSign.equals("EmploymentActivity"))
			{

				String infoid = EmploymentAdapter.datalist.get(messageId).getIid();
				url_collect = ServersPort.getInstance().Fav_Add(type, infoid);
			}
			else
			{
				// Last resort: any source not matched above is looked up in the main list adapter
				// at messageId.
				String infoid = MainListViewAdapter.datalist.get(messageId).getIid();
				url_collect = ServersPort.getInstance().Fav_Add(type, infoid);
			}

		}

		return url_collect;
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		// 当点击的是返回按钮
			case R.id.btn_return:
				Intent intent1 = new Intent();
				// Result code 20 with an empty intent tells the caller that the user left through
				// the return button.
				setResult(20, intent1);
				finish();
				break;
			// 当点击的是查看所有评论
			case R.id.btn_comments:
				if (AdvDataShare.infoType.equals("company") || (AdvDataShare.infoType.equals("group")))
				{
					// With GPS on, the button starts navigation to the item; otherwise it adds the
					// item to favorites.
					if (EffectConstant.GPS)
					{
						double lat;
						double lng;
						// Coordinates come from the singleton for the map source; otherwise typeid
						// picks which adapter's list holds the item. Double.valueOf turns the
						// stored strings into numbers.
						if (AdvDataShare.contentSign.equals("baidumap"))
						{
							lat = Double.valueOf(mSSValue.mCompanyInfo.getMaplat());
							lng = Double.valueOf(mSSValue.mCompanyInfo.getMaplng());
						}
						else
						{
							if (AdvDataShare.typeid.equals(TypeConstant.SHOW_TITLE_TWO_iMAGE))
							{
								lat = Double.valueOf(ImageListAdapter.datalist.get(messageId).getMaplat());
								lng = Double.valueOf(ImageListAdapter.datalist.get(messageId).getMaplng());
							}
							else
							{
								lat = Double.valueOf(ListShowImageAdapter.datalist.get(messageId).getMaplat());
								lng = Double.valueOf(ListShowImageAdapter.datalist.get(messageId).getMaplng());
							}

						}

						try
						{
							// Directions go from the device position in StaticConstant (saddr) to
							// the item (daddr). setClassName pins a single maps activity, so if
							// that app is absent startActivity throws and the catch below offers a
							// download.
							Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri
									.parse("http://ditu.google.cn/maps?f=d&source=s_d&saddr=" + StaticConstant.latitude + "," + StaticConstant.longitude
											+ "&daddr=" + lat + "," + lng + "&hl=zh"));
							intent.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
							startActivity(intent);
						}
						catch (Exception e)
						{
							AlertDialog.Builder b = new AlertDialog.Builder(this).setTitle("下载提示").setMessage("是否下载Google纵横");

							// 增加按钮，并为按钮创建事责监听器
							b.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener()
							{
								public void onClick(DialogInterface dialog, int whichButton)
								{
									// Shows the wait dialog before starting the download helper.
									Utils.onCreateDialog(MainMessage.this);
									new UpdateNorviliaApk(MainMessage.this, false).downAppFile1();
								}
							}).setNeutralButton(getString(R.string.no), new DialogInterface.OnClickListener()
							{
								public void onClick(DialogInterface dialog, int whichButton)
								{
									dialog.cancel();
								}
							}).show();
						}
					}
					else
					{
						collect();
					}

				}
				else
				{
					// 否者从主界面每一项进入来的评论
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					// Uses the same "count" key that onCreate reads, so the comment list resolves
					// the same item from the same adapter list.
					bundle.putInt("count", messageId);
					intent.setClass(MainMessage.this, MainMessageListActivity.class);
					intent.putExtras(bundle);
					// When that screen returns, onActivityResult reloads the page and the count.
					startActivityForResult(intent, ForResult);// 获得result
				}
				break;
			// 切换表情面板与软键盘
			case R.id.btn_expression:
				showOrHideIMM();
				break;
			// 写评论(发送)
			case R.id.btn_send:
				speakView();
				break;
			// 点击图标、图片把输入法显示，可写评论
			case R.id.iv_wirte:
				// Swaps the write-icon bar for the input bar and opens the keyboard. Setting
				// GONE_VISIBLE to 1 makes a later keyboard hide swap the bars back.
				relativeLayout3.setVisibility(View.GONE);
				relativeLayout2.setVisibility(View.VISIBLE);
				openKeyboard();
				et_comments.requestFocus();
				GONE_VISIBLE = 1;
				break;
			// 点击收藏
			case R.id.collect_bt:
				collect();
				break;
			// 分享
			case R.id.btn_share:
				// shareString is set by NetUsedit, so before that task has run, and for sources
				// that never set it, the text is whatever was stored earlier.
				startActivity(Intent.createChooser(new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, AdvDataShare.shareString), "分享"));
				break;
		}
	}

	/**
	 * An empty userId means the user is not logged in, so the login screen opens with TAG "finish"
	 * instead. Otherwise, with a connection, the favorite request is queued at high priority.
	 */
	private void collect()
	{
		// 用户id为空说明没有登录
		uId = AdvDataShare.userId;
		if (uId.equals(""))
		{
			AdvDataShare.TAG = "finish";
			Intent intent = new Intent();
			intent.setClass(this, LoadOrRegister.class);
			startActivity(intent);
		}
		else
		{
			// 来到这里表示已经登陆成功
			if (Utils.isConnect(context))
			{
				TaskManager.getInstance().submit(new CollectTask(Task.TASK_PRIORITY_HEIGHT));
			}
			else
			{
				Toast.makeText(context, R.string.waiting_no_net, Toast.LENGTH_SHORT).show();
			}

		}
	}

	ToastShow mToastShow;

	/**
	 * 功能：显示或隐藏面板和软键盘
	 */
	private void showOrHideIMM()
	{
		// Toggles on switching. Example: the first tap hides the keyboard, shows the grid, sets
		// the keyboard icon and sets switching to true; the next tap shows the keyboard, hides the
		// grid, restores the face icon and sets switching back to false.
		if (!switching)
		{
			GONE_VISIBLE = 0;
			imm.hideSoftInputFromWindow(btn_expression.getWindowToken(), 0);// 隐藏软键盘
			showFace();
			btn_expression.setBackgroundDrawable(getResources().getDrawable(R.drawable.keyboard));
			switching = true;
		}
		else
		{
			GONE_VISIBLE = 1;
			imm.showSoftInput(et_comments, 0);// 显示软键盘
			hideFace();
			btn_expression.setBackgroundDrawable(getResources().getDrawable(R.drawable.expression));
			switching = false;
		}
	}

	/*** 功能：显示面板 */
	private void showFace()
	{
		// The button tag is 1 while the grid is shown and null once it is hidden.
		btn_expression.setTag(1);
		gv_message_exfaces.setVisibility(View.VISIBLE);
		faceSwitched = true;
	}

	/*** 功能：隐藏面板 */
	private void hideFace()
	{
		btn_expression.setTag(null);
		gv_message_exfaces.setVisibility(View.GONE);
		faceSwitched = true;
	}

	// 这是就软键盘评论输入框升效果
	private void openKeyboard()
	{
		// 打开键盘
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

		imm.showSoftInput(et_comments, InputMethodManager.SHOW_FORCED);
		imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// While the face grid is open, Back only closes it and brings back the write-icon bar
		// without calling super, so the screen stays open. In every other case the default
		// handling decides.
		Boolean handled = false;
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			if (switching)
			{
				gv_message_exfaces.setVisibility(View.GONE);
				relativeLayout3.setVisibility(View.VISIBLE);
				relativeLayout2.setVisibility(View.GONE);
				switching = false;
				faceSwitched = true;
			}
			else
			{
				handled = super.onKeyDown(keyCode, event);
			}
		}
		return handled;
	}

	/*** 功能：发送 */
	private void speakView()
	{
		// 用户id为空说明没有登录
		uId = AdvDataShare.userId;
		if (uId.equals(""))
		{
			AdvDataShare.TAG = "finish";
			Intent intent = new Intent();
			intent.setClass(this, LoadOrRegister.class);
			startActivity(intent);
		}
		else
		{
			// 来到这里表示已经登陆成功
			if (Utils.isConnect(context))
			{
				// Encoded as UTF-8 form data (a space becomes "+") because Report pastes it
				// directly into a query string. UTF-8 is always supported on Java, so the catch
				// keeps the raw text only in theory.
				comment = et_comments.getText().toString();
				try
				{
					comment = URLEncoder.encode(comment, "UTF-8");
				}
				catch (UnsupportedEncodingException e)
				{
					e.printStackTrace();
				}
				// Report reads the uId and comment fields set just above.
				new Report().execute();

			}
			else
			{
				Toast.makeText(context, R.string.waiting_no_net, Toast.LENGTH_SHORT).show();
			}

		}
	}

	/** WebView只能在主线程调用 */
	private void loadPage(final String url)
	{
		// Called from doInBackground, so the load is posted and starts later on the UI thread
		// while the count request runs in the background.
		runOnUiThread(new Runnable()
		{
			public void run()
			{
				wv_web.loadUrl(url);
			}
		});
	}

	/** 隐藏评论按钮, 由runOnUiThread在主线程执行 */
	private final Runnable hideComments = new Runnable()
	{
		public void run()
		{
			btn_comments.setVisibility(View.GONE);
		}
	};

	// 加载网页并获取评论数量
	public class NetUsedit extends AsyncTask<Void, Void, Void>
	{

		@Override
		protected Void doInBackground(Void... params)
		{
			try
			{
				// 主界面从左边点击某个具体界面进入
				if (AdvDataShare.contentSign.equals("MainListViewAdapter"))
				{

					String web_url = "http://appserver.example/MobiSoft/News_Page?id=" + MainListViewAdapter.datalist.get(messageId).getIid();

					AdvDataShare.shareString = web_url + "  " + MainListViewAdapter.datalist.get(messageId).getTitle();
					loadPage(web_url);
					commentCount = Protocol.getInstance(MainMessage.this).getJsonData("News_DisCount?id=" + MainListViewAdapter.datalist.get(messageId).getIid());
				}
				// 百度地图详细地址 这是来自百度地图
				else if (AdvDataShare.contentSign.equals("baidumap"))
				{
					// The map source only loads the company page: there is no share text and no
					// count request.
					String web_url = "http://appserver.example/MobiSoft/Company_Page?id="
							+ messageId;
					loadPage(web_url);
				}
				// 主界面右边ImageListAdapter上点击
				else if (AdvDataShare.contentSign.equals("ImageListAdapter"))
				{
					if (AdvDataShare.infoType.equals("product"))
					{
						String web_url = "http://appserver.example/MobiSoft/Pro_Page?id=" + ImageListAdapter.datalist.get(messageId).getProid();
						AdvDataShare.shareString = web_url + "  " + ImageListAdapter.datalist.get(messageId).getTitle();
						loadPage(web_url);
						commentCount = Protocol.getInstance(MainMessage.this).getJsonData("Pro_DisCount?id=" + ImageListAdapter.datalist.get(messageId).getProid());
					}
					else if (AdvDataShare.infoType.equals("group"))
					{
						String web_url = "http://appserver.example/MobiSoft/Group_Page?id=" + ImageListAdapter.datalist.get(messageId).getGid();
						AdvDataShare.shareString = web_url + "  " + ImageListAdapter.datalist.get(messageId).getTitle();
						loadPage(web_url);
					}
					else if (AdvDataShare.infoType.equals("company"))
					{
						String web_url = "http://appserver.example/MobiSoft/Company_Page?id=" + ImageListAdapter.datalist.get(messageId).getId();
						AdvDataShare.shareString = web_url + "  " + ImageListAdapter.datalist.get(messageId).getTitle();
						loadPage(web_url);
					}
					else
					{
						// 其它类型按新闻页面加载
						String News_Page_url = "http://appserver.example/MobiSoft/News_Page?id=";
						String News_DisCount_url = "News_DisCount?id=";
						loadPage(News_Page_url + ImageListAdapter.datalist.get(messageId).getIid());

						commentCount = Protocol.getInstance(MainMessage.this).getJsonData(News_DisCount_url + ImageListAdapter.datalist.get(messageId).getIid());

					}

				}
				// 每个分类右边有ImageCompanyAdapter列表页,点击
				else if (AdvDataShare.contentSign.equals("ImageCompanyAdapter"))
				{
					String web_url = "http://appserver.example/MobiSoft/Company_Page?id=" + ImageCompanyAdapter.datalist.get(messageId).getId();
					AdvDataShare.shareString = web_url + "  " + ImageCompanyAdapter.datalist.get(messageId).getTitle();
					loadPage(web_url);

				}
				// 主界面"最新图片"点击
				else if (AdvDataShare.contentSign.equals("ListShowImageActivity"))
				{
					String web_url = "http://appserver.example/MobiSoft/Company_Page?id=" + ListShowImageAdapter.datalist.get(messageId).getId();
					AdvDataShare.shareString = web_url + "  " + ListShowImageAdapter.datalist.get(messageId).getTitle();
					loadPage(web_url);
				}
				// 搜索界面
				else if (AdvDataShare.contentSign.equals("MainSearchActivity"))
				{
					String web_url = "http://appserver.example/MobiSoft/News_Page?id=" + MainListViewAdapter.datalist.get(messageId).getIid();
					AdvDataShare.shareString = web_url + "  " + MainListViewAdapter.datalist.get(messageId).getTitle();
					loadPage(web_url);
					commentCount = Protocol.getInstance(MainMessage.this).getJsonData("News_DisCount?id=" + MainListViewAdapter.datalist.get(messageId).getIid());
				}
				else if (AdvDataShare.contentSign.equals("ChannelActivity"))
				{
					String web_url = "http://appserver.example/MobiSoft/News_Page?id=" + MainListViewAdapter.datalist.get(messageId).getIid();
					AdvDataShare.shareString = web_url + "  " + MainListViewAdapter.datalist.get(messageId).getTitle();
					loadPage(web_url);
					commentCount = Protocol.getInstance(MainMessage.this).getJsonData("News_DisCount?id=" + MainListViewAdapter.datalist.get(messageId).getIid());
				}
				// 招聘界面
				else if (AdvDataShare.contentSign.equals("EmploymentActivity"))
				{

					String web_url = "http://appserver.example/MobiSoft/News_Page?id=" + EmploymentAdapter.datalist.get(messageId).getIid();
					AdvDataShare.shareString = web_url + "  " + EmploymentAdapter.datalist.get(messageId).getTitle();
					loadPage(web_url);
					commentCount = Protocol.getInstance(MainMessage.this).getJsonData("News_DisCount?id=" + EmploymentAdapter.datalist.get(messageId).getIid());
				}
				// 从常用功能--->我的收藏的本地列表点击的消息
				else if (AdvDataShare.contentSign.equals("MainCollectionAdapter"))
				{
					String infotype = AdvDataShare.infoType;
					CollectBean mCollectBean = MainCollectionAdapter.datalist.get(messageId);
					String infoid = mCollectBean.getInfoid();// 从MainCollectionAdapter中获取详细内容的id

					// News and image items share the news page and news count endpoints.
					if (infotype.equals("news") || infotype.equals("image"))
					{

						String web_url = "http://appserver.example/MobiSoft/News_Page?id=" + infoid;
						AdvDataShare.shareString = web_url + "  " + mCollectBean.getInfotitle();
						loadPage(web_url);
						commentCount = Protocol.getInstance(MainMessage.this).getJsonData("News_DisCount?id=" + infoid);
					}
					else if (infotype.equals("company"))
					{// infotype="company"

						// 是公司没有评论内容
						runOnUiThread(hideComments);
						String web_url = "http://appserver.example/MobiSoft/Company_Page?id=" + infoid;
						AdvDataShare.shareString = web_url + "  " + mCollectBean.getInfotitle();
						loadPage(web_url);
					}
					else if (infotype.equals("product"))
					{// infotype="product"

						String web_url = "http://appserver.example/MobiSoft/Pro_Page?id=" + infoid;
						AdvDataShare.shareString = web_url + "  " + mCollectBean.getInfotitle();
						loadPage(web_url);
						commentCount = Protocol.getInstance(MainMessage.this).getJsonData("Pro_DisCount?id=" + infoid);
					}
					else if (infotype.equals("group"))
					{

						// group没有评论内容
						runOnUiThread(hideComments);
						String web_url = "http://appserver.example/MobiSoft/Group_Page?id=" + infoid;
						AdvDataShare.shareString = web_url + "  " + mCollectBean.getInfotitle();
						loadPage(web_url);
					}
				}
				else if (ActivityConstant.ActivityEffect.equals(EffectConstant.my_message_comment))
				{
					// 从我的评论中点击到的界面
					AdvDataShare.shareString = "http://appserver.example/MobiSoft/News_Page?id=" + MycommentsListAdapter.datalist.get(messageId).getIid();
					loadPage("http://appserver.example/MobiSoft/News_Page?id=" + MycommentsListAdapter.datalist.get(messageId).getIid());
					commentCount = Protocol.getInstance(MainMessage.this).getJsonData("News_DisCount?id=" + MycommentsListAdapter.datalist.get(messageId).getIid());
				}
				else if (ActivityConstant.ActivityEffect.equals(EffectConstant.my_goods_comment))
				{
					// 从我的消息中点击我的商品评论过来的
					AdvDataShare.shareString = "http://appserver.example/MobiSoft/Pro_Page?id=" + MycommentsListAdapter.datalist.get(messageId).getProid() + "  " + MycommentsListAdapter.datalist.get(messageId).getPtitle();
					loadPage("http://appserver.example/MobiSoft/Pro_Page?id=" + MycommentsListAdapter.datalist.get(messageId).getProid());
					commentCount = Protocol.getInstance(MainMessage.this).getJsonData("Pro_DisCount?id=" + MycommentsListAdapter.datalist.get(messageId).getProid());
				}
				runOnUiThread(new Runnable()
				{
					public void run()
					{
				// Keeps link taps inside the WebView by loading them there and returning true.
				// Example for a link tap: shouldOverrideUrlLoading sets runcount to 1 and shows
				// the dialog, onPageStarted raises it to 2 without a second dialog, and
				// onPageFinished resets it to 0 and dismisses the dialog.
				wv_web.setWebViewClient(new WebViewClient()
				{
					public boolean shouldOverrideUrlLoading(WebView view, String url)
					{
						runcount++;
						if (runcount == 1)
						{
							Utils.onCreateDialog(MainMessage.this);
						}
						view.loadUrl(url);
						return true;
					}

					@Override
					public void onPageStarted(WebView view, String url, Bitmap favicon)
					{
						// 显示等待画面
						runcount++;
						super.onPageStarted(view, url, favicon);
						if (runcount == 1)
						{
							Utils.onCreateDialog(MainMessage.this);
						}
					}

					@Override
					public void onPageFinished(WebView view, String url)
					{
						super.onPageFinished(view, url);
						runcount = 0;
						Utils.onfinishDialog();
					}

				});
					}
				});

			}
			catch (HttpHostConnectException e)
			{
				e.printStackTrace();
			}
			catch (ConnectTimeoutException e)
			{
				e.printStackTrace();
			}
			// Also reached after the two caught connection errors; any other exception leaves this
			// method before this call.
			Utils.onfinishDialog();
			return null;
		}

		@Override
		protected void onPostExecute(Void result)
		{
			// 如果是company或者group的消息
			if ((AdvDataShare.infoType.equals("company")) || AdvDataShare.infoType.equals("group"))
			{
				if (EffectConstant.GPS)
				{
					btn_comments.setText(getString(R.string.navigation));
				}
				else
				{
					btn_comments.setText(getString(R.string.collection_title));
				}

			}
			else
			{
				if (commentCount == null)
				{
					btn_comments.setText("0");
				}
				else
				{
					btn_comments.setText(commentCount);
				}
			}
		}
	}

	/** 评论所需的信息 */
	public class Report extends AsyncTask<Void, Void, Void>
	{

		@Override
		protected Void doInBackground(Void... params)
		{
			String url;
			if (AdvDataShare.contentSign.equals("MainListViewAdapter"))
			{

				url = "http://appserver.example/MobiSoft/NewsDis_Add?obj.uid=" + uId + "&obj.iid=" + MainListViewAdapter.datalist.get(messageId).getIid()
						+ "&obj.content=" + comment;
				errorCode = UtlJson.getMsgNum(MainMessage.this, url);
			}
			else if (AdvDataShare.contentSign.equals("ImageListAdapter"))
			{

				if (AdvDataShare.infoType.equals("product"))
				{

					url = "http://appserver.example/MobiSoft/ProDis_Add?obj.uid=" + uId + "&obj.proid=" + ImageListAdapter.datalist.get(messageId).getProid()
							+ "&obj.content=" + comment+ "&obj.cid=" + ObjectConstant.CID + "&obj.ptitle="
							+ Uri.encode(ImageListAdapter.datalist.get(messageId).getTitle());
					errorCode = UtlJson.getMsgNum(MainMessage.this, url);
				}
				else if (AdvDataShare.infoType.equals("company"))
				{

					url = "http://appserver.example/MobiSoft/CompanyDis_Add?obj.uid=" + uId + "&obj.iid=" + ImageListAdapter.datalist.get(messageId).getId()
							+ "&obj.content=" + comment;
					errorCode = UtlJson.getMsgNum(MainMessage.this, url);
				}
				else
				{

					url = "http://appserver.example/MobiSoft/NewsDis_Add?obj.uid=" + uId + "&obj.iid=" + ImageListAdapter.datalist.get(messageId).getIid()
							+ "&obj.content=" + comment;
					errorCode = UtlJson.getMsgNum(MainMessage.this, url);
				}

			}
			else if (AdvDataShare.contentSign.equals("ImageCompanyAdapter"))
			{
				url = "http://appserver.example/MobiSoft/CompanyDis_Add?obj.uid=" + uId + "&obj.iid=" + ImageCompanyAdapter.datalist.get(messageId).getId()
						+ "&obj.content=" + comment;
				errorCode = UtlJson.getMsgNum(MainMessage.this, url);

			}
			else if (AdvDataShare.contentSign.equals("ListShowImageActivity"))
			{
				// 此来源不提交评论
			}
			// 搜索中来的评论
			else if (AdvDataShare.contentSign.equals("MainSearchActivity"))
			{
				url = "http://appserver.example/MobiSoft/NewsDis_Add?obj.uid=" + uId + "&obj.iid=" + MainListViewAdapter.datalist.get(messageId).getIid()
						+ "&obj.content=" + comment;
				errorCode = UtlJson.getMsgNum(MainMessage.this, url);
			}
			else if (AdvDataShare.contentSign.equals("ChannelActivity"))
			{
				url = "http://appserver.example/MobiSoft/NewsDis_Add?obj.uid=" + uId + "&obj.iid=" + MainListViewAdapter.datalist.get(messageId).getIid()
						+ "&obj.content=" + comment;

				errorCode = UtlJson.getMsgNum(MainMessage.this, url);
			}
			// 招聘信息
			else if (AdvDataShare.contentSign.equals("EmploymentActivity"))
			{
				url = "http://appserver.example/MobiSoft/NewsDis_Add?obj.uid=" + uId + "&obj.iid=" + EmploymentAdapter.datalist.get(messageId).getIid()
						+ "&obj.content=" + comment;
				errorCode = UtlJson.getMsgNum(MainMessage.this, url);

			}

			else if (AdvDataShare.contentSign.equals("MainCollectionAdapter"))
			{
				// Here the type comes from the collected bean itself, whereas NetUsedit uses
				// AdvDataShare.infoType.
				String infotype = MainCollectionAdapter.datalist.get(messageId).getInfotype();
				if (infotype.equals("news") || infotype.equals("image"))
				{
					url = "http://appserver.example/MobiSoft/NewsDis_Add?obj.uid=" + uId + "&obj.iid=" + MainCollectionAdapter.datalist.get(messageId).getInfoid()
							+ "&obj.content=" + comment;
					errorCode = UtlJson.getMsgNum(MainMessage.this, url);

				}
				else if (infotype.equals("product"))
				{

					url = "http://appserver.example/MobiSoft/ProDis_Add?obj.uid=" + uId + "&obj.proid="
							+ MainCollectionAdapter.datalist.get(messageId).getInfoid() + "&obj.content=" + comment+ "&obj.cid=" + ObjectConstant.CID + "&obj.ptitle="
							+ Uri.encode(MainCollectionAdapter.datalist.get(messageId).getInfotitle());
					errorCode = UtlJson.getMsgNum(MainMessage.this, url);
				}

			}
			// 从我的评论中来的评论
			else if (ActivityConstant.ActivityEffect.equals(EffectConstant.my_message_comment))
			{
				url = "http://appserver.example/MobiSoft/NewsDis_Add?obj.uid=" + uId + "&obj.iid=" + MycommentsListAdapter.datalist.get(messageId).getIid()
						+ "&obj.content=" + comment;
				errorCode = UtlJson.getMsgNum(MainMessage.this, url);
			}
			// 评论商品分类过来的评论
			else if (ActivityConstant.ActivityEffect.equals(EffectConstant.my_goods_comment))
			{
				url = "http://appserver.example/MobiSoft/ProDis_Add?obj.uid=" + uId + "&obj.proid=" + MycommentsListAdapter.datalist.get(messageId).getProid()
						+ "&obj.content=" + comment+ "&obj.cid=" + ObjectConstant.CID + "&obj.ptitle=" + Uri.encode(MycommentsListAdapter.datalist.get(messageId).getPtitle());
				errorCode = UtlJson.getMsgNum(MainMessage.this, url);

			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result)
		{
			comparisonErrorCode();
		}

	}

	/** 对返回的错误码进行比较 */
	private void comparisonErrorCode()
	{
		// 返回结果 ：0表示发布失败，1表示发布成功,-1表示重复发布。
		if (errorCode == null || errorCode.equals("0"))
		{
			Toast.makeText(MainMessage.this, R.string.publishFailed, Toast.LENGTH_SHORT).show();
		}
		else if (errorCode.equals("1"))
		{
			Toast.makeText(MainMessage.this, R.string.publishedSuccessfully, Toast.LENGTH_SHORT).show();
			et_comments.setText("");
			new NetUsedit().execute();

		}
		else if (errorCode.equals("-1"))
		{
			Toast.makeText(MainMessage.this, R.string.duplicatepublication, Toast.LENGTH_SHORT).show();
		}
	}

	// 监听面板是否显示
	class onKybdsChange implements KeyboardLayout.onKybdsChangeListener
	{
		/**
		 * Only the hide state is acted on. When GONE_VISIBLE is 1, closing the keyboard swaps the
		 * input bar back to the write-icon bar; when the face grid took over (GONE_VISIBLE 0), the
		 * input bar stays.
		 */
		public void onKeyBoardStateChange(int state)
		{
			switch (state)
			{
				// 软键盘隐藏
				case KeyboardLayout.KEYBOARD_STATE_HIDE:
					if ((faceSwitched) && GONE_VISIBLE == 1)
					{
						relativeLayout3.setVisibility(View.VISIBLE);
						relativeLayout2.setVisibility(View.GONE);
					}

					break;
				default:
					break;
			}

		}
	}

	/**
	 * Runs on TaskManager's thread: it builds the favorite URL, stores the reply in returnCode and
	 * posts COLLECT_DATA_END so mHandler shows the outcome. On a connection error no message is
	 * posted; Utils.onNetError is called instead.
	 */
	class CollectTask extends Task
	{

		public CollectTask(int priority)
		{
			super(priority);
		}

		@Override
		protected void doTask()
		{
			try
			{
				returnCode = Protocol.getInstance(MainMessage.this).getJsonData(getFav_Add_url());
				mHandler.sendEmptyMessage(COLLECT_DATA_END);
			}
			catch (HttpHostConnectException e)
			{
				e.printStackTrace();
				Utils.onNetError(MainMessage.this);
			}
			catch (ConnectTimeoutException e)
			{
				e.printStackTrace();
				Utils.onNetError(MainMessage.this);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Reloads the page and count after any returning screen, whatever its request or result
		// code.
		if (Utils.isConnect(context))
		{
			new NetUsedit().execute();
		}
		else
		{
			Toast.makeText(context, R.string.waiting_no_net, Toast.LENGTH_SHORT).show();
		}
		// Shows the count held before the new task finishes; the task's onPostExecute overwrites
		// it once the fresh value arrives.
		btn_comments.setText(commentCount);
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Created when the activity is constructed on the main thread, so handleMessage runs there and
	 * may show toasts. returnCode "-1", "0" and "1" each map to a message, and any other value
	 * shows nothing.
	 */
	public Handler mHandler = new Handler()
	{// 这里是更新消息的类
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			switch (msg.what)
			{
				case COLLECT_DATA_END:
					if (returnCode.equals("-1"))
					{
						mToastShow.show(R.string.delete_repeat);
					}
					else if (returnCode.equals("0"))
					{
						mToastShow.show(R.string.collect_error);
					}
					else if (returnCode.equals("1"))
					{
						mToastShow.show(R.string.collect_succeed);
					}
					break;
			}
		}
	};
}
