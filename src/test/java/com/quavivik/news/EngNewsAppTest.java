/*
 * Checks that the application Robolectric builds from the manifest is EngNewsApp and that its
 * start-up ran: sApp points to it, the runtime manager is initialised, the SDK singleton is the
 * journal's BI class and the image loader is initialised.
 */
package com.quavivik.news;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.quavivik.bisdk.api.BISDK;
import com.quavivik.framework.app.RunTimeManager;
import com.quavivik.journalbi.BI;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EngNewsAppTest {

    @Test
    public void theManifestsApplicationStartsTheLibrariesTheScreensUse() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof EngNewsApp);
        assertSame(app, EngNewsApp.sApp);
        assertTrue(RunTimeManager.instance().isRuntimeInited());
        assertTrue(BISDK.instance() instanceof BI);
        assertTrue(ImageLoader.getInstance().isInited());
    }
}
