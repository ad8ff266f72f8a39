/*
 * Declares an empty subclass of StubBaseService, so it inherits all base behavior unchanged.
 */
package com.bytedance.frameworks.plugin.stub.p1;

import com.bytedance.frameworks.plugin.stub.StubBaseService;

public class StubService3 extends StubBaseService {
}
