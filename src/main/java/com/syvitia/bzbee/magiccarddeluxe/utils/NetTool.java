/*
 * Sends HTTP requests with HttpURLConnection and returns their replies. Form posts, including the
 * push registration, encode their fields and go through post; postForm then checks the status and
 * reads the body. postFile builds a multipart body in memory and uses the same post. post only
 * writes the request, so each caller must read the answer and disconnect, which they do in finally
 * blocks. All connections share one 15-second connect and read timeout.
 */
package com.syvitia.bzbee.magiccarddeluxe.utils;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * HTTP calls: the push registration and other form posts, page reads and the crash-dump upload.
 */
public class NetTool 
{
	public static final String TAG = "NetTool";
	private static final int TIMEOUT_MS = 15000;

	/**
	 * The callers pass the url URL-encoded. Returns the reply body; IOException when the post
	 * fails or the answer is not 2xx.
	 */
	public static String registerGcmFromPost(String url, String iggid, String gameid, String platform,
			String regId, String timezone, String country, String lang, String adid, String androidId,
			String imei, String serial, String mac) throws IOException 
	{
		// Insertion order is kept, so the body lists the fields in the order they are put here.
		Map<String, String> fields = new LinkedHashMap<String, String>();
		fields.put("iggid", iggid);
		fields.put("gameid", gameid);
		fields.put("platform", platform);
		fields.put("regid", regId);
		fields.put("timezone", timezone);
		fields.put("country", country);
		fields.put("lang", lang);
		fields.put("adid", adid);
		fields.put("android_id", androidId);
		fields.put("imei", imei);
		fields.put("serial", serial);
		fields.put("mac", mac);
		// The url is decoded once before use; for example %2F becomes / and %3A becomes :.
		return postForm(URLDecoder.decode(url, "UTF-8"), fields);
	}

	/**
	 * Posts the fields as application/x-www-form-urlencoded (a null value is sent empty). Returns
	 * the reply body; IOException when the post fails or the answer is not 2xx.
	 */
	public static String postForm(String url, Map<String, String> fields) throws IOException 
	{
		StringBuilder sb = new StringBuilder();
		// Each pair is encoded separately and the pairs are joined with &; for example {a: "x y",
		// b: null} gives a=x+y&b=.
		for (Map.Entry<String, String> e : fields.entrySet()) {
			if (sb.length() > 0)
				sb.append('&');
			String value = e.getValue() == null ? "" : e.getValue();
			sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(value, "UTF-8"));
		}
		HttpURLConnection conn = post(url, "application/x-www-form-urlencoded; charset=UTF-8", sb.toString().getBytes("UTF-8"));
		try {
			int code = conn.getResponseCode();
			// Any status outside 200 to 299 throws, and the finally block still disconnects.
			if (code < 200 || code >= 300)
				throw new IOException("HTTP " + code);
			return readText(conn.getInputStream(), "UTF-8");
		} finally {
			conn.disconnect();
		}
	}

	/** GETs the page; its text, or null on any failure. */
	public static String getHtml(String url, String charset) 
	{
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection)new URL(url).openConnection();
			conn.setConnectTimeout(TIMEOUT_MS);
			conn.setReadTimeout(TIMEOUT_MS);
			// getResponseCode sends the request; a non-2xx answer returns null without reading the
			// body.
			int code = conn.getResponseCode();
			if (code < 200 || code >= 300)
				return null;
			return readText(conn.getInputStream(), charset);
		} catch (Exception e) {
			Log.d(TAG, "getHtml failed: " + e);
			return null;
		} finally {
			if (conn != null)
				conn.disconnect();
		}
	}

	/** Posts the file as multipart/form-data field "file"; returns the HTTP status code. */
	public static int postFile(String url, File file) throws IOException 
	{
		// The timestamp only keeps the boundary unlikely to appear in the file bytes.
		String boundary = "----NetTool" + System.currentTimeMillis();
		// The whole file is held in memory, so its exact length is known for fixed-length
		// streaming.
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		body.write(("--" + boundary + "\r\n"
				+ "Content-Disposition: form-data; name=\"file\"; filename=\"" + file.getName() + "\"\r\n"
				+ "Content-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
		InputStream in = new FileInputStream(file);
		try {
			copy(in, body);
		} finally {
			in.close();
		}
		body.write(("\r\n--" + boundary + "--\r\n").getBytes("UTF-8"));

		HttpURLConnection conn = post(url, "multipart/form-data; boundary=" + boundary, body.toByteArray());
		try {
			// The status is returned unchecked and the reply body is never read; the caller judges
			// the code.
			return conn.getResponseCode();
		} finally {
			conn.disconnect();
		}
	}

	// Opens the connection and POSTs the body; the caller reads the answer and disconnects.
	private static HttpURLConnection post(String url, String contentType, byte[] body) throws IOException 
	{
		HttpURLConnection conn = (HttpURLConnection)new URL(url).openConnection();
		conn.setConnectTimeout(TIMEOUT_MS);
		conn.setReadTimeout(TIMEOUT_MS);
		conn.setRequestMethod("POST");
		conn.setDoOutput(true);
		conn.setRequestProperty("Content-Type", contentType);
		// The body length is set before writing, so the connection streams the body with that
		// Content-Length instead of buffering it.
		conn.setFixedLengthStreamingMode(body.length);
		OutputStream out = conn.getOutputStream();
		try {
			out.write(body);
		} finally {
			// Closing the output finishes the request body; the caller's getResponseCode then
			// reads the answer.
			out.close();
		}
		return conn;
	}

	private static String readText(InputStream in, String charset) throws IOException 
	{
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		try {
			copy(in, buf);
		} finally {
			in.close();
		}
		// Decoding only after the whole stream is read keeps a multi-byte character that is split
		// across two 8192-byte reads intact.
		return new String(buf.toByteArray(), charset);
	}

	private static void copy(InputStream in, OutputStream out) throws IOException 
	{
		byte[] b = new byte[8192];
		int n;
		// read may return fewer than 8192 bytes, so only n are written; -1 marks the end.
		while ((n = in.read(b)) != -1)
			out.write(b, 0, n);
	}
}
