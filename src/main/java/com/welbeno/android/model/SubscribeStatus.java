package com.welbeno.android.model;

/**
 * Status of a subscription; no caller names a value.
 */
public enum SubscribeStatus {
}
