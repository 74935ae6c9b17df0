package app.ui.callbacks;

import androidx.viewpager.widget.ViewPager;

import com.calronix.achilles.view.activity.MainActivity;

public final class MainPageChangeListener implements ViewPager.OnPageChangeListener {
    public final MainActivity activity;

    public MainPageChangeListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void onPageScrollStateChanged(int i) {
    }

    @Override
    public final void onPageScrolled(int i, float f, int i2) {
    }

    @Override
    public final void onPageSelected(int i) {
        // Page i checks the i-th menu item, so pages and menu items must stay in the same order
        // and count.
        this.activity.bottomNav.getMenu().getItem(i).setChecked(true);
    }
}
