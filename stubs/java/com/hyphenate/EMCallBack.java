// Stand-in for the Hyphenate IM SDK (com.hyphenate) written for this project, not the library's
// code. It does only what the app calls.
package com.hyphenate;

/**
 * Result of an asynchronous SDK call such as {@link com.hyphenate.chat.EMClient#login}.
 */
public interface EMCallBack {
    void onSuccess();

    void onError(int code, String message);

    void onProgress(int progress, String status);
}
