/*
 * Renders an invitation poster and saves it as a JPEG. The poster combines a background chosen by
 * type, a QR code for the given link with a logo at its centre, and a title and subtitle. After
 * saving, the media scanner is asked to index the file. PostData stores the inputs and starts the
 * task; doInBackground builds and saves the poster and fills a ResponseCode, which onPostExecute
 * hands to the callback as success or failure.
 */
package com.milanix.beltanex.worker.asyn;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.text.TextUtils;

import com.alvirel.common.FileUtils;
import com.alvirel.netlib.BaseNetConnection;
import com.alvirel.netlib.NetConnectionThread;
import com.alvirel.uuchat.util.MessageUtil;
import com.milanix.beltanex.lib.util.Utility;
import com.milanix.beltanex.worker.R;

import java.io.File;

public class NetConSavePictureAsyn extends AsyncTask<String, Integer, BaseNetConnection.ResponseCode> {

	Activity mContext;
	NetConnectionThread.FRequestCallBack mCallback;

	Bitmap saveBitmap;
	String ShareTitle,ShareContent;
	String codeUrl;
	int Type;
	public NetConSavePictureAsyn(Activity mContext,NetConnectionThread.FRequestCallBack mCallback) {
		this.mContext = mContext;
		this.mCallback=mCallback;
	}

	public void PostData(int type,String codeUrl,String ShareTitle,String ShareContent){
		this.Type=type;
		this.codeUrl=codeUrl;
		this.ShareTitle=ShareTitle;
		this.ShareContent=ShareContent;
		execute();
	}

	@Override
	protected BaseNetConnection.ResponseCode doInBackground(String... params) {
		BaseNetConnection.ResponseCode responseCode=BaseNetConnection.ResponseCode.UnKnownError();
		if(!TextUtils.isEmpty(codeUrl)){
			// Type 1 picks one background and any other value picks the other. The type also names
			// the output file qr<Type>.jpg, so each type overwrites its own earlier poster.
			if(Type==1){
				saveBitmap=BitmapFactory.decodeResource(mContext.getResources(), R.drawable.save_invite_qr_bg);
			}else{
				saveBitmap=BitmapFactory.decodeResource(mContext.getResources(), R.drawable.save_invite_driver_qr_bg);
			}
			
			if (saveBitmap != null) {
				 // Canvas can only draw on a mutable bitmap, hence the copy. The copy is then
				 // stretched to exactly 720x1280 so that the fixed pixel coordinates below line
				 // up.
				 saveBitmap = saveBitmap.copy(Bitmap.Config.RGB_565, true);
				 saveBitmap = Bitmap.createScaledBitmap(saveBitmap, 720, 1280, false); // 以尺寸横向伸展背景图片
			}
			Bitmap codeBitmap=Utility.createQRImage(mContext, codeUrl, 10);
			if(saveBitmap!=null&&codeBitmap!=null){

				Canvas canvas=new Canvas(saveBitmap);
				Paint textPaint=new Paint();
				// The QR code is scaled to 470x470 and placed at x=125, which centres it
				// horizontally (125+470+125=720); its top edge sits at y=380.
				Bitmap scaleBitmap=Bitmap.createScaledBitmap(codeBitmap, 470, 470, false);
				if(scaleBitmap!=null){
					canvas.drawBitmap(scaleBitmap, 125, 380, textPaint);
				}
				Bitmap cornerBitmap=BitmapFactory.decodeResource(mContext.getResources(), R.drawable.icon_new_qr_logo);
				if(cornerBitmap!=null){
					Bitmap scaleCornerBitmap=Bitmap.createScaledBitmap(cornerBitmap, 60, 60, false);
					// The 60x60 logo lands at the centre of the QR code: x=125+(470-60)/2=330 and
					// y=380+205=585.
					canvas.drawBitmap(scaleCornerBitmap, 125+(470- scaleCornerBitmap.getWidth())/2, 380+(470- scaleCornerBitmap.getHeight())/2, textPaint);
				}

				// After these defaults are applied, the isEmpty checks below always pass.
				if(TextUtils.isEmpty(ShareTitle)){
					ShareTitle="扫码领免单卡";
				}

				if(TextUtils.isEmpty(ShareContent)){
					ShareContent="新用户专享";
				}
				
				if(!TextUtils.isEmpty(ShareTitle)){
					textPaint.setColor(Color.parseColor("#f6d689"));
					textPaint.setTextSize(mContext.getResources().getDimension(R.dimen.content_80px));
					float textWidth=0;
					try {
						textWidth=textPaint.measureText(ShareTitle);
					} catch (Exception e) {
						e.printStackTrace();
					}
					// Centred horizontally at x=(720-width)/2 with the baseline at y=120. If
					// measureText throws, the width stays 0 and the text starts at x=360.
					canvas.drawText(ShareTitle, (saveBitmap.getWidth()-textWidth)/2, 120, textPaint);
				}

				if(!TextUtils.isEmpty(ShareContent)){
					textPaint.setColor(Color.parseColor("#ffffff"));
					textPaint.setTextSize(mContext.getResources().getDimension(R.dimen.content_36px));
					float textWidth=0;
					try {
						textWidth=textPaint.measureText(ShareContent);
					} catch (Exception e) {
						e.printStackTrace();
					}
					// Uses the same centring with a smaller size, placing the baseline at y=186.
					canvas.drawText(ShareContent, (saveBitmap.getWidth()-textWidth)/2, 186, textPaint);
				}

				if(SavePicture(saveBitmap)){
					responseCode.setState(1);
					responseCode.setCode(1);
				}else{
					responseCode.setMessage("图片保存失败,请检查存储权限后重试");
				}
			}else{
				responseCode.setMessage("图片保存失败,请重新保存");
			}

		}else{
			responseCode.setMessage("图片保存错误,邀请链接不存在");
		}

		return responseCode;
	}

	private boolean SavePicture(Bitmap codeBitmap){
		File picturePath=null;
		try {
			// Tries the public DCIM folder first. If that throws or yields null, the folder from
			// FileUtils.getDownloadFile is used instead.
			picturePath=Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
		} catch (Exception e) {
			e.printStackTrace();
		}

		if(picturePath==null){
			picturePath=FileUtils.getDownloadFile(mContext);
		}

		File uploadfile = new File(picturePath, "qr"+Type+".jpg");

		boolean isSaveSuccess=MessageUtil.saveBtpToFile(mContext, codeBitmap, uploadfile.getAbsolutePath(), 100);
		if(isSaveSuccess){
			try {
				// The scan broadcast lets the gallery pick up the new file. A failure here is
				// printed and does not change the returned result.
				Intent giveMediaIntent=new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://"+uploadfile.getAbsolutePath()));
				mContext.sendBroadcast(giveMediaIntent);
			} catch (Exception e) {
				e.printStackTrace();
			} 
		}
		return isSaveSuccess;
	}
	
	@Override
	protected void onPostExecute(BaseNetConnection.ResponseCode responseCode) {
		if(mCallback!=null){
			if(com.alvirel.net.NetConnectionThread.IsResultSuccess(responseCode)){
				mCallback.onSuccess(this, responseCode);
			}else{
				mCallback.onFailure(this, responseCode);
			}
		}
		super.onPostExecute(responseCode);
	}

	/**
	 * cancel(true) may interrupt the background work, and onPostExecute is then skipped, so the
	 * callback does not fire.
	 */
	public void StopThread(){
		cancel(true);		
	}
}
