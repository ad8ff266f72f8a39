/*
 * Declares an empty subclass of StubBaseService, so it inherits all base behavior unchanged.
 */
package com.bytedance.frameworks.plugin.stub.p2;

import com.bytedance.frameworks.plugin.stub.StubBaseService;

public class StubService5 extends StubBaseService {
}
