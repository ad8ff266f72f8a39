/*
 * Joins display condition, async showing and interception into one task contract.
 */
package com.bytedance.ies.popviewmanager

interface PopViewTaskTarget : Conditional, AsyncPopViewTarget, Interceptable
