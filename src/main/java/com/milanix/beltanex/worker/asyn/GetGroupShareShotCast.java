/*
 * Stacks a title view and two content views into one tall bitmap while a progress dialog is shown.
 * startShotCast shows the dialog, builds the image on the calling thread, then dismisses the
 * dialog and returns the image. The views must already be laid out, because every size comes from
 * getWidth and getHeight.
 */
package com.milanix.beltanex.worker.asyn;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import com.alvirel.dialog.BaseProgressDialog;
import com.milanix.beltanex.lib.util.Utility;

public class GetGroupShareShotCast {

	private BaseProgressDialog progressDialog;
	private Context mContext;
	TextView titleTextView;
	View firstView=null;
	View secondView=null;
	
	public GetGroupShareShotCast(Context mContext,TextView titleTextView,View firstView,View secondView) {
		this.mContext=mContext;
		this.titleTextView=titleTextView;
		this.firstView=firstView;
		this.secondView=secondView;
	}

	public Bitmap startShotCast(){
		showWait();
		Bitmap resultBitmap=doInBackground();
		Utility.dismissDialog(progressDialog);
		return resultBitmap;
	}

	public void showWait() {
		progressDialog = new BaseProgressDialog(mContext,
				"正在获取，请稍候...");
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(true);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();
	}


	public Bitmap doInBackground() {

		Bitmap canvasBitmap=null;
		try {
			int titleViewHeight=titleTextView.getHeight();
			int firstViewWidth=firstView.getWidth();
			int firstViewHeight=firstView.getHeight();

			// Width is the first view's width, and height is the title's height plus twice the
			// first view's height. For example, a title 100 high and a first view of 720x500 give
			// a 720x1100 bitmap; the second view then starts at y=600 and is clipped if it is
			// taller than 500 or wider than 720.
			canvasBitmap=Bitmap.createBitmap(firstViewWidth, titleViewHeight+firstViewHeight*2, Bitmap.Config.ARGB_8888);
			Canvas canvas=new Canvas(canvasBitmap);
			
			// Each view goes through the same sequence: enable the drawing cache, build it, draw
			// it at its offset, then disable it. This stacks title, first view and second view
			// from top to bottom.
			titleTextView.setDrawingCacheEnabled(true);
			titleTextView.buildDrawingCache();
			Bitmap titleBitmap=titleTextView.getDrawingCache();
			canvas.drawBitmap(titleBitmap, 0, 0, null);
			titleBitmap.recycle();
			titleTextView.setDrawingCacheEnabled(false);
			
			firstView.setDrawingCacheEnabled(true);
			firstView.buildDrawingCache();
			Bitmap firstViewBitmap=firstView.getDrawingCache();
			canvas.drawBitmap(firstViewBitmap, 0, titleViewHeight, null);
			firstViewBitmap.recycle();
			firstView.setDrawingCacheEnabled(false);
			
			secondView.setDrawingCacheEnabled(true);
			secondView.buildDrawingCache();
			Bitmap secondViewBitmap=secondView.getDrawingCache();
			canvas.drawBitmap(secondViewBitmap, 0, firstViewHeight+titleViewHeight, null);
			secondViewBitmap.recycle();
			secondView.setDrawingCacheEnabled(false);
		} catch (Exception e) {
			e.printStackTrace();

		}
		
		return canvasBitmap;

	}


}
