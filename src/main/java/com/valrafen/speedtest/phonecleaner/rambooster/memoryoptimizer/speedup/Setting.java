/*
 * Settings screen whose rows each trigger one action: posting a notification with a stop action,
 * adding a home-screen shortcut, opening store pages, sharing a store link, or choosing a delay.
 * The chosen delay is stored in milliseconds under "timedelay" in the "ConnectInfo_clone"
 * preferences; onCreate reads it to fill the label, and the dialog buttons overwrite it. A banner
 * ad view is built in code and sized to the screen width, and it is placed into its container only
 * after it loads. The lifecycle callbacks forward pause, resume and destroy to the banner. The
 * shortcut row picks the pinned-shortcut path or the launcher-broadcast path by API level, and
 * both shortcuts carry the same "ost" extra.
 */
package com.valrafen.speedtest.phonecleaner.rambooster.memoryoptimizer.speedup;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Icon;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NotificationCompat;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class Setting extends AppCompatActivity {
    /**
     * Created in onCreate and null before that, which is why the lifecycle callbacks check it
     * before forwarding to it.
     */
    public AdView mAdView ;
    /**
     * Every notification this screen posts uses this id, and it stays 0, so each tap replaces the
     * previous notification instead of adding another.
     */
    public int notificationId = 0;

    /**
     * Back launches MainActivity instead of calling super, so the default finish does not run and
     * this screen stays under the new one.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(this,MainActivity.class));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        // Tapping this view opens MainActivity, the same as the back key does.
        findViewById(R.id.imageView2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(),MainActivity.class));
            }
        });
        findViewById(R.id.re_notification).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showNotification();
            }
        });
        findViewById(R.id.re_shortcut).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Builds before API 26 cannot pin shortcuts, so they fall back to the launcher
                // broadcast.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    addPinnedShortcut(Setting.this);
                }else{
                    addLauncherShortcut();
                }
            }
        });
        findViewById(R.id.re_rate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openLink(Setting.this,"http://play.google.com/store/apps/details?id=com.valrafen.speedtest.phonecleaner.rambooster.memoryoptimizer.speedup");
            }
        });
        findViewById(R.id.re_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareApp();
            }
        });

        findViewById(R.id.re_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openLink(Setting.this,"https://play.google.com/store/apps/developer?id=Sample+Studio");

            }
        });
        final TextView time=findViewById(R.id.textView33);
        // Mode 0 is MODE_PRIVATE; the dialog buttons below rewrite this same file and key, which
        // keeps the label and the stored value in step.
        SharedPreferences pre1 = getSharedPreferences("ConnectInfo_clone", 0);
        long i =pre1.getLong("timedelay",3000);
        // The stored delay is in milliseconds and defaults to 3000 when the key is unset, so a
        // fresh install shows "3 s". Whole minutes show as the dialog labels them, "1 m" and "3 m".
        time.setText(i >= 60000 ? i / 60000 + " m" : (int)i/1000+" s");
        findViewById(R.id.re_time).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each dialog button dismisses the dialog, commits one fixed delay and sets the
                // matching label. commit writes synchronously, so the value is on disk before the
                // label changes.
                AlertDialog.Builder builder= new AlertDialog.Builder(Setting.this);
                LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                View popupView = inflater.inflate(R.layout.popup_time, null);
                builder.setView(popupView);
                builder.create();
                // show() returns the displayed dialog, and each button listener captures that
                // instance so it can dismiss it.
                final AlertDialog dialog=builder.show();
                popupView.findViewById(R.id.re_3).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                        SharedPreferences.Editor pre= getSharedPreferences("ConnectInfo_clone", 0).edit();
                        pre.putLong("timedelay",3000);
                        pre.commit();
                        time.setText("3 s");
                    }
                });
                popupView.findViewById(R.id.re_5).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                        SharedPreferences.Editor pre= getSharedPreferences("ConnectInfo_clone", 0).edit();
                        pre.putLong("timedelay",5000);
                        pre.commit();
                        time.setText("5 s");
                    }
                });
                popupView.findViewById(R.id.re_10).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                        SharedPreferences.Editor pre= getSharedPreferences("ConnectInfo_clone", 0).edit();
                        pre.putLong("timedelay",10000);
                        pre.commit();
                        time.setText("10 s");
                    }
                });
                popupView.findViewById(R.id.re_15).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                        SharedPreferences.Editor pre= getSharedPreferences("ConnectInfo_clone", 0).edit();
                        pre.putLong("timedelay",15000);
                        pre.commit();
                        time.setText("15 s");
                    }
                });
                popupView.findViewById(R.id.re_1m).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                        SharedPreferences.Editor pre= getSharedPreferences("ConnectInfo_clone", 0).edit();
                        pre.putLong("timedelay",60000);
                        pre.commit();
                        time.setText("1 m");
                    }
                });
                popupView.findViewById(R.id.re_3m).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                        SharedPreferences.Editor pre= getSharedPreferences("ConnectInfo_clone", 0).edit();
                        // 180000 ms is 3 × 60000, which the label rule in onCreate also renders as
                        // "3 m" when the screen is reopened.
                        pre.putLong("timedelay",180000);
                        pre.commit();
                        time.setText("3 m");
                    }
                });
            }
        });

        // The banner is built in code so that it can get an adaptive size computed from the
        // display width before loading.
        mAdView = new AdView(this);

        AdSize adSize = getAdSize();
        mAdView.setAdSize(adSize);

        mAdView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        AdRequest.Builder builder = new AdRequest.Builder();
        // Set the adListener.
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // The view is attached only after a successful load, so the container stays empty
                // if loading fails. Clearing the container first detaches any earlier copy before
                // the banner is added again.
                RelativeLayout linearLayout=findViewById(R.id.re_ads);
                if (linearLayout != null){
                    linearLayout.removeAllViews();
                    linearLayout.addView(mAdView);
                }
            }
        });
        // Create an ad request.
        AdRequest adRequest = builder.build();

        // Start loading the ad.
        mAdView.loadAd(adRequest);
    }
    /**
     * Converts the display width from pixels to density-independent units, which the adaptive
     * banner size expects; for example, 1080 px at density 2.625 gives 411.4, truncated to 411 dp.
     */
    private AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        int adWidth = (int) (widthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    /**
     * Posts a notification whose tap opens MainActivity and whose action button opens Stop_noti,
     * each with its parent activities rebuilt on the back stack. It uses a channel on API 26 and
     * later and the compat builder below that.
     */
    public void showNotification(){
        Intent i = new Intent(this, MainActivity.class);

        TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
        stackBuilder.addParentStack(MainActivity.class);
        stackBuilder.addNextIntent(i);
        // Both pending intents use request code 0 but target different activities, so they stay
        // separate; FLAG_UPDATE_CURRENT keeps a matching existing one and replaces its extras.
        PendingIntent pendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);

        Intent j = new Intent(this, Stop_noti.class);
        TaskStackBuilder stack2 = TaskStackBuilder.create(this);
        stack2.addParentStack(Stop_noti.class);
        stack2.addNextIntent(j);
        PendingIntent piii = stack2.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationManager mNotificationManager =
                (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
        // The id of the channel.
        String CHANNEL_ID = "my_channel_01";
        // Channels are required from API 26. Creating a channel whose id already exists only
        // updates its name and description, so repeating this on every tap makes no duplicates.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, "Sam", importance);
            // Configure the notification channel.
            mChannel.setDescription("this is notific");
            mChannel.setLightColor(Color.CYAN);
            mChannel.canShowBadge();
            mChannel.setShowBadge(true);
            mNotificationManager.createNotificationChannel(mChannel);

            Notification.Builder b = new Notification.Builder(getApplicationContext(), CHANNEL_ID);
            b.setSmallIcon(R.mipmap.ic_launcher)
                    .setContentTitle(getResources().getString(R.string.app_name))
                    .setContentText("Click here to open app !")
                    .addAction(R.drawable.ic_stop, getResources().getString(R.string.turnoff), piii);
            b.setContentIntent(pendingIntent);
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.notify(notificationId, b.build());
        }
        else
        {
            // On versions before 26 there are no channels, so the one-argument compat builder is
            // used without a channel id.
            NotificationCompat.Builder builder = new NotificationCompat.Builder(this)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setContentTitle(getResources().getString(R.string.app_name))
                    .setContentText("Click here to open app !")
                    .setContentIntent(pendingIntent)
                    .addAction(R.drawable.ic_stop, getResources().getString(R.string.turnoff), piii);
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.notify(notificationId, builder.build());
        }
    }

    /**
     * Static entry point that delegates to the instance method on the given activity.
     */
    public static void addPinnedShortcut(Setting activity) {
        activity.requestPinnedShortcut();
    }


    /**
     * Static helper that delegates to openUrl on the given activity.
     */
    public static void openLink(Setting o, String link) {
            o.openUrl(link);

    }
    /**
     * Opens the URL with ACTION_VIEW and lets the system choose a browser or store app;
     * startActivity throws ActivityNotFoundException if no app can handle it.
     */
    public final void openUrl(String url) {
        Uri adUrl = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, adUrl);
        startActivity(intent);
    }
    @Override
    public void onDestroy() {
        if (mAdView != null) {
            mAdView.destroy();
        }
        super.onDestroy();
    }

    /**
     * The banner is paused before super.onPause and resumed after super.onResume, so it runs only
     * while this screen is in the foreground.
     */
    @Override
    public void onPause() {
        if (mAdView != null) {
            mAdView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mAdView != null) {
            mAdView.resume();
        }
    }
    /**
     * Used below API 26: sends the launcher install-shortcut broadcast with the app's launch
     * intent, a name and a bitmap icon. The launch intent gets ACTION_MAIN, the "ost" extra and
     * NEW_TASK|CLEAR_TOP, so the shortcut starts the app at the top of a task. The toast appears
     * right after sending, because the broadcast returns no result to this code.
     */
    public void addLauncherShortcut() {
        // The cast requires the launcher icon to resolve to a BitmapDrawable on the versions that
        // reach this path.
        Bitmap bitmap = ((BitmapDrawable)getResources().getDrawable(R.mipmap.ic_launcher)).getBitmap();
        Intent shortcutIntent = getPackageManager().getLaunchIntentForPackage(getApplicationContext().getPackageName());
        shortcutIntent.putExtra("ost","1");
        shortcutIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        shortcutIntent.setAction(Intent.ACTION_MAIN);
        Intent addIntent = new Intent();
        addIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
        addIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME,  getResources().getString(R.string.turnon));
        addIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON, bitmap);
        addIntent.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
        getApplicationContext().sendBroadcast(addIntent);
        Toast.makeText(getApplicationContext(), "input screen success ", Toast.LENGTH_LONG).show();
    }
    /**
     * Asks the launcher to pin a shortcut that opens Splash with the "ost" extra. The system shows
     * its own confirmation, and the null callback means this code is not told the outcome.
     * ShortcutManager exists from API 25 but pinning needs 26, hence the two checks; below 26
     * nothing happens here.
     */
    public final void requestPinnedShortcut() {


            Intent shortcutInfoIntent = new Intent(Setting.this,Splash.class);
            shortcutInfoIntent.putExtra("ost","1");
            shortcutInfoIntent.setAction(Intent.ACTION_MAIN);
            ShortcutManager shortcutManager = null;
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
                 shortcutManager = getSystemService(ShortcutManager.class);
            }
            if(shortcutManager != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if(shortcutManager.isRequestPinShortcutSupported()) {
                    // The shortcut id is fixed, so repeated requests refer to the same shortcut
                    // rather than creating new ones.
                    ShortcutInfo pinShortcutInfo =
                            new ShortcutInfo.Builder(this, "kjashd").setShortLabel(getResources().getString(R.string.turnon))
                                    .setLongLabel(getResources().getString(R.string.turnon)).setIcon(Icon.createWithResource(this, R.drawable.ic_la_in))
                                    .setIntent(shortcutInfoIntent).build();
                    shortcutManager.requestPinShortcut(pinShortcutInfo, null);
                } else {
                    Toast.makeText(this, "Pinned shortcuts are not supported!", Toast.LENGTH_SHORT).show();
                }
            }

    }
    /**
     * Builds "app name : store link" from the running package name and offers it through the
     * system chooser. The work is posted to the UI thread, so the method can be called from any
     * thread.
     */
    public void shareApp() {
        runOnUiThread(new Runnable() {
            public void run() {
                String link = "http://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName();
                String heading = getResources().getString(R.string.app_name);
                String Text = heading + " : " + link ;
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Share");
                sendIntent.putExtra(Intent.EXTRA_TEXT, Text);

                startActivity(Intent.createChooser(sendIntent, "Share link!"));
            }
        });
    }
}
