// Stand-in for the EaseUI kit (com.hyphenate.easeui) written for this project, not the kit's
// code. It does only what the app calls.
package com.hyphenate.easeui.domain;

/** A contact, keyed by its IM user name. */
public class EaseUser {
    private final String username;

    public EaseUser(String username) {
        this.username = username;
    }
}
