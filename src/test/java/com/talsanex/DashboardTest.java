/*
 * Robolectric tests of the area choice, the dashboard's shop list, its center filter menu, shop
 * card actions, the drawer and broadcast-driven updates. The returning helper stores a teaser
 * count, a state, a city, area names and a user id. It then starts the app through Phone with an
 * optional location given as latitude,longitude text, where null means no fix. Empty state and
 * city make the app open on the current-or-manual choice, while a saved pair opens the dashboard
 * with that city's shops. The scenarios replay taps, typing, dialog buttons and popup menu picks,
 * then read the top activity, view visibility, toasts, intents sent outside the app and the screen
 * description.
 */
package com.talsanex;

import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.talsanex.activity.DashboardActivity;
import com.talsanex.activity.FavouriteListActivity;
import com.talsanex.activity.LocationCurrentOrManualActivity;
import com.talsanex.activity.MerchantsCartActivity;
import com.talsanex.activity.MerchantsOrderActivity;
import com.talsanex.activity.MerchantsWishlistActivity;
import com.talsanex.activity.SearchNewActivity;
import com.talsanex.activity.SubCategoryHomeListActivity;
import com.talsanex.activity.WalletActivity;
import com.talsanex.start.Phone;
import com.talsanex.utils.AppUtils;
import com.localmafiyacore.activity.ActivityMyAccount;
import com.localmafiyacore.activity.LoginActivity;
import com.localmafiyacore.activity.MyNotifications;
import com.localmafiyacore.activity.WebActivity;

import java.util.Timer;
import java.util.TimerTask;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** The location choice, the dashboard, its filter menu, shop cards and drawer. */
@RunWith(RobolectricTestRunner.class)
public class DashboardTest {

    Application app = RuntimeEnvironment.getApplication();
    Phone phone;

    @After
    public void stop() {
        phone.stop();
    }

    /** A returning user (past the teaser) with the given saved area and user id. */
    private Phone returning(String state, String city, String userId, String location) throws Exception {
        // A teaser count of 2 skips the teaser pages, and the stored names give the area caption
        // text to show.
        AppUtils.setTeaserShowCount(app, "2");
        AppUtils.setSelectedState(app, state);
        AppUtils.setSelectedCity(app, city);
        AppUtils.setStateName(app, "Delhi");
        AppUtils.setCityName(app, "New Delhi");
        AppUtils.setUserId(app, userId);
        return phone = Phone.started(location);
    }

    private String screen() {
        return phone.describe();
    }

    @Test
    public void savedAreaListsThatCitysShopsOnly() throws Exception {
        // Under state 1 and city 12 only one of the seeded shops is listed; the fix passed in is
        // used later by the menu's current-location row.
        returning("1", "12", "", "28.6315,77.2167");
        assertTrue(phone.top() instanceof DashboardActivity);
        assertTrue(screen(), screen().contains("row: Laptop world"));
        assertFalse(screen(), screen().contains("Shoe palace"));
        // The choice opened by the dashboard answers 201 on back (the menu stays shut), 200 on a pick.
        phone.play("tap imgfilter");
        phone.play("back");
        assertTrue(phone.top() instanceof DashboardActivity);
        assertEquals(View.GONE, phone.top().findViewById(R.id.menu).getVisibility());
        phone.play("tap imgfilter");
        phone.play("tap btnManual");
        assertEquals(View.VISIBLE, phone.top().findViewById(R.id.menu).getVisibility());
        // The menu's current-location row closes it and lists the shops near the fix.
        phone.play("tap llLocation");
        assertEquals(View.GONE, phone.top().findViewById(R.id.menu).getVisibility());
        assertTrue(screen(), screen().contains("text: Current Location - All (Change)") && screen().contains("row: Shoe palace"));
    }

