/*
 * Builds the home screen: it reports a page view, preloads an interstitial ad and calls
 * AppConfig.init, then fills a ViewPager with three fragments and attaches a bottom navigation
 * bar. The navigation and page-change listeners each receive this activity, through which they can
 * reach the public viewPager and bottomNav fields.
 */
package com.calronix.achilles.view.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import adapter.FragmentAdapter;
import adapter.ItemAdapter;

import app.ads.KsAdManager;

import api.Analytics;

import app.ui.callbacks.MainInterstitialCallback;
import app.ui.callbacks.MainNavigationListener;
import app.ui.callbacks.MainPageChangeListener;

import com.calronix.achilles.MyApplication;
import com.calronix.achilles.view.fragment.ComicFragment;
import com.calronix.achilles.view.fragment.HomeFragment;
import com.valrafen.speedtest.phonecleaner.rambooster.memoryoptimizer.speedup.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import config.AppConfig;

import fragment.ProfileFragment;

import java.util.ArrayList;

public class MainActivity extends AppCompatActivity {
    public static final int defaultTab = 0;
    private ArrayList data = new ArrayList<>();
    private ItemAdapter adapter = new ItemAdapter();
    public ViewPager viewPager;
    public ArrayList fragments = new ArrayList<>();

    public BottomNavigationView bottomNav;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        Analytics.getInstance().reportEvent("page", MyApplication.channel, "home");

        KsAdManager.getInstance().loadInterstitial(this, MainInterstitialCallback.VARIANT_0);

        AppConfig.init();

        viewPager = findViewById(R.id.viewpager);
        // The add order sets each page's index in the ViewPager: 0 movies, 1 comics, 2 profile.
        fragments.add(new HomeFragment());
        fragments.add(new ComicFragment());
        fragments.add(new ProfileFragment());

        // All three fragments are added before the adapter is built and set, so the pager has its
        // pages when it first lays out.
        FragmentAdapter fs = new FragmentAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(fs);

        bottomNav = (BottomNavigationView) findViewById(R.id.bnv);
        // Both listeners are attached only after the adapter is set, so viewPager already has its
        // pages when either of them can first fire.
        bottomNav.setOnItemSelectedListener(new MainNavigationListener(this));

        viewPager.addOnPageChangeListener(new MainPageChangeListener(this));
    }
}
