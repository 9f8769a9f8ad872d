package com.belroro.utils;

import com.badlogic.gdx.Gdx;

import java.util.Locale;

public class LogUtils {
	/**
	 * get a log-tag for an object
	 * e.g:
	 *     - input String, result is the string itself
	 *     - input Class, result is its simple name
	 *     - other objects, result is the simple name of their class
	 * */
	private static String tag(Object obj) {
		// A String is used as its own tag, a Class gives its simple name, and null gives "null".
		if (obj == null) return "null";
		if (obj instanceof String) return (String) obj;
		if (obj instanceof Class) return ((Class<?>) obj).getSimpleName();
		return obj.getClass().getSimpleName();
	}
	
	/////////////////// Level debug ///////////////////
	public static void debug(Object obj, String text) {
		// Shown only when the application log level allows debug.
		Gdx.app.debug(tag(obj), text);
	}
	public static void debug(Object obj, String text, Object... args) {
		// Locale.US keeps number formatting the same on every device, e.g. 1.5 never becomes
		// "1,5".
		debug(obj, String.format(Locale.US, text, args));
	}
	/**
	 * An Exception as the third argument selects this overload, not the varargs one.
	 */
	public static void debug(Object obj, String text, Exception e) {
		Gdx.app.debug(tag(obj), text, e);
	}
	
	/////////////////// Level log ///////////////////
	public static void log(Object obj, String text) {
		Gdx.app.log(tag(obj), text);
	}
	public static void log(Object obj, String text, Object... args) {
		log(obj, String.format(Locale.US, text, args));
	}
	public static void log(Object obj, String text, Exception e) {
		Gdx.app.log(tag(obj), text, e);
	}
	
	/////////////////// Level error ////////////////////
	public static void error(Object obj, String text) {
		Gdx.app.error(tag(obj), text);
	}
	public static void error(Object obj, String text, Object... args) {
		error(obj, String.format(Locale.US, text, args));
	}
	public static void error(Object obj, String text, Exception e) {
		Gdx.app.error(tag(obj), text, e);
	}
}
