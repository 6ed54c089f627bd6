/*
 * Fetches customer service settings for a project and splits the reply into fields that the
 * service screen reads through getters: welcome text, three on/off switches, a phone number, a
 * list of top items and a two-level problem list. PostData sends one encrypted command. ParseData
 * fills the fields from the reply Body and also stores the online service switch in the user info
 * config. The lists are only appended to, so reusing an instance for a second request adds to the
 * earlier results.
 */
package com.milanix.beltanex.worker.asyn.net;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;

import com.alvirel.common.QQCrypterAll;
import com.alvirel.feedback.FeedBackMoreProModel;
import com.alvirel.net.NetConnectionThread;
import com.alvirel.netlib.BaseNetConnection;
import com.milanix.beltanex.worker.view.DriverServiceTopView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NetConDriverService extends NetConnectionThread {

    public NetConDriverService(Context ctx,
                               com.alvirel.netlib.NetConnectionThread.FRequestCallBack fRequestBack0) {
        super(ctx, true, true, "正在请求,请稍后", fRequestBack0);
    }

    String welcomeWords;

    /**
     * Switch values are read with optInt, so a missing key gives 0.
     */
    int SelfServiceSwitch = 0;
    int onLineServiceSwitch = 0;
    int phoneServiceSwitch = 0;
    String ServicePhone;

    private List<FeedBackMoreProModel> moreList = new ArrayList<>();
    private SparseArray<ArrayList<FeedBackMoreProModel>> moreItemList = new SparseArray<>();
    private List<DriverServiceTopView.DriverServiceItem> topItemList = new ArrayList<>();

    public void PostData(String projectId) {
        String datas = "";
        try {
            // The payload is the fixed command prefix, a comma and the project ID.
            datas = QQCrypterAll.encrypt("3061," + projectId, mApplication.getBaseSystemConfig().getNewKey());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!TextUtils.isEmpty(datas)) {
            List<BaseNetConnection.NameValue> params = new ArrayList<BaseNetConnection.NameValue>();
            params.add(new BaseNetConnection.NameValue("Data", datas));
            super.PostData(mApplication.getBaseSystemConfig().getUserUrl(), 1, params);
        } else {
            if (mCallback != null) {
                mCallback.onFailure(NetConDriverService.this, BaseNetConnection.ResponseCode.getEncryptError());
            }
        }
    }

    @Override
    protected BaseNetConnection.ResponseCode ParseData(BaseNetConnection.ResponseCode code) throws Exception {
        JSONObject jsonObject = code.getJsonObject();
        if (jsonObject != null) {
            if (!jsonObject.isNull("Body")) {
                JSONObject bodyObject = jsonObject.optJSONObject("Body");
                welcomeWords = bodyObject.optString("WelcomeWords");
                SelfServiceSwitch = bodyObject.optInt("SelfServiceSwitch");
                onLineServiceSwitch = bodyObject.optInt("OnlineCustomerServiceSwitch");
                phoneServiceSwitch = bodyObject.optInt("CustomerServiceHotlineSwitch");
                ServicePhone = bodyObject.optString("ServicePhone");

                // Each list key is optional. isNull covers an absent or null key, and the checks
                // on optJSONArray cover a value that is not an array.
                if (!bodyObject.isNull("SelfServiceItems")) {
                    JSONArray itemsArr = bodyObject.optJSONArray("SelfServiceItems");
                    if (itemsArr != null) {
                        PraseTopItem(itemsArr);
                    }
                }
                if (!bodyObject.isNull("ProblemList")) {
                    JSONArray itemsArr = bodyObject.optJSONArray("ProblemList");
                    if (itemsArr != null) {
                        praseMoreJson(itemsArr);
                    }
                }
                // Persists the online switch beyond this object; it runs only when the reply has a
                // Body.
                mApplication.getBaseUserInfoConfig().setOnlineCustomerServiceSwitch(onLineServiceSwitch);
            }
        }
        return super.ParseData(code);
    }

    /**
     * Builds a two-level tree from a flat array, keeping array order. Entries with ParentID 0,
     * including those with no ParentID key, go to moreList, and the others are grouped under their
     * parent's ID in moreItemList. Example: entries (ID 5, parent 0), (ID 7, parent 5) and (ID 8,
     * parent 5) give moreList [5] and moreItemList.get(5) = [7, 8]. getJSONObject throws
     * JSONException for an entry that is not an object, which ends ParseData.
     */
    private void praseMoreJson(JSONArray itemsArr) throws JSONException {
        for (int i = 0; i < itemsArr.length(); i++) {
            JSONObject jsonObject = itemsArr.getJSONObject(i);
            int id = jsonObject.optInt("ID");
            int parentId = jsonObject.optInt("ParentID");
            String problem = jsonObject.optString("Problem");
            String icon = jsonObject.optString("Icon");
            FeedBackMoreProModel bean = new FeedBackMoreProModel();
            bean.setId(id);
            bean.setParentId(parentId);
            bean.setProblem(problem);
            bean.setIcon(icon);
            if (parentId == 0) {
                moreList.add(bean);
            } else {
                // The child list for a parent is created on first use and then reused for later
                // children.
                ArrayList<FeedBackMoreProModel> tempItemList = moreItemList.get(parentId);
                if (tempItemList == null) {
                    tempItemList = new ArrayList<>();
                    moreItemList.put(parentId, tempItemList);
                }
                tempItemList.add(bean);
            }
        }
    }

    /**
     * Copies Icon, Name and Action of each entry into a top item, in array order. Missing keys
     * become empty strings.
     */
    private void PraseTopItem(JSONArray itemsArr) throws Exception {
        for (int i = 0; i < itemsArr.length(); i++) {
            JSONObject jsonObject = itemsArr.optJSONObject(i);
            String icon = jsonObject.optString("Icon");
            String name = jsonObject.optString("Name");
            String action = jsonObject.optString("Action");
            DriverServiceTopView.DriverServiceItem bean = new DriverServiceTopView.DriverServiceItem(icon, name, action);
            topItemList.add(bean);
        }
    }

    /**
     * The getters return an empty collection rather than null, so callers can iterate them before
     * or without a reply.
     */
    public List<FeedBackMoreProModel> getMoreList() {
        if (moreList == null) {
            moreList = new ArrayList<>();
        }
        return moreList;
    }

    public SparseArray<ArrayList<FeedBackMoreProModel>> getMoreItemList() {
        if (moreItemList == null) {
            moreItemList = new SparseArray<>();
        }
        return moreItemList;
    }

    public List<DriverServiceTopView.DriverServiceItem> getTopItemList() {
        if (topItemList == null) {
            topItemList = new ArrayList<>();
        }
        return topItemList;
    }

    public String getWelcomeWords() {
        return welcomeWords;
    }

    public int getSelfServiceSwitch() {
        return SelfServiceSwitch;
    }

    public int getOnLineServiceSwitch() {
        return onLineServiceSwitch;
    }

    public int getPhoneServiceSwitch() {
        return phoneServiceSwitch;
    }

    public String getServicePhone() {
        return ServicePhone;
    }
}
