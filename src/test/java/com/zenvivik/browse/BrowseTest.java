/*
 * Drives the browsing screens through Robolectric against the BackendServer that TestSupport
 * starts in this JVM: the all-tools and top-rental grids with their maps, search, tool detail with
 * reviews, favourites, adding to the cart, the nearby list and QR scanning. Tests follow the app
 * from screen to screen by taking the next started Intent and building that activity from it.
 * Lists are read by making and binding rows straight from their adapters, and the server's side is
 * checked by copying matching rows out of its tables under the store's lock. signIn makes a new
 * account for each test that needs one, so its favourites and cart start empty.
 */
package com.zenvivik.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.zenvivik.R;
import com.zenvivik.TestSupport;
import com.zenvivik.activity.allProduct.AllProductActivity;
import com.zenvivik.activity.allProduct.TopRentalActivity;
import com.zenvivik.activity.allReview.ReviewActivity;
import com.zenvivik.activity.findTool.FindToolNearbyActivity;
import com.zenvivik.activity.login.LoginActivity;
import com.zenvivik.activity.mainActivity.MainActivity;
import com.zenvivik.activity.productDetail.ProductDetailActivity;
import com.zenvivik.activity.search.SearchToolActivity;
import com.zenvivik.dialog.DateDialog;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import backend.BackendServer;

