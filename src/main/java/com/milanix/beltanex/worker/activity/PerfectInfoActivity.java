/*
 * Collects two photos for each of the two steps of a profile form. The tip texts show step 1 as
 * the front and back of an ID card, and step 2 as a photo holding the ID plus a personal portrait.
 * A camera tap records the slot in imageType and opens FCameraActivity with a type code.
 * onActivityResult passes the returned file path to UpLoadImage, which cancels any earlier upload
 * and posts the file. On success, the returned URL goes to showImage, which stores it and loads it
 * into the slot, and the load callbacks update the badge and tip text. mStep, imageType and both
 * URLs are saved and restored across recreation, and setFragmentStep hosts the fragment for the
 * current step.
 */
package com.milanix.beltanex.worker.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltavia.beltanex.worker.fragment.IdentityInfoFragment;
import com.veltavia.beltanex.worker.fragment.PersonalInfoFragment;
import com.alvirel.activity.FCameraActivity;
import com.alvirel.netlib.BaseNetConnection;
import com.alvirel.netlib.NetConnectionThread;
import com.alvirel.util.FImageLoader;
import com.milanix.beltanex.lib.util.Utility;
import com.milanix.beltanex.worker.R;
import com.milanix.beltanex.worker.asyn.net.NetConnectionUploadImage;

import finals.AppBar;

import java.util.List;

public class PerfectInfoActivity extends NotificationServerActivity implements View.OnClickListener {

    AppBar mAppBar;
    FImageLoader fImageLoader;

    Fragment mCurrentFragment;
    IdentityInfoFragment mIdentityInfoFragment;
    PersonalInfoFragment mPersonalInfoFragment;

    ImageView photo_1, photo_2;
    View camera_1, camera_2;
    View v_upload_success1, v_upload_success2;
    View ll_tip_1, ll_tip_2;
    View icon_camera_tip1, icon_camera_tip2;
    TextView tv_tip1, tv_tip2;

