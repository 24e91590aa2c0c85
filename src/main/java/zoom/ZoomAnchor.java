/*
 * Three zoom anchors; allValues builds a new array listing them in declaration order.
 */
package zoom;

public enum ZoomAnchor {
    CENTER,
    TOP_LEFT,
    BOTTOM_RIGHT;

    ZoomAnchor() {
    }

    public static final ZoomAnchor[] allValues() {
        return new ZoomAnchor[]{CENTER, TOP_LEFT, BOTTOM_RIGHT};
    }
}
