/*
 * Robolectric tests of the main screen: each test builds MainActivity through open(), then works
 * its fragments, bottom bar and pager, and taps rows or the search bar. nextSearch checks that the
 * next started Intent targets SearchActivity, and the test then reads its "keyWord" and
 * "searchType" extras. The comic test writes a local stub server's base URL into the "settings"
 * preferences before the activity is built, so the comic page loads its list from that server, and
 * it stops the server in a finally block. Looper helpers move posted and delayed work forward so
 * loading and timers can finish.
 */
package com.calronix.achilles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import androidx.recyclerview.widget.RecyclerView;
import com.calronix.achilles.view.activity.MainActivity;
import com.calronix.achilles.view.fragment.ComicFragment;
import com.calronix.achilles.view.fragment.HomeFragment;
import com.calronix.module_search.ui.SearchActivity;
import com.dalvorix.sdk.helper.ComicDataItem;
import com.hug.common.common.SearchType;
import com.tencent.mmkv.MMKV;
import com.valrafen.speedtest.phonecleaner.rambooster.memoryoptimizer.speedup.R;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import testing.DeviceRunner;
import org.robolectric.RuntimeEnvironment;
import server.ComicListServer;
import testing.Loopers;
import testing.RunText;

@RunWith(DeviceRunner.class)
public class MainTabsTest {

    /**
     * Idles the main looper first so work queued before this test runs before setup() takes the
     * activity through create, start and resume.
     */
    private static MainActivity open() {
        shadowOf(Looper.getMainLooper()).idle();
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Pops the next started activity from the shadow, so each tap needs its own call. It fails
     * unless that activity is SearchActivity and returns the Intent so the caller can check its
     * extras.
     */
    private static Intent nextSearch(MainActivity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void movieTilesAreShuffledAndATapSearchesThatMovie() {
        MainActivity activity = open();
        HomeFragment home = (HomeFragment) activity.fragments.get(0);
        List<String> names = new ArrayList<>();
        // Copies the tile names in list order so that names.get(0) can later be matched against
        // the first tile's search keyword.
        for (int i = 0; i < home.getDataList().size(); i++) names.add(home.getDataList().get(i).getName());
        List<String> given = Arrays.asList(activity.getResources().getStringArray(R.array.home_name_data2));
        // The tiles must hold the same names as the string array, in any order, because they are
        // shuffled: containsAll plus equal sizes, e.g. [B, A, C] against [A, B, C] passes.
        assertTrue(names.containsAll(given) && names.size() == given.size());

        RecyclerView tiles = home.getContentView().findViewById(R.id.rlv_list);
        tiles.getChildAt(0).performClick();
        Intent search = nextSearch(activity);
        assertEquals(names.get(0), search.getStringExtra("keyWord"));
        assertEquals(SearchType.Movie, search.getSerializableExtra("searchType"));
        // Besides opening search, a tile tap must also store a nonzero "secondBtnClick" long in
        // the default MMKV instance.
        assertNotEquals(0L, MMKV.defaultMMKV().decodeLong("secondBtnClick"));
    }

    @Test
    public void barAndPagerStayInStep() {
        MainActivity activity = open();
        // Sync is checked both ways: the bar drives the pager (tabMine gives page 2), then the
        // pager drives the bar for pages 1 and 0.
        activity.bottomNav.setSelectedItemId(R.id.tabMine);
        assertEquals(2, activity.viewPager.getCurrentItem());
        activity.viewPager.setCurrentItem(1);
        assertEquals(R.id.tabTv, activity.bottomNav.getSelectedItemId());
        activity.viewPager.setCurrentItem(0);
        assertEquals(R.id.tabMovie, activity.bottomNav.getSelectedItemId());
    }

    @Test
    public void comicPageListsTheServersComicsAndTapsSearchComics() throws Exception {
        ComicListServer server = ComicListServer.start(0, new File("stubs/server/comics.json"));
        try {
            // commit() writes synchronously, so the stub URL is stored before open() builds the
            // activity that reads it.
            RuntimeEnvironment.getApplication().getSharedPreferences("settings", Context.MODE_PRIVATE).edit()
                    .putString("comicApiBaseUrl", server.baseUrl()).commit();
            MainActivity activity = open();
            activity.viewPager.setCurrentItem(1);
            ComicFragment comics = (ComicFragment) activity.fragments.get(1);
            // Advances one second so the comic page's delayed load starts, then waits until the
            // three comics served from the stub file have arrived.
            Loopers.idleFor(1000);
            Loopers.idleUntil(() -> comics.getDataList().size() == 3);
            ComicDataItem first = comics.getDataList().get(0);
            assertEquals("Little Nemo", first.getName());
            // The cover URL is expected to be the server's base URL followed by covers/1.png.
            assertEquals(server.baseUrl() + "covers/1.png", first.getCover());

            RecyclerView list = comics.getContentView().findViewById(R.id.rlv_list);
            // Gives the list a short idle so its rows are laid out before getChildAt(0).
            Loopers.idleFor(100);
            list.getChildAt(0).performClick();
            Intent search = nextSearch(activity);
            assertEquals("Little Nemo", search.getStringExtra("keyWord"));
            assertEquals(SearchType.Comic, search.getSerializableExtra("searchType"));

            // The search bar also opens search as a comic search, but with an empty keyword.
            comics.getContentView().findViewById(R.id.layout_search).performClick();
            search = nextSearch(activity);
            assertEquals("", search.getStringExtra("keyWord"));
            assertEquals(SearchType.Comic, search.getSerializableExtra("searchType"));
        } finally {
            // Runs in finally so the server's port is released even when an assertion fails.
            server.stop();
        }
    }

    @Test
    public void resumingAPageShowsTheInterstitial() {
        MainActivity activity = open();
        // Lets 6 s of looper time pass before switching page, so that resuming the second page
        // shows the interstitial, found by its "Close" text in the window.
        Loopers.idleFor(6000);
        activity.viewPager.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(RunText.of(activity.getWindow().getDecorView()).contains("Close"));
    }
}
