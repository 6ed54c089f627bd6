// Stand-in for the JMessage IM SDK's GetGroupMembersCallback: the members of a group.
package cn.jpush.im.android.api.callback;

import cn.jpush.im.android.api.model.UserInfo;

import java.util.List;

public abstract class GetGroupMembersCallback {
    public GetGroupMembersCallback() {
    }

    public abstract void gotResult(int responseCode, String responseMessage, List<UserInfo> members);
}
