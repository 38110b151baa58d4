/*
 * Drives the main tab host through its screens against the stub server: login-gated tabs, the
 * back-key quit dialog, my-comments lists, favourites, news search, map search, Maps navigation or
 * its download offer, and the help page. Each flow clicks views, uses next to get the activity
 * just started, and uses waitFor to poll until background work shows in a static adapter list, a
 * toast or a WebView's last loaded URL. Static fields such as AdvDataShare.userId and
 * StaticConstant.latitude are set before the start or click that reads them. The shared server
 * field is stopped and then reassigned from ServiceStub.start().
 */
package bralelix.android.tsou.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.MapController;
import com.baidu.mapapi.MapView;
import com.tsou.singleton.SingletonSaveValue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.stream.Collectors;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import norvilia.android.tsou.adapter.MainCollectionAdapter;
import norvilia.android.tsou.adapter.MycommentsListAdapter;
import norvilia.android.tsou.bean.AdvDataShare;
import norvilia.android.tsou.bean.MyCommentsListBean;
import norvilia.android.tsou.mainTabManage.MainListViewAdapter;

import stub.server.ServiceStub;
import tsou.service.BaiDuMap_Service;
import tsou.service.GPS_Service;
import welrono.help.HelpClass;
import welrono.protocol.constant.EffectConstant;
import welrono.protocol.constant.ObjectConstant;
import welrono.protocol.constant.StaticConstant;

public class TabsTest extends AppTest {

