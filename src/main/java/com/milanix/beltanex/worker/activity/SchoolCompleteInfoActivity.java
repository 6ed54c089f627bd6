/*
 * Collects a student's real name, ID number, student card number and a second contact phone, plus
 * five photos (avatar, student card, handheld ID, ID front, ID back), and submits them as one
 * request. Tapping a photo records its type in photoType and opens a chooser. SelectPhoto then
 * starts the camera (request 1) or the gallery (request 2), onActivityResult sends either into a
 * crop (request 3), and the cropped file is uploaded. Each returned URL is stored in submitBtnReq
 * by type. Submit validates everything, posts submitBtnReq, and on success finishes with
 * RESULT_OK. photoType and submitBtnReq survive activity recreation through the saved-state
 * bundle.
 */
package com.milanix.beltanex.worker.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvirel.common.DeviceUtils;
import com.alvirel.dialog.SelectorFileDialog;
import com.alvirel.netlib.BaseNetConnection;
import com.alvirel.netlib.NetConnectionThread;
import com.alvirel.util.FImageLoader;
import com.milanix.beltanex.lib.util.FormatUtile;
import com.milanix.beltanex.lib.util.SelectPhotoUtils;
import com.milanix.beltanex.lib.util.Utility;
import com.milanix.beltanex.worker.BaseApplication;
import com.milanix.beltanex.worker.R;
import com.milanix.beltanex.worker.asyn.net.NetConnectionCompleteInfo;
import com.milanix.beltanex.worker.asyn.net.NetConnectionUploadImage;
import com.milanix.beltanex.worker.req.SubmitBtnReq;
import com.milanix.beltanex.worker.view.UpImgAlertDialog;

import finals.AppBar;

