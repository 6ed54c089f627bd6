/*
 * A single screen serves three order flows chosen by the integer Type from the launching intent:
 * 13 reports an order, 14 cancels it and 15 sends feedback. On creation it builds the views, sets
 * the title for that Type and requests the common reasons for that Type, which then fill the
 * reason picker. The submit button is enabled only while a reason is picked and the typed text has
 * something besides spaces. A click routes to the matching submit path, which joins the picked
 * reason with the typed text and posts it. Each request is held in its own field, stopped before a
 * new one starts, and stopped again in onDestroy.
 */
package com.milanix.beltanex.worker.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dramenia.activity.FeedbackBaseActivity;
import com.alvirel.activity.MainVoiceActivity;
import com.alvirel.feedback.net.NetConnectionSubmitFeedBack;
import com.alvirel.netlib.BaseNetConnection;
import com.alvirel.netlib.NetConnectionThread;
import com.alvirel.uuchat.model.CommonProblemModel;
import com.milanix.beltanex.lib.util.InputMethodLayout;
import com.milanix.beltanex.lib.util.Utility;
import com.milanix.beltanex.worker.R;
import com.milanix.beltanex.worker.asyn.net.NetConDriverReport;
import com.milanix.beltanex.worker.asyn.net.NetConnectionGetCommonQuestion;
import com.milanix.beltanex.worker.asyn.net.NetconnecitonCancelOrder;
import com.milanix.beltanex.worker.req.IndentCancelReq;
import com.milanix.beltanex.worker.req.SubmitFeedBackReq;
import com.milanix.beltanex.worker.view.ReportReasonView;

import finals.AppBar;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the keyboard listener so the scroll view can move the submit button into view when
 * the keyboard opens.
 */
