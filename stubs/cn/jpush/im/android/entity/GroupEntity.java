// Stand-in for the JMessage IM SDK's GroupEntity: a group of the local IM replacement; its members
// are user ids looked up in the replacement's user store.
package cn.jpush.im.android.entity;

import cn.jpush.im.android.api.model.GroupInfo;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.android.cache.CacheManager;

import java.util.ArrayList;
import java.util.List;

public class GroupEntity extends GroupInfo {
    private long groupId;
    private int groupType;
    private String appKey;
    private String groupName;
    private String groupDescription;
    private int groupLevel;
    private int groupFlag;
    private long ownerId;
    private int noDisturb;
    private int maxMemberCount;
    private int groupBlocked;
    private final List<Long> memberIds = new ArrayList<>();

    public GroupEntity() {
    }

    @Override
    public long getGroupID() { return groupId; }
    public void setGroupId(long groupId) { this.groupId = groupId; }
    public void setGroupType(int groupType) { this.groupType = groupType; }
    public void setAppKey(String appKey) { this.appKey = appKey; }
    @Override
    public String getGroupName() { return groupName; }
    public void setGroupName(String groupName) { this.groupName = groupName; }
    public String getGroupDescription() { return groupDescription; }
    public void setGroupDescription(String groupDescription) { this.groupDescription = groupDescription; }
    public int getGroupLevel() { return groupLevel; }
    public void setGroupLevel(int groupLevel) { this.groupLevel = groupLevel; }
    public int getGroupFlag() { return groupFlag; }
    public void setGroupFlag(int groupFlag) { this.groupFlag = groupFlag; }
    public void setOwnerId(long ownerId) { this.ownerId = ownerId; }
    public int getNoDisturb() { return noDisturb; }
    public void setNoDisturb(int noDisturb) { this.noDisturb = noDisturb; }
    public int getMaxMemberCount() { return maxMemberCount; }
    public void setMaxMemberCount(int maxMemberCount) { this.maxMemberCount = maxMemberCount; }
    public int isGroupBlocked() { return groupBlocked; }
    public void setGroupBlocked(int groupBlocked) { this.groupBlocked = groupBlocked; }

    public void setMemberIds(List<Long> ids) {
        memberIds.clear();
        memberIds.addAll(ids);
    }

    @Override
    public List<UserInfo> getGroupMembers() {
        List<UserInfo> members = new ArrayList<>();
        for (long id : memberIds) {
            UserEntity user = CacheManager.getInstance().getUser(id);
            if (user != null) members.add(user);
        }
        return members;
    }
}
