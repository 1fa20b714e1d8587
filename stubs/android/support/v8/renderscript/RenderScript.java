/*
 * Stand-in for android.support.v8.renderscript.RenderScript (the support build of the platform's
 * RenderScript, shipped with the build tools, not served by any registry). Calls go on to the platform's
 * android.renderscript when its runtime works; else (no working runtime, as under Robolectric) the
 * classes of this package do the work themselves in Java.
 */
package android.support.v8.renderscript;

import android.content.Context;

public class RenderScript {
    /** The platform context, or null when the classes here work alone. */
    final android.renderscript.RenderScript platform;

    private RenderScript(android.renderscript.RenderScript platform) {
        this.platform = platform;
    }

    public static RenderScript create(Context ctx) {
        android.renderscript.RenderScript rs = null;
        try {
            rs = android.renderscript.RenderScript.create(ctx);
            if (!works(rs)) {
                rs.destroy();
                rs = null;
            }
        } catch (Throwable e) {
            rs = null;
        }
        return new RenderScript(rs);
    }

    public void destroy() {
        if (platform != null) {
            platform.destroy();
        }
    }

    /** A runtime works when four bytes put into an allocation come back out of it. */
    private static boolean works(android.renderscript.RenderScript rs) {
        byte[] in = {1, 2, 3, 4};
        byte[] out = new byte[4];
        android.renderscript.Allocation probe = android.renderscript.Allocation.createSized(rs,
                android.renderscript.Element.U8_4(rs), 1);
        probe.copyFrom(in);
        probe.copyTo(out);
        probe.destroy();
        return java.util.Arrays.equals(in, out);
    }
}
