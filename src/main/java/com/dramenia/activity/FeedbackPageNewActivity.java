/*
 * Runs the customer-service help page: InitView wires the app bar, the empty-state view, the
 * question list, the bottom contact bar and two header views, then getData starts a network
 * request for the question lists. A successful reply goes to updateFeedBackList, which rebuilds
 * the list headers and data, while a failure shows a toast and the empty-state view. The field
 * getFeedbackProblem holds the current request. StopGetData cancels it before each new request and
 * on destroy, and success callbacks from any other request object are ignored. Taps on list rows,
 * common questions and the contact bar hand off to navigation methods of FeedbackBaseActivity.
 */
package com.dramenia.activity;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.SparseArray;
import android.view.View;
import android.widget.AdapterView;

import com.dramenia.callback.GoProblemDetailCallback;
import com.dramenia.view.FeedBackPageListView;
import com.dramenia.view.FeedbackBottomView;
import com.dramenia.view.FeedbackCommonView;
import com.dramenia.view.FeedbackMoreView;
import com.alvirel.feedback.FeedBackCommonProModel;
import com.alvirel.feedback.FeedBackMoreProModel;
import com.alvirel.feedback.net.NetConnectionGetFeedbackProblem;
import com.alvirel.netlib.BaseNetConnection;
import com.alvirel.netlib.NetConnectionThread;
import com.milanix.beltanex.lib.util.Utility;
import com.milanix.beltanex.worker.R;

import finals.AppBar;

import java.util.ArrayList;
import java.util.List;

public class FeedbackPageNewActivity extends FeedbackBaseActivity {
    FeedBackPageListView list;
    View feedback_null_data;
    AppBar mAppBar;
    FeedbackCommonView mTopView;
    FeedbackMoreView moreView;
    FeedbackBottomView feedback_bottom;