	@Test
	public void tabsNeedLoginAndNetworkAndBackAsksToQuit() {
		MainTabhostActivity main = startApp();
		// With no user id, both the personal and the favourites tab show LoadOrRegister instead of
		// their content.
		main.findViewById(R.id.tabhost_personal).performClick();
		assertTrue(tab(main) instanceof LoadOrRegister);
		main.findViewById(R.id.tabhost_collection).performClick();
		assertTrue(tab(main) instanceof LoadOrRegister);
		// Setting the static user id is enough to count as logged in, so the same clicks now open
		// the real tabs.
		AdvDataShare.userId = "1";
		main.findViewById(R.id.tabhost_personal).performClick();
		assertTrue(tab(main) instanceof PersonalCenterActivity);
		main.findViewById(R.id.tabhost_collection).performClick();
		assertTrue(tab(main) instanceof MainCollectionActivity);
		// Offline, the settings click leaves the favourites tab in place.
		goOffline();
		main.findViewById(R.id.tabhost_setting).performClick();
		assertTrue(tab(main) instanceof MainCollectionActivity);

		// The host consumes back and asks isQuit instead of finishing at once.
		assertTrue(main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		AlertDialog quit = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(main.getString(R.string.isQuit), shadowOf(quit).getMessage());
		// Neutral only dismisses and keeps the activity; positive on a second dialog finishes it.
		press(quit, DialogInterface.BUTTON_NEUTRAL);
		assertFalse(quit.isShowing() || main.isFinishing());
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
		assertTrue(main.isFinishing());
	}

	@Test
	public void personalCentreListsEachKindOfMyCommentsAndOpensTheItem() {
		AdvDataShare.userId = "1";
		MainTabhostActivity main = startApp();
		main.findViewById(R.id.tabhost_personal).performClick();
		ListView kinds = tab(main).findViewById(R.id.xListView);
		// Expected comment ids for each kind, in list order. Kinds 0 and 1 open MainMessage with
		// wv_web, and kind 2 opens BBSMessage with help_web.
		String[] ids = { "1003,1001", "1004", "1008,1007" };
		String[] pages = { "News_Page?id=121", "Pro_Page?id=1", "Blog_Page?id=2" };
		MyCommentsListActivity mine = null;
		for (int k = 0; k < 3; k++) {
			click(kinds, k);
			mine = next(main, MyCommentsListActivity.class);
			String want = ids[k];
			// Each kind reloads the static adapter list, so the wait is for exactly these ids in
			// this order.
			waitFor(() -> want.equals(MycommentsListAdapter.datalist.stream().map(MyCommentsListBean::getId)
					.collect(Collectors.joining(","))));
			// The list view shows one row more than the data.
			assertEquals(MycommentsListAdapter.datalist.size(), ((ListView) mine.findViewById(R.id.myComments_listView)).getCount() - 1);
			click((ListView) mine.findViewById(R.id.myComments_listView), 0);
			Activity item = k < 2 ? next(mine, MainMessage.class) : next(mine, BBSMessage.class);
			String page = pages[k];
			int web = k < 2 ? R.id.wv_web : R.id.help_web;
			waitFor(() -> loaded(item, web).endsWith(page));
			if (k == 0) {// a comment posted from there goes to that news item
				TextView count = item.findViewById(R.id.btn_comments);
				waitFor(() -> count.getText().toString().matches("\\d+"));
				// The expected count is read once the button shows digits; for example 5 must
				// become 6 after the send.
				String more = String.valueOf(Integer.parseInt(count.getText().toString()) + 1);
				((EditText) item.findViewById(R.id.et_comments)).setText("从我的评论再评");
				item.findViewById(R.id.btn_send).performClick();
				waitFor(() -> more.equals(count.getText().toString()));
				assertEquals(main.getString(R.string.publishedSuccessfully), toast());
			}
		}
		// Copied to a final local so the lambdas below can use the third kind's list.
		MyCommentsListActivity last = mine;
		// With the server down, load more must toast waiting_no_net and leave no dialog showing.
		server.stop();
		last.onLoadMore();
		waitFor(() -> main.getString(R.string.waiting_no_net).equals(toast()));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// The new stub instance goes back into the shared field so the rest of the test uses it.
		server = ServiceStub.start();
		// one page of 12 holds them all: load-more finds the end and asks no more
		last.onLoadMore();
		waitFor(() -> last.ifFinish);
		assertEquals(main.getString(R.string.not_data), toast());
		// Only the two items from the first load remain; the end of the list adds nothing.
		assertEquals(2, MycommentsListAdapter.datalist.size());
	}

	@Test
	public void favouritesTabListsTheUsersFavouritesAndOpensOne() {
		AdvDataShare.userId = "1";
		MainTabhostActivity main = startApp();
		main.findViewById(R.id.tabhost_collection).performClick();
		// Favourites load in the background; row 1 is a product, so the click sets infoType to
		// product and opens Pro_Page?id=1.
		waitFor(() -> MainCollectionAdapter.datalist.size() == 2);
		assertEquals("智能手机&保护壳", MainCollectionAdapter.datalist.get(1).getInfotitle());
		click((ListView) tab(main).findViewById(R.id.xListView), 1);
		assertEquals("product", AdvDataShare.infoType);
		MainMessage item = next(main, MainMessage.class);
		waitFor(() -> loaded(item, R.id.wv_web).endsWith("Pro_Page?id=1"));
		assertEquals("我的收藏", ((TextView) item.findViewById(R.id.tv_title)).getText().toString());
		// 收藏 asks for the item the page shows, which is a favourite already
		item.findViewById(R.id.collect_bt).performClick();
		waitFor(() -> main.getString(R.string.delete_repeat).equals(toast()));
	}

	@Test
	public void searchTabListsMatchingNewsAndOpensOne() {
		MainTabhostActivity main = startApp();
		main.findViewById(R.id.tabhost_search).performClick();
		Activity search = tab(main);
		// An empty search toasts before sending any request.
		search.findViewById(R.id.search_bt).performClick();
		assertEquals("请输入搜索内容", toast());
		((EditText) search.findViewById(R.id.search_et)).setText("公园");
		search.findViewById(R.id.search_bt).performClick();
		ListView list = search.findViewById(R.id.search_list);
		// Three rows come back for this word, and the click on row 1 opens news 121.
		waitFor(() -> list.getCount() == 3);
		assertEquals("本市新建三座公园", MainListViewAdapter.datalist.get(1).getTitle());
		click(list, 1);
		MainMessage item = next(main, MainMessage.class);
		waitFor(() -> loaded(item, R.id.wv_web).endsWith("News_Page?id=121"));
		assertEquals(main.getString(R.string.grabble), ((TextView) item.findViewById(R.id.tv_title)).getText().toString());
		((EditText) search.findViewById(R.id.search_et)).setText("没有这个词");
		search.findViewById(R.id.search_bt).performClick();
		waitFor(() -> main.getString(R.string.not_data).equals(toast()));
		assertEquals(0, list.getCount());
	}

	@Test
	public void mapSearchListsNearCompaniesNearestFirstAndFramesThePick() {
		// The position is set before the start, so the map opens centred on it: 31.23 becomes
		// 31230000 microdegrees.
		StaticConstant.latitude = 31.23;
		StaticConstant.longitude = 121.47;
		MainTabhostActivity main = startApp();
		BaiduMapActivity map = mapSearch(main, "馆");
		MapController mc = ((MapView) map.findViewById(R.id.map_view)).getController();
		// A delta of 1 allows for rounding in the microdegree conversion.
		assertEquals(31230000, mc.getCenter().getLatitudeE6(), 1);
		assertEquals(121470000, mc.getCenter().getLongitudeE6(), 1);
		ListView list = map.findViewById(R.id.map_list);
		// Results come nearest first from the set position.
		assertEquals("老街茶馆", list.getItemAtPosition(0));
		assertEquals("本帮菜馆", list.getItemAtPosition(1));
		int zoom = mc.getZoomLevel();
		click(list, 1);
		// company 7 lies at 31.2250, 121.4700: the map centres halfway and zooms in
		assertEquals(31227500, mc.getCenter().getLatitudeE6(), 1);
		assertEquals(121470000, mc.getCenter().getLongitudeE6(), 1);
		assertTrue(mc.getZoomLevel() > zoom);
		assertEquals("7", SingletonSaveValue.getSingletonSaveValue().mCompanyInfo.getId());
		MainMessage item = next(map, MainMessage.class);
		waitFor(() -> loaded(item, R.id.wv_web).endsWith("Company_Page?id=7"));
		assertEquals("地图搜索", ((TextView) item.findViewById(R.id.tv_title)).getText().toString());
		// Collecting needs a user id, which is set only after the page has loaded.
		AdvDataShare.userId = "1";
		item.findViewById(R.id.collect_bt).performClick();
		waitFor(() -> main.getString(R.string.collect_succeed).equals(toast()));
	}

	@Test
	public void navigationStartsMapsOrOffersItsDownload() throws Exception {
		// GPS is switched on so the start reads the last known fix; the idle lets the simulated
		// update reach its listener on the main looper.
		EffectConstant.GPS = true;
		Application app = RuntimeEnvironment.getApplication();
		LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(31.23, 121.47));
		MainTabhostActivity main = startApp();
		// The start picks up 31.23, and the update moves longitude to 121.4702, which later shows
		// as the route's saddr.
		assertEquals(31.23, StaticConstant.latitude, 1e-9);
		shadowOf(lm).simulateLocation(fix(31.2301, 121.4702));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(121.4702, StaticConstant.longitude, 1e-9);

		BaiduMapActivity map = mapSearch(main, "馆");
		click((ListView) map.findViewById(R.id.map_list), 1);
		MainMessage item = next(map, MainMessage.class);
		TextView nav = item.findViewById(R.id.btn_comments);
		// On a company page the comments button is relabelled navigation once the page is ready.
		waitFor(() -> item.getString(R.string.navigation).equals(nav.getText().toString()));

		// no Maps app on the phone: both ways offer the download
		shadowOf(app).checkActivities(true);
		// With activity checking on and no Maps activity registered, the button and
		// GPS_Service.startNavigation each show their own download dialog.
		nav.performClick();
		AlertDialog fromButton = ShadowAlertDialog.getLatestAlertDialog();
		new GPS_Service(item).startNavigation(31.225, 121.47);
		AlertDialog fromService = ShadowAlertDialog.getLatestAlertDialog();
		assertNotSame(fromButton, fromService);
		// Checking is turned off so the installer intent started after the download needs no
		// registered handler.
		shadowOf(app).checkActivities(false);
		mountStorage();
		File apk = new File(android.os.Environment.getExternalStorageDirectory(), ObjectConstant.Google_ZH_APK_NAME);
		for (AlertDialog offer : new AlertDialog[] { fromButton, fromService }) {
			assertEquals("是否下载Google纵横", shadowOf(offer).getMessage());
			// Deleting the apk before each press makes each offer download it again; its size must
			// match the stub's upload file.
			apk.delete();
			press(offer, DialogInterface.BUTTON_POSITIVE);
			Intent[] started = new Intent[1];
			waitFor(() -> (started[0] = shadowOf(item).getNextStartedActivity()) != null);
			assertEquals(Intent.ACTION_VIEW, started[0].getAction());
			assertEquals("application/vnd.android.package-archive", started[0].getType());
			assertEquals(apk.getPath(), started[0].getData().getPath());
			assertEquals(Files.size(Paths.get("stubs/server/upload/maps.apk")), apk.length());
		}

		// Registers a Maps activity for http VIEW intents, so both routes now start it directly.
		ComponentName mapsApp = new ComponentName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(mapsApp);
		IntentFilter view = new IntentFilter(Intent.ACTION_VIEW);
		view.addCategory(Intent.CATEGORY_DEFAULT);
		view.addDataScheme("http");
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(mapsApp, view);
		shadowOf(app).checkActivities(true);
		nav.performClick();
		new GPS_Service(item).startNavigation(31.225, 121.47);
		for (int i = 0; i < 2; i++) {
			Intent maps = shadowOf(item).getNextStartedActivity();
			assertEquals("com.google.android.maps.MapsActivity", maps.getComponent().getClassName());
			// saddr is the last simulated fix and daddr is 31.225,121.47, which are company 7's
			// coordinates and the values passed to startNavigation.
			assertTrue(maps.getDataString(), maps.getDataString().contains("saddr=31.2301,121.4702&daddr=31.225,121.47"));
		}
	}

