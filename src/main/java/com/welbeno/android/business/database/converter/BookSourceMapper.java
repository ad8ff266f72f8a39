/*
 * Converts between BookSource and its stored int. Only BUILT_IN_BOOK is recognized when reading,
 * and a null source is written as -1.
 */
package com.welbeno.android.business.database.converter;

import com.welbeno.android.model.BookSource;

public final class BookSourceMapper {

    /**
     * Any value other than BUILT_IN_BOOK's, or an exception thrown while comparing, yields null.
     */
    public static BookSource fromValue(int value) {
        try {
            if (value == BookSource.BUILT_IN_BOOK.getValue()) {
                return BookSource.BUILT_IN_BOOK;
            }
        } catch (Exception e) {
        }
        return null;
    }

    public static int toValue(BookSource source) {
        if (source == null) {
            return -1;
        }
        return source.getValue();
    }
}
