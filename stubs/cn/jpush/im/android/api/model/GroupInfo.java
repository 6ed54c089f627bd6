// Stand-in for the JMessage IM SDK's GroupInfo: a chat group; the local IM replacement's groups are
// cn.jpush.im.android.entity.GroupEntity.
package cn.jpush.im.android.api.model;

import java.util.List;

public abstract class GroupInfo {
    public abstract long getGroupID();

    public abstract String getGroupName();

    public abstract List<UserInfo> getGroupMembers();
}
