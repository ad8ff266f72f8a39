/*
 * Declares an interface that has no members.
 */
package com.bytedance.ies.popviewmanager

interface PopViewListener
