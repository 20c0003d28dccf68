/*
 * Robolectric tests that drive rent screens through their views and check what they show or store.
 * Each test builds an activity, fills fields with the helpers shared from RentJobsTest, taps a
 * button, then uses TestSupport.waitFor to wait for a toast, a snackbar, a visibility change or
 * stored rows. Tests that need an account call signIn first, and some add cart rows or addresses
 * before the screen opens. The private helpers cart, pick and expect wrap three repeated steps:
 * opening a loaded cart, choosing a day in a date picker, and checking one validation message.
 */
package com.zenvivik.rent;

import static com.zenvivik.rent.RentJobsTest.addToCart;
import static com.zenvivik.rent.RentJobsTest.api;
import static com.zenvivik.rent.RentJobsTest.app;
import static com.zenvivik.rent.RentJobsTest.execute;
import static com.zenvivik.rent.RentJobsTest.ok;
import static com.zenvivik.rent.RentJobsTest.row;
import static com.zenvivik.rent.RentJobsTest.rows;
import static com.zenvivik.rent.RentJobsTest.shows;
import static com.zenvivik.rent.RentJobsTest.signIn;
import static com.zenvivik.rent.RentJobsTest.text;
import static com.zenvivik.rent.RentJobsTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenvivik.R;
import com.zenvivik.TestSupport;
import com.zenvivik.activity.addAddress.AddDeliveryAddress;
import com.zenvivik.activity.cart.CartActivity;
import com.zenvivik.activity.deliveryAddress.DeliveryAddressActivity;
import com.zenvivik.activity.stripe.AddCardAct;
import com.zenvivik.dialog.DateDialog;
import com.zenvivik.utils.BMSPrefs;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.HashMap;
import java.util.List;

/** The rules of the rent screens: the rent dates, the delivery addresses, the card form's and the address form's checks, coupons and the empty cart. */
@RunWith(RobolectricTestRunner.class)
public class RentRulesTest {
    @Rule
    public final TestRule appRule = TestSupport.app();

    @Test
    public void cardFormShowsItsFirstFailingRule() {
        // setup takes the activity through create, start and resume, so its views exist and accept
        // clicks.
        AddCardAct card = Robolectric.buildActivity(AddCardAct.class).setup().get();
        // The form starts empty, so the card number rule fails first. Each later step makes the
        // field just checked valid and leaves the next one failing, which pins the order of the
        // checks: month 13 breaks the expiry, and a two-digit CVC breaks the CVC.
        expect(card, R.id.btnPay, "Please enter a valid card number");
        type(card, R.id.edtCardNumber, "4242 4242 4242 4242");
        type(card, R.id.edtExpiry, "13/30");
        expect(card, R.id.btnPay, "Please enter the expiry date as MM/YY");
        type(card, R.id.edtExpiry, "12/30");
        type(card, R.id.edtCvc, "12");
        expect(card, R.id.btnPay, "Please enter a valid CVC");
    }

