/*
 * Represents one step of an interceptor chain. proceed hands the request to the interceptor at
 * this index, together with a new chain one position further on, so that interceptor can call
 * proceed again.
 */
package com.belnevio.comic.lib.chain;

import java.util.List;

public class RealChain implements Interceptor.Chain {

  private final ChainRequest request;
  private final List<Interceptor> interceptors;
  private final int index;

  public RealChain(ChainRequest request, List<Interceptor> interceptors, int index) {
    this.request = request;
    this.interceptors = interceptors;
    this.index = index;
  }

  @Override
  public ChainRequest source() {
    return this.request;
  }

  @SuppressWarnings("all")
  @Override
  public DataBundle proceed(ChainRequest request) {
    RealChain next = new RealChain(request, this.interceptors, this.index + 1);
    // get throws IndexOutOfBoundsException when the last interceptor calls proceed, so the final
    // interceptor must build its bundle itself.
    Interceptor interceptor = this.interceptors.get(this.index);
    return interceptor.intercept(next);
  }
}
