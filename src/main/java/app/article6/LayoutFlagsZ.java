/*
 * Reports a layout switch that is always on, since the method returns true unconditionally.
 */
package app.article6;

public abstract class LayoutFlagsZ {
    public static final boolean isTabletLayout() {
        return true;
    }
}
