package com.ab.http;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.message.BasicNameValuePair;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ab.global.AbAppException;

/**
 * Stand-in for AndBase's HTTP helper: real HTTP with HttpURLConnection on a background thread
 * (form POST, multipart POST when a file is put, GET of text or of a file), with the listener's
 * callbacks run on the main thread.
 */
public class AbHttpUtil {

	private static AbHttpUtil instance;
	private static final ExecutorService executor = Executors.newCachedThreadPool();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Context context;
	private int timeout = 10000;

	private AbHttpUtil(Context context) {
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	public static synchronized AbHttpUtil getInstance(Context context) {
		if (instance == null) {
			instance = new AbHttpUtil(context);
		}
		return instance;
	}

	public void setTimeout(int timeout) {
		this.timeout = timeout;
	}

	public void post(String url, AbRequestParams params, AbHttpResponseListener listener) {
		request(url, params == null ? new AbRequestParams() : params, listener);
	}

	public void get(String url, AbHttpResponseListener listener) {
		request(url, null, listener);
	}

	private void request(final String url, final AbRequestParams params, final AbHttpResponseListener listener) {
		listener.onStart();
		executor.execute(new Runnable() {
			@Override
			public void run() {
				int code = 0;
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					conn.setConnectTimeout(timeout);
					conn.setReadTimeout(timeout);
					if (params != null) {
						send(conn, params);
					}
					code = conn.getResponseCode();
					if (code >= 300) {
						throw new AbAppException("HTTP " + code);
					}
					InputStream in = conn.getInputStream();
					final int status = code;
					if (listener instanceof AbFileHttpResponseListener) {
						final File file = download(conn, in, url, (AbFileHttpResponseListener) listener);
						post(new Runnable() {
							public void run() {
								((AbFileHttpResponseListener) listener).onSuccess(status, file);
							}
						});
					} else if (listener instanceof AbStringHttpResponseListener) {
						final String body = new String(readAll(in), "UTF-8");
						post(new Runnable() {
							public void run() {
								((AbStringHttpResponseListener) listener).onSuccess(status, body);
							}
						});
					}
				} catch (final Exception e) {
					final int status = code;
					post(new Runnable() {
						public void run() {
							listener.onFailure(status, e.getMessage(),
									e instanceof AbAppException ? e : new AbAppException(e));
						}
					});
				}
				post(new Runnable() {
					public void run() {
						listener.onFinish();
					}
				});
			}
		});
	}

	private void post(Runnable r) {
		handler.post(r);
	}

	private void send(HttpURLConnection conn, AbRequestParams params) throws IOException {
		conn.setDoOutput(true);
		conn.setRequestMethod("POST");
		if (params.getFileParams().isEmpty()) {
			StringBuilder sb = new StringBuilder();
			for (BasicNameValuePair p : params.getParamsList()) {
				if (sb.length() > 0) {
					sb.append('&');
				}
				sb.append(URLEncoder.encode(p.getName(), "UTF-8")).append('=')
						.append(URLEncoder.encode(p.getValue(), "UTF-8"));
			}
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(sb.toString().getBytes("UTF-8"));
			out.close();
			return;
		}
		String boundary = UUID.randomUUID().toString();
		conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
		OutputStream out = conn.getOutputStream();
		for (BasicNameValuePair p : params.getParamsList()) {
			out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + p.getName()
					+ "\"\r\n\r\n" + p.getValue() + "\r\n").getBytes("UTF-8"));
		}
		for (Map.Entry<String, File> f : params.getFileParams().entrySet()) {
			out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + f.getKey()
					+ "\"; filename=\"" + f.getValue().getName()
					+ "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
			InputStream in = new FileInputStream(f.getValue());
			out.write(readAll(in));
			out.write("\r\n".getBytes("UTF-8"));
		}
		out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
		out.close();
	}

	private File download(HttpURLConnection conn, InputStream in, String url,
			final AbFileHttpResponseListener listener) throws IOException {
		String name = url.substring(url.lastIndexOf('/') + 1);
		File file = new File(context.getCacheDir(), name.length() == 0 ? "download" : name);
		final long total = conn.getContentLength();
		OutputStream out = new FileOutputStream(file);
		byte[] buf = new byte[8192];
		long written = 0;
		for (int n; (n = in.read(buf)) != -1;) {
			out.write(buf, 0, n);
			written += n;
			final long done = written;
			post(new Runnable() {
				public void run() {
					listener.onProgress(done, total);
				}
			});
		}
		out.close();
		in.close();
		return file;
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) != -1;) {
			bos.write(buf, 0, n);
		}
		in.close();
		return bos.toByteArray();
	}
}
