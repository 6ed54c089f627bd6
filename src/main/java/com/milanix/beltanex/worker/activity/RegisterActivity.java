/*
 * Drives the worker registration screen: the user picks a city, requests an SMS verification code,
 * fills in phone, code, password and an optional referee, and submits. On startup a city-list
 * request tries to preselect the city from the application's current location. A successful code
 * request starts a 120-second countdown and, once the SMS permission step finishes, watches the
 * SMS content provider so a handler can fill the code field. A successful registration stores the
 * phone and password in the shared user config, and the login step then reads them back to log in
 * and open the main screen. Every network request is held in a field, stopped before being
 * replaced, and stopped again in onDestroy.
 */
package com.milanix.beltanex.worker.activity;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alvirel.common.DeviceUtils;
import com.alvirel.netlib.BaseNetConnection;
import com.alvirel.netlib.NetConnectionThread;
import com.alvirel.util.PermissionUtils;
import com.milanix.beltanex.lib.util.FormatUtile;
import com.milanix.beltanex.lib.util.Utility;
import com.milanix.beltanex.worker.R;
import com.milanix.beltanex.worker.acom.BaseUserInfoConfig;
import com.milanix.beltanex.worker.acom.LocationBean;
import com.milanix.beltanex.worker.asyn.net.NetConnectionGetCityList;
import com.milanix.beltanex.worker.asyn.net.NetConnectionGetCode;
import com.milanix.beltanex.worker.asyn.net.NetConnectionLogin;
import com.milanix.beltanex.worker.asyn.net.NetConnectionRegister;
import com.milanix.beltanex.worker.bordcase.SMSContent;
import com.milanix.beltanex.worker.req.GetCodeReq;
import com.milanix.beltanex.worker.req.RegisterReq;

import finals.AppBar;
import finals.view.VerifyChronometer;

import java.net.URLEncoder;
import java.util.Map;

