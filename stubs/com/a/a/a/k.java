package com.a.a.a;

import com.a.a.m;
import com.a.a.p;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * Stand-in for the request library's HttpURLConnection stack: opens the connection through
 * a(URL), which a subclass may override, and sends the request's headers and body with the
 * retry policy's timeout.
 */
public class k implements j {

	public k() {
	}

	/** Opens the connection for a url. */
	protected HttpURLConnection a(URL url) throws IOException {
		return (HttpURLConnection) url.openConnection();
	}

	@Override
	public m a(p<?> request) throws IOException {
		HttpURLConnection connection = a(new URL(request.c()));
		int timeoutMs = request.retryPolicy().a();
		connection.setConnectTimeout(timeoutMs);
		connection.setReadTimeout(timeoutMs);
		connection.setUseCaches(false);
		connection.setDoInput(true);
		for (Map.Entry<String, String> header : request.h().entrySet()) {
			connection.addRequestProperty(header.getKey(), header.getValue());
		}
		byte[] body = request.method() == 1 ? request.p() : null;
		if (body != null) {
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.addRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = connection.getOutputStream();
			out.write(body);
			out.close();
		}
		try {
			int status = connection.getResponseCode();
			InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			if (in != null) {
				byte[] buffer = new byte[4096];
				for (int n; (n = in.read(buffer)) != -1; ) {
					bytes.write(buffer, 0, n);
				}
				in.close();
			}
			return new m(status, bytes.toByteArray());
		} finally {
			connection.disconnect();
		}
	}
}
