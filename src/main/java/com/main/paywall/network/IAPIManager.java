package com.main.paywall.network;

/**
 * Declares no methods, so implementing it requires nothing.
 */
public interface IAPIManager {}
