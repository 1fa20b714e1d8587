/*
 * Stand-in for com.quavivik.restvolley.Task (the maker's RestVolley library, not served): the same
 * task as the common library's, background work whose result is handed on the main thread.
 */
package com.quavivik.restvolley;

public abstract class Task<Params, Result> extends com.quavivik.common.concurrent.Task<Params, Result> {

    public Task(Params params) {
        super(params);
    }
}
