package app.di;

/**
 * Abstract type joining several component interfaces; it adds no members.
 */
public abstract class BaseComponent implements qx.b_2, ux.a_2.a_3, ux.b_2.d_2, wx.a_2 {}
