/*
 * Exercises the detail page MainMessage and the comment list MainMessageListActivity against the
 * server that AppTest starts. It covers login and registration, posting comments, favourites,
 * loading more comments, sharing, and the comment bar with its face grid and keyboard. Helpers
 * reach a detail page from the home grid, type into views and press them by id, and wait for
 * toasts, because each request finishes in the background and reports on the main looper. Several
 * tests set AdvDataShare.userId directly to act as a signed-in user without logging in.
 */
package bralelix.android.tsou.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import norvilia.android.tsou.adapter.EmploymentAdapter;
import norvilia.android.tsou.bean.AdvDataShare;
import norvilia.android.tsou.util.UtlJson;

import welrono.protocol.Protocol;

/** The detail page's login, comments, favourites, comment list and comment bar. */
public class DetailTest extends AppTest {

	/** The detail page of row `row` of 招聘信息 (news 201, 202, ..), reached from the home grid. */
	private MainMessage job(int row) {
		// The jobs list is static, so it is cleared to keep rows from an earlier start from being
		// clicked.
		EmploymentAdapter.datalist.clear();
		MainTabhostActivity main = startApp();
		click((GridView) tab(main).findViewById(R.id.home_grid), 1);
		EmploymentActivity list = next(main, EmploymentActivity.class);
		ListView lv = list.findViewById(R.id.xListView);
		// The list has no rows to click until its adapter is set.
		waitFor(() -> lv.getAdapter() != null);
		click(lv, row);
		MainMessage m = next(list, MainMessage.class);
		// Digits on the comment button mean the count has loaded, so later asserts read a settled
		// page.
		waitFor(() -> text(m, R.id.btn_comments).matches("\\d+"));
		return m;
	}

	/** The detail page of the first item of the first column of the menu channel at flat index i. */
	private MainMessage firstOfMenu(int i) {
		MainTabhostActivity main = startApp();
		click((GridView) tab(main).findViewById(R.id.home_grid), i);
		MenuActivity menu = next(main, MenuActivity.class);
		// The first column's screen is created inside MenuActivity under the id Activity0, which
		// may happen after next() returns.
		waitFor(() -> menu.getLocalActivityManager().getActivity("Activity0") != null);
		ListView lv = menu.getLocalActivityManager().getActivity("Activity0").findViewById(R.id.xListView);
		waitFor(() -> lv.getAdapter() != null);
		((ViewGroup) lv.getAdapter().getView(0, null, lv)).getChildAt(0).performClick();
		return next(menu, MainMessage.class);
	}

	/** The comment list that the detail page's comment button opens. */
	private static MainMessageListActivity comments(MainMessage m) {
		press(m, R.id.btn_comments);
		MainMessageListActivity l = next(m, MainMessageListActivity.class);
		// The comment list also loads in the background, so the helper returns only once rows can
		// be read.
		waitFor(() -> list(l).getAdapter() != null);
		return l;
	}

	private static ListView list(Activity l) {
		return l.findViewById(R.id.mainmessage_list_listView);
	}

	/** Row i of the comment list as it shows, and the row count without the footer. */
	private static String row(Activity l, int i) {
		// Reads the title view of a freshly built row; the asserts show it as user name, a
		// full-width colon, then the comment.
		return ((TextView) list(l).getAdapter().getView(i, null, list(l)).findViewById(R.id.collection_item_title)).getText().toString();
	}

