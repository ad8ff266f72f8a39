// Stand-in for the network SDK's Retrofit fork: the response an interceptor chain hands back.
package com.bytedance.retrofit2;

public class Response extends SsResponse<Object> {
  public Response(Object body) {
    super(body);
  }

  public static Response of(v<?> response) {
    if (response == null || response instanceof Response) {
      return (Response) response;
    }
    return new Response(response.e());
  }
}
