/*
 * A TextView that draws a full-width bar, 2dp tall and in a fixed resource color, along its bottom
 * edge whenever it is selected. The one-argument constructor chains to the attribute one, so both
 * set up the paint.
 */
package finals.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.alvirel.chat.R;
import com.alvirel.common.DensityUtil;

public class ZXTextView extends TextView {
    Paint mPaint;
    int height;

    public ZXTextView(Context context) {
        this(context,null);
    }

    public ZXTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        InitData(context);
    }

    private void InitData(Context context) {
        mPaint=new Paint();
        mPaint.setColor(getResources().getColor(R.color.color_ff8b03));
        // Converted once to pixels so onDraw can use it directly as the bar's thickness.
        height = DensityUtil.dip2px(context,2);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if(isSelected()){
            canvas.drawRect(0,getHeight()-height,getWidth(),getHeight(),mPaint);
        }
    }
}
