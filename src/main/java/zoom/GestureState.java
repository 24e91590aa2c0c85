/*
 * Five gesture states, from none through drag, zoom and fling to animated zoom; allValues builds a
 * new array in declaration order.
 */
package zoom;

public enum GestureState {
    NONE,
    DRAG,
    ZOOM,
    FLING,
    ANIMATE_ZOOM;

    GestureState() {
    }

    public static final GestureState[] allValues() {
        return new GestureState[]{NONE, DRAG, ZOOM, FLING, ANIMATE_ZOOM};
    }
}
