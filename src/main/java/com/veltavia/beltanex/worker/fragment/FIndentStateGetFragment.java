/*
 * Shows the pickup stage of an order as a list of numbered steps and runs the action behind each
 * step. IndentStateGetAdapter.RefreshData rebuilds the shared item list from the current
 * OrderModel, and getView/UpdateIndentState then set each row's enabled, selected and clickable
 * state from the order state. A row click is dispatched on the item's function code: contact the
 * sender, enter the receiver phone, post the arrival operation, or take or view the pickup photo.
 * Per-order flags are kept in the host activity under the order ID plus "step1" or "isTakedPic"
 * and are read back on each refresh. refreshListData runs on onStart, on every external
 * RefreshData call and after some actions, so the list always reflects the latest model and flags.
 */
package com.veltavia.beltanex.worker.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.veltavia.worker.activity.FgbIndentInformationActivity;
import com.alvirel.common.DeviceUtils;
import com.alvirel.dialog.NoCallMeDialog;
import com.alvirel.feedback.SubscaleImageActivity;
import com.alvirel.netlib.BaseNetConnection;
import com.alvirel.netlib.NetConnectionThread;
import com.milanix.beltanex.lib.util.SelectPhotoUtils;
import com.milanix.beltanex.lib.util.Utility;
import com.milanix.beltanex.worker.BaseApplication;
import com.milanix.beltanex.worker.R;
import com.milanix.beltanex.worker.asyn.net.NetConnectionOperateOrder;
import com.milanix.beltanex.worker.asyn.net.NetConnectionSubmitReceivePhone;
import com.milanix.beltanex.worker.model.OrderModel;
import com.milanix.beltanex.worker.req.OperateReq;
import com.milanix.beltanex.worker.req.SubmitPhoneReq;
import com.milanix.beltanex.worker.view.NormalTipDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 详情页
 * 取件状态
 */
public class FIndentStateGetFragment extends BaseFragment {

    /**
     * Function codes stored in IndentStateGetItem.function; UpdateIndentState switches on the
     * literals 0 to 3, so these values must stay in step with those cases.
     */
    private final static int CALL_SENDER = 0;//联系发货人
    private final static int ENTER_RECEIVE_PHONE = 1; //补充收货人手机号
    private final static int ARRIVE = 2;//我已到达
    private final static int TAKE_PHOTO = 3;//拍照取货

    ListView mListView;
    /**
     * Copied from the host activity in onCreate and replaced by RefreshData; it can be null, which
     * the click handler and refreshListData both check.
     */
    OrderModel mOrderModel;

    /**
     * The same list instance is handed to the adapter, which clears and refills it; the click
     * handler indexes it by row position, so rows and items must stay one to one.
     */
    List<IndentStateGetItem> mIndentStateGetItems = new ArrayList<IndentStateGetItem>();

    IndentStateGetAdapter mIndentStateGetAdapter;

