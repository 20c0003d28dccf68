/*
 * Exercises the profile features of the app end to end under Robolectric: each test creates a
 * fresh account, opens MainActivity's profile tab or a screen reached from it, clicks through the
 * views and checks both what they show and what BackendServer's store recorded. The helpers at the
 * bottom share the work. signIn creates the account over the Retrofit API and then logs in through
 * LoginActivity. placeOrder adds a cart row and places an order with BillingService set to paid
 * only for that call. serverUser reads a user row straight from the store, and next pops the next
 * activity intent the application started.
 */
package com.zenvivik.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.libraries.places.widget.AutocompleteActivity;
import com.google.firebase.messaging.RemoteMessage;
import com.zenvivik.R;
import com.zenvivik.TestSupport;
import com.zenvivik.activity.changePwd.ChangePasswordActivity;
import com.zenvivik.activity.findTool.FindToolNearbyActivity;
import com.zenvivik.activity.hireHistory.HireHistoryActivity;
import com.zenvivik.activity.login.LoginActivity;
import com.zenvivik.activity.mainActivity.MainActivity;
import com.zenvivik.activity.manageAddress.ManageAddressActivity;
import com.zenvivik.activity.moreInfo.MoreInfoActivity;
import com.zenvivik.activity.notificationList.NotificationListActivity;
import com.zenvivik.activity.orderList.OrderListActivity;
import com.zenvivik.activity.setting.SettingActivity;
import com.zenvivik.activity.staticPage.StaticPageActivity;
import com.zenvivik.activity.subscription.ManageSubscriptionActivtity;
import com.zenvivik.activity.uploadProductList.UploadProductListActivity;
import com.zenvivik.activity.uploadTool.UploadToolActivity;
import com.zenvivik.activity.userProfile.UserProfileActivity;
import com.zenvivik.dialog.ProtectionDialod;
import com.zenvivik.fcm.MyFirebaseMessagingService;
import com.zenvivik.interfaces.ApiInterface;
import com.zenvivik.networkClass.RetrofitClient;
import com.zenvivik.utils.BMSPrefs;

import net.alhazmy13.mediapicker.Image.ImageActivity;
import net.alhazmy13.mediapicker.Image.ImagePicker;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import backend.BackendServer;
import payment.BillingService;

