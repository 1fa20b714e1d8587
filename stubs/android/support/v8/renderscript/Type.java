/*
 * Stand-in for android.support.v8.renderscript.Type (see RenderScript): the shape of an allocation.
 */
package android.support.v8.renderscript;

public class Type {
    final android.renderscript.Type platform;
    final int width;
    final int height;

    Type(android.renderscript.Type platform, int width, int height) {
        this.platform = platform;
        this.width = width;
        this.height = height;
    }
}
