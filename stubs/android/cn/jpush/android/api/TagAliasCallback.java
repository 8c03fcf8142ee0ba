/*
 * Stand-in for JPush's TagAliasCallback (the push service cannot be had here): the result of a
 * tag or alias call.
 */
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
	void gotResult(int responseCode, String alias, Set<String> tags);
}
