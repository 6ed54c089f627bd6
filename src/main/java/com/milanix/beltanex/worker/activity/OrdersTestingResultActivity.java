/*
 * Shows the outcome of a device check that the launching screen passes in, and returns one flag
 * when the user taps the bottom button. onCreate reads the extras, binds the views, fills them for
 * pass or fail, and then starts a bounce animation on the result icon. This order is required
 * because initSetResult uses both the fields set by InitData and the views found by InitView. The
 * result intent returns isSuccess under the key "isOrders", so the caller can tell "start taking
 * orders" apart from "test again".
 */
package com.milanix.beltanex.worker.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alvirel.anim.bounceInAnimatorSet;
import com.alvirel.common.DeviceUtils;
import com.milanix.beltanex.worker.R;

import finals.AppBar;

public class OrdersTestingResultActivity extends BaseActivity implements View.OnClickListener {

    View fl_test_result;
    View iv_test_result1;
    View iv_test_result2;
    TextView tv_test_result1;
    TextView tv_test_result2;
    TextView againText;

    //AppBar
    AppBar mAppBar;

    /**
     * Read from the "isSuccess" extra with a default of false, so a missing extra shows the
     * failure layout.
     */
    boolean isSuccess = false;

    /**
     * causesStr1 is shown in both outcomes. causesStr2 is only appended to the failure details.
     */
    String causesStr1, causesStr2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_orders_testing_result);

        InitData();
        InitView();
        initSetResult(isSuccess);
        scaleAnim();
    }

    private void InitData() {
        isSuccess = getIntent().getBooleanExtra("isSuccess", false);
        causesStr1 = getIntent().getStringExtra("causesStr1");
        causesStr2 = getIntent().getStringExtra("causesStr2");
        // An empty or missing string becomes "", so the failure text never ends with the literal
        // "null" that string concatenation would produce.
        if (TextUtils.isEmpty(causesStr2)) {
            causesStr2 = "";
        }
    }

    private void InitView() {
        mAppBar = ((AppBar) findViewById(R.id.app_bar));
        mAppBar.setTitle("接单常规检测");
        AppBar.onHeadViewClickListener listener = new AppBar.onHeadViewClickListener() {
            @Override
            public void onHeadViewClicked(int what, View v) {
                // Only head-view item 0 closes the screen. Any other value is ignored.
                if (what == 0) {
                    finish();
                }
            }
        };
        mAppBar.setOnHeadViewClickListener(listener);
        fl_test_result = findViewById(R.id.fl_test_result);
        tv_test_result1 = ((TextView) findViewById(R.id.tv_test_result1));
        tv_test_result2 = ((TextView) findViewById(R.id.tv_test_result2));
        iv_test_result1 = findViewById(R.id.iv_test_result1);
        iv_test_result2 = findViewById(R.id.iv_test_result2);
        againText = ((TextView) findViewById(R.id.again));
        againText.setOnClickListener(this);
    }

    /**
     * Both branches set the frame background, the icon and the first text line. Only the failure
     * branch builds and shows the second line.
     */
    private void initSetResult(boolean isSuccess) {
        if (isSuccess) {
            fl_test_result.setBackgroundResource(R.drawable.order_test_blue_bg1);
            iv_test_result2.setBackgroundResource(R.drawable.testing_ok);
            // The details line is hidden on success and made VISIBLE on failure.
            tv_test_result2.setVisibility(View.GONE);
            tv_test_result1.setText(causesStr1);

            againText.setText("开始接单");
        } else {
            fl_test_result.setBackgroundResource(R.drawable.order_test_oreage_bg_drawable);
            iv_test_result2.setBackgroundResource(R.drawable.testing_error);
            tv_test_result1.setText(causesStr1);

            againText.setText("重新检测");
            // The model and the version each end with a newline, so the causes start on a third
            // line. For example, model "X1", version "2.0" and causesStr2 "" give "手机型号:X1",
            // "我的版本:2.0" and an empty last line.
            String phoneModel = Build.MODEL + "\n";
            String version = DeviceUtils.getVersion(this) + "\n";
            tv_test_result2.setText("手机型号:" + phoneModel + "我的版本:" + version + causesStr2);
            tv_test_result2.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.again:
                Intent intent = new Intent();
                // The result uses the key "isOrders" rather than "isSuccess", and always carries
                // RESULT_OK. The caller has to read the flag to know which outcome the user
                // confirmed.
                intent.putExtra("isOrders", isSuccess);
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }

    public void scaleAnim() {
        // Runs after initSetResult, so the icon already has its ok or error background when it
        // bounces.
        bounceInAnimatorSet set = new bounceInAnimatorSet(iv_test_result2);
        set.getAnimatorSet().start();

    }
}
