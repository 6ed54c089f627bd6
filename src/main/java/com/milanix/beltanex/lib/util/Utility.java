package com.milanix.beltanex.lib.util;

import android.Manifest;
import android.app.Activity;
import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.PowerManager;
import android.provider.Settings;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvirel.common.DeviceUtils;
import com.alvirel.common.FUtils;
import com.alvirel.common.FileUtils;
import com.alvirel.dialog.BaseProgressDialog;
import com.alvirel.feedback.FeedBackQiYuActivity;
import com.alvirel.finalsmaplibs.util.FinalsMapUtils;
import com.alvirel.activity.CommonDialogActivity;
import com.alvirel.activity.MainVoiceActivity;
import com.alvirel.netlib.BaseNetConnection;
import com.alvirel.push.chat.FinalsChatActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.milanix.beltanex.worker.BaseApplication;
import com.milanix.beltanex.worker.BlackListItem;
import com.milanix.beltanex.worker.FActivityLifecycleCallbacks;
import com.milanix.beltanex.worker.activity.CountDownPacketActivity;
import com.milanix.beltanex.worker.activity.NewInvitePeopleActivity;
import com.milanix.beltanex.worker.activity.RedPacketActivity;
import com.milanix.beltanex.worker.activity.WaitLineActivity;
import com.milanix.beltanex.worker.activity.WebViewtActivity;
import com.milanix.beltanex.worker.bean.PriceRuleItem;
import com.milanix.beltanex.worker.model.OrderModel;
import com.umeng.analytics.MobclickAgent;
import com.veltavia.worker.activity.FgbIndentInformationActivity;
import com.veltavia.worker.activity.QuickIndentInformationActivity;

import java.io.File;
import java.util.HashMap;
import java.util.List;

/**
 * App-wide static helpers: toasts, local broadcasts, screen routing, text styling and device checks.
 */
public class Utility {

    /** Page code of the city picker page (answers through the ResultCheckCityInfo bridge call). */
    static final String SELECT_CITY_PAGE = "4009";

    public static BaseApplication getBaseApplication(Context context) {
        return (BaseApplication) context.getApplicationContext();
    }

    /* ---------- screens ---------- */

    public static Intent getMainIntent(Context context) {
        return new Intent(context, MainVoiceActivity.class);
    }

    /** The main screen on the to-do list (MainVoiceActivity maps page 2 to that list). */
    public static Intent getUnFinishOrderIntent(Activity activity) {
        Intent intent = getMainIntent(activity);
        intent.putExtra("Page", 2);
        return intent;
    }

    /**
     * Quick orders open the quick-order screen, help/queue-type send types the wait screen, every
     * other order the order screen (school orders without the state tab).
     */
    public static Intent getOrderInfoIntent(Context context, int sendType, int serviceType) {
        Intent intent;
        if (serviceType == OrderModel.SERVICETYPE_QUICK) {
            intent = new Intent(context, QuickIndentInformationActivity.class);
        } else if (OrderModel.getOrderType(sendType) == 1) {
            intent = new Intent(context, WaitLineActivity.class);
            intent.putExtra("serviceType", serviceType);
        } else {
            intent = new Intent(context, FgbIndentInformationActivity.class);
            intent.putExtra("isSchoolOrder", serviceType == OrderModel.SERVICETYPE_SCHOOL);
        }
        return intent;
    }

    public static Intent getQiYuIntent(Context context) {
        return new Intent(context, FeedBackQiYuActivity.class);
    }

    public static Intent getSelectCity(Activity activity, BaseApplication app) {
        Intent intent = new Intent(activity, WebViewtActivity.class);
        intent.putExtra("title", "选择城市");
        SetIntent(app, intent, SELECT_CITY_PAGE, "");
        return intent;
    }

    /** Puts the "url" of the in-app web page with this page code; param is the order id, if any. */
    public static void SetIntent(BaseApplication app, Intent intent, String code, String param) {
        String url = app.getBaseSystemConfig().getPageUrl() + "?t=" + app.getBaseUserInfoConfig().getToken()
                + "&ctype=" + app.getBaseSystemConfig().getCtype() + "&action=" + code
                + "&city=" + URLEncoder(app.getLocationBean().getCity())
                + "&county=" + URLEncoder(app.getLocationBean().getCounty())
                + "&v=" + DeviceUtils.getVersionWithPlam(app);
        if (!TextUtils.isEmpty(param)) {
            url += "&OrderId=" + URLEncoder(param);
        }
        intent.putExtra("url", url);
    }

