package jobs.c;

import android.app.Activity;
import android.view.View;

import java.util.ArrayList;

/** Group C's hand on a screen: taps what shows a text, as the runner does. */
final class Taps {
    /** Taps the shown view whose text holds the given text (or the nearest ancestor that takes taps). */
    static void tap(Activity screen, String text) {
        ArrayList<View> found = new ArrayList<>();
        screen.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        View v = found.get(0);
        while (!v.hasOnClickListeners())
            v = (View) v.getParent();
        v.performClick();
    }
}
