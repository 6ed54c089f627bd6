/*
 * Shows one order's details in a fragment. InitView binds the layout widgets and wires the click
 * handlers. RefreshData stores the given OrderModel in mOrderModel and fills the header,
 * addresses, notes, verification code, contact buttons and cross-city section through private
 * helpers. The click handler, the image listener and the dialog callback all read the stored
 * mOrderModel, so they only act after RefreshData has received a non-null order. Contact taps
 * record step flags on the host activity and then either contact directly or go through the reused
 * NoCallMeDialog, which onDestroy dismisses while also releasing the shared image loader.
 */
package com.veltavia.beltanex.worker.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.alvirel.activity.NotesViewGroup;
import com.alvirel.activity.ToDoneAdapter;
import com.alvirel.anno.FOrderStyle;
import com.alvirel.dialog.NoCallMeDialog;
import com.alvirel.feedback.SubscaleImageActivity;
import com.alvirel.util.FImageLoader;
import com.milanix.beltanex.lib.util.AudioPlayer;
import com.milanix.beltanex.lib.util.Utility;
import com.milanix.beltanex.worker.R;
import com.milanix.beltanex.worker.model.OrderModel;
import com.milanix.beltanex.worker.view.OrderDistanceView;
import com.milanix.beltanex.worker.view.PictureOrderView;

/**
 * 订单具体信息展示
 */
