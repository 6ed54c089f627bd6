/*
 * A full-screen dialog that shows a red packet first sealed, then opened, and is driven by the
 * RedPacketActivity that must be its Context. The activity calls changeRedCloseView to show the
 * sealed packet, then openRedPacketSuccess or openRedBagTimeOut once an open attempt ends.
 * changeRedBagState switches between the two containers, so only one is visible at a time. Clicks
 * call back into the activity to open the packet, show the account detail, go to the next packet
 * or finish. The bottom button's string tag decides whether it advances or closes. The avatar
 * image loader is created lazily and released on every dismiss.
 */
package com.milanix.beltanex.worker.view;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvirel.common.view.CircleImageView;
import com.alvirel.util.FImageLoader;
import com.milanix.beltanex.lib.util.Utility;
import com.milanix.beltanex.worker.BaseApplication;
import com.milanix.beltanex.worker.R;
import com.milanix.beltanex.worker.activity.RedPacketActivity;
import com.milanix.beltanex.worker.model.AppRedPackedInfo;

/**
 * 类描述: 红包弹框
 */

public class RedBagDialog extends Dialog implements View.OnClickListener{
    /**
     * Tag values placed on btn_redbag_next by updateOpenBottom and openRedBagTimeOut; onClick
     * compares the tag with these to choose between closing and advancing.
     */
    public static final String REDBAG_BTN_KNOW = "redbag_know"; //抢红包按钮-- 知道了
    public static final String REDBAG_BTN_NEXT = "redbag_next"; //抢红包按钮-- 下一个

    View app_redbag_close; //还未领取的红包
    View app_redbag_open; //已领取的红包
    View app_redbag_open_close; //已领取的红包 关闭
    View app_redbag_unopen_close; //未领取的红包 关闭
    
    /**
     * A tap here closes the dialog and finishes the activity; the packet containers are clickable
     * so taps on them never reach it.
     */
    View rootView; //跟布局 用来点击关闭
    
    View redbag_close_user; //红包头部用户view
    CircleImageView icon_redbag_close_user;//头像
    TextView redbag_close_user_title; //头部标题
    TextView redbag_close_title; //头部标题
    View redbag_close_bottom; //底部栏布局
    TextView redbag_close_bottom_info; //底部栏信息
    
    View redbag_money_layout;
    TextView redbag_money; //金额
    View redbag_open_btn; //底部按钮  拆开
    TextView redbag_fail_info; //失败提示语

    CircleImageView icon_redbag_open_user; //已领取红包 用户头像
    TextView redbag_open_note; //已领取红包 留言
    View btn_redbag_next; // 已领取红包  下一个/知道了按钮
    View redbag_open_bottom; //打开红包底部栏

    TextView redbag_open_bottom_info; //打开栏底部提示文字

    View redbag_account_btn; //查看账户明细按钮
    
    /**
     * Cast from the constructor's Context; passing any other kind of Context throws
     * ClassCastException in initView.
     */
    RedPacketActivity redBagActivity; //红包界面
    BaseApplication mApplication;

    /**
     * Null until getImageLoader first needs it, and set back to null in dismiss; a later avatar
     * load then builds a new one.
     */
    FImageLoader mImageLoader;
    
    public RedBagDialog(@NonNull Context context) {
        super(context, R.style.FDialogFinish);
        // Must run before initView, because the Dialog's findViewById searches the content set
        // here.
        setContentView(R.layout.dialog_red_bag);

        initView(context);
        initWindow();
    }

    private void initWindow() {
        Window window = this.getWindow();
        // The keyboard stays hidden when the dialog opens, and the window resizes if the keyboard
        // does appear.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // A full-screen window lets rootView catch taps anywhere outside the packet, which is what
        // closes it.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.realtime_dialog_window);
    }


