/*
 * Centers the map on the stored user position, then queues a JsonListTask for Company_Map with the
 * encoded search text, the radius and the same coordinates. The reply comes back on mHandler,
 * which keeps the parsed companies in companyList, shows their titles and closes the wait dialog.
 * A tapped row shows the user and that company on the map together, writes the company into the
 * shared singleton and AdvDataShare fields, and opens MainMessage.
 */
package bralelix.android.tsou.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.MapView;
import com.google.gson.reflect.TypeToken;
import com.tsou.singleton.SingletonSaveValue;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import norvilia.android.tsou.bean.AdvDataShare;
import norvilia.android.tsou.bean.CompanyImageBean;
import norvilia.android.tsou.task.TaskManager;
import norvilia.android.tsou.tuils.Utils;

import tsou.service.GPS_Service;

import welrono.protocol.constant.StaticConstant;

/**
 * 地图搜索结果: 以用户位置为中心, 列出 AdvDataShare.km 公里内标题含 AdvDataShare.str 的企业
 */
public class BaiduMapActivity extends Activity implements AdapterView.OnItemClickListener {
	private MapView mapView;
	private ListView listView;
	/**
	 * Row positions in the list index straight into this list, so it is replaced at the same
	 * moment as the adapter.
	 */
	List<CompanyImageBean> companyList = new ArrayList<CompanyImageBean>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.baidu_map_activity);
		((TextView) findViewById(R.id.top_title_tv)).setText("地图搜索");
		findViewById(R.id.title_back_img).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mapView = (MapView) findViewById(R.id.map_view);
		listView = (ListView) findViewById(R.id.map_list);
		listView.setOnItemClickListener(this);
		// Same StaticConstant coordinates as the ones sent to the server below, so the map and the
		// results share one center.
		GPS_Service.getInstance(this).staticFixing(mapView, StaticConstant.latitude, StaticConstant.longitude);
		if (Utils.isConnect(this)) {
			String str = AdvDataShare.str;
			try {
				// Encoding keeps spaces, '&' and non-ASCII search text from breaking the query
				// string; if it fails the raw text is sent.
				str = URLEncoder.encode(str, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			// This dialog is closed by mHandler after any reply, including NET_ERROR.
			Utils.onCreateDialog(this);
			// Page 1 is passed only because JsonListTask needs a page; this handler ignores arg1.
			TaskManager.getInstance().submit(new JsonListTask(this, "Company_Map?str=" + str + "&km=" + AdvDataShare.km
					+ "&lat=" + StaticConstant.latitude + "&lng=" + StaticConstant.longitude,
					new TypeToken<ArrayList<CompanyImageBean>>() {}.getType(), mHandler, 1));
		} else {
			Toast.makeText(this, R.string.waiting_no_net, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Built while the activity is constructed on the main thread, so it handles replies there and
	 * may touch the views.
	 */
	public Handler mHandler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case JsonListTask.DATA_OK:
				// The cast holds because JsonListTask parsed the JSON with the
				// ArrayList<CompanyImageBean> TypeToken given above.
				companyList = (List<CompanyImageBean>) msg.obj;
				List<String> titles = new ArrayList<String>();
				for (CompanyImageBean bean : companyList) {
					titles.add(bean.getTitle());
				}
				listView.setAdapter(new ArrayAdapter<String>(BaiduMapActivity.this, android.R.layout.simple_list_item_1, titles));
				break;
			// DATA_END leaves the earlier list and companyList as they were.
			case JsonListTask.DATA_END:
				Toast.makeText(BaiduMapActivity.this, R.string.not_data, Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
			// Reached for every message code, so NET_ERROR, which falls to default, also closes
			// the dialog.
			Utils.onfinishDialog();
		}
	};

	/** 地图同时显示用户和所选企业, 再打开企业详细页 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position is valid in companyList because the titles were built from it in the same
		// order.
		CompanyImageBean bean = companyList.get(position);
		// Maplat and maplng are strings; Double.valueOf throws NumberFormatException if either is
		// empty or not a number.
		GPS_Service.getInstance(this).midpointHePoints(mapView, mapView.getController(), Double.valueOf(bean.getMaplat()),
				Double.valueOf(bean.getMaplng()), StaticConstant.latitude, StaticConstant.longitude);
		// These are static shared fields rather than Intent extras, so they stay set after this
		// screen closes.
		SingletonSaveValue.getSingletonSaveValue().mCompanyInfo = bean;
		AdvDataShare.messageId = bean.getId();
		AdvDataShare.title = "地图搜索";
		AdvDataShare.contentSign = "baidumap";
		AdvDataShare.infoType = "company";
		startActivity(new Intent(this, MainMessage.class));
	}
}
