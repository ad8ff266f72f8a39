/*
 * Declares an empty class with no members, state or behavior.
 */
package com.welbeno.android.business.ug.task.placeholder

class Placeholder
