/*
 * Declares the only store policy, DEFAULT, whose getValue returns 1 to the base journal store
 * framework.
 */
package com.quavivik.journalbi.journal.policy;

import com.quavivik.basejournal.store.StorePolicy;

public enum BIStorePolicy implements StorePolicy {
    /**
     * 默认
     */
    DEFAULT(1);

    BIStorePolicy(int value) {
        this.mValue = value;
    }

    int mValue;

    @Override
    public int getValue() {
        return mValue;
    }
}
