/*
 * Drives a list of order-readiness checks, where each row is either a check row with an expandable
 * list of child checks (view type 0) or a title row with a course button (view type 1). The host
 * pushes results in through UpdateState, which maps a function number to a fixed row or child
 * index. setTestState switches how rows render between not tested, testing and finished (0, 1, 2).
 * Per row, state 2 shows the success icon and 3 the failure icon. Clicks reach onClick through a
 * Map tag holding the row position and an action code. onResume re-checks whichever setting the
 * user last opened through PermissionSetUtil, and onDestroy cancels the pending timer.
 */
package com.milanix.beltanex.worker.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alvirel.common.DeviceUtils;
import com.milanix.beltanex.lib.util.FormatUtile;
import com.milanix.beltanex.lib.util.OrderTestCheckUtil;
import com.milanix.beltanex.lib.util.PermissionSetUtil;
import com.milanix.beltanex.lib.util.Utility;
import com.milanix.beltanex.worker.BaseApplication;
import com.milanix.beltanex.worker.R;
import com.milanix.beltanex.worker.activity.NewOrderTestActivity;
import com.milanix.beltanex.worker.view.CheckPermissionChildView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewOrderTestAdapter extends BaseAdapter implements View.OnClickListener {
    Activity mContext;
    private int testState = 0;// 0 没测试，1 正在测试 2 测试完成
    ListView mListView;
    List<NewOrderTestActivity.NewOrderTestBean> testBeanList;
    /**
     * Action codes stored in each clickable view's tag by setTag; onClick compares the tag against
     * the same values 0, 1 and 2.
     */
    public final int SHOW_MORE = 0;
    public final int OPEN_SETTING = 1;
    public final int OPEN_COURSE = 2;
    /**
     * Last function reported by UpdateState. A bind shows the spinner on the row whose bean
     * function equals this plus one, so after UpdateState(3, ...) the row with function 4 spins.
     */
    private int funcation = -1;
    /**
     * List position to scroll to after an update. Only functions 6 and 9 set it, and it is reset
     * to -1 once used.
     */
    int current = -1;
    /**
     * Copy of the function of the setting the user last opened; -1 means there is nothing to
     * re-check.
     */
    int clickFunction = -1;
    /**
     * At most one timer is kept, because suspensionWindows stops the old one before starting
     * another.
     */
    CountDownTimer countDownTimer;

    BaseApplication mApplication;
    OrderTestCheckUtil mCheckUtil;
    PermissionSetUtil mPermissionSetUtil;

    /**
     * The context must be an Activity because of the cast. The list is kept by reference, and
     * UpdateState and onResume change the beans inside it.
     */
    public NewOrderTestAdapter(Context context, ListView mListView,
                               List<NewOrderTestActivity.NewOrderTestBean> testBeanList) {
        super();
        mContext = (Activity) context;
        mApplication = Utility.getBaseApplication(mContext);
        this.mListView = mListView;
        this.testBeanList = testBeanList;
        mCheckUtil = new OrderTestCheckUtil(mContext);
        mPermissionSetUtil = new PermissionSetUtil(mContext);
    }

    public void setTestBeanList(List<NewOrderTestActivity.NewOrderTestBean> testBeanList) {
        this.testBeanList = testBeanList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return testBeanList.size();
    }

    @Override
    public Object getItem(int position) {
        return testBeanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Does not redraw; the caller must refresh the list or call a method that notifies.
     */
    public void setTestState(int testState) {
        this.testState = testState;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NewOrderTestActivity.NewOrderTestBean bean = testBeanList.get(position);
        int viewType = bean.getViewType();
        // Check rows reuse a recycled view only when it carries a tag, and otherwise inflate a new
        // one. Title rows are always inflated fresh.
        if (viewType == 0) {
            if (convertView == null || convertView.getTag() == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_order_test1, null);
            }
            InitPermissionView(convertView, bean, position);
        } else if (viewType == 1) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_order_test2, null);
            InitTitleView(convertView, bean, position);
        }
        return convertView;
    }

    /**
     * The course button shows only when this title row has failed (state 3) and testing has
     * finished. showPermissionCourse marks row 0 failed, so this button appears when row 0 is a
     * title row.
     */
    private void InitTitleView(View convertView, final NewOrderTestActivity.NewOrderTestBean bean, int position) {
        TextView tv_title = (TextView) convertView.findViewById(R.id.title);
        tv_title.setText(bean.getTitle());
        View btn_course = convertView.findViewById(R.id.btn_course);
        btn_course.setOnClickListener(this);
        setTag(btn_course, position, OPEN_COURSE);
        if (bean.getState() == 3 && testState == 2) {
            btn_course.setVisibility(View.VISIBLE);
        } else {
            btn_course.setVisibility(View.GONE);
        }
    }

    /**
     * Binds every part of a check row again, because the view may be recycled from another
     * position.
     */
    private void InitPermissionView(View convertView, final NewOrderTestActivity.NewOrderTestBean bean, int position) {
        TextView tv_title = (TextView) DeviceUtils.getHolderView(convertView, R.id.title);
        tv_title.setText(bean.getTitle());
        View icon_state = DeviceUtils.getHolderView(convertView, R.id.icon_state);
        UpdateIcon(icon_state, bean.getState());
        //更多
        View more_view = DeviceUtils.getHolderView(convertView, R.id.more_view);
        more_view.setOnClickListener(this);
        setTag(more_view, position, SHOW_MORE);
        // The expand arrow is offered only before testing starts, and only when the row has child
        // checks.
        if (bean.getBeanList().size() > 0 && testState == 0) {
            more_view.setVisibility(View.VISIBLE);
        } else {
            more_view.setVisibility(View.GONE);
        }
        //去开启按钮
        View btn_result = DeviceUtils.getHolderView(convertView, R.id.btn_result);
        btn_result.setOnClickListener(this);
        setTag(btn_result, position, OPEN_SETTING);
        TextView tv_state = (TextView) DeviceUtils.getHolderView(convertView, R.id.tv_result);
        UpdateText(tv_state, bean.getState(), bean.getType());

        View layout_testing = DeviceUtils.getHolderView(convertView, R.id.layout_testing);
        View icon_testing = DeviceUtils.getHolderView(convertView, R.id.icon_testing);
        // A recycled view may still be spinning for another row, so its animation is cleared
        // before the spinner is decided.
        icon_testing.clearAnimation();
        if (bean.getFunction() == funcation + 1 && testState == 1) {
            rotateAnim(icon_testing);
            layout_testing.setVisibility(View.VISIBLE);
        } else {
            layout_testing.setVisibility(View.GONE);
        }

        CheckPermissionChildView child_view = (CheckPermissionChildView) DeviceUtils.getHolderView(convertView, R.id.child_view);
        child_view.setPermissionSetUtil(mPermissionSetUtil);
        child_view.setTestState(testState);
        child_view.setFuncation(funcation);
        child_view.AddViews(bean.getBeanList());
        // The arrow's selected state is the opposite of expanded: selected means collapsed.
        if (bean.isOpen()) {
            more_view.setSelected(false);
            child_view.setVisibility(View.VISIBLE);
        } else {
            more_view.setSelected(true);
            child_view.setVisibility(View.GONE);
        }
    }

    /**
     * INVISIBLE rather than GONE keeps the icon's space, so untested rows stay aligned with
     * finished ones.
     */
    private void UpdateIcon(View icon_state, int state) {
        if (state == 2) {
            icon_state.setBackgroundResource(R.drawable.icon_test_success);
            icon_state.setVisibility(View.VISIBLE);
        } else if (state == 3) {
            icon_state.setBackgroundResource(R.drawable.icon_test_fail);
            icon_state.setVisibility(View.VISIBLE);
        } else {
            icon_state.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * State 2 shows a grey status word, with the wording picked by type. State 3 shows a plain
     * orange word while testing. After testing it shows an orange prompt on a button background:
     * type 0 asks to enable, any other type asks to view.
     */
    private void UpdateText(TextView tv_state, int state, int type) {
        if (state == 2) {
            if (type == 0) {
                tv_state.setText("已开启");
            } else {
                tv_state.setText("正常");
            }
            tv_state.setTextColor(mContext.getResources().getColor(R.color.color_999999));
            tv_state.setBackgroundResource(R.color.color_00ffffff);
            tv_state.setVisibility(View.VISIBLE);
        } else if (state == 3) {
            if (testState == 1) {
                tv_state.setText("异常");
                tv_state.setBackgroundResource(R.color.color_00ffffff);
            } else if (testState == 2) {
                tv_state.setBackgroundResource(R.drawable.shape_go_setting_bg);
                if (type == 0 && testState == 2) {
                    tv_state.setText("去开启");
                } else {
                    tv_state.setText("去查看");
                }
            }
            tv_state.setTextColor(mContext.getResources().getColor(R.color.color_ff8b03));
            tv_state.setVisibility(View.VISIBLE);
        } else {
            tv_state.setVisibility(View.GONE);
        }
    }

    /**
     * Packs the position and action code into a map that onClick reads back; any earlier tag on
     * the view is replaced.
     */
    void setTag(View view, int position, int type) {
        Map<String, Integer> map = new HashMap<>();
        map.put("Position", position);
        map.put("Type", type);
        view.setTag(map);
    }

    @Override
    public void onClick(View v) {
        Map<String, Integer> map = (Map<String, Integer>) v.getTag();
        if (map == null) {
            return;
        }
        int type = map.get("Type");
        int position = map.get("Position");
        // Drops clicks whose stored position is outside the current list, for example after
        // setTestBeanList shrinks it.
        if (position < 0 || position >= testBeanList.size()) {
            return;
        }
        NewOrderTestActivity.NewOrderTestBean bean = testBeanList.get(position);
        // Action 0 toggles expansion. Action 1 acts only on a failed row after testing, the same
        // case in which UpdateText shows a prompt. Action 2 opens the course URL from system
        // config in a web view, after FormatUtile rewrites it.
        if (type == 0) {
            bean.setOpen(!bean.isOpen());
            notifyDataSetChanged();
        } else if (type == 1) {
            if (bean.getState() == 3 && testState == 2) {
                if (mPermissionSetUtil != null) {
                    mPermissionSetUtil.OpenSetting(bean);
                }
            }
        } else if (type == 2) {
            String url = mApplication.getBaseSystemConfig().getUCourseUrl();
            url = FormatUtile.replaceWebUr(url, mApplication);
            Utility.openWebviewActivity(mContext, url, "");
        }
    }

    public void setFuncation(int funcation) {
        this.funcation = funcation;
    }

    /**
     * Stores the function so the next row spins, then writes the state into a fixed place.
     * Function 0 goes to row 1, 1 and 2 to children 0 and 1 of row 1, and 3, 4 and 5 to rows 2, 3
     * and 4. Function 6 goes to row 5, 7 and 8 to children 0 and 1 of row 5, 9 to row 6, 10 to row
     * 8 and 11 to row 9. The size checks skip the write when the list is too short. An unknown
     * function changes only the stored function before the redraw.
     */
    public void UpdateState(int function, int state, String errMsg) {
        this.funcation = function;
        switch (function) {
            case 6:
                if (testBeanList.size() > 5) {
                    testBeanList.get(5).setState(state);
                }
                // A failure of function 0, 1, 3, 4, 5 or 6 also marks row 0 failed.
                if (state == 3) {
                    showPermissionCourse();
                }
                // After function 6 the list scrolls to position 6, and after function 9 to
                // position 10.
                current = 6;
                break;
            case 2:
                if (testBeanList.size() > 1 && testBeanList.get(1).getBeanList().size() > 1) {
                    testBeanList.get(1).getBeanList().get(1).setState(state);
                    testBeanList.get(1).getBeanList().get(1).setErrorInfo(errMsg);
                }
                break;
            case 1:
                if (testBeanList.size() > 1 && testBeanList.get(1).getBeanList().size() > 0) {
                    testBeanList.get(1).getBeanList().get(0).setState(state);
                }
                if (state == 3) {
                    showPermissionCourse();
                }
                break;
            case 7:
                if (testBeanList.size() > 5 && testBeanList.get(5).getBeanList().size() > 0) {
                    testBeanList.get(5).getBeanList().get(0).setState(state);
                    testBeanList.get(5).getBeanList().get(0).setErrorInfo(errMsg);
                }
                break;
            case 8:
                if (testBeanList.size() > 5 && testBeanList.get(5).getBeanList().size() > 1) {
                    testBeanList.get(5).getBeanList().get(1).setState(state);
                    testBeanList.get(5).getBeanList().get(1).setErrorInfo(errMsg);
                }
                break;
            case 3:
                if (testBeanList.size() > 2) {
                    testBeanList.get(2).setState(state);
                }
                if (state == 3) {
                    showPermissionCourse();
                }
                break;
            case 4:
                if (testBeanList.size() > 3) {
                    testBeanList.get(3).setState(state);
                }
                if (state == 3) {
                    showPermissionCourse();
                }
                break;
            case 0:
                if (testBeanList.size() > 1) {
                    testBeanList.get(1).setState(state);
                }
                if (state == 3) {
                    showPermissionCourse();
                }
                break;
            case 5:
                if (testBeanList.size() > 4) {
                    testBeanList.get(4).setState(state);
                }
                if (state == 3) {
                    showPermissionCourse();
                }
                break;
            case 9:
                if (testBeanList.size() > 6) {
                    testBeanList.get(6).setState(state);
                }
                current = 10;
                break;
            case 10:
                if (testBeanList.size() > 8) {
                    testBeanList.get(8).setState(state);
                }
                break;
            case 11:
                if (testBeanList.size() > 9) {
                    testBeanList.get(9).setState(state);
                }
                break;
        }
        // mListView is null after onDestroy, so no scroll happens then; resetting current stops a
        // later update from scrolling again.
        if (current > 0 && mListView != null) {
            mListView.smoothScrollToPosition(current);
            current = -1;
        }
        notifyDataSetChanged();
    }

    /**
     * Marks row 0 failed; InitTitleView uses this to show the course button.
     */
    private void showPermissionCourse() {
        if (testBeanList.size() > 0) {
            testBeanList.get(0).setState(3);
        }
    }

    /**
     * Re-checks the setting the user opened and writes 2 (passes) or 3 into the same row
     * UpdateState uses for that function. For example, function 3 re-runs the battery check and
     * updates row 2. Functions 10 and 11 read user config flags, where only 1 counts as passing.
     */
    public void onResume() {
        clickFunction = mPermissionSetUtil.getClickFunction();
        if (clickFunction == -1) {
            return;
        }
        int state;
        switch (clickFunction) {
            case 1:
                state = 3;
                if (mCheckUtil.ReadLocation()) {
                    state = 2;
                }
                if (testBeanList.size() > 1 && testBeanList.get(1).getBeanList().size() > 0) {
                    testBeanList.get(1).getBeanList().get(0).setState(state);
                }
                break;
            case 3:
                state = 3;
                if (mCheckUtil.CheckBattery()) {
                    state = 2;
                }
                if (testBeanList.size() > 2) {
                    testBeanList.get(2).setState(state);
                }
                break;
            case 4:
                // If the overlay permission is not yet granted, it is polled by a timer instead.
                // The return skips clearing clickFunction, so the next resume checks again.
                if (!mCheckUtil.CheckSystemDialog()) {
                    suspensionWindows();
                    return;
                } else {
                    if (testBeanList.size() > 3) {
                        testBeanList.get(3).setState(2);
                    }
                }
                break;
            case 0:
                state = 3;
                if (mCheckUtil.CheckGps()) {
                    state = 2;
                }
                if (testBeanList.size() > 1) {
                    testBeanList.get(1).setState(state);
                }
                break;
            case 5:
                state = 3;
                if (mCheckUtil.CheckNotification()) {
                    state = 2;
                }
                if (testBeanList.size() > 4) {
                    testBeanList.get(4).setState(state);
                }
                break;
            case 10:
                state = 3;
                int stateAuto = mApplication.getBaseUserInfoConfig().getBroadcastOrderState();
                if (stateAuto == 1) {
                    state = 2;
                }
                if (testBeanList.size() > 8) {
                    testBeanList.get(8).setState(state);
                }
                break;
            case 11:
                state = 3;
                int stateAssign = mApplication.getBaseUserInfoConfig().getIsForceAssign();
                if (stateAssign == 1) {
                    state = 2;
                }
                if (testBeanList.size() > 9) {
                    testBeanList.get(9).setState(state);
                }
                break;
            case 6:
                state = 3;
                if (mCheckUtil.CheckWifi()) {
                    state = 2;
                }
                if (testBeanList.size() > 5) {
                    testBeanList.get(5).setState(state);
                }
                break;
        }
        // Cleared so that a later resume without a new settings visit does not re-check.
        mPermissionSetUtil.setClickFunction(-1);
        notifyDataSetChanged();
    }

    /**
     * Polls the overlay permission for three seconds at one-second ticks, treating any result
     * other than 1 as granted. On the first grant it marks row 3 passed and cancels, so onFinish
     * runs only if time runs out; onFinish then writes 2 or 3 from a last check.
     */
    private void suspensionWindows() {
        StopCountDown();
        countDownTimer = new CountDownTimer(3000, 1000) {
            @Override
            public void onTick(long l) {
                if (Utility.CheckSystemDialogPermission(mContext) != 1) {
                    if (testBeanList.size() > 3) {
                        testBeanList.get(3).setState(2);
                    }
                    notifyDataSetChanged();
                    cancel();
                }
            }

            @Override
            public void onFinish() {
                int state = 3;
                if (Utility.CheckSystemDialogPermission(mContext) != 1) {
                    state = 2;
                }
                if (testBeanList.size() > 3) {
                    testBeanList.get(3).setState(state);
                }
                notifyDataSetChanged();
            }
        }.start();
    }

    /**
     * Cancels and forgets the timer so none of its callbacks touch the list afterwards.
     */
    private void StopCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * 转圈动画
     */
    public void rotateAnim(View view) {
        // A linear interpolator keeps the spin speed constant, with no easing at each turn.
        Animation rotateAnimation = AnimationUtils.loadAnimation(mContext, R.anim.order_test_anim1);
        LinearInterpolator linearInterpolator = new LinearInterpolator();
        rotateAnimation.setInterpolator(linearInterpolator);
        view.startAnimation(rotateAnimation);
    }

    /**
     * Stops the overlay poll and drops the list view, which disables the scrolling in UpdateState.
     */
    public void onDestroy() {
        StopCountDown();
        mListView = null;
    }
}
