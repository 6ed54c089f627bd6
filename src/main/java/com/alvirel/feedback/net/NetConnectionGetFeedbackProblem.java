/*
 * Requests the feedback problem catalogue and parses the reply into three collections. PostData
 * joins a fixed request code with lastId and type, encrypts the text with the configured key and
 * posts it as one Data field to the feedback URL. ParseData then reads Body and fills the common
 * list, the top-level item list and the child map before passing the response to the base class.
 * The getters return those same collections, which hold data only after a response is parsed;
 * nothing here clears them, so a second response appends to what the first left.
 */
package com.alvirel.feedback.net;

import android.content.Context;
import android.util.SparseArray;

import com.alvirel.common.QQCrypterAll;
import com.alvirel.feedback.FeedBackCommonProModel;
import com.alvirel.feedback.FeedBackMoreProModel;
import com.alvirel.net.NetConnectionThread;
import com.alvirel.netlib.BaseNetConnection;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NetConnectionGetFeedbackProblem extends NetConnectionThread {



    /**
     * 反馈常见问题
     */
    private List<FeedBackCommonProModel> commonList=new ArrayList<FeedBackCommonProModel>();

    /**
     * 反馈常见问题分项
     */

    private List<FeedBackMoreProModel> moreList=new ArrayList<FeedBackMoreProModel>();
    /**
     * 反馈常见问题子集  key 为父节点的id，根据父节点id去查询相关下面的list节点
     */
    private SparseArray<ArrayList<FeedBackMoreProModel>> moreItemList=new SparseArray<>();

    public NetConnectionGetFeedbackProblem(Context context,
                                           com.alvirel.netlib.NetConnectionThread.FRequestCallBack callback) {
        super(context, true, true, "正在加载，请稍后...", callback);
    }

    /**
     * 请求反馈常见问题
     */
    public void PostData( String lastId,String  type){
        StringBuilder builder = new StringBuilder();
        // For lastId "12" and type "1" this gives "7004,12,1"; a null argument is appended as the
        // text "null".
        builder.append("7004").append(",").append(lastId).append(",").append(type);
        String result = null;
        try {
            // Any encryption exception is only printed, leaving result null so the branch below
            // reports failure instead of posting.
            result = QQCrypterAll.encrypt(builder.toString(),
                    mApplication.getBaseSystemConfig().getNewKey());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (result != null) {
            List<BaseNetConnection.NameValue> params=new ArrayList<BaseNetConnection.NameValue>();
            params.add(new BaseNetConnection.NameValue("Data", result));

            super.PostData(
                    mApplication.getBaseSystemConfig().getFeedBackUrl(), 1,
                    params);
        } else {
            // No request is sent on this path, and without a callback the failure goes unreported.
            if (mCallback != null) {
                mCallback.onFailure(this,
                        BaseNetConnection.ResponseCode.getEncryptError());
            }
        }
    }

    @Override
    protected BaseNetConnection.ResponseCode ParseData(BaseNetConnection.ResponseCode responseCode)
            throws Exception {
        JSONObject jsonObject=responseCode.getJsonObject();
        // Body must be present and not JSON null; otherwise nothing is parsed and the response
        // still goes to the base class.
        if (jsonObject != null && !jsonObject.isNull("Body")) {
            JSONObject bodyObject=jsonObject.optJSONObject("Body");
            if(!bodyObject.isNull("ComonProblemList"))
            {
                JSONArray comonJsonArray=bodyObject.optJSONArray("ComonProblemList");
                // optJSONArray gives null when the key holds something other than an array, so
                // such a list is skipped.
                if(comonJsonArray!=null)
                {
                    paraseComonJson(comonJsonArray);
                }
            }
            if(!bodyObject.isNull("ProblemList"))
            {
                JSONArray moreArray=bodyObject.optJSONArray("ProblemList");
                if(moreArray!=null){
                    praseMoreJson(moreArray);
                }
            }
        }
        // Runs after the collections are filled, so they already hold this response's data when
        // the base parsing returns.
        return super.ParseData(responseCode);
    }

    /**
     * 解析分项
     */
    private  void praseMoreJson(JSONArray jsonArray) throws JSONException
    {
        // getJSONObject throws if an element is not an object, ending the parse with earlier
        // entries already added.
        for(int i=0;i<jsonArray.length();i++)
        {
            JSONObject itemObject=jsonArray.getJSONObject(i);
            int id=itemObject.optInt("ID");
            // optInt yields 0 when ParentID is missing or not numeric, so such an item is treated
            // as top-level.
            int parentId=itemObject.optInt("ParentID");
            String problem=itemObject.optString("Problem");
            String icon=itemObject.optString("Icon");
            FeedBackMoreProModel moreProModel=new FeedBackMoreProModel();
            moreProModel.setId(id);
            moreProModel.setParentId(parentId);
            moreProModel.setProblem(problem);
            moreProModel.setIcon(icon);
            // For items {ID 5, ParentID 0}, {ID 9, ParentID 5} and {ID 10, ParentID 5}, moreList
            // gets item 5 and moreItemList.get(5) holds items 9 and 10.
            if(parentId==0){
                moreList.add(moreProModel);
            }else
            {

                    ArrayList<FeedBackMoreProModel> moreArray= moreItemList.get(parentId);
                    // A bucket is created on the first child seen for a parent, so a child is kept
                    // even if its parent never appears at top level.
                    if(moreArray==null){
                        moreArray=new ArrayList<>();
                        moreItemList.put(parentId,moreArray);
                    }
                    moreArray.add(moreProModel);
            }
        }
    }
    private  void paraseComonJson(JSONArray jsonArray) throws JSONException
    {
        for(int i=0;i<jsonArray.length();i++)
        {
            JSONObject itemObject=jsonArray.getJSONObject(i);
            int id=itemObject.optInt("ID");
            String problem=itemObject.optString("Problem");
            FeedBackCommonProModel feedBackModel=new FeedBackCommonProModel();
            feedBackModel.setId(id);
            feedBackModel.setProblem(problem);
            commonList.add(feedBackModel);
        }
    }

    public  List<FeedBackCommonProModel> getCommonList()
    {
        if(commonList==null){
            commonList=new ArrayList<>();
        }
        // Returns the field itself, not a copy, so later parsing shows up in the caller's list.
        return commonList;
    }
    public  List<FeedBackMoreProModel> getMoreList()
    {
        if(moreList==null){
            moreList=new ArrayList<>();
        }
        return moreList;
    }

    public  SparseArray<ArrayList<FeedBackMoreProModel>> getMoreItemList()
    {
        if(moreItemList==null){
            moreItemList=new SparseArray<>();
        }
        return  moreItemList;
    }

}
