/*
 * Generic base type, parameterized by a handler model; it declares no members.
 */
package com.bytedance.sdk.bridge.auth.manager;

public abstract class BaseAuthHandler<T, B extends AuthHandlerModel> {
}
