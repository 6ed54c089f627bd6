package jobs.f;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import finals.XFrameLayout;
import finals.view.PassEditText;
import finals.view.PhoneEditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

import static org.junit.Assert.*;

/** The shared widgets: the phone field checks the number when left, the password field shows it on an icon tap, a frame draws its edge lines. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SharedWidgetsTest {
    Activity owner = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void phoneFieldChecksTheNumberWhenFocusLeaves() {
        PhoneEditText phone = new PhoneEditText(owner);
        phone.onFocusChange(phone, false);
        assertEquals("手机号不能为空", phone.getError().toString());

        phone.setError(null);
        phone.setText("120 0000 0000");
        phone.onFocusChange(phone, false);
        assertEquals("暂不支持此号段手机号注册", phone.getError().toString());

        phone.setError(null);
        phone.setText("138 0000 0001");
        phone.onFocusChange(phone, true);
        phone.onFocusChange(phone, false);
        assertNull(phone.getError());
    }

    @Test
    public void passwordFieldTogglesShownOnlyWhenTheIconIsTapped() {
        PassEditText pass = new PassEditText(owner,
                Robolectric.buildAttributeSet().addAttribute(android.R.attr.inputType, "textPassword").build());
        LinearLayout root = new LinearLayout(owner);
        root.addView(pass, new LinearLayout.LayoutParams(600, 100));
        root.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 600, 100);
        pass.draw(new Canvas(Bitmap.createBitmap(600, 100, Bitmap.Config.ARGB_8888)));
        assertFalse(pass.isShowPassword());

        pass.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 50, 0));
        assertFalse(pass.isShowPassword());

        int iconX = 600 - pass.getPaddingRight() - (int) (10 * owner.getResources().getDisplayMetrics().density);
        pass.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, iconX, 50, 0));
        assertTrue(pass.isShowPassword());
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, pass.getInputType());
        pass.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, iconX, 50, 0));
        assertFalse(pass.isShowPassword());
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, pass.getInputType());
    }

    @Test
    public void frameWithoutABackgroundDrawsItsEdgeLine() {
        XFrameLayout frame = new XFrameLayout(owner, Robolectric.buildAttributeSet()
                .addAttribute(com.alvirel.commonlib.R.attr.bottomSize, "4px")
                .addAttribute(com.alvirel.commonlib.R.attr.bottomColor, "#ff0000").build());
        LinearLayout root = new LinearLayout(owner);
        root.addView(frame, new LinearLayout.LayoutParams(200, 40));
        root.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(40, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 200, 40);
        Bitmap shot = Bitmap.createBitmap(200, 40, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        assertEquals(Color.RED, shot.getPixel(100, 38));
    }
}