	@Test
	public void settingsHelpOpensInTheTabAndReturns() {
		MainTabhostActivity main = startApp();
		main.findViewById(R.id.tabhost_setting).performClick();
		// Row 1 opens the about page inside the tab, and return goes back to the settings activity
		// in the same tab.
		click((ListView) tab(main).findViewById(R.id.xListView), 1);
		Activity help = tab(main);
		assertTrue(help instanceof HelpWebActivity);
		assertEquals("关于我们", ((TextView) help.findViewById(R.id.help_web_title)).getText().toString());
		waitFor(() -> loaded(help, R.id.help_web).endsWith("Help_Page?id=2"));
		help.findViewById(R.id.btn_return).performClick();
		assertTrue(tab(main) instanceof MainSettingActivity);
	}

	@Test
	public void distanceIsGreatCircleKmAndZoomGrowsAsDistanceShrinks() {
		// Two points about eight degrees of latitude apart give about 1068 km, within 5 km, and
		// equal points give exactly 0.
		assertEquals(1068, HelpClass.distance(31.2304, 121.4737, 39.9042, 116.4074), 5);
		assertEquals(0, HelpClass.distance(31.23, 121.47, 31.23, 121.47), 1e-9);
		MapController mc = new MapView(RuntimeEnvironment.getApplication()).getController();
		BaiDuMap_Service zoom = BaiDuMap_Service.getInstance(RuntimeEnvironment.getApplication());
		// Distances are in metres, and 1068000 is the distance above. Zoom must fall strictly as
		// distance grows, from 18 at 0 to 3 at 1e9.
		double[] metres = { 0, 500, 5000, 1068000, 1e9 };
		int[] levels = new int[metres.length];
		for (int i = 0; i < metres.length; i++) {
			zoom.setMapZoom(mc, metres[i]);
			levels[i] = mc.getZoomLevel();
		}
		assertEquals(18, levels[0]);
		assertTrue(levels[1] > levels[2] && levels[2] > levels[3] && levels[3] > levels[4]);
		assertEquals(3, levels[4]);
	}

