package com.zenvivik.rent;

import static com.zenvivik.rent.RentJobsTest.addToCart;
import static com.zenvivik.rent.RentJobsTest.row;
import static com.zenvivik.rent.RentJobsTest.rows;
import static com.zenvivik.rent.RentJobsTest.shows;
import static com.zenvivik.rent.RentJobsTest.signIn;
import static com.zenvivik.rent.RentJobsTest.text;
import static com.zenvivik.rent.RentJobsTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.zenvivik.R;
import com.zenvivik.TestSupport;
import com.zenvivik.activity.addAddress.AddDeliveryAddress;
import com.zenvivik.activity.cart.CartActivity;
import com.zenvivik.activity.stripe.AddCardAct;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The rules of the rent screens: the card form's and the address form's checks, coupons and the empty cart. */
@RunWith(RobolectricTestRunner.class)
public class RentRulesTest {
    @Rule
    public final TestRule appRule = TestSupport.app();

    @Test
    public void cardFormShowsItsFirstFailingRule() {
        AddCardAct card = Robolectric.buildActivity(AddCardAct.class).setup().get();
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
        row(list, 0).findViewById(R.id.imgDelete).performClick();
        TestSupport.waitFor(() -> cart.findViewById(R.id.linearNoData).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, list.getVisibility());
        assertEquals("$0", text(cart, R.id.txtTotalAmnt));
        assertTrue(rows("carts", userId).isEmpty());
    }

    @Test
    public void addressFormChecksNameAddressStateCityAndZipInThatOrder() {
        String userId = signIn();
        AddDeliveryAddress add = Robolectric.buildActivity(AddDeliveryAddress.class).setup().get();
        type(add, R.id.edtName, " Al ");
        type(add, R.id.edtState, "Kerala");
        type(add, R.id.edtCity, "Kochi");
        type(add, R.id.edtPinCode, "682001");
        expect(add, R.id.buttonSave, add.getString(R.string.valid_name));
        type(add, R.id.edtName, "Alan");
        expect(add, R.id.buttonSave, add.getString(R.string.valid_address));
        type(add, R.id.edtAddress_1, "MG Road");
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
        assertEquals("", rows("addresses", userId).get(0).get("address2"));
    }

    private static CartActivity cart() {
        CartActivity cart = Robolectric.buildActivity(CartActivity.class).setup().get();
        TestSupport.waitFor(() -> "$30".equals(text(cart, R.id.txtTotalAmnt)));
        return cart;
    }

    /** Lets the last message hide, taps the button and waits for its snackbar. */
    private static void expect(Activity screen, int button, String message) {
        TestSupport.settle();
        screen.findViewById(button).performClick();
        TestSupport.waitFor(() -> shows(screen, message));
    }
}