public class IndentDetailsFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Last order passed to RefreshData; null until then. onClick, the image listener, the dialog
     * callback, updatePoneViews and UpdateSpanCityOrder read this field rather than a parameter.
     */
    OrderModel  mOrderModel;

    private View trans_line;
    private TextView order_type_view;
    private TextView indent_type_tv;
    private TextView order_start_time;
    private TextView money_tv;
    private View more_order_ll;
    private TextView more_order_tv;

    private OrderDistanceView order_distance_view;

    private View address_start_icon;
    private TextView start_addr;
    private TextView start_replenish;

    private View address_end_icon;
    private TextView end_addr;
    private TextView end_replenish;

    private View start_addr_panel;

    /**
     * Two alternative destination panels; after updateStartAndEndAddress exactly one of panel0 and
     * panel1 is visible, with panel1 used for picture orders.
     */
    private View end_addr_panel0;
    private PictureOrderView end_addr_panel1;

    private View note_layout;
    private View notes_layout_1;
    private View voice_note_panel;
    private TextView notes_tv;
    private TextView indent_small_type_tv;

    private TextView tv_indent_uu_code;
    private TextView special_note;

    private TextView voice_note_tip;

    private NotesViewGroup order_extra_notes;//附加备注

    private Button order_phone_btn;
    /**
     * Created in onCreate and shared with the extra-notes group and the picture panel; onDestroy
     * releases it and sets it to null.
     */
    FImageLoader fImageLoader;

    private Button send_phone_btn;

    private Button receive_phone_btn;

    /**
     * Created lazily by the first ShowNocallDialog and then reused; hideNocallDialog dismisses it
     * and clears the field so the next show builds a new one.
     */
    NoCallMeDialog mCallMeDialog = null;

    private View span_order_title;

    private View span_order_line;

    private View span_city_info;

    private TextView collect_city;

    private TextView consignor_name;

    private TextView consignor_phone;

    private TextView consignee_name;

    private TextView consignee_phone;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built here so it already exists when RefreshData hands it to order_extra_notes and
        // end_addr_panel1.
        fImageLoader = new FImageLoader(mActivity);
    }

    @Override
    void InitView() {
        indent_type_tv = (TextView) rootView.findViewById(R.id.tv_order_type);
        indent_small_type_tv = (TextView) rootView.findViewById(R.id.tv_good_type);
        trans_line = rootView.findViewById(R.id.trans_line);
        order_type_view = (TextView) rootView.findViewById(R.id.order_type_view);
        order_start_time = (TextView) rootView.findViewById(R.id.order_start_time);
        money_tv = (TextView) rootView.findViewById(R.id.feight_money);
        more_order_ll = rootView.findViewById(R.id.more_order_ll);
        more_order_tv = (TextView) rootView.findViewById(R.id.more_order_tv);

        order_distance_view = (OrderDistanceView) rootView.findViewById(R.id.order_distance_view);

        address_start_icon = rootView.findViewById(R.id.address_start_icon);
        start_addr = (TextView) rootView.findViewById(R.id.start_addr);
        // The address and supplementary address views are made selectable so the user can select
        // and copy their text.
        start_addr.setTextIsSelectable(true);
        start_replenish = (TextView) rootView.findViewById(R.id.start_replenish);
        start_replenish.setTextIsSelectable(true);

        address_end_icon = rootView.findViewById(R.id.address_end_icon);
        end_addr = (TextView) rootView.findViewById(R.id.end_addr);
        end_addr.setTextIsSelectable(true);

        end_replenish = (TextView) rootView.findViewById(R.id.end_replenish);
        end_replenish.setTextIsSelectable(true);
        start_addr_panel = rootView.findViewById(R.id.start_addr_panel);

        end_addr_panel0 = rootView.findViewById(R.id.end_addr_panel0);
        end_addr_panel1 = (PictureOrderView) rootView.findViewById(R.id.end_addr_panel1);

        View.OnClickListener imageClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Defaults to empty, so a missing order or an empty URL skips launching the image
                // viewer entirely.
                String imgUrl = "";
                if (mOrderModel != null) {
                    imgUrl = mOrderModel.getPhotoOrderImgUrl();
                }
                Intent intent2 = new Intent(mActivity, SubscaleImageActivity.class);
                if (!TextUtils.isEmpty(imgUrl)) {
                    // Swaps every "_small" in the URL for "_big", e.g. "a_small.jpg" becomes
                    // "a_big.jpg", and passes the result under the "ImageUrl" extra.
                    intent2.putExtra("ImageUrl", imgUrl.replace("_small", "_big"));
                    startActivity(intent2);
                }
            }
        };
        end_addr_panel1.setClickListener(imageClickListener);

        note_layout = rootView.findViewById(R.id.note_layout);
        notes_layout_1 = rootView.findViewById(R.id.notes_layout_1);
        voice_note_panel = rootView.findViewById(R.id.voice_note_panel);
        notes_tv = (TextView) rootView.findViewById(R.id.notes_tv);
        voice_note_tip = (TextView) rootView.findViewById(R.id.voice_note_tip);
        // The voice tip and the three phone buttons all route to this fragment's onClick, which
        // tells them apart by view id.
        voice_note_tip.setOnClickListener(this);

        special_note = (TextView) rootView.findViewById(R.id.special_note);

        order_extra_notes = (NotesViewGroup) rootView.findViewById(R.id.classify_viewgroup);

        order_phone_btn = (Button) rootView.findViewById(R.id.order_phone_btn);
        order_phone_btn.setOnClickListener(this);
        send_phone_btn = (Button) rootView.findViewById(R.id.send_phone_btn);
        send_phone_btn.setOnClickListener(this);
        receive_phone_btn = (Button) rootView.findViewById(R.id.receive_phone_btn);
        receive_phone_btn.setOnClickListener(this);
        collect_city = (TextView) rootView.findViewById(R.id.collect_city);
        consignor_name = (TextView) rootView.findViewById(R.id.consignor_name);
        consignor_phone = (TextView) rootView.findViewById(R.id.consignor_phone);
        consignee_name = (TextView) rootView.findViewById(R.id.consignee_name);
        consignee_phone = (TextView) rootView.findViewById(R.id.consignee_phone);
        span_order_title = rootView.findViewById(R.id.span_order_title);
        span_order_line = rootView.findViewById(R.id.span_order_line);
        span_city_info = rootView.findViewById(R.id.span_city_info);
        tv_indent_uu_code = (TextView) rootView.findViewById(R.id.tv_indent_uu_code);
    }

    @Override
    @FOrderStyle
    public void RefreshData(OrderModel data) {
        // A null order is ignored: the screen and mOrderModel keep whatever the previous refresh
        // set.
        if (data == null) {
            return;
        }
        // Stored before the helpers run, because updateStartAndEndAddress, updatePoneViews and
        // UpdateSpanCityOrder read mOrderModel directly.
        mOrderModel = data;
        int sendType = data.getSendType();
        updateHeadView(data, sendType);

        // An order counts as a multi order when getMultOrderNum is above 1; isSubOrder then
        // chooses between the sub-order and main-order label.
        if (isMoreOrder(data)) {//若为挎带单
            if(isSubOrder(data)){
                more_order_tv.setText("挎带单:子单");
            }else{
                more_order_tv.setText("挎带单:主单");
            }
            more_order_ll.setVisibility(View.VISIBLE);
        } else {
            more_order_ll.setVisibility(View.GONE);
        }

        order_distance_view.UpdateData(data, 1, isSubOrder(data));

        updateStartAndEndAddress(data, sendType);

        updateNotes(data);

        if (TextUtils.isEmpty(data.getSpecialNote())) {
            special_note.setVisibility(View.GONE);
        } else {
            special_note.setVisibility(View.VISIBLE);
            special_note.setText(data.getSpecialNote());
        }

        // Visibility follows what updateView produced: a group with zero child views is hidden,
        // and any child makes it visible.
        order_extra_notes.setFImageloader(fImageLoader);
        order_extra_notes.updateView(mOrderModel);
        if (order_extra_notes.getChildCount() == 0) {
            order_extra_notes.setVisibility(View.GONE);
        } else {
            order_extra_notes.setVisibility(View.VISIBLE);
        }

        // The verification code row appears only when getVerCode is non-empty.
        if (!TextUtils.isEmpty(mOrderModel.getVerCode())) {
            tv_indent_uu_code.setVisibility(View.VISIBLE);
            tv_indent_uu_code.setText(mOrderModel.getVerCode());
        } else {
            tv_indent_uu_code.setVisibility(View.GONE);
        }

        // Besides the buttons, this helper stops any voice note still playing on the activity's
        // audio player.
        updatePoneViews(data, sendType);

        // 跨城订单信息
        UpdateSpanCityOrder();
    }

    @Override
    public void onClick(View v) {
        // Every button depends on the order, so taps before a successful refresh only show a retry
        // toast.
        if (mOrderModel == null) {
            Toast.makeText(mActivity, "获取订单信息失败，请刷新重试", Toast.LENGTH_SHORT).show();
            return;
        }
        final int nSendType = mOrderModel.getSendType();

        int id = v.getId();
        // For send types 1 or 5 that are not marked getIsUUQBuy 1, a "<orderId>step1" flag is
        // stored on the activity. Then, if getCallMeWithTake is 0, the confirmation dialog comes
        // before ContactsUser(1); otherwise the contact starts directly.
        if (id == R.id.order_phone_btn) {
            // 记录step1已经操作过
            if ((nSendType == 1 || nSendType == 5) && mOrderModel.getIsUUQBuy() != 1) {
                if (mActivity != null) {
                    mActivity.putAlreadyClickValue(mOrderModel.getOrderID() + "step1", "1");
                }
            }

            if (mOrderModel.getCallMeWithTake() == 0) {
                ShowNocallDialog(1);
            } else {
                if (mActivity != null) {
                    mActivity.ContactsUser(1);
                }
            }
        } else if (id == R.id.send_phone_btn) {
            // When getSchoolOrderType returns 2, the publisher phone is dialed at once and the
            // method returns, skipping the step flag and the dialog.
            if (mActivity != null
                    && Utility.getSchoolOrderType(mOrderModel.getServiceType(), nSendType)
                    == 2) {
                // 高校订单的特殊处理
                Utility.CallPhone(mActivity, mOrderModel.getPubPhone());
                return;
            }

            // 记录step1已经操作过
            if (mActivity != null) {
                mActivity.putAlreadyClickValue(mOrderModel.getOrderID() + "step1", "1");
            }

            // The do-not-call preference only applies when the publisher phone equals the ordering
            // user's mobile; any other publisher phone is contacted directly with type 2.
            if (mOrderModel.getPubPhone().equals(mOrderModel.getPubUserMobile())) {
                if (mOrderModel.getCallMeWithTake() == 0) {
                    ShowNocallDialog(2);
                } else {
                    if (mActivity != null) {
                        mActivity.ContactsUser(2);
                    }
                }
            } else {
                if (mActivity != null) {
                    mActivity.ContactsUser(2);
                }
            }
        } else if (id == R.id.receive_phone_btn) {
            if (mActivity != null
                    && Utility.getSchoolOrderType(mOrderModel.getServiceType(), nSendType)
                    == 2) {
                // 高校订单的特殊处理
                Utility.CallPhone(mActivity, mOrderModel.getEnPhone());
                return;
            }

            // 记录已经操作过的步骤
            if (mActivity != null) {
                // Contacting the receiver also sets step1 for types 1 or 5 when the ordering
                // user's mobile equals the receiver phone, since that is the same person. step5 is
                // recorded whenever the activity exists.
                if ((nSendType == 1 || nSendType == 5) && mOrderModel.getIsUUQBuy() != 1) {
                    if (mOrderModel.getPubUserMobile().equals(mOrderModel.getEnPhone())) {
                        mActivity.putAlreadyClickValue(mOrderModel.getOrderID() + "step1",
                                "1");
                    }
                }
                mActivity.putAlreadyClickValue(mOrderModel.getOrderID() + "step5", "1");
            }
            // Send type 17 always goes through the dialog with type 4, whatever getCallMeWithTake
            // says; every other type calls ContactsUser(3) directly.
            if (nSendType == 17) {
                ShowNocallDialog(4);
            } else{
                if (mActivity != null) {
                    mActivity.ContactsUser(3);
                }
            }
        } else if (id == R.id.voice_note_tip) {
            // An order without a voice note makes the tip tap do nothing.
            if (TextUtils.isEmpty(mOrderModel.getVoiceNote())) {
                return;
            }
            AudioPlayer player = null;
            if (mActivity != null) {
                player = mActivity.mAudioPlayer;
            }
            if (player != null) {
                // The listener is replaced on each tap. It marks the tip selected when playback
                // starts and unselected when it finishes.
                player.setOnSpeakListener(new AudioPlayer.onSpeakListener() {
                    @Override
                    public void onStart() {
                        if (voice_note_tip != null) {
                            voice_note_tip.setSelected(true);
                        }
                    }

                    @Override
                    public void onFinish() {
                        if (voice_note_tip != null) {
                            voice_note_tip.setSelected(false);
                        }
                    }
                });
                player.PlayAudio(mOrderModel.getVoiceNote());
            }
        }
    }

    @Override
    void InitData() {

    }

    @Override
    int getRootViewID() {
        return R.layout.fgb_indent_details;
    }

    /**
     * 刷新头部视图
     * @param data
     * @param sendType
     */
    private void updateHeadView(OrderModel data,int sendType){
        // The type label comes from the send type combined with the getIsUUQBuy flag.
        indent_type_tv.setText(OrderModel.GetOrderTypeName(sendType, data.getIsUUQBuy()));
        if (!TextUtils.isEmpty(data.getGoodsType())) {
            trans_line.setVisibility(View.VISIBLE);
            indent_small_type_tv.setText(data.getGoodsType());
            indent_small_type_tv.setVisibility(View.VISIBLE);
        } else{
            trans_line.setVisibility(View.GONE);
            indent_small_type_tv.setVisibility(View.GONE);
        }

        // A getType of "2" or "3" is passed to UpdateOrderMark as "1"; every other value,
        // including null, becomes "0".
        String tempIsOtherPay = "0";
        if("2".equals(data.getType())||"3".equals(data.getType())){
            tempIsOtherPay = "1";
        }
        ToDoneAdapter.UpdateOrderMark(order_type_view, tempIsOtherPay
                , data.getIsSubscribe(), data.getOrderType(), data.getLabelType());
        // A getIsSubscribe of "1" selects one start-time color; any other value selects the orange
        // color.
        if("1".equals(data.getIsSubscribe())){
            order_start_time.setTextColor(mActivity.getResources().getColor(R.color
                    .order_list_yy_inner));
        }else{
            order_start_time.setTextColor(mActivity.getResources().getColor(com.alvirel.chat.R.color
                    .color_ff8b03));
        }
        order_start_time.setText(OrderModel.GetOrderStartTime(data.getSysTime(), data.getSendType(), data.getIsSubscribe()
                , data.getSubscribeTime(), true, mApp));

        // The amount is wrapped in braces, e.g. freight 12.5 gives "¥{12.5}", and handed to
        // setFgbNewText with type 1 and the content_32sp size. Picture orders show the braced
        // "完成结算" text instead of an amount.
        String tempFeightMoney = "¥{"+data.getFreightMoney()+"}";
        int feightType = 1;
        int nDefTextSize = mActivity.getResources().getDimensionPixelSize(R.dimen.content_32sp);
        if(OrderModel.isPictureOrder(data.getSendType())){
            tempFeightMoney = "{完成结算}";
        }
        // When getSchoolOrderType returns 2, the orange color is used both on the view and in
        // setFgbNewText; all other orders use color_1A1A1A.
        if(Utility.getSchoolOrderType(data.getServiceType(), data.getSendType())== 2){
            // 高校订单，橙色
            money_tv.setTextColor(mActivity.getResources().getColor(com.alvirel.chat.R.color
                    .color_ff8b03));
            Utility.setFgbNewText(mActivity, money_tv, tempFeightMoney, feightType,
                    nDefTextSize,com.alvirel.chat.R.color.color_ff8b03,0);
        }else {
            Utility.setFgbNewText(mActivity, money_tv, tempFeightMoney, feightType,
                    nDefTextSize,R.color.color_1A1A1A,0);
        }
    }

    /**
     * 刷新起始点，送达点
     * @param data
     * @param sendType
     */
    private void updateStartAndEndAddress(OrderModel data,int sendType) {
        // For single orders, send types 0, 3, 11 to 15 and 17 get the pick-up icon and types 1 and
        // 5 get the buy icon. Any other type leaves the start icon as a previous refresh set it.
        // Multi orders always use the pick-up icon.
        if (!isMoreOrder(data)) {//非挎带单
            if (sendType == 0 || sendType == 3 || sendType == 11 || sendType == 12
                    || sendType == 13 || sendType == 14 || sendType == 15 || sendType == 17) {
                address_start_icon.setBackgroundResource(R.drawable.icon_addr_get);
            } else if (sendType == 5 || sendType == 1) {
                address_start_icon.setBackgroundResource(R.drawable.icon_addr_buy);
            }
            address_end_icon.setBackgroundResource(R.drawable.icon_addr_collect);

            start_addr.setText(data.getStAddress());
            // The supplementary start line is hidden when empty; the end line below follows the
            // same rule.
            if (TextUtils.isEmpty(data.getUserStartAddress())) {
                start_replenish.setVisibility(View.GONE);
            } else {
                start_replenish.setVisibility(View.VISIBLE);
                start_replenish.setText(data.getUserStartAddress());
            }

            end_addr.setText(data.getEnAddress());
            if (TextUtils.isEmpty(data.getUserDestination())) {
                end_replenish.setVisibility(View.GONE);
            } else {
                end_replenish.setVisibility(View.VISIBLE);
                end_replenish.setText(data.getUserDestination());
            }
        } else {//挎带单
            address_start_icon.setBackgroundResource(R.drawable.icon_addr_get);
            address_end_icon.setBackgroundResource(R.drawable.icon_addr_collect);
            start_addr.setText(data.getStAddress());
            if (TextUtils.isEmpty(data.getUserStartAddress())) {
                start_replenish.setVisibility(View.GONE);
            } else {
                start_replenish.setVisibility(View.VISIBLE);
                start_replenish.setText(data.getUserStartAddress());
            }
            end_addr.setText(data.getEnAddress());
            if (TextUtils.isEmpty(data.getUserDestination())) {
                end_replenish.setVisibility(View.GONE);
            } else {
                end_replenish.setVisibility(View.VISIBLE);
                end_replenish.setText(data.getUserDestination());
            }
        }

        // Picture orders show the image panel loaded from mOrderModel's photo URL and hide the
        // normal destination panel; all other orders do the reverse.
        if (OrderModel.isPictureOrder(sendType)) {
            end_addr_panel1.InitData(mOrderModel.getPhotoOrderImgUrl(), fImageLoader);
            end_addr_panel1.setVisibility(View.VISIBLE);
            end_addr_panel0.setVisibility(View.GONE);
        } else{
            end_addr_panel0.setVisibility(View.VISIBLE);
            end_addr_panel1.setVisibility(View.GONE);
        }
    }

    /**
     * 刷新备注 、语音备注
     * @param data
     */
    private void updateNotes(OrderModel data){
        // Shown first so that a hide from an earlier refresh does not persist. A voice note takes
        // priority over a text note, and the whole block is hidden only when both are empty.
        note_layout.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(data.getVoiceNote())) {
            voice_note_panel.setVisibility(View.VISIBLE);
            notes_layout_1.setVisibility(View.GONE);
            float fAudioLength = mActivity.getResources()
                    .getDimension(R.dimen.voice_note_itp_total_width);
            // The tip grows in proportion to the audio length over 160, capped at the full width.
            // For example, with a total width of 200px, a length of 80 gives 100px, and a length
            // of 200 gives 250px, capped to 200px. The final width adds the base
            // voice_note_itp_width.
            float itpWidth = data.getAudioLengthInt() / 160f
                    * fAudioLength;
            if (itpWidth > fAudioLength) {
                itpWidth = fAudioLength;
            }
            voice_note_tip.getLayoutParams().width = (int) (mActivity.getResources()
                    .getDimension(R.dimen.voice_note_itp_width) + itpWidth);
            voice_note_tip.setText(data.getAudioLength());
        } else if (!TextUtils.isEmpty(data.getNote())) {
            voice_note_panel.setVisibility(View.GONE);
            notes_layout_1.setVisibility(View.VISIBLE);
            notes_tv.setText(data.getNote());
        } else {
            note_layout.setVisibility(View.GONE);// 没有备注的情况下将其隐藏
        }
    }

    /**
     * 刷新 联系发单人、商家 、联系收货人
     */
    private void updatePoneViews(OrderModel data,int sendType){
        // The order-contact button is hidden when the ordering user's mobile matches either the
        // receiver phone or the publisher phone.
        if (data.getPubUserMobile().equals(data.getEnPhone()) || data.getPubUserMobile()
                .equals(data.getPubPhone())) {
            order_phone_btn.setVisibility(View.GONE);
        } else {
            order_phone_btn.setVisibility(View.VISIBLE);
            order_phone_btn.setText("联系下单人");
        }
        // For send types 1 and 5, a getIsUUQBuy of 1 shows the send button as the merchant call.
        // Otherwise the send button is hidden and the order button reappears unless the mobile
        // equals the receiver phone, which can undo the hide made just above when only the
        // publisher phone matched.
        if (sendType == 1 || sendType == 5) {// 代买类型
            if (1 == data.getIsUUQBuy()) {
                send_phone_btn.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(data.getConsigneeName())) {
                    send_phone_btn.setText("拨打商家电话");
                } else {
                    send_phone_btn.setText("拨打商家电话");
                }
            } else {
                send_phone_btn.setVisibility(View.GONE);
                if (!data.getPubUserMobile().equals(data.getEnPhone())) {
                    order_phone_btn.setVisibility(View.VISIBLE);
                    order_phone_btn.setText("联系下单人");
                }
            }
        } else if (sendType == 0 || 11 == sendType || 13 == sendType || 15 == sendType || 17 == sendType) {
            // Types 0, 11, 13, 15 and 17 here, and 3, 12 and 14 below, show the send button as the
            // shipper contact; other types leave its visibility as it was.
            send_phone_btn.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(data.getConsigneeName())) {
                send_phone_btn.setText("联系发货人");
            } else {
                send_phone_btn.setText("联系发货人");
            }
        } else if (3 == sendType || 12 == sendType || 14 == sendType) {
            send_phone_btn.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(data.getConsigneeName())) {
                send_phone_btn.setText("联系发货人");
            } else {
                send_phone_btn.setText("联系发货人");
            }
        }
        // Placed after the type branches so that, for school order type 2, hiding the order button
        // and the merchant label override whatever they set.
        if(Utility.getSchoolOrderType(mOrderModel.getServiceType(), sendType)== 2){
            order_phone_btn.setVisibility(View.GONE);
            send_phone_btn.setText("联系商家");
        }
        receive_phone_btn.setText("联系收货人");
        // The receiver button exists only when there is a receiver phone.
        if (!TextUtils.isEmpty(data.getEnPhone())) {
            receive_phone_btn.setVisibility(View.VISIBLE);
        }else{
            receive_phone_btn.setVisibility(View.GONE);
        }

        // Stops playback on each refresh so a voice note does not keep playing once the view has
        // been refreshed.
        if(mActivity!=null&&mActivity.mAudioPlayer!=null){
            mActivity.mAudioPlayer.StopSpeaking();
        }
    }

    /**
     * 判断是否为挎带单
     *
     * @param indentObj
     * @return
     */
    private boolean isMoreOrder(OrderModel indentObj) {
        // Only a count above 1 counts as a multi order; 0 or 1 is treated as a single order.
        return indentObj.getMultOrderNum() > 1;
    }

    /**
     * 判断是否为挎带单的子单
     *
     * @param indentObj
     * @return
     */
    private boolean isSubOrder(OrderModel indentObj) {
        // A sub order has a nonzero top parent ID that differs from its own numeric order ID. For
        // example, parent 100 with order "101" gives true, while order "100" is the main order and
        // gives false. A non-numeric order ID throws, is caught, and also gives false.
        if (indentObj.getTopParentOrderID() != 0) {
            try {
                int orderId = Integer.parseInt(indentObj.getOrderID());
                if (indentObj.getTopParentOrderID() != orderId) {
                    return true;
                }
            } catch (Exception e) {
            }
        }
        return false;
    }

    /**
     * 关闭不拨打电话提示框
     */
    private void hideNocallDialog() {
        // The field is cleared as well, so nothing refers to a dismissed dialog.
        if (mCallMeDialog != null) {
            mCallMeDialog.dismiss();
        }
        mCallMeDialog = null;
    }

    /**
     * 显示不拨打电话提示框
     */
    private void ShowNocallDialog(final int phoneType) {
        // The dialog instance is reused, but the icon, texts and listener are set on every show,
        // so the callback always uses the latest phoneType.
        if (mCallMeDialog == null) {
            mCallMeDialog = new NoCallMeDialog(mActivity, 0);
        }
        mCallMeDialog.setIcon(R.drawable.no_call_me_0);
        mCallMeDialog.setTitleText("用户不希望被打扰，是否仍要发起通知");
        mCallMeDialog.setSureText("确定");
        mCallMeDialog.setCancelText("取消");
        mCallMeDialog.setOnNoCallClickListener(new NoCallMeDialog.onNoCallClickListener() {
            @Override
            public void onClick(Dialog dlg, int nResult) {
                // A result of 0 only closes the dialog; any other result contacts using the
                // captured phoneType, provided the order and activity exist, and then closes it.
                if (nResult == 0) {
                    dlg.dismiss();
                } else {
                    if (mOrderModel != null && mActivity != null) {
                        mActivity.ContactsUser(phoneType);
                    }
                    if (dlg != null) {
                        dlg.dismiss();
                    }
                }
            }
        });
        mCallMeDialog.show();
    }

    /**
     * 初始化跨城订单信息
     *
     */
    private void UpdateSpanCityOrder() {
        // The cross-city block, as the method comment names it, is shown only for send type 17 and
        // hidden for every other order.
        if (mOrderModel != null && mOrderModel.getSendType() == 17) {
            span_order_title.setVisibility(View.VISIBLE);
            span_order_line.setVisibility(View.VISIBLE);
            span_city_info.setVisibility(View.VISIBLE);
            collect_city.setText(mOrderModel.getDesCityName());
            // 姓名
            if (!TextUtils.isEmpty(mOrderModel.getSenderName())) {
                consignor_name.setText(mOrderModel.getSenderName());
                consignor_name.setVisibility(View.VISIBLE);
            } else {
                consignor_name.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(mOrderModel.getPubPhone())) {
                String tempPhone = mOrderModel.getPubPhone();
                // Phones longer than 7 characters are split 3-4-rest, e.g. "12345678901" becomes
                // "123 4567 8901". The length check keeps both substring indices in range; shorter
                // numbers are shown unchanged.
                if (tempPhone.length() > 7) {
                    try {
                        tempPhone = tempPhone.substring(0, 3) + " "
                                + tempPhone.substring(3, 7) + " "
                                + tempPhone.substring(7);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                consignor_phone.setText(tempPhone);
            } else {
                // An empty phone clears the text while the view stays visible, unlike the name
                // views, which are hidden when empty.
                consignor_phone.setText("");
            }

            if (!TextUtils.isEmpty(mOrderModel.getReceiverName())) {
                consignee_name.setText(mOrderModel.getReceiverName());
                consignee_name.setVisibility(View.VISIBLE);
            } else {
                consignee_name.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(mOrderModel.getEnPhone())) {
                String tempPhone = mOrderModel.getEnPhone();
                if (tempPhone.length() > 7) {
                    try {
                        tempPhone = tempPhone.substring(0, 3) + " "
                                + tempPhone.substring(3, 7) + " "
                                + tempPhone.substring(7);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // The receiver phone uses the same 3-4-rest grouping as the sender phone above.
                consignee_phone.setText(tempPhone);
            } else {
                consignee_phone.setText("");
            }
        } else {
            span_order_title.setVisibility(View.GONE);
            span_order_line.setVisibility(View.GONE);
            span_city_info.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        // The dialog is dismissed and the loader released before the base class tears the fragment
        // down.
        hideNocallDialog();
        if (fImageLoader != null) {
            fImageLoader.onDestroy();
            fImageLoader = null;
        }
        super.onDestroy();
    }
}
