/*
 * Draws keypad grid lines: a top line, two vertical lines dividing the width into thirds, and
 * horizontal lines at each quarter of the height.
 */
package finals.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class KeyBoardView extends LinearLayout {
    Paint mPaint=new Paint();
    public KeyBoardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(0xffbfbfbf);
        mPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawLine(0,0,getWidth(),0,mPaint);

        int y=getWidth()/3;
        for(int i=1;i<3;i++){
            canvas.drawLine(i*y,0,i*y,getHeight(),mPaint);
        }

        // For a height of 400 px, lines are drawn at 0, 100, 200 and 300; none is drawn at the
        // bottom edge.
        int x=getHeight()/4;

        for(int i=0;i<4;i++){
            canvas.drawLine(0,i*x,getWidth(),i*x,mPaint);
        }
    }
}
