/*
 * Stand-in for the JPush SDK (cn.jpush.android.api), which no registry here serves: only the
 * members the app calls. There is no push server here.
 */
package cn.jpush.android.api;

import java.util.Set;

/**
 * Answer to JPushInterface.setAliasAndTags; code 0 means the alias and tags were set.
 */
public interface TagAliasCallback {

	void gotResult(int code, String alias, Set<String> tags);
}
