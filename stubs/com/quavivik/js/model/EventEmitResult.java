/*
 * Stand-in for the JS bridge library's emitted-event model (com.quavivik.js is not served): the event a page
 * announces, {"event_name": ..}.
 */
package com.quavivik.js.model;

import com.google.gson.annotations.SerializedName;
import com.quavivik.js.BaseJSModelData;

public class EventEmitResult implements BaseJSModelData {
    @SerializedName("event_name")
    private String mEventName;

    public String getEventName() {
        return mEventName;
    }
}
