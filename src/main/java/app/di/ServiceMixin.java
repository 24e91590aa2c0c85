package app.di;

/**
 * Abstract type joining three component interfaces; it adds no members.
 */
public abstract class ServiceMixin implements qx.d_2, tx.c_2.d_2, wx.a_2 {}