	/** Search tab → map search with the words → the results screen, its list loaded. */
	private static BaiduMapActivity mapSearch(MainTabhostActivity main, String words) {
		main.findViewById(R.id.tabhost_search).performClick();
		tab(main).findViewById(R.id.map_search_bt).performClick();
		MapSearch form = next(main, MapSearch.class);
		((EditText) form.findViewById(R.id.search_str)).setText(words);
		form.findViewById(R.id.map_search).performClick();
		BaiduMapActivity map = next(form, BaiduMapActivity.class);
		ListView list = map.findViewById(R.id.map_list);
		// The results list gets its adapter only after the search returns, so the helper waits for
		// it.
		waitFor(() -> list.getAdapter() != null);
		return map;
	}

	private static String loaded(Activity a, int webView) {
		// String.valueOf turns a missing URL into "null", so endsWith checks simply fail until a
		// page has loaded.
		return String.valueOf(shadowOf((WebView) a.findViewById(webView)).getLastLoadedUrl());
	}

	private static void press(AlertDialog dialog, int which) {
		dialog.getButton(which).performClick();
		// Idling the main looper runs the work posted by the click, such as dismissing or
		// finishing, before the test checks it.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static Location fix(double lat, double lng) {
		Location l = new Location(LocationManager.GPS_PROVIDER);
		l.setLatitude(lat);
		l.setLongitude(lng);
		l.setTime(System.currentTimeMillis());
		return l;
	}
}
