/*
 * Wraps one map created with the object; getData hands out that same map, so callers fill it in
 * place.
 */
package com.quavivik.bisdk.model;

import java.util.HashMap;

/**
 * 描述：自定义事件附带的扩展键值对
 */
public class EventExtraData {

    private final HashMap<String, Object> mData = new HashMap<>();

    public HashMap<String, Object> getData() {
        return mData;
    }
}
