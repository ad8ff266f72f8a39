// Stand-in for the data-sync SDK's common-params provider (com.bytedance.sync.h_2): a() = the query
// parameters each sync request carries.
package com.bytedance.sync;

import java.util.Map;

public interface h_2 {
  Map<String, String> a();
}