    @Test
    public void currentLocationListsTheNearShopsNearestFirst() throws Exception {
        // With no saved area the app opens on the choice screen, and the fix orders the nearby
        // shops by distance while shops of other areas are left out.
        returning("", "", "", "28.6315,77.2167");
        assertTrue(phone.top() instanceof LocationCurrentOrManualActivity);
        phone.play("tap btnCurrentLocation");
        String shown = screen();
        assertTrue(shown, shown.contains("Current Location - All (Change)"));
        // Order is checked by position in the description: each earlier row's index must be lower
        // than the next one's.
        assertTrue(shown, shown.indexOf("row: Shoe palace") < shown.indexOf("row: Style hub")
                && shown.indexOf("row: Style hub") < shown.indexOf("row: Mobile mart"));
        assertFalse(shown, shown.contains("Laptop world") || shown.contains("Colaba shoes"));
    }

    @Test
    public void noFixKeepsTheChoiceOpenAndManualOpensTheFilterMenu() throws Exception {
        // A null location gives no fix, so the current-location button only shows a toast and
        // leaves the choice open; manual then opens the dashboard with the filter menu listing
        // states.
        returning("", "", "", null);
        phone.play("tap btnCurrentLocation");
        assertTrue(phone.top() instanceof LocationCurrentOrManualActivity);
        assertEquals("Unable to find your current location", ShadowToast.getTextOfLatestToast());
        phone.play("tap btnManual");
        assertTrue(phone.top() instanceof DashboardActivity);
        assertTrue(screen(), screen().contains("row: Maharashtra"));
    }

    @Test
    public void filterMenuPicksStateCityLocalityAndMarket() throws Exception {
        // Walks the menu's levels in order (state, city, locality, market), narrowing each with
        // its search box, picking row 1, and declining the dialog that follows the city and
        // locality picks.
        returning("1", "12", "", null);
        phone.play("tap imgfilter");
        phone.play("tap btnManual");
        phone.play("type edtSearch del");
        assertFalse(screen(), screen().contains("Maharashtra"));
        phone.play("tap rlContent 1");
        phone.play("type edtSearch new");
        assertFalse(screen(), screen().contains("Dwarka"));
        phone.play("tap rlContent 1");
        phone.play("dialog negative");
        phone.play("type edtSearch karol");
        assertFalse(screen(), screen().contains("Connaught"));
        phone.play("type edtSearch connaught");
        phone.play("tap rlContent 1");
        phone.play("dialog negative");
        phone.play("type edtSearch palika");
        assertFalse(screen(), screen().contains("Janpath"));
        phone.play("tap rlContent 1");
        // Submit applies the picks: the caption shows state, city and category, and only one shop
        // remains.
        phone.play("tap btnSubmit");
        assertTrue(screen(), screen().contains("text: Delhi - New Delhi - All (Change)"));
        assertTrue(screen(), screen().contains("row: Style hub"));
        assertFalse(screen(), screen().contains("Shoe palace") || screen().contains("Laptop world"));
        phone.play("tap imgfilter");
        phone.play("tap btnManual");
        phone.play("tap rlCategoryFilter");
        phone.play("tap llCategory 6"); // after the home row's three, the menu's Electronics
        // A category added on top of the area leaves no shops, so the two filters combine.
        phone.play("tap btnSubmit");
        assertTrue(screen(), screen().contains("text: Delhi - New Delhi - Electronics (Change)"));
        assertTrue(screen(), screen().contains("text: No shops found"));
        // Another locality drops the earlier one's market, another city its locality: Cancel then
        // lists the new area's shops.
        phone.play("tap imgfilter");
        phone.play("tap btnManual");
        // Each change is stored on the tap, before Cancel, which is why the list already reflects
        // the new area.
        phone.play("tap rlLocality");
        phone.play("tap rlContent 2");
        phone.play("dialog negative");
        phone.play("tap btnCancel");
        assertTrue(screen(), screen().contains("row: Mobile mart"));
        phone.play("tap imgfilter");
        phone.play("tap btnManual");
        phone.play("tap rlCity");
        phone.play("tap rlContent 2");
        phone.play("dialog negative");
        phone.play("tap btnCancel");
        assertTrue(screen(), screen().contains("row: Laptop world"));
    }