    private void initView(Context context) {
        redBagActivity = (RedPacketActivity) context;
        mApplication = Utility.getBaseApplication(redBagActivity);

        rootView = findViewById(R.id.red_bag_root);
        rootView.setOnClickListener(this);

        app_redbag_close = findViewById(R.id.app_redbag_close);
        // onClick ignores this view, but setting a listener makes it clickable. Taps on the packet
        // body are therefore consumed and never fall through to rootView, which would close the
        // dialog.
        app_redbag_close.setOnClickListener(this);

        app_redbag_unopen_close = findViewById(R.id.app_redbag_unopen_close);
        app_redbag_unopen_close.setOnClickListener(this);

        //初始化未领取红包的控件
        redbag_close_title = (TextView) findViewById(R.id.redbag_close_title);

        redbag_open_btn = findViewById(R.id.redbag_open_btn);
        redbag_open_btn.setOnClickListener(this);

        redbag_close_bottom = findViewById(R.id.redbag_close_bottom);
        redbag_close_bottom_info = (TextView) findViewById(R.id.redbag_close_bottom_info);

        redbag_close_user = findViewById(R.id.redbag_close_user);
        icon_redbag_close_user = (CircleImageView) findViewById(R.id.icon_redbag_close_user);
        redbag_close_user_title = (TextView) findViewById(R.id.redbag_close_user_title);

        //初始化已领取红包的控件
        app_redbag_open = findViewById(R.id.app_redbag_open);
        app_redbag_open.setOnClickListener(this);

        app_redbag_open_close = findViewById(R.id.app_redbag_open_close);
        app_redbag_open_close.setOnClickListener(this);

        redbag_money_layout = findViewById(R.id.redbag_money_layout);
        redbag_money = (TextView) findViewById(R.id.redbag_money);

        redbag_account_btn = findViewById(R.id.redbag_account_btn);
        redbag_account_btn.setOnClickListener(this);

        redbag_fail_info = (TextView) findViewById(R.id.redbag_fail_info);
        
        icon_redbag_open_user = (CircleImageView) findViewById(R.id.icon_redbag_open_user);

        redbag_open_note = (TextView) findViewById(R.id.redbag_open_note);

        btn_redbag_next = findViewById(R.id.btn_redbag_next);
        btn_redbag_next.setOnClickListener(this);

        redbag_open_bottom = findViewById(R.id.redbag_open_bottom);
        redbag_open_bottom_info = (TextView) findViewById(R.id.redbag_open_bottom_info);
    }

    @Override
    public void onClick(View view) {
        // Every close path dismisses the dialog and also finishes the hosting activity.
        if (view.equals(app_redbag_open_close) || view.equals(app_redbag_unopen_close) || view.equals(rootView)) {  //关闭
            dismiss();
            if (redBagActivity != null) {
                redBagActivity.finish();
            }
        }  else if (view.equals(redbag_open_btn)) {
            if (redBagActivity != null) {
                redBagActivity.openRedPacket();
            }
        } else if (view.equals(redbag_account_btn)) {
            if (redBagActivity != null) {
                redBagActivity.goAccountDetail();
            }
        } else if (view.equals(btn_redbag_next)) {
            // The tag is null until updateOpenBottom or openRedBagTimeOut has set it; a null tag
            // matches neither constant, so the click does nothing.
            String buttonCurText = (String) btn_redbag_next.getTag(); //获取当前按钮标记
            if (TextUtils.equals(buttonCurText, REDBAG_BTN_KNOW)) {
                dismiss();
                if (redBagActivity != null) {
                    redBagActivity.finish();
                }
            } else if (TextUtils.equals(buttonCurText, REDBAG_BTN_NEXT)) {
                if (redBagActivity != null) {
                    redBagActivity.showNextRedBag();
                }
            }
        } else if (view.equals(app_redbag_open) || view.equals(app_redbag_close)) {
            return;
        }
    }

