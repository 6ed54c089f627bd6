/*
 * Opens the group chat screen for the configured chat group, signing in to the JMessage IM client
 * first if no user is logged in. StartGroupChat checks the activity and application, logs in with
 * the credentials from BaseAppConfig when needed, then hands off to GetGroupInfo. GetGroupInfo
 * asks the IM client for the joined group IDs and only opens the chat if the configured group ID
 * is among them. The hasInGroup flag caches a positive answer, so later calls skip the group
 * lookup. Failures are shown as toasts that include the status code.
 */
package com.milanix.beltanex.lib.util;

import android.app.Activity;
import android.content.Intent;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.callback.GetGroupIDListCallback;
import cn.jpush.im.api.BasicCallback;

import com.alvirel.common.FUtils;
import com.alvirel.push.chat.FinalsChatActivity;
import com.alvirel.uuchat.util.ChatUtil;
import com.milanix.beltanex.worker.BaseAppConfig;
import com.milanix.beltanex.worker.BaseApplication;

import java.util.List;

//极光聊天界面调用
public class JMessageOpenHelper {

    BaseApplication mApplication;
    Activity mActivity;


    public JMessageOpenHelper(Activity activity,BaseApplication application){
        mActivity=activity;
        mApplication=application;
    }


    public void StartGroupChat(){

        if(mActivity==null){
            return;
        }
        if(mApplication==null){
            return;
        }
        // A null getMyInfo means no IM session, so login runs first and GetGroupInfo is reached
        // only from its callback when status is 0; otherwise it is called directly.
        if(JMessageClient.getMyInfo()==null){
            BaseAppConfig baseAppConfig= mApplication.getBaseAppConfig();
            JMessageClient.login(baseAppConfig.getJIMUName(), baseAppConfig.getJIMUPwd(), new BasicCallback() {//登录
                @Override
                public void gotResult(int status, String desc) {
                    if (status == 0) {
                        GetGroupInfo();
                    } else {
                        FUtils.Toast(mActivity,"登录失败("+status+")");
                    }
                }
            });
        }else{
            GetGroupInfo();
        }
    }

    /**
     * Set by the group lookup and never reset here; once true, later calls open the chat without
     * querying the group list again.
     */
    boolean hasInGroup=false;


    /**
     * Runs asynchronously when the cache is false, so OpenGroupChat or the failure toast happens
     * later on the callback, not before this method returns.
     */
    private void GetGroupInfo(){

        if(hasInGroup){//已经检测加过群组 无需在检查
            OpenGroupChat();
        }else{
            JMessageClient.getGroupIDList(new GetGroupIDListCallback() {
                @Override
                public void gotResult(int i, String s, List<Long> list) {
                    //检测用户是否在群组中
                    hasInGroup=hasInGroup(list);
                    if(hasInGroup){//已经加群
                        OpenGroupChat();
                    }else{//未加群
                        // The toast shows the callback's status code i even when the call itself
                        // succeeded and the group is simply absent from the list.
                        FUtils.Toast(mActivity,"无法获取群组信息("+i+")");
                    }
                }
            });
        }
    }


    /**
     * Linear search of the joined IDs for config.getJIMGid(); for example, a configured ID of 42
     * with a list of [7, 42] returns true, and a null or empty list returns false.
     */
    private boolean hasInGroup(List<Long> list){
        boolean hasInGroup=false;
        if(list!=null&&list.size()>0){
            BaseAppConfig config=mApplication.getBaseAppConfig();
            long GroupId=config.getJIMGid();
            for (int i = 0; i <list.size(); i++) {
                Long id = list.get(i);
                if(id.longValue()==GroupId){//相同 加过该群
                    hasInGroup=true;
                    break;
                }
            }
        }
        return  hasInGroup;
    }

    /**
     * Resets the unread count both in the app config and in ChatUtil before launching, so the
     * badge clears as the chat opens. Exceptions from startActivity are only printed.
     */
    private void OpenGroupChat(){
        BaseAppConfig baseAppConfig= mApplication.getBaseAppConfig();
        baseAppConfig.setUnReadChatMessageCount(0);
        ChatUtil.clearUnreadMsgCount();//清除未读消息
        Intent intent = new Intent(mActivity, FinalsChatActivity.class);
        intent.putExtra("GroupID",baseAppConfig.getJIMGid());
        // The title comes from the user's group info model, so that model must already be loaded
        // or this line throws before the activity starts.
        intent.putExtra("TITLE",mApplication.getBaseUserInfoConfig().getGroupInfoModel().getGroupName());
        intent.putExtra("JIMUName",baseAppConfig.getJIMUName());
        intent.putExtra("JIMUPwd",baseAppConfig.getJIMUPwd());
        try {
            mActivity.startActivity(intent);
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }



    public void onDestroy(){

    }



}
