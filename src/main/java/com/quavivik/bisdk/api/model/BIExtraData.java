/*
 * A string-keyed map of extra tracking values; the fixed serialVersionUID keeps its serialized
 * form stable.
 */
package com.quavivik.bisdk.api.model;

import java.util.HashMap;

/**
 * 描述：埋点的扩展数据（键值对），随日志以JSON对象上传
 */
public class BIExtraData extends HashMap<String, Object> {

    private static final long serialVersionUID = 1L;

    public BIExtraData() {
    }
}
