/*
 * Loads the forum post behind one of the user's comments into a WebView, under the shared
 * AdvDataShare.title, with a back button that closes the screen.
 */
package bralelix.android.tsou.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import norvilia.android.tsou.adapter.MycommentsListAdapter;
import norvilia.android.tsou.bean.AdvDataShare;
import norvilia.android.tsou.tuils.Utils;

import welrono.protocol.constant.NetworkConstant;

/**
 * 我的论坛评论所在的帖子, "count" 是 MycommentsListAdapter.datalist 的下标
 */
public class BBSMessage extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help_web);
		((TextView) findViewById(R.id.help_web_title)).setText(AdvDataShare.title);
		findViewById(R.id.btn_return).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		WebView webView = (WebView) findViewById(R.id.help_web);
		// 链接在本页内打开
		webView.setWebViewClient(new WebViewClient());
		// Offline, the WebView stays blank and only a toast is shown; nothing retries later.
		if (Utils.isConnect(this)) {
			// A missing "count" extra reads as 0, and the index must be valid in the static
			// datalist filled by the comments list.
			int count = getIntent().getExtras().getInt("count");
			// For example, an item whose getIid() is 42 loads port_serve + "Blog_Page?id=42".
			webView.loadUrl(NetworkConstant.port_serve + "Blog_Page?id=" + MycommentsListAdapter.datalist.get(count).getIid());
		} else {
			Toast.makeText(this, R.string.waiting_no_net, Toast.LENGTH_SHORT).show();
		}
	}
}
