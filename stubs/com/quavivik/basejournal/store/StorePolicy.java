// Stand-in for the maker's basejournal library: how the store stage keeps records.
package com.quavivik.basejournal.store;

public interface StorePolicy {
    int getValue();
}
