package com.alvirel.uuchat.util;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.api.model.UserInfo;

import com.alvirel.uuchat.model.FinalsChatMemberModel;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 该类实现了与Chat有关的一些其他功能  如红包 状态hold 历史记录记录需要的
 */

public class ChatUtil {

    /**
     * One receiver is shared by all the static helpers. The red-package cache, grab state and
     * unread clearing do nothing until init has created it.
     */
    static  FinalsChatNotificationClickEvent mChatNotificationClickEvent;
    /**
     * 接收新消息接口的回调接口
     */
    static onReceiveNewMessage mNewMessage;
    /**
     * 接受成员信息的 用户信息的回调 接口
     */
    static  onCallReceiverMember onCallReceiverMember ;
    List<FinalsChatMemberModel> mFinalsChatMemberModels = new ArrayList<FinalsChatMemberModel>();

    /**
     * 初始化极光IM SDK  并注册消息接收
     * @param context 上下文
     */
    public static void init(Context context) {
        // 极光IM sdk初始化
        JMessageClient.init(context);
        // 通知管理
        JMessageClient.setNotificationMode(0);
        // The receiver is created and registered only after the SDK is initialised above.
        JPushInterface.setDebugMode(true);
        //构造消息接收类用于接收离线消息和实时消息
        mChatNotificationClickEvent = new FinalsChatNotificationClickEvent(context);
        //注册消息接收
        JMessageClient.registerEventReceiver(mChatNotificationClickEvent);
    }

    /**
     * 收到新消息时的回调函数
     * @param sessionId 会话id 如果是群就是群id
     */
    public static void onNewMessage(final  int sessionId,final   long uid,final   String userName ,final   String  text, final  int ChatType  ,final String cmd){
        // While no listener is set, for example after onDestory, the callback is dropped rather
        // than queued.
        if(mNewMessage!=null){
            mNewMessage.onReceiveNewMessageCount(sessionId,uid,userName,text,ChatType,cmd);
        }
    }

    /**
     * 登录接口状态监听 并回调
     * @param uid 传入登录状态的代码
     */
    public static void onLoginStateChange(final int uid){
        if(mNewMessage!=null){
            mNewMessage.onLoginStateChange(uid);
        }
    }

    /**
     * 清除该类中所有的资源初始化
     */
    public static void onDestory(){
        // The receiver is unregistered but the reference is kept, so the red-package and
        // grab-state helpers still reach it afterwards.
        if(mChatNotificationClickEvent!=null){
            JMessageClient.unRegisterEventReceiver(mChatNotificationClickEvent);
        }
        if(ChatUtil.onCallReceiverMember!=null){
            ChatUtil.onCallReceiverMember =null;
        }
        if(mNewMessage !=null){
            mNewMessage =null;
        }
    }


    /**
     * 删除存储的本地红包缓存
     * @param  Fid 关联的群聊id  这里id只会是数字
     * @param packageID 红包id
     */
    public static void RemoveRedPackageMessage(long Fid,String packageID){
        // Fid is turned into its decimal string to key the per-group list, so 42 looks up "42".
        List<ReadPackageItem> readPackageItems = null;
        if(mChatNotificationClickEvent!=null){
            readPackageItems = mChatNotificationClickEvent.getReadPackageItemList(Fid+"");
        }
        if(readPackageItems!=null){
            // Only the first item with a matching package id is removed and then saved. The break
            // also ends the loop right after remove shifts the indexes.
            for(int i=0;i<readPackageItems.size();i++){
                ReadPackageItem redItem = readPackageItems.get(i);
                if(redItem!=null){
                    if(redItem.getPackageID().equals(packageID)){
                        readPackageItems.remove(i);
                        mChatNotificationClickEvent.SaveInfo();
                        break;
                    }
                }
            }
        }else{
            Log.e("Finals","没有数据");
        }
    }

    /**
     * 存储红包消息到本地临时的缓存  为了防重复点击红包  当APP重新启动时  则会删除掉 重置失效   防止重复点击
     * @param  packageID 红包id
     *  @param  PackageType 红包类型
     *  @param  PassCode 红包解密口令
     *  @param  PackageContent 红包内容
     */
    public static void SaveRedCodePackageInfo(String packageID,int PackageType,String PassCode,String PackageContent){
        // This does nothing before init has run.
        if(mChatNotificationClickEvent!=null){
            mChatNotificationClickEvent.SaveRedPackageInfo(packageID ,PackageType, PassCode, PackageContent);
        }

    }