    @Test
    public void theBannerPagerKeepsItsNearPagesAndOneTimer() throws Exception {
        // The item is set without animation so the pager settles at once, and it must then hold
        // exactly two page views.
        returning("1", "11", "", null);
        Fragment home = ((DashboardActivity) phone.top()).getSupportFragmentManager().findFragmentByTag("home");
        ViewPager pager = (ViewPager) home.getView().findViewById(R.id.dashbord_image_pager);
        pager.setCurrentItem(2, false);
        assertEquals(2, pager.getChildCount());
        // A view made again (as on a back-stack return) starts a timer; the earlier one is cancelled.
        Timer earlier = ReflectionHelpers.getField(home, "timer");
        // Detaching and then attaching with commitNow destroys and recreates the fragment's view
        // synchronously, which is the rebuild under test.
        home.getFragmentManager().beginTransaction().detach(home).commitNow();
        home.getFragmentManager().beginTransaction().attach(home).commitNow();
        try {
            // java.util.Timer throws IllegalStateException on schedule once cancelled, so reaching
            // fail means the old timer was left running.
            earlier.schedule(new TimerTask() {
                @Override
                public void run() {
                }
            }, 60000);
            fail("the earlier view's timer still runs");
        } catch (IllegalStateException cancelled) {
            assertEquals("Timer already cancelled.", cancelled.getMessage());
        }
    }

