/*
 * Stand-in for android.support.v8.renderscript.Allocation (see RenderScript): bitmap memory for a script.
 * Without a platform runtime it keeps the ARGB pixels itself.
 */
package android.support.v8.renderscript;

import android.graphics.Bitmap;

public class Allocation {
    public static final int USAGE_SCRIPT = android.renderscript.Allocation.USAGE_SCRIPT;

    /**
     * This stub has only MIPMAP_NONE; the support library also offers MIPMAP_FULL and
     * MIPMAP_ON_SYNC_TO_TEXTURE.
     */
    public enum MipmapControl {
        MIPMAP_NONE
    }

    final android.renderscript.Allocation platform;
    final Type type;
    final int[] pixels;

    private Allocation(android.renderscript.Allocation platform, Type type) {
        this.platform = platform;
        this.type = type;
        this.pixels = platform == null ? new int[type.width * type.height] : null;
    }

    public static Allocation createFromBitmap(RenderScript rs, Bitmap b, MipmapControl mips, int usage) {
        if (rs.platform != null) {
            android.renderscript.Allocation a = android.renderscript.Allocation.createFromBitmap(rs.platform, b,
                    android.renderscript.Allocation.MipmapControl.valueOf(mips.name()), usage);
            return new Allocation(a, new Type(a.getType(), b.getWidth(), b.getHeight()));
        }
        // Without a platform RenderScript, mips and usage are ignored and the pixels are copied
        // into an int array.
        Allocation a = new Allocation(null, new Type(null, b.getWidth(), b.getHeight()));
        b.getPixels(a.pixels, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        return a;
    }

    public static Allocation createTyped(RenderScript rs, Type type) {
        if (rs.platform != null) {
            return new Allocation(android.renderscript.Allocation.createTyped(rs.platform, type.platform), type);
        }
        return new Allocation(null, type);
    }

    public Type getType() {
        return type;
    }

    public void copyTo(Bitmap b) {
        if (platform != null) {
            platform.copyTo(b);
        } else {
            b.setPixels(pixels, 0, type.width, 0, 0, type.width, type.height);
        }
    }
}
