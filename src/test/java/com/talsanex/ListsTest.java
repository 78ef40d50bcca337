/*
 * Robolectric tests for the logged-in customer's list screens: search suggestions, searched shops,
 * favourites, the cart, wishlist and order lists, and the wallet with referrals. Every test first
 * calls asha(), which seeds preferences and starts a Phone on the dashboard. The tests then play
 * steps such as "tap", "type" and "back", and compare the lines that Phone.describe() prints.
 * tapRow() and rows() work only on the "row: " lines, which Phone writes once for each child of a
 * list view. Intents sent to other apps are read from phone.outside, newest last.
 */
package com.talsanex;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.speech.RecognizerIntent;

import com.talsanex.activity.LandingActivity;
import com.talsanex.activity.ReferalDetailsActivity;
import com.talsanex.activity.SearchedShopsActivity;
import com.talsanex.activity.WalletActivity;
import com.talsanex.start.Phone;
import com.talsanex.utils.AppUtils;
import com.localmafiyacore.activity.MyCartActivity;
import com.localmafiyacore.activity.MyOrdersActivity;
import com.localmafiyacore.activity.MyWishlistActivity;
import com.localmafiyacore.activity.SearchedProductActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Search, searched shops, favourites, the cart, wishlist and order lists, the wallet. */
@RunWith(RobolectricTestRunner.class)
public class ListsTest {

    Application app = RuntimeEnvironment.getApplication();
    Phone phone;

    @After
    public void stop() {
        // No null guard is needed here, because every test in this class calls asha() first and so
        // assigns phone.
        phone.stop();
    }

    /** Asha, logged in, on the dashboard of Delhi, New Delhi. */
    private void asha() throws Exception {
        // A count of "2" gets past the teaser, the saved state "1" and city "11" route to the
        // dashboard, and user id "1" is the logged-in customer whose lists the server returns.
        AppUtils.setTeaserShowCount(app, "2");
        AppUtils.setSelectedState(app, "1");
        AppUtils.setSelectedCity(app, "11");
        AppUtils.setUserId(app, "1");
        phone = Phone.started(null);
    }

    private List<String> lines() {
        // describe() prints one line per item, each starting with "text: ", "row: ", "toast: ",
        // "dialog: " or "outside: ".
        return Arrays.asList(phone.describe().split("\n"));
    }

    /** Taps the list row showing that text, with the row's view id. */
    private void tapRow(String id, String text) {
        // n counts only "row: " lines, so it is the 1-based N for "tap ID N". This lines up with
        // Phone.find only while each row holds exactly one view with that id. For example, with
        // rows "sh", "fashion" and "Shoes", asking for "Shoes" plays "tap llMain 3".
        int n = 0;
        for (String line : lines()) {
            if (line.startsWith("row: ")) {
                n++;
                // This is a prefix match, so the first row starting with the text wins. "Shoes"
                // would also match a later "Shoes for kids" row, but only the first is tapped.
                if (line.substring(5).startsWith(text)) {
                    phone.play("tap " + id + " " + n);
                    return;
                }
            }
        }
        // The message lists every printed line, so a failure shows what was on screen instead.
        throw new AssertionError("no row " + text + " in " + lines());
    }

    @Test
    public void searchSuggestsFromTheMasterDataThenTheServer() throws Exception {
        asha();
        phone.play("tap card_view_search");
        phone.play("type edtSearch s");
        // A single letter brings up no suggestion rows, not even an echo of the typed text; two
        // letters do.
        assertFalse(lines().toString(), lines().contains("row: s"));
        phone.play("type edtSearch sh");
        // The first row echoes the typed text, and the matches follow it.
        assertTrue(lines().containsAll(Arrays.asList("row: sh", "row: fashion", "row: Shoes", "row: Running Shoes", "row: Cotton Shirt")));
        tapRow("llMain", "Cotton Shirt");
        assertEquals(SearchedProductActivity.class, phone.top().getClass());
        // The product search carries an empty "type" extra; the shop search below carries
        // "vendors".
        assertEquals("", phone.top().getIntent().getStringExtra("type"));
        assertTrue(lines().contains("row: Cotton Shirt - Rs. 600 - style hub"));
        phone.play("back");
        // rlShops switches the search to shops, which is why the product row "Shoes" is gone
        // afterwards.
        phone.play("tap rlShops");
        phone.play("type edtSearch palace");
        assertTrue(lines().toString(), lines().contains("row: shoe palace"));
        assertFalse(lines().contains("row: Shoes"));
        tapRow("llMain", "shoe palace");
        assertEquals(SearchedShopsActivity.class, phone.top().getClass());
        assertEquals("vendors", phone.top().getIntent().getStringExtra("type"));
    }

