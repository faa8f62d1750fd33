// Stand-in for the EaseUI kit (com.hyphenate.easeui) written for this project, not the kit's
// code. It does only what the app calls.
package com.hyphenate.easeui.domain;

/** A contact, keyed by its IM user name in the app's contact map; it holds nothing the app reads. */
public class EaseUser {

    public EaseUser(String username) {
    }
}
