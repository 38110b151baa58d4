package bralelix.android.tsou.activity;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.widget.AdapterView;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import norvilia.android.tsou.bean.AdvDataShare;
import norvilia.android.tsou.bean.RadioButtonBean;

import stub.server.ServiceStub;
import welrono.protocol.constant.ActivityConstant;
import welrono.protocol.constant.EffectConstant;

/** Starts the service stand-in for each test and resets the app's static state, as a new start of the app would. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	protected ServiceStub server;

	@Before
	public void startServer() {
		AdvDataShare.userId = "";
		AdvDataShare.TAG = "";
		AdvDataShare.title = "";
		AdvDataShare.infoType = "";
		AdvDataShare.contentSign = "";
		AdvDataShare.channelBean = new java.util.ArrayList<RadioButtonBean>();
		ActivityConstant.ActivityEffect = "";
		EffectConstant.initializeConstant();
		EffectConstant.GPS = false;
		server = ServiceStub.start();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Runs the main looper until the condition holds (background tasks post their results to it). */
	protected static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		fail("condition not met in 10 s");
	}

	/** Starts the app as the launcher does and waits for the home's channels. */
	protected MainTabhostActivity startApp() {
		MainTabhostActivity main = Robolectric.buildActivity(MainTabhostActivity.class).setup().get();
		waitFor(() -> AdvDataShare.channelBean.size() > 0);
		return main;
	}

	/** Starts the activity that the given one asked for, as the system would. */
	@SuppressWarnings("unchecked")
	protected static <T extends Activity> T next(Activity from, Class<T> cls) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		if (intent == null || !cls.getName().equals(intent.getComponent().getClassName())) {
			fail("expected " + cls.getSimpleName() + ", got " + intent);
		}
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** The screen shown in the current tab. */
	protected static Activity tab(MainTabhostActivity main) {
		return main.getLocalActivityManager().getCurrentActivity();
	}

	protected static void click(AdapterView<?> list, int position) {
		list.performItemClick(null, position, position);
	}

	protected static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** External storage mounted with about 195 MB free, as a phone would have it. */
	protected static void mountStorage() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 50000, 50000);
	}

	/** No network, as a phone without a connection has it. */
	protected static void goOffline() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
	}
}