    @Test
    public void voiceInputSearchesWhatWasSaid() throws Exception {
        asha();
        phone.play("tap card_view_search");
        phone.play("tap imgSearch");
        // The microphone tap leaves the app, so the speech intent shows up as the newest entry in
        // phone.outside instead of as a screen.
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, phone.outside.get(phone.outside.size() - 1).getAction());
        ArrayList<String> said = new ArrayList<>(Arrays.asList("jeans"));
        // Delivers the result to the activity that Phone.follow recorded as asking for it, with
        // the saved request code, then settles.
        phone.answer(Activity.RESULT_OK, new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, said));
        assertTrue(lines().toString(), lines().containsAll(Arrays.asList("text: jeans", "row: jeans", "row: Denim Jeans")));
    }

    @Test
    public void searchedShopsToggleBetweenAllAndTheSavedArea() throws Exception {
        asha();
        phone.play("tap card_view_search");
        phone.play("tap rlShops");
        phone.play("type edtSearch sho");
        // Tapping the row that echoes the typed text searches shops for that text.
        tapRow("llMain", "sho");
        assertTrue(lines().containsAll(Arrays.asList("row: Shoe palace | 1 Likes 4 Comments | Call | Chat", "row: Colaba shoes | 0 Likes 0 Comments | Call | Chat")));
        // Each tap of iv_toggle switches between all matching shops and those in the saved area,
        // so the second tap brings the second shop back.
        phone.play("tap iv_toggle");
        assertTrue(lines().contains("row: Shoe palace | 1 Likes 4 Comments | Call | Chat"));
        assertFalse(lines().toString(), lines().toString().contains("Colaba"));
        phone.play("tap iv_toggle");
        assertTrue(lines().toString(), lines().toString().contains("Colaba"));
        // Taps the shop image in the second row, which opens that shop's landing page and stores
        // its merchant id "m5".
        phone.play("tap imgShop 2");
        assertEquals(LandingActivity.class, phone.top().getClass());
        assertEquals("Colaba shoes", phone.top().getIntent().getStringExtra("name"));
        assertEquals("m5", AppUtils.getMerchantId(app));
    }

    @Test
    public void searchedShopsWithoutAMatchSayNoData() throws Exception {
        asha();
        phone.play("tap card_view_search");
        phone.play("tap rlShops");
        phone.play("type edtSearch zz");
        tapRow("llMain", "zz");
        assertTrue(lines().contains("text: No shops found"));
    }

    @Test
    public void favouritesHoldTheCustomersShops() throws Exception {
        asha();
        phone.play("tap rlFavourite");
        assertEquals(Arrays.asList("row: Shoe palace | Janpath, New Delhi"), rows());
        phone.play("tap llRow 1");
        assertEquals(LandingActivity.class, phone.top().getClass());
        assertEquals("m1", AppUtils.getMerchantId(app));
    }

    private List<String> rows() {
        // Keeps only the list rows, dropping texts, toasts, dialogs and outside lines.
        return lines().stream().filter(line -> line.startsWith("row: ")).collect(java.util.stream.Collectors.toList());
    }

    @Test
    public void cartWishlistAndOrderListsHoldAShopARow() throws Exception {
        asha();
        phone.play("tap rl_cart");
        // Phone joins a row's shown texts with " | ", here the shop name and its count.
        assertEquals(Arrays.asList("row: style hub | 1"), rows());
        phone.play("tap llRow 1");
        assertEquals(MyCartActivity.class, phone.top().getClass());
        assertEquals("m2", AppUtils.getMerchantId(app));
        assertEquals("style hub", AppUtils.getShopname(app));
        phone.play("back");
        // The first back leaves the cart, the second leaves the cart list, returning to the
        // dashboard before the next list is opened.
        phone.play("back");
        phone.play("tap rl_Wishlist");
        assertEquals(Arrays.asList("row: shoe palace | 1", "row: mobile mart | 2"), rows());
        phone.play("tap llRow 2");
        assertEquals(MyWishlistActivity.class, phone.top().getClass());
        assertEquals(Arrays.asList("row: Samsung Phone - Rs. 15000", "row: Phone Cover - Rs. 200"), rows());
        phone.play("back");
        phone.play("back");
        phone.play("tap rlMyOrder");
        assertEquals(Arrays.asList("row: shoe palace | 1 Orders"), rows());
        phone.play("tap llRow 1");
        assertEquals(MyOrdersActivity.class, phone.top().getClass());
        // Only the start is compared, because the row continues with more fields after the total.
        assertTrue(rows().toString(), rows().get(0).startsWith("row: Order #1001 - 1 items - Rs. 1500.00"));
    }

    @Test
    public void walletShowsTheReferralEarningsAndShares() throws Exception {
        asha();
        phone.play("tap rl_earnings");
        assertEquals(WalletActivity.class, phone.top().getClass());
        assertTrue(lines().containsAll(Arrays.asList("text: Rs. 300.00", "text: Total Earnings Rs. 300.00", "text: Referal Code: ASHA10")));
        phone.play("tap rlReferAndEarn");
        // Sharing goes through a chooser, which wraps the actual share intent in EXTRA_INTENT.
        Intent share = phone.outside.get(phone.outside.size() - 1).getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("ASHA10"));
        phone.play("tap rlReferalDetails");
        assertEquals(ReferalDetailsActivity.class, phone.top().getClass());
        assertEquals(Arrays.asList("row: Ravi | Rs.300.00 | 2026-03-10 09:30 | Remind"), rows());
        // Taps the Remind button of the first referral row, which sends a share intent addressed
        // to that referral.
        phone.play("tap rlRemind 1");
        share = phone.outside.get(phone.outside.size() - 1).getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("Hey Ravi,"));
    }

    @Test
    public void aRefusedWalletShowsTheMessageAndNoReferrals() throws Exception {
        asha();
        // The id is changed after the phone has started, so only requests made from here on carry
        // "99", an id the server refuses.
        AppUtils.setUserId(app, "99");
        phone.play("tap rl_earnings");
        assertTrue(lines().contains("toast: Unknown customer"));
        phone.play("tap rlReferalDetails");
        assertEquals(ReferalDetailsActivity.class, phone.top().getClass());
        // With the wallet refused, the referral list shows no rows at all.
        assertEquals(Arrays.asList(), rows());
    }
}
