package app.resources;

/**
 * Wrapper for the resource id's at compile time.
 */
public abstract class TabletResourceIds {
    /**
     * Blank final set below, so callers read it rather than inline it.
     */
    public static final int is_tablet;

    static {
        is_tablet = 2131034122;
    }
}
