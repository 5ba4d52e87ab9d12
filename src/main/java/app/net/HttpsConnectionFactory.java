/*
 * Opens HttpURLConnection instances for the AppAuth library, accepting only https URIs and
 * applying a 15-second connect timeout, a 10-second read timeout and no automatic redirects.
 */
package app.net;

import android.net.Uri;

import androidx.annotation.NonNull;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.TimeUnit;

import net.openid.appauth.Preconditions;
import net.openid.appauth.connectivity.ConnectionBuilder;

public final class HttpsConnectionFactory implements ConnectionBuilder {
	public static final HttpsConnectionFactory INSTANCE = new HttpsConnectionFactory();

	public static final int CONNECT_TIMEOUT_MS = (int) TimeUnit.SECONDS.toMillis(15);
	public static final int READ_TIMEOUT_MS = (int) TimeUnit.SECONDS.toMillis(10);

	@NonNull
	public final HttpURLConnection openConnection(@NonNull Uri url) throws IOException {
		if (url == null) {
			throw new NullPointerException("url must not be null");
		}

		// The scheme check is an exact, case-sensitive match; any other scheme fails the
		// precondition before a connection is opened.
		Preconditions.checkArgument("https".equals(url.getScheme()), "only https connections are permitted");
		HttpURLConnection conn = (HttpURLConnection) new URL(url.toString()).openConnection();
		conn.setConnectTimeout(CONNECT_TIMEOUT_MS);
		conn.setReadTimeout(READ_TIMEOUT_MS);
		// With redirects off, a 3xx response reaches the caller instead of being followed.
		conn.setInstanceFollowRedirects(false);
		return conn;
	}

}
