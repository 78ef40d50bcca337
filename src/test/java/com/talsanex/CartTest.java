/*
 * Robolectric tests of the shop page and cart flow, driven through the Phone helper from a
 * returning user's dashboard. A shared helper reaches one shop's page by searching, so every test
 * starts from the same two products. The stored user id decides whether cart actions go ahead or
 * send the user to login. Assertions read the top activity, toasts, the stored cart count and the
 * text description of the screen.
 */
package com.talsanex;

import android.app.Application;
import android.widget.TextView;

import com.talsanex.activity.LandingActivity;
import com.talsanex.activity.MerchantsCartActivity;
import com.talsanex.activity.SearchedShopsActivity;
import com.talsanex.start.Phone;
import com.talsanex.utils.AppUtils;
import com.localmafiyacore.activity.LoginActivity;
import com.localmafiyacore.activity.MyCartActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The shop page and cart screens: adding, removing, ordering, and what follows. */
@RunWith(RobolectricTestRunner.class)
public class CartTest {

    Application app = RuntimeEnvironment.getApplication();
    Phone phone;

    @After
    public void stop() {
        phone.stop();
    }

    private String screen() {
        return phone.describe();
    }

    /** The customer on the searched shops "shoe palace", then on its shop page. */
    private void shoePalace(String userId) throws Exception {
        // These stored values skip the teaser and the location choice, so the app opens on the
        // dashboard.
        AppUtils.setTeaserShowCount(app, "2");
        AppUtils.setSelectedState(app, "1");
        AppUtils.setSelectedCity(app, "11");
        AppUtils.setUserId(app, userId);
        phone = Phone.started(null);
        phone.play("tap card_view_search");
        phone.play("tap rlShops");
        phone.play("type edtSearch palace");
        phone.play("tap llMain 2");
        assertEquals(SearchedShopsActivity.class, phone.top().getClass());
        phone.play("tap imgShop 1");
        assertEquals(LandingActivity.class, phone.top().getClass());
        assertTrue(screen(), screen().contains("text: Shoe palace\n"));
        assertTrue(screen(), screen().contains("row: Running Shoes - Rs. 1500\nrow: Leather Sandals - Rs. 800"));
    }

    @Test
    public void addingRemovingAndOrdering() throws Exception {
        shoePalace("2");
        // Both products go into the cart, so the stored count becomes 2, and the searched shops
        // screen's badge shows it after back.
        phone.play("tap llMain 1");
        phone.play("tap llMain 2");
        assertEquals("Added to cart", ShadowToast.getTextOfLatestToast());
        assertEquals(2, AppUtils.getCartCount(app));
        phone.play("back");
        assertEquals("2", ((TextView) phone.top().findViewById(R.id.tvCartCount)).getText().toString());
        phone.play("tap imgShop 1");
        phone.play("tap imgCart");
        assertEquals(MerchantsCartActivity.class, phone.top().getClass());
        assertTrue(screen(), screen().contains("row: shoe palace | 2"));
        // Opens the shop's cart and removes its first item after the confirm dialog, which leaves
        // only the 800 item.
        phone.play("tap llRow 1");
        assertEquals(MyCartActivity.class, phone.top().getClass());
        phone.play("tap llMain 1");
        phone.play("dialog positive");
        assertTrue(screen(), screen().contains("row: Leather Sandals x 1 - Rs. 800"));
        assertFalse(screen(), screen().contains("Running Shoes"));
        phone.play("back");
        // After the cart screen is left, the shop row's count drops from 2 to 1.
        assertTrue(screen(), screen().contains("row: shoe palace | 1"));
        phone.play("tap llRow 1");
        phone.play("tap btnAction");
        // The total is the one remaining item, 800 x 1. Ordering returns to the shop page and
        // resets the stored count to 0.
        assertEquals("Order placed: Rs. 800.00", ShadowToast.getTextOfLatestToast());
        assertEquals(LandingActivity.class, phone.top().getClass());
        assertEquals(0, AppUtils.getCartCount(app));
        // Three backs leave the shop page, the search results and the search screen, which reaches
        // the dashboard drawer's order item.
        phone.play("back");
        phone.play("back");
        phone.play("back");
        phone.play("tap rlMyOrder");
        assertTrue(screen(), screen().contains("row: shoe palace | 1 Orders"));
        phone.play("tap llRow 1");
        assertTrue(screen(), screen().contains("Rs. 800.00"));
        phone.play("back");
        phone.play("back");
        phone.play("tap rlNotification");
        assertTrue(screen(), screen().contains("at shoe palace is placed"));
        phone.play("back");
        // Ravi was referred by Asha: 2 % of his orders, 15000 and now 800, is hers.
        AppUtils.setUserId(app, "1");
        phone.play("tap rl_earnings");
        // The referrer's wallet total is (15000 + 800) x 2 / 100 = 316.00.
        assertTrue(screen(), screen().contains("text: Rs. 316.00"));
    }

    @Test
    public void anEmptiedCartCannotBeOrdered() throws Exception {
        shoePalace("1");
        // The stored merchant id is set before the cart opens; once the first row's only remaining
        // item is removed, ordering reports an empty cart.
        AppUtils.setMerchantId(app, "m2");
        phone.play("tap imgCart");
        phone.play("tap llRow 1");
        phone.play("tap llMain 1");
        phone.play("dialog positive");
        phone.play("tap btnAction");
        assertEquals("Your cart is empty", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backAfterAShopChangeOpensTheNewShopPage() throws Exception {
        shoePalace("1");
        // For this user, opening the cart's first row switches the current shop. Backing out of
        // the cart and the cart list therefore lands on that other shop's page, whose name is in
        // the intent.
        phone.play("tap imgCart");
        phone.play("tap llRow 1");
        phone.play("back");
        phone.play("back");
        assertEquals(LandingActivity.class, phone.top().getClass());
        assertEquals("style hub", phone.top().getIntent().getStringExtra("name"));
    }

    @Test
    public void aGuestIsSentToLogin() throws Exception {
        // An empty user id is a guest, so both adding a product and opening the cart send the user
        // to LoginActivity.
        shoePalace("");
        phone.play("tap llMain 1");
        assertEquals(LoginActivity.class, phone.top().getClass());
        phone.play("back");
        phone.play("tap imgCart");
        assertEquals(LoginActivity.class, phone.top().getClass());
    }
}
