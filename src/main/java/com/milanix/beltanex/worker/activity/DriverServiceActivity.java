/*
 * Builds the driver customer-service screen: a greeting header, a grid of shortcut items, a list
 * of common problems, and buttons for online and phone service. onCreate wires the views, starts
 * one network request and fills the header from locally stored user info. When the request
 * succeeds, its callback sets the welcome text, the button visibility switches, the service phone,
 * the shortcut items and the problem list. The phone number is kept in a field, so the phone
 * dialog, built on first tap, shows the number from the latest response. The base-class extras
 * ProblemScore, OrderId, OrderCode and CityName are forwarded to every detail or more-problems
 * screen this one opens.
 */
package com.milanix.beltanex.worker.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import com.dramenia.activity.FeedbackBaseActivity;
import com.alvirel.dialog.PhoneServiceDialog;
import com.alvirel.feedback.FeedBackMoreProModel;
import com.alvirel.netlib.BaseNetConnection;
import com.alvirel.netlib.NetConnectionThread;
import com.alvirel.util.FImageLoader;
import com.milanix.beltanex.lib.util.FormatUtile;
import com.milanix.beltanex.lib.util.Utility;
import com.milanix.beltanex.worker.R;
import com.milanix.beltanex.worker.asyn.net.NetConDriverService;
import com.alvirel.common.view.CircleImageView;
import com.milanix.beltanex.worker.view.DriverServiceContentView;
import com.milanix.beltanex.worker.view.DriverServiceTopView;

import finals.AppBar;

import java.util.ArrayList;
import java.util.List;

