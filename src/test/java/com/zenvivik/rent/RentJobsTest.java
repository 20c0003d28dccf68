/*
 * Follows the rent flow through its screens: the product's date dialog filling the cart, cart
 * totals with a coupon and row deletion, delivery addresses, the payment options with the
 * protection dialog, and a card payment that BillingService either declines or accepts. Unlike the
 * login-driven sign-in elsewhere, signIn here creates the user over the API and writes the session
 * prefs directly. Shared static helpers add cart rows, read BackendServer tables filtered by
 * user_id, pop started intents, and lay out RecyclerViews so their rows exist. BillingService's
 * paid flag is turned on only inside try/finally.
 */
package com.zenvivik.rent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.libraries.places.widget.AutocompleteActivity;
import com.zenvivik.R;
import com.zenvivik.TestSupport;
import com.zenvivik.activity.addAddress.AddDeliveryAddress;
import com.zenvivik.activity.addAddress.EditAddressActivity;
import com.zenvivik.activity.cart.CartActivity;
import com.zenvivik.activity.deliveryAddress.DeliveryAddressActivity;
import com.zenvivik.activity.mainActivity.MainActivity;
import com.zenvivik.activity.manageAddress.ManageAddressActivity;
import com.zenvivik.activity.moreInfo.MoreInfoActivity;
import com.zenvivik.activity.paymentOption.PaymentOptionActivity;
import com.zenvivik.activity.productDetail.ProductDetailActivity;
import com.zenvivik.activity.stripe.AddCardAct;
import com.zenvivik.activity.thanku.ThankuActivity;
import com.zenvivik.interfaces.ApiInterface;
import com.zenvivik.modelClass.MainResponse;
import com.zenvivik.networkClass.RetrofitClient;
import com.zenvivik.utils.BMSPrefs;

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

import java.io.IOException;
import java.time.LocalDate;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import okhttp3.OkHttpClient;

