/*
 * Empty track node sent with the delete_account_click event; it overrides nothing.
 */
package com.welbeno.android.business.profile.settings.item

import com.alvabex.lib.track.TrackNode

class DeleteAccountTrackEvent : TrackNode
