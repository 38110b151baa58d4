/*
 * Drives the app end to end under Robolectric against the server that AppTest starts. Each test
 * starts MainTabhostActivity, clicks a home grid channel and builds the activity it asked for with
 * next(). It then polls waitFor until the static adapter lists hold the expected titles or sizes.
 * Those lists outlive a test, so clearLists empties them first. Private helpers wrap the repeated
 * gestures: opening a channel or the shopping menu and its columns, tapping the load-more footer,
 * clicking a row's picture and checking the detail page a row opens.
 */
package bralelix.android.tsou.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.function.IntSupplier;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import norvilia.android.tsou.adapter.EmploymentAdapter;
import norvilia.android.tsou.adapter.ImageCompanyAdapter;
import norvilia.android.tsou.adapter.ImageListAdapter;
import norvilia.android.tsou.adapter.ListAdapter;
import norvilia.android.tsou.bean.AdvDataShare;
import norvilia.android.tsou.mainTabManage.MainListViewAdapter;

/** Home channels, columns, lists and the detail page. */
public class BrowsingTest extends AppTest {

	@Before
	public void clearLists() {
		EmploymentAdapter.datalist.clear();
		ImageListAdapter.datalist.clear();
		ImageCompanyAdapter.datalist.clear();
		MainListViewAdapter.datalist.clear();
	}

	@Test
	public void homeShowsChannelsAndOpensEachByType() {
		MainTabhostActivity main = startApp();
		GridView grid = (GridView) tab(main).findViewById(R.id.home_grid);
		// The home grid shows all nine channels, and the grid's first item is the first channel's
		// name.
		assertEquals(9, AdvDataShare.channelBean.size());
		assertEquals(9, grid.getAdapter().getCount());
		assertEquals("本地资讯", grid.getAdapter().getItem(0));
		// Each channel type opens a different screen and sets the shared AdvDataShare fields that
		// screen reads.
		open(main, 0, ColumnClassification.class);
		assertEquals("menu", AdvDataShare.infoType);
		open(main, 1, EmploymentActivity.class);
		assertEquals("EmploymentActivity", AdvDataShare.contentSign);
		Intent intent = open(main, 2, MenuActivity.class).getIntent();
		assertEquals("product", AdvDataShare.infoType);
		// contentSign is back to empty for the menu channel, so the value set by the jobs channel
		// just before must not carry over.
		assertEquals("", AdvDataShare.contentSign);
		// count is the flat channel index and num its place on the page; on the first page both
		// are 2.
		assertEquals(2, intent.getIntExtra("count", -1));
		assertEquals(2, intent.getIntExtra("num", -1));
	}

	@Test
	public void channelOnSecondPageOpensItsOwnScreen() {
		EmploymentActivity travel = open(startApp(), 8, EmploymentActivity.class);
		Intent intent = travel.getIntent();
		// The extras match index 8 split by eight channels per page: page 8 / 8 = 1 and position 8
		// % 8 = 0.
		assertEquals(8, intent.getIntExtra("count", -1));
		assertEquals(1, intent.getIntExtra("page", -1));
		assertEquals(0, intent.getIntExtra("num", -1));
		assertEquals("旅游天地", ((TextView) travel.findViewById(R.id.top_title_tv)).getText().toString());
		// titles() puts a comma after each title, so the expected string ends in a comma.
		waitFor(() -> titles(EmploymentAdapter.datalist).equals("周边一日游推荐,古镇旅游攻略,"));
	}

