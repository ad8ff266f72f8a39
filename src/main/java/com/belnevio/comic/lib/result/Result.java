/*
 * Pairs a value with an optional error. Success means only that throwable is null, so a successful
 * result may still carry null data.
 */
package com.belnevio.comic.lib.result;

public class Result<T> {

    public final T data;
    public final Throwable throwable;

    public Result(T data, Throwable throwable) {
        this.data = data;
        this.throwable = throwable;
    }

    public boolean isSuccess() {
        return this.throwable == null;
    }

    @Override
    public String toString() {
        return "{" +
                ", data=" + data +
                ", throwable=" + (throwable == null ? "null" : throwable.getMessage()) +
                '}';
    }


}
