/*
 * Reads order and problem details from the launching Intent's extras and sends the user to one of
 * several feedback screens. gotoService chooses the route. If the city check passes, it opens an
 * external feedback session through FUnicornInfo. If ProblemScore is "2", it first fetches the
 * problem list, then goes to the chat screen when the list is empty and to the online screen
 * otherwise. In all other cases it goes straight to chat. Each network helper is kept in a field,
 * so a new request stops the previous one and onDestroy stops both.
 */
package com.dramenia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.alvirel.dialog.BaseProgressDialog;
import com.alvirel.feedback.FeedBackMoreProModel;
import com.alvirel.feedback.net.NetConnectionGetFeedbackList;
import com.alvirel.netlib.BaseNetConnection;
import com.alvirel.netlib.NetConnectionThread;
import com.alvirel.util.FUnicornInfo;
import com.milanix.beltanex.lib.util.Utility;
import com.milanix.beltanex.worker.activity.BaseActivity;

import java.util.ArrayList;

public class FeedbackBaseActivity extends BaseActivity
{
    /**
     * This "2" default survives only when the activity starts with no extras at all; with extras
     * present, a missing key yields "1" instead.
     */
    protected String ProblemScore = "2";
    protected String OrderId;
    protected String OrderCode;

    protected String CityName;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        InitData();
    }

    /**
     * Runs inside onCreate right after the base class setup, so a subclass override runs before
     * the subclass has set its layout and bound any views.
     */
    protected void InitData()
    {
        // Without extras, every field keeps its declared value: ProblemScore stays "2" and the ids
        // and CityName stay null.
        Bundle b = getIntent().getExtras();
        if (b != null)
        {
            ProblemScore = b.getString("ProblemScore", "1");
            OrderId = b.getString("OrderId", "0");
            OrderCode = b.getString("OrderCode", "0");
            CityName = b.getString("CityName");
        }
    }

    public boolean isDirectlyCity()
    {
        // CityName can be null here when the activity was started without extras.
        return Utility.isDirectlyCity(mApplication, CityName);
    }


    /**
     * The checks run in a fixed order, so the city check wins even when ProblemScore is "2".
     */
    protected void gotoService()
    {
        if (isDirectlyCity())
        {
            openQiYu();
        } else if (TextUtils.equals("2", ProblemScore))
        {
            //加载具体问题列表
            GetFeedbackProblem();
        } else
        {
            gotoFeedbackChat();
        }
    }

    FUnicornInfo fUnicornInfo;

    private void openQiYu()
    {
        mApplication.ReInitQiYu();
        BaseProgressDialog baseProgressDialog = new BaseProgressDialog(this, "正在交互，请稍后...");
        // The dialog cannot be dismissed by back or by touching outside it while the request is
        // pending.
        baseProgressDialog.setCancelable(false);
        baseProgressDialog.setCanceledOnTouchOutside(false);
        // Stops any earlier FUnicornInfo request before a new one replaces it in the field.
        StopGetUnicornInfo();
        fUnicornInfo = new FUnicornInfo(this, new NetConnectionThread.FRequestCallBack()
        {
            @Override
            public void onFailure(Object target, BaseNetConnection.ResponseCode code)
            {
                Utility.toastGolbalMsg(FeedbackBaseActivity.this, code.getMessage());
            }

            @Override
            public void onSuccess(Object target, BaseNetConnection.ResponseCode code)
            {
                startActivity(Utility.getQiYuIntent(FeedbackBaseActivity.this));
            }

            @Override
            public void onCanceled(Object target)
            {

            }
        });
        fUnicornInfo.OpenFeedback(baseProgressDialog, OrderId);

    }


    private void StopGetUnicornInfo()
    {
        if (fUnicornInfo != null)
        {
            fUnicornInfo.onDestroy();
            fUnicornInfo = null;
        }
    }

    /**
     * Null or empty ids are written back into the fields as "0", so any later navigation from this
     * screen also sends "0".
     */
    public void gotoFeedbackChat()
    {
        Intent intent = new Intent(this, FeedbackChatNewActivity.class);
        if (TextUtils.isEmpty(OrderCode))
        {
            OrderCode = "0";
        }
        if (TextUtils.isEmpty(OrderId))
        {
            OrderId = "0";
        }
        intent.putExtra("OrderCode", OrderCode);
        intent.putExtra("OrderId", OrderId);
        startActivity(intent);
    }

    /**
     * ProblemScore goes into the Bundle while the ids go in as direct extras; putExtras merges
     * both, so the target reads all of them from the same extras.
     */
    protected void gotoFeedBackClassify(FeedBackMoreProModel parent, ArrayList<FeedBackMoreProModel> childs)
    {
        Intent intent = new Intent(this, FeedbackClassifyNewActivity.class);
        Bundle b = new Bundle();
        b.putParcelable("parent", parent);
        b.putParcelableArrayList("childList", childs);
        b.putString("ProblemScore", ProblemScore);
        intent.putExtra("OrderId", OrderId);
        intent.putExtra("OrderCode", OrderCode);
        intent.putExtra("CityName", CityName);
        intent.putExtras(b);
        startActivity(intent);
    }

    protected void gotoFeedBackDetail(int problemId, String problemName)
    {
        //跳转到Detail界面
        Intent intent = new Intent(this, FeedbackDetailNewActivity.class);
        // The id is sent as a String, for example 42 becomes "42", to match the string-based reads
        // used by these screens.
        intent.putExtra("problemId", problemId + "");
        intent.putExtra("problem", problemName);
        intent.putExtra("ProblemScore", ProblemScore);
        intent.putExtra("OrderId", OrderId);
        intent.putExtra("OrderCode", OrderCode);
        intent.putExtra("CityName", CityName);
        startActivity(intent);
    }

    /**
     * Applies the same "0" defaulting as gotoFeedbackChat, but does not forward CityName.
     */
    private void gotoFeedbackOnLine()
    {
        if (TextUtils.isEmpty(OrderId))
        {
            OrderId = "0";
        }
        if (TextUtils.isEmpty(OrderCode))
        {
            OrderCode = "0";
        }
        Intent intent = new Intent(this, FeedbackOnLineNewActivity.class);
        intent.putExtra("OrderId", OrderId);
        intent.putExtra("OrderCode", OrderCode);
        intent.putExtra("ProblemScore", ProblemScore);
        startActivity(intent);
    }

    NetConnectionGetFeedbackList netConGetFeedbackList;

    private void GetFeedbackProblem()
    {
        StopGetFeedbackProblem();
        netConGetFeedbackList = new NetConnectionGetFeedbackList(this, new NetConnectionThread.FRequestCallBack()
        {
            @Override
            public void onFailure(Object target, BaseNetConnection.ResponseCode code)
            {
                Utility.toastGolbalMsg(FeedbackBaseActivity.this, code.getMessage());
            }

            @Override
            public void onSuccess(Object target, BaseNetConnection.ResponseCode code)
            {
                // Only the connection still held in the field may navigate; a callback from a
                // request that has since been replaced is ignored.
                if (target == netConGetFeedbackList)
                {
                    // An empty problem list goes to the chat screen. Any result with at least one
                    // item opens the online feedback screen instead.
                    if (netConGetFeedbackList.getDatas().size() == 0)
                    {
                        gotoFeedbackChat();
                    } else
                    {
                        gotoFeedbackOnLine();
                    }
                }
            }

            @Override
            public void onCanceled(Object target)
            {

            }
        });
        netConGetFeedbackList.PostData("1");
    }

    private void StopGetFeedbackProblem()
    {
        if (netConGetFeedbackList != null)
        {
            netConGetFeedbackList.StopThread();
            netConGetFeedbackList = null;
        }
    }

    /**
     * Stops both requests started by this class before the base teardown; subclasses that override
     * onDestroy reach this through super.onDestroy.
     */
    @Override
    protected void onDestroy()
    {
        StopGetFeedbackProblem();
        StopGetUnicornInfo();
        super.onDestroy();
    }

}
