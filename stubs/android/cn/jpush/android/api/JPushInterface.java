/*
 * Stand-in for JPush's JPushInterface (the push service cannot be had here). It keeps the tags the
 * app sets and reports success to the callback, if one is given.
 */
package cn.jpush.android.api;

import android.content.Context;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public class JPushInterface {
	private static Set<String> tags = Collections.emptySet();

	public static void setTags(Context context, Set<String> newTags, TagAliasCallback callback) {
		tags = Collections.unmodifiableSet(new LinkedHashSet<String>(newTags));
		if (callback != null) {
			callback.gotResult(0, null, tags);
		}
	}

	public static Set<String> getTags() {
		return tags;
	}
}
