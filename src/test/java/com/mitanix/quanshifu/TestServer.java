package com.mitanix.quanshifu;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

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
}
