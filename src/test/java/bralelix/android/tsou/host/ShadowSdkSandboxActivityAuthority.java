package bralelix.android.tsou.host;

import android.content.Context;
import android.content.Intent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * A fix of the host (Robolectric on SDK 35), not of the app: LocalActivityManager.startActivity asks
 * SdkSandboxActivityAuthority, which Robolectric's package manager can't answer. No app intent is an
 * SDK sandbox activity, so the real LocalActivityManager runs on.
 */
@Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority", isInAndroidSdk = false)
public class ShadowSdkSandboxActivityAuthority {

	@Implementation
	protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
		return false;
	}
}
