/*
 * Robolectric tests that drive the owner screens (upload form, my tools, order list, hire history,
 * category picker) and check the results both on screen and in BackendServer.store(). Accounts,
 * tools, carts and orders are created straight through the Retrofit ApiInterface by signUp,
 * withAddress, newTool and rent; signIn then writes the session into BMSPrefs, so it must run
 * before the screen that needs it is built. After a tap starts a screen, open, forResult and
 * choose take that intent from Robolectric's started-activity queues and build the screen or hand
 * its result back, so they must be called after the tap. settle, names and rows read the lists
 * only after the screen's progress dialog has closed.
 */
package com.zenvivik.owner;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenvivik.R;
import com.zenvivik.TestSupport;
import com.zenvivik.activity.allProduct.AllProductActivity;
import com.zenvivik.activity.hireHistory.HireHistoryActivity;
import com.zenvivik.activity.mainActivity.MainActivity;
import com.zenvivik.activity.manufacture.ManufactureActivity;
import com.zenvivik.activity.orderList.OrderListActivity;
import com.zenvivik.activity.search.SearchToolActivity;
import com.zenvivik.activity.selectCategory.CategoryActivity;
import com.zenvivik.activity.uploadProductList.UploadProductListActivity;
import com.zenvivik.activity.uploadTool.UploadToolActivity;
import com.zenvivik.interfaces.ApiInterface;
import com.zenvivik.modelClass.UserDetails;
import com.zenvivik.networkClass.RetrofitClient;
import com.zenvivik.utils.BMSPrefs;
import com.zfdang.multiple_images_selector.ImagesSelectorActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import javax.imageio.ImageIO;

import backend.BackendServer;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import payment.BillingService;