    /**
     * 更新没领取红包的View
     * @param type 红包类型
     * @param redInfo 红包相关信息
     */
    public void changeRedCloseView(String type, AppRedPackedInfo redInfo) {
        // redInfo must be non-null, since its getters are called without a check.
        changeRedBagState(false);
        
        //头部填充
        if (TextUtils.equals(type, "4")) {  //不填充头像，显示的是头部标题
            // Type "4" shows only the title text; any other type shows the avatar row with the
            // head content as the user title.
            redbag_close_user.setVisibility(View.GONE);
            
            redbag_close_title.setVisibility(View.VISIBLE);
            // Empty head content keeps whatever title text was already there.
            if (!TextUtils.isEmpty(redInfo.getHeadContent()))
                redbag_close_title.setText(redInfo.getHeadContent());
        } else { //显示头像和用户标题
            redbag_close_title.setVisibility(View.GONE);

            redbag_close_user.setVisibility(View.VISIBLE);
            // In this branch the head content is set even when it is empty.
            redbag_close_user_title.setText(redInfo.getHeadContent());
            // A missing photo URL uses the bundled default image; otherwise the image is loaded
            // through the lazily created loader.
            if (TextUtils.isEmpty(redInfo.getUserPhoto())) {
                icon_redbag_close_user.setImageResource(R.drawable.redpacket_default_user_photo);
            } else {
                getImageLoader().display(icon_redbag_close_user, redInfo.getUserPhoto());
            }
        }
        
        //底部填充
        if (TextUtils.isEmpty(redInfo.getFootContent())) {
            redbag_close_bottom.setVisibility(View.GONE);
        } else {
            redbag_close_bottom.setVisibility(View.VISIBLE);
            
            redbag_close_bottom_info.setText(redInfo.getFootContent());
            // New LinearLayout params are set every time, which assumes the parent is a
            // LinearLayout. Weight 1 gives the text the parent's spare space, and any margins from
            // the layout file are dropped.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.weight = 1;
            redbag_close_bottom_info.setLayoutParams(layoutParams);
        }
    }

    /**
     * 更新打开红包View
     * @param type 红包类型
     * @param redInfo 红包相关信息
     * @param hasNext 是否需要显示领取下一个红包按钮
     */
    public void openRedPacketSuccess(String type, AppRedPackedInfo redInfo, boolean hasNext) {
        // Switches to the opened container before filling it, so the sealed view is hidden
        // whatever follows.
        changeRedBagState(true);

        if (redbag_fail_info != null) {
            // Hides any failure text a timeout may have shown in the same container.
            redbag_fail_info.setVisibility(View.GONE);
        }

        if (redbag_money_layout != null && redbag_money != null) {
            redbag_money_layout.setVisibility(View.VISIBLE);
            redbag_money.setText(redInfo.getMoney());
        }

        if (redbag_open_note != null) {
            redbag_open_note.setVisibility(View.VISIBLE);

            // An empty center text clears the note instead of leaving text from an earlier packet;
            // the timeout path does not clear it.
            if (TextUtils.isEmpty(redInfo.getCenterContent())) {
                redbag_open_note.setText("");
            } else {
                redbag_open_note.setText(redInfo.getCenterContent());
            }
        }

        // hasNext decides whether the bottom shows the next-packet button or the info bar; the
        // foot text is used only in the second case.
        updateOpenBottom(hasNext, redInfo.getFootContent()); //更新打开底部栏

        updateRedPacketOpenHead(type, redInfo.getUserPhoto());
    }

