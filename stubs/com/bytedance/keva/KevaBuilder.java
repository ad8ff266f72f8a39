// Stand-in for the Keva storage SDK's builder (com.bytedance.keva.KevaBuilder); the app only
// passes it to PersistenceConfig.init.
package com.bytedance.keva;

public class KevaBuilder {
}
