package com.quavivik.interfaces.http;

/**
 * A link of a chain of result processors: it sees the request's events with the request they
 * belong to, and by default hands each event on to the next link (the last link's next is the
 * request's own callback). Subclasses override the events they process.
 */
public abstract class ABLinkedResultProcessor implements IAPICallback {

    private APIRequest mRequest;

    private IAPICallback mNext;

    public APIRequest getRequest() {
        return mRequest;
    }

    public void setRequest(APIRequest request) {
        mRequest = request;
    }

    public IAPICallback getNext() {
        return mNext;
    }

    public void setNext(IAPICallback next) {
        mNext = next;
    }

    @Override
    public void onRequestStart() {
        if (mNext != null) {
            mNext.onRequestStart();
        }
    }

    @Override
    public void onRequestFinish() {
        if (mNext != null) {
            mNext.onRequestFinish();
        }
    }

    @Override
    public void onRequestSuccess(int httpStatus, String content) {
        if (mNext != null) {
            mNext.onRequestSuccess(httpStatus, content);
        }
    }

    @Override
    public void onRequestFail(int httpStatus, String content, Throwable throwable) {
        if (mNext != null) {
            mNext.onRequestFail(httpStatus, content, throwable);
        }
    }
}
