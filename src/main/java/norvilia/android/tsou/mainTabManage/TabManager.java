/*
 * Keeps one process-wide switcher that runs the bottom-bar screens as child activities of an
 * ActivityGroup and swaps their windows into a frame. Callers set the group and the frame, size
 * the spec array with initTabSpac, and fill it with setTabSpac using specs from getTabSpac. They
 * then call startTabActivity, which clears the frame on each switch and records the position.
 */
package norvilia.android.tsou.mainTabManage;

import android.app.ActivityGroup;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * The bottom bar's screens: spec i is started inside the ActivityGroup and its window shown in
 * the content frame.
 */
public class TabManager {
	private static TabManager mTabManager;

	private ActivityGroup mGroup;
	private FrameLayout mContent;
	private TabSpac[] mSpecs;
	private int mCurPosition;

	public static TabManager instance() {
		if (mTabManager == null) {
			mTabManager = new TabManager();
		}
		return mTabManager;
	}

	public void setTabHost(ActivityGroup group) {
		mGroup = group;
	}

	public void setContent(FrameLayout content) {
		mContent = content;
	}

	public void initTabSpac(int count) {
		mSpecs = new TabSpac[count];
	}

	public void setTabSpac(int position, TabSpac spec) {
		mSpecs[position] = spec;
	}

	public TabSpac getTabSpac(String tag, Class<?> cls) {
		// Call setTabHost first, because the intent is built with the group as its context.
		return new TabSpac(tag, new Intent(mGroup, cls));
	}

	/** Starts spec position afresh and shows its window in the content frame. */
	public void startTabActivity(int position) {
		TabSpac spec = mSpecs[position];
		spec.intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		View view = mGroup.getLocalActivityManager().startActivity(spec.tag, spec.intent)
				.getDecorView();
		// Removing the old window first leaves only the chosen screen in the frame.
		mContent.removeAllViews();
		mContent.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		mCurPosition = position;
	}

	public int getCurPosition() {
		return mCurPosition;
	}

	public class TabSpac {
		String tag;
		Intent intent;

		public TabSpac(String tag, Intent intent) {
			this.tag = tag;
			this.intent = intent;
		}
	}
}