    /**
     * Selects the hosted fragment, the tip texts, the camera type codes and the upload type codes.
     */
    int mStep = 1; //1,2
    /**
     * The request code that onActivityResult matches to recognise a camera result.
     */
    private final int TAKE_PHOTO = 10;
    /**
     * Holds the one upload in flight. The callbacks compare against this reference to drop results
     * from connections that have since been replaced.
     */
    NetConnectionUploadImage mConnectionUploadImage;
    String photoUrl1, photoUrl2;
    /**
     * The slot the next camera result belongs to. It is saved in onSaveInstanceState, so a result
     * that arrives after the activity is recreated still goes to the right slot.
     */
    int imageType = 1;  //1.photoUrl1 , 2.photoUrl2

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_perfect_info);

        // InitView must run first, because InitData calls showImage, setTip and setFragmentStep,
        // which all touch the views.
        InitView();
        InitData(savedInstanceState);
    }

    private void InitView() {
        AppBar.onHeadViewClickListener listener = new AppBar.onHeadViewClickListener() {
            @Override
            public void onHeadViewClicked(int what, View v) {
                if (what == 0) {
                    finish();
                }
            }
        };
        mAppBar = ((AppBar) findViewById(R.id.app_bar));
        mAppBar.setOnHeadViewClickListener(listener);

        camera_1 = findViewById(R.id.camera_1);
        camera_1.setOnClickListener(this);
        photo_1 = (ImageView) findViewById(R.id.photo_1);
        v_upload_success1 = findViewById(R.id.v_upload_success1);
        ll_tip_1 = findViewById(R.id.ll_tip_1);
        icon_camera_tip1 = findViewById(R.id.icon_camera_tip1);
        tv_tip1 = ((TextView) findViewById(R.id.tv_tip1));

        camera_2 = findViewById(R.id.camera_2);
        camera_2.setOnClickListener(this);
        photo_2 = (ImageView) findViewById(R.id.photo_2);
        v_upload_success2 = findViewById(R.id.v_upload_success2);
        ll_tip_2 = findViewById(R.id.ll_tip_2);
        icon_camera_tip2 = findViewById(R.id.icon_camera_tip2);
        tv_tip2 = ((TextView) findViewById(R.id.tv_tip2));

    }

    private void InitData(Bundle savedInstanceState) {
        fImageLoader = new FImageLoader(this);

        // Keys that are absent leave the field defaults in place (step 1, slot 1, null URLs).
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey("Step")) {
                mStep = savedInstanceState.getInt("Step", 1);
            }
            if (savedInstanceState.containsKey("imageType")) {
                imageType = savedInstanceState.getInt("imageType", 1);
            }
            // getString with a default returns "" both when the key is missing and when null was
            // saved. Either way, TextUtils.isEmpty skips redisplaying the image.
            photoUrl1 = savedInstanceState.getString("photoUrl1", "");
            photoUrl2 = savedInstanceState.getString("photoUrl2", "");

        }

        if (!TextUtils.isEmpty(photoUrl1)) {
            showImage(photoUrl1, 1);
        }
        if (!TextUtils.isEmpty(photoUrl2)) {
            showImage(photoUrl2, 2);
        }

        setTip(mStep);
        setFragmentStep(mStep);
    }

    /**
     * Both success badges are hidden before the placeholder art and texts are set. Any step other
     * than 1 or 2 only hides the badges.
     */
    public void setTip(int step) {
        v_upload_success1.setVisibility(View.GONE);
        v_upload_success2.setVisibility(View.GONE);

        if (step == 1) {
            photo_1.setBackgroundResource(R.drawable.identity_card1);
            photo_2.setBackgroundResource(R.drawable.identity_card2);

            tv_tip1.setText("轻触添加身份证正面");
            tv_tip2.setText("轻触添加身份证背面");

        } else if (step == 2) {
            icon_camera_tip1.setBackgroundResource(R.drawable.icon_new_camera);
            icon_camera_tip2.setBackgroundResource(R.drawable.icon_new_camera);
            photo_1.setBackgroundResource(R.drawable.hand_identity_tip);
            photo_2.setBackgroundResource(R.drawable.personal_image_tip);

            tv_tip1.setText("轻触添加手持证件照片");
            tv_tip2.setText("轻触添加形象照片");
        }
    }


    public void setFragmentStep(int step) {
        mStep = step;
        // Fragments already attached to the manager, for example after recreation, are reused, so
        // a restored instance is not replaced by a duplicate.
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if (fragments != null) {
            for (int index = 0; index < fragments.size(); index++) {
                if (fragments.get(index) instanceof IdentityInfoFragment)
                    mIdentityInfoFragment = ((IdentityInfoFragment) fragments.get(index));
                if (fragments.get(index) instanceof PersonalInfoFragment)
                    mPersonalInfoFragment = ((PersonalInfoFragment) fragments.get(index));
            }
        }
        if (mStep == 1) {
            if (mIdentityInfoFragment == null)
                mIdentityInfoFragment = new IdentityInfoFragment();
            mCurrentFragment = mIdentityInfoFragment;
        }
        if (mStep == 2) {
            if (mPersonalInfoFragment == null)
                mPersonalInfoFragment = new PersonalInfoFragment();
            mCurrentFragment = mPersonalInfoFragment;
        }
        // The transaction is skipped while finishing. commit can throw, for instance
        // IllegalStateException after the state has been saved; the exception is only logged, and
        // the old fragment stays in place.
        if (!this.isFinishing()) {
            FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
            trans.replace(R.id.content, mCurrentFragment);
            try {
                trans.commit();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Camera type codes by step and slot are: step 1 gives 2 for slot 1 and 3 for slot 2; step
        // 2 gives 4 for slot 1 and 1 for slot 2. Any other step sends 0.
        if (v.equals(camera_1)) {
            imageType = 1;
            int type = 0;
            if (mStep == 1)
                type = 2;
            else if (mStep == 2)
                type = 4;
            Intent intent = new Intent(this, FCameraActivity.class);
            intent.putExtra("Type", type);
            startActivityForResult(intent, TAKE_PHOTO);
        } else if (v.equals(camera_2)) {
            imageType = 2;
            int type = 0;
            if (mStep == 1)
                type = 3;
            else if (mStep == 2)
                type = 1;
            Intent intent = new Intent(this, FCameraActivity.class);
            intent.putExtra("Type", type);
            startActivityForResult(intent, TAKE_PHOTO);
        }
    }

    private void UpLoadImage(String strFilePath) {
        // Starting a new upload cancels the previous one, so only the latest photo's result can
        // reach the UI.
        StopUpLoadImage();

        // The slot is captured at upload time, so a later tap that changes imageType does not
        // redirect this upload's URL to the other slot.
        final int uploadImageType = imageType;
        NetConnectionThread.FRequestCallBack requestCallBack = new NetConnectionThread.FRequestCallBack() {
            @Override
            public void onSuccess(Object object, BaseNetConnection.ResponseCode responseCode) {
                // Callbacks from a connection that StopUpLoadImage has already replaced or cleared
                // fail this check and are ignored.
                if (object == mConnectionUploadImage) {
                    showImage(mConnectionUploadImage.getFileUrl(), uploadImageType);
                }
            }

            @Override
            public void onFailure(Object object, BaseNetConnection.ResponseCode responseCode) {
                if (object == mConnectionUploadImage) {
                    Utility.toastGolbalMsg(PerfectInfoActivity.this, responseCode.getMessage());
                }
            }

            @Override
            public void onCanceled(Object object) {

            }
        };
        mConnectionUploadImage = new NetConnectionUploadImage(PerfectInfoActivity.this, requestCallBack);

        // Upload type codes differ from the camera codes. Step 1 slot 1 gives 3, step 1 slot 2
        // gives 4, step 2 slot 1 gives 2, and step 2 slot 2 gives 1. Any other combination leaves
        // -1.
        int type = -1;
        if (mStep == 2 && imageType == 2) {
            type = 1;
        } else if (mStep == 1 && imageType == 1) {
            type = 3;
        } else if (mStep == 1 && imageType == 2) {
            type = 4;
        }else if (mStep == 2 && imageType == 1) {
            type = 2;
        }
        mConnectionUploadImage.PostData(type, "0", strFilePath);
    }

    /**
     * The URL is stored before loading, so the saved state keeps the latest upload even if
     * displaying it fails. An imageType other than 1 or 2 does nothing.
     */
    private synchronized void showImage(String strUrl, final int imageType) {
        FImageLoader.BitmapLoadCallBack callBack = new FImageLoader.BitmapLoadCallBack() {
            @Override
            public void onLoadStarted(View view, String arg1) {

            }

            @Override
            public void onLoadCompleted(View view, String arg1, Bitmap bitmap) {
                DisplayImageSuccess(imageType, bitmap);
            }

            @Override
            public void onLoadFailed(View view, String arg1, Drawable arg2) {
                DisplayImageFail(imageType);
            }
        };
        if (imageType == 1) {
            photoUrl1 = strUrl;
            fImageLoader.display(photo_1, strUrl, callBack);
        } else if (imageType == 2){
            photoUrl2 = strUrl;
            fImageLoader.display(photo_2, strUrl, callBack);
        }
    }

    /**
     * Called from the loader callback. It shows the bitmap, reveals the slot's success badge and
     * switches the tip to a "modify" text that matches the current step.
     */
    private void DisplayImageSuccess(int imageType, Bitmap bitmap) {
        if (imageType == 1) {
            photo_1.setImageBitmap(bitmap);

            v_upload_success1.setVisibility(View.VISIBLE);
            if (mStep == 1) {
                tv_tip1.setText("轻触修改身份证正面");
            } else {
                tv_tip1.setText("轻触修改手持身份证照片");
            }

        } else if (imageType == 2) {
            photo_2.setImageBitmap(bitmap);

            v_upload_success2.setVisibility(View.VISIBLE);
            if (mStep == 1) {
                tv_tip2.setText("轻触修改身份证背面");
            } else {
                tv_tip2.setText("轻触修改形象照片");
            }
        }
    }

    /**
     * Restores the slot's placeholder art and shows a failure icon with a "re-add" tip. Any
     * imageType other than 1 is treated as slot 2.
     */
    private void DisplayImageFail(int imageType) {
        if (imageType == 1) {
            v_upload_success1.setVisibility(View.GONE);
            icon_camera_tip1.setBackgroundResource(R.drawable.upload_photo_fail);

            if (mStep == 1) {
                photo_1.setBackgroundResource(R.drawable.identity_card1);
                tv_tip1.setText("重新添加身份证正面");
            } else {
                photo_1.setBackgroundResource(R.drawable.hand_identity_tip);
                tv_tip1.setText("重新添加手持身份证照片");
            }
        } else {
            v_upload_success2.setVisibility(View.GONE);
            icon_camera_tip2.setBackgroundResource(R.drawable.upload_photo_fail);

            if (mStep == 1) {
                photo_2.setBackgroundResource(R.drawable.identity_card2);
                tv_tip2.setText("重新添加身份证背面");
            } else {
                photo_2.setBackgroundResource(R.drawable.personal_image_tip);
                tv_tip2.setText("重新添加形象照片");
            }
        }
    }

    /**
     * Clearing the reference after stopping makes any late callbacks from that connection fail the
     * identity check in UpLoadImage.
     */
    private void StopUpLoadImage() {
        if (mConnectionUploadImage != null) {
            mConnectionUploadImage.StopThread();
            mConnectionUploadImage = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled or failed camera result returns early, so no upload starts.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case TAKE_PHOTO:
                // The camera activity returns the captured file path in the "Path" extra.
                String strPath = data.getStringExtra("Path");
                UpLoadImage(strPath);
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // The upload is stopped and the loader released before super.onDestroy, so neither can
        // call back into destroyed views.
        StopUpLoadImage();
        if (fImageLoader != null) {
            fImageLoader.onDestroy();
            fImageLoader = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // These keys must match the ones read back in InitData.
        outState.putInt("Step", mStep);
        outState.putString("photoUrl1", photoUrl1);
        outState.putString("photoUrl2", photoUrl2);
        outState.putInt("imageType", imageType);
        super.onSaveInstanceState(outState);
    }
}
