// Stand-in for the maker's Doraemon library: the process-wide instance the app creates BI with.
package com.quavivik.doraemon;

import com.quavivik.doraemon.interf.IDoraemon;

public class DoraemonSDK implements IDoraemon {

    private static final DoraemonSDK sInstance = new DoraemonSDK();

    public static DoraemonSDK getInstance() {
        return sInstance;
    }

    private DoraemonSDK() {
    }
}
