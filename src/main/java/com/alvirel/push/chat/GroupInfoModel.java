/*
 * Holds one group's descriptive fields and its members keyed by member ID, and fills them from a
 * JSON string. parseGroupInfo writes into the model it is given and returns that same object, so
 * empty or unparsable JSON leaves the model untouched. Each successful parse replaces the member
 * map with a new one. For every member it derives a bit-mask level from a pipe-separated badge
 * string, and a pinyin spelling of the name with its uppercase first letter via getFirstSpell,
 * which the mute screen later groups and sorts by.
 */
package com.alvirel.push.chat;

import android.text.TextUtils;

import com.normevia.contact.PinyinUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GroupInfoModel {

    private String GroupName = "";

    private String GroupSlogan = "";

    private int TeamLeaderID = 0;

    private int CommissarID = 0;

    private int CityID = 0;

    private String GroupNotice = "";

    /**
     * Keyed by DriverID; parseGroupInfo swaps in a new map rather than merging into this one.
     */
    private Map<String, GroupMemberModel> GroupMembers = new HashMap<String, GroupMemberModel>();

    public GroupInfoModel() {
        super();
    }

    public String getGroupName() {
        return GroupName;
    }

    public void setGroupName(String groupName) {
        this.GroupName = groupName;
    }

    public String getGroupSlogan() {
        return GroupSlogan;
    }

    public void setGroupSlogan(String groupSlogan) {
        this.GroupSlogan = groupSlogan;
    }

    public int getTeamLeaderID() {
        return TeamLeaderID;
    }

    public void setTeamLeaderID(int teamLeaderID) {
        this.TeamLeaderID = teamLeaderID;
    }

    public int getCommissarID() {
        return CommissarID;
    }

    public void setCommissarID(int commissarID) {
        this.CommissarID = commissarID;
    }

    public int getCityID() {
        return CityID;
    }

    public void setCityID(int cityID) {
        this.CityID = cityID;
    }

    public Map<String, GroupMemberModel> getGroupMembers() {
        return GroupMembers;
    }

    public void setGroupMembers(Map<String, GroupMemberModel> groupMembers) {
        this.GroupMembers = groupMembers;
    }

    public String getGroupNotice() {
        return GroupNotice;
    }

    public void setGroupNotice(String groupNotice) {
        this.GroupNotice = groupNotice;
    }

    /**
     * model must be non-null once Json parses, because the setters are called on it directly; for
     * empty Json whatever was passed, even null, is returned as is.
     */
    public static GroupInfoModel parseGroupInfo(GroupInfoModel model, String Json) {
        if (TextUtils.isEmpty(Json)) {
            return model;
        }
        JSONObject mJsonObject = null;
        try {
            // A parse error is swallowed here, leaving mJsonObject null so the next check returns
            // the model unchanged.
            mJsonObject = new JSONObject(Json);
        } catch (Exception e) {
        }
        if (mJsonObject == null) {
            return model;
        }
        model.setGroupName(mJsonObject.optString("GroupName", ""));
        model.setGroupSlogan(mJsonObject.optString("GroupSlogan", ""));
        model.setTeamLeaderID(mJsonObject.optInt("TeamLeaderID", 0));
        model.setCommissarID(mJsonObject.optInt("CommissarID", 0));
        model.setCityID(mJsonObject.optInt("CityID", 0));
        // Without a fallback argument, a missing key still yields an empty string through
        // optString.
        model.setGroupNotice(mJsonObject.optString("GroupNotice"));
        // If GroupMembers is absent, getJSONArray throws, the catch below leaves this map empty,
        // and the model ends up with no members; if entry i is not an object, only entries before
        // i are kept.
        Map<String, GroupMemberModel> mMap = new HashMap<String, GroupMemberModel>();
        try {
            JSONArray mArray = mJsonObject.getJSONArray("GroupMembers");
            for (int i = 0; i < mArray.length(); i++) {
                GroupMemberModel mMemberModel = new GroupMemberModel();
                JSONObject mJb = mArray.getJSONObject(i);
                mMemberModel.setDriverID(mJb.optString("DriverID", ""));
                mMemberModel.setDriverName(mJb.optString("DriverName", ""));
                mMemberModel.setDriverPhoto(mJb.optString("DriverPhoto", ""));
                mMemberModel.setIsAllowSpeak(mJb.optInt("IsAllowSpeak", 0));
                // Example: "0|2|1" splits into three parts; part 0 is not positive, part 1 adds
                // 1<<1 = 2, part 2 adds 1<<2 = 4, so the level is 6. Non-numeric parts are logged
                // and count as 0.
                String mDriverLeve = mJb.optString("DriveBadge");
                if (mDriverLeve != null) {
                    String[] temp = mDriverLeve.split("\\|");
                    int mLevel = 0;
                    if (temp != null) {
                        // each positive badge sets the bit at its position
                        for (int j = 0; j < temp.length; j++) {
                            int mLeveTemp = 0;
                            try {
                                mLeveTemp = Integer.parseInt(temp[j]);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (mLeveTemp > 0) {
                                mLevel += 1 << j;
                            }
                        }
                    }
                    mMemberModel.setDriverLevel(mLevel);
                }
                mMemberModel.setJobNumber(mJb.optString("JobNumber"));
                // The pinyin is computed from the name just set, so the name must be stored first.
                mMemberModel.setPinYin(PinyinUtils.getPingYin(mMemberModel.getDriverName()));
                mMemberModel.setFirstPinYin(getFirstSpell(mMemberModel.getPinYin()));
                // A duplicate DriverID overwrites the earlier member with the same ID.
                mMap.put(mMemberModel.getDriverID(), mMemberModel);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        model.setGroupMembers(mMap);
        return model;
    }


    /**
     * Returns "#" for null or empty input, otherwise the first character upper-cased, e.g.
     * "zhangsan" gives "Z"; a non-letter first character passes through as it is.
     */
    static String getFirstSpell(String pinyin) {
        if (TextUtils.isEmpty(pinyin)) {
            return "#";
        }
        return (pinyin.substring(0, 1)).toUpperCase();
    }

}
