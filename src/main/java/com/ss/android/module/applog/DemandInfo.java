/*
 * Holds a demand's id and name plus an enabled flag.
 */
package com.ss.android.module.applog;

public class DemandInfo {
    String demandId;
    String demandName;
    boolean enabled;

}
