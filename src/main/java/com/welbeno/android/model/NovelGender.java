package com.welbeno.android.model;

/**
 * Reader gender a cell change may be asked for; no caller names a value.
 */
public enum NovelGender {
}
