package com.zenvivik;

import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.zenvivik.activity.mainActivity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    @Before
    public void setUp() {
        TestSupport.startBackend();
    }

    @Test
    public void launcherShowsHomeListsFromTheServer() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView trending = activity.findViewById(R.id.recyclerTrendingTool);
        RecyclerView top = activity.findViewById(R.id.recyclerTopProduct);
        TestSupport.waitFor(() -> trending.getAdapter() != null && top.getAdapter() != null);
        assertTrue(trending.getAdapter().getItemCount() > 0);
        assertTrue(top.getAdapter().getItemCount() > 0);
    }
}
