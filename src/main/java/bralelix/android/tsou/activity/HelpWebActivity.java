/*
 * Shows the help page for AdvDataShare.id in a WebView, and its back button switches the current
 * tab to the settings screen. onCreate checks the network and runs NetUse. NetUse's background
 * step only posts the page load to the main thread, because the WebView must be used there. The
 * WebViewClient keeps links inside the view and uses runcount so the loading dialog opens on the
 * first page start and closes when a page finishes.
 */
package bralelix.android.tsou.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import norvilia.android.tsou.bean.AdvDataShare;
import norvilia.android.tsou.mainTabManage.TabManager;
import norvilia.android.tsou.tuils.Utils;

public class HelpWebActivity extends Activity implements
		View.OnClickListener {
	/** 视图列表 */
	private Button btnReback;
	private TextView title;
	private WebView webView;
	Context context;
	/**
	 * Counts page starts since the last finish. Only the first start opens the dialog, so
	 * redirects do not open a second one.
	 */
	int runcount = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help_web);
		context = this;
		initView();
		if(Utils.isConnect(context)){
			new NetUse().execute();			
		}else{
			Toast.makeText(context, R.string.waiting_no_net, Toast.LENGTH_SHORT).show();
		}
	}

	/** 视图加载函数 */
	private void initView() {
		title = (TextView) findViewById(R.id.help_web_title);
		title.setText(AdvDataShare.title);
		btnReback = (Button) findViewById(R.id.btn_return);
		btnReback.setOnClickListener(this);
		webView = (WebView) findViewById(R.id.help_web);
		
	}

	/** 按钮点击事件 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_return:
			TabManager tm = TabManager.instance();
			// Replaces the current tab's content with MainSettingActivity and then restarts that
			// tab.
			tm.setTabSpac(tm.getCurPosition(), tm.getTabSpac("activity", MainSettingActivity.class));
				tm.startTabActivity(tm.getCurPosition());
			break;
		}
	}

	/**
	 * 网络请求异步操作
	 */
	public class NetUse extends AsyncTask<Void, Void, Void> {
		@Override
		protected Void doInBackground(Void... params) {
			// WebView只能在主线程调用
			runOnUiThread(new Runnable() {
				public void run() {
			webView.loadUrl("http://help.example/MobiSoft/Help_Page?id="
					+AdvDataShare.id);
			// 配置webView
			webView.setWebViewClient(new WebViewClient() {
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					// Loading the URL here and returning true keeps link navigation inside this
					// WebView.
					view.loadUrl(url);
					return true;
				}

				@Override
				public void onPageStarted(WebView view, String url,
						Bitmap favicon) {
					runcount++;
					super.onPageStarted(view, url, favicon);
					if (runcount == 1) {
						Utils
								.onCreateDialog(HelpWebActivity.this);
					}
				}

				@Override
				public void onPageFinished(WebView view, String url) {
					super.onPageFinished(view, url);
					// Reset here so that the next navigation opens the dialog again.
					runcount = 0;
					Utils.onfinishDialog();
				}
			});
				}
			});
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {

		}
	}
}