	@Test
	public void columnsOpenTheScreenOfTheirType() {
		ColumnClassification columns = open(startApp(), 0, ColumnClassification.class);
		// Four columns, each of a different type; the clicks below show that the type picks the
		// screen.
		waitFor(() -> titles(ListAdapter.datalist).equals("图片新闻,本地新闻,微博快讯,周边商家,"));
		// A click only asks for a screen; next() builds it, and its list fills in the background,
		// hence each waitFor.
		click(columns.listView, 0);
		next(columns, NotMenuImageListActivity.class);
		waitFor(() -> titles(ImageListAdapter.datalist).equals("城市夜景,江边公园,老街风情,"));
		click(columns.listView, 1);
		next(columns, NotMenuNewsListActivity.class);
		waitFor(() -> titles(MainListViewAdapter.datalist).equals("本市新建三座公园,地铁五号线开通,"));
		click(columns.listView, 2);
		WeiBoActivity weibo = next(columns, WeiBoActivity.class);
		waitFor(() -> titles(MainListViewAdapter.datalist).equals("今日路况,天气提醒,"));
		click(weibo.listView, 0);
		// A row click in the weibo list starts no other screen, unlike the other lists.
		assertNull(shadowOf(weibo).getNextStartedActivity());
		click(columns.listView, 3);
		MenuActivity menu = next(columns, MenuActivity.class);
		// Column buttons get ids of baseNumber plus their index once they are built, so the test
		// waits for button 3 to exist before reading the name on it.
		waitFor(() -> menu.findViewById(MenuActivity.baseNumber + 3) != null);
		assertEquals("周边商家", ((RadioButton) menu.findViewById(MenuActivity.baseNumber + 3)).getText().toString());
	}

	@Test
	public void menuShowsOneButtonPerColumnAndSwitches() {
		MenuActivity menu = menu(startApp());
		RadioGroup buttons = (RadioGroup) menu.findViewById(R.id.buttom_radioGroup);
		// One radio button per column of the shopping channel, and the first is checked on open.
		assertEquals(5, buttons.getChildCount());
		assertTrue(((RadioButton) buttons.getChildAt(0)).isChecked());
		assertEquals("商城资讯", ((RadioButton) buttons.getChildAt(4)).getText().toString());
		// column() clicks a button and returns the embedded screen. Columns 0 to 2 share
		// ImageListAdapter.datalist, and after each switch it holds only that column's titles.
		assertEquals(ImageListActivity.class, column(menu, 0).getClass());
		waitFor(() -> titles(ImageListAdapter.datalist).equals("智能手机&保护壳,蓝牙耳机,电饭煲,"));
		assertEquals(ImageListActivity.class, column(menu, 1).getClass());
		waitFor(() -> titles(ImageListAdapter.datalist).equals("火锅双人套餐,电影票两张,"));
		assertEquals(ImageListActivity.class, column(menu, 2).getClass());
		waitFor(() -> titles(ImageListAdapter.datalist).equals("华联超市,数码广场,"));
		assertEquals(MenuCompanyListActivity.class, column(menu, 3).getClass());
		waitFor(() -> titles(ImageCompanyAdapter.datalist).equals("百货大楼,家电商城,"));
		assertEquals(NewsListActivity.class, column(menu, 4).getClass());
		waitFor(() -> titles(MainListViewAdapter.datalist).equals("商城周年庆开幕,新品上市,"));
	}

	@Test
	public void loadMoreBringsTheNextPage() {
		EmploymentActivity jobs = open(startApp(), 1, EmploymentActivity.class);
		// The first page holds 12 rows. Two more arrive from page 2, and the adapter adds the
		// footer: 14 + 1 = 15.
		waitFor(() -> EmploymentAdapter.datalist.size() == 12);
		more(jobs.listView);
		waitFor(() -> EmploymentAdapter.datalist.size() == 14);
		// Index 13 is the last row of page 2, so new rows are appended after the first page.
		assertEquals("招聘厨师", EmploymentAdapter.datalist.get(13).getTitle());
		assertEquals(15, jobs.listView.getAdapter().getCount());
	}

	@Test
	public void pastTheEndShowsNotDataAndAsksNoMorePages() {
		MainTabhostActivity main = startApp();
		EmploymentActivity travel = open(main, 8, EmploymentActivity.class);
		waitFor(() -> EmploymentAdapter.datalist.size() == 2);
		// dataPage is read through a supplier so the helper sees the field as it is after its
		// clicks.
		endsAfterPageOne(travel.listView, () -> travel.dataPage);
		MenuActivity menu = menu(main);
		ImageListActivity products = (ImageListActivity) column(menu, 0);
		waitFor(() -> ImageListAdapter.datalist.size() == 3);
		// The same end-of-data check runs on each list type: products, companies and news.
		endsAfterPageOne(products.listView, () -> products.dataPage);
		MenuCompanyListActivity companies = (MenuCompanyListActivity) column(menu, 3);
		waitFor(() -> ImageCompanyAdapter.datalist.size() == 2);
		endsAfterPageOne(companies.listView, () -> companies.dataPage);
		NewsListActivity news = (NewsListActivity) column(menu, 4);
		waitFor(() -> MainListViewAdapter.datalist.size() == 2);
		endsAfterPageOne(news.listView, () -> news.dataPage);
	}

