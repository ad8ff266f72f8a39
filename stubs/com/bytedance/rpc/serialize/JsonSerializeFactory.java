// Stand-in for the RPC library's JSON serializer factory: the Gson the RPC client writes requests and reads responses with.
package com.bytedance.rpc.serialize;

import com.bytedance.rpc.serialize.json.c;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class JsonSerializeFactory {
    private final Gson gson;

    private JsonSerializeFactory(Gson gson) {
        this.gson = gson;
    }

    public Gson gson() {
        return gson;
    }

    /** Builder: a(configurer) adds a GsonBuilder configurer, a() builds the factory. */
    public static class a_2 {
        private final GsonBuilder builder = new GsonBuilder();

        public a_2 a(c configurer) {
            configurer.a(builder);
            return this;
        }

        public JsonSerializeFactory a() {
            return new JsonSerializeFactory(builder.create());
        }
    }
}
