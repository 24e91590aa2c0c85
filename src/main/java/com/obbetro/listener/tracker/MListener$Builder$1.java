/*
 * Empty default request callback that the Builder installs.
 */
package com.obbetro.listener.tracker;

public class MListener$Builder$1 implements MRequestCallback {
    public MListener$Builder$1(MListener.Builder builder) {}
}
