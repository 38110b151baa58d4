/*
 * One form serves both login and registration. The pressed button picks User_Login or User_Reg, a
 * UserTask sends the URL-encoded name and password in the background, and mHandler reads the reply
 * as a user id. A usable id is stored in AdvDataShare.userId, and AdvDataShare.TAG then decides
 * whether the screen closes or the current tab is swapped for the personal center or the
 * collection list.
 */
package bralelix.android.tsou.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.HttpHostConnectException;

import norvilia.android.tsou.bean.AdvDataShare;
import norvilia.android.tsou.mainTabManage.TabManager;
import norvilia.android.tsou.task.Task;
import norvilia.android.tsou.task.TaskManager;
import norvilia.android.tsou.tuils.Utils;

import welrono.protocol.Protocol;

/**
 * 登录/注册; 成功后按 AdvDataShare.TAG 关闭或换成要去的界面
 */
public class LoadOrRegister extends Activity implements View.OnClickListener {
	/**
	 * Message codes for mHandler; besides routing the reply, the login and register codes choose
	 * the failure and success texts.
	 */
	public static final int LOGIN_END = 1001;
	public static final int REGISTER_END = 1002;
	public static final int NET_ERROR = 1003;
	private EditText nameEt, passEt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.load_or_register);
		((TextView) findViewById(R.id.top_title_tv)).setText("用户登录");
		findViewById(R.id.title_back_img).setVisibility(View.GONE);
		nameEt = (EditText) findViewById(R.id.login_name);
		passEt = (EditText) findViewById(R.id.login_pass);
		findViewById(R.id.login_bt).setOnClickListener(this);
		findViewById(R.id.register_bt).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		String name = nameEt.getText().toString().trim();
		String pass = passEt.getText().toString().trim();
		// The check comes after trimming, so input of only spaces counts as empty.
		if (name.equals("") || pass.equals("")) {
			Toast.makeText(this, "用户名和密码不能为空", Toast.LENGTH_SHORT).show();
			return;
		}
		if (!Utils.isConnect(this)) {
			Toast.makeText(this, R.string.waiting_no_net, Toast.LENGTH_SHORT).show();
			return;
		}
		try {
			// Encoded so that '&', '=' or spaces in the name or password cannot split the query
			// string.
			name = URLEncoder.encode(name, "UTF-8");
			pass = URLEncoder.encode(pass, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// Any view other than login_bt counts as register; register_bt is the only other view
		// wired to this listener.
		boolean login = v.getId() == R.id.login_bt;
		// mHandler closes this dialog first thing, for every message it gets.
		Utils.onCreateDialog(this);
		TaskManager.getInstance().submit(new UserTask(Task.TASK_PRIORITY_HEIGHT,
				(login ? "User_Login" : "User_Reg") + "?name=" + name + "&pass=" + pass, login ? LOGIN_END : REGISTER_END));
	}

	/**
	 * Sends one request and passes the raw reply text to mHandler under the caller's code.
	 */
	class UserTask extends Task {
		String url;
		int what;

		public UserTask(int priority, String url, int what) {
			super(priority);
			this.url = url;
			this.what = what;
		}

		@Override
		protected void doTask() {
			try {
				String id = Protocol.getInstance(LoadOrRegister.this).getJsonData(url);
				// The whole reply body is taken as the id; it is not parsed as JSON.
				mHandler.obtainMessage(what, id).sendToTarget();
			} catch (HttpHostConnectException | ConnectTimeoutException e) {
				e.printStackTrace();
				// Unlike JsonListTask, Utils.onNetError is not called here; the handler shows the
				// no-network toast instead.
				mHandler.sendEmptyMessage(NET_ERROR);
			}
		}
	}

	public Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Utils.onfinishDialog();
			if (msg.what == NET_ERROR) {
				Toast.makeText(LoadOrRegister.this, R.string.waiting_no_net, Toast.LENGTH_SHORT).show();
				return;
			}
			// 登录返回用户id, "0"为用户名或密码错误; 注册返回新id, "-1"为用户名已存在
			String id = (String) msg.obj;
			// For login, "-1" does not match this branch and falls to the generic failure below.
			if (id.equals("-1") && msg.what == REGISTER_END) {
				Toast.makeText(LoadOrRegister.this, "用户名已存在", Toast.LENGTH_SHORT).show();
			} else if (id.equals("") || id.equals("0") || id.equals("-1")) {
				Toast.makeText(LoadOrRegister.this, msg.what == LOGIN_END ? "用户名或密码错误" : "注册失败", Toast.LENGTH_SHORT).show();
			} else {
				AdvDataShare.userId = id;
				Toast.makeText(LoadOrRegister.this, msg.what == LOGIN_END ? "登录成功" : "注册成功", Toast.LENGTH_SHORT).show();
				// Any other TAG value leaves this screen open after a successful login or
				// registration.
				if (AdvDataShare.TAG.equals("finish")) {
					finish();
				} else if (AdvDataShare.TAG.equals("PersonalCenterActivity")) {
					showInTab(PersonalCenterActivity.class);
				} else if (AdvDataShare.TAG.equals("MainCollectionActivity")) {
					showInTab(MainCollectionActivity.class);
				}
			}
		}
	};

	/** 当前标签页换成cls */
	private void showInTab(Class<?> cls) {
		// Both calls use getCurPosition(), so the new spec is stored and started in the same slot
		// this form occupied.
		TabManager tm = TabManager.instance();
		tm.setTabSpac(tm.getCurPosition(), tm.getTabSpac("activity", cls));
		tm.startTabActivity(tm.getCurPosition());
	}
}