	private static int rows(Activity l) {
		// The last adapter position is the load-more footer, so it is not counted.
		return list(l).getAdapter().getCount() - 1;
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static void type(Activity a, int id, String s) {
		((EditText) a.findViewById(id)).setText(s);
	}

	private static void press(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	private static void waitToast(Activity a, int res) {
		String s = a.getString(res);
		// The wait ends only when the latest toast equals this text, so an earlier, different
		// toast can't end it.
		waitFor(() -> s.equals(toast()));
	}

	private static void login(Activity l, String name, String pass, int button) {
		type(l, R.id.login_name, name);
		type(l, R.id.login_pass, pass);
		press(l, button);
	}

	@Test
	public void loginFromDetailPageRefusesEmptyAndWrongThenReturns() {
		MainMessage m = job(0);
		press(m, R.id.btn_send);
		LoadOrRegister l = next(m, LoadOrRegister.class);
		// An empty password is refused without a request, so the toast is read with no wait.
		login(l, "test", "", R.id.login_bt);
		assertEquals("用户名和密码不能为空", toast());
		login(l, "test", "bad", R.id.login_bt);
		waitFor(() -> "用户名或密码错误".equals(toast()));
		// After a wrong password the user stays signed out.
		assertEquals("", AdvDataShare.userId);
		login(l, "test", "123456", R.id.login_bt);
		// A good login finishes the login screen and stores user 1.
		waitFor(l::isFinishing);
		assertEquals("1", AdvDataShare.userId);
	}

	@Test
	public void loginOrRegisterFromATabPutsThatTabsScreenInPlace() {
		MainTabhostActivity main = startApp();
		((RadioButton) main.findViewById(R.id.tabhost_personal)).setChecked(true);
		// In a tab, a successful login replaces the tab's screen with the personal centre instead
		// of finishing.
		login(tab(main), "test", "123456", R.id.login_bt);
		waitFor(() -> tab(main) instanceof PersonalCenterActivity);
		// With userId cleared, the favourites tab shows the login screen again.
		AdvDataShare.userId = "";// a new start of the app
		((RadioButton) main.findViewById(R.id.tabhost_collection)).setChecked(true);
		LoadOrRegister r = (LoadOrRegister) tab(main);
		login(r, "test", "654321", R.id.register_bt);
		// Registering a taken name fails; a new name then registers, becomes user 3 and brings the
		// favourites screen into the tab.
		waitFor(() -> "用户名已存在".equals(toast()));
		login(r, "新用户", "654321", R.id.register_bt);
		waitFor(() -> tab(main) instanceof MainCollectionActivity);
		assertEquals("3", AdvDataShare.userId);
	}

	@Test
	public void commentIsStoredOnceForThatItemAndEmptyIsRefused() {
		MainMessage m = job(0);
		// News 201 starts with 2 comments, so a successful post makes 3.
		assertEquals("2", text(m, R.id.btn_comments));
		AdvDataShare.userId = "1";
		type(m, R.id.et_comments, "待遇 很好");
		press(m, R.id.btn_send);
		waitToast(m, R.string.publishedSuccessfully);
		assertEquals("", text(m, R.id.et_comments));
		waitFor(() -> text(m, R.id.btn_comments).equals("3"));
		type(m, R.id.et_comments, "待遇 很好");
		press(m, R.id.btn_send);
		// The same text again is refused as a repeat, and empty text fails.
		waitToast(m, R.string.duplicatepublication);
		type(m, R.id.et_comments, "");
		press(m, R.id.btn_send);
		waitToast(m, R.string.publishFailed);
		// The stored comment is listed once under the name of user 1.
		assertEquals("test：待遇 很好", row(comments(m), 0));
	}

	@Test
	public void favouriteNeedsUserThenAddsOnceAndUnknownUserFails() {
		MainMessage m = job(1);
		press(m, R.id.collect_bt);
		// Without a user, the favourite button opens login instead of adding.
		next(m, LoadOrRegister.class);
		AdvDataShare.userId = "1";
		press(m, R.id.collect_bt);
		waitToast(m, R.string.collect_succeed);
		press(m, R.id.collect_bt);
		waitToast(m, R.string.delete_repeat);
		// User 99 is unknown to the server, so the add ends in collect_error.
		AdvDataShare.userId = "99";
		press(m, R.id.collect_bt);
		waitToast(m, R.string.collect_error);
	}

	@Test
	public void companyIsFavouritedFromItsCommentButton() {
		AdvDataShare.userId = "1";
		MainMessage m = firstOfMenu(4);
		// On a company page the comment bar is hidden, and the comment button adds a favourite.
		assertEquals(View.GONE, m.findViewById(R.id.relativeLayout3).getVisibility());
		press(m, R.id.btn_comments);
		waitToast(m, R.string.collect_succeed);
	}

	@Test
	public void commentListIsNewestFirstLoadsMorePostsAndTakesFaces() {
		MainMessage m = job(0);
		for (int i = 1; i <= 11; i++) {
			// Eleven comments by user 2 on news 201, added through UtlJson, make 13 with the 2
			// already there, one more than a page of 12.
			UtlJson.getMsgNum(m, "NewsDis_Add?obj.uid=2&obj.iid=201&obj.content=c" + i);
		}
		MainMessageListActivity l = comments(m);
		assertEquals(12, rows(l));
		// Newest first: c11, added last, is on top, and user 2 shows as guest.
		assertEquals("guest：c11", row(l, 0));
		// Position 12 is the footer after the 12 rows of page 1.
		list(l).getAdapter().getView(12, null, list(l)).performClick();// the footer
		waitFor(() -> rows(l) == 13);
		// The oldest of the 13 comes last once page 2 is loaded.
		assertEquals("test：这个职位待遇怎么样？", row(l, 12));
		AdvDataShare.userId = "1";
		type(l, R.id.mainmessage_list_comments, "好");
		press(l, R.id.mainmessage_list_send);
		waitToast(l, R.string.publishedSuccessfully);
		// After a post the list shows the new comment on top and drops back to 12 rows, page 1
		// only.
		waitFor(() -> row(l, 0).equals("test：好"));
		assertEquals(12, rows(l));
		assertEquals("", text(l, R.id.mainmessage_list_comments));
		press(l, R.id.mainmessage_list_exsion);
		GridView faces = l.findViewById(R.id.gv_message_exfaces1);
		assertEquals(View.VISIBLE, faces.getVisibility());
		// Choosing face 1 puts its tag into the input.
		faces.performItemClick(faces.getAdapter().getView(1, null, faces), 1, 1);
		assertEquals("[大笑]", text(l, R.id.mainmessage_list_comments));
	}

	@Test
	public void productCommentsLoadMoreAndPostFromMyGoodsComments() throws Exception {
		AdvDataShare.userId = "1";
		for (int i = 1; i <= 11; i++) {
			UtlJson.getMsgNum(RuntimeEnvironment.getApplication(), "ProDis_Add?obj.uid=2&obj.proid=1&obj.content=p" + i);
		}
		MainMessage m = firstOfMenu(2);
		// Product 1 has 2 comments to begin with, so the 11 added make 13.
		waitFor(() -> text(m, R.id.btn_comments).equals("13"));
		MainMessageListActivity l = comments(m);
		list(l).getAdapter().getView(12, null, list(l)).performClick();
		waitFor(() -> rows(l) == 13);
		assertEquals("test：手机很好用", row(l, 12));
		// a title with & reaches the service whole, from the comment list and from the page
		type(l, R.id.mainmessage_list_comments, "好用");
		press(l, R.id.mainmessage_list_send);
		waitToast(l, R.string.publishedSuccessfully);
		ShadowToast.reset();
		type(m, R.id.et_comments, "推荐");
		press(m, R.id.btn_send);
		waitToast(m, R.string.publishedSuccessfully);
		// Reads user 1's stored product comments through the same Protocol the app uses; both
		// posts must carry the full title with its &.
		String stored = Protocol.getInstance(m).getJsonData("ProDis_Local?uid=1&page=1&size=12");
		// The stored body is the assert's message, so a failure shows what the service holds.
		assertTrue(stored, stored.contains("智能手机&保护壳\",\"content\":\"好用") && stored.contains("智能手机&保护壳\",\"content\":\"推荐"));

		// A second start in the same test; row 1 of the personal tab's list opens my product
		// comments.
		MainTabhostActivity main = startApp();
		((RadioButton) main.findViewById(R.id.tabhost_personal)).setChecked(true);
		click((ListView) tab(main).findViewById(R.id.xListView), 1);
		MyCommentsListActivity mine = next(main, MyCommentsListActivity.class);
		ListView lv = mine.findViewById(R.id.myComments_listView);
		waitFor(() -> lv.getAdapter() != null);
		// Row 0 is product 1, the item commented on above.
		click(lv, 0);
		MainMessageListActivity l2 = comments(next(mine, MainMessage.class));
		type(l2, R.id.mainmessage_list_comments, "还会再买");
		press(l2, R.id.mainmessage_list_send);
		waitToast(l2, R.string.publishedSuccessfully);
		waitFor(() -> row(l2, 0).equals("test：还会再买"));
	}

	@Test
	public void shareHandsThePageAndTitleToTheChooserFromPageAndCommentList() {
		MainMessage m = job(0);
		// The shared text is the page url, two spaces, then the title.
		String want = "http://appserver.example/MobiSoft/News_Page?id=201  招聘软件工程师";
		press(m, R.id.btn_share);
		assertEquals(want, shared(m));
		MainMessageListActivity l = comments(m);
		press(l, R.id.mainmessage_list_share);
		assertEquals(want, shared(l));

		// from my news comments (row 0: news 121) and my product comments (row 0: product 1)
		AdvDataShare.userId = "1";
		MainTabhostActivity main = startApp();
		((RadioButton) main.findViewById(R.id.tabhost_personal)).setChecked(true);
		// For my news comments the shared text is the url alone; for my product comments it is the
		// url plus the title.
		String[] pages = { "News_Page?id=121", "Pro_Page?id=1  智能手机&保护壳" };
		for (int k = 0; k < 2; k++) {
			click((ListView) tab(main).findViewById(R.id.xListView), k);
			MyCommentsListActivity mine = next(main, MyCommentsListActivity.class);
			ListView lv = mine.findViewById(R.id.myComments_listView);
			waitFor(() -> lv.getAdapter() != null);
			click(lv, 0);
			MainMessage item = next(mine, MainMessage.class);
			waitFor(() -> text(item, R.id.btn_comments).matches("\\d+"));
			press(item, R.id.btn_share);
			assertEquals("http://appserver.example/MobiSoft/" + pages[k], shared(item));
		}
	}

	/** The text that the share sheet started from the activity carries. */
	private static String shared(Activity a) {
		// getNextStartedActivity takes the intent off the queue, so each share is read once.
		Intent chooser = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser carries the actual send intent in EXTRA_INTENT.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("text/plain", send.getType());
		return send.getStringExtra(Intent.EXTRA_TEXT);
	}

	@Test
	public void writeAndFaceButtonsSwitchTheBarAndKeyboardHidingBringsItBack() {
		MainMessage m = job(0);
		View box = m.findViewById(R.id.relativeLayout2), bar = m.findViewById(R.id.relativeLayout3);
		View faces = m.findViewById(R.id.gv_message_exfaces), root = m.findViewById(R.id.keyboard_1);
		// The write icon swaps the bottom bar for the input box.
		press(m, R.id.iv_wirte);
		assertEquals(View.VISIBLE, box.getVisibility());
		assertEquals(View.GONE, bar.getVisibility());
		press(m, R.id.btn_expression);
		assertEquals(View.VISIBLE, faces.getVisibility());
		GridView grid = (GridView) faces;
		// Choosing face 3 puts its tag into the input, and the face-only text can then be sent.
		grid.performItemClick(grid.getAdapter().getView(3, null, grid), 3, 3);
		assertEquals("[生气]", text(m, R.id.et_comments));
		AdvDataShare.userId = "1";
		press(m, R.id.btn_send);
		waitToast(m, R.string.publishedSuccessfully);
		// The face button toggles the grid: this press hides it, and the next shows it again.
		press(m, R.id.btn_expression);
		assertEquals(View.GONE, faces.getVisibility());
		press(m, R.id.btn_expression);
		// With the face grid open, back closes the grid and the box and brings back the bar
		// instead of finishing.
		m.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		m.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertFalse(m.isFinishing());
		assertEquals(View.GONE, faces.getVisibility());
		assertEquals(View.VISIBLE, bar.getVisibility());
		assertEquals(View.GONE, box.getVisibility());
		press(m, R.id.iv_wirte);
		int w = root.getWidth(), h = root.getHeight();
		// Laying the root out at half height makes it act as if the keyboard had opened; the box
		// stays shown.
		root.layout(0, 0, w, h / 2);// the keyboard shows
		assertEquals(View.VISIBLE, box.getVisibility());
		// Growing back to full height acts as if the keyboard had closed: the bar returns and the
		// box hides.
		root.layout(0, 0, w, h);// and hides
		assertEquals(View.VISIBLE, bar.getVisibility());
		assertEquals(View.GONE, box.getVisibility());
		m.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		m.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		// With nothing open, back finishes the page.
		assertTrue(m.isFinishing());
	}
}
