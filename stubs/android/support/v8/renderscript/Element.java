/*
 * Stand-in for android.support.v8.renderscript.Element (see RenderScript): the four-byte pixel element.
 */
package android.support.v8.renderscript;

public class Element {
    final android.renderscript.Element platform;

    private Element(android.renderscript.Element platform) {
        this.platform = platform;
    }

    public static Element U8_4(RenderScript rs) {
        return new Element(rs.platform != null ? android.renderscript.Element.U8_4(rs.platform) : null);
    }
}
