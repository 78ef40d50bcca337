/*
 * Robolectric tests that drive the account screens through the Phone helper. The helper starts the
 * app, replays scripted taps, typing and back presses, and describes the visible screen as text.
 * Each test checks where a flow lands using the top activity's class, the latest toast, field
 * text, or lines in that description. The tests share the app's stored preferences through
 * AppUtils, and each one stops its phone afterwards.
 */
package com.talsanex;

import android.app.Application;
import android.webkit.WebView;
import android.widget.TextView;

import com.talsanex.activity.DashboardActivity;
import com.talsanex.activity.SignUpActivity;
import com.talsanex.start.Phone;
import com.talsanex.utils.AppUtils;
import com.localmafiyacore.activity.LoginActivity;
import com.localmafiyacore.activity.SignUpFirstActivity;
import com.localmafiyacore.activity.WebActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The account screens: onboarding, login, sign-up, account, notifications, web page. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    Application app = RuntimeEnvironment.getApplication();
    Phone phone;

    @After
    public void stop() {
        phone.stop();
    }

    /**
     * The whole screen as text, passed as the assertion message so that a failed contains check
     * shows what was on screen.
     */
    private String screen() {
        return phone.describe();
    }

    private String text(int id) {
        return ((TextView) phone.top().findViewById(id)).getText().toString();
    }

    @Test
    public void loginFromTheTeaserThenTheDrawerOffersLogout() throws Exception {
        // Started with no stored user or area, so the app opens on the teaser, whose login button
        // leads to LoginActivity.
        phone = Phone.started(null);
        phone.play("tap btnLogin");
        assertEquals(LoginActivity.class, phone.top().getClass());
        // An empty form is refused with the enter-mobile message before any password check; a
        // wrong password then produces the invalid-credentials toast.
        phone.play("tap btnLogin");
        assertEquals(app.getString(R.string.enter_mobile), ShadowToast.getTextOfLatestToast());
        phone.play("type etMobile 9876543210");
        phone.play("type etPassword wrong");
        phone.play("tap btnLogin");
        assertEquals("Invalid phone or password", ShadowToast.getTextOfLatestToast());
        phone.play("type etPassword secret1");
        phone.play("tap btnLogin");
        // After login the location choice appears, and the manual option reaches the dashboard,
        // whose drawer now offers Logout and shows the user's name.
        phone.play("tap btnManual");
        assertEquals(DashboardActivity.class, phone.top().getClass());
        assertEquals("Logout", text(R.id.text_logout));
        assertEquals("Asha", text(R.id.text_username));
        phone.play("tap rl_Myaccount");
        assertTrue(screen(), screen().contains("row: Name: Asha\nrow: Phone: 9876543210\nrow: Email: asha@example.com\nrow: Refer code: ASHA10"));
    }

    @Test
    public void skipAsksThenOpensTheLocationChoice() throws Exception {
        phone = Phone.started(null);
        // Skip first asks through a dialog. Accepting it shows the teaser pages, and two more
        // skips reach the choice between current and manual location.
        phone.play("tap txtSkip");
        assertTrue(screen(), screen().contains("dialog: Let's try"));
        phone.play("tap rlLetsTry");
        assertTrue(screen(), screen().contains("== TeaserActivity"));
        phone.play("tap txtSkip");
        phone.play("tap txtSkip");
        assertTrue(screen(), screen().contains("== LocationCurrentOrManualActivity"));
    }

    @Test
    public void signUpWithTheOtpRegistersAndLogsIn() throws Exception {
        phone = Phone.started(null);
        phone.play("tap btnSignUp");
        assertEquals(SignUpFirstActivity.class, phone.top().getClass());
        phone.play("type etMobile 90000");
        phone.play("tap btnLogin");
        assertEquals(app.getString(R.string.invalid_mobile), ShadowToast.getTextOfLatestToast());
        phone.play("type etMobile 9000000001");
        phone.play("tap btnLogin");
        assertEquals(SignUpActivity.class, phone.top().getClass());
        assertEquals("9000000001", text(R.id.etMobile));
        // Each row holds mobile, password, OTP field text and the expected toast, so each row
        // trips one check while the other fields are valid; after every attempt the form must
        // still be open.
        String[][] invalid = {{"90000", "pass1", "{otp}", app.getString(R.string.invalid_mobile)},
                {"9000000001", "pa", "{otp}", app.getString(R.string.pass_length)},
                {"9000000001", "pass1", "", "Please enter otp"},
                {"9000000001", "pass1", "00000", "Invalid OTP"}};
        for (String[] entry : invalid) {
            phone.play("type etMobile " + entry[0]);
            phone.play("type etPassword " + entry[1]);
            phone.play("type etOtp " + entry[2]);
            phone.play("tap btnSignUp");
            assertEquals(entry[3], ShadowToast.getTextOfLatestToast());
            assertEquals(SignUpActivity.class, phone.top().getClass());
        }
        phone.play("tap resendLayout");
        assertEquals("OTP has been sent. Please wait.", ShadowToast.getTextOfLatestToast());
        phone.play("type etOtp {otp}");
        phone.play("type etReferalCode ASHA10");
        phone.play("tap btnSignUp");
        assertEquals("Registered successfully.", ShadowToast.getTextOfLatestToast());
        // The new account gets user id 3, and that id appears at the end of its refer code in the
        // welcome notification.
        assertEquals("3", AppUtils.getUserId(app));
        phone.play("tap btnManual");
        assertEquals("Logout", text(R.id.text_logout));
        phone.play("tap rlNotification");
        assertTrue(screen(), screen().contains("row: Welcome! You are registered, your refer code is TN3"));
        phone.play("back");
        // Switching the stored user to id 1 shows that account's referral list, where the newly
        // registered number has earned nothing yet.
        AppUtils.setUserId(app, "1");
        phone.play("tap rl_earnings");
        phone.play("tap rlReferalDetails");
        assertTrue(screen(), screen().contains("row: 9000000001 | Rs.0.00"));
    }

    @Test
    public void webPageItemsLoadTheirUrl() throws Exception {
        // A teaser count of 2 plus a saved state and city take the app straight past onboarding to
        // the dashboard, where the terms row is.
        AppUtils.setTeaserShowCount(app, "2");
        AppUtils.setSelectedState(app, "1");
        AppUtils.setSelectedCity(app, "11");
        phone = Phone.started(null);
        phone.play("tap rlTerms");
        assertEquals(WebActivity.class, phone.top().getClass());
        assertTrue(screen(), screen().contains("text: Terms & Condition"));
        WebView page = phone.top().findViewById(R.id.webView);
        assertEquals("http://www.shopfinder.example/mobile/terms_conditions.php", shadowOf(page).getLastLoadedUrl());
    }
}
