/*
 * Maps a bottom-navigation selection to a ViewPager page: tabMovie, tabTv, tabMine and dis_game go
 * to pages 0 to 3.
 */
package app.ui.callbacks;

import android.view.MenuItem;

import com.calronix.achilles.view.activity.MainActivity;
import com.valrafen.speedtest.phonecleaner.rambooster.memoryoptimizer.speedup.R;
import com.google.android.material.navigation.NavigationBarView;

public final class MainNavigationListener implements NavigationBarView.OnItemSelectedListener {
    public final MainActivity activity;

    public MainNavigationListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final boolean onNavigationItemSelected(MenuItem menuItem) {
        int itemId = menuItem.getItemId();
        if (itemId == R.id.tabMovie) {
            activity.viewPager.setCurrentItem(0);
            return true;
        } else if (itemId == R.id.tabTv) {
            activity.viewPager.setCurrentItem(1);
            return true;
        } else if (itemId == R.id.tabMine) {
            activity.viewPager.setCurrentItem(2);
            return true;
        } else if (itemId != R.id.dis_game) {
            return false;
        } else {
            activity.viewPager.setCurrentItem(3);
            return true;
        }
    }
}