/** The owner jobs (upload, my tools, my orders, hire requests) through the screens, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class OwnerJobsTest {
    @Rule
    public final TestRule appRule = TestSupport.app();

    @Test
    public void uploadedToolWithItsPhotosShowsInTheOwnersListAndTheBrowseLists() throws Exception {
        // The address is set on the server before signIn copies the user into BMSPrefs, so the
        // address and coordinates expected in the stored tool are the ones in the session.
        signIn(withAddress(signUp()));
        MainActivity main = profileTab();
        main.findViewById(R.id.linearUploadTool).performClick();
        UploadToolActivity upload = open(UploadToolActivity.class);
        upload.findViewById(R.id.edtCategory).performClick();
        choose(upload, CategoryActivity.class, "Garden");
        upload.findViewById(R.id.edtManufacture).performClick();
        choose(upload, ManufactureActivity.class, "Greenfield Tools");

        upload.findViewById(R.id.txtUploadImage).performClick();
        ShadowActivity.IntentForResult request = forResult(upload);
        // The image selector is asked for at most 6 images.
        assertEquals(6, request.intent.getIntExtra("selector_max_image_number", 0));
        File[] photos = {photo("saw_1.png"), photo("saw_2.png")};
        ImagesSelectorActivity selector = Robolectric.buildActivity(ImagesSelectorActivity.class, request.intent).setup().get();
        // In the selector's content layout, child 0 is the file list and child 1 is the control
        // that confirms the choice.
        ViewGroup layout = (ViewGroup) ((ViewGroup) selector.findViewById(android.R.id.content)).getChildAt(0);
        ListView files = (ListView) layout.getChildAt(0);
        // Every listed file is selected; the picked paths come back through the selector's result
        // intent.
        for (int i = 0; i < files.getCount(); i++) {
            files.performItemClick(null, i, i);
        }
        layout.getChildAt(1).performClick();
        // Robolectric does not pass results between separately built activities, so the selector's
        // result code and intent are handed to the form by hand.
        shadowOf(upload).receiveResult(request.intent, shadowOf(selector).getResultCode(), shadowOf(selector).getResultIntent());

        // The nanoTime suffix keeps the name unique across tests that share the server store,
        // because tool(name) returns the first row with that name.
        String name = "Hedge Trimmer " + System.nanoTime();
        type(upload, R.id.edtName, name);
        type(upload, R.id.edtRatePerDay, "30");
        type(upload, R.id.edtWeeklyRate, "180");
        type(upload, R.id.edtMonthlyRate, "600");
        type(upload, R.id.edtDescription, "Cordless trimmer, 50 cm blade.");
        for (int id : new int[] {R.id.radioGood, R.id.radioOperatorYes, R.id.radioTrainingYes, R.id.radioSafetyYes}) {
            upload.findViewById(id).performClick();
        }
        upload.findViewById(R.id.buttonSubmit).performClick();
        TestSupport.waitFor(upload::isFinishing);
        assertEquals("Your tool has been uploaded", ShadowToast.getTextOfLatestToast());

        // expected starts as a copy of the stored row, so only the fields overwritten below are
        // really checked; id, images and other columns match by construction.
        Map<String, String> tool = tool(name);
        Map<String, String> expected = new HashMap<>(tool);
        // The form's rates 30, 180 and 600 are expected under mrp_price, day_price and long_price,
        // and contact_free_delivery is "No" because no radio button for it is clicked.
        expected.putAll(Map.of("cat_id", "2", "manufactur_id", "2", "mrp_price", "30", "day_price", "180", "long_price", "600",
                "conditions", "Good", "operator_included", "Yes", "training_included", "Yes", "contact_free_delivery", "No"));
        expected.putAll(Map.of("rental_protection_included", "Yes", "address", "HSR Layout, Bengaluru", "latitude", "12.9121", "longitude", "77.6446"));
        assertEquals(expected, tool);
        // The stored images column holds comma-separated file names, one for each uploaded photo.
        String[] images = tool.get("images").split(",");
        assertEquals(2, images.length);
        for (int i = 0; i < 2; i++) {
            // Each image is fetched from the base URL set in the system property, or from its
            // default, and must equal the local file in selection order.
            try (InputStream in = new URL(System.getProperty("zenvivik.base_url", "http://127.0.0.1:8085/") + "images/" + images[i]).openStream()) {
                assertArrayEquals(Files.readAllBytes(photos[i].toPath()), in.readAllBytes());
            }
        }

        main.findViewById(R.id.linearMyTool).performClick();
        // The owner is freshly made, so My tools must hold exactly this one tool.
        assertEquals(List.of(name), names(open(UploadProductListActivity.class), R.id.reyclerTool, R.id.txtName));
        assertTrue(names(Robolectric.buildActivity(AllProductActivity.class).setup().get(), R.id.reyclerAllTool, R.id.txtProductName).contains(name));
        SearchToolActivity search = Robolectric.buildActivity(SearchToolActivity.class).setup().get();
        type(search, R.id.edt_search, name);
        assertEquals(List.of(name), names(search, R.id.recyclerSearch, R.id.txt_data));
    }

    @Test
    public void deletingAToolFromMyToolsTakesItOffTheServersLists() throws Exception {
        UserDetails owner = signIn(signUp());
        String name = "Tile Cutter " + System.nanoTime();
        String id = newTool(owner, name);
        profileTab().findViewById(R.id.linearMyTool).performClick();
        UploadProductListActivity mine = open(UploadProductListActivity.class);
        RecyclerView list = mine.findViewById(R.id.reyclerTool);
        assertEquals(List.of(name), names(mine, R.id.reyclerTool, R.id.txtName));
        // On this row the txtAddress view is the one that sends the delete.
        row(list, 0).findViewById(R.id.txtAddress).performClick();
        settle();
        assertEquals("Your tool has been deleted", ShadowToast.getTextOfLatestToast());
        assertEquals(0, list.getAdapter().getItemCount());
        // The row stays in the store and only its deleted flag becomes "1", so the next two calls
        // check that the server's lists skip it.
        assertEquals("1", tool(name).get("deleted"));
        assertEquals(0, execute(api().ProductList(params(owner, "page", "1"))).getProductList().size());
        assertTrue(execute(api().TrendingProduct(params(owner))).getTrending().stream().noneMatch(t -> t.getPro_id().equals(id)));
    }

    @Test
    public void myOrdersListTheUsersOrdersWithTheirStatus() throws Exception {
        UserDetails owner = signUp();
        String first = "Wet Vacuum " + System.nanoTime();
        String second = "Floor Sander " + System.nanoTime();
        String firstId = newTool(owner, first);
        UserDetails renter = signIn(signUp());
        // One order covers both tools; only the first tool's hire is accepted, so the two rows
        // should show two different statuses.
        rent(renter, firstId, newTool(owner, second));
        // The owner's "New" hires are searched by product name to find the hire id of the first
        // tool.
        String hire = execute(api().HireHistory(params(owner, "order_type", "New", "page", "1"))).getHire().stream()
                .filter(h -> h.getPro_name().equals(first)).findFirst().get().getId();
        assertEquals("true", execute(api().UpdateOrder(params(owner, "id", hire, "order_status", "Accept"))).getSuccess());

        profileTab().findViewById(R.id.linearOrderList).performClick();
        OrderListActivity orders = open(OrderListActivity.class);
        // The renter is the signed-in user, so this is the renter's order list; the tool rented
        // second is expected first.
        assertEquals(List.of(second + " Pending", first + " Active"), rows(orders, R.id.reyclerHireHistory));
    }

    @Test
    public void hireRequestsOnTheOwnersToolsShowUnderTheirStatusTab() throws Exception {
        UserDetails owner = signIn(signUp());
        String name = "Pressure Washer " + System.nanoTime();
        // The renter is made but not signed in, so the screen runs as the owner who receives the
        // request.
        rent(signUp(), newTool(owner, name));
        profileTab().findViewById(R.id.linearHireHistory).performClick();
        HireHistoryActivity hires = open(HireHistoryActivity.class);
        assertEquals(List.of(name + " Pending"), rows(hires, R.id.reyclerHireHistory));
        View request = row(hires.findViewById(R.id.reyclerHireHistory), 0);
        assertEquals(View.VISIBLE, request.findViewById(R.id.txtAccept).getVisibility());
        assertEquals(View.VISIBLE, request.findViewById(R.id.txtReject).getVisibility());
        // The toast is reset before each tab so the assertion sees this tab's message and not one
        // left from the tab before.
        for (int tab : new int[] {R.id.txtActive, R.id.txtCancel, R.id.txtComplete}) {
            ShadowToast.reset();
            hires.findViewById(tab).performClick();
            settle();
            assertEquals(View.GONE, hires.findViewById(R.id.reyclerHireHistory).getVisibility());
            assertEquals("no data found", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void uploadFormReportsTheFirstMissingValueInOrder() throws Exception {
        UploadToolActivity upload = Robolectric.buildActivity(UploadToolActivity.class).setup().get();
        // On an empty form the first message is the category one, which shows that category is
        // checked first.
        assertEquals(text(R.string.valid_category), submit(upload));
        upload.findViewById(R.id.edtManufacture).performClick();
        assertEquals("please select category first", ShadowToast.getTextOfLatestToast());
        upload.findViewById(R.id.edtCategory).performClick();
        // The category result is given directly with the extras the picker returns, without
        // running the picker screen.
        shadowOf(upload).receiveResult(forResult(upload).intent, 2, new Intent().putExtra("category", "Garden").putExtra("category_id", "2"));
        assertEquals(text(R.string.valid_manufacture), submit(upload));
        upload.findViewById(R.id.edtManufacture).performClick();
        shadowOf(upload).receiveResult(forResult(upload).intent, 3, new Intent().putExtra("manufacturer", "Hydroflow").putExtra("manufacturer_id", "4"));
        int[][] fields = {{R.id.edtName, R.string.valid_item_name}, {R.id.edtRatePerDay, R.string.valid_rate}, {R.id.edtWeeklyRate, R.string.valid_weekly_rate},
                {R.id.edtMonthlyRate, R.string.valid_monthly_rate}, {R.id.edtDescription, R.string.valid_description}};
        // Each submit must report the current field, and typing "5" fills it so the next submit
        // moves to the next field; this proves the order of the checks.
        for (int[] field : fields) {
            assertEquals(text(field[1]), submit(upload));
            type(upload, field[0], "5");
        }
        assertEquals(text(R.string.valid_image), submit(upload));
        upload.findViewById(R.id.txtUploadImage).performClick();
        ArrayList<String> paths = new ArrayList<>(List.of(photo("pump.png").getPath()));
        // A RESULT_OK intent with a selector_results path list stands for one picked photo.
        shadowOf(upload).receiveResult(forResult(upload).intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra("selector_results", paths));
        upload.findViewById(R.id.buttonSubmit).performClick();
        // Every field is now valid, so the submit stops at the profile check and shows a toast
        // instead of a snackbar.
        assertEquals("please update profile first", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void categoryFilterIsCaseSensitiveAndCanMatchNothing() {
        signIn(signUp());
        CategoryActivity categories = Robolectric.buildActivity(CategoryActivity.class).setup().get();
        settle();
        RecyclerView list = categories.findViewById(R.id.recyclerCategory);
        // "Gard" matches "Garden" but "garden" matches nothing, so the filter compares case by
        // case.
        type(categories, R.id.edtSearch, "Gard");
        assertEquals(List.of("Garden"), names(categories, R.id.recyclerCategory, R.id.txtCategory));
        type(categories, R.id.edtSearch, "garden");
        assertEquals(0, list.getAdapter().getItemCount());
        type(categories, R.id.edtSearch, "");
        // Clearing the search brings back all 5 categories the screen loaded.
        assertEquals(5, list.getAdapter().getItemCount());
    }

    @Test
    public void acceptMovesAHireToActiveAndRejectMovesOneToCancelled() throws Exception {
        UserDetails owner = signIn(signUp());
        String name = "Post Driver " + System.nanoTime();
        String id = newTool(owner, name);
        // Renting the same tool twice gives two pending hires, one to accept and one to reject.
        rent(signUp(), id, id);
        HireHistoryActivity hires = Robolectric.buildActivity(HireHistoryActivity.class).setup().get();
        assertEquals(List.of(name + " Pending", name + " Pending"), rows(hires, R.id.reyclerHireHistory));
        RecyclerView list = hires.findViewById(R.id.reyclerHireHistory);
        row(list, 0).findViewById(R.id.txtAccept).performClick();
        // After the accept, the pending tab reloads and shows only the hire that is left.
        assertEquals(List.of(name + " Pending"), rows(hires, R.id.reyclerHireHistory));
        row(list, 0).findViewById(R.id.txtReject).performClick();
        settle();
        // Once the last pending hire is rejected, the empty list is hidden.
        assertEquals(View.GONE, list.getVisibility());

        hires.findViewById(R.id.txtActive).performClick();
        assertEquals(List.of(name + " Active"), rows(hires, R.id.reyclerHireHistory));
        // A hire that has been accepted or cancelled no longer shows the accept or reject control.
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.txtAccept).getVisibility());
        hires.findViewById(R.id.txtCancel).performClick();
        assertEquals(List.of(name + " Cancelled"), rows(hires, R.id.reyclerHireHistory));
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.txtReject).getVisibility());
    }

    @Test
    public void aHireStatusChangeThatCannotReachTheServerSaysSo() throws Exception {
        UserDetails owner = signIn(signUp());
        String name = "Tile Cutter " + System.nanoTime();
        rent(signUp(), newTool(owner, name));
        HireHistoryActivity hires = Robolectric.buildActivity(HireHistoryActivity.class).setup().get();
        assertEquals(List.of(name + " Pending"), rows(hires, R.id.reyclerHireHistory));
        // Closing the resource ends the offline state, so later tests reach the server again.
        try (AutoCloseable offline = TestSupport.offline()) {
            row(hires.findViewById(R.id.reyclerHireHistory), 0).findViewById(R.id.txtAccept).performClick();
            TestSupport.waitFor(() -> hires.getString(R.string.internet_toast).equals(ShadowToast.getTextOfLatestToast()));
        }
    }

    // ---- helpers

    private static UserDetails signUp() {
        // A new email made from nanoTime gives a new account on each call; a failed sign-up gives
        // a null body, so getUserDetails throws.
        HashMap<String, String> params = new HashMap<>();
        params.put("name", "Owner Test");
        params.put("email", "o" + System.nanoTime() + "@example.com");
        params.put("mobile", "9000000001");
        params.put("password", "secret12");
        return execute(api().signUp(params)).getUserDetails();
    }

    /** The user's profile gets the address and coordinates the upload form sends. */
    private static UserDetails withAddress(UserDetails user) {
        // The profile update is multipart, so each key and value pair is sent as a text/plain
        // part.
        Map<String, RequestBody> parts = new HashMap<>();
        String[] values = {"user_id", user.getId(), "token", user.getToken(), "name", user.getName(), "dob", "1990-1-1", "gender", "Male",
            "address", "HSR Layout, Bengaluru", "latitude", "12.9121", "longitude", "77.6446"};
        for (int i = 0; i < values.length; i += 2) {
            parts.put(values[i], RequestBody.create(MediaType.parse("text/plain"), values[i + 1]));
        }
        return execute(api().UpdateUserProfile(parts)).getUserDetails();
    }

    /** Stores the session the way LoginActivity does. */
    private static UserDetails signIn(UserDetails user) {
        // The address values are whatever the server returned for the user, so they are set only
        // when withAddress ran first.
        String[] prefs = {"user_id", user.getId(), "token", user.getToken(), "user_name", user.getName(), "user_email", user.getEmail(),
            "user_address", user.getAddress(), "user_address_latitude", user.getLatitude(), "user_address_longitude", user.getLongitude()};
        for (int i = 0; i < prefs.length; i += 2) {
            BMSPrefs.putString(RuntimeEnvironment.getApplication(), prefs[i], prefs[i + 1]);
        }
        return user;
    }

    /** Uploads a tool (one photo) for the owner through AddProduct; returns its id. */
    private static String newTool(UserDetails owner, String name) throws Exception {
        // Plain fields go in as form parts and the photo as an "image[]" file part, in one
        // multipart request.
        MultipartBody.Builder form = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, String> part : params(owner, "cat_id", "3", "manufactur_id", "3", "name", name, "hourly_rate", "40",
                "day_price", "200", "long_price", "700", "conditions", "Good", "description", "-", "address", "Hebbal").entrySet()) {
            form.addFormDataPart(part.getKey(), part.getValue());
        }
        form.addFormDataPart("image[]", "tool.png", RequestBody.create(MediaType.parse("image/jpg"), photo("tool.png")));
        assertEquals("true", execute(api().AddProduct(form.build())).getSuccess());
        // The new id is read back from the server store by the tool's unique name.
        return tool(name).get("id");
    }

    /** The renter puts one cart row per tool id and pays, so each becomes a pending order. */
    private static void rent(UserDetails renter, String... toolIds) {
        for (String id : toolIds) {
            assertEquals("true", execute(api().AddToCart(params(renter, "pro_id", id, "from_date", "2030-5-1", "to_date", "2030-5-2"))).getSuccess());
        }
        // The paid flag is set only around PlaceOrder and cleared in finally, even when the
        // assertion fails, so later tests start with it false.
        BillingService.setPaid(true);
        try {
            assertEquals("true", execute(api().PlaceOrder(params(renter, "address_id", "", "insurance_id", ""))).getSuccess());
        } finally {
            BillingService.setPaid(false);
        }
    }

    private static MainActivity profileTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.linearProfile).performClick();
        // The tab switch is posted to the main looper, so it is run before callers look for the
        // profile views.
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** Builds the next screen the app started, checking its class, and waits for its first load. */
    private static <T extends Activity> T open(Class<T> type) {
        // Takes the intent the last tap started and fails if it is for another screen class.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T screen = Robolectric.buildActivity(type, intent).setup().get();
        settle();
        return screen;
    }

    private static ShadowActivity.IntentForResult forResult(Activity activity) {
        // The same start also sits in the application's queue, so it is taken out here; otherwise
        // a later open() would get this intent.
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    /** Runs the list screen the upload form started for a result, taps the named row and hands its result back. */
    private static void choose(UploadToolActivity upload, Class<? extends Activity> type, String name) {
        ShadowActivity.IntentForResult request = forResult(upload);
        assertEquals(type.getName(), request.intent.getComponent().getClassName());
        Activity list = Robolectric.buildActivity(type, request.intent).setup().get();
        settle();
        RecyclerView rows = list.findViewById(R.id.recyclerCategory);
        // The loop stops once the list screen finishes after the matching row is tapped; the
        // assertion after it fails if no row had that name.
        for (int i = 0; i < rows.getAdapter().getItemCount() && !list.isFinishing(); i++) {
            View row = row(rows, i);
            if (name.equals(((TextView) row.findViewById(R.id.txtCategory)).getText().toString())) {
                row.performClick();
            }
        }
        assertTrue(list.isFinishing());
        shadowOf(upload).receiveResult(request.intent, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
    }

    /** Waits until the screen's progress dialog is closed, i.e. its network answers arrived. */
    private static void settle() {
        // getLatestDialog must have returned a dialog, so this is only called for screens that
        // show a progress dialog.
        TestSupport.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    @SuppressWarnings("unchecked")
    private static View row(RecyclerView list, int position) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    private static List<String> names(Activity screen, int listId, int textId) {
        settle();
        RecyclerView list = screen.findViewById(listId);
        // The adapter may be attached only after the answer has been handled, so it is awaited
        // even after settle.
        TestSupport.waitFor(() -> list.getAdapter() != null);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            names.add(((TextView) row(list, i).findViewById(textId)).getText().toString());
        }
        return names;
    }

    /** Each order or hire row as "name status". */
    private static List<String> rows(Activity screen, int listId) {
        // The same list is read twice and the results are paired by index, so both passes must see
        // the same rows in the same order.
        List<String> names = names(screen, listId, R.id.txtName);
        List<String> statuses = names(screen, listId, R.id.txtStatus);
        for (int i = 0; i < names.size(); i++) {
            names.set(i, names.get(i) + " " + statuses.get(i));
        }
        return names;
    }

    private static String submit(UploadToolActivity upload) {
        upload.findViewById(R.id.buttonSubmit).performClick();
        // One second lets the snackbar appear, the view tree is then searched for its text, and
        // five more seconds let it go away before the next submit.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        List<String> texts = new ArrayList<>();
        snackbars(upload.getWindow().getDecorView(), texts);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // The last snackbar text found is returned; if none was found this throws
        // IndexOutOfBoundsException.
        return texts.get(texts.size() - 1);
    }

    private static void snackbars(View view, List<String> texts) {
        // Walks the view tree depth first and collects the text of every view with the Material
        // snackbar_text id.
        if (view.getId() == com.google.android.material.R.id.snackbar_text) {
            texts.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            snackbars(((ViewGroup) view).getChildAt(i), texts);
        }
    }

    /** A PNG of random pixels (over the selector's 100 000-byte minimum) in the app's files dir. */
    private static File photo(String name) throws Exception {
        BufferedImage image = new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB);
        // Seeding with the name's hash gives the same pixels, and so the same bytes, whenever a
        // photo is made for the same name.
        Random random = new Random(name.hashCode());
        for (int x = 0; x < 200; x++) {
            for (int y = 0; y < 200; y++) {
                image.setRGB(x, y, random.nextInt());
            }
        }
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        // Random pixels barely compress, so the 200 by 200 PNG stays large.
        ImageIO.write(image, "png", file);
        return file;
    }

    private static Map<String, String> tool(String name) {
        // The store is read while holding its monitor, and a copy of the row is returned; get()
        // throws if no tool has the name.
        synchronized (BackendServer.store()) {
            return new HashMap<>(BackendServer.store().table("tools").stream().filter(t -> name.equals(t.get("name"))).findFirst().get());
        }
    }

    /**
     * Every request carries the user's id and token; the extra arguments are read as key and value
     * pairs, so an odd count throws.
     */
    private static HashMap<String, String> params(UserDetails user, String... pairs) {
        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", user.getId());
        params.put("token", user.getToken());
        for (int i = 0; i < pairs.length; i += 2) {
            params.put(pairs[i], pairs[i + 1]);
        }
        return params;
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private static String text(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    private static <T> T execute(retrofit2.Call<T> call) {
        try {
            // body() is null for an unsuccessful answer; an IOException is rethrown unchecked so
            // test helpers need no throws clause.
            return call.execute().body();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static ApiInterface api() {
        // A new ApiInterface is created from the shared RetrofitClient on each call.
        return RetrofitClient.getRetrofitClient().create(ApiInterface.class);
    }
}