	@Test
	public void rowClickOpensTheItemsPage() {
		MainTabhostActivity main = startApp();
		EmploymentActivity jobs = open(main, 1, EmploymentActivity.class);
		waitFor(() -> EmploymentAdapter.datalist.size() == 12);
		click(jobs.listView, 0);
		// Jobs row 0 is news 201, whose comment button shows its 2 comments.
		page(jobs, "News_Page?id=201", "2");
		MenuActivity menu = menu(main);
		String favourites = menu.getString(R.string.collection_title);
		ImageListActivity products = (ImageListActivity) column(menu, 0);
		waitFor(() -> ImageListAdapter.datalist.size() == 3);
		clickPicture(products.listView, 0);
		// Product pages show their comment count, while group buys and companies show the
		// favourites label on that button.
		page(menu, "Pro_Page?id=1", "2");
		ImageListActivity groups = (ImageListActivity) column(menu, 1);
		waitFor(() -> ImageListAdapter.datalist.size() == 2);
		clickPicture(groups.listView, 1);
		page(menu, "Group_Page?id=2", favourites);
		MenuCompanyListActivity companies = (MenuCompanyListActivity) column(menu, 3);
		waitFor(() -> ImageCompanyAdapter.datalist.size() == 2);
		clickPicture(companies.listView, 0);
		page(menu, "Company_Page?id=5", favourites);
		NewsListActivity news = (NewsListActivity) column(menu, 4);
		waitFor(() -> MainListViewAdapter.datalist.size() == 2);
		click(news.listView, 1);
		// Mall news row 1 is news 352, which has no comments.
		page(news, "News_Page?id=352", "0");
	}

	@Test
	public void offlineHomeShowsCachedChannelsAndListsWaitForNetwork() {
		// Storage is mounted before the online start so that start can cache its channels; the
		// offline start below must still show nine.
		mountStorage();
		MenuActivity menu = menu(startApp());
		goOffline();
		// An empty channelBean makes startApp wait until the channels are loaded again, now
		// without a network.
		AdvDataShare.channelBean = new ArrayList<>();
		MainTabhostActivity main = startApp();
		assertEquals(9, ((GridView) tab(main).findViewById(R.id.home_grid)).getAdapter().getCount());
		String noNet = menu.getString(R.string.waiting_no_net);
		ShadowToast.reset();
		// Offline, the jobs list gets no adapter, and the no-network toast shows instead.
		assertNull(open(main, 1, EmploymentActivity.class).listView.getAdapter());
		assertEquals(noNet, toast());
		// Switching to columns 1, 3 and 4 while offline must each give the toast and leave no wait
		// dialog showing.
		for (int i : new int[] { 1, 3, 4 }) {
			ShadowToast.reset();
			column(menu, i);
			assertEquals(noNet, toast());
			assertFalse(ShadowDialog.getLatestDialog().isShowing());
		}
	}

