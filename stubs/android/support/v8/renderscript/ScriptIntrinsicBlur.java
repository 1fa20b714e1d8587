/*
 * Stand-in for android.support.v8.renderscript.ScriptIntrinsicBlur (see RenderScript): a Gaussian blur of
 * radius (0, 25] pixels. Without a platform runtime it blurs the ARGB channels itself, in two passes
 * (rows, then columns), edge pixels repeated.
 */
package android.support.v8.renderscript;

public class ScriptIntrinsicBlur {
    private final android.renderscript.ScriptIntrinsicBlur platform;
    private float radius = 5f;
    private Allocation input;

    private ScriptIntrinsicBlur(android.renderscript.ScriptIntrinsicBlur platform) {
        this.platform = platform;
    }

    public static ScriptIntrinsicBlur create(RenderScript rs, Element e) {
        return new ScriptIntrinsicBlur(rs.platform != null
                ? android.renderscript.ScriptIntrinsicBlur.create(rs.platform, e.platform) : null);
    }

    public void setRadius(float radius) {
        if (platform != null) {
            platform.setRadius(radius);
        } else if (radius <= 0 || radius > 25) {
            // Throws IllegalArgumentException here, while the support library's
            // ScriptIntrinsicBlur throws RSIllegalArgumentException, a RuntimeException that a
            // catch of IllegalArgumentException does not catch.
            throw new IllegalArgumentException("Radius out of range (0 < r <= 25).");
        }
        this.radius = radius;
    }

    public void setInput(Allocation ain) {
        if (platform != null) {
            platform.setInput(ain.platform);
        }
        this.input = ain;
    }

    public void forEach(Allocation aout) {
        if (platform != null) {
            platform.forEach(aout.platform);
            return;
        }
        int width = input.type.width;
        int height = input.type.height;
        float[] kernel = kernel();
        int[] rows = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                rows[y * width + x] = blurAt(input.pixels, y * width, x, width, 1, kernel);
            }
        }
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                aout.pixels[y * width + x] = blurAt(rows, x, y, height, width, kernel);
            }
        }
    }

    /** Weights for offsets -r..r, summing to 1. */
    private float[] kernel() {
        int r = (int) Math.ceil(radius);
        float sigma = 0.4f * radius + 0.6f;
        float[] k = new float[2 * r + 1];
        float sum = 0;
        for (int i = -r; i <= r; i++) {
            k[i + r] = (float) Math.exp(-(i * i) / (2 * sigma * sigma));
            sum += k[i + r];
        }
        for (int i = 0; i < k.length; i++) {
            k[i] /= sum;
        }
        return k;
    }

    /** The weighted mean of the pixels around position pos of a line of count pixels, step apart. */
    private static int blurAt(int[] src, int start, int pos, int count, int step, float[] kernel) {
        int r = kernel.length / 2;
        float a = 0, red = 0, green = 0, blue = 0;
        for (int i = -r; i <= r; i++) {
            int p = src[start + Math.min(count - 1, Math.max(0, pos + i)) * step];
            float w = kernel[i + r];
            a += w * (p >>> 24);
            red += w * ((p >> 16) & 0xff);
            green += w * ((p >> 8) & 0xff);
            blue += w * (p & 0xff);
        }
        return Math.round(a) << 24 | Math.round(red) << 16 | Math.round(green) << 8 | Math.round(blue);
    }
}
