/*
 * Declares an empty class with no members or behavior.
 */
package com.welbeno.android.business.homepage.event

class TrackStub