    /**
     * Current in-flight request. onSuccess compares its sender against this field, so replies from
     * a request that was stopped or replaced do nothing.
     */
    NetConnectionGetFeedbackProblem getFeedbackProblem;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback_page);
        // InitView must run first because it creates mTopView and moreView, which
        // updateFeedBackList attaches as headers when data arrives.
        InitView();
        getData();
    }

    private void InitView(){
        mAppBar = (AppBar)findViewById(R.id.app_bar);
        AppBar.onHeadViewClickListener headViewClickListener=new AppBar.onHeadViewClickListener() {
            @Override
            public void onHeadViewClicked(int type, View v) {
                // Only head-view type 0 closes the page; any other type is ignored.
                if(type==0) {
                    finish();
                }
            }
        };
        mAppBar.setOnHeadViewClickListener(headViewClickListener);
        mAppBar.setTitle("客服");

        feedback_null_data = findViewById(R.id.feedback_null_data);
        // The empty-state view doubles as a retry button: tapping it cancels any pending request
        // and issues a new one.
        feedback_null_data.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getData();
            }
        });

        list = (FeedBackPageListView) findViewById(R.id.list);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The click position counts header rows, so the header count is subtracted to get
                // a data index. With mTopView and moreView both attached, a tap at i=3 gives p=1,
                // and taps on the headers give a negative p and are ignored.
                int p = i - list.getHeaderViewsCount();
                if(p>=0){
                    FeedBackMoreProModel feedBackPro = list.getFeedBackMoreProModel(p);
                    ArrayList<FeedBackMoreProModel> moreFeedBackProModels = list.getMoreList(p);
                    // Navigation happens only when both the tapped item and its sub-list exist.
                    if(feedBackPro != null && moreFeedBackProModels != null){
                        gotoFeedBackClassify(feedBackPro,moreFeedBackProModels);
                    }
                }
            }
        });

        list.setProblemDetailCallback(new GoProblemDetailCallback() {
            @Override
            public void goProblemDetail(int id, String problem) {
                gotoFeedBackDetail(id,problem);
            }
        });

        feedback_bottom = (FeedbackBottomView) findViewById(R.id.feedback_bottom);
        feedback_bottom.updateBottomInfo(isDirectlyCity());
        feedback_bottom.setOnContactClickListener(new FeedbackBottomView.OnContactClickListener() {
            @Override
            public void onContactService() {
                gotoService();
            }
        });

        // Both header views are only built here, not attached; updateFeedBackList adds them to the
        // list only when their data is non-empty.
        mTopView = new FeedbackCommonView(FeedbackPageNewActivity.this);
        mTopView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                FeedBackCommonProModel feedBackPro = mTopView.getFeedBackCommonProModel(position);
                if(feedBackPro != null){
                    gotoFeedBackDetail(feedBackPro.getId(),feedBackPro.getProblem());
                }
            }
        });

        moreView = new FeedbackMoreView(this);
        moreView.isShowMoreIcon(false);
        moreView.updateMoreInfo("更多问题");
    }

    /**
     * 刷新视图
     * @param isHave
     */
    private void updateViewByData(boolean isHave){
        if(isHave){
            if(list != null){
                list.setVisibility(View.VISIBLE);
            }
            if(feedback_null_data != null){
                feedback_null_data.setVisibility(View.GONE);
            }
        }else{
            if(list != null){
                list.setVisibility(View.GONE);
            }
            if(feedback_null_data != null){
                feedback_null_data.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     *  刷新常见问题的数据
     * @param moreList
     * @param moreItemList
     * @param commonList
     */
    private void updateFeedBackList(List<FeedBackMoreProModel> moreList, SparseArray<ArrayList<FeedBackMoreProModel>> moreItemList, List<FeedBackCommonProModel> commonList){
        if (list == null){
            return;
        }
        // Headers are removed first so that repeated refreshes, for example retry taps, do not
        // stack duplicate headers. The exception is swallowed in case a header was not attached.
        try{
            list.removeHeaderView(mTopView);
            list.removeHeaderView(moreView);
        }catch (Exception e){
            e.printStackTrace();
        }
        // Before API 19, ListView accepts addHeaderView only while no adapter is set, so the
        // adapter is cleared on those versions before the headers are re-added.
        if(Build.VERSION.SDK_INT <= 18){
            list.setAdapter(null);
        }

        // Both lists must be non-null, since size() is called on them. mTopView is added before
        // moreView so the common questions appear above the category label.
        if(commonList.size() > 0){
            try{
                list.addHeaderView(mTopView);
            }catch (Exception e){
                e.printStackTrace();
            }
            mTopView.initData(commonList);
        }

        if(moreList.size() > 0){
            list.addHeaderView(moreView);
            list.updateProData(moreList,moreItemList);
        }
        // The list shows if either source has items. For example, 0 common and 3 more questions
        // still gives a visible list.
        updateViewByData(commonList.size() > 0 || moreList.size() > 0);
    }

    /**
     *  获取常见问题和分类问题
     *  getData
     */
    private void getData(){
        // Cancels and forgets the previous request so only the newest reply can update the views.
        StopGetData();
        getFeedbackProblem = new NetConnectionGetFeedbackProblem(this, new NetConnectionThread.FRequestCallBack() {
            @Override
            public void onCanceled(Object object) {

            }

            @Override
            public void onSuccess(Object object, BaseNetConnection.ResponseCode responsecode) {
                if(object == getFeedbackProblem){
                    updateFeedBackList(getFeedbackProblem.getMoreList(),
                            getFeedbackProblem.getMoreItemList(),getFeedbackProblem.getCommonList());
                }
            }

            @Override
            public void onFailure(Object object, BaseNetConnection.ResponseCode responsecode) {
                Utility.toastGolbalMsg(FeedbackPageNewActivity.this,responsecode.getMessage());
                // On failure the empty-state view is shown, and tapping it retries.
                updateViewByData(false);
            }
        });
        getFeedbackProblem.PostData(ProblemScore,"2");
    }

    private void StopGetData(){
        if(getFeedbackProblem != null){
            // The field is nulled after stopping so that a late callback from the old request
            // fails the identity check in onSuccess.
            getFeedbackProblem.StopThread();
            getFeedbackProblem = null;
        }
    }

    @Override
    protected void onDestroy() {
        // The request is stopped before the views are torn down, so no callback reaches destroyed
        // views.
        StopGetData();
        if(list != null){
            list.onDestroy();
        }
        if(moreView != null){
            moreView.onDestroy();
        }
        super.onDestroy();
    }
}
