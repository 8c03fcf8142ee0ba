package com.mitanix.quanshifu;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Set;
import java.util.function.BooleanSupplier;

import com.mitanix.quanshifu.http.MyAsyncHttpResponseHandler;

import stubserver.ApiServer;

/**
 * One stubserver.ApiServer per JVM for the tests, on a free port, with http/HttpClient pointed at
 * it through the system property quanshifu.base_url. Call start() before HttpClient is first loaded.
 * Robolectric's sandbox may load this class (and ApiServer) more than once, so each copy hands on
 * to the one the system class loader holds, and "already started" is the property being set.
 */
public class TestServer {

	private static final String BASE_URL = "quanshifu.base_url";

	private static ApiServer server;

	/** Starts the server the first time; returns its base URL. */
	public static String start() {
		home("startHere");
		return System.getProperty(BASE_URL);
	}

	/** The version the server's getAppInfo offers from now on, and the file at its appurl. */
	public static void offerApp(String versioncode, String versionname, String title,
			String remark, byte[] apk) {
		home("offerHere", versioncode, versionname, title, remark, apk);
	}

	/** Runs the steps while the server holds back its replies, so none reaches the app meanwhile. */
	public static void whileBusy(Runnable steps) {
		home("busyHere", steps);
	}

	private static void busyHere(Runnable steps) {
		startHere();
		synchronized (server) {
			steps.run();
		}
	}

	private static synchronized void startHere() {
		if (System.getProperty(BASE_URL) == null) {
			server = ApiServer.start(0);
			System.setProperty(BASE_URL, server.baseUrl());
		}
	}

	private static void offerHere(String versioncode, String versionname, String title,
			String remark, byte[] apk) {
		startHere();
		server.offerApp(versioncode, versionname, title, remark, apk);
	}

	/** Calls the named method of the copy of this class that the system class loader loads. */
	private static void home(String name, Object... args) {
		try {
			Class<?> home = Class.forName(TestServer.class.getName(), true,
					ClassLoader.getSystemClassLoader());
			for (Method m : home.getDeclaredMethods()) {
				if (m.getName().equals(name)) {
					m.setAccessible(true);
					m.invoke(null, args);
					return;
				}
			}
		} catch (ClassNotFoundException | IllegalAccessException e) {
			throw new IllegalStateException(e);
		} catch (InvocationTargetException e) {
			throw new IllegalStateException(e.getCause());
		}
	}

	/** Posts form fields (name, value, ...) to an endpoint of the server, for a test's setup. */
	public static String post(String endpoint, String... fields) {
		try {
			StringBuilder body = new StringBuilder("source=Android");
			for (int i = 0; i < fields.length; i += 2) {
				body.append('&').append(URLEncoder.encode(fields[i], "UTF-8")).append('=')
						.append(URLEncoder.encode(fields[i + 1], "UTF-8"));
			}
			HttpURLConnection c = (HttpURLConnection) new URL(start() + endpoint).openConnection();
			c.setDoOutput(true);
			c.getOutputStream().write(body.toString().getBytes("UTF-8"));
			return new String(c.getInputStream().readAllBytes(), "UTF-8");
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Registers a new user of the given registration types on the server; returns the phone. */
	public static String register(String types) {
		String phone = "13" + String.format("%09d", System.nanoTime() / 1000 % 1000000000L);
		post("insertuserinfo", "phone", phone, "types", types, "city", "北京", "password",
				"123456", "name", phone);
		return phone;
	}

	/** Idles the main looper until the condition holds, for ten seconds at most. */
	public static void waitFor(BooleanSupplier condition) {
		for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Idles the main looper until every request the app sent is answered, for a test's end: a reply
	 * that came later would reach the main looper while Robolectric sets up the next test.
	 */
	public static void settle() {
		try {
			Field field = MyAsyncHttpResponseHandler.class.getDeclaredField("pending");
			field.setAccessible(true);
			Set<?> pending = (Set<?>) field.get(null);
			waitFor(pending::isEmpty);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}
}
