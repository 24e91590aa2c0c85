package app.di;

import components.SingletonComponentInjector;

import ux.h_2;

/**
 * Joins the application and singleton injectors with component interfaces into one abstract type.
 */
public abstract class ActivityFactoryBase
    implements ApplicationInjector, SingletonComponentInjector, ux.b_2.b_3, h_2.a_2, wx.a_2 {}
