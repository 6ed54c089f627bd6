/*
 * Collects a worker's registration details (name, ID number, address, job, a second contact phone,
 * gender and four uploaded photos) and posts them to the server as one SubmitBtnReq. That request
 * object is the shared state: onClick and upSuccess write into it, refreshInfo copies it back into
 * the views, and onSaveInstanceState parcels it for onViewCreated to restore. Photo uploads go
 * through the hosting CompleteInfoActivity: showSelectImgDialog records which slot is being
 * filled, the activity picks the photo, and upSuccess stores the returned URL in that slot.
 * Submitting runs isCompleteInfo first and sends only when every check passes.
 */
package com.milanix.beltanex.worker.activity.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvirel.common.DeviceUtils;
import com.alvirel.dialog.SelectorFileDialog;
import com.alvirel.netlib.BaseNetConnection;
import com.alvirel.netlib.NetConnectionThread;
import com.alvirel.util.FImageLoader;
import com.milanix.beltanex.lib.util.FormatUtile;
import com.milanix.beltanex.lib.util.Utility;
import com.milanix.beltanex.worker.R;
import com.milanix.beltanex.worker.activity.CompleteInfoActivity;
import com.milanix.beltanex.worker.asyn.net.NetConnectionCompleteInfo;
import com.milanix.beltanex.worker.bean.PriceRuleItem;
import com.milanix.beltanex.worker.req.SubmitBtnReq;
import com.milanix.beltanex.worker.view.UpImgAlertDialog;

/**
 * 完善信息
 */

public class FragmentInfoCompelete extends BaseFragment implements View.OnClickListener, View.OnTouchListener {
    EditText usernameEditText;//姓名
    EditText idCodeEditText;//身份证号
    EditText nowAddress;//现居住地
    EditText myJob;//我的职业
    EditText secondPhone;//第二联系人电话

    ImageView userHeadImageView;//用户头像

    ImageView submit_sfz_front;//身份证正面

    ImageView submit_sfz_reverse;//身份证反面

    ImageView submit_sfz_hands;//手持身份证

    TextView tv_submit;//提交

    TextView userPhoneTextView;//用户手机号
    TextView passwordTextView;//用户密码

    TextView special_tips;

    TextView recommend_name;
    TextView txt_city_name;
    View recommend_view;

    View myJobView;//我的职业view

    View maleView;//男的View
    View femaleView;//女的View

    /**
     * Holds the form values between events; the photo URLs live only here and not in any view, so
     * they survive recreation only through this object.
     */
    SubmitBtnReq submitBtnReq;//保存的值

    FImageLoader fImageLoader;

    /**
     * Null when the host is another activity; then photo types are not recorded, upSuccess drops
     * every URL and a successful submit shows no toast.
     */
    CompleteInfoActivity mCompleteInfoActivity;