    /**
     * Labels for step numbers; getStepString indexes this with position minus OffSet, so at most
     * ten numbered steps get a label.
     */
    private static String[] stepStrings = {"一", "二", "三", "四", "五", "六", "七", "八", "九", "十"};

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The adapter does not see this model until refreshListData passes it in, so rows stay
        // empty until the first refresh.
        mOrderModel = mActivity.mOrderModel;
    }

    @Override
    int getRootViewID() {
        return R.layout.indent_state_get;
    }

    @Override
    void InitView() {
        mListView = (ListView) rootView.findViewById(R.id.list);
        // Lets the parent's swipe-refresh layout pull down only while the list is scrolled to its
        // top, re-checked on every down and move event.
        mListView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View arg0, MotionEvent arg1) {
                switch (arg1.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_MOVE:
                        // 列表滚动到顶部时才允许下拉刷新
                        if (getScrollY() == 0)
                            mIndentStateFragment.mFSwipeRefreshLayout.setRefreshable(true);
                        else
                            mIndentStateFragment.mFSwipeRefreshLayout.setRefreshable(false);

                        break;
                    default:
                        break;
                }
                // The list's own touch handling is invoked here and its result returned, so the
                // list still scrolls even though this listener consumes the event.
                return mListView.onTouchEvent(arg1);
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // The position maps straight to the item list because the list has no header rows.
                IndentStateGetItem clickData = mIndentStateGetItems.get(arg2);
                if (clickData == null || !clickData.isCanClick()) // 如果像在此页面上显示通知等不能点击的item,通过这个项来实现
                    return;
                // Without an order there is nothing to act on, so the user is told to refresh
                // instead.
                if(mOrderModel == null) {
                    Utility.toastGolbalMsg(mActivity, "获取订单信息失败，请刷新重试");
                    return;
                }
                int sendType = mOrderModel.getSendType();
                switch (clickData.getFunction()) {
                    case ENTER_RECEIVE_PHONE: // 补充收货人电话
                        showImportReceivePhone();
                        break;
                    case CALL_SENDER: // 联系发货人
                        // Writing this key makes the refreshed adapter read alreadyClickSender as
                        // "1", which moves the contact step to done and, in state 3, makes the
                        // arrival step clickable.
                        mActivity.putAlreadyClickValue(mOrderModel.getOrderID() + "step1", "1");//标记其点击过第一步
                        refreshListData();

                        // PhoneType 2 targets the publisher phone; for send type 1 or 5 with
                        // getIsUUQBuy not 1 it becomes 1 and the publisher user mobile is used.
                        // The value is passed on to ContactsUser or the no-call dialog.
                        int PhoneType = 2;
                        String pubPhone = mOrderModel.getPubPhone();
                        mOrderModel.getPubNetPhone();
                        if (1 == sendType || 5 == sendType) {// 如果为代买，代送直接取订单信息中的电话
                            if (1 != mOrderModel.getIsUUQBuy()) {//且非UUQ代购
                                PhoneType = 1;
                                pubPhone = mOrderModel.getPubUserMobile();
                                mOrderModel.getPubUserNetMobile();
                            }
                        }
                        // When PhoneType is 1, pubPhone was just set to the user mobile, so this
                        // is always true and only CallMeWithTake decides whether the no-call
                        // dialog appears.
                        boolean mIsNocallme = pubPhone.equals(mOrderModel.getPubUserMobile());
                        if (mIsNocallme) { // 用户设置了生效的免打扰模式
                            int CallMeWithTake = mOrderModel.getCallMeWithTake();
                            if (CallMeWithTake == 0) { //订单模式为免打扰模式
                                // Returns without calling; the call is placed only if the user
                                // confirms in ShowNocallDialog.
                                ShowNocallDialog(PhoneType);
                                return;
                            }
                        }
                        if (mActivity != null) {
                            mActivity.ContactsUser(PhoneType);
                        }
                        break;
                    case ARRIVE://我已到达
                        // Only a subscribed order shown as the current order (mType 1) gets a
                        // confirmation dialog. The dialog is added to the parent's mDialogLists.
                        if ("1".equals(mOrderModel.getIsSubscribe()) && mIndentStateFragment.mType == 1) { //预约订单且为当前订单时弹出确认框
                            final NormalTipDialog mNormalTip = new NormalTipDialog(mActivity);
                            mIndentStateFragment.mDialogLists.add(mNormalTip);
                            mNormalTip.setLeftButton("取消", mActivity.getResources().getColor(R.color.gray_textcolor), null)
                                    .setRightButton("确定", mActivity.getResources().getColor(R.color.comment_text_color), new View.OnClickListener() {

                                        @Override
                                        public void onClick(View v) {
                                            // The arrival operation is posted before the dialog
                                            // closes; the cancel button has no listener.
                                            ChangeOrder();
                                            mNormalTip.dismiss();
                                        }
                                    });
                            mNormalTip.setTitle(mActivity.getResources().getString(R.string.normal_tip1))
                                    .setContent("").show();
                        } else {
                            // For non-subscribed orders the arrival step does nothing unless the
                            // parent shows the current order.
                            if (mIndentStateFragment.mType != 1) //只能操作当前订单不能操作历史订单
                                return;
                            ChangeOrder();
                        }
                        break;
                    case TAKE_PHOTO://去拍照
                        // While the order is in state 4, 41 or 42 the camera always opens, even if
                        // a photo was already taken, so a retake replaces the earlier one.
                        if (mOrderModel.getState() == 4 || mOrderModel.getState() == 41 || mOrderModel.getState() == 42) {//取货中
                            if (mActivity != null) {
                                // Upload type 5 is set before takePhoto, and the photo is named
                                // after the order code. startPlayerService is then called with the
                                // order and send types plus 4 and "1".
                                mActivity.setUploadType(5);
                                mActivity.takePhoto(mOrderModel.getOrderCode() + ".jpg");

                                mActivity.startPlayerService(mOrderModel.getOrderType(), mOrderModel.getSendType(), 4, "1");
                            }
                        } else {
                            // isTakedPic comes from the activity value cached in the adapter
                            // during the last RefreshData and is compared with the string "true".
                            if ("true".equals(mIndentStateGetAdapter.isTakedPic)) { //已拍过照则查看照片
                                // The stored photo is looked up by order code on the device; if it
                                // has been removed since, only a toast is shown.
                                File mFile = SelectPhotoUtils.getOrderPath(mActivity, mOrderModel.getOrderCode());
                                if (mFile == null || !mFile.exists()) { //如果文件被删了有异常
                                    Utility.toastGolbalMsg(mActivity, "照片不存在");
                                } else {
                                    Intent in = new Intent(mActivity, SubscaleImageActivity.class);
                                    in.putExtra("ImageUrl", mFile.getAbsolutePath());
                                    startActivity(in);
                                }
                            } else {
                                // No photo is recorded for an order past pickup, so the camera is
                                // opened, as in the pickup states.
                                mActivity.setUploadType(5);
                                mActivity.takePhoto(mOrderModel.getOrderCode() + ".jpg");

                                if (mActivity != null)
                                    mActivity.startPlayerService(mOrderModel.getOrderType(), mOrderModel.getSendType(), 4, "1");
                            }
                        }
                        break;
                    default:
                        break;
                }
            }
        });
        // The adapter starts with no order model and an empty list; rows appear once
        // refreshListData or RefreshData supplies the model.
        mIndentStateGetAdapter = new IndentStateGetAdapter(mActivity, mIndentStateFragment, mApp, mIndentStateGetItems);
        mListView.setAdapter(mIndentStateGetAdapter);
    }

    @Override
    void InitData() {

    }

    @Override
    public void onStart() {
        super.onStart();
        // Rebuilding on every start picks up flags written while the fragment was away, such as a
        // photo taken in the camera activity.
        refreshListData();
    }

    /**
     * 获取ScrollY距
     */
    public int getScrollY() {
        // Estimates vertical scroll from the first visible child, assuming all rows share its
        // height. Example: first visible position 2, row height 100 and top -30 give 30 + 200 =
        // 230. An empty list gives 0, so pull-to-refresh stays allowed.
        View c = mListView.getChildAt(0);
        if (c == null) {
            return 0;
        }
        int firstVisiblePosition = mListView.getFirstVisiblePosition();
        int top = c.getTop();
        return -top + firstVisiblePosition * c.getHeight();
    }

    /**
     * One step row: display texts, the function code dispatched on click, the layout type and
     * whether a click is handled.
     */
    private static class IndentStateGetItem {
        String title;//标题内容
        String subTitle;//副标题内容
        int function;//按钮的功能 按钮正在进行的操作;
        String tips;
        String functionButton;//按钮内容

        /**
         * 0 selects the step layout and 1 the no-call notice layout; getViewTypeCount returns 2,
         * so no other value may be set.
         */
        int Type = 0;//布局类型

        /**
         * Defaults to false and is set only while a row is bound in getView, so an item becomes
         * clickable only after its row has been drawn.
         */
        boolean canClick;//是否可以点击 ，为了满足一些不需要交互的情况，比如说免打扰模式下的提醒

        public IndentStateGetItem(String title, String subTitle,
                                  String functionButton, int function) {
            this.title = title;
            this.subTitle = subTitle;
            this.functionButton = functionButton;
            this.function = function;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getSubTitle() {
            return subTitle;
        }

        public void setSubTitle(String subTitle) {
            this.subTitle = subTitle;
        }

        public String getFunctionButton() {
            return functionButton;
        }

        public void setFunctionButton(String functionButton) {
            this.functionButton = functionButton;
        }

        public int getFunction() {
            return function;
        }

        public void setFunction(int function) {
            this.function = function;
        }

        public int getType() {
            return Type;
        }

        public void setType(int type) {
            Type = type;
        }

        public String getTips() {
            return tips;
        }

        public void setTips(String tips) {
            this.tips = tips;
        }

        public boolean isCanClick() {
            return canClick;
        }

        public void setCanClick(boolean canClick) {
            this.canClick = canClick;
        }

    }

    /**
     * Holds the per-refresh order state and builds each row; the fragment's click handler reads
     * its isTakedPic field directly.
     */
    private static class IndentStateGetAdapter extends BaseAdapter {

        FgbIndentInformationActivity mActivity;
        BaseApplication mApp;
        IndentStateFragment mIndentStateFragment;
        List<IndentStateGetItem> mIndentStateGetItems;
        OrderModel mOrderModel;

        /**
         * 1 when the first row is the no-call notice, so step numbering starts at the row after
         * it; 0 otherwise.
         */
        int OffSet = 0;

        /**
         * Flags from the parent fragment for the current state; they mark the order as past the
         * pickup step for the done and photo displays.
         */
        boolean state_done_one;
        boolean state_done_two;
        /**
         * Holds "1" once the contact step was used or the no-call notice was shown for this order.
         */
        String alreadyClickSender;//是否已点击过联系发货人
        /**
         * Holds "true" once a pickup photo is recorded for this order.
         */
        String isTakedPic;

        public IndentStateGetAdapter(FgbIndentInformationActivity mActivity,
                                     IndentStateFragment mIndentStateFragment, BaseApplication mApp,
                                     List<IndentStateGetItem> mIndentStateGetItems) {
            super();
            this.mActivity = mActivity;
            this.mIndentStateGetItems = mIndentStateGetItems;
            this.mIndentStateFragment = mIndentStateFragment;
            this.mApp = mApp;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public int getCount() {
            return mIndentStateGetItems.size();
        }

        @Override
        public Object getItem(int arg0) {
            return arg0;
        }

        @Override
        public int getItemViewType(int position) {
            // The returned value must be below getViewTypeCount, which holds because items only
            // use Type 0 or 1.
            return mIndentStateGetItems.get(position).getType();
        }

        @Override
        public long getItemId(int arg0) {
            return arg0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final IndentStateGetItem mGetItem = mIndentStateGetItems.get(position);
            if (getItemViewType(position) == 0) {
                // A new row is inflated when there is no view to reuse or the recycled view
                // carries no tag. Views of one type are only recycled into rows of the same type.
                if (convertView == null || convertView.getTag() == null) {
                    convertView = LayoutInflater.from(mActivity).inflate(
                            R.layout.indent_stae_item0, null);
                }
                final View mView1 = DeviceUtils.getHolderView(convertView,
                        R.id.step_relativeLayout_1);
                View mView2 = DeviceUtils.getHolderView(convertView, R.id.check_state);
                TextView mTextView1 = (TextView) DeviceUtils.getHolderView(convertView, R.id.step_tv_1_1);
                mTextView1.setText(mGetItem.getTitle());
                TextView mTextView2 = (TextView) DeviceUtils.getHolderView(convertView, R.id.step_tv_1_2);
                // Example: in no-call mode the arrival row at position 1 with OffSet 1 gets the
                // first step label. Without the notice, position 0 gets it.
                mTextView2.setText(getStepString((position - OffSet))); // 在有免打扰的情况下，我到达往前位移一位
                TextView mTextView3 = (TextView) DeviceUtils.getHolderView(convertView, R.id.step_tv_1_3);
                mTextView3.setText(mGetItem.getSubTitle());
                // The photo step uses its own color state list, so its subtitle color reacts to
                // the enabled and selected state set below.
                if (mGetItem.getFunction() == TAKE_PHOTO) {
                    mTextView3.setTextColor(mActivity.getResources().getColorStateList(R.color.select_step_photo_tv_color));
                } else {
                    mTextView3.setTextColor(mActivity.getResources().getColorStateList(R.color.select_order_detail_tv_color));
                }
                TextView mTextView4 = (TextView) DeviceUtils.getHolderView(convertView, R.id.step_tv_1_4);
                // Tips are only ever set on the first item, from the recommended sender note; an
                // empty note hides the view.
                if (!TextUtils.isEmpty(mGetItem.getTips())) {
                    mTextView4.setVisibility(View.VISIBLE);
                    mTextView4.setText(mGetItem.getTips());
                } else
                    mTextView4.setVisibility(View.GONE);

                TextView mTextView5 = (TextView) DeviceUtils.getHolderView(convertView,
                        R.id.indent_state_step_btn_1);
                mTextView5.setText(mGetItem.getFunctionButton());
                // Uses the model cached by RefreshData, so it must run after at least one refresh
                // to show real state.
                UpdateIndentState(mView1, mView2, mTextView5, mGetItem.getFunction(), mOrderModel, mGetItem); //执行用户状态判断

            } else if (getItemViewType(position) == 1) {
                if (convertView == null || convertView.getTag() == null) {
                    convertView = LayoutInflater.from(mActivity).inflate(
                            R.layout.indent_stae_item1, null);
                }
                IndentStateNoCallView mIndentStateNoCallView = (IndentStateNoCallView) DeviceUtils.getHolderView(convertView, R.id.no_call_view);
                mIndentStateNoCallView.setTitle1(mGetItem.getTitle());
                mIndentStateNoCallView.setTitle2(mGetItem.getSubTitle());
                mIndentStateNoCallView.setVisibility(View.VISIBLE);
                // The notice row keeps function 0, so clicking it runs the contact-sender path,
                // which in no-call mode ends in ShowNocallDialog.
                mGetItem.setCanClick(true);
            } else
                convertView = new View(
                        mActivity);

            return convertView;
        }

        /**
         * 根据订单状态更新步骤的可用、选中和可点击状态
         **/
        private void UpdateIndentState(View mView1, View mView2, TextView mTextView, int function, OrderModel mOrderModel, IndentStateGetItem clickData) {
            //    功能：0-联系发货人 1- 补充收货人电话 2-我已到达 3- 拍照取货
            clickData.setCanClick(false);
            // canClick was cleared just above, so an item stays unclickable unless a case below
            // sets it; with no model every step row is unclickable.
            if (mOrderModel != null) {
                int mState = mOrderModel.getState();
                switch (function) {
                    case 0: //联系发货人
                        // In no-call mode the enabled and selected state is left unchanged, but
                        // the row stays clickable.
                        if (!isNoCallMe()) { //非免打扰模式时才更新状态
                            // In state 3 the step is highlighted as current until the sender has
                            // been contacted, then shown enabled but not selected.
                            if (mState == 3) { //预约中
                                if ("1".equals(alreadyClickSender))
                                    changeEnableState(mView1, true, false);
                                else
                                    changeEnableState(mView1, true, true);
                            } else if (mState == 4 || mState == 41 || mState == 42 || state_done_one || "true".equals(isTakedPic) || state_done_two) { //取货中加上操作过的订单
                                changeEnableState(mView1, true, false);
                            }
                        }
                        // The contact step accepts clicks in every order state.
                        clickData.setCanClick(true);
                        break;
                    case 1: //补充收货人电话
                        // In state 3 the phone step is greyed; in 4, 41 or 42 it is active and
                        // clickable only while the receiver phone is empty; otherwise it shows as
                        // done through the check view.
                        if (mState == 3) //预约中
                            changeEnableState(mView1, false, false);
                        else if (mState == 4 || mState == 41 || mState == 42) {
                            if (TextUtils.isEmpty(mOrderModel.getEnPhone())) { //无电话
                                changeEnableState(mView1, true, true);
                                clickData.setCanClick(true);
                            } else {//有电话
                                changeEnableState(mView1, false, false);
                                mView2.setEnabled(true);
                            }
                        } else {
                            changeEnableState(mView1, false, false);
                            mView2.setEnabled(true);
                        }
                        break;
                    case 2: //我已到达
                        // Arrival becomes clickable in state 3 only after the contact step was
                        // used or the no-call notice was shown. In the pickup or done states it
                        // shows as completed.
                        if (mState == 3) { //预约中
                            if ("1".equals(alreadyClickSender)) { //订单状态为预约中 如果联系过发货人了就可点击
                                changeEnableState(mView1, true, true);
                                clickData.setCanClick(true);
                            } else
                                changeEnableState(mView1, false, false);
                        } else if (mState == 4 || mState == 41 || mState == 42 || state_done_one || "true".equals(isTakedPic) || state_done_two) { //取货中显示完成
                            changeEnableState(mView1, false, false);
                            mView2.setEnabled(true);
                        }
                        break;
                    case 3: //拍照取货
                        // The missing-phone test comes first, so in state 4, 41 or 42 with no
                        // receiver phone the photo step is greyed and unclickable. With a phone it
                        // is enabled, selected and clickable.
                        if (mState == 3 || TextUtils.isEmpty(mOrderModel.getEnPhone())) // 预约中或者没有收货人电话
                            changeEnableState(mView1, false, false);
                        else if (mState == 4 || mState == 41 || mState == 42) { //取货中
                            if (TextUtils.isEmpty(mOrderModel.getEnPhone()))
                                changeEnableState(mView1, false, false);
                            else
                                changeEnableState(mView1, true, true);
                            clickData.setCanClick(true);
                        } else if (state_done_one || state_done_two) { //订单状态已操作过的订单
                            changeEnableState(mView1, true, false);
                            mView2.setEnabled(true);
                            clickData.setCanClick(true);
                            if ("true".equals(isTakedPic)) {
                                mTextView.setText("查看照片");
                            } else {
                                mTextView.setText("去拍照");
                            }
                        }
                        break;
                    default:
                        break;
                }
            }
        }


        /**
         * 刷新订单调用
         */
        public void RefreshData(OrderModel mOrderModel) {// 订单改变 同时发生变化

            // Rebuild order: cache the model, clear the list, compute flags, add rows, then
            // notify. The row getters read these fields later.
            this.mOrderModel = mOrderModel;

            // The list is shared with the fragment, so clearing here empties what the click
            // handler indexes until the rows are re-added.
            mIndentStateGetItems.clear();

            state_done_one = mIndentStateFragment.isClickableOne(mOrderModel.getState());
            state_done_two = mIndentStateFragment.isClickableTwo(mOrderModel.getState());

            // The first-time no-call popup writes the same "step1" key it checks, so it appears
            // once per order. A contact click writes that key too, which also suppresses the
            // popup.
            if (isNoCallMe()) { //免打扰模式下首次进入弹出提示
                String alreadySetNocallMe = mActivity.getAlreadyClickValue(mOrderModel.getOrderID() + "step1"); //nocallMe只提示一次
                if (!"1".equals(alreadySetNocallMe)) { //如果没有标记其操作过
                    mActivity.putAlreadyClickValue(mOrderModel.getOrderID() + "step1", "1");//标记其点击过第一步
                    ShowFirstNoCallMe(mOrderModel);
                }
            }

            // Read after the popup branch so a key written there already counts: in no-call mode
            // the arrival step is clickable from the first refresh.
            alreadyClickSender = mActivity.getAlreadyClickValue(mOrderModel.getOrderID() + "step1");
            isTakedPic = mActivity.getAlreadyClickValue(mOrderModel.getOrderID() + "isTakedPic");


            IndentStateGetItem mGetItem0;

            // Send/get orders address the sender; all others address the merchant when getIsUUQBuy
            // is 1, else the orderer.
            if (OrderModel.IsSendGet(this.mOrderModel.getSendType())) { //联系发货人
                if (isNoCallMe()) { //免打扰模式
                    mGetItem0 = new IndentStateGetItem("发货人已设置：", "请直接前往取货地若遇特殊情况请致电发货人", "", 0);
                    mGetItem0.setType(1);
                    mIndentStateGetItems.add(mGetItem0);
                    // The notice row takes position 0 but is not a numbered step, hence the offset
                    // of 1.
                    OffSet = 1;
                } else {
                    mGetItem0 = new IndentStateGetItem("致电发货人", "请先致电发货人确定地址和时间",
                            "联系发货人", 0);
                    mIndentStateGetItems.add(mGetItem0);
                    OffSet = 0;
                }
            } else { //联系下单人
                if (isNoCallMe()) { //免打扰模式
                    if (mOrderModel.getIsUUQBuy() == 1) {
                        mGetItem0 = new IndentStateGetItem("商家已设置：", "请直接前往取货地若遇特殊情况请致电商家", "", 0);
                        mGetItem0.setType(1);
                        mIndentStateGetItems.add(mGetItem0);
                    } else {
                        mGetItem0 = new IndentStateGetItem("下单人已设置：", "请直接前往购买地若遇特殊情况请致下单人", "", 0);
                        mGetItem0.setType(1);
                        mIndentStateGetItems.add(mGetItem0);
                    }
                    OffSet = 1;
                } else {
                    if (mOrderModel.getIsUUQBuy() == 1) {
                        mGetItem0 = new IndentStateGetItem("致电商家", "请先致电商家确定地址和时间",
                                "联系商家", 0);
                        mIndentStateGetItems.add(mGetItem0);
                    } else {
                        mGetItem0 = new IndentStateGetItem("致电下单人", "请先致电下单人确定地址和时间",
                                "联系下单人", 0);
                        mIndentStateGetItems.add(mGetItem0);
                    }
                    OffSet = 0;
                }
            }

            // Attached to whichever first row was built, notice or contact step.
            if (!TextUtils.isEmpty(mOrderModel.getRecommendSenderNote())) {
                mGetItem0.setTips(mOrderModel.getRecommendSenderNote());
            }

            // Row order: first row, arrival, receiver phone (picture orders only), photo. Example:
            // a picture order in no-call mode gives notice 0, arrival 1, phone 2 and photo 3,
            // labelled as steps one to three.
            IndentStateGetItem mGetItem1 = new IndentStateGetItem("我已到达",
                    "到达取货地点后点击", "我已到达", 2);
            mIndentStateGetItems.add(mGetItem1);

            if (OrderModel.isPictureOrder(mOrderModel.getSendType())) {
                IndentStateGetItem mGetItem2 = new IndentStateGetItem("补充收货人电话",
                        "下单人在发货时订单信息未填写完整，请代他补充", "补充电话", 1);
                mIndentStateGetItems.add(mGetItem2);
            }

            IndentStateGetItem mGetItem4 = new IndentStateGetItem("拍照取货", "为了避免货物纠纷，请在取货时进行检查并拍照存证"
                    , "拍照取货", 3);
            mIndentStateGetItems.add(mGetItem4);

            // Notifies only this adapter; the fragment's notifyDataSetChanged wrapper does the
            // same from outside.
            notifyDataSetChanged();

        }

        /**
         * 第一次进入点击免打扰订单弹出浸没式弹窗告知第一次联系用户方式
         */
        private void ShowFirstNoCallMe(OrderModel order) {
            // Uses the first-time style, with only an acknowledge button whose click just
            // dismisses.
            NoCallMeDialog mNoCallMeDialog = new NoCallMeDialog(mActivity, 1);// 第一次使用时弹出的会话框样式
            mNoCallMeDialog.setType(1);
            mNoCallMeDialog.setSubmitText("我知道了");
            mNoCallMeDialog.setIcon(R.drawable.no_call_me_1);
            // Send/get orders and send types other than 1 and 5 say to go to the pickup place;
            // types 1 and 5 say merchant pickup or user purchase place depending on getIsUUQBuy.
            if (OrderModel.IsSendGet(order.getSendType())) {
                mNoCallMeDialog.setTitleText("用户设置了免打扰模式,您可以\n直接前往取货地点");
            } else {
                if (order.getSendType() == 5 || order.getSendType() == 1) {
                    if (1 == order.getIsUUQBuy()) {
                        mNoCallMeDialog.setTitleText("商家设置了免打扰模式,您可以\n直接前往取货地点");
                    } else {
                        mNoCallMeDialog.setTitleText("用户设置了免打扰模式,您可以\n直接前往购买地点");
                    }
                } else
                    mNoCallMeDialog.setTitleText("用户设置了免打扰模式,您可以\n直接前往取货地点");
            }
            mNoCallMeDialog.setOnNoCallClickListener(new NoCallMeDialog.onNoCallClickListener() {

                @Override
                public void onClick(Dialog dialog, int whichButton) {
                    dialog.dismiss();
                }
            });
            mNoCallMeDialog.show();
        }

        /**
         * 判断是否为免打扰模式
         */
        private boolean isNoCallMe() {
            // No-call mode requires CallMeWithTake 0 and the publisher phone equal to the
            // publisher user mobile. It reads mOrderModel, so it is only used after RefreshData
            // has set it.
            return (mOrderModel.getCallMeWithTake() == 0 && mOrderModel
                    .getPubPhone().equals(mOrderModel.getPubUserMobile()));
        }

        /**
         * Applies the enabled and selected state down through nested view groups, so a whole step
         * row greys or highlights together.
         */
        private void changeEnableState(View view, boolean Enabled, boolean Selected) {
            if (view instanceof ViewGroup) {
                view.setEnabled(Enabled);
                view.setSelected(Selected);
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    View mView = ((ViewGroup) view).getChildAt(i);
                    if (mView instanceof ViewGroup)
                        changeEnableState(mView, Enabled, Selected);
                    else {
                        mView.setEnabled(Enabled);
                        view.setSelected(Selected);
                    }
                }
            } else {
                view.setEnabled(Enabled);
                view.setSelected(Selected);
            }
        }
    }

    /**
     * Redraws rows without rebuilding them; the adapter is null before InitView.
     */
    public void notifyDataSetChanged() {
        if (mIndentStateGetAdapter != null)
            mIndentStateGetAdapter.notifyDataSetChanged();
    }

    /**
     * Does nothing before InitView has built the adapter or while no order is held.
     */
    public void refreshListData() {
        if (mOrderModel != null && mIndentStateGetAdapter != null)
            mIndentStateGetAdapter.RefreshData(mOrderModel);
    }

    @Override
    public void RefreshData(OrderModel mOrderModel) {
        // 订单改变 同时发生变化
        this.mOrderModel = mOrderModel;
        refreshListData();
    }

    /**
     * Delegates to RefreshData.
     */
    public void refreshData(OrderModel mOrderModel, Activity activity) {
        RefreshData(mOrderModel);
    }

    /**
     * 获取步骤前面那一数字提示
     *
     * @param step 数字
     * @return 步骤字符
     */
    protected static String getStepString(int step) {
        // Out-of-range steps yield an empty label. Example: position 0 with OffSet 1 gives -1 and
        // "", and an eleventh step also gives "".
        if (step < 0)
            return "";
        if (step >= stepStrings.length)
            return "";
        return "(第" + stepStrings[step] + "步)";
    }

    /**
     * Created once and reused; onDestroy dismisses and clears it.
     */
    NoCallMeDialog mCallMeDialog = null;

    /**
     * 弹出免打扰窗口
     *
     * @param PhoneType 联系对象的类型
     */
    private void ShowNocallDialog(final int PhoneType) {

        // The listener is replaced on every call so the confirm button uses the PhoneType of the
        // latest click.
        if (mCallMeDialog == null) {
            mCallMeDialog = new NoCallMeDialog(mActivity, 0);
            mIndentStateFragment.mDialogLists.add(mCallMeDialog);
        }
        mCallMeDialog.setIcon(R.drawable.no_call_me_0);
        mCallMeDialog.setTitleText("用户不希望被打扰，是否仍要发起通知");
        mCallMeDialog.setSureText("确定");// 为确定按钮设置文字
        mCallMeDialog.setCancelText("取消");// 为取消按钮设置文字
        mCallMeDialog.setOnNoCallClickListener(new NoCallMeDialog.onNoCallClickListener() {

            @Override
            public void onClick(Dialog dialog, int whichButton) {
                // whichButton 0 only dismisses; any other button contacts the user, then
                // dismisses.
                if (whichButton == 0) { // 取消按钮
                    dialog.dismiss();
                } else { // 确认按钮
                    if (mOrderModel != null && mActivity != null)
                        mActivity.ContactsUser(PhoneType);
                    if (dialog != null)
                        dialog.dismiss();
                }
            }
        });

        mCallMeDialog.show();
    }


    /**
     * 操作订单提交的线程对象
     */
    NetConnectionOperateOrder connectionOperateOrder;

    /**
     * 订单操作基本功能
     */
    public void ChangeOrder() {

        // Without a network connection only a toast is shown and no request is made.
        if (!DeviceUtils.isHasNetWork(getActivity())) {
            Utility.toastGolbalMsg(getActivity(), mActivity.getResources()
                    .getString(R.string.app_nonetwork));
            return;
        }
        if (mOrderModel == null)
            return;
        // Builds the operate request from the order ID, the parent's mType, an empty string, the
        // current state and 1.
        StartOperateOrder(new OperateReq(mOrderModel.getOrderID(), mIndentStateFragment.mType, "", mOrderModel.getState(), 1), mOrderModel);
    }

    /**
     * 操作订单提交线程方法
     *
     * @param req    请求数据
     * @param orders 请求的订单实体(用于添加标签)
     */
    private void StartOperateOrder(final OperateReq req, final OrderModel orders) {
        // Stops any earlier request first so that callbacks only read the connection object
        // created below.
        StopOperateOrder();
        NetConnectionThread.FRequestCallBack mCallBack = new NetConnectionThread.FRequestCallBack() {

            @Override
            public void onSuccess(Object refObj, BaseNetConnection.ResponseCode content) {
                // Rewards and the new state are read from the connection object and passed to the
                // activity.
                if (connectionOperateOrder != null) {
                    mActivity.operateSuccess(connectionOperateOrder.getRewards(), connectionOperateOrder.getState());
                }
            }

            @Override
            public void onFailure(Object refObj, BaseNetConnection.ResponseCode content) {
                // Each listed error code is routed to its own activity handler; -3007000 opens the
                // distance error dialog with the server message. Other codes only show the
                // message.
                if (content.getCode() == -11) {
                    mActivity.operate();
                } else if (content.getCode() == -3007) {
                    mActivity.again();
                } else if (content.getCode() == -3007000) { //距离异常
                    if (connectionOperateOrder != null)
                        mActivity.ShowDistanceErrorDialog(content.getMessage(), connectionOperateOrder.getState());
                } else {
                    Utility.toastGolbalMsg(mActivity, content.getMessage());
                }
            }

            @Override
            public void onCanceled(Object arg0) {
            }
        };
        // Stored in the field before posting, so the callbacks can reach it.
        connectionOperateOrder = new NetConnectionOperateOrder(mActivity, mCallBack);
        connectionOperateOrder.PostData(req, orders);
    }

    /**
     * Used both before a new request and in onDestroy.
     */
    private void StopOperateOrder() {
        if (connectionOperateOrder != null) {
            connectionOperateOrder.StopThread();
            connectionOperateOrder = null;
        }
    }

    /**
     * 提交收货人电话/发货电话提交的线程对象
     */
    NetConnectionSubmitReceivePhone connectionSubmitReceivePhone;

    /**
     * 补充收货人电话对话框
     */
    ImportReceivePhone mImportReceivePhone;

    /**
     * 显示补充收货人电话对话框
     */
    private void showImportReceivePhone() {
        // The dialog and its submit listener are created only once and then reused.
        if (mImportReceivePhone == null) {
            mImportReceivePhone = new ImportReceivePhone(mActivity);
            mIndentStateFragment.mDialogLists.add(mImportReceivePhone);
            ImportReceivePhone.OnSubmitPhoneListener mSubmitPhoneListener = new ImportReceivePhone.OnSubmitPhoneListener() {

                @Override
                public void OnSubmitPhone(String sPhone) {
                    // A phone is submitted only while an order is held, since the request needs
                    // its ID.
                    if (mOrderModel != null)
                        StartSubmitReceivePhone(sPhone);
                }
            };
            mImportReceivePhone.setOnSubmitPhoneListener(mSubmitPhoneListener);
        }
        mImportReceivePhone.show();
    }


    /**
     * 提交收货人电话
     */
    private void StartSubmitReceivePhone(String sPhone) {
        // Stops any earlier submit so only one phone request is in flight.
        StopSubmitReceivePhone();
        NetConnectionThread.FRequestCallBack mCallBack = new NetConnectionThread.FRequestCallBack() {

            @Override
            public void onSuccess(Object refObj, BaseNetConnection.ResponseCode content) {
                // Shows the server message if there is one, otherwise a fixed success text.
                if (!TextUtils.isEmpty(content.getMessage())) {
                    Utility.toastGolbalMsg(mActivity, content.getMessage());
                } else {
                    Utility.toastGolbalMsg(mActivity, "提交成功");
                }
                // Rebuilds rows from the model held now, then calls the activity's getDetail, and
                // closes the dialog last.
                refreshListData();
                mActivity.getDetail(false, false);
                if (mImportReceivePhone != null)
                    mImportReceivePhone.dismiss();
            }

            @Override
            public void onFailure(Object refObj, BaseNetConnection.ResponseCode content) {
                // The dialog stays open on failure so the phone can be corrected and sent again.
                Utility.toastGolbalMsg(mActivity, content.getMessage());
            }

            @Override
            public void onCanceled(Object refObj) {
            }
        };
        connectionSubmitReceivePhone = new NetConnectionSubmitReceivePhone(mActivity, mCallBack);
        SubmitPhoneReq req = new SubmitPhoneReq(mOrderModel.getOrderID(), sPhone);
        connectionSubmitReceivePhone.PostData(req, mOrderModel);
    }


    /**
     * Stops and forgets the phone request; used before a new submit and in onDestroy.
     */
    private void StopSubmitReceivePhone() {
        if (connectionSubmitReceivePhone != null) {
            connectionSubmitReceivePhone.StopThread();
            connectionSubmitReceivePhone = null;
        }
    }

    @Override
    public void onDestroy() {
        // Dialogs are dismissed and requests stopped before the base class tears down, so no
        // callback reaches the destroyed fragment.
        if (mCallMeDialog != null)
            mCallMeDialog.dismiss();
        mCallMeDialog = null;
        if (mImportReceivePhone != null)
            mImportReceivePhone.dismiss();
        mImportReceivePhone = null;
        StopSubmitReceivePhone();
        StopOperateOrder();
        super.onDestroy();
    }
}