public class DriverServiceActivity extends FeedbackBaseActivity implements View.OnClickListener {
    AppBar mAppBar;
    DriverServiceTopView service_top_view;
    DriverServiceContentView service_content_view;
    FImageLoader fimageLoader;
    View layout_suggest;
    TextView online_service;
    View phone_service;
    TextView user_name;
    CircleImageView user_head;
    TextView tv_welcome_word;
    NetConDriverService mConDriverService;
    /**
     * Phone number from the latest successful response; null until then, and showCallDialog passes
     * it on as is.
     */
    String servicePhone;
    PhoneServiceDialog mPhoneDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_driver_service);
        // The loader must exist before InitView, because InitView hands it to the top view.
        fimageLoader = new FImageLoader(this);
        InitView();
        // getData only starts the request; UpdateView runs right away with cached values, and the
        // response later applies the server switches through the four-argument UpdateView
        // overload.
        getData();
        UpdateView();
    }

    private void InitView() {
        AppBar.onHeadViewClickListener mHeadListener = new AppBar.onHeadViewClickListener() {

            @Override
            public void onHeadViewClicked(int whichHead, View v) {
                // Head index 0 acts as the back button; taps on other heads are ignored.
                if (whichHead == 0) {
                    finish();
                }
            }
        };
        mAppBar = (AppBar) findViewById(R.id.app_bar);
        mAppBar.setOnHeadViewClickListener(mHeadListener);
        user_head = (CircleImageView) findViewById(R.id.user_head);
        user_name = (TextView) findViewById(R.id.user_name);
        tv_welcome_word = (TextView) findViewById(R.id.tv_welcome_word);
        DriverServiceTopView.OnItemClickListener topItemClickListener = new DriverServiceTopView.OnItemClickListener() {
            @Override
            public void onItemClick(int position, DriverServiceTopView.DriverServiceItem mItem) {
                onTopItemClick(mItem);
            }
        };
        service_top_view = (DriverServiceTopView) findViewById(R.id.service_top_view);
        service_top_view.setfImageLoader(fimageLoader);
        service_top_view.setOnItemClickListener(topItemClickListener);
        DriverServiceContentView.onServiceItemClickListener contentClickListener = new DriverServiceContentView.onServiceItemClickListener() {
            @Override
            public void onClick(FeedBackMoreProModel model) {
                goToDetail(model);
            }

            @Override
            public void onMoreClick() {
                goToMore();
            }
        };
        service_content_view = (DriverServiceContentView) findViewById(R.id.service_content_view);
        // Sets the heading shown above the common-problem list.
        service_content_view.UpdateTitle("常见问题");
        service_content_view.setListener(contentClickListener);
        layout_suggest = findViewById(R.id.layout_suggest);
        layout_suggest.setOnClickListener(this);
        online_service = (TextView) findViewById(R.id.online_service);
        online_service.setOnClickListener(this);
        phone_service = findViewById(R.id.phone_service);
        phone_service.setOnClickListener(this);
    }

    private void UpdateView() {
        String userName = mApplication.getBaseUserInfoConfig().getDriverName();
        // Uses the stored driver name in the greeting when there is one, otherwise a generic
        // greeting.
        if (!TextUtils.isEmpty(userName)) {
            user_name.setText("跑男 - " + userName + "，您好！");
        } else {
            user_name.setText("跑男师傅,您好!");
        }
        // An empty face URL falls back to the bundled default head image; a remote image is loaded
        // only while the loader is still set.
        if (TextUtils.isEmpty(mApplication.getBaseAppConfig().getDriverFace())) {
            user_head.setImageResource(R.drawable.f_new_user_head);
        } else {
            if (fimageLoader != null) {
                fimageLoader.display(user_head, mApplication.getBaseAppConfig().getDriverFace());
            }
        }
        // isDirectlyCity comes from the base class and only picks the button label; whether the
        // button shows at all is decided later by the server switch.
        if (isDirectlyCity()) {
            online_service.setText("在线客服");
        } else {
            online_service.setText("在线反馈");
        }
    }

    private void onTopItemClick(DriverServiceTopView.DriverServiceItem item) {
        if (item != null) {
            String action = item.getAction();
            // Two marker actions open native screens. Any other non-empty action is treated as a
            // web address, passed through FormatUtile.replaceWebUr with the application and opened
            // in a web view titled with the item name. An empty action opens nothing.
            if (action.equals("##goToLeave")) {
                startActivity(new Intent(this, DriverLeaveActivity.class));
            } else if (action.equals("##goToPhone")) {
                startActivity(new Intent(this, SafeCenterActivity.class));
            } else if (!TextUtils.isEmpty(action)) {
                String title = item.getName();
                Utility.openWebviewActivity(this,
                        FormatUtile.replaceWebUr(action, mApplication), title);
            }
        }
    }

    private void goToMore() {
        Intent intent = new Intent(this, DriverMoreProblemActivity.class);
        // These extras are inherited from the base class and are passed unchanged to the next
        // screen.
        intent.putExtra("ProblemScore", ProblemScore);
        intent.putExtra("OrderId", OrderId);
        intent.putExtra("OrderCode", OrderCode);
        intent.putExtra("CityName", CityName);
        startActivity(intent);
    }

    private void goToDetail(FeedBackMoreProModel model) {
        Intent intent = new Intent(this, DriverServiceDetailActivity.class);
        // The id is sent as a string because the detail screen reads it with
        // getString("problemId").
        intent.putExtra("problemId", model.getId() + "");
        intent.putExtra("problem", model.getProblem());
        intent.putExtra("ProblemScore", ProblemScore);
        intent.putExtra("OrderId", OrderId);
        intent.putExtra("OrderCode", OrderCode);
        intent.putExtra("CityName", CityName);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        // Clicks are matched by view identity against the three registered views.
        if (v.equals(layout_suggest)) {

        } else if (v.equals(online_service)) {
            gotoService();
        } else if (v.equals(phone_service)) {
            showCallDialog();
        }
    }

    private void getData() {
        // Any earlier request is stopped and dropped first, so only one connection is live and the
        // identity check in onSuccess matches only the newest one.
        StopGetData();
        NetConnectionThread.FRequestCallBack mCallback = new NetConnectionThread.FRequestCallBack() {

            @Override
            public void onFailure(Object arg0, BaseNetConnection.ResponseCode arg1) {
                // On failure only a toast is shown; the cached header from onCreate stays in
                // place.
                Utility.toastGolbalMsg(DriverServiceActivity.this, arg1.getMessage());
            }

            @Override
            public void onCanceled(Object arg0) {

            }

            @Override
            public void onSuccess(Object arg0, BaseNetConnection.ResponseCode id) {
                // A response from a connection that a later getData call replaced no longer equals
                // the field and is ignored.
                if (arg0 == mConDriverService) {
                    UpdateView(mConDriverService.getWelcomeWords(), mConDriverService.getOnLineServiceSwitch(),
                            mConDriverService.getPhoneServiceSwitch(), mConDriverService.getServicePhone());
                    UpdateTopView(mConDriverService.getTopItemList(), mConDriverService.getSelfServiceSwitch());
                    UpdateContentView(mConDriverService.getMoreList(), mConDriverService.getMoreItemList());
                }
            }
        };
        mConDriverService = new NetConDriverService(this, mCallback);
        // The request body is built from ProblemScore, which comes from the base class.
        mConDriverService.PostData(ProblemScore);
    }

    /**
     * A null field is skipped, so getData and onDestroy can both call this any number of times.
     */
    private void StopGetData() {
        if (mConDriverService != null) {
            mConDriverService.StopThread();
            mConDriverService = null;
        }
    }

    /**
     * Switch values use 1 for on, and any other value hides the control. The phone button needs
     * switch 1 and a non-empty number; for example, switch 1 with an empty number hides it. Empty
     * welcome words leave the current text as it is.
     */
    private void UpdateView(String words, int onlineServicePath, int phoneServicePath, String servicePhone) {
        if (!TextUtils.isEmpty(words)) {
            tv_welcome_word.setText(words);
        }
        if (onlineServicePath == 1) {//开
            online_service.setVisibility(View.VISIBLE);
        } else {
            online_service.setVisibility(View.GONE);
        }
        // The number is stored even when the phone button ends up hidden.
        this.servicePhone = servicePhone;
        if (phoneServicePath == 1) {
            if (!TextUtils.isEmpty(servicePhone)) {
                phone_service.setVisibility(View.VISIBLE);
            } else {
                phone_service.setVisibility(View.GONE);
            }
        } else {
            phone_service.setVisibility(View.GONE);
        }
    }

    /**
     * The grid shows only when the switch is 1 and the list has items; mList must not be null
     * because size() is called on it.
     */
    private void UpdateTopView(List<DriverServiceTopView.DriverServiceItem> mList, int topServicePath) {
        if (topServicePath == 1) {
            if (mList.size() > 0) {
                service_top_view.UpdateContent(mList);
                service_top_view.setVisibility(View.VISIBLE);
            } else {
                service_top_view.setVisibility(View.GONE);
            }
        } else {
            service_top_view.setVisibility(View.GONE);
        }
    }

    private void UpdateContentView(List<FeedBackMoreProModel> shortList,
                                   SparseArray<ArrayList<FeedBackMoreProModel>> mapList) {
        service_content_view.addViews(shortList, mapList, true);
    }

    private void showCallDialog() {
        // The dialog is created once and reused. Its background is set only at creation, while the
        // phone number is refreshed on every show.
        if (mPhoneDialog == null) {
            mPhoneDialog = new PhoneServiceDialog(this);
            mPhoneDialog.UpdateBackGround(fimageLoader);
        }
        mPhoneDialog.setServicePhone(servicePhone);
        mPhoneDialog.show();
    }

    @Override
    protected void onDestroy() {
        // Stops the request, then releases the dialog, the top view and the image loader; the
        // loader is nulled so later null checks skip image display.
        StopGetData();
        if (mPhoneDialog != null) {
            mPhoneDialog.dismiss();
        }
        mPhoneDialog = null;
        if (service_top_view != null) {
            service_top_view.onDestroy();
        }
        if (fimageLoader != null) {
            fimageLoader.onDestroy();
            fimageLoader = null;
        }
        super.onDestroy();
    }
}
