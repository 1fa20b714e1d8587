package com.quavivik.interfaces.http.hj;

import java.io.Serializable;

/**
 * Base of the data types that typed requests deserialise their JSON into. code is the business
 * result code (0 = success); it is transient, so that a subclass maps the "code" key of its JSON
 * itself and overrides getCode/setCode.
 */
public abstract class AbsRequestData implements Serializable {

    private transient int code;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }
}
