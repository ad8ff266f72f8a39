package com.ss.android.module.applog;

import java.util.List;

/**
 * Parsed demand response; filterSwitch stays false unless the response sets it.
 */
public class DemandConfig {
    List<EventParam> params;
    List<String> events;
    boolean filterSwitch;

    // True only when there are neither params nor events.
    public boolean isEmpty() {
        boolean emptyParams = params == null || params.isEmpty();
        boolean emptyEvents = events == null || events.isEmpty();
        return emptyParams && emptyEvents;
    }
}
