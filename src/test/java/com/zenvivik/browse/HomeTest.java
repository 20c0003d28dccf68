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
import org.robolectric.shadows.ShadowToast;

/** Home: slider, trending and top-rental rows for a guest and a logged-in user; a rejected token logs out. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    @Rule
    public final TestRule appRule = TestSupport.app();

    @Test
    public void guestSeesHomeListsFromTheServer() {
        home();
    }

    @Test
    public void loggedInUserSeesHomeListsAndTappingAToolOpensIt() throws Exception {
        BrowseTest.signIn();
        MainActivity activity = home();
        View row = BrowseTest.row(activity.findViewById(R.id.recyclerTrendingTool), 0);
        row.performClick();
        ProductDetailActivity detail = BrowseTest.open(ProductDetailActivity.class);
        TextView detailName = detail.findViewById(R.id.txtName);
        TestSupport.waitFor(() -> detailName.length() > 0);
        assertEquals(((TextView) row.findViewById(R.id.txtProductName)).getText().toString(), detailName.getText().toString());
    }

    @Test
    public void rejectedTokenLogsOutToLogin() {
        BMSPrefs.putString(RuntimeEnvironment.getApplication(), "user_id", "1");
        BMSPrefs.putString(RuntimeEnvironment.getApplication(), "token", "expired-token");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.waitFor(activity::isFinishing);
        assertEquals(LoginActivity.class.getName(), BrowseTest.started());
        assertEquals("", BMSPrefs.getString(activity, "token"));
        assertEquals("Your session has expired, please log in again", ShadowToast.getTextOfLatestToast());
    }

    private static MainActivity home() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView trending = activity.findViewById(R.id.recyclerTrendingTool);
        RecyclerView top = activity.findViewById(R.id.recyclerTopProduct);
        TestSupport.waitFor(() -> trending.getAdapter() != null && top.getAdapter() != null);
        assertEquals(3, ((ViewPager) activity.findViewById(R.id.pager)).getAdapter().getCount());
        assertEquals(5, trending.getAdapter().getItemCount());
        assertEquals(5, top.getAdapter().getItemCount());
        return activity;
    }
}