/** The profile jobs from MainActivity's profile tab, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    /**
     * Application context used for every BMSPrefs read and write and for the directory the test
     * photo is written to.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Every test runs under the rule built by TestSupport.app(); the polling helpers waitFor and
     * settle come from the same class.
     */
    @Rule
    public final TestRule appRule = TestSupport.app();

    /**
     * One placed order should give the tab one order, zero tools and one notification, and each
     * row must start its own screen.
     */
    @Test
    public void profileTabShowsTheUserAndCountsAndEachRowOpensItsScreen() throws IOException {
        String email = signIn("Asha Rao");
        placeOrder();
        View tab = profileTab(Robolectric.buildActivity(MainActivity.class).setup().get());
        TextView orders = tab.findViewById(R.id.txtTotalOrders);
        // Counts arrive from a network answer, so the test polls on the order count first; the
        // other fields are read only after it has appeared.
        TestSupport.waitFor(() -> "1".contentEquals(orders.getText()));
        assertEquals("0", text(tab, R.id.txtTotalTool));
        assertEquals("1", text(tab, R.id.txtTotalNotification));
        assertEquals("Hi, Asha Rao", text(tab, R.id.txtName));
        assertEquals(email, text(tab, R.id.txtEmail));
        // Each pair holds a clickable row id and the activity class that row must start. The loop
        // clicks each row and compares the component of the intent it started.
        Object[][] rows = {{R.id.linearChangePwd, ChangePasswordActivity.class}, {R.id.linearProfile, UserProfileActivity.class},
                {R.id.linearUploadTool, UploadToolActivity.class}, {R.id.linearHireHistory, HireHistoryActivity.class},
                {R.id.linearManageSubscription, ManageSubscriptionActivtity.class}, {R.id.linearAddress, ManageAddressActivity.class},
                {R.id.linearSetting, SettingActivity.class}, {R.id.linearNotification, NotificationListActivity.class},
                {R.id.linearFindTool, FindToolNearbyActivity.class}, {R.id.linearOrderList, OrderListActivity.class},
                {R.id.linearMyTool, UploadProductListActivity.class}};
        // next() pops the intent queue, so each assertion sees only the intent from its own click
        // and not one left over from an earlier row.
        for (Object[] row : rows) {
            tab.findViewById((Integer) row[0]).performClick();
            assertEquals(((Class<?>) row[1]).getName(), next().getComponent().getClassName());
        }
        // With activity checks off, the support row's SENDTO intent is recorded whether or not
        // anything could handle it.
        tab.findViewById(R.id.linearSupport).performClick();
        Intent mail = next();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:support@app.example", mail.getDataString());
        // With no mail app to take it, the support row says where to write.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // After checkActivities(true), Robolectric refuses to start an intent that no activity
        // resolves, so this second click takes the row's fallback path and shows a toast instead.
        tab.findViewById(R.id.linearSupport).performClick();
        assertEquals("No mail app found, please write to support@app.example", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void editProfileSendsTheFormWithThePhotoAndTheTabShowsThem() throws IOException {
        String email = signIn("Vikram Das");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        View tab = profileTab(main.get());
        tab.findViewById(R.id.linearProfile).performClick();
        // next() here is the intent the profile row just started, so UserProfileActivity is built
        // the way the tab opens it.
        UserProfileActivity profile = Robolectric.buildActivity(UserProfileActivity.class, next()).setup().get();
        ((EditText) profile.findViewById(R.id.edtName)).setText("Vikram Dasgupta");
        profile.findViewById(R.id.edtDob).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so 6 is July; that is why the server row is expected
        // to hold 1991-7-9 below, with no zero padding.
        picker.updateDate(1991, 6, 9);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        profile.findViewById(R.id.edtAddress).performClick();
        // The address field starts AutocompleteActivity for a result. The test builds that
        // activity from the same intent and fills its form by child position: 0 the address, 1 the
        // latitude, 2 the longitude, 3 the button that returns the result.
        Intent placeIntent = shadowOf(profile).getNextStartedActivityForResult().intent;
        AutocompleteActivity places = Robolectric.buildActivity(AutocompleteActivity.class, placeIntent).setup().get();
        ViewGroup form = (ViewGroup) ((ViewGroup) places.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) form.getChildAt(0)).setText("Park Street, Kolkata");
        ((EditText) form.getChildAt(1)).setText("22.5535");
        ((EditText) form.getChildAt(2)).setText("88.352");
        form.getChildAt(3).performClick();
        // receiveResult delivers the autocomplete activity's result code and intent back to the
        // profile screen, as onActivityResult would.
        shadowOf(profile).receiveResult(placeIntent, shadowOf(places).getResultCode(), shadowOf(places).getResultIntent());
        profile.findViewById(R.id.radioMale).performClick();
        // The photo bytes are kept so the uploaded image can be compared byte for byte with what
        // the server later serves.
        byte[] photo = writePhoto();
        profile.findViewById(R.id.linearCapturePhoto).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(profile).getNextStartedActivityForResult();
        assertEquals(ImagePicker.IMAGE_PICKER_REQUEST_CODE, pick.requestCode);
        // The picker screen is built from the captured intent, and clicking item 0 of its list
        // selects the picture; its result is then fed back the same way as the place result.
        ImageActivity images = Robolectric.buildActivity(ImageActivity.class, pick.intent).setup().get();
        ((ListView) ((ViewGroup) images.findViewById(android.R.id.content)).getChildAt(0)).performItemClick(null, 0, 0);
        shadowOf(profile).receiveResult(pick.intent, shadowOf(images).getResultCode(), shadowOf(images).getResultIntent());
        profile.findViewById(R.id.buttonSave).performClick();
        // The profile screen finishes only after the server has answered the save, so the server
        // row can be read after this wait.
        TestSupport.waitFor(profile::isFinishing);
        assertEquals("Your profile has been updated", ShadowToast.getTextOfLatestToast());
        Map<String, String> user = serverUser(email);
        assertEquals(Arrays.asList("Vikram Dasgupta", "1991-7-9", "Park Street, Kolkata", "22.5535", "88.352", "Male"),
                Arrays.asList(user.get("name"), user.get("dob"), user.get("address"), user.get("latitude"), user.get("longitude"), user.get("gender")));
        // user_image holds a URL whose path ends in /images/ plus the file name the server stored.
        // Opening it must return exactly the bytes written, which shows the upload reached the
        // server unchanged.
        String image = BMSPrefs.getString(app, "user_image");
        assertEquals("Vikram Dasgupta", BMSPrefs.getString(app, "user_name"));
        assertTrue(image.endsWith("/images/" + user.get("image")));
        try (InputStream in = new URL(image).openStream()) {
            assertTrue(Arrays.equals(photo, in.readAllBytes()));
        }
        // Pausing and resuming MainActivity is what has to bring the tab's name and picture up to
        // date with the saved profile.
        main.pause().resume();
        assertEquals("Hi, Vikram Dasgupta", text(tab, R.id.txtName));
        ImageView shown = tab.findViewById(R.id.imgProfile);
        // The image loads asynchronously. The wait ends once the drawable is a bitmap whose
        // Robolectric description no longer names place_holder, that is, once the uploaded photo
        // has replaced the placeholder.
        TestSupport.waitFor(() -> shown.getDrawable() instanceof BitmapDrawable
                && !shadowOf(((BitmapDrawable) shown.getDrawable()).getBitmap()).getDescription().contains("place_holder"));
    }

    /**
     * The same intent opens the list twice: before any order the screen toasts no data found, and
     * after placeOrder a fresh activity shows the one notification the server recorded.
     */
    @Test
    public void notificationsListWhatTheServerRecordedForTheUser() throws IOException {
        signIn("Neha Iyer");
        View tab = profileTab(Robolectric.buildActivity(MainActivity.class).setup().get());
        tab.findViewById(R.id.linearNotification).performClick();
        Intent open = next();
        Robolectric.buildActivity(NotificationListActivity.class, open).setup();
        TestSupport.waitFor(() -> "no data found".equals(ShadowToast.getTextOfLatestToast()));
        placeOrder();
        NotificationListActivity list = Robolectric.buildActivity(NotificationListActivity.class, open).setup().get();
        RecyclerView recycler = list.findViewById(R.id.reyclerNotification);
        TestSupport.waitFor(() -> recycler.getChildCount() > 0);
        // Exactly one notification is expected, since only one order was placed for this new user.
        assertEquals(1, recycler.getAdapter().getItemCount());
        View row = recycler.getChildAt(0);
        assertEquals("Order placed", text(row, R.id.txtAddress));
        assertTrue(text(row, R.id.txtStatus).endsWith("has been placed"));
        // The time is expected as four-digit year, month, day, then hours and minutes, for example
        // 2030-01-01 09:05.
        assertTrue(text(row, R.id.txtTime).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d"));
        list.findViewById(R.id.imgBack).performClick();
        assertTrue(list.isFinishing());
    }

    /**
     * The token is handed to the service before anyone is signed in, yet it must reach the server
     * as the user's fcm_id once LoginActivity logs in.
     */
    @Test
    public void pushTokenGoesWithLoginAndADataMessagePostsANotification() {
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        service.onNewToken("fcm-token-42");
        assertEquals("fcm-token-42", serverUser(signIn("Kiran Shah")).get("fcm_id"));
        Bundle data = new Bundle();
        data.putString("title", "Order accepted");
        data.putString("message", "Your drill is ready");
        service.onMessageReceived(new RemoteMessage(data));
        // Notifications are looked up under id 1, so the second message below replaces the first
        // rather than adding one.
        Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
        assertEquals("Order accepted", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Your drill is ready", notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(MainActivity.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
        // The content intent must carry FLAG_IMMUTABLE, which current Android releases require of
        // PendingIntents.
        assertTrue((shadowOf(notification.contentIntent).getFlags() & PendingIntent.FLAG_IMMUTABLE) != 0);
        // Reposting without a title must leave the new notification's title null, not carry over
        // the earlier one.
        data.remove("title");
        service.onMessageReceived(new RemoteMessage(data));
        notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
        assertNull(notification.extras.getString(Notification.EXTRA_TITLE));
    }

    /**
     * The six settings rows each start StaticPageActivity and write static_page with their
     * position counted from 1 in this array: about us 1 through the renter row 6.
     */
    @Test
    public void settingsRowsOpenTheirPagesAndTheStaticScreensGoBack() {
        signIn("Ravi Kumar");
        View tab = profileTab(Robolectric.buildActivity(MainActivity.class).setup().get());
        tab.findViewById(R.id.linearSetting).performClick();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, next()).setup().get();
        int[] rows = {R.id.linearAboutUs, R.id.txtRating, R.id.linearTerms, R.id.linearFaq, R.id.linearContactUs, R.id.linearRenter};
        Intent page = null;
        for (int i = 0; i < rows.length; i++) {
            settings.findViewById(rows[i]).performClick();
            page = next();
            assertEquals(StaticPageActivity.class.getName(), page.getComponent().getClassName());
            assertEquals(String.valueOf(i + 1), BMSPrefs.getString(app, "static_page"));
        }
        // After the loop, page is the renter row's intent, so the page it opens must load the
        // title for page 6.
        TextView title = Robolectric.buildActivity(StaticPageActivity.class, page).setup().get().findViewById(R.id.txtTitle);
        TestSupport.waitFor(() -> "Become a Renter".contentEquals(title.getText()));
        settings.findViewById(R.id.imgBack).performClick();
        assertTrue(settings.isFinishing());
        tab.findViewById(R.id.linearManageSubscription).performClick();
        Activity subscription = Robolectric.buildActivity(ManageSubscriptionActivtity.class, next()).setup().get();
        subscription.findViewById(R.id.imgBack).performClick();
        assertTrue(subscription.isFinishing());
        // The protection dialog is built with an empty plan list and a null third argument, only
        // to reach its more-info link.
        new ProtectionDialod(settings, new ArrayList<>(), null).show();
        ShadowDialog.getLatestDialog().findViewById(R.id.txtMoreInfo).performClick();
        Activity more = Robolectric.buildActivity(MoreInfoActivity.class, next()).setup().get();
        more.findViewById(R.id.imgBack).performClick();
        assertTrue(more.isFinishing());
    }

    /**
     * Save must report one missing field at a time, in the order name, birth date, address,
     * gender, and must not send the form while any check fails.
     */
    @Test
    public void profileFormChecksNameThenBirthDateThenAddressThenGender() {
        String email = signIn("Om");
        UserProfileActivity profile = Robolectric.buildActivity(UserProfileActivity.class).setup().get();
        assertEquals(profile.getString(R.string.valid_name), save(profile));
        ((EditText) profile.findViewById(R.id.edtName)).setText("Omkar");
        assertEquals(profile.getString(R.string.valid_dob), save(profile));
        ((EditText) profile.findViewById(R.id.edtDob)).setText("2000-1-2");
        assertEquals(profile.getString(R.string.valid_address), save(profile));
        ((EditText) profile.findViewById(R.id.edtAddress)).setText("Pune");
        assertEquals(profile.getString(R.string.valid_gender), save(profile));
        assertFalse(profile.isFinishing());
        // The server row still holds the sign-up name, which shows that no failed check reached
        // the server.
        assertEquals("Om", serverUser(email).get("name"));
    }

    /**
     * Replacing the stored token makes the server refuse the save, and the app must then clear the
     * session and start LoginActivity.
     */
    @Test
    public void aRejectedTokenOnProfileSaveClearsTheUserAndOpensLogin() {
        signIn("Leela Nair");
        BMSPrefs.putString(app, "token", "expired-token");
        UserProfileActivity profile = Robolectric.buildActivity(UserProfileActivity.class).setup().get();
        ((EditText) profile.findViewById(R.id.edtDob)).setText("2000-1-2");
        ((EditText) profile.findViewById(R.id.edtAddress)).setText("Pune");
        profile.findViewById(R.id.radioFeMale).performClick();
        profile.findViewById(R.id.buttonSave).performClick();
        TestSupport.waitFor(profile::isFinishing);
        // A cleared session is read back as an empty user_id.
        assertEquals("", BMSPrefs.getString(app, "user_id"));
        assertEquals(LoginActivity.class.getName(), next().getComponent().getClassName());
    }

    /** Signs up a fresh user and logs in on LoginActivity; returns the e-mail (the user id is in the prefs). */
    private String signIn(String name) {
        // nanoTime keeps each generated e-mail unique, so repeated sign-ups in one run never
        // collide on the e-mail.
        String email = "profile" + System.nanoTime() + "@example.com";
        // Map.of is immutable and the API takes a HashMap, so the values are copied into a new
        // one.
        HashMap<String, String> params = new HashMap<>(Map.of("name", name, "email", email, "mobile", "9000000000", "password", "secret12"));
        try {
            api().signUp(params).execute();
        } catch (IOException e) {
            // The IOException is rethrown unchecked so callers need no throws clause.
            throw new IllegalStateException(e);
        }
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.edtEmail)).setText(email);
        ((EditText) login.findViewById(R.id.edtPwd)).setText("secret12");
        login.findViewById(R.id.linearSignIn).performClick();
        // The login answer is stored asynchronously; a non-empty user_id is the sign that it has
        // been saved.
        TestSupport.waitFor(() -> !BMSPrefs.getString(app, "user_id").isEmpty());
        // Popping the MainActivity intent here leaves the queue empty, so next() in the tests only
        // sees launches from the tab.
        assertEquals(MainActivity.class.getName(), next().getComponent().getClassName());
        return email;
    }

    /** The signed-in user rents tool 1 and pays, so the server records an order and a notification. */
    private void placeOrder() throws IOException {
        // One parameter map serves both AddToCart and PlaceOrder: tool 1 for two fixed dates, with
        // the session values from the prefs.
        HashMap<String, String> params = new HashMap<>(Map.of("user_id", BMSPrefs.getString(app, "user_id"),
                "token", BMSPrefs.getString(app, "token"), "pro_id", "1", "from_date", "2030-1-1", "to_date", "2030-1-2"));
        assertEquals("true", api().AddToCart(params).execute().body().getSuccess());
        // BillingService declines unless paid is set. The finally block resets it even when the
        // order assertion fails, so later tests still see declines.
        BillingService.setPaid(true);
        try {
            assertEquals("true", api().PlaceOrder(params).execute().body().getSuccess());
        } finally {
            BillingService.setPaid(false);
        }
    }

    /**
     * Reads under the store's lock and returns a copy of the row, so the caller gets a snapshot.
     * findFirst().get() throws NoSuchElementException when no user has that e-mail.
     */
    private static Map<String, String> serverUser(String email) {
        synchronized (BackendServer.store()) {
            return new HashMap<>(BackendServer.store().table("users").stream().filter(u -> u.get("email").equals(email)).findFirst().get());
        }
    }

    /**
     * Clicking the bottom tab queues a fragment transaction, so the main looper is idled before
     * the fragment's view is looked up.
     */
    private static View profileTab(MainActivity main) {
        main.findViewById(R.id.linearProfile).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return main.getSupportFragmentManager().findFragmentById(R.id.fragment_container_view_tag).getView();
    }

    private byte[] writePhoto() throws IOException {
        File file = new File(app.getFilesDir(), "me.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Files.readAllBytes(file.toPath());
    }

    /** Lets the last message hide, taps Save and returns the new snackbar's text. */
    private static String save(Activity activity) {
        // Letting the earlier snackbar go away first makes the last snackbar found below the one
        // this click produced.
        TestSupport.settle();
        activity.findViewById(R.id.buttonSave).performClick();
        // One second of looper time lets validation run and the snackbar be shown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        List<String> texts = new ArrayList<>();
        collectSnackbars(activity.getWindow().getDecorView(), texts);
        // The last snackbar in tree order is returned; with none found, the index is -1 and get
        // throws.
        return texts.get(texts.size() - 1);
    }

    /**
     * Walks the view tree depth-first and records the text of every view carrying the Material
     * snackbar text id.
     */
    private static void collectSnackbars(View view, List<String> texts) {
        if (view.getId() == com.google.android.material.R.id.snackbar_text) {
            texts.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            collectSnackbars(((ViewGroup) view).getChildAt(i), texts);
        }
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * Pops the application's next started intent; Robolectric returns null when none is left.
     */
    private Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static ApiInterface api() {
        return RetrofitClient.getRetrofitClient().create(ApiInterface.class);
    }
}