    /**
     * With hasNext true, the info bar is hidden and the button shows the continue drawable tagged
     * REDBAG_BTN_NEXT. With hasNext false, the button is hidden and the bar shows the foot text,
     * or hides the text line when it is empty.
     */
    private void updateOpenBottom(boolean hasNext, String footContent) {
        if (hasNext) { //存在下个红包
            //隐藏底部文字
            if (redbag_open_bottom != null) {
                redbag_open_bottom.setVisibility(View.GONE);
            }

            if (btn_redbag_next != null) {
                btn_redbag_next.setVisibility(View.VISIBLE);
                btn_redbag_next.setBackgroundResource(R.drawable.btn_redbag_continue);
                btn_redbag_next.setTag(REDBAG_BTN_NEXT);
            }
        } else { //开启红包结束
            if (btn_redbag_next != null) {
                btn_redbag_next.setVisibility(View.GONE);
            }

            if (redbag_open_bottom != null && redbag_open_bottom_info != null) {
                redbag_open_bottom.setVisibility(View.VISIBLE);

                if (!TextUtils.isEmpty(footContent)) {
                    redbag_open_bottom_info.setText(footContent);
                    redbag_open_bottom_info.setVisibility(View.VISIBLE);
                } else {
                    redbag_open_bottom_info.setText("");
                    redbag_open_bottom_info.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * 抢红包超时
     * @param type 红包类型
     * @param redInfo 相关信息
     */
    public void openRedBagTimeOut(String type, AppRedPackedInfo redInfo) {
        // Uses the opened container but hides the amount and shows the failure text in its place.
        changeRedBagState(true);

        if (redbag_money_layout != null) {
            redbag_money_layout.setVisibility(View.GONE);
        }

        if (redbag_fail_info != null) {
            redbag_fail_info.setVisibility(View.VISIBLE);
            // Empty head or center content leaves the previous failure text or note as it was.
            if (!TextUtils.isEmpty(redInfo.getHeadContent())) {
                redbag_fail_info.setText(redInfo.getHeadContent());
            }
        }

        if (redbag_open_note != null) {
            redbag_open_note.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(redInfo.getCenterContent())) {
                redbag_open_note.setText(redInfo.getCenterContent());
            }
        }

        //底部提示文字
        if (redbag_open_bottom != null) {
            redbag_open_bottom.setVisibility(View.GONE);
        }

        // After a timeout the button is always tagged REDBAG_BTN_KNOW, so clicking it closes the
        // dialog and finishes the activity even if more packets are waiting.
        if (btn_redbag_next != null) {
            btn_redbag_next.setVisibility(View.VISIBLE);
            btn_redbag_next.setBackgroundResource(R.drawable.btn_redbag_know);
            btn_redbag_next.setTag(REDBAG_BTN_KNOW);
        }

        updateRedPacketOpenHead(type, redInfo.getUserPhoto());
    }

    /**
     * 更新红包头像
     */
    private void updateRedPacketOpenHead(String type, String imgUrl) {
        if (icon_redbag_open_user == null) {
            return;
        }
        
        // Type "4" always gets the fixed default head image and ignores imgUrl, matching the
        // sealed view's rule for type "4".
        if (TextUtils.equals("4", type)) { //默认头像
            icon_redbag_open_user.setImageResource(R.drawable.icon_redbag_head_default);
        } else {
            if (TextUtils.isEmpty(imgUrl)) { //如果图片为空设置默认图片
                icon_redbag_open_user.setImageResource(R.drawable.redpacket_default_user_photo);
            } else { //加载远程头像
                getImageLoader().display(icon_redbag_open_user, imgUrl);
            }
        }
        icon_redbag_open_user.setVisibility(View.VISIBLE);
    }

    @Override
    public void dismiss() {
        // Releases the image loader before the window goes away; close clicks call this and then
        // finish the activity.
        onDestroy();
        super.dismiss();
    }

    private void onDestroy() {
        if (mImageLoader != null) {
            mImageLoader.onDestroy();
            mImageLoader = null;
        }
    }

    private FImageLoader getImageLoader() {
        if (mImageLoader == null) {
            // The loader is built with the activity as its context.
            mImageLoader = new FImageLoader(redBagActivity);
        }

        return mImageLoader;
    }

    /**
     * 改变红包的状态
     * @param flag 是否打开红包
     */
    private void changeRedBagState(boolean flag) {
        // After each call exactly one of the two containers is visible, as long as both were found
        // in the layout.
        if (flag) { //打开红包隐藏关闭的包 显示打开的红包
            if (app_redbag_close != null) {
                app_redbag_close.setVisibility(View.GONE);
            }

            if (app_redbag_open != null) {
                app_redbag_open.setVisibility(View.VISIBLE);
            }
        } else {
            if (app_redbag_close != null) {
                app_redbag_close.setVisibility(View.VISIBLE);
            }

            if (app_redbag_open != null) {
                app_redbag_open.setVisibility(View.GONE);
            }
        }
    }
}
