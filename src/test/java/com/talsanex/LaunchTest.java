/*
 * Robolectric tests that launch the app through Phone and check where the splash sends the user.
 * Each test seeds preferences with AppUtils where needed, then starts a Phone. Phone runs a local
 * shop server, launches the splash and settles until nothing changes. Each test then checks the
 * front activity, the stored values or the text that Phone.describe() prints. The @After method
 * shuts down the server that the phone started.
 */
package com.talsanex;

import android.Manifest;
import android.app.Activity;
import android.app.Application;

import com.talsanex.activity.DashboardActivity;
import com.talsanex.activity.SplashActivity;
import com.talsanex.activity.TeaserActivity;
import com.talsanex.start.Phone;
import com.talsanex.utils.AppUtils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The splash posts the device's version, stores the master data and routes the user. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    Application app = RuntimeEnvironment.getApplication();
    Phone phone;

    @After
    public void stop() {
        // The offline test keeps its phone in a local variable and never assigns this field, so it
        // is still null when this runs.
        if (phone != null) {
            phone.stop();
        }
    }

    @Test
    public void newGuestSeesTheTeaserWithTheMasterDataStored() throws Exception {
        // A null location means no last known fix is set on the device.
        phone = Phone.started(null);
        assertTrue(phone.top() instanceof TeaserActivity);
        assertEquals("Delhi", new JSONObject(AppUtils.getMasterData(app)).getJSONArray("AreaFilterTree").getJSONObject(0).getString("state_name"));
        // A first launch leaves the teaser count at "1"; the tests that expect the dashboard set
        // it to "2" before starting.
        assertEquals("1", AppUtils.getTeaserShowCount(app));
    }

    @Test
    public void savedStateAndCityGoToTheDashboard() throws Exception {
        AppUtils.setTeaserShowCount(app, "2");
        AppUtils.setSelectedState(app, "1");
        AppUtils.setSelectedCity(app, "11");
        phone = Phone.started(null);
        assertTrue(phone.top() instanceof DashboardActivity);
        assertTrue(phone.describe(), phone.describe().contains("row: Shoe palace"));
    }

    @Test
    public void currentLocationModeTakesTheFixThroughTheChoice() throws Exception {
        AppUtils.setTeaserShowCount(app, "2");
        AppUtils.setIsCurrentLocation(app, true);
        // Phone parses "lat,lon" into a last known GPS fix, and the choice screen saves its
        // latitude as the string "28.5921".
        phone = Phone.started("28.5921,77.0460");
        assertTrue(phone.top() instanceof DashboardActivity);
        assertEquals("28.5921", AppUtils.getLatitude(app));
        assertTrue(phone.describe(), phone.describe().contains("row: Laptop world"));
    }

    @Test
    public void anOutdatedVersionGetsTheUpdatePrompt() throws Exception {
        // Lowers the versionCode that the package manager reports for the app to 5 before launch,
        // so the version the splash posts is the outdated one.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 5;
        phone = Phone.started(null);
        Activity splash = phone.top();
        assertTrue(splash instanceof SplashActivity);
        assertTrue(phone.describe(), phone.describe().contains("dialog: Your App version is depricated"));
        // Clicks the negative button of the latest showing dialog.
        phone.play("dialog negative");
        assertTrue(splash.isFinishing());
    }

    @Test
    public void aDeniedLocationIsAskedForOnceOnTheTeaser() throws Exception {
        // The phone is built without launching, because the constructor grants every requested
        // permission and the denial has to come after that.
        phone = new Phone(null);
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        phone.launch();
        phone.settle();
        Activity teaser = phone.top();
        assertTrue(teaser instanceof TeaserActivity);
        // Phone.allow() remembers the request it answered, so a second request would be a
        // different object.
        Object asked = shadowOf(teaser).getLastRequestedPermission();
        assertNotNull(asked);
        // The teaser resumes, as it does when the prompt closes, and doesn't ask again.
        phone.play("launch");
        // The identity check shows that resuming produced no new permission request.
        assertSame(asked, shadowOf(teaser).getLastRequestedPermission());
    }

    @Test
    public void noServerAnsweringShowsTheNetworkProblem() throws Exception {
        Phone offline = new Phone(null);
        // Stopping the server before launch leaves the splash's request with nothing to answer it.
        offline.stop();
        offline.launch();
        offline.settle();
        assertTrue(offline.top() instanceof SplashActivity);
        assertEquals(app.getString(R.string.message_network_problem), ShadowToast.getTextOfLatestToast());
    }
}