    @Test
    public void aCouponThatDoesNotExistIsRefusedAndTheTotalsStay() {
        signIn();
        addToCart("4", 2);
        CartActivity cart = cart();
        type(cart, R.id.edtCoupon, "NOSUCHCODE");
        cart.findViewById(R.id.btnApply).performClick();
        // After the refusal, the total must still be the seeded $30 and no promo code may be
        // shown.
        TestSupport.waitFor(() -> "Invalid coupon code".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("$30", text(cart, R.id.txtTotalAmnt));
        assertEquals("", text(cart, R.id.txtPromoCode));
    }

    @Test
    public void deletingTheLastCartRowShowsTheNoDataView() {
        String userId = signIn();
        addToCart("4", 2);
        CartActivity cart = cart();
        RecyclerView list = cart.findViewById(R.id.recyclerCart);
        // The cart holds a single row, so deleting row 0 empties it.
        row(list, 0).findViewById(R.id.imgDelete).performClick();
        TestSupport.waitFor(() -> cart.findViewById(R.id.linearNoData).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, list.getVisibility());
        assertEquals("$0", text(cart, R.id.txtTotalAmnt));
        // The delete must also reach storage, not only the list on screen.
        assertTrue(rows("carts", userId).isEmpty());
    }

    @Test
    public void addressFormChecksNameAddressStateCityAndZipInThatOrder() {
        String userId = signIn();
        AddDeliveryAddress add = Robolectric.buildActivity(AddDeliveryAddress.class).setup().get();
        // The name is padded with spaces and the first address line is left empty. The name
        // message must still come first, which shows that the name check runs before the address
        // check.
        type(add, R.id.edtName, " Al ");
        type(add, R.id.edtState, "Kerala");
        type(add, R.id.edtCity, "Kochi");
        type(add, R.id.edtPinCode, "682001");
        expect(add, R.id.buttonSave, add.getString(R.string.valid_name));
        type(add, R.id.edtName, "Alan");
        expect(add, R.id.buttonSave, add.getString(R.string.valid_address));
        type(add, R.id.edtAddress_1, "MG Road");
        // From here, each step fixes the field just reported and empties the next one, while every
        // earlier field stays valid.
        type(add, R.id.edtState, "");
        expect(add, R.id.buttonSave, add.getString(R.string.valid_state));
        type(add, R.id.edtState, "Kerala");
        type(add, R.id.edtCity, "");
        expect(add, R.id.buttonSave, add.getString(R.string.valid_city));
        type(add, R.id.edtCity, "Kochi");
        type(add, R.id.edtPinCode, "");
        expect(add, R.id.buttonSave, add.getString(R.string.valid_zip));
        type(add, R.id.edtPinCode, "682001");
        add.findViewById(R.id.buttonSave).performClick();
        TestSupport.waitFor(add::isFinishing);
        // address2 is never typed, so it must be stored as an empty string.
        assertEquals("", rows("addresses", userId).get(0).get("address2"));
    }

    @Test
    public void aCommencementDatePickedAfterTheCompletionDateClearsIt() {
        // The activity is only constructed here, not taken through its lifecycle.
        DateDialog dates = new DateDialog(Robolectric.buildActivity(CartActivity.class).get());
        dates.show();
        LocalDate from = LocalDate.now().plusDays(1);
        pick(dates, R.id.edtFromDate, from);
        LocalDate end = from.plusDays(2);
        pick(dates, R.id.edtToDate, end);
        // Moving the commencement date onto the same day as the completion date must keep the
        // completion date. The next pick, one day later, must clear it.
        pick(dates, R.id.edtFromDate, end);
        TextView to = dates.findViewById(R.id.edtToDate);
        // The field is expected as year-month-day with no zero padding.
        assertEquals(end.getYear() + "-" + end.getMonthValue() + "-" + end.getDayOfMonth(), to.getText().toString());
        pick(dates, R.id.edtFromDate, from.plusDays(3));
        assertEquals("", to.getText().toString());
    }

    @Test
    public void deliveryAddressesOpenedOfflineLoadOnResumeAndTheChoiceFollowsItsRowWhenOneAboveIsDeleted() {
        signIn();
        // The three addresses are added in this order, and the checks below rely on the list
        // keeping it.
        for (String name : List.of("Anu", "Bala", "Chitra")) {
            HashMap<String, String> address = new HashMap<>();
            address.put("user_id", BMSPrefs.getString(app(), "user_id"));
            address.put("token", BMSPrefs.getString(app(), "token"));
            address.put("name", name);
            assertEquals("true", execute(api().AddAddress(address)).getSuccess());
        }
        ConnectivityManager network = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo connected = network.getActiveNetworkInfo();
        // With no active network the screen opens offline. The connection is restored before pause
        // and resume, so the addresses can only load on resume.
        shadowOf(network).setActiveNetworkInfo(null);
        ActivityController<DeliveryAddressActivity> screen = Robolectric.buildActivity(DeliveryAddressActivity.class).setup();
        shadowOf(network).setActiveNetworkInfo(connected);
        screen.pause().resume();
        RecyclerView list = screen.get().findViewById(R.id.reyclerAddress);
        TestSupport.waitFor(() -> list.getAdapter() != null);

        ((RadioButton) row(list, 1).findViewById(R.id.radioSelectAddress)).performClick();
        // Bala (row 1) is chosen, then Anu (row 0) is deleted. Bala moves up to row 0 and must
        // stay checked, while Chitra, now at row 1, must not take the check.
        row(list, 0).findViewById(R.id.imgDeleteAddress).performClick();
        TestSupport.waitFor(() -> "Address deleted".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(((RadioButton) row(list, 0).findViewById(R.id.radioSelectAddress)).isChecked());
        assertEquals("Bala", ((TextView) row(list, 0).findViewById(R.id.txtName)).getText().toString());
        assertFalse(((RadioButton) row(list, 1).findViewById(R.id.radioSelectAddress)).isChecked());
    }

    /**
     * Both callers add the same cart before calling this, so it waits for that cart's known total
     * of $30. A different cart would never match.
     */
    private static CartActivity cart() {
        CartActivity cart = Robolectric.buildActivity(CartActivity.class).setup().get();
        TestSupport.waitFor(() -> "$30".equals(text(cart, R.id.txtTotalAmnt)));
        return cart;
    }

    /**
     * Clicking the field opens its date picker, which is then read as the latest dialog shown.
     */
    private static void pick(Dialog dates, int field, LocalDate date) {
        dates.findViewById(field).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months start at zero, so LocalDate's month 6 becomes 5.
        picker.updateDate(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
        ok(picker);
    }

    /** Lets the last message hide, taps the button and waits for its snackbar. */
    private static void expect(Activity screen, int button, String message) {
        TestSupport.settle();
        screen.findViewById(button).performClick();
        TestSupport.waitFor(() -> shows(screen, message));
    }
}
