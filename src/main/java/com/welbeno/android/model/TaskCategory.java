package com.welbeno.android.model;

/**
 * Category of a reward task; no caller names a value.
 */
public enum TaskCategory {
}
