/*
 * Gathers the text of every TextView in a view tree, depth first in child order, one per line, so
 * tests can check what a screen shows.
 */
package testing;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/** The texts a view shows, its children's included. */
public final class RunText {

    private RunText() {
    }

    public static String of(View view) {
        StringBuilder text = new StringBuilder();
        collect(view, text);
        return text.toString();
    }

    private static void collect(View view, StringBuilder text) {
        // Subclasses of TextView, such as Button, count too.
        if (view instanceof TextView) text.append(((TextView) view).getText()).append('\n');
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), text);
        }
    }
}
