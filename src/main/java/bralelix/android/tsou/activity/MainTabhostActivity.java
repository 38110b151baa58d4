/*
 * Hosts a five-button bottom bar whose radio buttons switch the content frame between embedded
 * activities through the shared TabManager singleton. init registers the activity and frame with
 * TabManager, fills tab slots 0 to 4 with intents and shows slot 0. Each later check of a button
 * calls setCurView, which repaints the bar and starts that slot's activity. The personal and
 * collection slots are re-pointed on each selection to either their real screen or LoadOrRegister,
 * depending on whether AdvDataShare holds a user id. The back key is intercepted to confirm
 * quitting.
 */
package bralelix.android.tsou.activity;

import android.app.ActivityGroup;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.RadioButton;

import java.util.ArrayList;

import norvilia.android.tsou.bean.AdvDataShare;
import norvilia.android.tsou.mainTabManage.TabManager;
import norvilia.android.tsou.tuils.Utils;

import welrono.help.HelpClass;
import welrono.protocol.constant.EffectConstant;

public class MainTabhostActivity extends ActivityGroup implements CompoundButton.OnCheckedChangeListener{
	private RadioButton tabhostPersonal,
	tabhostCollection,
	tabhostHome,
	tabhostSearch,
	tabhostSetting;
	private FrameLayout mContent;
	Context context;
	public static int[] menu_toolbar_image_array = new int[] {
		R.drawable.bottom_personalcenter,
		R.drawable.bottom_collection,
		R.drawable.bottom_home,
		R.drawable.bottom_search,
		R.drawable.bottom_setting
	};
	/**
	 * Static, so it outlives this instance; onDestroy clears it so that a recreated activity does
	 * not append a second set of five buttons after the first.
	 */
	public static ArrayList<RadioButton> mBtnList = new ArrayList<RadioButton>();
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Must run before setContentView, because window features cannot be requested once content
		// has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_tabhost);
		if (EffectConstant.GPS) {
			HelpClass.setGps(this);
		}
		context = this;
		init();
		
	}
	private void init() {
		mContent =  (FrameLayout) findViewById(R.id.layout_content);
		
		tabhostPersonal = (RadioButton) findViewById(R.id.tabhost_personal);
		tabhostPersonal.setOnCheckedChangeListener(this);
		
		tabhostCollection = (RadioButton) findViewById(R.id.tabhost_collection);
		tabhostCollection.setOnCheckedChangeListener(this);
		
		tabhostHome = (RadioButton) findViewById(R.id.tabhost_home);
		// Checked before the listener is attached, so this does not fire onCheckedChanged; the
		// home slot is shown instead by the setCurView(0) call at the end of init.
		tabhostHome.setChecked(true);
		tabhostHome.setOnCheckedChangeListener(this);
		
		tabhostSearch = (RadioButton) findViewById(R.id.tabhost_search);
		tabhostSearch.setOnCheckedChangeListener(this);
		tabhostSetting = (RadioButton) findViewById(R.id.tabhost_setting);
		tabhostSetting.setOnCheckedChangeListener(this);
		// Added in the same order as menu_toolbar_image_array (personal, collection, home, search,
		// setting), so setBarStatus can pair buttons and drawables by index.
		mBtnList.add(tabhostPersonal);
		mBtnList.add(tabhostCollection);
		mBtnList.add(tabhostHome);
		mBtnList.add(tabhostSearch);
		mBtnList.add(tabhostSetting);
		TabManager tm = TabManager.instance();
		tm.setTabHost(this);
		tm.setContent(mContent);
		// The five slots are reserved before they are filled; slot numbers here are the positions
		// that onCheckedChanged passes to setCurView, not the bar order of mBtnList.
		tm.initTabSpac(5);
		tm.setTabSpac(0, tm.new TabSpac ("item", new Intent(this, MainHomeActivity.class)));
		tm.setTabSpac(1, tm.new TabSpac ("item", new Intent(this, PersonalCenterActivity.class)));
		tm.setTabSpac(2, tm.new TabSpac ("item", new Intent(this, MainCollectionActivity.class)));
		tm.setTabSpac(3, tm.new TabSpac ("item", new Intent(this, MainSearchActivity.class)));
		tm.setTabSpac(4, tm.new TabSpac ("item", new Intent(this, MainSettingActivity.class)));
		setCurView(0);
	}
	public void setCurView(int position) {
		setBarStatus(position);
		TabManager tm = TabManager.instance();
		tm.startTabActivity(position);
	}
	private void setBarStatus(int position) {
		try{
			int index = 0;
			// Button i takes drawable i; for example, the third entry, tabhostHome, gets
			// bottom_home.
			for (Button btn : mBtnList){
				btn.setBackgroundResource(menu_toolbar_image_array[index]);
				index++;
			}
		}catch (Exception e) {
		}
	}
	// true when a user is logged in
	public boolean isLoggedIn(){
		return !AdvDataShare.userId.equals("");
	}
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		TabManager tm = TabManager.instance();
			// Selections are ignored while Utils.isConnect reports no connection. Only the
			// isChecked event is handled, so the uncheck fired for the previously selected button
			// does nothing.
			if(Utils.isConnect(MainTabhostActivity.this)
					){
				if(isChecked){
					switch (buttonView.getId()) {
					case R.id.tabhost_home:
						setCurView(0);
						break;
					case R.id.tabhost_personal:
							// Slot 1 is rebuilt on every selection, so logging in or out between
							// visits changes which activity opens; AdvDataShare.TAG is set to the
							// requested screen in either branch.
							if(isLoggedIn()){
								AdvDataShare.TAG = "PersonalCenterActivity";
								tm.setTabSpac(1, tm.new TabSpac ("item", new Intent(this, PersonalCenterActivity.class)));
							}else{
								AdvDataShare.TAG = "PersonalCenterActivity";
								tm.setTabSpac(1, tm.new TabSpac ("item", new Intent(this, LoadOrRegister.class)));
							}
							setCurView(1);
						break;
					case R.id.tabhost_collection:
							// Same login switch as the personal tab, applied to slot 2.
							if(isLoggedIn()){
								AdvDataShare.TAG = "MainCollectionActivity";
								tm.setTabSpac(2, tm.new TabSpac ("item", new Intent(this, MainCollectionActivity.class)));
							}else{
								AdvDataShare.TAG = "MainCollectionActivity";
								tm.setTabSpac(2, tm.new TabSpac ("item", new Intent(this, LoadOrRegister.class)));
							}
							setCurView(2);
						break;
					case R.id.tabhost_search:
						setCurView(3);
						break;
					case R.id.tabhost_setting:
						setCurView(4);
						break;
					default:
						break;
					}
				}
			}
	}
	
	@Override
	protected void onDestroy() {
		mBtnList.clear();
		super.onDestroy();
	}
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		System.out.println("4--------------------"+event.getKeyCode()+"---------------------"+event.getAction());
		boolean result = true;
		// Back-down is consumed and asks to quit: yes finishes, no only closes the dialog. All other
		// events use the default dispatch.
		if(event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN){
		   AlertDialog.Builder b = new AlertDialog.Builder(this)
			.setTitle(getString(R.string.quit))
            .setMessage(getString(R.string.isQuit));
		    b
		          .setPositiveButton(
		        		  getString(R.string.yes),
		            new DialogInterface.OnClickListener() {
		              public void onClick(
		                DialogInterface dialog,
		                int whichButton) {
		                finish();
		              }
		            })
		          .setNeutralButton(
		        		  getString(R.string.no),
		            new DialogInterface.OnClickListener() {
		              public void onClick(
		                DialogInterface dialog,
		                int whichButton) {
		                dialog.cancel();
		              }
		            }).show();
		}else{
			result = super.dispatchKeyEvent(event);
		}
		return result;
	}
}
