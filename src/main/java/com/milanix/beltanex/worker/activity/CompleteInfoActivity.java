/*
 * Walks an account through the registration steps (info collection, online exam, exam passed),
 * picking the fragment to show from the account and exam states held by the application and from
 * the system flag NoSignCanExam. RefreshState runs on every resume and on each local
 * "push_update_user_data" broadcast; it picks a step, swaps the fragment through setStep, then
 * updates the step indicators in RefreshTitle. A photo request goes out through SelectPhoto, comes
 * back through onActivityResult, is cropped, then uploaded, and the file URL is handed to the info
 * fragment. photoType is the shared state tying each selection to its crop and its upload.
 */
package com.milanix.beltanex.worker.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.alvirel.netlib.BaseNetConnection;
import com.alvirel.netlib.NetConnectionThread;
import com.milanix.beltanex.lib.util.SelectPhotoUtils;
import com.milanix.beltanex.lib.util.Utility;
import com.milanix.beltanex.worker.BaseApplication;
import com.milanix.beltanex.worker.R;
import com.milanix.beltanex.worker.activity.fragment.FragmentAuditPassed;
import com.milanix.beltanex.worker.activity.fragment.FragmentInfoCompelete;
import com.milanix.beltanex.worker.activity.fragment.FragmentOnLineExam;
import com.milanix.beltanex.worker.asyn.net.NetConnectionUploadImage;

import finals.AppBar;

import java.util.List;

public class CompleteInfoActivity extends FragmentBaseActivity {
    // 步骤 0信息采集界面，1线上考试界面，2线上考试通过界面
    int step = 0;

    FragmentInfoCompelete fragmentInfo; // 信息采集
    FragmentOnLineExam fragmentOnLine; // 线上考试
    FragmentAuditPassed fragmentPassed; // 考试通过

    View step2, step2TitleView, step3;
    Fragment currentFragment;

    BaseApplication app;
    SelectPhotoUtils selectPhotoUtils;
    private CallbackReceiver callbackReceiver;