public class SchoolCompleteInfoActivity extends FragmentBaseActivity
		implements View.OnClickListener {

	AppBar mAppBar;

	/**
	 * 完善资料提交信息
	 */
	NetConnectionCompleteInfo netConnectionCompleteInfo = null;

	/**
	 * Holds the uploaded photo URLs as they arrive and the four text fields at submit time.
	 * isCompleteInfo reads the photo URLs only from here, so a photo counts as present only once
	 * its upload has succeeded.
	 */
	SubmitBtnReq submitBtnReq;

	/**
	 * Created on the first photo tap and reused for later taps; dismissed in onDestroy.
	 */
	UpImgAlertDialog mUpImgAlertDialog;

	/**
	 * 图片上传
	 */
	NetConnectionUploadImage netConnectionUploadImage;

	/**
	 * May stay null until a photo is chosen, because it is created only here on restore or lazily
	 * in SelectPhoto; every caller therefore null-checks it.
	 */
	SelectPhotoUtils selectPhotoUtils;

	/**
	 * 当前拍照类型
	 */
	int photoType = 0;

	BaseApplication app;

	Context mContext;

	ImageView img_photo;// 用户头像
	ImageView img_school_card;// 学生证
	ImageView img_id_card1;// 手持身份证
	ImageView img_id_card2;// 身份证正面
	ImageView img_id_card3;// 身份证反面
	View tv_submit;// 提交按钮
	FImageLoader fImageLoader;
	TextView login_name;
	TextView tv_school_name;
	EditText et_username;
	EditText et_idCard;
	EditText et_school_num;// 学生证号
	EditText et_second_contact;// 第二联系人手机号

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		app = (BaseApplication) getApplicationContext();
		setContentView(R.layout.activity_compelete_info);
		mContext = this;
		InitView();
		InitData();
		// Rebuilds the photo helper from saved state so that a camera, gallery or crop result
		// arriving after the activity was recreated can still be handled.
		if (SelectPhotoUtils.CanRestoreInstance(savedInstanceState)) {
			selectPhotoUtils = new SelectPhotoUtils(this);
			selectPhotoUtils.onCreate(savedInstanceState);
		}
		fImageLoader = new FImageLoader(mContext);

		// Starts with nine empty strings. onRestoreInstanceState runs after onCreate, so a saved
		// copy, if present, replaces this empty one.
		submitBtnReq = new SubmitBtnReq("", "", "", "", "", "", "", "", "");
	}

	private void InitView() {
		mAppBar = (AppBar) findViewById(R.id.app_bar);
		mAppBar.setTitle("完善资料");

		AppBar.onHeadViewClickListener onHeadViewClickListener = new AppBar.onHeadViewClickListener() {

			@Override
			public void onHeadViewClicked(int location, View headView) {
				// Only the head view at location 0 acts as back; other locations are ignored.
				if (location == 0) {
					onBackPressed();
				}
			}
		};

		mAppBar.setOnHeadViewClickListener(onHeadViewClickListener);

		img_photo = (ImageView) findViewById(R.id.img_photo);
		img_photo.setOnClickListener(this);
		img_school_card = (ImageView) findViewById(R.id.img_school_card);
		img_school_card.setOnClickListener(this);
		img_id_card1 = (ImageView) findViewById(R.id.img_id_card1);
		img_id_card1.setOnClickListener(this);
		img_id_card2 = (ImageView) findViewById(R.id.img_id_card2);
		img_id_card2.setOnClickListener(this);
		img_id_card3 = (ImageView) findViewById(R.id.img_id_card3);
		img_id_card3.setOnClickListener(this);
		tv_submit = findViewById(R.id.tv_submit);
		tv_submit.setOnClickListener(this);

		login_name = (TextView) findViewById(R.id.login_name);
		tv_school_name = (TextView) findViewById(R.id.tv_school_name);
		et_username = (EditText) findViewById(R.id.et_username);
		et_idCard = (EditText) findViewById(R.id.et_idCard);
		et_school_num = (EditText) findViewById(R.id.et_school_num);
		et_second_contact = (EditText) findViewById(R.id.et_second_contact);

	}

	private void InitData() {
		login_name.setText(app.getBaseUserInfoConfig().getUserPhone());
		tv_school_name
				.setText(app.getBaseUserInfoConfig().getDriverSchoolName());
	}

	@Override
	public void onClick(View view) {
		// The codes passed below (1 avatar, 2 handheld ID, 3 ID front, 4 ID back, 10 student card)
		// are the same values sent with the upload and matched in upSuccess, so they must stay in
		// step.
		int viewId = view.getId();
		switch (viewId) {
		case R.id.img_photo:// 上传头像
			showSelectImgDialog(1);
			break;
		case R.id.img_id_card1:// 手持证件照
			showSelectImgDialog(2);
			break;
		case R.id.img_id_card2:// 身份证正面
			showSelectImgDialog(3);
			break;
		case R.id.img_id_card3:// 身份证反面
			showSelectImgDialog(4);
			break;
		case R.id.img_school_card:
			showSelectImgDialog(10);
			break;
		case R.id.tv_submit:// 提交资料
			// Without a network nothing is validated; only the no-network message is shown.
			if (DeviceUtils.isHasNetWork(mContext)) {
				// Newlines are removed from the name, but spaces are kept; a name made only of
				// spaces is still rejected by isCompleteInfo.
				String realName = et_username.getText().toString()
						.replace("\n", "");
				String idCode = et_idCard.getText().toString();
				String schoolCode = et_school_num.getText().toString();
				String secondContact = et_second_contact.getText().toString();
				boolean isShowTips = isCompleteInfo(realName, idCode,
						schoolCode, secondContact);

				// True means every check passed. The text fields are written into the request only
				// now, because the photo URLs are already in it from earlier uploads.
				if (isShowTips) {
					submitBtnReq.setRealname(realName);
					submitBtnReq.setIdCode(idCode);
					submitBtnReq.setSchoolCode(schoolCode);
					submitBtnReq.setSecondPhoneNum(secondContact);
					SubmitInfo(submitBtnReq);
				}
			} else {
				Utility.toastGolbalMsg(
						mContext,
						mContext.getResources().getString(
								R.string.app_nonetwork));
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
			@NonNull String[] permissions, @NonNull int[] grantResults) {
		// Lets the photo helper finish a permission request that it started itself, for example
		// before opening the camera.
		if (selectPhotoUtils != null) {
			selectPhotoUtils.onRequestPermissionsResult(requestCode,
					permissions, grantResults);
		}
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed results skip the whole photo flow but are still passed to super
		// below.
		if (resultCode == RESULT_OK) {

			// The helper sees each result before the crop or upload calls below use it.
			if (selectPhotoUtils != null) {
				selectPhotoUtils
						.onActivityResult(requestCode, resultCode, data);
			}

			switch (requestCode) {
			// Camera result: avatars are cropped with arguments 1, 1 and other photos with 5, 8.
			// The third argument, 3, is the request code that case 3 handles.
			case 1:
				if (selectPhotoUtils != null) {
					if (photoType == 1) {
						// 头像裁剪为正方形
						selectPhotoUtils.StartCropImage(1, 1, 3);
					} else {
						selectPhotoUtils.StartCropImage(5, 8, 3);
					}
				}
				break;
			case 2:
				// Gallery result: the crop starts only when the helper reports isSave() as true;
				// otherwise nothing happens.
				if (selectPhotoUtils != null && selectPhotoUtils.isSave()) {
					// 头像裁剪为正方形
					if (photoType == 1) {
						selectPhotoUtils.StartCropImage(1, 1, 3);
					} else {
						selectPhotoUtils.StartCropImage(5, 8, 3);
					}
				}
				break;
			case 3:// 剪裁后
				// 图片上传
				if (selectPhotoUtils != null) {
					// Only the cropped file is uploaded. The server URL is stored under the
					// photoType that is current when the upload starts.
					StartUploadImage(selectPhotoUtils.getPhotoPath());
				}
				break;
			default:
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * uploadType captures photoType at the start because the user may tap another photo before the
	 * response arrives. For example, an avatar upload (1) is started, then ID front (3) is tapped.
	 * onSuccess sets photoType to 1 for upSuccess, so the URL goes into userFace, and then
	 * restores 3.
	 */
	private void StartUploadImage(String photoPath) {
		// Only one upload runs at a time; starting another stops the previous connection.
		StopUploadImage();
		final int uploadType = photoType;
		NetConnectionThread.FRequestCallBack requestCallBack = new NetConnectionThread.FRequestCallBack() {

			@Override
			public void onCanceled(Object o) {

			}

			@Override
			public void onSuccess(Object o, BaseNetConnection.ResponseCode responseBodyCode) {
				// The field is null after StopUploadImage, for example after onDestroy, and then
				// the result is dropped.
				if (netConnectionUploadImage != null) {
					String fileUrl = netConnectionUploadImage.getFileUrl();
					int currentType = photoType;
					photoType = uploadType;
					upSuccess(fileUrl);
					photoType = currentType;
				}
			}

			@Override
			public void onFailure(Object o, BaseNetConnection.ResponseCode responseBodyCode) {
				// A failure only shows the server message. That photo slot stays empty, so submit
				// will ask for it again.
				Utility.toastGolbalMsg(SchoolCompleteInfoActivity.this,
						responseBodyCode.getMessage());
			}
		};
		netConnectionUploadImage = new NetConnectionUploadImage(
				SchoolCompleteInfoActivity.this, requestCallBack);
		netConnectionUploadImage.PostData(photoType, "0", photoPath);
	}

	private void StopUploadImage() {
		if (netConnectionUploadImage != null) {
			netConnectionUploadImage.StopThread();
			netConnectionUploadImage = null;
		}
	}

	/**
	 * Any earlier submit still running is stopped first, so at most one completion request is in
	 * flight.
	 */
	private void SubmitInfo(SubmitBtnReq req) {

		StopSubmitInfo();
		NetConnectionThread.FRequestCallBack requestCallBack = new NetConnectionThread.FRequestCallBack() {

			@Override
			public void onCanceled(Object o) {

			}

			@Override
			public void onSuccess(Object o, BaseNetConnection.ResponseCode responseBodyCode) {
				// Records account state -3 locally, then returns RESULT_OK to the caller and
				// closes.
				app.getBaseUserInfoConfig().setAccountState(-3);
				Utility.toastGolbalMsg(mContext, "提交成功");
				setResult(RESULT_OK);
				finish();
			}

			@Override
			public void onFailure(Object o, BaseNetConnection.ResponseCode responseBodyCode) {
				// On failure the screen stays open with all its inputs, so the user can resubmit.
				Utility.toastGolbalMsg(mContext, responseBodyCode.getMessage());
			}
		};
		netConnectionCompleteInfo = new NetConnectionCompleteInfo(mContext,
				requestCallBack);
		netConnectionCompleteInfo.PostData(req);

	}

	private void StopSubmitInfo() {
		if (netConnectionCompleteInfo != null) {
			netConnectionCompleteInfo.StopThread();
			netConnectionCompleteInfo = null;
		}
	}

	/**
	 * @return 信息是否完整
	 */
	private boolean isCompleteInfo(String realName, String idCode,
			String schoolCode, String secondContact) {
		// The checks run in a fixed order: four text fields, then the five photo URLs, and the
		// phone format last. The first failure shows its message and returns false. For example,
		// if everything is filled but the ID back photo is missing, its upload prompt appears and
		// checkMobile is never reached. The ID and student numbers are only checked for being
		// non-empty.
		if (TextUtils.isEmpty(realName)
				|| TextUtils.isEmpty(realName.replaceAll(" ", ""))) {
			Utility.toastGolbalMsg(mContext, "请输入姓名");
			return false;
		} else if (TextUtils.isEmpty(idCode)) {
			Utility.toastGolbalMsg(mContext, "请输入身份证号");
			return false;
		} else if (TextUtils.isEmpty(schoolCode)) {
			Utility.toastGolbalMsg(mContext, "请输入学生证号");
			return false;
		} else if (TextUtils.isEmpty(secondContact)) {
			Utility.toastGolbalMsg(mContext, "请输入联系人的手机号");
			return false;
		} else if (TextUtils.isEmpty(submitBtnReq.getUserFace())) {
			Utility.toastGolbalMsg(mContext, "请上传您的头像");
			return false;
		} else if (TextUtils.isEmpty(submitBtnReq.getSchoolCard())) {
			Utility.toastGolbalMsg(mContext, "请上传您的学生证照片");
			return false;
		} else if (TextUtils.isEmpty(submitBtnReq.getHandheIDPhoto())) {
			Utility.toastGolbalMsg(mContext, "请上传您的手持身份证照片");
			return false;
		} else if (TextUtils.isEmpty(submitBtnReq.getIdFrontPhoto())) {
			Utility.toastGolbalMsg(mContext, "请上传您的身份证正面照片");
			return false;
		} else if (TextUtils.isEmpty(submitBtnReq.getIdBakPhoto())) {
			Utility.toastGolbalMsg(mContext, "请上传您的身份证背面照片");
			return false;
		} else if (!FormatUtile.checkMobile(secondContact)) {
			Utility.toastGolbalMsg(mContext, "请输入正确的手机号");
			return false;
		}
		return true;
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		// Restores the photo type and the request, including any URLs uploaded before recreation.
		// A missing parcelable keeps the empty request created in onCreate.
		if (savedInstanceState != null) {
			photoType = savedInstanceState.getInt("photoType");
			SubmitBtnReq submitBtnReq = savedInstanceState
					.getParcelable("SubmitBtnReq");
			if (submitBtnReq != null) {
				this.submitBtnReq = submitBtnReq;
			}
		}
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onDestroy() {
		// Stops both network operations so their callbacks do not run against a destroyed
		// activity, and dismisses the dialog before the window goes away.
		StopUploadImage();
		StopSubmitInfo();
		if (mUpImgAlertDialog != null) {
			mUpImgAlertDialog.dismiss();
		}
		mUpImgAlertDialog = null;
		super.onDestroy();
	}

	private void showSelectImgDialog(int imgType) {
		// Set before the dialog opens, so the later camera or gallery result, the crop and the
		// upload all apply to this image.
		photoType = imgType;
		if (mUpImgAlertDialog == null) {
			mUpImgAlertDialog = new UpImgAlertDialog(this,
					R.style.bottom_dialog_style, true, false);
			SelectorFileDialog.onItemSelectFileClicked itemClicked = new SelectorFileDialog.onItemSelectFileClicked() {

				@Override
				public void onItemFileSelected(int clickedItem) {
					SelectPhoto(clickedItem);
				}
			};
			mUpImgAlertDialog.setSelecterClicked(itemClicked);
		}
		if (!mUpImgAlertDialog.isShowing()) {
			mUpImgAlertDialog.show();
		}
	}

	/**
	 * 上传成功回调
	 * 
	 * @param fileUrl
	 *            上传成功返回的文件路径
	 */
	public void upSuccess(String fileUrl) {
		// An empty URL stores nothing and leaves the image unchanged.
		if (TextUtils.isEmpty(fileUrl)) {
			Utility.toastGolbalMsg(mContext, "fileUrl为空");
			return;
		}
		switch (photoType) {
		case 1:
			// 头像
			submitBtnReq.setUserFace(fileUrl);
			if (fImageLoader != null) {
				fImageLoader.display(img_photo, fileUrl);
			}
			break;
		case 10:
			// 学生证
			submitBtnReq.setSchoolCard(fileUrl);
			if (fImageLoader != null) {
				fImageLoader.display(img_school_card, fileUrl);
			}
			break;
		case 2:
			// 手持证件照
			submitBtnReq.setHandheIDPhoto(fileUrl);
			if (fImageLoader != null) {
				fImageLoader.display(img_id_card1, fileUrl);
			}
			break;
		case 3:
			// 身份证正面
			submitBtnReq.setIdFrontPhoto(fileUrl);
			if (fImageLoader != null) {
				fImageLoader.display(img_id_card2, fileUrl);
			}
			break;
		case 4:
			// 身份证反面
			submitBtnReq.setIdBakPhoto(fileUrl);
			if (fImageLoader != null) {
				fImageLoader.display(img_id_card3, fileUrl);
			}
			break;
		// Unknown types are ignored, so a URL uploaded under an unlisted code is dropped.
		default:
			break;
		}
	}

	/**
	 * 拍照或从相册选择图片
	 */
	public void SelectPhoto(int clickedItem) {
		if (selectPhotoUtils == null) {
			selectPhotoUtils = new SelectPhotoUtils(this);
		}
		// Item 1 opens the camera with request code 1 and item 2 opens the gallery with request
		// code 2, matching the cases in onActivityResult. Any other item does nothing.
		if (clickedItem == 1) {
			selectPhotoUtils.TakePhoto(1, 12);
		} else if (clickedItem == 2) {
			selectPhotoUtils.OpenGallery(2);
		}
	}

	@Override
	public void onSaveInstanceState(@NonNull Bundle savedInstanceState) {
		// Copies the current text fields into the request so that they are saved together with the
		// uploaded URLs. onRestoreInstanceState then reads back the same two keys written here.
		if (submitBtnReq != null) {
			submitBtnReq.setRealname(et_username.getText().toString());
			submitBtnReq.setIdCode(et_idCard.getText().toString());
			submitBtnReq.setSchoolCode(et_school_num.getText().toString());
			submitBtnReq.setSecondPhoneNum(et_second_contact.getText()
					.toString());
			savedInstanceState.putParcelable("SubmitBtnReq", submitBtnReq);
		}
		savedInstanceState.putInt("photoType", photoType);
		if (selectPhotoUtils != null) {
			selectPhotoUtils.onSaveInstanceState(savedInstanceState);
		}
		super.onSaveInstanceState(savedInstanceState);
	}
}
