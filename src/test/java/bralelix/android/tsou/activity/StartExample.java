package bralelix.android.tsou.activity;

import android.widget.GridView;
import android.widget.RadioButton;

import org.junit.Test;

/**
 * The start example (not a test): starts the app in its host with the service stand-in and prints
 * what the home screen shows. Run: mvn -B test -Dtest=StartExample -Dsurefire.failIfNoSpecifiedTests=false
 */
public class StartExample extends AppTest {

	@Test
	public void start() {
		MainTabhostActivity main = startApp();
		StringBuilder out = new StringBuilder("\n== Tabs:");
		int[] tabs = { R.id.tabhost_personal, R.id.tabhost_collection, R.id.tabhost_home, R.id.tabhost_search, R.id.tabhost_setting };
		for (int id : tabs) {
			RadioButton tab = (RadioButton) main.findViewById(id);
			out.append(' ').append(tab.getText()).append(tab.isChecked() ? "(*)" : "");
		}
		GridView grid = (GridView) main.getLocalActivityManager().getCurrentActivity().findViewById(R.id.home_grid);
		out.append("\n== Home (").append(main.getLocalActivityManager().getCurrentActivity().getClass().getSimpleName()).append("):");
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			out.append("\n  ").append(grid.getAdapter().getItem(i));
		}
		System.out.println(out);
	}
}
