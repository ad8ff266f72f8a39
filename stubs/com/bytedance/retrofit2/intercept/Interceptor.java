// Stand-in for the network SDK's Retrofit fork: the Interceptor type under its readable name (the
// same interceptor as a_2; intercept = a, Chain = a_3).
package com.bytedance.retrofit2.intercept;

import com.bytedance.retrofit2.Response;
import com.bytedance.retrofit2.SsResponse;
import com.bytedance.retrofit2.b_2;
import com.bytedance.retrofit2.client.Request;
import com.bytedance.retrofit2.v;

public interface Interceptor extends a_2 {
  SsResponse<?> intercept(Chain chain) throws Exception;

  @Override
  default v a(a_3 chain) throws Exception {
    return intercept(chain instanceof Chain ? (Chain) chain : new ChainAdapter(chain));
  }

  interface Chain extends a_2.a_3 {
    @Override
    Response proceed(Request request) throws Exception;
  }

  /** A chain of the a_3 kind seen as a Chain. */
  final class ChainAdapter implements Chain {
    private final a_2.a_3 chain;

    ChainAdapter(a_2.a_3 chain) {
      this.chain = chain;
    }

    @Override
    public Request request() {
      return chain.request();
    }

    @Override
    public Response proceed(Request request) throws Exception {
      return Response.of(chain.proceed(request));
    }

    @Override
    public b_2 call() {
      return chain.call();
    }

    @Override
    public Object metrics() {
      return chain.metrics();
    }
  }
}
