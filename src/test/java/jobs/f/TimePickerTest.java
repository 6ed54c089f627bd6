package jobs.f;

import android.app.Activity;
import android.widget.TextView;

import com.alvirel.view.TimeZoneDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import java.util.Calendar;

import kankan.wheel.R;
import kankan.wheel.widget.WheelView;

import static org.junit.Assert.*;

/** The day-hour-minute picker dialog writes the chosen time, or the "now" choice, into its field. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class TimePickerTest {
    Activity owner = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void firstChoiceIsNowAndANextDayGivesDayAndClock() {
        TextView field = new TextView(owner);
        TimeZoneDialog dialog = new TimeZoneDialog(owner, field, 60, 3000, 0, 1, 10);
        dialog.setTitle("发货时间");
        dialog.show();
        assertEquals("发货时间", ((TextView) dialog.findViewById(R.id.title)).getText().toString());
        dialog.sureView.performClick();
        assertEquals("立即发货", field.getText().toString());
        assertFalse(dialog.isShowing());

        // On the next day the hours run from midnight, minutes in steps of 10 counted from the earliest time.
        Calendar earliest = Calendar.getInstance();
        earliest.add(Calendar.MINUTE, 60);
        boolean pastMidnight = earliest.get(Calendar.DAY_OF_YEAR) != Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
        dialog.show();
        ((WheelView) dialog.findViewById(R.id.noon)).setCurrentItem(1);
        ((WheelView) dialog.findViewById(R.id.hour)).setCurrentItem(8);
        dialog.sureView.performClick();
        String chosen = field.getText().toString();
        assertTrue(chosen, chosen.equals((pastMidnight ? "后天" : "明天") + " 08:00")
                || chosen.equals((pastMidnight ? "后天" : "明天") + " 08:05"));
        assertTrue(dialog.mTimeview.isSubscribe);
    }

    @Test
    public void nowLabelFollowsTheOrderTypeAndCancelKeepsTheField() {
        TextView field = new TextView(owner);
        TimeZoneDialog fetch = new TimeZoneDialog(owner, field, 60, 800, 3, 1, 10);
        fetch.show();
        fetch.sureView.performClick();
        assertEquals("立即取货", field.getText().toString());
        assertFalse(fetch.mTimeview.isSubscribe);

        TimeZoneDialog queue = new TimeZoneDialog(owner, field, 60, 800, 4, 1, 10);
        queue.show();
        queue.cancelView.performClick();
        assertEquals("立即取货", field.getText().toString());
        assertFalse(queue.isShowing());
        queue.show();
        queue.sureView.performClick();
        assertEquals("立即排队", field.getText().toString());
    }
}
