/*
 * Tests the JSON fetch path of Protocol and UtlJson against the stub server. It covers relative
 * paths and full URLs, a stopped server, a port that never answers, and comments sent raw or
 * URL-encoded. getJsonData returns the raw reply text, and getMsgNum returns the reply to an add
 * call as a count string. EffectConstant.OVERTIME is static, so the test that lowers it restores
 * it in a finally block.
 */
package bralelix.android.tsou.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.net.ServerSocket;
import java.net.URLEncoder;

import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.HttpHostConnectException;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import norvilia.android.tsou.util.UtlJson;

import welrono.protocol.Protocol;
import welrono.protocol.constant.EffectConstant;

public class NetworkTest extends AppTest {
	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void getJsonDataJoinsRelativeUrlsAndTakesFullOnes() throws Exception {
		// A bare path such as Channel_List?id=0 is joined to the service base, while a full URL is
		// used as given; that reply is just the count "2".
		assertTrue(Protocol.getInstance(context).getJsonData("Channel_List?id=0").contains("\"title\":\"本地资讯\""));
		assertEquals("2", Protocol.getInstance(context).getJsonData("http://app.example/MobiSoft/News_DisCount?id=201"));
	}

	@Test
	public void unreachableServerThrowsAndAddCallGivesZero() {
		server.stop();
		// With the server stopped, a read throws HttpHostConnectException, but the add call
		// through getMsgNum yields "0" instead of throwing.
		assertThrows(HttpHostConnectException.class, () -> Protocol.getInstance(context).getJsonData("Channel_List?id=0"));
		assertEquals("0", UtlJson.getMsgNum(context, "NewsDis_Add?obj.uid=1&obj.iid=202&obj.content=abc"));
	}

	@Test
	public void silentServerTimesOut() throws Exception {
		int overtime = EffectConstant.OVERTIME;
		try (ServerSocket silent = new ServerSocket(0)) {
			// Routes the proxy port to a socket that is bound but never read or written, so with
			// OVERTIME at 300 the call can only end in ConnectTimeoutException.
			System.setProperty("http.proxyPort", String.valueOf(silent.getLocalPort()));
			EffectConstant.OVERTIME = 300;
			assertThrows(ConnectTimeoutException.class, () -> Protocol.getInstance(context).getJsonData("Channel_List?id=0"));
		} finally {
			EffectConstant.OVERTIME = overtime;
		}
	}

	@Test
	public void commentsArriveWholeRawOrEncoded() throws Exception {
		assertEquals("1", UtlJson.getMsgNum(context, "http://appserver.example/MobiSoft/NewsDis_Add?obj.uid=1&obj.iid=202&obj.content=很好 的 评论"));
		// Encoding keeps '+' and '&' as comment text rather than as query separators; the first
		// comment goes unencoded, spaces and all.
		String encoded = URLEncoder.encode("你好 世界+1&2", "UTF-8");
		assertEquals("1", UtlJson.getMsgNum(context, "http://app.example/MobiSoft/NewsDis_Add?obj.uid=1&obj.iid=202&obj.content=" + encoded));
		String list = Protocol.getInstance(context).getJsonData("NewsDis_List?id=202&page=1&size=12");
		// Both contents must read back exactly as written, and the message argument prints the
		// whole list when the check fails.
		assertTrue(list, list.contains("\"content\":\"很好 的 评论\""));
		assertTrue(list, list.contains("\"content\":\"你好 世界+1&2\""));
	}
}
