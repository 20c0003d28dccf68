/*
 * Robolectric tests that start MainActivity against the backend server and check the home slider
 * and its two tool lists. Most tests go through home(), which builds the screen, waits until both
 * RecyclerViews have adapters, and asserts the slider and list counts. The session cases write
 * BMSPrefs values before the screen starts, so its first requests carry them. The lifecycle cases
 * drive the ActivityController through destroy: one looks for the slider's timer thread, the other
 * holds the BackendServer.store() monitor so no answer can arrive before the screen is gone.
 */
package com.zenvivik.browse;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.zenvivik.R;
import com.zenvivik.TestSupport;
import com.zenvivik.activity.login.LoginActivity;
import com.zenvivik.activity.mainActivity.MainActivity;
import com.zenvivik.activity.productDetail.ProductDetailActivity;
import com.zenvivik.utils.BMSPrefs;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;

/** Home: slider, trending and top-rental rows for a guest and a logged-in user; a rejected token logs out; closing it stops the slider and drops a late answer. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    @Rule
    public final TestRule appRule = TestSupport.app();

    @Test
    public void guestSeesHomeListsFromTheServer() {
        // No session values are written before the screen starts, unlike the next test, so home()
        // checks the lists a guest is shown.
        home();
    }

    @Test
    public void loggedInUserSeesHomeListsAndTappingAToolOpensIt() throws Exception {
        BrowseTest.signIn();
        MainActivity activity = home();
        // The first trending row is the one tapped, and its product name is later compared with
        // the detail screen's name.
        View row = BrowseTest.row(activity.findViewById(R.id.recyclerTrendingTool), 0);
        row.performClick();
        ProductDetailActivity detail = BrowseTest.open(ProductDetailActivity.class);
        TextView detailName = detail.findViewById(R.id.txtName);
        // The detail name is filled only when its answer arrives, so the comparison waits until
        // the view has text.
        TestSupport.waitFor(() -> detailName.length() > 0);
        assertEquals(((TextView) row.findViewById(R.id.txtProductName)).getText().toString(), detailName.getText().toString());
    }

    @Test
    public void rejectedTokenLogsOutToLogin() {
        // A stored session whose token the server rejects makes the home requests fail, which
        // drives the logout checked below.
        BMSPrefs.putString(RuntimeEnvironment.getApplication(), "user_id", "1");
        BMSPrefs.putString(RuntimeEnvironment.getApplication(), "token", "expired-token");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The logout finishes MainActivity, so waiting on isFinishing orders the started-activity,
        // token and toast checks after it.
        TestSupport.waitFor(activity::isFinishing);
        assertEquals(LoginActivity.class.getName(), BrowseTest.started());
        assertEquals("", BMSPrefs.getString(activity, "token"));
        assertEquals("Your session has expired, please log in again", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void closingHomeStopsItsSliderTimer() {
        // Threads alive before launch are recorded so that only threads the screen starts are left
        // after removeAll.
        List<Thread> before = new ArrayList<>(Thread.getAllStackTraces().keySet());
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        ViewPager pager = main.get().findViewById(R.id.pager);
        TestSupport.waitFor(() -> pager.getAdapter() != null);
        List<Thread> timers = new ArrayList<>(Thread.getAllStackTraces().keySet());
        timers.removeAll(before);
        // java.util.Timer names its threads "Timer-" plus a number, so this keeps only new timer
        // threads.
        timers.removeIf(thread -> !thread.getName().startsWith("Timer-"));
        assertEquals(1, timers.size());
        // The wait below ends only if destroying the screen makes that timer thread exit; a timer
        // left running would stall the test.
        main.pause().stop().destroy();
        TestSupport.waitFor(() -> !timers.get(0).isAlive());
    }

    @Test
    public void aHomeAnswerAfterTheScreenClosedIsDropped() {
        // The server is held until the screen is closed; the rule takes the answer after the test.
        synchronized (BackendServer.store()) {
            // The whole lifecycle from setup to destroy runs inside the lock, so no home answer
            // can be handled before onDestroy.
            Robolectric.buildActivity(MainActivity.class).setup().pause().stop().destroy();
        }
    }

    /**
     * Returns the started screen so callers can go on tapping its rows once the counts have
     * passed.
     */
    private static MainActivity home() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView trending = activity.findViewById(R.id.recyclerTrendingTool);
        RecyclerView top = activity.findViewById(R.id.recyclerTopProduct);
        // Both adapters are attached only after their answers arrive, so the item counts are read
        // after this wait.
        TestSupport.waitFor(() -> trending.getAdapter() != null && top.getAdapter() != null);
        assertEquals(3, ((ViewPager) activity.findViewById(R.id.pager)).getAdapter().getCount());
        assertEquals(5, trending.getAdapter().getItemCount());
        assertEquals(5, top.getAdapter().getItemCount());
        return activity;
    }
}