/**
 * Implements View.OnClickListener for all clickable views and TextWatcher only for the phone
 * field, so editing the phone number clears any code already entered.
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener, TextWatcher {
    private AppBar mAppBar;
    View infoView;
    View selectCityView;
    TextView city_location;
    EditText register_number;
    EditText register_verfy;
    EditText register_password;
    /**
     * Optional referee phone number; it is validated only when non-empty.
     */
    EditText referee_number;//推荐人手机号
    View tv_submit;
    View server_agreenment;
    View privacy_agreenment;
    View connect_text;
    /**
     * Current code request; it is replaced on each new request and nulled by StopGetMessageCode.
     */
    NetConnectionGetCode connectionGetCode;
    VerifyChronometer chronometer;
    PermissionUtils permissionUtils;
    /**
     * Current registration request; onSuccess compares the callback object with this field, so a
     * response from a replaced request is ignored.
     */
    NetConnectionRegister netConnectionRegister;
    private NetConnectionLogin connectionLogin;
    /**
     * Agreement toggle whose selected state stands for consent; check() refuses submission while
     * it is unselected.
     */
    View allow_server;

    /**
     * Keeps the code-request content and the chosen city across recreation, because none of them
     * is held by a view.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putString("content", content);
        outState.putString("CITY_NAME", cityString);
        outState.putString("CITY_ID", cityId);
        super.onSaveInstanceState(outState);

    }

    /**
     * Called after onStart and before onResume, so the onResume call to UpdateCity shows the
     * restored city name.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        content = savedInstanceState.getString("content");
        cityString = savedInstanceState.getString("CITY_NAME");
        cityId = savedInstanceState.getString("CITY_ID");
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register_activity);
        // Views must be bound before InitData, which registers listeners on them and starts the
        // city-list request.
        InitView();
        InitData();
    }

    private void InitView() {
        mAppBar = (AppBar) findViewById(R.id.app_bar);
        mAppBar.setTitle("注册");
        mAppBar
                .setOnHeadViewClickListener(new AppBar.onHeadViewClickListener() {

                    @Override
                    public void onHeadViewClicked(int nID, View v) {
                        if (nID == 0) {
                            finish();
                        }
                    }
                });

        infoView = findViewById(R.id.info_view);
        infoView.setOnClickListener(this);
        selectCityView = findViewById(R.id.select_city);
        selectCityView.setOnClickListener(this);
        city_location = (TextView) findViewById(R.id.city_location);

        register_number = (EditText) findViewById(R.id.register_number);
        register_verfy = (EditText) findViewById(R.id.register_verfy);
        register_password = (EditText) findViewById(R.id.register_password);

        tv_submit = findViewById(R.id.tv_submit);
        tv_submit.setOnClickListener(this);

        server_agreenment = findViewById(R.id.server_agreenment);
        server_agreenment.setOnClickListener(this);
        connect_text = findViewById(R.id.connect_text);
        privacy_agreenment = findViewById(R.id.privacy_agreenment);
        privacy_agreenment.setOnClickListener(this);
        allow_server = findViewById(R.id.allow_server);
        // Starts unselected, so the user must tap it before check() passes.
        allow_server.setSelected(false);
        allow_server.setOnClickListener(this);
        chronometer = (VerifyChronometer) findViewById(R.id.chronometer);
        referee_number = (EditText) findViewById(R.id.referee_number);
    }

    /**
     * Sets focus on the phone field, attaches the text watcher and starts the city lookup. The
     * privacy link and its connecting text are shown only when the config provides a non-empty
     * privacy link.
     */
    private void InitData() {
        register_number.setFocusable(true);
        register_number.setFocusableInTouchMode(true);
        register_number.requestFocus();
        register_number.addTextChangedListener(this);
        chronometer.setText("获取");
        chronometer.setOnClickListener(this);
        getCityListInfo();
        if (!TextUtils.isEmpty(mApplication.getBaseSystemConfig().getDriverPrivacyAgreementLink())) {
            privacy_agreenment.setVisibility(View.VISIBLE);
            connect_text.setVisibility(View.VISIBLE);
        } else {
            privacy_agreenment.setVisibility(View.GONE);
            connect_text.setVisibility(View.GONE);
        }
    }

    /**
     * Routes every click. Both the code button and the submit button validate first, and each
     * stops at the first failed check after showing a toast.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.chronometer:
                if (!DeviceUtils.isHasNetWork(this)) {
                    Utility.toastGolbalMsg(this, R.string.app_nonetwork);
                    return;
                }
                //检查手机号码
                if (!checkPhone()) {
                    return;
                }
                // Disabled before the request so repeated taps cannot send several code requests
                // while one is pending.
                chronometer.setEnabled(false);
                // Spaces are not stripped from the phone sent here, although checkPhone strips
                // them for its format check.
                StartGetMessageCode(new GetCodeReq(4, register_number.getText().toString()));
                break;
            case R.id.info_view:
                HideKeyboard();
                break;
            case R.id.allow_server:
                // Flips the selected state on each tap.
                if (allow_server.isSelected()) {
                    allow_server.setSelected(false);
                } else {
                    allow_server.setSelected(true);
                }
                break;
            case R.id.select_city:
                // The result comes back through onActivityResult under the SELECT_CITY request
                // code.
                startActivityForResult(Utility.getSelectCity(this, mApplication), SELECT_CITY);
                break;
            case R.id.tv_submit:
                if (!check()) {
                    return;
                }
                submitCode();
                break;
            case R.id.server_agreenment:
                Utility.statistics(this, RegisterActivity.class.getSimpleName(), WebViewtActivity.class.getSimpleName(), "ToServerAgreement");
                Intent intent = new Intent(this, WebViewtActivity.class);
                intent.putExtra("title", "服务条款");
                // The city and county from the application's location are URL-encoded so names
                // outside ASCII stay valid inside the query string. Token, ctype and app version
                // are appended as separate parameters.
                intent.putExtra(
                        "url",
                        mApplication.getBaseSystemConfig().getPageUrl() + "?t=" + mApplication.getBaseUserInfoConfig().getToken() + "&ctype=" + mApplication.getBaseSystemConfig().getCtype() + "&action=4006&city=" + URLEncoder.encode(mApplication.getLocationBean().getCity()) + "&county=" + URLEncoder.encode(mApplication.getLocationBean().getCounty()) + "&v=" + DeviceUtils.getVersionWithPlam(this));
                startActivity(intent);
                break;
            case R.id.privacy_agreenment:
                String url = mApplication.getBaseSystemConfig().getDriverPrivacyAgreementLink();
                Intent intent2 = new Intent(this, WebViewtActivity.class);
                intent2.putExtra("title", "隐私协议");
                // The configured link is passed through FormatUtile.replaceWebUr before it is
                // loaded.
                intent2.putExtra("url", FormatUtile.replaceWebUr(url, mApplication));
                startActivity(intent2);
                break;
            default:
                break;
        }
    }

    //发送
    private void StartGetMessageCode(GetCodeReq req) {
        // Stops any earlier code request first, so only one is live and onDestroy has a single
        // instance to stop.
        StopGetMessageCode();
        NetConnectionThread.FRequestCallBack callBack = new NetConnectionThread.FRequestCallBack() {
            @Override
            public void onFailure(Object object, BaseNetConnection.ResponseCode responseCode) {
                Utility.toastGolbalMsg(RegisterActivity.this, responseCode.getMessage());
                NetConnectionGetCode connectionGetCode = null;
                if (object instanceof NetConnectionGetCode) {
                    connectionGetCode = (NetConnectionGetCode) object;
                }
                if (connectionGetCode != null) {
                    if (responseCode.getCode() == -10021) {
                        Intent intent = new Intent();
                        intent.putExtra("phone", connectionGetCode.getPhone());
                        setResult(-1, intent);
                        finish();
                    } else {
                        startTime(false, connectionGetCode.getContent());
                    }
                }
            }

            @Override
            public void onSuccess(Object object, BaseNetConnection.ResponseCode responseCode) {
                NetConnectionGetCode connectionGetCode = null;
                if (object instanceof NetConnectionGetCode) {
                    connectionGetCode = (NetConnectionGetCode) object;
                }
                // The countdown and the SMS watcher start only when the callback object really is
                // the code request. The request's content is passed along to the SMS watcher.
                if (connectionGetCode != null) {
                    startTime(true, connectionGetCode.getContent());
                }
            }

            @Override
            public void onCanceled(Object object) {

            }
        };
        connectionGetCode = new NetConnectionGetCode(this, callBack);
        connectionGetCode.PostData(req);
    }

    private void StopGetMessageCode() {
        if (connectionGetCode != null) {
            connectionGetCode.StopThread();
            connectionGetCode = null;
        }
    }

    /**
     * Validates again so this public method is safe to call without going through onClick. The
     * city ID comes from the last city selection or from the location match.
     */
    public void submitCode() {
        if (!check()) {
            return;
        }
        String phone = register_number.getText().toString();
        String password = register_password.getText().toString();
        String code = register_verfy.getText().toString();
        String referee = referee_number.getText().toString();//推荐人
        StartRegister(new RegisterReq(phone, password, code, cityId, referee));
    }

    //注册
    private void StartRegister(RegisterReq registerReq) {
        StopRegister();
        NetConnectionThread.FRequestCallBack callBack = new NetConnectionThread.FRequestCallBack() {

            @Override
            public void onSuccess(Object object, BaseNetConnection.ResponseCode responseCode) {
                // The identity check drops results from a request that StopRegister has already
                // replaced. The config must be written before toCompleteInfo, because StartLogin
                // reads the phone and password back from it.
                if (object == netConnectionRegister) {
                    BaseUserInfoConfig baseUserInfoConfig = mApplication.getBaseUserInfoConfig();
                    baseUserInfoConfig.setUserPhone(netConnectionRegister.getMobile());
                    baseUserInfoConfig.setPassword(netConnectionRegister.getLoginPassword());
                    toCompleteInfo();
                }
            }

            @Override
            public void onFailure(Object object, BaseNetConnection.ResponseCode responseCode) {
                Utility.toastGolbalMsg(RegisterActivity.this, responseCode.getMessage());
            }

            @Override
            public void onCanceled(Object object) {

            }
        };
        netConnectionRegister = new NetConnectionRegister(this, callBack);
        netConnectionRegister.PostData(registerReq);
    }

    private void StopRegister() {
        if (netConnectionRegister != null) {
            netConnectionRegister.StopThread();
            netConnectionRegister = null;
        }
    }

    /**
     * Runs after a successful registration and logs in with the credentials just stored.
     */
    public void toCompleteInfo() {
        //登录操作
        StartLogin();
    }

    /**
     * Logs in with the phone and password from the shared user config. On failure the user is sent
     * to NewLoginActivity and this screen closes. On success the location service starts before
     * the main screen opens.
     */
    private void StartLogin() {
        StopLogin();
        NetConnectionThread.FRequestCallBack callBack = new NetConnectionThread.FRequestCallBack() {
            @Override
            public void onFailure(Object object, BaseNetConnection.ResponseCode responseCode) {
                Utility.toastGolbalMsg(RegisterActivity.this, responseCode.getMessage());
                Intent intent = new Intent(RegisterActivity.this,
                        NewLoginActivity.class);
                startActivity(intent);
                finish();

            }

            @Override
            public void onSuccess(Object object, BaseNetConnection.ResponseCode responseCode) {
                //启动定位服务
                mApplication.getBaseApplicationFunction().StartLocationService();
                gotoMain();

            }

            @Override
            public void onCanceled(Object object) {

            }
        };
        connectionLogin = new NetConnectionLogin(this, true, false, callBack,
                1);
        String phone = mApplication.getBaseUserInfoConfig().getUserPhone();
        String password = mApplication.getBaseUserInfoConfig().getPassword();
        connectionLogin.PostData(phone, password);
    }

    private void StopLogin() {
        if (connectionLogin != null) {
            connectionLogin.StopThread();
            connectionLogin = null;
        }
    }

    /**
     * The empty check uses the raw text, while the format check removes spaces first. Input made
     * only of spaces therefore passes the first check and fails the second.
     */
    private boolean checkPhone() {

        if (null == register_number.getText() || TextUtils.isEmpty(register_number.getText().toString())) {
            Utility.toastGolbalMsg(RegisterActivity.this, "验证手机号不能为空");
            return false;
        }
        // 检查电话是否正确
        if (!FormatUtile.checkMobile(register_number.getText().toString().replaceAll(" ", ""))) {
            Utility.toastGolbalMsg(RegisterActivity.this, "暂不支持此号段手机号注册");
            return false;
        }
        return true;
    }

    /**
     * Runs in a fixed order: network, city, phone, code, password present, password format,
     * referee, agreement. Only the first failure is reported. The code check strips spaces, so a
     * code field holding only spaces counts as empty.
     */
    private boolean check() {
        if (!DeviceUtils.isHasNetWork(this)) {
            Utility.toastGolbalMsg(this, getResources().getString(R.string.app_nonetwork));
            return false;
        }
        //检查城市ID
        if (TextUtils.isEmpty(cityId)) {
            Utility.toastGolbalMsg(RegisterActivity.this, "请选择城市");
            return false;
        }
        //检查手机号
        if (!checkPhone()) {
            return false;
        }
        if (null == register_verfy.getText() || "".equals(register_verfy.getText().toString().replaceAll(" ", ""))) {
            Utility.toastGolbalMsg(RegisterActivity.this, "验证码不能为空");
            return false;
        }
        if (TextUtils.isEmpty(register_password.getText().toString())) {
            Utility.toastGolbalMsg(RegisterActivity.this, "请输入密码");
            return false;
        }
        //检查密码是否合法
        if (!FormatUtile.checkPsw2(register_password.getText().toString())) {
            Utility.toastGolbalMsg(RegisterActivity.this, getResources().getString(R.string.password_regulation_tip));
            return false;
        }
        //检查推荐人
        if (!TextUtils.isEmpty(referee_number.getText().toString())) {
            if (!FormatUtile.checkMobile(referee_number.getText().toString().replaceAll(" ", ""))) {
                Utility.toastGolbalMsg(this, "请输入正确的推荐人手机号");
                return false;
            }
        }
        if (!allow_server.isSelected()) {
            Toast.makeText(this, "您必须同意UU跑腿《跑男服务协议》才能登录", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * Content returned by the last successful code request. It is given to the SMS observer and
     * kept in the saved instance state.
     */
    private String content;

    /**
     * On true, stores the content, starts a 120-second countdown and then goes through the
     * permission step, which ends in RegisterSMS. On false, only stops the countdown.
     */
    public void startTime(boolean bol, String content) {
        if (bol) {
            this.content = content;
            chronometer.startCount(120);
            checkPermissison();
        } else {
            chronometer.StopCount();
        }
    }

    /**
     * CLEAR_TOP removes activities above an existing main screen, and this screen also finishes so
     * Back cannot return to registration.
     */
    public void gotoMain() {
        Intent it3 = Utility.getMainIntent(this);
        it3.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        it3.putExtra("Type", 1);
        startActivity(it3);
        RegisterActivity.this.finish();
    }

    /**
     * Request code used to match the city-picker result in onActivityResult.
     */
    static int SELECT_CITY = 2014;
    private String cityId;
    private String cityString;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a RESULT_OK (-1) result with data updates the city. The label is refreshed by
        // onResume, which runs after this callback when returning from the picker.
        if (requestCode == SELECT_CITY && resultCode == -1
                && data != null) {
            cityString = data.getStringExtra("CityName");
            cityId = data.getStringExtra("CityID");
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    //自动填写短信中读取的验证码
    Handler handler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                String str = (String) msg.obj;
                register_verfy.setText(str);
            }
        }

    };

    @Override
    protected void onResume() {
        // Refreshes the city label on every resume, so a city chosen in the picker or restored
        // from saved state appears on return.
        UpdateCity();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Stops the SMS observer and all four request types so no callback touches this activity
        // after it is destroyed.
        UnRegisterSMS();
        StopGetCityListInfo();
        StopRegister();
        StopLogin();
        StopGetMessageCode();
        super.onDestroy();
    }

    private void UpdateCity() {
        // Skips empty names, so a failed location match leaves the label as it was.
        if (!TextUtils.isEmpty(cityString) && null != city_location) {
            city_location.setText(cityString);
        }
    }

    /**
     * From API 23 the RECEIVE_SMS permission is requested at runtime. The callback registers the
     * observer whether the permission was granted or not. Below API 23 the observer is registered
     * directly. The PermissionUtils instance is created once and reused for later code requests.
     */
    private void checkPermissison() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (permissionUtils == null) {
                permissionUtils = new PermissionUtils(this);
                permissionUtils.setOnPermissionCallback(new com.alvirel.common.PermissionUtils.onPermissionCallback() {

                    @Override
                    public void onCallback(boolean isOk) {
                        RegisterSMS();
                    }
                });
            }

            permissionUtils.CheckPermission(1, new String[]{Manifest.permission.RECEIVE_SMS});
        } else {
            RegisterSMS();
        }
    }

    SMSContent smsContent;

    /**
     * Unregisters the earlier observer first, so repeated code requests do not leave several
     * observers in place. A new SMSContent is built with the latest content.
     */
    private void RegisterSMS() {
        UnRegisterSMS();
        smsContent = new SMSContent(handler, this, content);
        ContentResolver contentResolver = null;
        try {
            contentResolver = getContentResolver();
        } catch (Exception e) {
        }
        if (contentResolver != null) {
            try {
                // notifyForDescendants is true, so changes under child URIs of the SMS provider
                // also reach the observer. Registration errors are printed and otherwise ignored.
                contentResolver.registerContentObserver(Uri.parse("content://sms/"), true, smsContent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Only unregisters when an observer was built. The field keeps the old instance afterwards, so
     * a second call attempts the unregistration again inside the try block.
     */
    private void UnRegisterSMS() {
        ContentResolver contentResolver = null;
        try {
            contentResolver = getContentResolver();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (smsContent != null && contentResolver != null) {
            try {
                contentResolver.unregisterContentObserver(smsContent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Attached only to the phone field, so any edit to the number, even a single character, clears
     * the verification code tied to the earlier number.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        register_verfy.setText("");
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    NetConnectionGetCityList getCityList;

    /**
     * Requests the open-city list once at startup. Success reads the map from the field, so a
     * request already stopped in onDestroy does nothing. Failure passes null, which
     * setCurrentPositionCity ignores.
     */
    private void getCityListInfo() {
        StopGetCityListInfo();
        NetConnectionThread.FRequestCallBack callBack = new NetConnectionThread.FRequestCallBack() {

            @Override
            public void onSuccess(Object object, BaseNetConnection.ResponseCode responseCode) {
                if (null != getCityList) {
                    setCurrentPositionCity(getCityList.getOpenCityBeanList());
                }
            }

            @Override
            public void onFailure(Object object, BaseNetConnection.ResponseCode responseCode) {
                setCurrentPositionCity(null);
            }

            @Override
            public void onCanceled(Object object) {

            }
        };
        getCityList = new NetConnectionGetCityList(this, callBack);
        getCityList.PostData();
    }

    private void StopGetCityListInfo() {
        if (getCityList != null) {
            getCityList.StopThread();
            getCityList = null;
        }
    }

    /**
     * The map is keyed by name. The county name from the application's location is tried before
     * the city name. For example, with county "A" and city "B" where both are keys, the entry for
     * "A" wins. When neither key exists, the current city stays unchanged but the label is still
     * refreshed.
     */
    private void setCurrentPositionCity(Map<String, NetConnectionGetCityList.OpenCityBean> bean) {
        if (null != bean && bean.size() > 0) {
            LocationBean locationBean = mApplication.getLocationBean();
            String cityName = locationBean.getCity();
            String countyName = locationBean.getCounty();
            NetConnectionGetCityList.OpenCityBean openCityBean = null;
            if (bean.containsKey(countyName)) {
                openCityBean = bean.get(countyName);
            } else if (bean.containsKey(cityName)) {
                openCityBean = bean.get(cityName);
            }
            if (null != openCityBean) {
                cityString = openCityBean.getCityName();
                // The numeric ID is stored as a string, because RegisterReq and the saved state
                // both take the ID as text.
                cityId = String.valueOf(openCityBean.getCityID());
            }
            UpdateCity();
        }
    }

    /**
     * Forwards the result to PermissionUtils, but only when checkPermissison has already created
     * it, so its callback can then register the SMS observer.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String permissions[], @NonNull int[] grantResults) {
        if (permissionUtils != null) {
            permissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