    /**
     * Created on first use in showSelectImgDialog and reused for every later photo slot.
     */
    UpImgAlertDialog mUpImgAlertDialog;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getActivity() instanceof CompleteInfoActivity) {
            mCompleteInfoActivity = (CompleteInfoActivity) getActivity();
        }

        fImageLoader = new FImageLoader(getActivity());
        // Starts with nine empty strings, so the TextUtils.isEmpty checks in isCompleteInfo treat
        // every photo as missing until an upload fills it.
        submitBtnReq = new SubmitBtnReq("", "", "", "", "", "", "", "", "");
    }

    @Override
    public View getRootView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_conpelete_info, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {

        // Restores the request that onSaveInstanceState parcelled under the same key; this runs
        // before the super call, so anything the base class does during that call already sees the
        // restored values.
        if (savedInstanceState != null) {
            SubmitBtnReq temp = savedInstanceState.getParcelable("SubmitBtnReq");
            if (temp != null) {
                submitBtnReq = temp;
            }
        }


        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected void InitView() {
        special_tips = (TextView) rootView.findViewById(R.id.special_tips);
        PriceRuleItem priceRuleItem = mApp.getBaseCityConfig()
                .getUserPriceRuleItem();
        // The tip appears only when both age bounds are non-empty; with 18 and 60 it shows the
        // range 18-60, otherwise the view is hidden.
        if (!TextUtils.isEmpty(priceRuleItem.getMinDriverAge())&&!TextUtils.isEmpty(priceRuleItem.getMaxDriverAge())) {
            special_tips.setText("特别提示：跑男注册的年龄段为"+priceRuleItem.getMinDriverAge()+"-"+priceRuleItem.getMaxDriverAge()+"岁之间");
        }else {
            special_tips.setVisibility(View.GONE);
            }

        userPhoneTextView = (TextView) rootView.findViewById(R.id.login_name);
        passwordTextView = (TextView) rootView.findViewById(R.id.password);
        usernameEditText = (EditText) rootView.findViewById(R.id.username);
        idCodeEditText = (EditText) rootView.findViewById(R.id.sfz);//身份证号
        nowAddress = (EditText) rootView.findViewById(R.id.now_address);//现居住地
        // The two multi-line fields get touch listeners so onTouch can keep a drag scrolling
        // inside the text when it overflows.
        nowAddress.setOnTouchListener(this);

        maleView = rootView.findViewById(R.id.select_a);
        maleView.setOnClickListener(this);

        femaleView = rootView.findViewById(R.id.select_b);
        femaleView.setOnClickListener(this);

        myJobView = rootView.findViewById(R.id.my_jbo_ll);
        myJobView.setVisibility(View.VISIBLE);
        myJob = (EditText) rootView.findViewById(R.id.my_jbo);//我的职业
        myJob.setOnTouchListener(this);

        secondPhone = (EditText) rootView.findViewById(R.id.second_contact);//第二联系人手机号


        userHeadImageView = (ImageView) rootView.findViewById(R.id.img_logo);//用户头像
        userHeadImageView.setOnClickListener(this);

        submit_sfz_front = (ImageView) rootView.findViewById(R.id.submit_sfz_front);//身份证正面
        submit_sfz_front.setOnClickListener(this);

        submit_sfz_reverse = (ImageView) rootView.findViewById(R.id.submit_sfz_reverse);//身份证反面
        submit_sfz_reverse.setOnClickListener(this);

        submit_sfz_hands = (ImageView) rootView.findViewById(R.id.submit_sfz_hands);//手持身份证
        submit_sfz_hands.setOnClickListener(this);

        tv_submit = (TextView) rootView.findViewById(R.id.tv_submit);//提交
        tv_submit.setOnClickListener(this);

        recommend_view = rootView.findViewById(R.id.recommend_view);

        recommend_name = (TextView) rootView.findViewById(R.id.recommend_name);
        txt_city_name = (TextView) rootView.findViewById(R.id.txt_city_name);
    }

    @Override
    public void refreshInfo() {
        String UserPhone = mApp.getBaseUserInfoConfig().getUserPhone();
        String PassWord = mApp.getBaseUserInfoConfig().getPassword();

        userPhoneTextView.setText(UserPhone);
        passwordTextView.setText(PassWord);
        // Values from submitBtnReq go in first; further down, the name and ID may be overwritten
        // by values from the account config.
        usernameEditText.setText(submitBtnReq.getRealname());
        idCodeEditText.setText(submitBtnReq.getIdCode());
        nowAddress.setText(submitBtnReq.getNowAddress());
        myJob.setText(submitBtnReq.getMyJob());
        secondPhone.setText(submitBtnReq.getSecondPhoneNum());

        // Images are loaded only for slots that already hold a URL, for example after a restore;
        // empty slots are left as they are.
        if (!TextUtils.isEmpty(submitBtnReq.getUserFace()) && fImageLoader != null) {
            fImageLoader.display(userHeadImageView, submitBtnReq.getUserFace());
        }
        if (!TextUtils.isEmpty(submitBtnReq.getIdFrontPhoto()) && fImageLoader != null) {
            fImageLoader.display(submit_sfz_front, submitBtnReq.getIdFrontPhoto());
        }
        if (!TextUtils.isEmpty(submitBtnReq.getIdBakPhoto()) && fImageLoader != null) {
            fImageLoader.display(submit_sfz_reverse, submitBtnReq.getIdBakPhoto());
        }
        if (!TextUtils.isEmpty(submitBtnReq.getHandheIDPhoto()) && fImageLoader != null) {
            fImageLoader.display(submit_sfz_hands, submitBtnReq.getHandheIDPhoto());
        }

        String remcomdPhone = mApp.getBaseUserInfoConfig().getRecommendPhone();
        String cityName = mApp.getBaseUserInfoConfig().getCityName();
        String driverName = mApp.getBaseUserInfoConfig().getDriverName();
        String driverIDCard = mApp.getBaseUserInfoConfig().getDriverIDCard();
        // The referral row shows only when the account has a recommend phone.
        if (!TextUtils.isEmpty(remcomdPhone)) {
            recommend_view.setVisibility(View.VISIBLE);
            recommend_name.setText(remcomdPhone);
        } else {
            recommend_view.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(cityName)) {
            txt_city_name.setText(cityName);
        }
        // A name or ID already held in the account config replaces the typed value and locks the
        // field; without one, the field stays editable.
        if (!TextUtils.isEmpty(driverName)) {
            usernameEditText.setText(driverName);
            usernameEditText.setEnabled(false);
        } else {
            usernameEditText.setEnabled(true);
        }
        if (!TextUtils.isEmpty(driverIDCard)) {
            idCodeEditText.setText(driverIDCard);
            idCodeEditText.setEnabled(false);
        } else {
            idCodeEditText.setEnabled(true);
        }

        UpdateSex();
    }

    /**
     * Only sex value 1 selects the female view; any other value selects the male view.
     */
    private void UpdateSex() {
        if (submitBtnReq.getSex() == 1) {//女
            maleView.setSelected(false);//男的
            femaleView.setSelected(true);//女的
        } else {//男
            maleView.setSelected(true);//男的
            femaleView.setSelected(false);//女的
        }
    }

    /**
     * Receives an uploaded photo's URL and puts it in the slot named by the type
     * showSelectImgDialog stored on the activity: 1 head, 2 handheld ID, 3 ID front, 4 ID back.
     * Without the activity the type stays 0 and the URL is dropped.
     */
    public void upSuccess(String url) {
        int type = 0;
        if (mCompleteInfoActivity != null) {
            type = mCompleteInfoActivity.getPhotoType();
        }
        switch (type) {
            case 1:
                submitBtnReq.setUserFace(url);
                if (fImageLoader != null) {
                    fImageLoader.display(userHeadImageView, url);
                }
                break;
            case 2:
                submitBtnReq.setHandheIDPhoto(url);
                if (fImageLoader != null) {
                    fImageLoader.display(submit_sfz_hands, url);
                }
                break;
            case 3:
                submitBtnReq.setIdFrontPhoto(url);
                if (fImageLoader != null) {
                    fImageLoader.display(submit_sfz_front, url);
                }
                break;
            case 4:
                submitBtnReq.setIdBakPhoto(url);
                if (fImageLoader != null) {
                    fImageLoader.display(submit_sfz_reverse, url);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_logo://用户头像
                showSelectImgDialog(1);
                break;
            case R.id.select_a://男的
                // The male view stores 2 and the female view stores 1, which matches the test in
                // UpdateSex.
                submitBtnReq.setSex(2);
                UpdateSex();
                break;
            case R.id.select_b://女的
                submitBtnReq.setSex(1);
                UpdateSex();
                break;
            case R.id.submit_sfz_front://身份证正面
                showSelectImgDialog(3);
                break;
            case R.id.submit_sfz_hands://手持身份证
                showSelectImgDialog(2);
                break;
            case R.id.submit_sfz_reverse://身份证反面
                showSelectImgDialog(4);
                break;
            case R.id.tv_submit://提交
                // The network is checked before validation, so with no network the form is not
                // validated at all.
                if (!DeviceUtils.isHasNetWork(mActivity)) {
                    Utility.toastGolbalMsg(mActivity, this.mActivity.getResources().getString(R.string.app_nonetwork));
                    return;
                }

                if (isCompleteInfo()) {//判断输入选择框是否都选择
                    // Newlines are stripped from the name only, so a name typed as Li, a newline,
                    // then Ming is sent as LiMing; the other fields are sent as typed.
                    String removerString = usernameEditText.getText().toString().replace("\n", "");
                    submitBtnReq.setRealname(removerString);
                    submitBtnReq.setIdCode(idCodeEditText.getText().toString());
                    submitBtnReq.setSecondPhoneNum(secondPhone.getText().toString());
                    submitBtnReq.setNowAddress(nowAddress.getText().toString());
                    submitBtnReq.setMyJob(myJob.getText().toString());

                    SubmitInfo(submitBtnReq);
                }
                break;
        }
    }


    /**
     * The slot type is recorded on the activity before the dialog opens because upSuccess reads it
     * back later to decide where the URL goes.
     */
    private void showSelectImgDialog(int momentType) {
        if (mCompleteInfoActivity != null)
            mCompleteInfoActivity.setPhotoType(momentType);
        if (mUpImgAlertDialog == null) {
            mUpImgAlertDialog = new UpImgAlertDialog(mActivity,
                    R.style.bottom_dialog_style, true, false);
            // The listener only forwards the chosen item id to the activity, which does the actual
            // photo selection.
            SelectorFileDialog.onItemSelectFileClicked fileSelectedListener = new SelectorFileDialog.onItemSelectFileClicked() {
                @Override
                public void onItemFileSelected(int id) {
                    if (mCompleteInfoActivity != null) {
                        mCompleteInfoActivity.SelectPhoto(id);
                    }
                }
            };
            mUpImgAlertDialog.setSelecterClicked(fileSelectedListener);
        }
        // The isShowing guard keeps a repeated tap from calling show again on a dialog that is
        // already open.
        if (!mUpImgAlertDialog.isShowing())
            mUpImgAlertDialog.show();
    }


    private void SubmitInfo(SubmitBtnReq mSubmitBtnReq) {
        // Any earlier connection is stopped and cleared before a new one is made, so
        // netConnectionCompleteInfo only ever holds the latest request.
        StopSubmitInfo();
        NetConnectionThread.FRequestCallBack requestCallBack = new NetConnectionThread.FRequestCallBack() {
            @Override
            public void onCanceled(Object canceledCallBackTag) {

            }

            @Override
            public void onFailure(Object resultobj, BaseNetConnection.ResponseCode resultCode) {
                Utility.toastGolbalMsg(mCompleteInfoActivity, resultCode.getMessage());
            }

            @Override
            public void onSuccess(Object resultobj, BaseNetConnection.ResponseCode resultCode) {
                // The stored account state is set before the activity is told, so code reacting to
                // CommitInfoSuccess already sees the new state.
                mApp.getBaseUserInfoConfig().setAccountState(-3);
                if (mCompleteInfoActivity != null) {
                    Utility.toastGolbalMsg(mCompleteInfoActivity, "提交成功");
                    mCompleteInfoActivity.CommitInfoSuccess();
                }
            }
        };
        netConnectionCompleteInfo = new NetConnectionCompleteInfo(mCompleteInfoActivity, requestCallBack);
        netConnectionCompleteInfo.PostData(mSubmitBtnReq);

    }

    private void StopSubmitInfo() {
        if (netConnectionCompleteInfo != null) {
            netConnectionCompleteInfo.StopThread();
            netConnectionCompleteInfo = null;
        }
    }

    /**
     * The current submit connection, or null when there is none; each new submit and onDestroy
     * stop it through StopSubmitInfo.
     */
    NetConnectionCompleteInfo netConnectionCompleteInfo = null;

    /**
     * Checks run in a fixed order and stop at the first failure with a single toast: text fields
     * first, then the four photo URLs, then the phone format. Name and address also fail when they
     * hold only spaces (three spaces become empty after replaceAll); the ID number and phone fail
     * only when empty.
     */
    private boolean isCompleteInfo() {
        String name = usernameEditText.getText().toString();//姓名
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(name.replaceAll(" ", ""))) {
            Utility.toastGolbalMsg(mActivity, "请输入姓名");
            return false;
        }
        String sfz = idCodeEditText.getText().toString();//身份证号
        if (TextUtils.isEmpty(sfz)) {
            Utility.toastGolbalMsg(mActivity, "请输入身份证号");
            return false;
        }
        String nowAddressStr = nowAddress.getText().toString();
        if (TextUtils.isEmpty(nowAddressStr) || TextUtils.isEmpty(nowAddressStr.replaceAll(" ", ""))) {
            Utility.toastGolbalMsg(mActivity, "请输入现居住地的详细地址");
            return false;
        }
        myJob.getText().toString();
        String secondPhoneStr = secondPhone.getText().toString();//第二联系人电话
        if (TextUtils.isEmpty(secondPhoneStr)) {
            Utility.toastGolbalMsg(mActivity, "请输入联系人的手机号");
            return false;
        }

        if (TextUtils.isEmpty(submitBtnReq.getUserFace())) {
            Utility.toastGolbalMsg(mActivity, "请上传您的头像");
            return false;
        }

        if (TextUtils.isEmpty(submitBtnReq.getHandheIDPhoto())) {
            Utility.toastGolbalMsg(mActivity, "请上传您的手持身份证照片");
            return false;
        }

        if (TextUtils.isEmpty(submitBtnReq.getIdFrontPhoto())) {
            Utility.toastGolbalMsg(mActivity, "请上传您的身份证正面照片");
            return false;
        }

        if (TextUtils.isEmpty(submitBtnReq.getIdBakPhoto())) {
            Utility.toastGolbalMsg(mActivity, "请上传您的身份证背面照片");
            return false;
        }


        // Spaces are removed only for this check, so 138 0000 0000 is checked as eleven digits,
        // while the submitted value keeps the spaces.
        if (!FormatUtile.checkMobile(secondPhone.getText().toString().replaceAll(" ", ""))) {
            Utility.toastGolbalMsg(mActivity, "请输入正确的手机号");
            return false;
        }

        return true;
    }


    @Override
    public void onDestroy() {
        // Releases the image loader and stops any pending submit before the fragment goes away.
        if (fImageLoader != null)
            fImageLoader.onDestroy();
        StopSubmitInfo();
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Copies the current field text into the request so typed but unsubmitted values survive
        // recreation; unlike submit, the name keeps its newlines here.
        if (submitBtnReq != null) {
            submitBtnReq.setRealname(usernameEditText.getText().toString());
            submitBtnReq.setIdCode(idCodeEditText.getText().toString());
            submitBtnReq.setSecondPhoneNum(secondPhone.getText().toString());
            submitBtnReq.setNowAddress(nowAddress.getText().toString());
            submitBtnReq.setMyJob(myJob.getText().toString());
            outState.putParcelable("SubmitBtnReq", submitBtnReq);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public boolean onTouch(View v, MotionEvent ev) {
        // While a multi-line field can scroll vertically, its parent is asked not to intercept
        // touches so a drag scrolls the text; the request is lifted on ACTION_UP.
        if (v.getId() == R.id.now_address && Utility.canVerticalScroll(nowAddress)) {
            v.getParent().requestDisallowInterceptTouchEvent(true);
            if (ev.getAction() == MotionEvent.ACTION_UP) {
                v.getParent().requestDisallowInterceptTouchEvent(false);
            }
        } else if (v.getId() == R.id.my_jbo && Utility.canVerticalScroll(myJob)) {
            v.getParent().requestDisallowInterceptTouchEvent(true);
            if (ev.getAction() == MotionEvent.ACTION_UP) {
                v.getParent().requestDisallowInterceptTouchEvent(false);
            }
        }
        // Returning false leaves the event to the EditText's own handling, such as focus and
        // cursor placement.
        return false;
    }
}
