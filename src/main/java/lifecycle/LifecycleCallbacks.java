/*
 * Registered on the application, it tracks the foreground activity in a field of the given
 * service. Each resume stores the activity, and destroying the activity still stored clears it;
 * the other callbacks do nothing.
 */
package lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import org.apache.tt.service.AdService;

/** Keeps the activity in front in AdService.activity. */
public final class LifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
    private final AdService service;

    public LifecycleCallbacks(AdService service) {
        this.service = service;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Overwritten on each resume, so the field holds the most recently resumed activity even
        // after it pauses.
        service.activity = activity;
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Clears only when the destroyed activity is the one held, since a newer one may already
        // have resumed: if A resumes, then B resumes, then A is destroyed, B stays.
        if (service.activity == activity) {
            service.activity = null;
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
