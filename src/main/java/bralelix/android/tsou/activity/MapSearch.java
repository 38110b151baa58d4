/*
 * Shows a search field and button. Pressing the button stores the search values in AdvDataShare
 * static fields and opens BaiduMapActivity, passing nothing in the intent itself.
 */
package bralelix.android.tsou.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import norvilia.android.tsou.bean.AdvDataShare;

public class MapSearch extends Activity  implements View.OnClickListener{
	private EditText search_str;
	Button map_search;
	private ImageView title_back_img;
	private TextView top_title_tv;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mapsearch);
		init();
	}
	private void init() {
		map_search = (Button) findViewById(R.id.map_search);
		map_search.setOnClickListener(MapSearch.this);
		title_back_img = (ImageView)findViewById(R.id.title_back_img);
		// The back arrow of the shared title bar is hidden on this screen.
		title_back_img.setVisibility(View.GONE);
		top_title_tv = (TextView) findViewById(R.id.top_title_tv);
		top_title_tv.setText("地图搜索");
		search_str = (EditText) findViewById(R.id.search_str);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.map_search:
				// km is fixed at "100" and the typed text is written before startActivity, so both
				// values are set before the map activity starts.
				AdvDataShare.km = "100";
				AdvDataShare.str = search_str.getText().toString();
				Intent intent = new Intent(MapSearch.this,BaiduMapActivity.class);
				startActivity(intent);
				break;
		default:
			break;
		}
	}
	
	
}