/** The rent jobs, each followed through the screens against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class RentJobsTest {

    /**
     * Each test runs under the rule built by TestSupport.app().
     */
    @Rule
    public final TestRule appRule = TestSupport.app();

    /**
     * Tool 1 is rented from tomorrow for a span ending two days later. Both ends count, so the
     * cart row is expected to hold total_days 3.
     */
    @Test
    public void rentDatesGoToTheCartAndCheckoutOpensDeliveryAddresses() {
        String userId = signIn();
        BMSPrefs.putString(app(), "product_id", "1");
        ProductDetailActivity detail = Robolectric.buildActivity(ProductDetailActivity.class).setup().get();
        TextView rent = detail.findViewById(R.id.btnRentWithPrice);
        // The button's text starts with Rent now only once the product has loaded, so clicking
        // earlier would find no price.
        TestSupport.waitFor(() -> rent.getText().toString().startsWith("Rent now"));
        rent.performClick();
        Dialog dates = ShadowDialog.getLatestDialog();
        LocalDate from = LocalDate.now().plusDays(1);
        dates.findViewById(R.id.edtFromDate).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based while LocalDate's start at 1, hence the minus one.
        picker.updateDate(from.getYear(), from.getMonthValue() - 1, from.getDayOfMonth());
        ok(picker);
        dates.findViewById(R.id.edtToDate).performClick();
        picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        LocalDate to = from.plusDays(2);
        picker.updateDate(to.getYear(), to.getMonthValue() - 1, to.getDayOfMonth());
        ok(picker);
        dates.findViewById(R.id.edtStartTime).performClick();
        TimePickerDialog clock = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // 9:05 is expected back as 9:5, since hour and minute are stored without zero padding.
        clock.updateTime(9, 5);
        ok(clock);

        dates.findViewById(R.id.btnCheckout).performClick();
        // The dialog closes once the cart call has answered, so the toast and the store row can be
        // checked after this wait.
        TestSupport.waitFor(() -> !dates.isShowing());
        assertEquals("Cordless Drill 18V was added to your cart", ShadowToast.getTextOfLatestToast());
        started(DeliveryAddressActivity.class);
        Map<String, String> row = rows("carts", userId).get(0);
        assertEquals("1", row.get("pro_id"));
        assertEquals("3", row.get("total_days"));
        assertEquals("9:5", row.get("from_time"));
    }

    /**
     * Tool 1 for 3 days plus tool 2 for 1 day total $89; deleting the second row leaves $54, so
     * the second row costs $35.
     */
    @Test
    public void cartListsItsRowsTakesAndDropsACouponDeletesARowAndChecksOut() {
        String userId = signIn();
        addToCart("1", 3);
        addToCart("2", 1);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.imgCart).performClick();
        CartActivity cart = Robolectric.buildActivity(CartActivity.class, started(CartActivity.class)).setup().get();
        RecyclerView list = cart.findViewById(R.id.recyclerCart);
        TextView total = cart.findViewById(R.id.txtTotalAmnt);
        TestSupport.waitFor(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("$89", total.getText().toString());

        ((EditText) cart.findViewById(R.id.edtCoupon)).setText("save10");
        cart.findViewById(R.id.btnApply).performClick();
        // The coupon is typed in lower case but shown as SAVE10; 10% off $89 is $8.90, giving
        // $80.10.
        TestSupport.waitFor(() -> total.getText().toString().equals("$80.10"));
        assertEquals("SAVE10", text(cart, R.id.txtPromoCode));
        cart.findViewById(R.id.btnRemove).performClick();
        TestSupport.waitFor(() -> total.getText().toString().equals("$89"));
        assertEquals("", text(cart, R.id.txtPromoCode));

        // Row 1 is the second cart row, tool 2's, so only tool 1's row should remain in the store.
        row(list, 1).findViewById(R.id.imgDelete).performClick();
        TestSupport.waitFor(() -> total.getText().toString().equals("$54"));
        assertEquals(1, rows("carts", userId).size());
        assertEquals("1", rows("carts", userId).get(0).get("pro_id"));
        cart.findViewById(R.id.btnCheckout).performClick();
        // Checkout hands the total and day count on through prefs for the payment screens.
        assertEquals("54", BMSPrefs.getString(app(), "total_amt"));
        assertEquals("3", BMSPrefs.getString(app(), "total_days"));
        started(DeliveryAddressActivity.class);
    }

    /**
     * One address goes through the whole cycle: created from an autocomplete result, edited,
     * chosen for delivery, then deleted.
     */
    @Test
    public void addressesAreAddedEditedChosenForDeliveryAndDeleted() {
        String userId = signIn();
        ActivityController<ManageAddressActivity> manage = Robolectric.buildActivity(ManageAddressActivity.class).setup();
        TestSupport.waitFor(() -> manage.get().findViewById(R.id.linearNoData).getVisibility() == View.VISIBLE);
        manage.get().findViewById(R.id.buttonAddAddress).performClick();
        AddDeliveryAddress add = Robolectric.buildActivity(AddDeliveryAddress.class, started(AddDeliveryAddress.class)).setup().get();
        add.findViewById(R.id.edtAddress_1).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(add).getNextStartedActivityForResult();
        // The autocomplete form is filled by child position: 0 the address, 1 the latitude, 2 the
        // longitude, 3 the button that returns the result.
        AutocompleteActivity places = Robolectric.buildActivity(AutocompleteActivity.class, pick.intent).setup().get();
        ViewGroup form = (ViewGroup) ((ViewGroup) places.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) form.getChildAt(0)).setText("221 Baker Street");
        ((EditText) form.getChildAt(1)).setText("51.5238");
        ((EditText) form.getChildAt(2)).setText("-0.1586");
        form.getChildAt(3).performClick();
        shadowOf(add).receiveResult(pick.intent, shadowOf(places).getResultCode(), shadowOf(places).getResultIntent());
        assertEquals("221 Baker Street", text(add, R.id.edtAddress_1));
        type(add, R.id.edtName, "Meera Iyer");
        type(add, R.id.edtState, "Kerala");
        type(add, R.id.edtCity, "Kochi");
        type(add, R.id.edtPinCode, "682001");
        add.findViewById(R.id.buttonSave).performClick();
        TestSupport.waitFor(add::isFinishing);
        assertEquals("51.5238", rows("addresses", userId).get(0).get("latitude"));

        // Pausing and resuming the manage screen is what has to reload its list with the new
        // address.
        manage.pause().resume();
        RecyclerView list = manage.get().findViewById(R.id.reyclerAddress);
        TestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        row(list, 0).findViewById(R.id.imgEditAddress).performClick();
        // The edit screen is started from the manage activity, so its intent is taken from that
        // activity's queue and not the application's.
        EditAddressActivity edit = Robolectric.buildActivity(EditAddressActivity.class, shadowOf(manage.get()).getNextStartedActivity()).setup().get();
        assertEquals("Kochi", text(edit, R.id.edtCity));
        type(edit, R.id.edtCity, "Ernakulam");
        edit.findViewById(R.id.buttonSave).performClick();
        TestSupport.waitFor(edit::isFinishing);
        Map<String, String> address = rows("addresses", userId).get(0);
        assertEquals("Ernakulam", address.get("city"));
        // The longitude from the first save must survive an edit that only changed the city.
        assertEquals("-0.1586", address.get("longitude"));

        DeliveryAddressActivity delivery = Robolectric.buildActivity(DeliveryAddressActivity.class).setup().get();
        RecyclerView choices = delivery.findViewById(R.id.reyclerAddress);
        TestSupport.waitFor(() -> choices.getAdapter() != null);
        row(choices, 0).findViewById(R.id.radioSelectAddress).performClick();
        delivery.findViewById(R.id.buttonDelivered).performClick();
        TestSupport.waitFor(() -> "Delivery address selected".equals(ShadowToast.getTextOfLatestToast()));
        // Choosing the radio button and confirming stores the address row's id as address_id, then
        // opens the payment options.
        assertEquals(address.get("id"), BMSPrefs.getString(app(), "address_id"));
        assertEquals("1", address.get("is_default"));
        started(PaymentOptionActivity.class);

        row(choices, 0).findViewById(R.id.imgDeleteAddress).performClick();
        TestSupport.waitFor(() -> "Address deleted".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(rows("addresses", userId).isEmpty());
    }

    /**
     * No user is signed in: the totals are set straight into prefs, as cart checkout would leave
     * them.
     */
    @Test
    public void paymentOptionShowsTheTotalsAndProtectionLeadsToTheCardForm() {
        BMSPrefs.putString(app(), "total_amt", "54");
        BMSPrefs.putString(app(), "total_days", "3");
        PaymentOptionActivity pay = Robolectric.buildActivity(PaymentOptionActivity.class).setup().get();
        assertEquals("$54", text(pay, R.id.txtTotalAmnt));
        assertEquals("3 Days", text(pay, R.id.txtTotalDays));
        // The protection plans load over the network, so every call must finish and post its
        // answer before Pay Now opens the dialog.
        networkIdle();
        pay.findViewById(R.id.radioCredit).performClick();
        pay.findViewById(R.id.buttonPayNow).performClick();
        Dialog protection = ShadowDialog.getLatestDialog();
        RecyclerView plans = protection.findViewById(R.id.recyclerProtection);
        assertEquals(2, plans.getAdapter().getItemCount());
        assertEquals("Full protection 10%", ((TextView) row(plans, 1).findViewById(R.id.btnInsuranceName)).getText().toString());

        protection.findViewById(R.id.txtMoreInfo).performClick();
        Robolectric.buildActivity(MoreInfoActivity.class, started(MoreInfoActivity.class)).setup();
        // Picking the second plan stores insurance_id 2 and its percent 10, then starts the card
        // form.
        row(plans, 1).findViewById(R.id.btnInsuranceName).performClick();
        assertEquals("2", BMSPrefs.getString(app(), "insurance_id"));
        assertEquals("10", BMSPrefs.getString(app(), "percent"));
        started(AddCardAct.class);
        // The dialog's payment button clears insurance_id, closes the dialog and also starts the
        // card form.
        protection.findViewById(R.id.btnPayment).performClick();
        assertEquals("", BMSPrefs.getString(app(), "insurance_id"));
        assertFalse(protection.isShowing());
        started(AddCardAct.class);
    }

    /**
     * BillingService declines by default. $54 plus the 10% plan is $59.40, and the message must
     * name the card's last four digits, 4242.
     */
    @Test
    public void cardPaymentIsRefusedByTheBillingServiceAndTheFormStays() {
        String userId = signIn();
        AddCardAct card = cardForm(userId);
        card.findViewById(R.id.btnPay).performClick();
        TestSupport.waitFor(() -> shows(card, "Payment of $59.40 declined for the card ending in 4242"));
        assertFalse(card.isFinishing());
        // A declined payment must leave the cart row in place and create no order.
        assertEquals(1, rows("carts", userId).size());
        assertTrue(rows("orders", userId).isEmpty());
    }

    @Test
    public void paidCardPlacesTheOrderAndTheThankYouScreenShowsIt() {
        String userId = signIn();
        AddCardAct card = cardForm(userId);
        // Paid is reset in finally so a failing wait cannot leave later tests with payments
        // accepted.
        payment.BillingService.setPaid(true);
        try {
            card.findViewById(R.id.btnPay).performClick();
            TestSupport.waitFor(card::isFinishing);
        } finally {
            payment.BillingService.setPaid(false);
        }
        Map<String, String> order = rows("orders", userId).get(0);
        assertEquals("Pending", order.get("order_status"));
        assertEquals("2", order.get("insurance_id"));
        // A placed order empties the user's cart.
        assertTrue(rows("carts", userId).isEmpty());
        ThankuActivity thanks = Robolectric.buildActivity(ThankuActivity.class, started(ThankuActivity.class)).setup().get();
        assertEquals(order.get("order_id"), text(thanks, R.id.txtOrderID));
        // The order date is expected as today in ISO form.
        assertEquals(LocalDate.now().toString(), text(thanks, R.id.txtDate));
        assertEquals("$59.40 - 3 Days", text(thanks, R.id.txtPrice));
        thanks.findViewById(R.id.buttonHome).performClick();
        started(MainActivity.class);
    }

    /** Taps a picker's OK button; the dialog hands the click on through the main looper. */
    static void ok(AlertDialog picker) {
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The picker's listener runs through a posted message, so the main looper is idled before
        // its field is read.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The card form as the protection dialog opens it, after a cart of 3 days of tool 1 ($54) and plan 2 (10%). */
    private static AddCardAct cardForm(String userId) {
        addToCart("1", 3);
        BMSPrefs.putString(app(), "total_amt", "54");
        BMSPrefs.putString(app(), "total_days", "3");
        // address_id and the plan are fixed values, so the form is reached without the address or
        // protection screens.
        BMSPrefs.putString(app(), "address_id", "1");
        BMSPrefs.putString(app(), "insurance_id", "2");
        BMSPrefs.putString(app(), "percent", "10");
        AddCardAct card = Robolectric.buildActivity(AddCardAct.class).setup().get();
        // The form's label shows the cart total before the 10% plan is added.
        assertEquals("$54 - 3 Days", text(card, R.id.txtAmount));
        type(card, R.id.edtCardNumber, "4242 4242 4242 4242");
        type(card, R.id.edtExpiry, "12/30");
        type(card, R.id.edtCvc, "123");
        return card;
    }

    /** Signs up a fresh user through the app's API and stores the session the way the sign-in screens do. */
    static String signIn() {
        HashMap<String, String> user = new HashMap<>();
        user.put("name", "Meera Iyer");
        // nanoTime keeps every sign-up e-mail unique within a run.
        user.put("email", "renter" + System.nanoTime() + "@example.com");
        user.put("mobile", "9000000001");
        user.put("password", "meera1234");
        // The sign-up answer carries the new user's id and token, which are stored under the same
        // keys the app reads, so no login screen is needed.
        MainResponse answer = execute(api().signUp(user));
        BMSPrefs.putString(app(), "user_id", answer.getUserDetails().getId());
        BMSPrefs.putString(app(), "token", answer.getUserDetails().getToken());
        BMSPrefs.putString(app(), "user_email", user.get("email"));
        BMSPrefs.putString(app(), "user_mobile", user.get("mobile"));
        return answer.getUserDetails().getId();
    }

    static void addToCart(String toolId, int days) {
        HashMap<String, String> param = new HashMap<>();
        param.put("user_id", BMSPrefs.getString(app(), "user_id"));
        param.put("token", BMSPrefs.getString(app(), "token"));
        param.put("pro_id", toolId);
        param.put("qty", "1");
        // The span runs from tomorrow through days - 1 days later, both ends included, so 3 days
        // covers tomorrow to three days from now.
        LocalDate from = LocalDate.now().plusDays(1);
        param.put("from_date", from.toString());
        param.put("to_date", from.plusDays(days - 1).toString());
        assertEquals("true", execute(api().AddToCart(param)).getSuccess());
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static ApiInterface api() {
        return RetrofitClient.getRetrofitClient().create(ApiInterface.class);
    }

    /**
     * Returns the body, which Retrofit gives as null for an unsuccessful response; an IOException
     * is rethrown unchecked.
     */
    static MainResponse execute(retrofit2.Call<MainResponse> call) {
        try {
            return call.execute().body();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Reads under the store's lock and collects into a new list. Calling equals on userId means
     * rows without a user_id are skipped rather than throwing.
     */
    static List<Map<String, String>> rows(String table, String userId) {
        synchronized (backend.BackendServer.store()) {
            return backend.BackendServer.store().table(table).stream()
                    .filter(row -> userId.equals(row.get("user_id"))).collect(Collectors.toList());
        }
    }

    /** Waits until no call of the app is in flight, then runs the answers it posted. */
    static void networkIdle() {
        // The Retrofit client's call factory is cast to OkHttpClient to read how many calls its
        // dispatcher still runs; once none do, idling the looper runs the callbacks they posted.
        TestSupport.waitFor(() -> ((OkHttpClient) RetrofitClient.getRetrofitClient().callFactory()).dispatcher().runningCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Intent started(Class<? extends Activity> screen) {
        // Pops the next started intent and checks its target; if none was started, the null intent
        // throws.
        Intent intent = shadowOf(app()).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    static View row(RecyclerView list, int position) {
        // A RecyclerView binds rows only after measure and layout: 1080 pixels wide exactly and up
        // to 4000 high. A position outside the laid-out rows has no holder, and the lookup then
        // throws.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    static void type(Activity screen, int id, String value) {
        ((EditText) screen.findViewById(id)).setText(value);
    }

    /** Whether a view of the screen (a Snackbar's text, say) shows the text. */
    static boolean shows(Activity screen, String value) {
        return shows(screen.getWindow().getDecorView(), value);
    }

    /**
     * Depth-first search for a TextView whose whole text equals the value; partial matches do not
     * count.
     */
    private static boolean shows(View view, String value) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(value)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), value)) {
                    return true;
                }
            }
        }
        return false;
    }
}
