/*
 * Shows a distance line between a start icon and an end icon for an order card. One of two
 * UpdateData overloads stores the model and picks a renderer: a DoneModel goes by its send type
 * and state, and a MultOrder goes by its show-distance flag. Each renderer sets the distance text
 * and the two icon backgrounds, and usually the view's own visibility. Distance text goes through
 * setNearBuyDistance, which resets size and boldness on every call, so reusing the view across
 * models does not keep an earlier style.
 */
package com.milanix.beltanex.worker.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvirel.common.DensityUtil;
import com.milanix.beltanex.lib.util.Utility;
import com.milanix.beltanex.worker.BaseApplication;
import com.milanix.beltanex.worker.R;
import com.milanix.beltanex.worker.model.DoneModel;
import com.milanix.beltanex.worker.model.MultOrder;

public class TraceOrderDistanceView extends LinearLayout{
    Context mContext;
    BaseApplication mApp;
    View start_icon;
    TextView tv_distance;
    TextView tv_distance_describe;
    View end_icon;
    DoneModel mDoneModel;
    MultOrder mMultOrder;

    public TraceOrderDistanceView(Context context) {
        this(context, null);
    }

    public TraceOrderDistanceView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        InitView(context);
    }

    private void InitView(Context context) {
        this.removeAllViews();
        View view = LayoutInflater.from(context).inflate(R.layout.view_trace_order_distance, null);
        this.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // In the layout editor the method returns here, so the context, the application and all
        // child view fields stay null; the UpdateData methods are not expected to run there.
        if (isInEditMode()) return;
        this.mContext = context;
        this.mApp = Utility.getBaseApplication(mContext);

        start_icon = view.findViewById(R.id.start_icon);
        tv_distance = (TextView) view.findViewById(R.id.tv_distance);
        tv_distance_describe = (TextView) view.findViewById(R.id.tv_distance_describe);
        end_icon = view.findViewById(R.id.end_icon);

    }
    public void UpdateData(DoneModel model){
        if(model==null) return;
        this.mDoneModel = model;
        int tp=mDoneModel.getSendType();
        // Send types 0, 5, 11, 1, 3, 12, 13, 14, 15 and 17 are made visible before InitSendAndGet
        // runs. That method may leave the view visible without changing the text, for a state
        // outside both of its sets. Every other send type goes to InitWaitAndHelp, which decides
        // visibility itself.
        if (tp == 0 ||
                tp == 5 ||
                tp == 11 ||
                tp == 1 ||
                tp == 3 ||
                tp == 12 ||
                tp == 13 ||
                tp == 14 ||
                tp == 15 ||
                tp == 17){
            setVisibility(View.VISIBLE);
            InitSendAndGet();
        }else{
            InitWaitAndHelp();
        }
    }
    public void UpdateData(MultOrder multOrder){
        if(multOrder==null) return;
        this.mMultOrder = multOrder;
        InitIncidentally();
    }

    /**
     * 寄送取送详情两个触点页面的距离展示
     */
    private void InitSendAndGet() {
        // States 10, 5, 6, 61 and 62 show the order's own distance. States 1, 3, 4, 41 and 42 show
        // the worker's distance through getMyDistance. Any other state leaves the text and icons
        // as they were.
        int sta=mDoneModel.getState();
        tv_distance_describe.setVisibility(View.GONE);
        if(sta==10||
                sta==5||
                sta==6||
                sta==61||
                sta==62) {
            // For example, sendType 15 with state 10 shows the fixed message at 15dip with the
            // describe line visible. Any other type in this branch goes through
            // setNearBuyDistance, which sets the size back to 12dip.
            if(mDoneModel.getSendType()==15) {
                tv_distance.setText("下单人未填写收货人地址");
                tv_distance.setTextSize(TypedValue.COMPLEX_UNIT_DIP,15);
                tv_distance_describe.setText("详情请查看图片");
                tv_distance_describe.setVisibility(View.VISIBLE);
            }else{
                setNearBuyDistance(mContext,tv_distance,  mDoneModel.getDistance());
            }

            // An isMult value above 1 uses the main end icon instead of the collect icon, whatever
            // the send type.
            if(mDoneModel.getIsMult()>1) {
                start_icon.setBackgroundResource(R.drawable.icon_list_get);
                end_icon.setBackgroundResource(R.drawable.icon_list_main);
            }else {
                if (mDoneModel.getSendType() == 5 || mDoneModel.getSendType() == 1) {
                    start_icon.setBackgroundResource(R.drawable.icon_list_buy);
                } else {
                    start_icon.setBackgroundResource(R.drawable.icon_list_get);
                }
                end_icon.setBackgroundResource(R.drawable.icon_list_collect);
            }
            setVisibility(View.VISIBLE);
        }else if(sta==1||
                sta==3||
                sta==4||
                sta==41||
                sta==42){
            if(mDoneModel.getSendType() == 5) {
                setNearBuyDistance(mContext,tv_distance,  mDoneModel.getMyDistance());
            }else {
                setNearBuyDistance(mContext,tv_distance,  mDoneModel.getMyDistance());
            }
            if(mDoneModel.getSendType()==1) {
                start_icon.setBackgroundResource(R.drawable.icon_list_wo);
                end_icon.setBackgroundResource(R.drawable.icon_list_buy);
            }else  if(mDoneModel.getSendType()==5) {
                start_icon.setBackgroundResource(R.drawable.icon_list_wo);
                end_icon.setBackgroundResource(R.drawable.icon_list_collect);
            }else{
                start_icon.setBackgroundResource(R.drawable.icon_list_wo);
                end_icon.setBackgroundResource(R.drawable.icon_list_get);
            }
        }
    }

    /**
     * 代收和帮助购买的距离展示
     */
    private void InitWaitAndHelp() {
        int state=mDoneModel.getState();
        tv_distance_describe.setVisibility(View.GONE);
        // The start icon is always the "wo" icon here. Only states 1, 3, 4, 5, 41 and 42 show
        // anything; any other state hides the whole view.
        start_icon.setBackgroundResource(R.drawable.icon_list_wo);
        if (state==1||
                state==3||
                state==4||
                state==5||
                state==41||
                state==42) {
            setNearBuyDistance(mContext,tv_distance,  mDoneModel.getMyDistance());
            setEndIcon(end_icon, mDoneModel.getSendType());
            // State 5 is shown for other send types, but hidden for types 6, 7, 10 and 16. For
            // example, sendType 4 with state 3 shows the waitline end icon and stays visible,
            // while sendType 6 with state 5 is hidden.
            if ((mDoneModel.getSendType() == 6 ||
                    mDoneModel.getSendType() == 10 ||
                    mDoneModel.getSendType() == 16 ||
                    mDoneModel.getSendType() == 7) && state == 5) {
                setVisibility(View.GONE);
            } else {
                setVisibility(View.VISIBLE);
            }
        }else{
            setVisibility(View.GONE);
        }
    }
    private void setEndIcon(View end_icon, int sendType) {
        // Only send type 4 gets the waitline icon; 6, 7, 10, 16 and every other value fall through
        // to the help icon.
        switch (sendType){
            case 6:
            case 7:
            case 10:
            case 16:
                end_icon.setBackgroundResource(R.drawable.icon_list_help);
                break;
            case 4:
                end_icon.setBackgroundResource(R.drawable.icon_list_waitline);
                break;
            default:
                end_icon.setBackgroundResource(R.drawable.icon_list_help);
                break;
        }
    }
    /**
     * 拼单的距离展示
     */
    private void InitIncidentally() {
        // Only an isShowDistance value of exactly 1 shows the row; any other value hides it.
        if(mMultOrder.getIsShowDistance()==1){
            setNearBuyDistance(mContext,tv_distance,  mMultOrder.getDistance());
            start_icon.setBackgroundResource(R.drawable.icon_list_main);
            end_icon.setBackgroundResource(R.drawable.icon_list_secondary);
            setVisibility(View.VISIBLE);
        }else{
            setVisibility(View.GONE);
        }
    }



    /***
     * 距离显示
     */
    private void setTextViewDistance(TextView textView, String distance) {
        // Curly braces are stripped before display, so "{1.2}km" becomes "1.2km"; a null or empty
        // distance shows the fixed unknown-distance text.
        if (!TextUtils.isEmpty(distance)) {
            if (distance.indexOf("{") != -1 || distance.indexOf("}") != -1) {
                distance = distance.replace("{", "").replace("}", "");
            }
            textView.setText(distance);
        } else {
            textView.setText("距离未知");
        }

    }

    /**
     * 附近购进行信息更改
     */
    public static void setNearBuyDistance(Context mContext, TextView distanceTextView, String distance) {
        // Bold and a 12dip size are reset first, because InitSendAndGet may have set 15dip on the
        // same TextView. The start position comes from Utility.getCount over the brace markers. It
        // is passed with a 20dp size converted to pixels and a fixed color to
        // Utility.setFgbNewText, which sets the text.
        distanceTextView.getPaint().setFakeBoldText(false);
        distanceTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        int startPositions=Utility.getCount(distance,"{","}");
        Utility.setFgbNewText(mContext,distanceTextView,distance,startPositions, DensityUtil.dip2px(mContext,20.0F), R.color.color_444444,1);

    }
}
