/* Replacement for Toasty (served only outside the registries here): a warning toast in amber. */
package es.dmoral.toasty;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;
import android.widget.Toast;

public final class Toasty {

    private Toasty() {
    }

    public static Toast warning(Context context, CharSequence message) {
        Toast toast = new Toast(context);
        TextView text = new TextView(context);
        text.setText(message);
        text.setTextColor(Color.BLACK);
        text.setBackgroundColor(Color.rgb(255, 193, 7));
        text.setPadding(32, 16, 32, 16);
        toast.setView(text);
        toast.setDuration(Toast.LENGTH_SHORT);
        return toast;
    }
}