    public static void IntentWeb(Context context, BaseApplication app, String title, String code, String param) {
        Intent intent = new Intent(context, WebViewtActivity.class);
        intent.putExtra("title", title);
        SetIntent(app, intent, code, param);
        startActivity(context, intent);
    }

    public static void openWebviewActivity(Context context, String url, String title) {
        Intent intent = new Intent(context, WebViewtActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        startActivity(context, intent);
    }

    /** Team pages (member, PK, notice) live under the driver-team base URL, named by page. */
    public static void OpenDriverUrl(Activity activity, BaseApplication app, String title, String page, String id) {
        String url = app.getBaseSystemConfig().getDriverTeamBaseUrl() + page + "?t="
                + app.getBaseUserInfoConfig().getToken() + "&ctype=" + app.getBaseSystemConfig().getCtype()
                + "&driverid=" + app.getBaseUserInfoConfig().getUserId() + "&id=" + URLEncoder(id)
                + "&v=" + DeviceUtils.getVersionWithPlam(app);
        openWebviewActivity(activity, url, title);
    }

    public static void OpenInvitePage(BaseApplication app, Context context, int select) {
        Intent intent = new Intent(context, NewInvitePeopleActivity.class);
        intent.putExtra("Select", select);
        startActivity(context, intent);
    }

    /** The configured issues page; without one there is nothing to open. */
    public static void OpenMakeComplaints(Activity activity, BaseApplication app) {
        String link = app.getBaseSystemConfig().getDriverAppIssuesLink();
        if (!TextUtils.isEmpty(link)) {
            openWebviewActivity(activity, FormatUtile.replaceWebUr(link, app), "我要吐槽");
        }
    }

    public static void OpenRedPacketActivity(Activity activity, String id, String type) {
        Intent intent = new Intent(activity, RedPacketActivity.class);
        intent.putExtra("RedPacketId", id);
        intent.putExtra("RedPacketType", type);
        activity.startActivity(intent);
    }

    public static void openCountDownPacket(Context context, int actionType, String redPacketId) {
        Intent intent = new Intent(context, CountDownPacketActivity.class);
        intent.putExtra("actionType", actionType);
        if (!TextUtils.isEmpty(redPacketId)) {
            intent.putExtra("RedPacketId", redPacketId);
        }
        startActivity(context, intent);
    }

    /** type 0 = logged in elsewhere, 1 = server message, 2 = update prompt. */
    public static void OpenDialogActivity(Context context, int type, String msg) {
        Intent intent = new Intent(context, CommonDialogActivity.class);
        intent.putExtra("DialogType", type);
        intent.putExtra("Message", msg);
        startActivity(context, intent);
    }

    /** One-to-one chat with a customer's IM user. */
    public static void StartSingleChat(Activity activity, BaseApplication app, String title, String jimUserId,
                                       String name, String head, int orderSource, boolean noCallMe, String phone) {
        Intent intent = new Intent(activity, FinalsChatActivity.class);
        intent.putExtra("TalkType", 1);
        intent.putExtra("Theme", 1); // the customer's theme: the title as given, and the call button
        intent.putExtra("TITLE", title);
        intent.putExtra("UserName", jimUserId);
        intent.putExtra("nickName", name);
        intent.putExtra("userHead", head);
        intent.putExtra("QuickType", 1);
        intent.putExtra("JIMUName", app.getBaseAppConfig().getJIMUName());
        intent.putExtra("JIMUPwd", app.getBaseAppConfig().getJIMUPwd());
        intent.putExtra("isNoCallMe", noCallMe);
        intent.putExtra("PubUserMobile", phone);
        activity.startActivity(intent);
    }

    public static void marketDetail(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
        try {
            startActivity(context, intent);
        } catch (Exception e) {
            toastGolbalMsg(context, "未找到应用市场");
        }
    }

    private static void startActivity(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /* ---------- rules ---------- */

    public static boolean isTop(Context context, Class<?> cls) {
        Activity current = getBaseApplication(context).getFActivityLifecycleCallbacks().getCurrentActivity();
        return FActivityLifecycleCallbacks.isTopApplication() && current != null && current.getClass() == cls;
    }

    public static boolean isDirectlyCity(BaseApplication app, String cityName) {
        return app.getBaseCityConfig().getPriceRuleItem(cityName).getIsDirectlyCity() == 1;
    }

    /** A subscribed order is due once its subscribe time, less the ahead-push minutes, has come. */
    public static boolean isAppointmentTimeOut(OrderModel order, BaseApplication app) {
        return FormatUtile.timeDifference(order.getSubscribeTime(), order.getSysTime())
                - app.getBaseSystemConfig().getSubscribeOrderAheadPushTime() * 60 <= 0;
    }

    /** 1 = school order taken to a place (help family), 2 = other school order, 0 = not a school order. */
    public static int getSchoolOrderType(int serviceType, int sendType) {
        if (serviceType != OrderModel.SERVICETYPE_SCHOOL) {
            return 0;
        }
        return OrderModel.getOrderType(sendType) == 1 ? 1 : 2;
    }

    /** The publisher asked not to be called, and the number to call is the publisher's own. */
    public static boolean isNoCallMe(int callMeWithTake, String pubPhone, String pubUserMobile) {
        return callMeWithTake == 0 && pubPhone != null && pubPhone.equals(pubUserMobile);
    }

    /** Same scale as the navigation settings: 0 walking, 1 riding, 2 transit, 3 driving. */
    public static FinalsMapUtils.NAVTYPE ConvertNavType(int navType) {
        switch (navType) {
            case 1:
                return FinalsMapUtils.NAVTYPE.BIKING;
            case 2:
            case 3:
                return FinalsMapUtils.NAVTYPE.DRIVING;
            default:
                return FinalsMapUtils.NAVTYPE.WALKING;
        }
    }

    /** The first app of the user's city black list (ClientFilter 1) that is installed, else null. */
    public static BlackListItem getCurrentNotInstallBlackApp(BaseApplication app) {
        PriceRuleItem rule = app.getBaseCityConfig().getUserPriceRuleItem();
        if (rule == null) {
            return null;
        }
        PackageManager pm = app.getPackageManager();
        for (BlackListItem item : BlackListItem.JsonToBlackListApp(rule.getBlackListApp())) {
            if (item.getClientFilter() != 1 || TextUtils.isEmpty(item.getPackageName())) {
                continue;
            }
            try {
                pm.getPackageInfo(item.getPackageName(), 0);
                return item;
            } catch (PackageManager.NameNotFoundException e) {
                // not installed
            }
        }
        return null;
    }

    /* ---------- broadcasts ---------- */

    public static void RegisterLocalReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        FUtils.RegisterLocalReceiver(context, receiver, filter);
    }

    public static void UnRegisterLocalReceiver(Context context, BroadcastReceiver receiver) {
        FUtils.UnRegisterLocalReceiver(context, receiver);
    }

    public static void sendLocalBroadcast(Context context, Intent intent) {
        FUtils.sendLocalBroadcast(context, intent);
    }

    /** The main page reloads its red packets when it next shows page 0. */
    public static void sendUpdateRedPacketBroadcast(Activity activity) {
        MainVoiceActivity.refreshPacket = true;
    }

    public static void sendCloseRedPacketBroadcast(Context context) {
        sendLocalBroadcast(context, new Intent("push_close_redbag"));
    }

    /* ---------- text and images ---------- */

    public static void toastGolbalMsg(Context context, String msg) {
        if (!TextUtils.isEmpty(msg)) {
            FUtils.Toast(context, msg);
        }
    }

    public static void toastGolbalMsg(Context context, int resId) {
        toastGolbalMsg(context, context.getString(resId));
    }

    public static void toastGolbalMsg(Context context, BaseNetConnection.ResponseCode code) {
        toastGolbalMsg(context, code.getMessage());
    }

    public static void setText(TextView tv, String text, int start, int end, int textSizePx, int color) {
        SpannableString ss = new SpannableString(text);
        ss.setSpan(new AbsoluteSizeSpan(textSizePx), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new ForegroundColorSpan(color), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv.setText(ss);
    }

    /** Number of open...close pairs in text, e.g. 2 for "a{1}b{2}". */
    public static int getCount(String text, String open, String close) {
        int count = 0;
        if (TextUtils.isEmpty(text)) {
            return 0;
        }
        int from = text.indexOf(open);
        while (from >= 0) {
            int end = text.indexOf(close, from + open.length());
            if (end < 0) {
                break;
            }
            count++;
            from = text.indexOf(open, end + close.length());
        }
        return count;
    }

    /**
     * Shows text without its braces; the first count {...} parts get the size, colour resource and
     * style (1 = bold).
     */
    public static void setFgbNewText(Context context, TextView tv, String text, int count, int textSizePx,
                                     int colorRes, int style) {
        if (TextUtils.isEmpty(text)) {
            tv.setText("");
            return;
        }
        StringBuilder plain = new StringBuilder();
        int[] spans = new int[count * 2];
        int found = 0;
        int i = 0;
        while (i < text.length()) {
            int open = text.indexOf('{', i);
            int close = open < 0 ? -1 : text.indexOf('}', open + 1);
            if (found >= count || open < 0 || close < 0) {
                plain.append(text.substring(i));
                break;
            }
            plain.append(text, i, open);
            spans[found * 2] = plain.length();
            plain.append(text, open + 1, close);
            spans[found * 2 + 1] = plain.length();
            found++;
            i = close + 1;
        }
        int color = context.getResources().getColor(colorRes);
        SpannableString ss = new SpannableString(plain.toString());
        for (int k = 0; k < found; k++) {
            int s = spans[k * 2];
            int e = spans[k * 2 + 1];
            ss.setSpan(new AbsoluteSizeSpan(textSizePx), s, e, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(new ForegroundColorSpan(color), s, e, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            if (style == 1) {
                ss.setSpan(new StyleSpan(Typeface.BOLD), s, e, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        tv.setText(ss);
    }

    /** Styles [start, timeStart) and [timeEnd, moneyEnd) with the size in the theme orange. */
    public static void setNewText(Context context, TextView tv, String text, int start, int timeStart, int timeEnd,
                                  int moneyEnd, int textSizePx) {
        SpannableString ss = new SpannableString(text);
        int color = context.getResources().getColor(com.milanix.beltanex.worker.R.color.orange_theme);
        int[][] ranges = {{start, timeStart}, {timeEnd, moneyEnd}};
        for (int[] r : ranges) {
            if (r[0] >= 0 && r[1] > r[0] && r[1] <= text.length()) {
                ss.setSpan(new AbsoluteSizeSpan(textSizePx), r[0], r[1], Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ss.setSpan(new ForegroundColorSpan(color), r[0], r[1], Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        tv.setText(ss);
    }

    /** [start, end) in labelColor; the rest underlined in textColor. */
    public static void setUnderlineText(TextView tv, String text, int labelColor, int start, int end, int textColor) {
        SpannableString ss = new SpannableString(text);
        ss.setSpan(new ForegroundColorSpan(textColor), 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new ForegroundColorSpan(labelColor), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (end < text.length()) {
            ss.setSpan(new UnderlineSpan(), end, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        tv.setText(ss);
    }

    public static String formate2FString(double value) {
        return String.format(java.util.Locale.US, "%.2f", value);
    }

    /** Grade 2 is the VIP order mark. */
    public static void setVIPGrade(int grade, ImageView iv) {
        iv.setVisibility(grade == 2 ? View.VISIBLE : View.GONE);
    }

    /** A square QR code half the screen wide; null for empty content or on failure. */
    public static Bitmap createQRImage(Activity activity, String content, int margin) {
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        try {
            int size = Math.max(200, activity.getResources().getDisplayMetrics().widthPixels / 2);
            HashMap<EncodeHintType, Object> hints = new HashMap<>();
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            hints.put(EncodeHintType.MARGIN, margin);
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size, hints);
            int[] pixels = new int[size * size];
            for (int y = 0; y < size; y++) {
                for (int x = 0; x < size; x++) {
                    pixels[y * size + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, size, 0, 0, size, size);
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static Bitmap getLocalBitmap(String path) {
        try {
            return BitmapFactory.decodeFile(path);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static boolean canVerticalScroll(EditText editText) {
        int scrollY = editText.getScrollY();
        int range = editText.getLayout() == null ? 0 : editText.getLayout().getHeight()
                - (editText.getHeight() - editText.getCompoundPaddingTop() - editText.getCompoundPaddingBottom());
        return range > 0 && (scrollY > 0 || scrollY < range - 1);
    }

    public static void dismissDialog(BaseProgressDialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /* ---------- device ---------- */

    public static void CallPhone(Context context, String phone) {
        if (TextUtils.isEmpty(phone)) {
            return;
        }
        startActivity(context, new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
    }

    public static void OpenMessage(Context context, String phone, String msg) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + (phone == null ? "" : phone)));
        intent.putExtra("sms_body", msg);
        startActivity(context, intent);
    }

    /** Checks the number against the server's mobile rule, telling the user when it fails. */
    public static boolean checkPhone(Context context, String phone) {
        if (TextUtils.isEmpty(phone)) {
            toastGolbalMsg(context, "请输入手机号码");
            return false;
        }
        if (!FormatUtile.checkMobile(phone)) {
            toastGolbalMsg(context, "请输入正确的手机号码");
            return false;
        }
        return true;
    }

    /** Masks the middle of a number: 13812345678 gives 138****5678. */
    public static String parcePhoneNumber(String phone) {
        if (phone == null || phone.length() < 7) {
            return phone;
        }
        return phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4);
    }

    /** 1 when fine location is not granted, else 0 (the callers take 1 as the missing permission). */
    public static int CheckLocationPermission(Context context) {
        return context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED ? 0 : 1;
    }

    /** 1 when the app may not draw over other apps, else 0 (the callers take 1 as the missing permission). */
    public static int CheckSystemDialogPermission(Context context) {
        return Settings.canDrawOverlays(context) ? 0 : 1;
    }

    public static boolean isGpsEnable(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return lm != null && lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isScreenLocked(Context context) {
        KeyguardManager km = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        return km != null && km.isKeyguardLocked();
    }

    public static boolean isIgnoringBatteryOptimizations(Context context) {
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        return pm != null && pm.isIgnoringBatteryOptimizations(context.getPackageName());
    }

    /** SSIDs of the Wi-Fi networks in range, joined with "|". */
    public static String getAllSSID(BaseApplication app) {
        StringBuilder sb = new StringBuilder();
        try {
            WifiManager wm = (WifiManager) app.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            List<ScanResult> results = wm.getScanResults();
            if (results != null) {
                for (ScanResult r : results) {
                    if (sb.length() > 0) {
                        sb.append("|");
                    }
                    sb.append(r.SSID);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sb.toString();
    }

    /** Copies the installed APK into the app folder; null when that fails. */
    public static File SaveInstallPackage(BaseApplication app) {
        File dest = new File(FileUtils.getAppFile(app), "install.apk");
        if (FileUtils.CopyFile(app.getApplicationInfo().sourceDir, dest.getAbsolutePath())) {
            return dest;
        }
        return null;
    }

    /* ---------- data and statistics ---------- */

    public static String URLEncoder(String text) {
        return FUtils.URLEncoder(text, "UTF-8");
    }

    public static String URLDecoder(String text) {
        return FUtils.URLDecoder(text, "UTF-8");
    }

    public static boolean isJson(String text) {
        return FUtils.isJson(text);
    }

    /** Records a move from one screen to another as the analytics event code. */
    public static void statistics(Context context, String from, String to, String code) {
        HashMap<String, String> map = new HashMap<>();
        map.put("from", from);
        map.put("to", to);
        MobclickAgent.onEvent(context, code, map);
    }

    public static void MobclickStatistics(BaseApplication app, String event, HashMap<String, String> params) {
        MobclickAgent.onEvent(app, event, params);
    }
}
