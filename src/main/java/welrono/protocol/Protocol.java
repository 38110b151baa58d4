package welrono.protocol;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.apache.http.HttpHost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.HttpHostConnectException;

import welrono.protocol.constant.EffectConstant;
import welrono.protocol.constant.NetworkConstant;

/**
 * GETs of the service. A relative url is joined onto NetworkConstant.port_serve. Requests go
 * through HttpURLConnection, so the JVM's proxy settings apply to every host.
 */
public class Protocol {
	private static final String TAG = "Protocol";

	/** Characters a URL can't carry as they are, beside spaces, controls and non-ASCII */
	private static final String ILLEGAL = "\"<>\\^`{|}[]#";

	private static Protocol instance;

	public static synchronized Protocol getInstance(Context context) {
		if (instance == null) {
			instance = new Protocol();
		}
		return instance;
	}

	/**
	 * Returns the trimmed UTF-8 body, "" when there is none or the request fails otherwise.
	 */
	public String getJsonData(String url) throws HttpHostConnectException, ConnectTimeoutException {
		if (!url.startsWith("http")) {
			url = NetworkConstant.port_serve + url;
		}
		HttpURLConnection connection = null;
		try {
			connection = open(url);
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int read;
			while ((read = in.read(buffer)) != -1) {
				body.write(buffer, 0, read);
			}
			in.close();
			return new String(body.toByteArray(), StandardCharsets.UTF_8).trim();
		} catch (ConnectException e) {
			URL target = connection.getURL();
			throw new HttpHostConnectException(e, new HttpHost(target.getHost(), target.getPort()));
		} catch (SocketTimeoutException e) {
			throw new ConnectTimeoutException(url + " timed out");
		} catch (IOException e) {
			Log.e(TAG, "getJsonData " + url, e);
			return "";
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	public Bitmap downLoadBitmap(String md5) {
		return downLoadBitmapFormURL(NetworkConstant.url_image + md5);
	}

	/** Returns the decoded picture, or null when it can't be fetched or decoded. */
	public Bitmap downLoadBitmapFormURL(String url) {
		HttpURLConnection connection = null;
		try {
			connection = open(url);
			InputStream in = connection.getInputStream();
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			in.close();
			return bitmap;
		} catch (IOException e) {
			Log.e(TAG, "downLoadBitmapFormURL " + url, e);
			return null;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	private HttpURLConnection open(String url) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(encode(url)).openConnection();
		connection.setConnectTimeout(EffectConstant.OVERTIME);
		connection.setReadTimeout(EffectConstant.OVERTIME);
		return connection;
	}

	/**
	 * Encodes as %XX (UTF-8) only what a URL can't carry, so parts already URL-encoded keep their
	 * %, + and the separators & = ? / stay.
	 */
	private static String encode(String url) {
		StringBuilder encoded = new StringBuilder();
		for (byte b : url.getBytes(StandardCharsets.UTF_8)) {
			int c = b & 0xff;
			if (c > ' ' && c < 0x7f && ILLEGAL.indexOf(c) < 0) {
				encoded.append((char) c);
			} else {
				encoded.append(String.format("%%%02X", c));
			}
		}
		return encoded.toString();
	}
}