	@Test
	public void unreachableServerClosesTheWaitDialogSaysSoAndKeepsThePage() {
		MainTabhostActivity main = startApp();
		MenuActivity menu = menu(main);
		ImageListActivity products = (ImageListActivity) column(menu, 0);
		waitFor(() -> ImageListAdapter.datalist.size() == 3);
		MenuCompanyListActivity companies = (MenuCompanyListActivity) column(menu, 3);
		waitFor(() -> ImageCompanyAdapter.datalist.size() == 2);
		NewsListActivity news = (NewsListActivity) column(menu, 4);
		waitFor(() -> MainListViewAdapter.datalist.size() == 2);
		// Stopping the server after the lists have loaded makes the next requests fail to connect.
		// Protocol turns that into HttpHostConnectException instead of an empty body.
		server.stop();
		failsOnPageOne(products.listView, () -> products.dataPage);
		failsOnPageOne(companies.listView, () -> companies.dataPage);
		failsOnPageOne(news.listView, () -> news.dataPage);
		ShadowToast.reset();
		open(main, 0, ColumnClassification.class);
		// The columns screen fetches in the background, so the test waits for any toast before
		// checking its text.
		waitFor(() -> toast() != null);
		assertEquals(menu.getString(R.string.waiting_no_net), toast());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	/** Load-more while the server is down: the no-network toast, no dialog left open, and page 1 is still the last asked. */
	private static void failsOnPageOne(ListView list, IntSupplier dataPage) {
		// The reset makes toast() null until this load-more gives one, so waitFor can't pass on an
		// older toast.
		ShadowToast.reset();
		more(list);
		waitFor(() -> toast() != null);
		assertEquals(list.getContext().getString(R.string.waiting_no_net), toast());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// A failed page does not advance the page counter.
		assertEquals(1, dataPage.getAsInt());
	}

	/** Clicks channel i on the home and starts the screen it asks for. */
	private static <T extends Activity> T open(MainTabhostActivity main, int i, Class<T> cls) {
		click((GridView) tab(main).findViewById(R.id.home_grid), i);
		return next(main, cls);
	}

	/** The shopping channel's MenuActivity, once its column buttons are built. */
	private static MenuActivity menu(MainTabhostActivity main) {
		MenuActivity menu = open(main, 2, MenuActivity.class);
		// Button ids are baseNumber plus the index; waiting for index 4 means all five buttons
		// exist.
		waitFor(() -> menu.findViewById(MenuActivity.baseNumber + 4) != null);
		return menu;
	}

	/** Clicks column button i and gives the screen shown for it. */
	private static Activity column(MenuActivity menu, int i) {
		menu.findViewById(MenuActivity.baseNumber + i).performClick();
		// The embedded screen is looked up in the menu's LocalActivityManager under the id
		// "Activity" followed by the index.
		return menu.getLocalActivityManager().getActivity("Activity" + i);
	}

	/** The list's "load more" footer, as a user taps it. */
	private static void more(ListView list) {
		// The footer is the adapter's last position. Building its view and calling performClick
		// runs that view's click listener as a tap would.
		list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();
	}

	private static void clickPicture(ListView list, int position) {
		((ViewGroup) list.getAdapter().getView(position, null, list)).getChildAt(0).performClick();
	}

	/** Load-more asks for page 2, which is empty: not_data, the rows stay, and a further load-more asks nothing. */
	private static void endsAfterPageOne(ListView list, IntSupplier dataPage) {
		// The count includes the footer and must not change when page 2 comes back empty.
		int rows = list.getAdapter().getCount();
		ShadowToast.reset();
		more(list);
		waitFor(() -> toast() != null);
		assertEquals(list.getContext().getString(R.string.not_data), toast());
		// The second load-more runs with no wait. dataPage stays 2, which shows no page 3 was
		// asked for.
		more(list);
		assertEquals(2, dataPage.getAsInt());
		assertEquals(rows, list.getAdapter().getCount());
	}

	/** MainMessage, started from the row click, loads the page and shows the comment count or the favourites word. */
	private static void page(Activity from, String page, String comments) {
		MainMessage message = next(from, MainMessage.class);
		WebView web = (WebView) message.findViewById(R.id.wv_web);
		Button button = (Button) message.findViewById(R.id.btn_comments);
		// The test waits for both the loaded url and the button text, since either may settle
		// first.
		waitFor(() -> shadowOf(web).getLastLoadedUrl() != null && button.getText().toString().equals(comments));
		// The page url is the service root joined with the relative page.
		assertEquals("http://appserver.example/MobiSoft/" + page, shadowOf(web).getLastLoadedUrl());
	}

	private static String titles(List<?> items) {
		StringBuilder s = new StringBuilder();
		try {
			for (Object item : items) {
				// getTitle is called by reflection, so one helper serves lists of any bean type
				// that has it. A missing method fails the test through the RuntimeException.
				s.append(item.getClass().getMethod("getTitle").invoke(item)).append(',');
			}
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
		return s.toString();
	}
}
