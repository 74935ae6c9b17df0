/*
 * One click listener serves three unrelated screens. It picks the action from an integer kind
 * fixed at construction and casts the stored target to the type that kind expects.
 */
package app.ui.callbacks;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.calronix.achilles.MyApplication;
import com.calronix.achilles.view.activity.GuideActivity;
import com.calronix.achilles.view.fragment.HomeFragment;
import com.calronix.module_search.ui.SearchActivity;

import api.Analytics;
import com.hug.common.common.SearchType;
import presenter.ViewModelPresenter;

public final class SwitchClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    @Override
    public final void onClick(View view) {
        // Kind 0 expects a GuideActivity and kind 1 a HomeFragment. Any other value expects a
        // ViewModelPresenter.
        switch (this.kind) {
            case 0:
                GuideActivity guideActivity = (GuideActivity) this.target;
                // Clicking disables the first button and enables the second.
                guideActivity.firstButton.setEnabled(false);
                guideActivity.secondButton.setEnabled(true);
                Analytics.getInstance().reportEvent("click", MyApplication.channel, "jihuo");
                return;
            case 1:
                Fragment searchFragment = (HomeFragment) this.target;
                // Opens the search screen from the fragment's host activity with an empty query,
                // in movie mode.
                SearchActivity.start(searchFragment.getActivity(), "", SearchType.Movie);
                return;
            default:
                ViewModelPresenter viewModelPresenter = (ViewModelPresenter) this.target;
                int state = viewModelPresenter.state;
                // Only states 3 and 1 trigger a refresh; in every other state the click has no
                // effect.
                if (state == 3 || state == 1) {
                    viewModelPresenter.refresh();
                    return;
                }
                return;
        }
    }

    /**
     * Arguments come target first, then kind. A target that does not match its kind throws
     * ClassCastException on the first click, not here.
     */
    public SwitchClickListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }
}
