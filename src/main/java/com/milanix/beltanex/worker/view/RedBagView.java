/*
 * A floating badge that shows how many red packets are waiting, can be dragged around its parent,
 * and opens the first packet when tapped. It must be created with a MainVoiceActivity as its
 * Context. updateRedNum sets the count label. onTouch moves the view with the finger by rewriting
 * its FrameLayout margins through updateLayout, and its return value decides whether a gesture is
 * consumed or passed on to become a click. onClick reads the packet list from the application's
 * user config and hands the first entry's id and type to Utility.OpenRedPacketActivity.
 */
package com.milanix.beltanex.worker.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alvirel.activity.MainVoiceActivity;
import com.milanix.beltanex.lib.util.Utility;
import com.milanix.beltanex.worker.BaseApplication;
import com.milanix.beltanex.worker.R;
import com.milanix.beltanex.worker.model.AppRedPacketMode;

import java.util.List;

public class RedBagView extends FrameLayout implements View.OnTouchListener, View.OnClickListener {
    /**
     * Counts above this show as a capped label: 12 gives "9+", 9 gives "9", and 0 or less hides
     * the label.
     */
    int MaxRedNum = 9; //最大红包展示个数
    BaseApplication mApplication;

    MainVoiceActivity mainActivity;
    TextView red_packet_num;
    View red_packet_bg;

    public RedBagView(@NonNull Context context) {
        super(context);

        initView(context);
    }

    public RedBagView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        initView(context);
    }

    private void initView(Context context) {
        // Cast from the constructor's Context; any other kind of Context throws ClassCastException
        // here.
        mainActivity = (MainVoiceActivity) context;
        View view = LayoutInflater.from(mainActivity).inflate(R.layout.view_redbag, null);
        addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        if (isInEditMode()) {
            return;
        }

        mApplication = Utility.getBaseApplication(mainActivity);

        red_packet_num = (TextView) view.findViewById(R.id.red_packet_num);
        red_packet_bg = view.findViewById(R.id.red_packet_bg);

        // The touch listener sees events first; when it returns false, the view's own touch
        // handling runs and can turn the release into the click handled by onClick.
        this.setOnTouchListener(this);
        this.setOnClickListener(this);
    }

    public void updateRedNum(int num) {
        if (red_packet_num != null) {
            if (num > 0) {
                if (num > MaxRedNum) {
                    red_packet_num.setText(MaxRedNum + "+");
                } else {
                    red_packet_num.setText(String.valueOf(num));
                }
                red_packet_num.setVisibility(VISIBLE);

            } else {
                red_packet_num.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View view) {
        // An empty list does nothing; only the entry at index 0 is ever opened.
        List<AppRedPacketMode> redPacketModes = mApplication.getBaseUserInfoConfig().getRedPackedList();

        if (redPacketModes.size() > 0) {
            AppRedPacketMode redPacketMode = redPacketModes.get(0);
            Utility.OpenRedPacketActivity(mainActivity, redPacketMode.getId(), redPacketMode.getType());
        }
    }

    /**
     * mInit* hold the press point, used for the total-travel check on release; mLast* hold the
     * position already applied to the layout.
     */
    float mLastX,mLastY,mInitX,mInitY;
    boolean isClickFlag = true;

    @Override
    public boolean onTouch(View view, MotionEvent event) {

        switch (event.getAction())
        {
            case MotionEvent.ACTION_DOWN:
                mInitY=event.getRawY();
                mLastY=event.getRawY();

                mInitX=event.getRawX();
                mLastX=event.getRawX();

                // Returning false on the press lets the view's own handling record it, which a
                // later click needs.
                isClickFlag = false;
                break;

            case MotionEvent.ACTION_MOVE:
                float y=event.getRawY();
                float x = event.getRawX();

                float dy = y - mLastY;
                float dx = x - mLastX;

                // Any movement makes the gesture return true, so the view's own handling sees no
                // move. For example, mLastY 100 and raw Y 103.7 move the view 3 px and leave
                // mLastY at 103.
                if (Math.abs(dy) > 0 || Math.abs(dx) > 0) {
                    updateLayout((int) dy, (int) dx);

                    mLastY += (int) dy;//只累加已移动的整数像素，保留小数余量
                    mLastX += (int) dx;

                    isClickFlag = true;
                } else {
                    isClickFlag = false;
                }
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Vertical and horizontal travel from the press point are measured here. More than
                // 10 px on either axis returns true, which consumes the release so no click fires.
                if (Math.abs(event.getRawY() - mInitY) > 10 || Math.abs(event.getRawX() - mInitX) > 10) {
                    isClickFlag = true;
                } else {
                    // For example, travel of 6 px down and 4 px right returns false, so the
                    // release is passed on and counts as a tap.
                    isClickFlag = false;
                }
                break;
            default:
                break;
        }

        return isClickFlag;
    }

    /**
     * 拖动的时候移动按钮的位置
     *
     * @param dy 改变的y轴高度
     * @param dx 改变的x轴宽度
     */
    private void updateLayout(int dy, int dx) {
        // The parent must be a ViewGroup; the cast to FrameLayout.LayoutParams below also requires
        // it to be a FrameLayout.
        int parentHeight = ((ViewGroup) getParent()).getHeight();
        int parentWidth = ((ViewGroup) getParent()).getWidth();

        //设置移动后的y轴位置
        int top = getTop() + dy;
        // Clamps top between 0 and parent height minus view height; in a 1000 px parent, a 200 px
        // view asked to reach 900 ends at 800.
        if (top <= 0) top = 0;
        else if (top + getHeight() >= parentHeight) {
            top = parentHeight - getHeight();
        }

        //设置x轴移动后的x数值
        int left = 0;
        int leftTemp = (getLeft() + dx);
        // The same clamp on the horizontal axis: left stays between 0 and parent width minus view
        // width.
        if (leftTemp <= 0) {
            left = 0;
        } else {
            if (leftTemp + getWidth() >= parentWidth) {
                left = parentWidth - getWidth();
            } else {
                left = leftTemp;
            }
        }

        FrameLayout.LayoutParams layoutParams = (LayoutParams) getLayoutParams();
        // Right and bottom margins take up the rest of the parent, so the margins plus the view's
        // size equal the parent's size. The position lives in the layout params, so later layout
        // passes keep it.
        layoutParams.setMargins(left
                , top
                , parentWidth - getWidth() - left
                , parentHeight - top - getHeight());

        this.setLayoutParams(layoutParams);
    }
}
