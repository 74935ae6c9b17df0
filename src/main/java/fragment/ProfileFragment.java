/*
 * Inflates the profile layout and fills its channel line from the static channel MyApplication
 * holds, formatted through the channel string resource.
 */
package fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.calronix.achilles.MyApplication;
import com.valrafen.speedtest.phonecleaner.rambooster.memoryoptimizer.speedup.R;

/** The "mine" tab: the app and the channel it was installed from. */
public class ProfileFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_profile, container, false);
        ((TextView) view.findViewById(R.id.tv_channel)).setText(getString(R.string.channel, MyApplication.channel));
        return view;
    }
}
