/*
 * Turns raw push payloads into actions inside the app. ParsePushInfo reads a JSON payload into a
 * PushInfo, and UpdateNotification then branches on its info type. Depending on the type, it shows
 * system notifications, sends local broadcasts to open screens, bumps unread counters kept in the
 * app's config, refreshes configs or user info, plays audio, or opens red packet screens.
 * ShowNotification, showAppRedBag and showCountDownPacket choose a destination from NotifyID or
 * from whichever activity is in the foreground. A PushInfo must be filled by ParsePushInfo before
 * UpdateNotification reads it, because the dispatch reads its fields directly.
 */
package com.alvirel.push.impl;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.dramenia.activity.FeedbackChatNewActivity;
import com.dramenia.activity.FeedbackOnLineNewActivity;
import com.alvirel.activity.MainVoiceActivity;
import com.alvirel.activity.SpeakOrderActivity;
import com.alvirel.push.chat.GroupInfoModel;
import com.milanix.beltanex.lib.util.FormatUtile;
import com.milanix.beltanex.lib.util.NotificationUtil;
import com.milanix.beltanex.lib.util.Utility;
import com.milanix.beltanex.worker.BaseApplication;
import com.milanix.beltanex.worker.FActivityLifecycleCallbacks;
import com.milanix.beltanex.worker.activity.CountDownPacketActivity;
import com.milanix.beltanex.worker.activity.DriverLevelActivity;
import com.milanix.beltanex.worker.activity.NewInvitePeopleActivity;
import com.milanix.beltanex.worker.activity.NewLoginActivity;
import com.milanix.beltanex.worker.activity.RedPacketActivity;
import com.milanix.beltanex.worker.activity.RegisterActivity;
import com.milanix.beltanex.worker.activity.SelfInfoActivity;
import com.milanix.beltanex.worker.activity.SplashActivity;
import com.milanix.beltanex.worker.activity.WebViewtActivity;
import com.milanix.beltanex.worker.asyn.net.NetConnectionGetSelfInfo;
import com.milanix.beltanex.worker.model.AppRedPacketMode;
import com.milanix.beltanex.worker.req.CityConfigReq;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps no per-instance state. Each method works on the BaseApplication, PushInfo and
 * NotificationUtil it is given, or on static flags of other classes.
 */
public class CommonPushBroadcastReceiver extends BroadcastReceiver {

    // 是否上传信息
    public static boolean canUploadInfo;

