/*
 * Runs the app's api facades against StubBackend, which is started and reset to its seed before
 * each test, so both tests begin from the same state. The first test adds book 7002 to the
 * bookshelf and expects it first in the next listing. The second tries to buy a 40-coin chapter
 * with a smaller balance. It expects the balance-not-enough code, an unchanged balance and an item
 * that is still not marked as purchased.
 */
package com.welbeno.android.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.welbeno.android.model.AddBookshelfRequest;
import com.welbeno.android.model.ApiErrorCode;
import com.welbeno.android.model.BookShelfIdentifyData;
import com.welbeno.android.model.BookshelfBook;
import com.welbeno.android.model.GetBookshelfRequest;
import com.welbeno.android.model.GetBookshelfResponse;
import com.welbeno.android.model.GetUserWalletInfoRequest;
import com.welbeno.android.model.ItemPrice;
import com.welbeno.android.model.MGetItemDetailRequest;
import com.welbeno.android.model.PurchaseItemReqData;
import com.welbeno.android.model.PurchaseItemRequest;
import com.welbeno.android.model.PurchaseItemResp;
import com.welbeno.android.stubserver.StubBackend;
import com.google.gson.Gson;

import java.nio.charset.StandardCharsets;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;

/** The app's api facades against the stand-in backend: answers come from the request and the server's state. */
public class StandInBackendTest {

    @Before
    public void startBackend() {
        StubBackend.start();
        StubBackend.reset();
    }

    @Test
    public void bookAddedToTheBookshelfIsListedAfter() {
        AddBookshelfRequest add = new AddBookshelfRequest();
        BookShelfIdentifyData book = new BookShelfIdentifyData();
        book.bookId = "7002";
        add.identifyData = Collections.singletonList(book);
        assertEquals(ApiErrorCode.SUCCESS, BookshelfApi.addBookshelf(add).blockingFirst().code);

        GetBookshelfResponse list = BookshelfApi.getBookshelf(new GetBookshelfRequest()).blockingFirst();
        assertEquals(ApiErrorCode.SUCCESS, list.code);
        // Index 0 is checked, so the newly added book must come first in the listing.
        BookshelfBook first = list.data.bookShelfInfos.get(0);
        assertEquals("7002", first.bookInfo.id);
        assertTrue(first.bookInfo.inbookshelf);
    }

    @Test
    public void purchaseWithTooFewCoinsFailsWithTheServersCodeAndChangesNothing() {
        // The balance is read before the purchase so that it can be compared with the balance read
        // afterwards.
        int balance = TradeApi.getUserWalletInfo(new GetUserWalletInfoRequest()).blockingFirst().data.balance;

        // The request data the way the app builds it: the JSON of PurchaseItemReqData, as hex.
        PurchaseItemReqData data = new PurchaseItemReqData();
        data.bookID = "7002";
        ItemPrice price = new ItemPrice();
        price.itemID = "700203";
        price.chapterPrice = 40;
        data.itemPrices = Collections.singletonList(price);
        // Each byte of the UTF-8 JSON becomes two lowercase hex digits; for example, '{' (byte
        // 0x7b) becomes "7b".
        StringBuilder hex = new StringBuilder();
        for (byte b : new Gson().toJson(data).getBytes(StandardCharsets.UTF_8)) {
            hex.append(String.format("%02x", b));
        }
        PurchaseItemRequest purchase = new PurchaseItemRequest();
        purchase.data = hex.toString();
        PurchaseItemResp resp = TradeApi.purchaseItem(purchase).blockingFirst();

        // This checks the test's premise: a balance under the chapter's 40-coin price is what
        // makes the purchase fail.
        assertTrue(balance < 40);
        assertEquals(ApiErrorCode.TRADE_BALANCE_NOT_ENOUGH, resp.code);
        // A rejected purchase must not take any coins: the balance read again equals the balance
        // read before.
        assertEquals(balance, TradeApi.getUserWalletInfo(new GetUserWalletInfoRequest()).blockingFirst().data.balance);
        MGetItemDetailRequest detail = new MGetItemDetailRequest();
        detail.bookId = "7002";
        detail.itemIds = Collections.singletonList("700203");
        // The item details for 700203 must still report the chapter as not purchased after the
        // failed purchase.
        assertFalse(ReaderApi.getItemDetails(detail).blockingFirst().data.itemDetails.get("700203").itemInfo.isUserPurchased);
    }
}