    @Test
    public void aNewStateClearsTheCityAndSubmitAsksForOne() throws Exception {
        // From the choice screen, manual opens the menu at the state level; picking a state and
        // submitting without a city is refused.
        returning("", "", "", null);
        phone.play("tap btnManual");
        phone.play("tap rlContent 1");
        phone.play("tap btnSubmit");
        assertEquals("Please select city", ShadowToast.getTextOfLatestToast());
        // After a city has been picked, choosing another state clears it, so Submit asks for a
        // city again.
        phone.play("tap rlContent 1");
        phone.play("dialog negative");
        phone.play("tap rlState");
        phone.play("tap rlContent 2");
        phone.play("tap btnSubmit");
        assertEquals("Please select city", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void favouriteFromTheCardMenuIsRecorded() throws Exception {
        // User 1 favourites the second card's shop through its popup menu; the favourite list then
        // shows two of the dashboard's shops but not the third.
        returning("1", "11", "1", null);
        phone.play("tap imgShare 2");
        phone.play("menu menuFav");
        assertEquals("Shop added to your favourite list", ShadowToast.getTextOfLatestToast());
        phone.play("tap rlFavourite");
        assertTrue(phone.top() instanceof FavouriteListActivity);
        assertTrue(screen(), screen().contains("row: Shoe palace") && screen().contains("row: Style hub"));
        assertFalse(screen(), screen().contains("Mobile mart"));
    }

    @Test
    public void aGuestsFavouriteOpensLogin() throws Exception {
        // With an empty user id, the same menu item opens LoginActivity instead.
        returning("1", "11", "", null);
        phone.play("tap imgShare 1");
        phone.play("menu menuFav");
        assertTrue(phone.top() instanceof LoginActivity);
    }

    @Test
    public void callShareAndMapCarryTheShop() throws Exception {
        // phone.outside collects intents aimed outside the app, in tap order: the dial intent, a
        // chooser whose wrapped intent carries the share text, and the map intent with coordinates
        // and shop name.
        returning("1", "11", "", null);
        phone.play("tap rlCall 1");
        phone.play("tap imgShare 1");
        phone.play("menu menuShare");
        phone.play("tap imgShare 1");
        phone.play("menu menuLocation");
        assertEquals(phone.outside.toString(), 3, phone.outside.size());
        assertEquals("tel:9811100001", phone.outside.get(0).getData().toString());
        Intent share = phone.outside.get(1).getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("shop on Shoe palace"));
        assertTrue(phone.outside.get(2).getData().toString().contains("loc:28.6320,77.2170 (Shoe palace)"));
    }

    @Test
    public void categoryRowOpensSubCategoriesAndReloads() throws Exception {
        // Category row 2 opens its subcategories with All first. Picking the second of them,
        // Shoes, narrows the dashboard to one shop, and category row 1 brings the other shops
        // back.
        returning("1", "11", "", null);
        phone.play("tap llCategory 2");
        assertTrue(phone.top() instanceof SubCategoryHomeListActivity);
        String shown = screen();
        assertTrue(shown, shown.contains("row: All\nrow: Shoes\nrow: Clothing"));
        phone.play("tap rlCategory 2");
        assertTrue(phone.top() instanceof DashboardActivity);
        assertTrue(screen(), screen().contains("row: Shoe palace"));
        assertFalse(screen(), screen().contains("Style hub") || screen().contains("Mobile mart"));
        phone.play("tap llCategory 1");
        assertTrue(screen(), screen().contains("row: Style hub") && screen().contains("row: Mobile mart"));
    }

    @Test
    public void logoutClearsTheUserAndClosesListeningScreens() throws Exception {
        // User 1 with a cart count of 3 logs out through the drawer's confirm dialog; both stored
        // values are cleared and the toast shows up in the description.
        returning("1", "11", "1", null);
        AppUtils.setCartCount(app, 3);
        phone.play("tap card_view_search");
        SearchNewActivity search = (SearchNewActivity) phone.top();
        phone.play("back");
        phone.play("tap rl_logout");
        phone.play("dialog positive");
        assertEquals("", AppUtils.getUserId(app));
        assertEquals(0, AppUtils.getCartCount(app));
        assertTrue(screen(), screen().contains("toast: Logout Successfully"));
        // A search screen opened after logout listens for the logout broadcast; sending it and
        // letting the looper run must finish that screen.
        phone.play("tap card_view_search");
        search = (SearchNewActivity) phone.top();
        app.sendBroadcast(new Intent("com.package.ACTION_LOGOUT"));
        phone.settle();
        assertTrue(search.isFinishing());
    }

    @Test
    public void drawerItemsOpenTheirScreensOrLogin() throws Exception {
        returning("1", "11", "", null);
        // A guest tapping the cart is sent to login; once user 1 is stored, every drawer item in
        // the table opens its own screen.
        phone.play("tap rl_cart");
        assertTrue(phone.top() instanceof LoginActivity);
        phone.play("back");
        AppUtils.setUserId(app, "1");
        Object[][] items = {{"rl_cart", MerchantsCartActivity.class}, {"rlFavourite", FavouriteListActivity.class},
                {"rl_Wishlist", MerchantsWishlistActivity.class}, {"rl_Myaccount", ActivityMyAccount.class},
                {"rlMyOrder", MerchantsOrderActivity.class}, {"rlNotification", MyNotifications.class},
                {"rl_earnings", WalletActivity.class}, {"rl_logout", DashboardActivity.class}};
        for (Object[] item : items) {
            phone.play("tap " + item[0]);
            assertEquals(item[1], phone.top().getClass());
            // Logout keeps the dashboard on top, so it is the one item not followed by back, and
            // it comes last in the table.
            if (item[1] != DashboardActivity.class) {
                phone.play("back");
            }
        }
        // The privacy row opens the web screen, whose title extra also appears as screen text.
        phone.play("tap rlPrivacyPolicy");
        assertEquals(WebActivity.class, phone.top().getClass());
        assertEquals("Privacy Policy", phone.top().getIntent().getStringExtra("title"));
        assertTrue(screen(), screen().contains("text: Privacy Policy"));
        assertTrue(phone.top().getIntent().getStringExtra("url").endsWith("/privacy_policy.php"));
    }

    @Test
    public void cartBadgeFollowsTheCartCount() throws Exception {
        returning("1", "11", "1", null);
        // The badge is checked on the subcategory screen, where it starts hidden because nothing
        // is in the cart.
        phone.play("tap llCategory 2");
        View badge = phone.top().findViewById(R.id.tvCartCount);
        assertEquals(View.GONE, badge.getVisibility());
        AppUtils.setCartCount(app, 2);
        // The cart count broadcast makes the screen reread the stored count: 2 shows as badge
        // text, and 0 hides the badge again.
        app.sendBroadcast(new Intent("com.package.ACTION_CART_COUNT"));
        phone.settle();
        assertTrue(screen(), screen().contains("text: 2"));
        AppUtils.setCartCount(app, 0);
        app.sendBroadcast(new Intent("com.package.ACTION_CART_COUNT"));
        phone.settle();
        assertEquals(View.GONE, badge.getVisibility());
    }
}
