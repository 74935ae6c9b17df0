package dialog;

import android.app.Dialog;
import android.content.Context;

import com.valrafen.speedtest.phonecleaner.rambooster.memoryoptimizer.speedup.R;

/** A modal loading dialog without title or frame; callers give it the dialog_loading view. */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context) {
        super(context, R.style.LoadingDialog);
    }
}
