/*
 * Callback that receives a TrackParams value through onTrack.
 */
package com.alvabex.lib.track;

public interface TrackListener {
    void onTrack(TrackParams param);
}