    /**
     * 获得红包消息
     * @param  Fid 关联的群聊id 这里id只会是数字
     * @param passCode 红包的消息口令
     * @return  ReadPackageItem 红包内容  没有找到时返回null
     */
    public static ReadPackageItem getRedPackageMessage(long Fid,String passCode){
        // Returns the first item whose pass code equals passCode. It returns null when nothing
        // matches, when the group has no list, or when init has not run.
        List<ReadPackageItem> readPackageItems = null;
        ReadPackageItem redItem = null;
        if(mChatNotificationClickEvent!=null){
            readPackageItems = mChatNotificationClickEvent.getReadPackageItemList(Fid+"");
        }
        if(readPackageItems!=null){
            for(int i=0;i<readPackageItems.size();i++){
                ReadPackageItem item = readPackageItems.get(i);
                if(item!=null){
                    if(item.getPassCode().equals(passCode)){
                        return item;
                    }
                }
            }
            return  redItem;
        }else{
            Log.e("Finals","没有数据");
            return  redItem;
        }
    }

    /**
     * 从本地读取红包对应的消息
     * @param  Fid 群聊id 这里只会是数字
     * @param  messageFormatId 要获得的消息id
     */
    public static Message getRedPackageMessage(long Fid,int messageFormatId){
        // An SDK exception in either lookup is printed and becomes a null result, so callers only
        // need a null check.
        Conversation mChatOpration;
        Message data = null;
        try {
            mChatOpration = JMessageClient.getGroupConversation(Fid);
        }catch (Exception e){
            e.printStackTrace();
            mChatOpration =null;
        }
        if(mChatOpration!=null){
            try {
                data =  mChatOpration.getMessage(messageFormatId);
                return data;
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        return data;
    }

    /**
     * 获取成员信息的接口回调
     */
    public static onCallReceiverMember getOnCallReceiverMember() {
        return ChatUtil.onCallReceiverMember;
    }
    /**
     * 设置新消息接口
     */
    public static void setonReceiveNewMessage(ChatUtil.onReceiveNewMessage onReceiveNewMessage) {
        ChatUtil.mNewMessage = onReceiveNewMessage;
    }
    /**
     * 设置获取成员信息的接口回调
     */
    public static void setOnCallReceiverMember(ChatUtil.onCallReceiverMember OnCallReceiverMember) {
        ChatUtil.onCallReceiverMember = OnCallReceiverMember;
    }

    /**
     * 重复对象进行优化的工具函数  优化了 findbyid 函数
     * @param  view 父布局
     * @param id 要获取对象的id
     * @return 获得对对应id 的对象
     */
    public static <T extends View> T getHolderView(View view, int id) {
        // The parent view's tag holds this cache, so the tag must not be used for anything else on
        // that view. A lookup that found nothing stores null, which reads as missing, so the view
        // is searched for again on the next call.
        SparseArray<View> viewHolder = (SparseArray<View>) view.getTag();
        if (viewHolder == null) {
            viewHolder = new SparseArray<View>();
            view.setTag(viewHolder);
            View childView = view.findViewById(id);
            viewHolder.put(id, childView);
            return (T) childView;
        }
        View childView = viewHolder.get(id);
        if (childView == null) {
            childView = view.findViewById(id);
            viewHolder.put(id, childView);
        }
        return (T) childView;
    }

    /**
     * 吐司显示工具类函数
     * @param  context 上下文
     * @param msg 要显示的消息内容
     */
    public static  void  Toast(Context context, String msg){
        // Does nothing for a null context or a null or empty message.
        if(context==null)
            return;
        if(TextUtils.isEmpty(msg))
            return;
        android.widget.Toast.makeText(context,msg, android.widget.Toast.LENGTH_SHORT).show();
    }

    /**
     * 当前SDK引导照片保存的地址
     * @param context 上下文
     * @return 可以写的目录
     */
    public static File getPhotoCacheFile(Context context) {
        //获得缓存的目录
        File cacheDir = null;
        // 首先先找SDCard
        String storageState = Environment.getExternalStorageState();
        // External app storage is used only when it is mounted, exists and is writable. Otherwise
        // the method falls back to the internal files directory, which can still be null if that
        // call throws.
        boolean b = Environment.MEDIA_MOUNTED.equals(storageState);
        if (b) {
            try {
                cacheDir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
                if (cacheDir != null) {
                    if (!cacheDir.exists()) {
                        cacheDir.mkdir();
                    }
                }
                if (!cacheDir.exists()) {
                    cacheDir = null;
                }
                if (cacheDir.canWrite()) {
                    return cacheDir;
                } else {
                    cacheDir = null;
                }
            } catch (Exception ex) {

            }
        }
        if (cacheDir == null) {
            try {
                cacheDir = context.getFilesDir();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return cacheDir;
    }

    /**
     * 解析成人眼可以识别的emoji字符串
     * @param unicode 要解析的unicode字符串
     * @return 人眼可以识别的emoji字符串
     */
    public static String getEmojiStringByUnicode(String unicode) {
        // 1.将字符串中的 'u'删除
        unicode = unicode.replaceFirst("u", "");
        // Example: "u1F604" becomes "1F604", then code point 0x1F604, which is two chars (a
        // surrogate pair). Only the first 'u' is removed. Input that is not hexadecimal afterwards
        // returns "".
        int codePoint = 0x0000;
        try {
            // 2.转换unicode至emoji
            codePoint = Integer.parseInt(unicode, 16);
        }catch (Exception e ){
            e.printStackTrace();

            return "";
        }

        // 3.返回emoji
        String emoji = new String(Character.toChars(codePoint));
        return emoji;
    }

    /**
     * 获取群聊未读消息个数
     * @param mcUserId id号数字
     * @return -1 获取失败
     */
    public static int getUnreadMesage(long mcUserId){
        Conversation mChatOpration = null;
        // -1 means the lookup failed or no conversation exists, which is distinct from 0 unread.
        int count = -1;
        try {
            mChatOpration = JMessageClient.getGroupConversation(mcUserId);
            if(mChatOpration!=null){
                count    =  mChatOpration.getUnReadMsgCnt();
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        return count;
    }
    /**
     * 截取第一个 "_" 之后的部分作为聊天id
     * @param chatId 原始的聊天id
     * @return 截取后的id  没有 "_" 时返回原值
     */
    public static String getChatIDString(String chatId){
        // Example: "group_123" gives "123", and "a_b_c" gives "b_c", since only the first "_"
        // splits.
        String result = new String(chatId);
        try {
            int  pos = chatId.indexOf("_");
            if(pos!=-1){
                result =  chatId.substring(pos+1);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        return result;
    }


    /**
     * 获取当前登录用户名
     * @return 用户名  获取失败时返回空字符串
     */
    public static String getMyInfoUserName(){
        // Stays "" when not logged in or when the SDK call throws.
        String name ="";
        UserInfo myInfo =null;
        try {
            myInfo = JMessageClient.getMyInfo();
        }catch (Exception e){
            e.printStackTrace();
        }
        if(myInfo!=null){
            name = myInfo.getUserName();
        }

        return name;
    }

    /**
     * 清除群聊的历史消息
     * @param mcUserId 群聊id
     */
    public static void CleanHistory(long mcUserId){
        // A missing conversation or an SDK error leaves the history untouched, and the error is
        // only printed.
        Conversation mChatOpration = null;
        try {
            mChatOpration = JMessageClient.getGroupConversation(mcUserId);
            if(mChatOpration!=null){
                mChatOpration.deleteAllMessage();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * 注销登录方法
     */
    public static void logout() {
        JMessageClient.logout();
    }

    /**
     * 存储抢红包的状态值
     */
    public static void putGrabState(String key ,String code){
        if(mChatNotificationClickEvent!=null){
            mChatNotificationClickEvent.putString(key, code);
        }
    }
    /**
     * 获取抢红包的状态值
     */
    public static String getGrabState(final String key , final String defValues){
        // Before init this returns "0", not defValues.
        String value="0";
        if(mChatNotificationClickEvent!=null){
           value = mChatNotificationClickEvent.getString(key, defValues);
        }
        return  value;
    }

    /**
     * 清除未读消息数
     */
    public static  void  clearUnreadMsgCount(){
        if(mChatNotificationClickEvent!=null) {
            mChatNotificationClickEvent.setUnreadMsgCount();
        }
    }

    /**
     * 新消息的状态监听器
     */
    public interface onReceiveNewMessage {
        void onReceiveNewMessageCount( int sessionId,long uid,final String userName , final String text, final int chatType, final String cmd);
        void onLoginStateChange(final int uid);
    }
    /**
     * 实时获取当前群聊的用户信息 和基本数据
     */
    public interface onCallReceiverMember {
        FinalsChatMemberModel getFinalsChatMemberModel(String uid);
    }
}
