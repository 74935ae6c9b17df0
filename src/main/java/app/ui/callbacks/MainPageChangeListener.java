/*
 * Keeps the bottom navigation in step with swiping by checking the menu item whose index equals
 * the selected page, so menu order must match page order.
 */
package app.ui.callbacks;

import androidx.viewpager.widget.ViewPager;

import com.calronix.achilles.view.activity.MainActivity;

public final class MainPageChangeListener implements ViewPager.OnPageChangeListener {
    public final MainActivity activity;

    public MainPageChangeListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    /**
     * Scroll progress and scroll state changes are ignored; only the settled selection updates the
     * menu.
     */
    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public final void onPageSelected(int position) {
        this.activity.bottomNav.getMenu().getItem(position).setChecked(true);
    }
}
