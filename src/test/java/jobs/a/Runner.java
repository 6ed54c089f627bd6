package jobs.a;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.alvirel.activity.MainVoiceActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.milanix.beltanex.worker.R;
import com.milanix.beltanex.worker.start.AppHost;

import static org.robolectric.Shadows.shadowOf;

/** The runner's hand for group A's tests: logs in and lays out a screen so that its lists make their rows. */
public class Runner {
    final AppHost host;

    Runner(AppHost host) {
        this.host = host;
    }

    /** Logs in to the main screen; the start-up guide pages it opens are left unopened. */
    MainVoiceActivity login(String phone, String password) throws InterruptedException {
        MainVoiceActivity main = (MainVoiceActivity) host.loginToMain(phone, password);
        shadowOf(main).clearNextStartedActivities();
        shadowOf(main.getApplication()).clearNextStartedActivities();
        return main;
    }

    /** Opens the order hall page of the main screen and waits for its first rows. */
    ListView openHall(MainVoiceActivity main) throws InterruptedException {
        main.findViewById(R.id.item_1).performClick();
        until(() -> main.mFragmentSecond.getView() != null, 3000);
        ListView list = ((PullToRefreshListView) main.mFragmentSecond.getView().findViewById(R.id.main_list)).getRefreshableView();
        until(() -> { layout(main); return rowWith(list, "立即") != null; }, 5000);
        return list;
    }

    /** Opens the to-do list page of the main screen and waits until it shows the text. */
    ListView openToDo(MainVoiceActivity main, String text) throws InterruptedException {
        main.findViewById(R.id.item_2).performClick();
        until(() -> main.mFragmentThird.getView() != null, 3000);
        ListView list = ((PullToRefreshListView) main.mFragmentThird.getView().findViewById(R.id.main_list)).getRefreshableView();
        until(() -> { layout(main); return rowWith(list, text) != null; }, 5000);
        return list;
    }

    /** Grabs the hall's order that shows the text, as the runner does; returns the main screen the grab opens. */
    MainVoiceActivity grab(MainVoiceActivity main, String text) throws InterruptedException {
        ListView hall = openHall(main);
        scrollTo(main, hall, text).findViewById(R.id.btn_grab).performClick();
        return (MainVoiceActivity) host.next(main, 8000);
    }

    /** Taps a control as the runner does: one that shows and is enabled. */
    static void tap(View control) {
        org.junit.Assert.assertTrue("the control shows", control.isShown());
        org.junit.Assert.assertTrue("the control is enabled", control.isEnabled());
        control.performClick();
    }

    /** Pulls a list down from its top as the runner's finger does, which asks it to refresh. */
    public static void pull(View list) {
        long t = android.os.SystemClock.uptimeMillis();
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 360, 100, 0));
        for (int y = 150; y <= 900; y += 50)
            list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + y, android.view.MotionEvent.ACTION_MOVE, 360, y, 0));
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 1000, android.view.MotionEvent.ACTION_UP, 360, 900, 0));
    }

    /** Lets time pass until the condition holds (or maxMillis of real time are over); tells whether it holds. */
    boolean until(java.util.function.BooleanSupplier condition, long maxMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + maxMillis;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end)
                return false;
            host.pass(200);
        }
        return true;
    }

    /** Measures and lays out the screen as the window would, so lists create the rows that show. */
    static void layout(Activity a) {
        View decor = a.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 720, 1280);
    }

    /** Lays out and draws the screen once at the clock's time, as a frame of the display does (view animations move on in frames). */
    public static void frame(Activity a) {
        layout(a);
        View decor = a.getWindow().getDecorView();
        try {
            java.lang.reflect.Field attach = View.class.getDeclaredField("mAttachInfo");
            attach.setAccessible(true);
            Object info = attach.get(decor);
            java.lang.reflect.Field time = info.getClass().getDeclaredField("mDrawingTime");
            time.setAccessible(true);
            time.setLong(info, android.os.SystemClock.uptimeMillis());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        decor.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(720, 1280, android.graphics.Bitmap.Config.ARGB_8888)));
    }

    /** Scrolls the list until a row shows the text; returns that row, or null. */
    static View scrollTo(Activity a, ListView list, String text) {
        for (int i = 0; i < list.getCount(); i++) {
            layout(a);
            if (rowWith(list, text) != null)
                return rowWith(list, text);
            list.setSelection(i);
        }
        return null;
    }

    /** The row of a list that shows the given text, or null. */
    static View rowWith(ListView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++)
            if (has(list.getChildAt(i), text))
                return list.getChildAt(i);
        return null;
    }

    static boolean has(View v, String text) {
        if (v instanceof android.widget.TextView && ((android.widget.TextView) v).getText().toString().contains(text))
            return true;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                if (has(((ViewGroup) v).getChildAt(i), text))
                    return true;
        return false;
    }
}
