package jobs.d;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ScrollView;
import android.widget.TextView;

/** Finds what a screen shows, as the user sees it. */
public final class Views {
    /** The first shown TextView under root whose text is the given text, or null. */
    public static TextView withText(View root, String text) {
        if (root.getVisibility() != View.VISIBLE)
            return null;
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString()) && unclipped((TextView) root))
            return (TextView) root;
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null)
                    return found;
            }
        return null;
    }

    /** Whether v is tall enough for its text and lies whole inside each of its parents: none clips it away. What a scrolling view holds shows by scrolling. */
    static boolean unclipped(TextView v) {
        if (v.getLayout() == null || v.getLayout().getHeight() + v.getTotalPaddingTop() + v.getTotalPaddingBottom() > v.getHeight())
            return false;
        int top = 0, bottom = v.getHeight();
        for (View c = v; c.getParent() instanceof ViewGroup; c = (View) c.getParent()) {
            ViewGroup p = (ViewGroup) c.getParent();
            if (p instanceof ScrollView || p instanceof AbsListView) {
                top = 0;
                bottom = p.getHeight();
                continue;
            }
            top += c.getTop() - p.getScrollY();
            bottom += c.getTop() - p.getScrollY();
            if (top < 0 || bottom > p.getHeight())
                return false;
        }
        return bottom > top;
    }

    /** Taps the view, or the nearest ancestor that takes taps. */
    public static void tap(View v) {
        while (!v.hasOnClickListeners() && v.getParent() instanceof View)
            v = (View) v.getParent();
        v.performClick();
    }
}
