package com.welbeno.android.model;

/**
 * Type of a reward task; no caller names a value.
 */
public enum TaskType {
}
