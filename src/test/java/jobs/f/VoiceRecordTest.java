package jobs.f;

import android.Manifest;
import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import com.alvirel.chat.R;
import com.alvirel.record.v2.FMediaRecorder;
import com.alvirel.record.v2.FRecordUtils;
import com.milanix.beltanex.worker.start.AppHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Hold-to-talk recording: press to record, release to send, slide up to cancel, too short a press is dropped. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class VoiceRecordTest {
    AppHost host = new AppHost();
    Activity owner;
    Button talk;
    FMediaRecorder recorder;
    List<String> events = new ArrayList<>();
    String file;

    @Before
    public void setUp() {
        owner = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(owner.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        talk = new Button(owner);
        owner.setContentView(talk);
        recorder = new FMediaRecorder(owner);
        FRecordUtils record = new FRecordUtils(owner, recorder);
        file = new File(owner.getCacheDir(), "voice.amr").getPath();
        record.setRecordFile(file);
        record.AttachToView(talk);
        record.setOnCompleteRecord(new FMediaRecorder.OnCompleteRecord() {
            public void onStartRecord() { events.add("start"); }
            public void onUpdateVolume(float volume, long time, long leftTime) { }
            public void OnStopRecord(float time, boolean isCancel, String path) { events.add("stop " + (int) time + " " + isCancel + " " + path); }
            public void onCancel() { events.add("cancel"); }
            public void onError(String msg) { events.add("error " + msg); }
        });
    }

    void touch(int action, float y) {
        long now = SystemClock.uptimeMillis();
        talk.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 20, y, 0));
    }

    View panel(int id) {
        return owner.findViewById(id);
    }

    @Test
    public void holdingRecordsAndReleasingSendsTheFile() throws Exception {
        touch(MotionEvent.ACTION_DOWN, 20);
        host.pass(100);
        assertTrue(recorder.isRecording());
        assertEquals(View.VISIBLE, panel(R.id.span_is_speaking).getVisibility());
        host.pass(2500);
        touch(MotionEvent.ACTION_UP, 20);
        host.pass(100);
        assertEquals(List.of("start", "stop 3 false " + file), events);
        assertNull(panel(R.id.span_is_speaking));
    }

    @Test
    public void slidingUpCancelsAndATooShortPressIsDroppedLater() throws Exception {
        touch(MotionEvent.ACTION_DOWN, 20);
        host.pass(1500);
        touch(MotionEvent.ACTION_MOVE, -300);
        assertEquals(View.VISIBLE, panel(R.id.span_cancel).getVisibility());
        assertEquals(View.GONE, panel(R.id.span_is_speaking).getVisibility());
        touch(MotionEvent.ACTION_UP, -300);
        host.pass(100);
        assertEquals(List.of("start", "cancel"), events);

        events.clear();
        touch(MotionEvent.ACTION_DOWN, 20);
        host.pass(300);
        touch(MotionEvent.ACTION_UP, 20);
        host.pass(100);
        assertEquals(View.VISIBLE, panel(R.id.span_short).getVisibility());
        assertEquals(List.of("start"), events);
        host.pass(1300);
        assertEquals(List.of("start", "cancel"), events);
        assertNull(panel(R.id.span_short));
    }
}
