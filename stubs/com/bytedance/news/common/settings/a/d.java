// Stand-in for the settings SDK's obfuscated InstanceCreator (com.bytedance.news.common.settings.a.d):
// a(clazz) makes a model instance for a "$$Impl" settings class, or null.
package com.bytedance.news.common.settings.a;

public abstract class d {
  public abstract <T> T a(Class<T> clazz);
}