/** The browse jobs through the screens, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class BrowseTest {
    @Rule
    public final TestRule appRule = TestSupport.app();

    @Test
    public void allTrendingAndTopRentalToolsShowInTheGridAndOnTheMap() {
        // The see-all links are clicked only once the trending list has its adapter, after the
        // screen's loading has answered.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.waitFor(() -> ((RecyclerView) main.findViewById(R.id.recyclerTrendingTool)).getAdapter() != null);
        main.findViewById(R.id.txtSeeAll).performClick();
        // The same grid and map check runs for both see-all screens, each compared with every tool
        // whose deleted flag is 0.
        gridAndMap(open(AllProductActivity.class));
        main.findViewById(R.id.txtSeeAllTop).performClick();
        gridAndMap(open(TopRentalActivity.class));
    }

    @Test
    public void searchListsMatchingToolsAndOpensOne() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.linearSearch).performClick();
        SearchToolActivity search = open(SearchToolActivity.class);
        RecyclerView results = search.findViewById(R.id.recyclerSearch);
        ((EditText) search.findViewById(R.id.edt_search)).setText("threading");
        TestSupport.waitFor(() -> results.getAdapter() != null);
        assertEquals(1, results.getAdapter().getItemCount());
        View row = row(results, 0);
        assertEquals("Pipe Threading Kit", ((TextView) row.findViewById(R.id.txt_data)).getText().toString());
        row.performClick();
        // The row click starts the detail screen and leaves the tool's id in the product_id
        // preference, which the detail screen reads.
        assertEquals(ProductDetailActivity.class.getName(), started());
        assertEquals("4", BMSPrefs.getString(search, "product_id"));
    }

    @Test
    public void aSearchWithNoMatchAfterOneWithMatchesShowsNoRows() {
        SearchToolActivity search = Robolectric.buildActivity(SearchToolActivity.class).setup().get();
        RecyclerView results = search.findViewById(R.id.recyclerSearch);
        EditText field = search.findViewById(R.id.edt_search);
        // A first search that sets the adapter, then one with no match; the wait is for the count
        // to drop to 0.
        field.setText("MIX");
        TestSupport.waitFor(() -> results.getAdapter() != null);
        field.setText("whisk");
        TestSupport.waitFor(() -> results.getAdapter().getItemCount() == 0);
        // A second of looper time lets the list lay out again, so any row left from the first
        // search would still be counted among its children.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0, results.getChildCount());
    }

    @Test
    public void toolDetailShowsDiscountedToolWithReviewsAndSeeAll() {
        // Tool 1 is the discounted case: an old price of $20 with 10% off gives the shown $18,
        // which the rent button repeats per hour.
        ProductDetailActivity detail = detail("1");
        assertEquals("Cordless Drill 18V", text(detail, R.id.txtName));
        assertEquals("$18", text(detail, R.id.txtNewPrice));
        assertEquals("$20", text(detail, R.id.txtOldPrice));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.txtOldPrice).getVisibility());
        assertEquals("10% OFF", text(detail, R.id.txtDiscount));
        assertEquals("Rent now from $ 18/hour", text(detail, R.id.btnRentWithPrice));
        assertEquals("Available Quantity: 3", text(detail, R.id.txtQuantity));
        // The leading space is part of the shown text and must match exactly.
        assertEquals(" Excellent", text(detail, R.id.txtCondition));
        assertEquals("Ironclad Works", text(detail, R.id.txtManufacture));
        assertTrue(text(detail, R.id.txtProductDetail).startsWith("Two-speed cordless drill"));
        assertEquals(View.GONE, detail.findViewById(R.id.linearOperator).getVisibility());
        assertTrue(text(detail, R.id.txtTraining).startsWith("A short hands-on session"));
        assertTrue(text(detail, R.id.txtContactDelivery).startsWith("Left at your door"));
        assertTrue(text(detail, R.id.txtRentalProtection).startsWith("Accidental damage"));
        assertEquals(2, ((ViewPager) detail.findViewById(R.id.pager)).getAdapter().getCount());
        // The rating is compared within 0.5, so any value from 4.0 to 5.0 passes.
        assertEquals(4.5f, ((RatingBar) detail.findViewById(R.id.ratingBar)).getRating(), 0.5f);
        // The detail shows three reviews, while the review screen below lists every review row the
        // server has for tool 1.
        assertEquals(3, ((RecyclerView) detail.findViewById(R.id.recyclerReview)).getAdapter().getItemCount());
        detail.findViewById(R.id.txtSeeAll).performClick();
        RecyclerView all = open(ReviewActivity.class).findViewById(R.id.recyclerReview);
        TestSupport.waitFor(() -> all.getAdapter() != null);
        assertEquals(rows("reviews", "pro_id", "1").size(), all.getAdapter().getItemCount());
        assertEquals("Rented it again, still great.", ((TextView) row(all, 0).findViewById(R.id.txtReview)).getText().toString());
    }

    @Test
    public void toolDetailThatCannotBeFetchedSaysSo() throws Exception {
        // Set before building, because the detail screen reads product_id as it starts.
        BMSPrefs.putString(RuntimeEnvironment.getApplication(), "product_id", "1");
        // Inside this block the app's calls go to a closed local port, so the detail fetch fails
        // and the internet_toast text shows; closing restores the working client.
        try (AutoCloseable offline = TestSupport.offline()) {
            ProductDetailActivity detail = Robolectric.buildActivity(ProductDetailActivity.class).setup().get();
            TestSupport.waitFor(() -> detail.getString(R.string.internet_toast).equals(ShadowToast.getTextOfLatestToast()));
        }
    }

    @Test
    public void toolWithoutDiscountShowsOnlyItsPrice() {
        // Tool 2 has no discount: the old price and discount label are gone and the button shows
        // the plain price.
        ProductDetailActivity detail = detail("2");
        assertEquals("$35", text(detail, R.id.txtNewPrice));
        assertEquals(View.GONE, detail.findViewById(R.id.txtOldPrice).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.txtDiscount).getVisibility());
        assertEquals("Rent now from $ 35/hour", text(detail, R.id.btnRentWithPrice));
    }

    @Test
    public void heartTogglesFavouriteAndTheFavouritesTabListsAndRemovesIt() throws Exception {
        // Nothing is signed in yet, so tapping the heart starts login and finishes the detail
        // screen.
        ProductDetailActivity guest = detail("3");
        guest.findViewById(R.id.imgFav).performClick();
        assertEquals(LoginActivity.class.getName(), started());
        assertTrue(guest.isFinishing());

        String userId = signIn();
        ProductDetailActivity detail = detail("3");
        detail.findViewById(R.id.imgFav).performClick();
        // Saved once the favorites table holds one row for this user; the heart then switches to
        // its active image.
        TestSupport.waitFor(() -> rows("favorites", "user_id", userId).size() == 1);
        TestSupport.waitFor(() -> shadowOf(detail.findViewById(R.id.imgFav).getBackground()).getCreatedFromResId() == R.mipmap.bottom_heart_active);

        RecyclerView list = favourites();
        assertEquals(1, list.getAdapter().getItemCount());
        // txtTotal is looked up from the list's root view, the window of the MainActivity holding
        // the tab.
        assertEquals("Total 1", text(list.getRootView(), R.id.txtTotal));
        View row = row(list, 0);
        assertEquals("Concrete Mixer", ((TextView) row.findViewById(R.id.txtName)).getText().toString());
        // The row's own heart removes the favourite: the server row goes and the adapter drops to
        // 0 items.
        row.findViewById(R.id.imgFav).performClick();
        TestSupport.waitFor(() -> rows("favorites", "user_id", userId).isEmpty());
        assertEquals(0, list.getAdapter().getItemCount());
    }

    @Test
    public void emptyFavouritesShowTheNoDataView() throws Exception {
        signIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.linearFav).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // With no favourites, the no-data view shows and the list's frame is gone.
        TestSupport.waitFor(() -> main.findViewById(R.id.linearNoData).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, main.findViewById(R.id.frameFav).getVisibility());
    }

    @Test
    public void rentNowFromAFavouriteAddsThatToolToTheCart() throws Exception {
        String userId = signIn();
        // The favourite for tool 5 is saved straight through the API, so the favourites tab opens
        // with that single row.
        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", userId);
        params.put("token", BMSPrefs.getString(RuntimeEnvironment.getApplication(), "token"));
        params.put("product_id", "5");
        RetrofitClient.getRetrofitClient().create(ApiInterface.class).SaveFavorite(params).execute();
        // product_id is set to another tool, 1, so a cart row holding 5 shows that Rent now took
        // the tool from the favourite row and not from the preference.
        BMSPrefs.putString(RuntimeEnvironment.getApplication(), "product_id", "1");
        row(favourites(), 0).findViewById(R.id.btnRentNow).performClick();
        DateDialog dialog = (DateDialog) ShadowDialog.getLatestDialog();
        // From tomorrow to three days ahead, so both dates lie in the future whenever the test
        // runs.
        pickDate(dialog.findViewById(R.id.edtFromDate), LocalDate.now().plusDays(1));
        pickDate(dialog.findViewById(R.id.edtToDate), LocalDate.now().plusDays(3));
        dialog.findViewById(R.id.btnAddCart).performClick();
        TestSupport.waitFor(() -> rows("carts", "user_id", userId).size() == 1);
        assertEquals("5", rows("carts", "user_id", userId).get(0).get("pro_id"));
    }

    @Test
    public void favouriteAnswersAfterTheScreenClosedAreDropped() throws Exception {
        String userId = signIn();
        detail("3").findViewById(R.id.imgFav).performClick();
        TestSupport.waitFor(() -> rows("favorites", "user_id", userId).size() == 1);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        main.get().findViewById(R.id.linearFav).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = main.get().findViewById(R.id.reyclerFavTool);
        TestSupport.waitFor(() -> list.getAdapter() != null);
        // Each request is held at the server until its screen is closed; the rule takes the answers after the test.
        synchronized (BackendServer.store()) {
            row(list, 0).findViewById(R.id.imgFav).performClick();
            // The remove click and the destroy both happen before the server can answer, so that
            // answer reaches a destroyed MainActivity.
            main.pause().stop().destroy();
        }
        // A token no account signed up with, so the second held call gets its late answer as a
        // token rejection rather than a list.
        BMSPrefs.putString(RuntimeEnvironment.getApplication(), "token", "expired-token");
        synchronized (BackendServer.store()) {
            main = Robolectric.buildActivity(MainActivity.class).setup();
            main.get().findViewById(R.id.linearFav).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            main.pause().stop().destroy();
        }
    }

    @Test
    public void toolsNearMeAfterTheLocationGrantAreListedNearestFirstAndPinnedOnTheMap() throws Exception {
        signIn();
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // The location manager reports this point as the last GPS position; the first row's 0.0 km
        // means a tool sits exactly here.
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(12.9352);
        here.setLongitude(77.6245);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.linearProfile).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.linearFindTool).performClick();
        FindToolNearbyActivity nearby = open(FindToolNearbyActivity.class);
        RecyclerView list = nearby.findViewById(R.id.reyclerNearbyTool);
        TestSupport.waitFor(() -> list.getAdapter() != null);
        // Kept to detect the new adapter that replaces it once location is granted.
        RecyclerView.Adapter<?> before = list.getAdapter();
        // The screen asked for fine location on opening; the grant and its result are then applied
        // by hand.
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(nearby).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        nearby.onRequestPermissionsResult(1, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new int[]{PackageManager.PERMISSION_GRANTED});
        TestSupport.waitFor(() -> list.getAdapter() != before);
        assertEquals(tools().size(), list.getAdapter().getItemCount());
        double last = 0;
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Every character but digits and dots is stripped, so Distance : 2.3 km parses as 2.3;
            // each row must be at least as far as the one before.
            double km = Double.parseDouble(text(row(list, i), R.id.txtDistance).replaceAll("[^0-9.]", ""));
            assertTrue(km >= last);
            last = km;
        }
        assertEquals("Distance : 0.0 km", text(row(list, 0), R.id.txtDistance));
        // Markers are counted by distinct position, so each tool needs its own pin at its own
        // place.
        assertEquals(tools().size(), map(nearby).getMarkers().stream().map(m -> m.getPosition().toString()).distinct().count());
    }

    @Test
    public void scanTabOpensTheToolOfAQrCodeAndStaysOnAPictureWithout() throws Exception {
        // Camera permission is granted before the scan tab opens, so pressing scan goes straight
        // to the camera.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.linearScanQr).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // A QR code holding the text 3 makes the app open the detail of tool 3.
        scan(main, qr("3"));
        assertEquals(ProductDetailActivity.class.getName(), started());
        assertEquals("3", BMSPrefs.getString(main, "product_id"));

        // A plain white picture holds no code: nothing is started and the scan message asks to try
        // again.
        Bitmap blank = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        blank.eraseColor(Color.WHITE);
        scan(main, blank);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals("No QR code found in the picture, please try again", text(main, R.id.txtScanMessage));
    }

    /** Signs a new account up and stores its session as the app does; returns its user id. */
    static String signIn() throws Exception {
        // A random UUID email keeps each account new; only user_id and token are stored.
        HashMap<String, String> params = new HashMap<>();
        params.put("name", "Tester");
        params.put("email", UUID.randomUUID() + "@example.com");
        params.put("mobile", "9000000000");
        params.put("password", "test1234");
        UserDetails user = RetrofitClient.getRetrofitClient().create(ApiInterface.class).signUp(params).execute().body().getUserDetails();
        BMSPrefs.putString(RuntimeEnvironment.getApplication(), "user_id", user.getId());
        BMSPrefs.putString(RuntimeEnvironment.getApplication(), "token", user.getToken());
        return user.getId();
    }

    /** The row view the list's adapter makes and binds for a position. */
    @SuppressWarnings("unchecked")
    static View row(RecyclerView list, int position) {
        // The cast lets a holder of any type be bound. A fresh holder is made and bound without
        // laying the list out, so rows can be read before the list is measured; the row isn't
        // attached to the list.
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    /** Builds the activity from the next Intent the app started, checking its class. */
    static <T extends Activity> T open(Class<T> type) {
        // Takes the Intent without waiting, so the start must already have happened; with none,
        // getComponent is called on null and throws NullPointerException.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static String started() {
        // Consumes the next started Intent and returns its class name, so each start is checked
        // once.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName();
    }

    private static ProductDetailActivity detail(String productId) {
        // Written before building because the screen reads it at start; the wait ends when the
        // scroll view shows.
        BMSPrefs.putString(RuntimeEnvironment.getApplication(), "product_id", productId);
        ProductDetailActivity detail = Robolectric.buildActivity(ProductDetailActivity.class).setup().get();
        TestSupport.waitFor(() -> detail.findViewById(R.id.scrollView).getVisibility() == View.VISIBLE);
        return detail;
    }

    private static RecyclerView favourites() {
        // A new MainActivity on the favourites tab, returned once the list's adapter is set.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.linearFav).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = main.findViewById(R.id.reyclerFavTool);
        TestSupport.waitFor(() -> list.getAdapter() != null);
        return list;
    }

    private static void gridAndMap(Activity activity) {
        RecyclerView grid = activity.findViewById(R.id.reyclerAllTool);
        TestSupport.waitFor(() -> grid.getAdapter() != null);
        List<String> expected = new ArrayList<>();
        // Stored coordinates are parsed and printed again as doubles, so 12.93520 becomes 12.9352,
        // the same form as the markers' LatLng values.
        for (Map<String, String> t : tools()) {
            expected.add(Double.parseDouble(t.get("latitude")) + "," + Double.parseDouble(t.get("longitude")));
        }
        List<String> pinned = new ArrayList<>();
        for (Marker m : map(activity).getMarkers()) {
            pinned.add(m.getPosition().latitude + "," + m.getPosition().longitude);
        }
        // Both lists are sorted, so the order the markers were added in doesn't matter.
        expected.sort(null);
        pinned.sort(null);
        assertEquals(expected, pinned);
        assertEquals(expected.size(), grid.getAdapter().getItemCount());
        // The map link shows the map container and hides the grid.
        activity.findViewById(R.id.txt_map).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lin_map).getVisibility());
        assertEquals(View.GONE, grid.getVisibility());
    }

    private static GoogleMap map(Activity activity) {
        // The callback's map is caught in a one-element array; null comes back unless getMapAsync
        // calls back before it returns.
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) ((FragmentActivity) activity).getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> map[0] = m);
        return map[0];
    }

    private static void scan(Activity main, Bitmap picture) {
        main.findViewById(R.id.btnScan).performClick();
        // The scan button starts the camera for a result, checked to be an image capture.
        ShadowActivity.IntentForResult camera = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // That same start is removed from the application's list too, so later started() and
        // getNextStartedActivity checks see only what follows.
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The picture comes back as the data extra of an OK result, the form an image capture uses
        // for its thumbnail.
        shadowOf(main).receiveResult(camera.intent, Activity.RESULT_OK, new Intent().putExtra("data", picture));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Bitmap qr(String text) throws Exception {
        // Encodes the text into a 200 by 200 matrix, painting set bits black and the rest white.
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
        Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 200; x++) {
            for (int y = 0; y < 200; y++) {
                bitmap.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        return bitmap;
    }

    private static void pickDate(View field, LocalDate date) {
        field.performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from 0, so a LocalDate month of 3 is passed as 2.
        picker.updateDate(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
        // Pressing the positive button through onClick runs the dialog's date listener, which
        // fills the field.
        picker.onClick(picker, DialogInterface.BUTTON_POSITIVE);
    }

    private static List<Map<String, String>> tools() {
        // Tools whose deleted column reads 0 are the ones the screens list.
        return rows("tools", "deleted", "0");
    }

    /**
     * Copies every row whose key column equals value while holding the store's lock, so callers
     * use the copies outside the lock; a row without the key never matches.
     */
    private static List<Map<String, String>> rows(String table, String key, String value) {
        synchronized (BackendServer.store()) {
            List<Map<String, String>> rows = new ArrayList<>();
            for (Map<String, String> row : BackendServer.store().table(table)) {
                if (value.equals(row.get(key))) {
                    rows.add(new HashMap<>(row));
                }
            }
            return rows;
        }
    }

    /**
     * Two overloads, one for an Activity and one for a row View, each looking the TextView up by
     * id.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
