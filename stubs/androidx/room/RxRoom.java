// Stand-in for androidx.room.RxRoom of room-rxjava2 (not served): only the member the DAO
// implementations call.
package androidx.room;

import java.util.concurrent.Callable;

import io.reactivex.Single;

public class RxRoom {

    /**
     * A Single that runs the query when subscribed; an empty result reaches the subscriber as
     * EmptyResultSetException.
     */
    public static <T> Single<T> createSingle(final Callable<T> callable) {
        return Single.fromCallable(callable);
    }
}