    private AppBar mAppBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app = (BaseApplication) getApplicationContext();
        setContentView(R.layout.runningmanregister);
        InitView();
        InitDtata();
        // The helper is rebuilt here only when SelectPhotoUtils reports the saved state as
        // restorable, so a photo selection under way before recreation can still finish; otherwise
        // SelectPhoto creates it lazily.
        if (SelectPhotoUtils.CanRestoreInstance(savedInstanceState)) {
            selectPhotoUtils = new SelectPhotoUtils(this);
            selectPhotoUtils.onCreate(savedInstanceState);
        }
    }

    private void InitView() {
        mAppBar = (AppBar) findViewById(R.id.app_bar);
        mAppBar.setTitle("跑男注册");
        AppBar.onHeadViewClickListener listener = new AppBar.onHeadViewClickListener() {

            @Override
            public void onHeadViewClicked(int ResId, View view) {
                // Only header item 0 is handled, and it acts as back; other header clicks are
                // ignored.
                if (ResId == 0) {
                    onBackPressed();
                }
            }
        };
        mAppBar.setOnHeadViewClickListener(listener);
        step2 = findViewById(R.id.step2);
        step2TitleView = findViewById(R.id.step2_title);
        step3 = findViewById(R.id.step3);
    }

    private void InitDtata() {
        callbackReceiver = new CallbackReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("push_update_user_data");
        // Registered here and unregistered in onDestroy, so state pushes are heard for the whole
        // life of the activity, not just while it is resumed.
        Utility.RegisterLocalReceiver(this, callbackReceiver, filter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        RefreshState();
    }

    public void RefreshState() {
        // States 0 and -4 go to the info step; states 1, 2 or 3 with exam state 1 go to the passed
        // step; anything else goes to the exam step only when NoSignCanExam is 1, and otherwise
        // the activity closes with RESULT_OK. For example, account state 2 with exam state 0 and
        // NoSignCanExam 0 finishes the activity.
        if (app.getBaseUserInfoConfig().getAccountState() == 0
                || app
                .getBaseUserInfoConfig()
                .getAccountState() == -4) {
            setStep(0);
        } else if ((app.getBaseUserInfoConfig().getAccountState() == 1
                || app.getBaseUserInfoConfig().getAccountState() == 2
                || app.getBaseUserInfoConfig().getAccountState() == 3)
                && app.getBaseUserInfoConfig().getExamState() == 1) {
            setStep(2);
        } else {
            if (app.getBaseSystemConfig().getNoSignCanExam() == 1) {
                setStep(1);
            } else {
                setResult(RESULT_OK);
                finish();
                // Returns before RefreshTitle because the activity is already finishing.
                return;
            }
        }
        RefreshTitle();
    }

    /**
     * Ends registration with RESULT_OK, the same result as the finish path in RefreshState.
     */
    public void CommitInfoSuccess() {
        setResult(RESULT_OK);
        finish();
    }

    private void RefreshTitle() {
        // With NoSignCanExam off, the exam step views are hidden and step3 takes the two-step
        // artwork. This runs after setStep, so the step3 background set here overrides the one
        // setStep just chose.
        if (app.getBaseSystemConfig().getNoSignCanExam() == 1) {
            step2.setVisibility(View.VISIBLE);
            step2TitleView.setVisibility(View.VISIBLE);
            step3.setBackgroundResource(R.drawable.step3_exam_selector);
        } else {
            step2.setVisibility(View.GONE);
            step2TitleView.setVisibility(View.GONE);
            step3.setBackgroundResource(R.drawable.step2_exam_selector);
        }
        // Selection is cleared first so that going back to an earlier step leaves no stale
        // highlight: step 1 highlights step2 only, step 2 highlights both, and step 0 highlights
        // neither.
        step2.setSelected(false);
        step3.setSelected(false);
        switch (step) {
            case 1:
                step2.setSelected(true);
                break;

            case 2:
                step2.setSelected(true);
                step3.setSelected(true);
                break;

            default:
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The helper stays null until a photo is requested or restored; permission results reach
        // it before the default handling.
        if (selectPhotoUtils != null) {
            selectPhotoUtils.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Kind of photo being collected. It is set through setPhotoType before SelectPhoto, chooses
     * crop arguments 1,1 when it is 1 and 5,8 otherwise, is sent as the upload type, and survives
     * recreation through onSaveInstanceState.
     */
    int photoType = 0;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Non-OK results go straight to super and never reach the helper. Requests 1 and 2 match
        // the codes SelectPhoto passes for camera and gallery; both start a crop whose result
        // arrives as request 3, which starts the upload.
        if (resultCode == RESULT_OK) {
            if (selectPhotoUtils != null) {
                selectPhotoUtils.onActivityResult(requestCode, resultCode,
                        data);
            }
            switch (requestCode) {
                case 1:
                    if (selectPhotoUtils != null) {
                        if (photoType == 1) {
                            selectPhotoUtils.StartCropImage(1, 1, 3);
                        } else {
                            selectPhotoUtils.StartCropImage(5, 8, 3);
                        }
                    }
                    break;
                case 2:
                    // A gallery pick is cropped only when the helper's isSave check passes.
                    if (selectPhotoUtils != null && selectPhotoUtils.isSave()) {
                        if (photoType == 1) {
                            selectPhotoUtils.StartCropImage(1, 1, 3);
                        } else {
                            selectPhotoUtils.StartCropImage(5, 8, 3);
                        }
                    }
                    break;
                case 3:
                    // 截取图片返回后执行
                    if (selectPhotoUtils != null) {
                        StartUploadImage(selectPhotoUtils.getPhotoPath());
                    }
                    break;
                default:
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    NetConnectionUploadImage netConnectionUploadImage;

    private void StartUploadImage(String path) {
        // Any earlier upload is stopped first, so only the latest selection can deliver a URL.
        StopUploadImage();
        // Captured now because photoType can change while the upload is still running.
        final int uploadType = photoType;
        NetConnectionThread.FRequestCallBack httpCallBack = new NetConnectionThread.FRequestCallBack() {

            @Override
            public void onSuccess(Object ResultObj, BaseNetConnection.ResponseCode resultCode) {
                if (netConnectionUploadImage != null) {
                    String path = netConnectionUploadImage.getFileUrl();
                    // The URL is dropped when the info fragment is no longer attached, for example
                    // after setStep has replaced it.
                    if (fragmentInfo != null && fragmentInfo.isAdded()) {
                        // photoType is swapped to this upload's type only for the upSuccess call,
                        // so getPhotoType reports the uploaded type during it; it is then restored
                        // so that a selection started in the meantime keeps its own type.
                        int currentType = photoType;
                        photoType = uploadType;
                        fragmentInfo.upSuccess(path);
                        photoType = currentType;
                    }
                }
            }

            @Override
            public void onFailure(Object ResultObj, BaseNetConnection.ResponseCode resultCode) {
                Utility.toastGolbalMsg(CompleteInfoActivity.this,
                        resultCode.getMessage());
            }

            @Override
            public void onCanceled(Object ResultObj) {

            }
        };
        netConnectionUploadImage = new NetConnectionUploadImage(this,
                httpCallBack);
        netConnectionUploadImage.PostData(photoType, "0", path);
    }

    private void StopUploadImage() {
        if (netConnectionUploadImage != null) {
            netConnectionUploadImage.StopThread();
            netConnectionUploadImage = null;
        }
    }

    public void setStep(int step) {
        this.step = step;
        // Fragments already held by the fragment manager, such as those restored after recreation,
        // are adopted into the fields so the existing instance is reused instead of a second one
        // of the same class being created.
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if (fragments != null && fragments.size() > 0) {
            for (int i = 0; i < fragments.size(); i++) {
                Fragment fragment = fragments.get(i);
                if (fragment instanceof FragmentInfoCompelete) {
                    fragmentInfo = (FragmentInfoCompelete) fragment;
                } else if (fragment instanceof FragmentOnLineExam) {
                    fragmentOnLine = (FragmentOnLineExam) fragment;
                } else if (fragment instanceof FragmentAuditPassed) {
                    fragmentPassed = (FragmentAuditPassed) fragment;
                }
            }
        }
        // Each step also sets the step2 and step3 backgrounds to match its progress: exam unpassed
        // and audit unpassed for step 0, exam passed for step 1, and both passed for step 2.
        if (step == 0) {
            if (fragmentInfo == null) {
                fragmentInfo = new FragmentInfoCompelete();
            }
            step2.setBackgroundResource(R.drawable.step2_exam_unpass);
            step3.setBackgroundResource(R.drawable.step3_audit_unpassed);
            currentFragment = fragmentInfo;
        } else if (step == 1) {
            if (fragmentOnLine == null) {
                fragmentOnLine = new FragmentOnLineExam();
            }
            currentFragment = fragmentOnLine;
            step2.setBackgroundResource(R.drawable.step2_exam_pass);
            step3.setBackgroundResource(R.drawable.step3_audit_unpassed);
        } else if (step == 2) {
            if (fragmentPassed == null) {
                fragmentPassed = new FragmentAuditPassed();
            }
            step2.setBackgroundResource(R.drawable.step2_exam_pass);
            step3.setBackgroundResource(R.drawable.step3_audit_passed);
            currentFragment = fragmentPassed;
        }
        // setStep can be reached from the broadcast receiver after state has been saved, so the
        // commit allows state loss and any exception from it is ignored.
        if (!isFinishing()) {
            FragmentTransaction transaction = getSupportFragmentManager()
                    .beginTransaction();
            transaction.replace(R.id.online_panel, currentFragment);
            if (!isFinishing()) {
                try {
                    transaction.commitAllowingStateLoss();
                } catch (Exception e) {
                }
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saved next to the photo helper's own state so that a recreated activity crops and
        // uploads with the same type.
        outState.putInt("photoType", photoType);
        if (selectPhotoUtils != null) {
            selectPhotoUtils.onSaveInstanceState(outState);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // getInt yields 0 when the key is missing, which is the field's default.
            photoType = savedInstanceState.getInt("photoType");
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // The receiver is removed and the running upload stopped before super, so state pushes and
        // upload work end with the activity.
        Utility.UnRegisterLocalReceiver(this, callbackReceiver);
        StopUploadImage();
        super.onDestroy();
    }

    public void setPhotoType(int photoType) {
        this.photoType = photoType;
    }

    public int getPhotoType() {
        return photoType;
    }

    public void SelectPhoto(int type) {
        // The helper is created on first use unless onCreate already restored it. Type 1 opens the
        // camera and type 2 the gallery; the 1 and 2 passed here are the request codes handled in
        // onActivityResult, and any other type does nothing.
        if (selectPhotoUtils == null) {
            selectPhotoUtils = new SelectPhotoUtils(this);
        }
        if (type == 1) {
            selectPhotoUtils.TakePhoto(1, 12);
        } else if (type == 2) {
            selectPhotoUtils.OpenGallery(2);
        }
    }

    class CallbackReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any user data update re-runs RefreshState, which may switch steps or finish the
            // activity.
            if (intent.getAction().equals("push_update_user_data")) {
                RefreshState();
            }
        }
    }

}
