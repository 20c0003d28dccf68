/*
 * Drives the account screens through Robolectric against the BackendServer that TestSupport starts
 * in this JVM: sign-up with a code, login, guest entry, password reset and change, logout, static
 * pages, and the checks the screens make before calling the server. Each test clicks and types
 * into real views, follows each started Intent with next and open, and waits for snackbar texts
 * with waitShown. It then compares the app's stored preferences with the server's users and tokens
 * tables, which are read while holding the store's lock. The rule keeps the server up before each
 * test and leaves no call in flight after it.
 */
package com.zenvivik.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvivik.R;
import com.zenvivik.TestSupport;
import com.zenvivik.activity.changePwd.ChangePasswordActivity;
import com.zenvivik.activity.forgotOtpVerify.ForgotPwdOtpActivity;
import com.zenvivik.activity.forgotPwd.ForgotPasswordActivity;
import com.zenvivik.activity.login.LoginActivity;
import com.zenvivik.activity.mainActivity.MainActivity;
import com.zenvivik.activity.resetPwd.ResetPasswordActivity;
import com.zenvivik.activity.setting.SettingActivity;
import com.zenvivik.activity.signup.SignUpActivity;
import com.zenvivik.activity.signupVerifyOtp.VerifyOtpActivity;
import com.zenvivik.activity.staticPage.StaticPageActivity;
import com.zenvivik.interfaces.ApiInterface;
import com.zenvivik.modelClass.UserDetails;
import com.zenvivik.networkClass.RetrofitClient;
import com.zenvivik.utils.BMSPrefs;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import backend.BackendServer;