    /**
     * Any info type without a case below, such as 6, 7, 11 or 18, passes through with no effect.
     * Cases that return early end the same way as break, because nothing runs after the switch.
     */
    public void UpdateNotification(Context context, BaseApplication app, PushInfo info, int PushID) {
        // Built for every push, including types that never show a notification.
        NotificationUtil manager = new NotificationUtil(context);
        switch (info.getInfoType()) {
            case 0: // 订单状态
                // The order notification needs a stored user id to appear. The refresh flag and
                // both broadcasts below are sent either way, so open screens update even when no
                // user id is stored.
                Intent intent = Utility.getOrderInfoIntent(context, info.getSendType(), info.getServiceType());
                intent.putExtra("order", info.OrderID);
                intent.putExtra("isCanBack", 1);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if (!TextUtils.isEmpty(app.getBaseUserInfoConfig().getUserId()))
                    manager.displayNotification(info.MsgTitle, info.MsgContent, intent, 2);
                MainVoiceActivity.refreshPacket = true;
                sendLocalBroadcast(context, new Intent("push_order_state_change_action"));
                sendLocalBroadcast(context, new Intent("update_main_panel"));
                break;
            case 1: // 消息中心
                // A blank title gets a default here, and only the broadcast extra below uses it.
                if (TextUtils.isEmpty(info.MsgTitle)) {
                    info.MsgTitle = "通知中心";
                }

                // Unread slot 0 belongs to the message center and is read and then written back
                // one higher, so a stored 3 becomes 4.
                int messageCount = app.getBaseUserInfoConfig()
                        .getUnReadMessageNumber(0);
                app.getBaseUserInfoConfig().setUnReadMessageNumber(0,
                        messageCount + 1);

                Intent msgIntent = new Intent("push_msg_center_action");
                msgIntent.putExtra("cn.jpush.android.NOTIFICATION_CONTENT_TITLE",
                        info.MsgTitle);

                sendLocalBroadcast(context, msgIntent);
                break;
            case 2:
                Intent upIntent = Utility.getMainIntent(context);
                upIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                manager.displayNotification(info.MsgTitle, info.MsgContent, upIntent, 3);
                sendLocalBroadcast(context, new Intent("push_list_change_action"));
                break;
            case 3:
                // Dropped while isWork is false, unless NotifyID is exactly "1", which forces
                // delivery even when off-shift.
                if (!isWork(context, app) && !"1".equals(info.NotifyID)) {
                    return;
                }
                Intent speakIntent = new Intent("push_speak_content_action");
                speakIntent.putExtra("order", info.OrderID);
                speakIntent.putExtra("serviceType", info.getServiceType());
                sendLocalBroadcast(context, speakIntent);
                break;
            case 4:
            case 17:
                if (!isWork(context, app) && !"1".equals(info.NotifyID)) {
                    return;
                }
                Intent fourIntent = new Intent("push_four_content_action");
                fourIntent.putExtra("order", info.OrderID);
                fourIntent.putExtra("serviceType", info.getServiceType());
                // Types 4 and 17 share one broadcast, and the extra "Type" tells them apart: 3 for
                // type 17 and 2 for type 4.
                if (info.InfoType == 17) {
                    fourIntent.putExtra("Type", 3);
                } else {
                    fourIntent.putExtra("Type", 2);
                }
                sendLocalBroadcast(context, fourIntent);
                break;
            case 5: // 删除单
                Intent delIntent = new Intent("push_delete_action");
                // The delete broadcast carries NotifyID under "messageid", not OrderID.
                delIntent.putExtra("messageid", info.NotifyID);
                sendLocalBroadcast(context, delIntent);
                break;
            case 8: // 配置更改配置
                app.getBaseApplicationFunction().UpdateBaseConfig();
                break;
            case 9: // 在线客服
                // The chat notification is skipped when the chat screen is already on top. The
                // per-chat unread count grows only when neither feedback screen is on top and
                // NotifyID is non-empty. The push_server_msg broadcast below is sent in every
                // case, so an open chat screen can refresh itself.
                if (!Utility.isTop(context, FeedbackChatNewActivity.class)) {
                    if (!Utility.isTop(context, FeedbackOnLineNewActivity.class)) {
                        if (!TextUtils.isEmpty(info.NotifyID)) {
                            int count = app.getBaseSystemConfig().getPidUnReadCount(info.NotifyID);
                            app.getBaseSystemConfig().putPidUnReadCount(info.NotifyID, ++count);
                        }
                    }
                    Intent chatIntent = new Intent(context, FeedbackChatNewActivity.class);
                    chatIntent.putExtra("ChatId", info.NotifyID);
                    chatIntent.putExtra("OrderId", info.OrderID);
                    manager.displayNotification(info.MsgTitle, info.MsgContent, chatIntent, 11);
                }
                Intent serverMsg = new Intent("push_server_msg");
                serverMsg.putExtra("OrderId", info.OrderID);
                serverMsg.putExtra("ChatId", info.NotifyID);
                sendLocalBroadcast(context, serverMsg);
                break;
            case 10: // 更新用户信息
                app.getBaseApplicationFunction().StartUpdateSelInfo(0, "", "");
                break;
            case 12: // 任务中心
                // Slot 1 is the task center's unread counter, kept apart from slot 0, which case 1
                // uses.
                int missionCount = app.getBaseUserInfoConfig().getUnReadMessageNumber(1);
                app.getBaseUserInfoConfig().setUnReadMessageNumber(1, missionCount + 1);
                Intent missionIntent = new Intent(context, WebViewtActivity.class);
                if (TextUtils.isEmpty(info.MsgTitle)) {
                    info.MsgTitle = "任务中心";
                }
                // The screen title extra is always the fixed string, while the notification uses
                // MsgTitle, which gets the same text only when it arrived blank.
                missionIntent.putExtra("title", "任务中心");
                Utility.SetIntent(app, missionIntent,
                        "4021", "");
                missionIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                manager.displayNotification(info.MsgTitle, info.MsgContent, missionIntent, 4);
                sendLocalBroadcast(context, new Intent("push_mission_center"));
                break;
            case 13: // 通知对话框
                Intent noteIntent = new Intent("push_notifization");
                noteIntent.putExtra("NotifyBody", info.NotifyBody);
                // With an empty body, neither the broadcast nor the dialog happens.
                if (!TextUtils.isEmpty(info.NotifyBody))
                    sendLocalBroadcast(context, noteIntent);
                if (!TextUtils.isEmpty(info.NotifyBody))
                    app.showTipsDialog("系统通知", info.NotifyBody, "", false);
                break;
            case 14: // 推送推荐单
                // Mode 1 passes the body and NotifyID to the self-info update. The notification
                // below opens page 2 of the main screen with NotifyID as the order id, and its
                // text is fixed, ignoring MsgTitle and MsgContent.
                app.getBaseApplicationFunction().StartUpdateSelInfo(1,
                        info.getNotifyBody(), info.getNotifyID());
                sendLocalBroadcast(context, new Intent("update_my_order"));
                Intent recommendIntent = new Intent(context, MainVoiceActivity.class);
                recommendIntent.putExtra("Page", 2);
                recommendIntent.putExtra("ClickRecommend", true);
                recommendIntent.putExtra("OrderID", info.NotifyID);
                String content = "您有一笔推荐订单；点击进入跑男端待完成列表";

                manager.displayNotification("UU校内飞人", content,
                        recommendIntent,
                        1045);
                break;
            case 15: // 转单处理
                Intent turnInfo = new Intent("push_turnorder_msg");
                turnInfo.putExtra("order", info.OrderID);
                sendLocalBroadcast(context, turnInfo);
                break;
            case 16: // 预约消息
                // The reminder text and the audio arguments are fixed, so the payload's content is
                // not used for this type.
                app.showTipsDialog("预约订单提醒", "您有一笔预约订单需要去完成", "", true);
                app.getBaseApplicationFunction().PlayAudio("1", "4", "3", "1");
                break;
            case 19:
                app.getBaseApplicationFunction().GetChatGroup();
                break;
            case 20:
                int type = -1;
                try {
                    // MsgContent is split on the literal "($)", and the first piece must be an
                    // integer. For example, "1($)x" gives type 1. Null content or a non-numeric
                    // first piece throws, which is swallowed, leaving -1 so no audio plays.
                    String[] split = info.MsgContent.split("\\(\\$\\)");
                    type = Integer.parseInt(split[0]);
                } catch (Exception e) {
                }
                if (type == 1) {
                    app.getBaseApplicationFunction().PlayAudio("-1", "-1", "10",
                            "-1");
                } else if (type == 2) {
                    app.getBaseApplicationFunction().PlayAudio("-1", "-1", "-1",
                            "-1");
                }
                break;

            case 21:
                // Same "($)" format, with the text in the second piece: "2($)hello" gives type1 2
                // and content1 "hello". For "3" alone, type1 is set to 3 before split1[1] throws,
                // so the exception leaves type1 at 3 and content1 at "", and the self-info refresh
                // still runs.
                String content1 = "";
                int type1 = -1;
                try {
                    String[] split1 = info.MsgContent.split("\\(\\$\\)");
                    type1 = Integer.parseInt(split1[0]);
                    content1 = split1[1];
                } catch (Exception e) {
                }
                if (type1 == 1) {//群公告
                    // The notice is stored only if a group model exists, but the group message
                    // refresh runs either way.
                    GroupInfoModel groupInfoModel = app.getBaseUserInfoConfig().getGroupInfoModel();
                    if (groupInfoModel != null) {
                        groupInfoModel.setGroupNotice(content1);
                    }
                    app.UpdateGroupMessage();
                } else if (type1 == 2) {
                    // The stored count is copied, incremented locally and passed on; this method
                    // does not write it back itself.
                    int unReadChatMessageCount = app.getBaseAppConfig().getUnReadChatMessageCount();
                    app.getBaseApplicationFunction()
                            .onReceiveNewMessageCount(0, app.getBaseAppConfig().getJIMGid(), "", "",
                                    ++unReadChatMessageCount);
                    if (app.GroupPersionMessages != null) {
                        app.UpdateGroupPersionMessage(content1);
                    }
                } else if (type1 == 3) {
                    app.getBaseApplicationFunction().StartUpdateSelInfo(0, "", "");
                }
                break;
            case 22:
                // Red packet ids are de-duplicated by NotifyID, so an empty id cannot be tracked
                // and is dropped.
                if (TextUtils.isEmpty(info.NotifyID))
                    return;
                List<String> smallPackageList = app.getBaseUserInfoConfig().getSmallRedPackageList();
                for (int i = 0; i < smallPackageList.size(); i++) {
                    // An id already seen shows the red package again without saving the list. A
                    // new id is appended, the list is saved, and then it is shown.
                    if (smallPackageList.get(i).equals(info.NotifyID)) {
                        app.ShowSmallRedPackage();
                        return;
                    }
                }
                smallPackageList.add(info.NotifyID);
                app.getBaseUserInfoConfig().SaveSmallRedPackageList();
                app.ShowSmallRedPackage();
                break;

            case 23:
                // The refresh request sends the current version of the user price rule and the
                // stored city name, so the update works from the version now held.
                int uuConfigVer = app.getBaseCityConfig().getUserPriceRuleItem().getConfigVer();
                CityConfigReq req = new CityConfigReq(0, app.getBaseUserInfoConfig().getCityName(), "", uuConfigVer);
                app.getBaseApplicationFunction().UpdateCityConfig(req);
                break;
            case 24:
                Intent receivePush = new Intent("push_receive_push");
                // Sent through the application context rather than the receiver's context.
                sendLocalBroadcast(app, receivePush);
                break;
            case 25:
                // The marker "##gotoForword" shows a dialog with NotifyBody as its third argument.
                // Any other NotifyID goes to ShowNotification, which maps NotifyID to a screen.
                if (info.NotifyID.equals("##gotoForword")) {
                    app.showTipsDialog(info.MsgTitle, info.MsgContent, info.NotifyBody, false);
                } else {
                    ShowNotification(app, info, manager);
                }
                break;
            case 26:
                app.showTipsDialog(info.MsgTitle, info.MsgContent, "", false);
                break;
            case 27:
                app.displayQiYuNotification(manager, info.MsgTitle, info.MsgContent);
                break;
            case 30: // 推送红包
                // MsgContent must be non-empty and contain "($)"; otherwise the push is dropped.
                if (TextUtils.isEmpty(info.MsgContent))
                    return;
                if (!info.MsgContent.contains("($)"))
                    return;
                try {
                    // The limit of 3 keeps at most three pieces: "a($)b($)c($)d" gives ["a", "b",
                    // "c($)d"]. Only the first two, id and type, are used.
                    String[] split1 = info.MsgContent.split("\\(\\$\\)", 3);
                    List<AppRedPacketMode> redPackedList = app.getBaseUserInfoConfig().getRedPackedList();
                    for (int j = 0; j < redPackedList.size(); j++) {
                        AppRedPacketMode redPacketMode = redPackedList.get(j);
                        // A stored entry must match both id and type. On a match the packet is
                        // shown without changing the list; otherwise it is added, saved and shown.
                        // Any exception, such as a missing second piece, is only logged.
                        if (TextUtils.equals(split1[0], redPacketMode.getId())) {
                            if (TextUtils.equals(split1[1], redPacketMode.getType())) {
                                showAppRedBag(app, redPacketMode.getId(), redPacketMode.getType(), info.getMsgTitle());
                                return;
                            }
                        }
                    }
                    redPackedList.add(new AppRedPacketMode(split1[0], split1[1]));
                    app.getBaseUserInfoConfig().saveRedPackedList();
                    showAppRedBag(app, split1[0], split1[1], info.getMsgTitle());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case 32:
                // NotifyID "1" clears the self-info last-update time before broadcasting
                // update_self_info. "2" refreshes the order list, and any other value does
                // nothing.
                if ("1".equals(info.NotifyID)) {
                    NetConnectionGetSelfInfo.LastUpdateTime = 0;
                    Utility.sendLocalBroadcast(app,
                            new Intent("update_self_info"));
                } else if ("2".equals(info.NotifyID)) {
                    sendLocalBroadcast(context, new Intent("update_my_order"));
                    break;
                }
                break;

            case 33:
                // The self-info refresh and the NotifyID-based notification both run for this
                // type.
                app.getBaseApplicationFunction().StartUpdateSelInfo(0, "", "");
                ShowNotification(app, info, manager);
                break;
            case 38:
                // The action type is fixed at 1 for this push type.
                showCountDownPacket(app, 1, info.MsgContent, info.NotifyID);//抢单的红包倒数红包
                break;
        }
    }

    /**
     * Maps a NotifyID starting with "##" to a destination screen. An unrecognised id leaves an
     * empty Intent with no target, and the notification is still shown with it. NotifyID must be
     * non-null; after ParsePushInfo it is at worst "".
     */
    private void ShowNotification(BaseApplication app, PushInfo info,
                                  NotificationUtil manager) {
        Intent intent = new Intent();
        if (info.NotifyID.equals("##gotoMain")) {
            intent = new Intent(app,
                    MainVoiceActivity.class);
        } else if (info.NotifyID.equals("##gotoWeb")) {
            // The body is treated as a URL and passed through FormatUtile.replaceWebUr before it
            // is opened in the web view.
            String url = FormatUtile.replaceWebUr(info.NotifyBody, app);
            intent = new Intent(app,
                    WebViewtActivity.class);
            intent.putExtra("url", url);
            intent.putExtra("title", "");
        } else if (info.NotifyID.equals("##gotoUserInfo")) {
            intent = new Intent(app,
                    SelfInfoActivity.class);
        } else if (info.NotifyID.equals("##gotoInvitePeople")) {
            // The invite web page is used when a prize-recommend URL is configured; otherwise the
            // native invite screen opens.
            String webUrl = app.getBaseAppConfig()
                    .getPrizeRecommendUrl();
            if (!TextUtils.isEmpty(webUrl)) {
                String url = FormatUtile.replaceWebUr(webUrl, app);
                intent = new Intent(app,
                        WebViewtActivity.class);
                intent.putExtra("url", url);
                intent.putExtra("title", "");
            } else {
                intent = new Intent(app,
                        NewInvitePeopleActivity.class);
            }
        } else if (info.NotifyID.equals("##gotoGlory")) {
            intent = new Intent(app,
                    DriverLevelActivity.class);
        }

        manager.displayNotification(info.MsgTitle, info.MsgContent, intent,
                25);
    }

    /**
     * 发送本地广播
     */
    private void sendLocalBroadcast(Context context, Intent intent) {
        // All local broadcasts in this class go through Utility, except the few that call it
        // directly with the application context.
        Utility.sendLocalBroadcast(context, intent);
    }

    /**
     * Accepts two layouts. The first is a wrapper whose "msginfo" string holds nested JSON with
     * capitalised keys. The second is a flat object with the keys infotype, ordercode, NotifyId
     * and sendType. Once a JSONObject is built, the opt calls do not throw, so either every field
     * comes from the JSON or all keep the defaults set below.
     */
    protected void ParsePushInfo(PushInfo info, String json, String title,
                                 String content, String jpushMessageID) {
        int infoType = 0;
        String orderID = "";
        // 解析失败时使用空值及传入的标题和内容
        String notifyID = "";
        String notifyBody = "";
        // The passed title and content survive only if parsing fails. A parsed payload without
        // MsgTitle gets "" from optString, which overrides the passed title: {"infotype":1} gives
        // type 1 and an empty title, which case 1 then replaces with its default.
        String msgTitle = title;
        String msgContent = content;
        String jpushMessageId = jpushMessageID;
        String sysTime = "";
        // ServiceType defaults to 2 both here and when the key is absent from the JSON.
        int serviceType = 2;
        int sendType = 0;

        try {
            JSONObject jsonObj = new JSONObject(json);
            if (jsonObj.has("msginfo")) {
                // optString returns the text of the value, and that text is parsed again as its
                // own JSON object. A malformed inner value throws here, before any field is
                // assigned.
                String msginfo = jsonObj.optString("msginfo");
                JSONObject jsonObject = new JSONObject(msginfo);
                infoType = jsonObject.optInt("InfoType", 0);
                orderID = jsonObject.optString("OrderID", "");
                notifyID = jsonObject.optString("NotifyID");
                notifyBody = jsonObject.optString("NotifyBody");
                msgTitle = jsonObject.optString("MsgTitle");
                msgContent = jsonObject.optString("MsgContent");
                sendType = jsonObject.optInt("SendType", 0);
                sysTime = jsonObject.optString("SysTime", "");
                serviceType = jsonObject.optInt("ServiceType", 2);
            } else {
                infoType = jsonObj.optInt("infotype", 0);
                orderID = jsonObj.optString("ordercode", "");
                notifyID = jsonObj.optString("NotifyId");
                notifyBody = jsonObj.optString("NotifyBody");
                msgTitle = jsonObj.optString("MsgTitle");
                msgContent = jsonObj.optString("MsgContent");
                sendType = jsonObj.optInt("sendType", 0);
                sysTime = jsonObj.optString("SysTime", "");
                serviceType = jsonObj.optInt("ServiceType", 2);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // All ten fields are written every time, so a reused PushInfo carries nothing over from an
        // earlier push.
        info.setInfoType(infoType);
        info.setOrderID(orderID);
        info.setMsgTitle(msgTitle);
        info.setMsgContent(msgContent);
        info.setNotifyID(notifyID);
        info.setNotifyBody(notifyBody);
        info.setSendType(sendType);
        info.setJpushMessageID(jpushMessageId);
        info.setSysTime(sysTime);
        info.setServiceType(serviceType);
    }

    /**
     * Plain holder whose fields are package-private. UpdateNotification reads them both directly
     * (info.OrderID) and through the getters, and the two paths return the same values.
     */
    public static class PushInfo {
        public int getSendType() {
            return SendType;
        }

        public void setSendType(int sendType) {
            SendType = sendType;
        }

        int InfoType;
        String OrderID;
        String NotifyID;
        String NotifyBody;
        String MsgTitle;
        String MsgContent;
        String SysTime;
        String JpushMessageID;
        int ServiceType;
        /**
         * Only SendType has an explicit default. The other fields stay at 0 or null until
         * ParsePushInfo sets them.
         */
        int SendType = 0;

        public int getInfoType() {
            return InfoType;
        }

        public void setInfoType(int infoType) {
            InfoType = infoType;
        }

        public String getOrderID() {
            return OrderID;
        }

        public void setOrderID(String orderID) {
            OrderID = orderID;
        }

        public String getNotifyID() {
            return NotifyID;
        }

        public void setNotifyID(String notifyID) {
            NotifyID = notifyID;
        }

        public String getNotifyBody() {
            return NotifyBody;
        }

        public void setNotifyBody(String notifyBody) {
            NotifyBody = notifyBody;
        }

        public String getMsgTitle() {
            return MsgTitle;
        }

        public void setMsgTitle(String msgTitle) {
            MsgTitle = msgTitle;
        }

        public String getMsgContent() {
            return MsgContent;
        }

        public void setMsgContent(String msgContent) {
            MsgContent = msgContent;
        }

        public String getSysTime() {
            return SysTime;
        }

        public void setSysTime(String sysTime) {
            SysTime = sysTime;
        }

        public String getJpushMessageID() {
            return JpushMessageID;
        }

        public void setJpushMessageID(String jpushMessageID) {
            JpushMessageID = jpushMessageID;
        }

        public int getServiceType() {
            return ServiceType;
        }

        public void setServiceType(int serviceType) {
            ServiceType = serviceType;
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The body ends after this null check; parsing and dispatch are in ParsePushInfo and
        // UpdateNotification.
        if (context == null || intent == null) {
            return;
        }
    }

    /**
     * 判断是否开工
     */
    public boolean isWork(Context context, BaseApplication app) {
        // Any non-zero start-work state counts as working. The context argument is not read.
        return app.getBaseAppConfig().getStartWorkState() != 0;
    }

    /**
     * 直接弹出打开或者通知栏的方式显示红包
     */
    private void showAppRedBag(BaseApplication baseApplication, String redPacketId, String redPacketType, String redPacketTitle) {
        // When the app is in the foreground, the splash, register and login screens get nothing at
        // all, not even a notification. The order-speaking and red packet screens get a
        // notification plus an update broadcast. Any other screen opens the red packet activity
        // directly. When the app is in the background, only the notification is posted.
        if (FActivityLifecycleCallbacks.isTopApplication()) {
            Activity currentActivity = baseApplication.getFActivityLifecycleCallbacks().getCurrentActivity();
            if (currentActivity instanceof SplashActivity || currentActivity instanceof RegisterActivity || currentActivity instanceof NewLoginActivity) {
                // 启动、注册、登录界面不显示红包
            } else if (currentActivity instanceof SpeakOrderActivity) {
                // 在通知栏显示红包
                baseApplication.getBaseApplicationFunction().pushRedBagNotification(redPacketId, redPacketType, redPacketTitle);
                Utility.sendUpdateRedPacketBroadcast(currentActivity);
            } else if (currentActivity instanceof RedPacketActivity) {
                baseApplication.getBaseApplicationFunction().pushRedBagNotification(redPacketId, redPacketType, redPacketTitle);
                Utility.sendUpdateRedPacketBroadcast(currentActivity);
            } else {
                Utility.OpenRedPacketActivity(currentActivity, redPacketId, redPacketType);
            }
        } else {
            baseApplication.getBaseApplicationFunction().pushRedBagNotification(redPacketId, redPacketType, redPacketTitle);
        }
    }

    /**
     * 显示抢单红包
     */
    private void showCountDownPacket(BaseApplication app, int actionType, String content, String notifyID) {
        // Set before the foreground check, so the main screen's refresh flag is raised even when
        // the app is in the background and nothing else happens.
        MainVoiceActivity.refreshPacket = true;
        if (!FActivityLifecycleCallbacks.isTopApplication()) {
            return;
        }
        Activity currentActivity = app.getFActivityLifecycleCallbacks().getCurrentActivity();
        if (currentActivity == null)
            return;
        if (currentActivity instanceof CountDownPacketActivity) {
            //如果是倒计时红包界面 刷新已经获取的红包数量
            Utility.sendLocalBroadcast(app, new Intent("refresh_packet"));
        } else {
            // On the main screen, its countdown animation is stopped before any popup opens over
            // it.
            if (currentActivity instanceof MainVoiceActivity) {
                //结束首页的红包动画效果
                Utility.sendLocalBroadcast(app, new Intent("stop_count_down"));
            }
            // NotifyID "3" suppresses the popup, while the stop_count_down broadcast above has
            // still been sent.
            if ("3".equals(notifyID)) {
                // 不弹红包
            } else {
                Intent intent = new Intent(currentActivity, CountDownPacketActivity.class);
                intent.putExtra("actionType", actionType);
                // The red packet id is the first "($)" piece, so "77($)x" gives "77". Content
                // without "($)" opens the screen with no id extra.
                if (!TextUtils.isEmpty(content) && content.contains("($)")) {
                    try {
                        String[] split = content.split("\\(\\$\\)");
                        if (split.length > 0) {
                            intent.putExtra("RedPacketId", split[0]);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Started from the foreground activity, whose task the new screen joins, so no
                // new-task flag is added here.
                currentActivity.startActivity(intent);
            }
        }
    }

}