public class ReportOrderActivity extends FeedbackBaseActivity implements View.OnClickListener, InputMethodLayout.onKeyboardsChangeListener
{
    AppBar mAppBar;
    ScrollView scroll_view;
    ReportReasonView reason_view;
    EditText reason_edit;
    View submit;
    TextView tv_tip;
    NetConDriverReport mConDriverReport;
    NetconnecitonCancelOrder mCancelOrder;
    /**
     * Selects the flow. It is 0 until InitData reads it, and InitData sets it to 13 when the
     * intent has no Type extra.
     */
    int Type = 0;
    /**
     * Sent with every request; stays null if the intent carries no OrderId extra.
     */
    String OrderId;
    NetConnectionSubmitFeedBack mConnectionSubmitFeedBack;
    NetConnectionGetCommonQuestion netconnectionGetCommonQuestion;
    /**
     * Passed to the feedback request and its broadcast; stays null if the intent carries no
     * ProblemId extra.
     */
    String problemId;
    /**
     * Rebuilt on every successful common-question response, sized exactly to the returned list.
     */
    String[] reasonStrings;
    InputMethodLayout methodLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_report);
        // InitView must run before UpdateView, which writes into mAppBar and tv_tip that InitView
        // looks up.
        InitView();
        UpdateView();
        // Uses the current Type, so it relies on InitData having filled Type first; otherwise the
        // request is sent with type 0.
        GetCommonQuestion(Type);
    }

    private void InitView()
    {
        mAppBar = (AppBar) findViewById(R.id.app_bar);
        AppBar.onHeadViewClickListener onClickListener = new AppBar.onHeadViewClickListener()
        {

            @Override
            public void onHeadViewClicked(int position, View v)
            {
                // Only position 0 of the app bar reacts here, by closing the screen.
                if (position == 0)
                {
                    finish();
                }
            }
        };
        mAppBar.setOnHeadViewClickListener(onClickListener);

        scroll_view = (ScrollView) findViewById(R.id.scroll_view);
        ReportReasonView.OnCheckListener checkListener = new ReportReasonView.OnCheckListener()
        {

            @Override
            public void onCheck()
            {
                // Picking or changing a reason re-evaluates whether submit may be pressed.
                UpdateBtn();
            }
        };
        reason_view = (ReportReasonView) findViewById(R.id.reason_view);
        reason_view.setOnCheckListener(checkListener);
        TextWatcher textWatcher = new TextWatcher()
        {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count)
            {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after)
            {

            }

            @Override
            public void afterTextChanged(Editable s)
            {
                // Runs after every edit, so clearing the text disables submit again at once.
                UpdateBtn();
            }
        };
        reason_edit = (EditText) findViewById(R.id.reason_edit);
        reason_edit.addTextChangedListener(textWatcher);
        submit = findViewById(R.id.submit);
        // Starts disabled because no reason is picked and no text is typed yet.
        submit.setEnabled(false);
        submit.setOnClickListener(this);
        tv_tip = (TextView) findViewById(R.id.tv_tip);
    }

    @Override
    public void InitData()
    {
        Intent intent = getIntent();
        // Each extra is read only when present, so a missing one leaves its field null rather than
        // empty.
        if (intent.hasExtra("OrderId"))
        {
            OrderId = getIntent().getStringExtra("OrderId");
        }
        if (intent.hasExtra("ProblemId"))
        {
            problemId = getIntent().getStringExtra("ProblemId");
        }
        Type = getIntent().getIntExtra("Type", 13);
    }

    private void UpdateView()
    {
        // A Type other than 13, 14 or 15 keeps the layout's default title and shows no tip.
        if (Type == 13)
        {
            mAppBar.setTitle("订单举报");
        } else if (Type == 15)
        {
            mAppBar.setTitle("未帮到您的原因");
        } else if (Type == 14)
        {
            mAppBar.setTitle("取消订单");
            final String strFormat = "取消订单{将扣除您2个信用分}";
            // The highlight end is derived from the brace markers by Utility.getCount and passed
            // with the small text size and color_ff8b03 to setFgbNewText.
            int fgColorEnd = Utility.getCount(strFormat, "{", "}");
            int strSize = getResources().getDimensionPixelSize(
                    R.dimen.content_text_small);
            Utility.setFgbNewText(this, tv_tip, strFormat,
                    fgColorEnd, strSize, R.color.color_ff8b03,
                    0);
            // The tip is shown only in the cancel flow.
            tv_tip.setVisibility(View.VISIBLE);
        }
        // Created here and released in onDestroy through OnDestory.
        methodLayout = new InputMethodLayout(this);
        methodLayout.setOnkeyboarddStateListener(this);
    }

    private void UpdateBtn()
    {
        // Only ASCII spaces are stripped, so "   " becomes "" and keeps submit disabled, while "a
        // b" becomes "ab" and enables it when a reason is also picked.
        String str = reason_edit.getText().toString().replaceAll(" ", "");
        if (TextUtils.isEmpty(str)
                || TextUtils.isEmpty(reason_view.getCurrentString()))
        {
            submit.setEnabled(false);
        } else
        {
            submit.setEnabled(true);
        }
    }

    @Override
    public void onClick(View v)
    {
        // Any Type other than 13, 14 or 15 makes the click do nothing.
        if (v.equals(submit))
        {
            if (Type == 13)
            {
                submitReport();
            } else if (Type == 14)
            {
                submitCancel();
            } else if (Type == 15)
            {
                submitFeedback();
            }
        }
    }

    /**
     * 提交订单举报
     */
    private void submitReport()
    {
        // Repeats UpdateBtn's checks so that each missing part gets its own toast.
        String str = reason_edit.getText().toString().replaceAll(" ", "");
        if (TextUtils.isEmpty(str))
        {
            Utility.toastGolbalMsg(this, "请输入举报原因");
        } else if (TextUtils.isEmpty(reason_view.getCurrentString()))
        {
            Utility.toastGolbalMsg(this, "请选择举报原因");
        } else
        {
            final String strTitle = reason_view.getCurrentString();
            final String strCont = reason_edit.getText().toString();
            // The reason and the raw, unstripped text are joined with no separator. For example,
            // "X" plus " late" gives "X late".
            final String strContent = strTitle + strCont;
            ReportOrder(OrderId, strContent);
        }
    }


    private void ReportOrder(final String orderId, final String reason)
    {
        if (TextUtils.isEmpty(reason))
        {
            Utility.toastGolbalMsg(this, "请填写举报订单的原因，我们需要您的建议");
        } else
        {
            // Stops any earlier report thread so that only one report request is in flight.
            StopReport();
            NetConnectionThread.FRequestCallBack mCallBack = new NetConnectionThread.FRequestCallBack()
            {

                @Override
                public void onSuccess(Object req, BaseNetConnection.ResponseCode result)
                {
                    if (req instanceof NetConDriverReport)
                    {
                        // This local variable shadows the field of the same name and refers to the
                        // request that succeeded.
                        NetConDriverReport mConDriverReport = (NetConDriverReport) req;
                        // Passes the order id with 1 to AddBlackList and dismisses the speak-order
                        // window before leaving the screen.
                        mApplication.getSpeakOrderUtils().AddBlackList(
                                mConDriverReport.getOrderId(), 1);
                        mApplication.getSpeakOrderUtils().dismiss();
                        ReportSuccess();
                    }
                }

                @Override
                public void onFailure(Object req, BaseNetConnection.ResponseCode result)
                {
                    if (req instanceof NetConDriverReport)
                    {
                        // Shows the server's message and keeps the screen open so the user can
                        // retry.
                        Utility.toastGolbalMsg(ReportOrderActivity.this,
                                result.getMessage());
                    }
                }

                @Override
                public void onCanceled(Object req)
                {

                }
            };
            mConDriverReport = new NetConDriverReport(this, mCallBack);
            mConDriverReport.PostData(orderId, reason);
        }
    }

    private void StopReport()
    {
        if (mConDriverReport != null)
        {
            mConDriverReport.StopThread();
            mConDriverReport = null;
        }
    }

    private void ReportSuccess()
    {
        // Type 14 never reaches this method, because cancelling ends in CancelSuccess instead.
        if (Type == 13)
        {
            Utility.toastGolbalMsg(this, "举报成功");
        } else if (Type == 15)
        {
            Utility.toastGolbalMsg(this, "反馈成功");
        }
        Intent mIntent = new Intent(this, SubmitSuccessActivity.class);
        mIntent.putExtra("Type", Type);
        startActivity(mIntent);
        // Finishing means Back from the success screen does not return to this form.
        finish();
    }

    private void submitCancel()
    {
        String str = reason_edit.getText().toString().replaceAll(" ", "");
        if (TextUtils.isEmpty(str))
        {
            Utility.toastGolbalMsg(this, "请输入取消原因");
        } else if (TextUtils.isEmpty(reason_view.getCurrentString()))
        {
            Utility.toastGolbalMsg(this, "请选择取消原因");
        } else
        {
            final String strTitle = reason_view.getCurrentString();
            final String strCont = reason_edit.getText().toString();
            final String strContent = strTitle + strCont;
            // OrderId is passed as read, so it is null if the intent had none.
            CancelOrder(new IndentCancelReq(OrderId, strContent));
        }
    }

    private void CancelOrder(IndentCancelReq req)
    {
        // Stops any earlier cancel request before starting a new one.
        StopCancleOrder();
        NetConnectionThread.FRequestCallBack mCallBack = new NetConnectionThread.FRequestCallBack()
        {

            @Override
            public void onSuccess(Object req, BaseNetConnection.ResponseCode result)
            {
                // Unlike the other callbacks, this one does not check the type of req.
                CancelSuccess();
            }

            @Override
            public void onFailure(Object req, BaseNetConnection.ResponseCode result)
            {
                Utility.toastGolbalMsg(ReportOrderActivity.this,
                        result.getMessage());
            }

            @Override
            public void onCanceled(Object req)
            {

            }
        };
        mCancelOrder = new NetconnecitonCancelOrder(this, mCallBack);
        mCancelOrder.PostData(req);
    }

    private void StopCancleOrder()
    {
        if (mCancelOrder != null)
        {
            mCancelOrder.StopThread();
            mCancelOrder = null;
        }
    }

    private void CancelSuccess()
    {
        // Opens MainVoiceActivity on page 0. Unlike ReportSuccess, it does not finish this
        // activity.
        Intent main = new Intent(this, MainVoiceActivity.class);
        main.putExtra("Page", 0);
        startActivity(main);
    }

    private void submitFeedback()
    {
        String str = reason_edit.getText().toString().replaceAll(" ", "");
        if (TextUtils.isEmpty(str))
        {
            Utility.toastGolbalMsg(this, "请输入没用的原因");
        } else if (TextUtils.isEmpty(reason_view.getCurrentString()))
        {
            Utility.toastGolbalMsg(this, "请选择没用的原因");
        } else
        {
            final String strTitle = reason_view.getCurrentString();
            final String strCont = reason_edit.getText().toString();
            final String strContent = strTitle + strCont;
            // The joined text, OrderId and problemId go into the request together with the two "0"
            // arguments exactly as written.
            feedback(new SubmitFeedBackReq(strContent, OrderId, "0", "0",
                    problemId));
        }
    }

    /**
     * 反馈
     *
     * @param submitFeedBackReq
     */
    private void feedback(SubmitFeedBackReq submitFeedBackReq)
    {
        StopSubmitFeedback();
        NetConnectionThread.FRequestCallBack mCallBack = new NetConnectionThread.FRequestCallBack()
        {

            @Override
            public void onSuccess(Object req, BaseNetConnection.ResponseCode result)
            {
                // Reacts only to a NetConnectionSubmitFeedBack request.
                if (req instanceof NetConnectionSubmitFeedBack)
                {
                    // Broadcasts before ReportSuccess, which finishes the activity.
                    sendFeedbackResult();
                    ReportSuccess();
                }
            }

            @Override
            public void onFailure(Object req, BaseNetConnection.ResponseCode result)
            {
                if (req instanceof NetConnectionSubmitFeedBack)
                {
                    Utility.toastGolbalMsg(ReportOrderActivity.this,
                            result.getMessage());
                }
            }

            @Override
            public void onCanceled(Object req)
            {

            }
        };
        mConnectionSubmitFeedBack = new NetConnectionSubmitFeedBack(this,
                mCallBack);
        mConnectionSubmitFeedBack.PostData(submitFeedBackReq);
    }

    private void StopSubmitFeedback()
    {
        if (mConnectionSubmitFeedBack != null)
        {
            mConnectionSubmitFeedBack.StopThread();
            mConnectionSubmitFeedBack = null;
        }
    }

    /**
     * 广播反馈已提交
     */
    private void sendFeedbackResult()
    {
        // Local broadcast with action "submit_feedback" carrying problemId under the key
        // "problemID"; the value may be null.
        Intent intent = new Intent("submit_feedback");
        intent.putExtra("problemID", problemId);
        Utility.sendLocalBroadcast(this, intent);
    }

    private void GetCommonQuestion(int type)
    {
        StopGetCommonQuestion();
        NetConnectionThread.FRequestCallBack mCallBack = new NetConnectionThread.FRequestCallBack()
        {

            @Override
            public void onSuccess(Object req, BaseNetConnection.ResponseCode result)
            {
                // Compares by identity, so a response from a request whose field has since been
                // replaced or cleared is ignored.
                if (req == netconnectionGetCommonQuestion)
                {
                    UpdateReasons(netconnectionGetCommonQuestion
                            .getProblemList());
                }
            }

            @Override
            public void onFailure(Object req, BaseNetConnection.ResponseCode result)
            {
                // A failure toasts without checking which request failed.
                Utility.toastGolbalMsg(ReportOrderActivity.this,
                        result.getMessage());
            }

            @Override
            public void onCanceled(Object req)
            {

            }
        };
        netconnectionGetCommonQuestion = new NetConnectionGetCommonQuestion(
                this, mCallBack);
        // Sends the flow type together with the user id from the application's base user
        // configuration.
        netconnectionGetCommonQuestion.PostData(type, mApplication
                .getBaseUserInfoConfig().getUserId());
    }

    private void StopGetCommonQuestion()
    {
        if (netconnectionGetCommonQuestion != null)
        {
            netconnectionGetCommonQuestion.StopThread();
            netconnectionGetCommonQuestion = null;
        }
    }

    /**
     * 更新常见问题列表
     */
    private void UpdateReasons(List<CommonProblemModel> questionList)
    {
        // An empty list gives an empty array, which is still handed to the reason view.
        reasonStrings = new String[questionList.size()];
        List<String> mStrings = new ArrayList<String>();
        for (int i = 0; i < questionList.size(); i++)
        {
            CommonProblemModel item = questionList.get(i);
            mStrings.add(item.getProblem());
        }
        // The target array has exactly the list's size, so toArray fills it in place instead of
        // allocating a new array.
        mStrings.toArray(reasonStrings);
        reason_view.setReason(reasonStrings);
    }

    @Override
    protected void onDestroy()
    {
        // Stops whichever of the four requests is still running, along with the keyboard watcher.
        StopGetCommonQuestion();
        StopReport();
        StopCancleOrder();
        StopSubmitFeedback();
        if (methodLayout != null)
        {
            methodLayout.OnDestory();
        }
        super.onDestroy();
    }

    /**
     * Holds the last computed scroll distance, clamped to 0 or more.
     */
    int duration = 0;

    @Override
    public void onKeyBoardStateChange(int state, int height, int toolBarHeight)
    {
        if (scroll_view != null)
        {
            int[] location = new int[2];
            // Gets the window coordinates of submit; location[1] is its top edge.
            submit.getLocationInWindow(location);
            // -3: keyboard shown, -2: keyboard hidden
            if (state == -3)
            {
                // Distance from the toolbar line to the bottom of submit. For example, top 1500,
                // height 120 and toolBarHeight 1200 give a scroll of 420.
                duration = location[1] + submit.getHeight() - toolBarHeight;
                // A button already above the keyboard's toolbar gives a value of zero or less, and
                // then no scroll happens.
                if (duration <= 0)
                {
                    duration = 0;
                }
                if (duration > 0)
                {
                    scroll_view.smoothScrollBy(0, duration);
                }
            } else if (state == -2)
            {
                // Once the keyboard is hidden, the scroll view jumps back to the top without
                // animation.
                scroll_view.scrollTo(0, 0);
            }
        }
    }
}
