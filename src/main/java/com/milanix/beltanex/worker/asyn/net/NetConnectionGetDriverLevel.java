/*
 * Fetches one page of a driver's level data and builds a DriverLevelModel from the response Body.
 * PostData encrypts the command number, page index and fixed page size with the key from system
 * config and posts it to the user URL. ParseData hands Body to parseData, which builds a fresh
 * model holding scores, the page of grade detail records, the grade table sorted by score and
 * several text fields. isEndPage checks the length of the detail list against the page size, so it
 * only means something after a response has been parsed.
 */
package com.milanix.beltanex.worker.asyn.net;

import android.content.Context;

import com.alvirel.common.QQCrypterAll;
import com.alvirel.net.NetConnectionThread;
import com.alvirel.netlib.BaseNetConnection;
import com.milanix.beltanex.worker.model.DriverLevelModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 师傅等级
 */
public class NetConnectionGetDriverLevel extends NetConnectionThread {

    /**
     * Sent with every request and also used by isEndPage, so changing it affects both.
     */
    private int PageSize = 20;
    private DriverLevelModel mDriverLevelModel;

    public NetConnectionGetDriverLevel(Context context, com.alvirel.netlib.NetConnectionThread.FRequestCallBack rsCallBack) {
        super(context, true, false, "正在获取数据，请稍候...", rsCallBack);
    }

    public void PostData(int pageIndex) {
        super.PostData();
        String data = null;
        try {
            // For example, pageIndex 3 gives the plain text "3039,3,20".
            data = QQCrypterAll.encrypt("3039" + "," + pageIndex + "," + PageSize,
                    mApplication.getBaseSystemConfig().getNewKey());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (data != null) {
            List<BaseNetConnection.NameValue> list = new ArrayList<BaseNetConnection.NameValue>();
            list.add(new BaseNetConnection.NameValue("Data", data));
            super.PostData(mApplication.getBaseSystemConfig().getUserUrl(), 1, list);
        } else {
            if (mCallback != null) {
                mCallback.onFailure(this, BaseNetConnection.ResponseCode.getEncryptError());
            }
        }
    }

    @Override
    protected BaseNetConnection.ResponseCode ParseData(BaseNetConnection.ResponseCode responseCode)
            throws Exception {
        JSONObject jsonObject = responseCode.getJsonObject();
        if (jsonObject != null) {
            if (!jsonObject.isNull("Body")) {
                parseData(jsonObject.optJSONObject("Body"));
            }
        }
        return super.ParseData(responseCode);
    }

    private void parseData(JSONObject jsonObject) {
        // A new model replaces the previous one on each parse, so only the latest page's data is
        // kept.
        mDriverLevelModel = new DriverLevelModel();
        mDriverLevelModel.setTitle(jsonObject.optString("Title"));
        mDriverLevelModel.setHowUpgradePage(jsonObject.optString("HowUpgradePage"));
        mDriverLevelModel.setSyntheticGradeScore(jsonObject.optInt("SyntheticGradeScore"));
        //获取升级明细列表
        List<DriverLevelModel.DriverGrdeDetailModel> gradDetailList = new ArrayList<>();
        JSONArray array = jsonObject.optJSONArray("GrdeDetailList");
        // Because the null check is in the loop condition, a missing array yields an empty list
        // rather than a null one.
        for (int i = 0; array != null && i < array.length(); i++) {
            try {
                JSONObject jb = array.getJSONObject(i);
                DriverLevelModel.DriverGrdeDetailModel model = new DriverLevelModel.DriverGrdeDetailModel();
                model.setAddTime(jb.optString("AddTime"));
                model.setAfterGrdeScore(jb.optString("AfterGrdeScore"));
                // A missing GrdeScore becomes "0" rather than the empty string optString would
                // otherwise give.
                model.setGrdeScore(jb.optString("GrdeScore", "0"));
                model.setNote(jb.optString("Note"));
                gradDetailList.add(model);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        mDriverLevelModel.setGradDetailList(gradDetailList);

        //获取等级列表
        List<DriverLevelModel.DriverGrdeModel> gradList = new ArrayList<>();
        array = jsonObject.optJSONArray("GrdeList");
        for (int i = 0; array != null && i < array.length(); i++) {
            try {
                JSONObject jb = array.getJSONObject(i);
                DriverLevelModel.DriverGrdeModel model = new DriverLevelModel.DriverGrdeModel();
                model.setGradeName(jb.optString("GradeName"));
                model.setGrage(jb.optInt("Grade", 0));
                model.setScore(jb.optInt("Score", 0));
                gradList.add(model);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        //按分数升序排序
        Collections.sort(gradList, new Comparator<DriverLevelModel.DriverGrdeModel>() {
            @Override
            public int compare(DriverLevelModel.DriverGrdeModel lhs, DriverLevelModel.DriverGrdeModel rhs) {
                return lhs.getScore() - rhs.getScore();
            }
        });
        mDriverLevelModel.setGradList(gradList);
        //小U提示
        String smallUTips = jsonObject.optString("SmallUTips");
        mDriverLevelModel.setSmallUTips(smallUTips);
        //升级提示
        String promotionTips = jsonObject.optString("PromotionTips");
        mDriverLevelModel.setPromotionTips(promotionTips);
        //累计完成金额
        String totalFinishMoney = jsonObject.optString("TotalFinishMoney");
        mDriverLevelModel.setTotalFinishMoney(totalFinishMoney);
        //累计完成单量
        String totalFinishNum = jsonObject.optString("TotalFinishNum");
        mDriverLevelModel.setTotalFinishNum(totalFinishNum);
        //累计好评单量
        String totalGoodCommentNum = jsonObject.optString("TotalGoodCommentNum");
        mDriverLevelModel.setTotalGoodCommentNum(totalGoodCommentNum);
        //当前等级
        String nowSyntheticGrade = jsonObject.optString("NowSyntheticGrade", "1");
        mDriverLevelModel.setNowSyntheticGrade(nowSyntheticGrade);
        //荣耀分享地址
        String gloryShareUrl = jsonObject.optString("GloryShareUrl");
        mDriverLevelModel.setGloryShareUrl(gloryShareUrl);
    }

    /**
     * Returns false until a model exists. With a page size of 20, a page of 19 detail records
     * marks the end; exactly 20 means another page may follow.
     */
    public boolean isEndPage() {
        if (mDriverLevelModel == null) {
            return false;
        }
        List<DriverLevelModel.DriverGrdeDetailModel> gradDetailList = mDriverLevelModel.getGradDetailList();
        if (gradDetailList == null) {
            return false;
        }
        return gradDetailList.size() < PageSize;
    }

    public DriverLevelModel getDriverLevelModel() {
        return mDriverLevelModel;
    }
}
