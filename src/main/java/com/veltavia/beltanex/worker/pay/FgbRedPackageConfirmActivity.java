/*
 * Hosts the red-packet payment confirmation in a window anchored to the bottom of the screen and
 * places a RedPackageConfirmFragment in its container. If the fragment manager already holds such
 * a fragment it is reused; otherwise one is created from the launching intent's extras. The
 * fragment calls paySuccess when the pay request reports pay type 1 or 2. That call closes any
 * password dialog, returns the packet ID, code and pay type with RESULT_OK, and finishes. An OK
 * result for request code 2 is forwarded to the fragment's password dialog, and the close icon
 * finishes without setting a result.
 */
package com.veltavia.beltanex.worker.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.milanix.beltanex.worker.R;
import com.milanix.beltanex.worker.activity.FragmentBaseActivity;

import java.util.List;

public class FgbRedPackageConfirmActivity extends FragmentBaseActivity implements View.OnClickListener {


    ImageView appheader_close;


    private RedPackageConfirmFragment mOrderConfirmFragment;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fgb_activity_order_confirm);
        InitWindow();
        initView();
        initData();
    }


    /**
     * Edits the window's own attribute object to ask for full width and content height, pins the
     * window to the bottom and applies the myleftstyle animation.
     */
    private void InitWindow() {

        Window mWindow = getWindow();
        WindowManager.LayoutParams lp = mWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        mWindow.setGravity(Gravity.BOTTOM);
        mWindow.setWindowAnimations(R.style.myleftstyle);

    }

    private void initView() {
        appheader_close = (ImageView) findViewById(R.id.appheader_close);
        appheader_close.setOnClickListener(this);
    }

    public void initData() {
        // After a configuration change or a restore, the fragment manager may already hold a
        // restored confirm fragment; reusing it keeps a second copy from being stacked. If several
        // match, the last one wins.
        if (getSupportFragmentManager().getFragments() != null) {
            List<Fragment> fragments = getSupportFragmentManager().getFragments();
            if (fragments != null) {
                for (int index = 0; index < fragments.size(); index++) {
                    if (fragments.get(index) instanceof RedPackageConfirmFragment) {
                        mOrderConfirmFragment = (RedPackageConfirmFragment) fragments.get(index);
                    }
                }
            }

        }
        // Only a fresh launch gets here, and the extras must carry the "RedPackageReq" parcelable,
        // because the fragment reads it without a null check.
        if (null == mOrderConfirmFragment) {
            mOrderConfirmFragment = RedPackageConfirmFragment.newInstance(getIntent().getExtras());
        }
        if (!FgbRedPackageConfirmActivity.this.isFinishing()) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.pay_framelayout_container, mOrderConfirmFragment);
            try {
                // Allowing state loss lets the replace go through even after the activity's state
                // was saved; any exception is only printed, which leaves the container empty.
                transaction.commitAllowingStateLoss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public void onClick(View v) {
        // Only the close icon is handled; clicks from other views are ignored.
        if (v.equals(appheader_close)) {
            finish();
            return;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public void paySuccess(String PacketID, String PacketCode, int PacketPayType) {
        // The password dialog is closed before finishing so it is not left showing over a
        // finishing activity.
        dismissDialog();
        final Intent intent = new Intent();
        intent.putExtra("PacketID", PacketID);
        intent.putExtra("PacketCode", PacketCode);
        intent.putExtra("PacketPayType", PacketPayType);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    public void dismissDialog() {
        // The isAdded check makes calls made before the fragment is attached, or after it is
        // removed, do nothing.
        if (mOrderConfirmFragment != null && mOrderConfirmFragment.isAdded()) {
            mOrderConfirmFragment.dismissDialog();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are dropped, and of the OK results only request code 2 is
        // acted on.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 2:
                updateForgetPassword();
                break;
        }
    }

    public void updateForgetPassword() {
        if (mOrderConfirmFragment != null && mOrderConfirmFragment.isAdded()) {
            mOrderConfirmFragment.updateForgetPassword();
        }
    }
}
