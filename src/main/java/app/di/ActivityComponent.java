package app.di;

/**
 * Combines the activity-level injector interfaces into one abstract type.
 */
public abstract class ActivityComponent
    implements HomeActivityInjector, qx.a_2, tx.a_2.a_3, tx.e_2, wx.a_2 {}
