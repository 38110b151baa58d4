/*
 * Starts the app and checks its first screen: each of the five tab buttons has a label, the home
 * tab is checked, and MainHomeActivity is the current embedded activity, whose decor view is the
 * first child of the layout_content frame.
 */
package bralelix.android.tsou.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.widget.FrameLayout;
import android.widget.RadioButton;

import org.junit.Test;

public class StartTest extends AppTest {

	@Test
	public void startShowsFiveTabsWithHomeInContent() {
		MainTabhostActivity main = startApp();
		int[] tabs = { R.id.tabhost_personal, R.id.tabhost_collection, R.id.tabhost_home, R.id.tabhost_search, R.id.tabhost_setting };
		for (int id : tabs) {
			assertTrue(((RadioButton) main.findViewById(id)).getText().length() > 0);
		}
		assertTrue(((RadioButton) main.findViewById(R.id.tabhost_home)).isChecked());
		android.app.Activity home = main.getLocalActivityManager().getCurrentActivity();
		assertEquals(MainHomeActivity.class, home.getClass());
		assertSame(home.getWindow().getDecorView(), ((FrameLayout) main.findViewById(R.id.layout_content)).getChildAt(0));
	}
}
