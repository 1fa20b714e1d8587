// Stand-in for the maker's Doraemon library: the process-wide instance the app creates BI with, and the offline
// resources the account SDK asks for (no offline package is installed here).
package com.quavivik.doraemon;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.quavivik.doraemon.interf.IDoraemon;
import com.quavivik.doraemon.logic.HJKitResourceType;
import com.quavivik.doraemon.model.BaseAssembledResourceModel;
import com.quavivik.doraemon.model.HJKitConfigAssembledResourceModel;
import com.quavivik.doraemon.model.HJKitHybridAssembledResourceModel;
import com.quavivik.doraemon.model.HJKitResource;

import java.util.LinkedHashSet;
import java.util.Set;

public class DoraemonSDK implements IDoraemon {

    private static final DoraemonSDK sInstance = new DoraemonSDK();

    public static DoraemonSDK getInstance() {
        return sInstance;
    }

    private DoraemonSDK() {
    }

    /** The resources the app registered for download; there is no download service here. */
    private final Set<String> mRegistered = new LinkedHashSet<>();

    public synchronized void registerResource(Context context, HJKitResource resource) {
        mRegistered.add(resource.getType() + "/" + resource.getName());
    }

    /**
     * Hands the caller the resource as loaded, on the main thread. No offline package is installed, so a hybrid
     * package has no local pages (the caller takes its online page) and a config is empty.
     */
    public void loadResource(Context context, HJKitResource resource, final LoadResourceCallback callback) {
        final BaseAssembledResourceModel model = resource.getType() == HJKitResourceType.HYBRID
                ? new HJKitHybridAssembledResourceModel(resource) : new HJKitConfigAssembledResourceModel(resource);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onPreparedFinished(model);
            }
        });
    }

    public interface LoadResourceCallback {
        <D extends BaseAssembledResourceModel> void onPreparedFinished(D model);
    }
}
