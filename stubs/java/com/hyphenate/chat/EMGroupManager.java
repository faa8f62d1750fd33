// Stand-in for the Hyphenate IM SDK (com.hyphenate) written for this project, not the library's
// code. It does only what the app calls.
package com.hyphenate.chat;

import android.text.TextUtils;

import com.hyphenate.exceptions.HyphenateException;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps the group names it is given, per group id. The app renames on a worker thread, hence the
 * concurrent map.
 */
public class EMGroupManager {
    private final Map<String, String> groupNames = new ConcurrentHashMap<String, String>();

    EMGroupManager() {
    }

    /** Groups live only in memory here, so there is nothing to load. */
    public void loadAllGroups() {
    }

    /** Stores newName for groupId. Throws for an empty id or a null name. */
    public void changeGroupName(String groupId, String newName) throws HyphenateException {
        if (TextUtils.isEmpty(groupId)) {
            throw new HyphenateException("group id is empty");
        }
        if (newName == null) {
            throw new HyphenateException("group name is null");
        }
        groupNames.put(groupId, newName);
    }
}