/** The account jobs through the screens, against the backend stand-in, then the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    /**
     * The Robolectric application whose preferences BMSPrefs reads and writes and whose shadow
     * records the activities the screens start.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Rule
    public final TestRule appRule = TestSupport.app();

    @Test
    public void signUpWithOtp() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.txtSignUp);
        SignUpActivity signUp = open(SignUpActivity.class);
        // A new email on each run from the nanosecond clock, so sign-up doesn't meet an account
        // the server already holds from an earlier test in this JVM.
        String email = "new" + System.nanoTime() + "@example.com";
        type(signUp, R.id.edtName, "Meera Nair");
        type(signUp, R.id.edtEmail, email);
        type(signUp, R.id.edtMobileNumber, "9123456780");
        type(signUp, R.id.edtPwd, "meera123");
        type(signUp, R.id.edtConPwd, "meera123");
        // The terms box must be ticked, or sign-up stops at the accept-terms message, as
        // signUpValidatesInOrder shows.
        click(signUp, R.id.chk_select);
        click(signUp, R.id.linearSignUp);
        VerifyOtpActivity verify = open(VerifyOtpActivity.class);
        // On the code screen, before the code is checked, the user_pwd preference still reads
        // empty.
        assertEquals("", pref("user_pwd"));
        // Resend goes to the server; its answer shows as a snackbar naming the mobile number typed
        // above, and waitShown lets it hide again.
        click(verify, R.id.txtResend);
        waitShown(verify, "A verification code was sent to 9123456780");
        // The code typed is the one kept in the otp preference, the value the code screen compares
        // against, as aWrongOtpIsRefused also relies on.
        typeOtp(verify, pref("otp"));
        click(verify, R.id.linearVerifyOtp);
        next(MainActivity.class);
        assertEquals("Your account has been created", ShadowToast.getTextOfLatestToast());
        assertEquals(email, pref("user_email"));
        // The users row is found by the email that is new on this run; its id must equal the
        // stored user_id and the user_id the tokens table ties to the stored token, and the
        // password is kept as typed.
        synchronized (BackendServer.store()) {
            Map<String, String> user = BackendServer.store().table("users").stream().filter(u -> u.get("email").equals(email)).findFirst().get();
            assertEquals(user.get("id"), pref("user_id"));
            assertEquals("meera123", user.get("password"));
            assertEquals(user.get("id"), token(pref("token")).get("user_id"));
        }
    }

    @Test
    public void logInStoresTheUserAndAWrongPasswordShowsTheServersError() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        logIn(login, "ravi@example.com", "ravi9999");
        // The wrong password only shows the server's error in the login screen, so the second
        // attempt types into the same activity.
        waitShown(login, "Invalid email or password");
        logIn(login, "ravi@example.com", "ravi1234");
        next(MainActivity.class);
        // The id, name and mobile come from the account the server already holds for this email,
        // not from anything typed.
        assertEquals("3", pref("user_id"));
        assertEquals("Ravi Shankar", pref("user_name"));
        assertEquals("9988776655", pref("user_mobile"));
        synchronized (BackendServer.store()) {
            assertEquals("3", token(pref("token")).get("user_id"));
        }
    }

    @Test
    public void guestEntryStoresNothingAndTheFavouriteAndProfileTabsAskForLogin() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.txtGuestLogin);
        // Each tab is tried from a fresh guest entry: the tab click finishes MainActivity and
        // starts LoginActivity, which is built from that Intent and its guest link clicked, so the
        // next round opens a new MainActivity.
        for (int tab : new int[] {R.id.linearFav, R.id.linearProfile}) {
            MainActivity main = open(MainActivity.class);
            assertEquals("", pref("user_id"));
            assertEquals("", pref("token"));
            click(main, tab);
            assertTrue(main.isFinishing());
            Robolectric.buildActivity(LoginActivity.class, next(LoginActivity.class)).setup().get()
                    .findViewById(R.id.txtGuestLogin).performClick();
        }
    }

    @Test
    public void forgotAndResetPassword() {
        // A fresh account made straight through the API with the password secret12, so the reset
        // leaves the accounts other tests log in with unchanged.
        UserDetails user = newUser();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.txtForgotPassword);
        ForgotPasswordActivity forgot = open(ForgotPasswordActivity.class);
        type(forgot, R.id.edtEmailPhone, user.getEmail());
        click(forgot, R.id.linearSendOtp);
        ForgotPwdOtpActivity otp = open(ForgotPwdOtpActivity.class);
        click(otp, R.id.txtResend);
        waitShown(otp, "A verification code was sent to you");
        typeOtp(otp, pref("otp"));
        click(otp, R.id.linearVerifyOtp);
        ResetPasswordActivity reset = open(ResetPasswordActivity.class);
        type(reset, R.id.edtNewPassword, "fresh789");
        type(reset, R.id.edtConfirmPassword, "fresh789");
        click(reset, R.id.linearSubmit);
        login = open(LoginActivity.class);
        assertEquals("Your password has been reset", ShadowToast.getTextOfLatestToast());
        // The old password must now fail and the new one succeed, landing on this account's id.
        logIn(login, user.getEmail(), "secret12");
        waitShown(login, "Invalid email or password");
        logIn(login, user.getEmail(), "fresh789");
        next(MainActivity.class);
        assertEquals(user.getId(), pref("user_id"));
    }

    @Test
    public void changePasswordFromTheProfileTab() {
        UserDetails user = newUser();
        MainActivity main = profileTab(user);
        click(main, R.id.linearChangePwd);
        ChangePasswordActivity change = open(ChangePasswordActivity.class);
        changePassword(change, "secret12", "better456");
        // On success the change screen finishes itself; the users row then holds the new password.
        TestSupport.waitFor(change::isFinishing);
        assertEquals("Your password has been changed", ShadowToast.getTextOfLatestToast());
        assertEquals("better456", password(user));
    }

    @Test
    public void logOutFromTheProfileTab() throws IOException {
        UserDetails user = newUser();
        MainActivity main = profileTab(user);
        click(main, R.id.linearLogout);
        // Logout asks for confirmation in an AlertDialog, and its positive button confirms.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        next(LoginActivity.class);
        assertTrue(main.isFinishing());
        assertEquals("", pref("user_id"));
        assertEquals("", pref("token"));
        // The old token is tried through CountTotalData: a tokenStatus of false shows the session
        // was ended on the server too, not only in preferences.
        assertEquals("false", api().CountTotalData(params("user_id", user.getId(), "token", user.getToken())).execute().body().getTokenStatus());
    }

    @Test
    public void staticPagesFromSettingsAndTheSignUpTermsLink() {
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        click(setting, R.id.linearFaq);
        StaticPageActivity page = open(StaticPageActivity.class);
        TextView title = page.findViewById(R.id.txtTitle);
        // Waits for the FAQ title before reading the content shown below it.
        TestSupport.waitFor(() -> title.getText().toString().equals("FAQ"));
        String text = ((TextView) page.findViewById(R.id.txtContent)).getText().toString();
        assertTrue(text.startsWith("How do I rent a tool?"));
        // No '<' in the shown text, so markup in the page content isn't shown as raw tags.
        assertFalse(text.contains("<"));
        click(page, R.id.imgBack);
        assertTrue(page.isFinishing());

        // The terms link on the sign-up screen opens the same page screen, only with another
        // title.
        click(Robolectric.buildActivity(SignUpActivity.class).setup().get(), R.id.txtTerms);
        TextView terms = open(StaticPageActivity.class).findViewById(R.id.txtTitle);
        TestSupport.waitFor(() -> terms.getText().toString().equals("Terms and Conditions"));
    }

    @Test
    public void signUpValidatesInOrder() {
        SignUpActivity signUp = Robolectric.buildActivity(SignUpActivity.class).setup().get();
        // Parallel arrays: step i types values[i] into fields[i], expects messages[i] and then
        // types fixes[i], so each check passes before the next one is reached, which proves the
        // order. Example: an empty password gives valid_password, and its empty fix is overwritten
        // by the next step's abc, which gives valid_password_six_digit until abc123 clears it.
        int[] fields = {R.id.edtName, R.id.edtEmail, R.id.edtMobileNumber, R.id.edtPwd, R.id.edtPwd, R.id.edtConPwd, R.id.edtConPwd};
        String[] values = {"Al", "asha@example", "0123456", "", "abc", "", "abc124"};
        int[] messages = {R.string.valid_name, R.string.valid_email_, R.string.valid_phone, R.string.valid_password,
                R.string.valid_password_six_digit, R.string.valid_con_password, R.string.same_password};
        String[] fixes = {"Asha Rao", "asha@example.com", "9123456", "", "abc123", "", "abc123"};
        for (int i = 0; i < fields.length; i++) {
            type(signUp, fields[i], values[i]);
            click(signUp, R.id.linearSignUp);
            waitShown(signUp, signUp.getString(messages[i]));
            type(signUp, fields[i], fixes[i]);
        }
        click(signUp, R.id.linearSignUp);
        waitShown(signUp, signUp.getString(R.string.accept_terms));
        // With every field valid but the terms box unticked, no activity was started.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void aWrongOtpIsRefused() {
        // Setting the otp preference gives both code screens a known code to compare against, with
        // no server call.
        BMSPrefs.putString(app, "otp", "4821");
        for (Class<? extends Activity> screen : List.of(VerifyOtpActivity.class, ForgotPwdOtpActivity.class)) {
            Activity activity = Robolectric.buildActivity(screen).setup().get();
            // Three digits fill three boxes and leave the fourth empty, which gives enter_otp;
            // 4812 fills all four but differs from 4821, which gives otp_not_matched.
            typeOtp(activity, "482");
            click(activity, R.id.linearVerifyOtp);
            waitShown(activity, activity.getString(R.string.enter_otp));
            typeOtp(activity, "4812");
            click(activity, R.id.linearVerifyOtp);
            waitShown(activity, activity.getString(R.string.otp_not_matched));
            assertNull(shadowOf(app).getNextStartedActivity());
        }
    }

    @Test
    public void aWrongOldPasswordIsRefusedByTheServer() {
        UserDetails user = newUser();
        // The session is written straight into preferences, so the change screen opens signed in
        // without the login screen.
        signedIn(user);
        ChangePasswordActivity change = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
        changePassword(change, "guess123", "better456");
        waitShown(change, "Your old password is incorrect");
        assertFalse(change.isFinishing());
        // The refused change leaves both the server's password and the local session as they were.
        assertEquals("secret12", password(user));
        assertEquals(user.getId(), pref("user_id"));
    }

    @Test
    public void aRejectedTokenSendsTheUserToLogin() throws IOException {
        UserDetails user = newUser();
        // Logging the new account out through the API ends its token on the server, while signedIn
        // below still stores it locally, so the change request carries a rejected token.
        api().Logout(params("user_id", user.getId(), "token", user.getToken())).execute();
        signedIn(user);
        ChangePasswordActivity change = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
        changePassword(change, "secret12", "better456");
        next(LoginActivity.class);
        assertTrue(change.isFinishing());
        // The rejection finishes the screen, shows the session message and clears user_id, and the
        // password on the server stays unchanged.
        assertEquals("Your session has expired, please log in again", ShadowToast.getTextOfLatestToast());
        assertEquals("", pref("user_id"));
        assertEquals("secret12", password(user));
    }

    // ---- helpers

    private static ApiInterface api() {
        // Built from the app's current Retrofit client, so test calls go to the same base URL as
        // the screens' calls.
        return RetrofitClient.getRetrofitClient().create(ApiInterface.class);
    }

    /**
     * Pairs are read in order as key then value, so params("user_id", "7", "token", "t") gives
     * {user_id=7, token=t}; an odd count throws ArrayIndexOutOfBoundsException on the last key.
     */
    private static HashMap<String, String> params(String... pairs) {
        HashMap<String, String> params = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) params.put(pairs[i], pairs[i + 1]);
        return params;
    }

    /** A fresh account with the password "secret12", signed up through the app's own SignUp call. */
    private static UserDetails newUser() {
        // The nanosecond clock keeps each email unique; an IOException from the call becomes an
        // IllegalStateException so callers need not declare it.
        try {
            return api().signUp(params("name", "Test User", "email", "user" + System.nanoTime() + "@example.com", "mobile", "9000000001",
                    "password", "secret12")).execute().body().getUserDetails();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Writes id, token, name and email into preferences, so screens open as this user without
     * passing the login screen.
     */
    private void signedIn(UserDetails user) {
        BMSPrefs.putString(app, "user_id", user.getId());
        BMSPrefs.putString(app, "token", user.getToken());
        BMSPrefs.putString(app, "user_name", user.getName());
        BMSPrefs.putString(app, "user_email", user.getEmail());
    }

    /**
     * Opens MainActivity as the given user, switches to the profile tab and waits, up to thirty
     * seconds, until the orders count reads 0, the count a fresh account has.
     */
    private MainActivity profileTab(UserDetails user) {
        signedIn(user);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.linearProfile);
        shadowOf(Looper.getMainLooper()).idle();
        TextView orders = main.findViewById(R.id.txtTotalOrders);
        TestSupport.waitFor(() -> orders.getText().toString().equals("0"));
        return main;
    }

    /**
     * Reads the user's password straight from the users table under the store's lock; get throws
     * NoSuchElementException when no row has this id.
     */
    private static String password(UserDetails user) {
        synchronized (BackendServer.store()) {
            return BackendServer.store().table("users").stream().filter(u -> u.get("id").equals(user.getId())).findFirst().get().get("password");
        }
    }

    /**
     * Takes no lock itself, so each caller holds the store's lock around it; get throws
     * NoSuchElementException when the token isn't in the table.
     */
    private static Map<String, String> token(String token) {
        return BackendServer.store().table("tokens").stream().filter(t -> t.get("token").equals(token)).findFirst().get();
    }

    private String pref(String key) {
        return BMSPrefs.getString(app, key);
    }

    /** Waits for the app to start the next activity, checks its class and returns its Intent. */
    private Intent next(Class<?> screen) {
        // A one-element array carries the Intent out of the lambda. getNextStartedActivity removes
        // what it returns, so each started Intent is seen once.
        Intent[] started = new Intent[1];
        TestSupport.waitFor(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(screen.getName(), started[0].getComponent().getClassName());
        return started[0];
    }

    private <T extends Activity> T open(Class<T> screen) {
        // The screen is built from the Intent the app started, so any extras the app put in reach
        // it.
        return Robolectric.buildActivity(screen, next(screen)).setup().get();
    }

    private static void logIn(LoginActivity login, String email, String password) {
        type(login, R.id.edtEmail, email);
        type(login, R.id.edtPwd, password);
        click(login, R.id.linearSignIn);
    }

    private static void changePassword(ChangePasswordActivity change, String old, String fresh) {
        type(change, R.id.edtOldPassword, old);
        type(change, R.id.edtNewPassword, fresh);
        type(change, R.id.edtConfirmPassword, fresh);
        click(change, R.id.linearSubmit);
    }

    private static void typeOtp(Activity activity, String code) {
        int[] boxes = {R.id.edtOtp1, R.id.edtOtp2, R.id.edtOtp3, R.id.edtOtp4};
        // One character per box, and boxes past the code's length are cleared: for 482 the boxes
        // get 4, 8, 2 and empty.
        for (int i = 0; i < boxes.length; i++) type(activity, boxes[i], i < code.length() ? code.substring(i, i + 1) : "");
    }

    /**
     * setText sets the text without key events; the field's TextWatchers still run.
     */
    private static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    private static void click(Activity activity, int id) {
        // performClick runs the click listener at once; anything it posts waits for the looper to
        // idle.
        activity.findViewById(id).performClick();
    }

    /**
     * Waits until a text (a snackbar's) shows in the activity's window, then lets it hide, so that the next snackbar
     * isn't queued behind it; snackbar animations need the clock to move.
     */
    private static void waitShown(Activity activity, String text) {
        // Each poll moves the main looper's clock 300 ms before searching the window, so posted
        // delays and animations can finish.
        TestSupport.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            return shows(activity.getWindow().getDecorView(), text);
        });
        TestSupport.settle();
    }

    /**
     * Depth-first search for a TextView whose whole text equals the given one; visibility isn't
     * checked, so a hidden view with that text also matches.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }
}
