// Stand-in for the Hyphenate IM SDK (com.hyphenate) written for this project, not the library's
// code. It does only what the app calls.
package com.hyphenate.exceptions;

/**
 * Checked error from an SDK call that runs synchronously, such as
 * {@link com.hyphenate.chat.EMGroupManager#changeGroupName}.
 */
public class HyphenateException extends Exception {
    public HyphenateException(String message) {
        super(message);
    }
}
