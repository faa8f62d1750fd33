/*
 * Immutable holder of one boolean that is set at construction and can only be read.
 */
package com.solrotec.rzgt.rzgt.app.Activity.erp;

public class FlagHolder {
    private boolean enabled;

    public FlagHolder(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean getEnabled() {
        return enabled;
    }
}
