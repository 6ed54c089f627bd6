/*
 * Shows the notes and photo area of an order: a NotesViewGroup, the user's note, a verification
 * code, and a row of up to three photo thumbnails with an add-photo tile. UpdateData fills the
 * text parts, while addPhotoView separately rebuilds the photo row from a list it copies into
 * photoList. Each tile carries a tag map of position and type. onClick reads that map to either
 * open the tapped photo in PreviewImageActivity or ask the QuickOrderStateFragment for a new
 * photo. One FImageLoader is shared by the notes view and the thumbnails until onDestroy releases
 * it.
 */
package com.milanix.beltanex.worker.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltavia.beltanex.worker.fragment.QuickOrderStateFragment;
import com.alvirel.activity.NotesViewGroup;
import com.alvirel.common.DensityUtil;
import com.alvirel.common.view.CircleImageView;
import com.alvirel.push.chat.PreviewImageActivity;
import com.alvirel.util.FImageLoader;
import com.milanix.beltanex.lib.util.Utility;
import com.milanix.beltanex.worker.R;
import com.milanix.beltanex.worker.model.OrderModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QuickOrderPhotoNoteView extends LinearLayout implements View.OnClickListener {
	
	Activity mContext;
	OrderModel mOrderModel;
	QuickOrderStateFragment mOrderStateFragment;
	
	List<String> photoList;
	NotesViewGroup note_view;
	
	View ll_user_note;
    TextView tv_user_note;
    TextView tv_indent_uu_code;
    
    LinearLayout ll_photo_view;
    
    FImageLoader fimageLoader=null;

	public QuickOrderPhotoNoteView(Context context,
			@Nullable AttributeSet attrs) {
		super(context, attrs);
		
		InitView(context);
		// photoList is created after the views and must exist before addPhotoView first clears it.
		InitData();
	}
	
	public QuickOrderPhotoNoteView(Context context) {
		this(context, null);
	}

	private void InitView(Context context) {
		this.removeAllViews();
		View view = LayoutInflater.from(context).inflate(R.layout.view_quick_order_photonote, null);
		this.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		
		if(isInEditMode())  return;
		
		mContext = (Activity) context;
		fimageLoader = new FImageLoader(mContext);
		ll_photo_view = (LinearLayout) view.findViewById(R.id.ll_photo_view);
		// A weight sum of 3, with each tile at weight 1, splits the row into three equal cells.
		ll_photo_view.setWeightSum(3);
		
		note_view = (NotesViewGroup)view.findViewById(R.id.note_view);
		note_view.setFImageloader(fimageLoader);
		
		ll_user_note = view.findViewById(R.id.ll_user_note);
	 	tv_user_note = (TextView) view.findViewById(R.id.tv_user_note);
	 	tv_indent_uu_code = (TextView) view.findViewById(R.id.tv_indent_uu_code);
		
	}
	
	private void InitData(){
		photoList = new ArrayList<String>();
	}
	
	public void UpdateData(OrderModel orderModel){
		if(orderModel == null) return;
		mOrderModel = orderModel;
		
		note_view.updateView(mOrderModel);
		
		if(!TextUtils.isEmpty(mOrderModel.getNote())){
			tv_user_note.setText(mOrderModel.getNote());
			ll_user_note.setVisibility(View.VISIBLE);
		}else{
			ll_user_note.setVisibility(View.GONE);
		}
		
		if(!TextUtils.isEmpty(mOrderModel.getVerCode())){
			tv_indent_uu_code.setText(mOrderModel.getVerCode());
			tv_indent_uu_code.setVisibility(View.VISIBLE);
		}else{
			tv_indent_uu_code.setVisibility(View.GONE);
		}
		
	}
	
	/**
	 * These are the tag type values: a tile that previews an existing photo, and a tile that
	 * requests a new one.
	 */
	private final int START_SUBSCALEIMAGE = 0;
	private final int TAKE_PICTURE = 1;
	public void addPhotoView(List<String> photos){
		if(photos == null) return;
		
		photoList.clear();
		photoList.addAll(photos);
		
		ll_photo_view.removeAllViews();
		
		if(photos.size() > 0){
			ll_photo_view.setVisibility(View.VISIBLE);
		}else{
			ll_photo_view.setVisibility(View.GONE);
			return;
		}
		
		// At most three thumbnails are drawn; any extra photos stay in photoList but get no tile.
		final int size = photos.size() >= 3 ? 3 : photos.size();
		for(int i = 0; i < size; i++){
			// Null or empty entries are skipped but keep their index, so each tag position still
			// matches photoList. If the first entry is skipped, the next tile still gets the 10dp
			// left margin.
			if(photos.get(i) == null || TextUtils.isEmpty(photos.get(i))) continue;
			
	    	CircleImageView item = new CircleImageView(mContext);
	    	item.setOnClickListener(this);
	    	setTag(item, i, START_SUBSCALEIMAGE);
	    	item.setScaleType(ImageView.ScaleType.CENTER_CROP);
	    	
	    	item.setConer(DensityUtil.dip2px(mContext, 2));
	    	LayoutParams layoutParams = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1);

	    	if(i == 0){
	    		layoutParams.setMargins(0, 0, 0, 0);
	    	}else{
	    		layoutParams.setMargins(DensityUtil.dip2px(mContext, 10), 0, 0, 0);
	    	}
	    	
	    	ll_photo_view.addView(item, layoutParams);

	    	// After onDestroy the loader is null, so tiles are still added but no image is loaded
	    	// into them.
	    	if(fimageLoader != null){
				fimageLoader.display(item, photos.get(i));
			}
		}
		
		// With one or two photos an add-photo tile fills the next cell. For example, two photos
		// give two thumbnails plus the add tile. Three or more photos leave no add tile, and an
		// empty list has already returned with the row hidden.
		if(photos.size() < 3){
			View item = new View(mContext);
	    	item.setBackgroundResource(R.drawable.icon_add_photo);
	    	item.setOnClickListener(this);
	    	setTag(item, 0, TAKE_PICTURE);

	    	LayoutParams layoutParams = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
    		layoutParams.setMargins(DensityUtil.dip2px(mContext, 10), 0, 0, 0);
	    	
	    	ll_photo_view.addView(item, layoutParams);
		}
		
	}
	
    private void setTag(View v, int keyCode, int type){
    	Map<String, Integer> data = new HashMap<String, Integer>();
    	data.put("Position", keyCode);
    	data.put("Type", type);
    	
    	v.setTag(data);
    }

	@Override
	public void onClick(View v) {
		// Taps that arrive before UpdateData has supplied a model only show a toast.
		if(mOrderModel == null){
			Utility.toastGolbalMsg(mContext, "获取订单信息失败，请刷新重试");
			return;
		}
		
		Map<String, Integer> data = null;
		try {
			// Every tile built by addPhotoView carries the map from setTag. A tag of another type
			// is caught here and leaves data null, so the tap is ignored.
			data = (Map<String, Integer>) v.getTag();
		} catch (Exception e) {
			e.printStackTrace();
		}

		if(data != null){
			int type = data.get("Type");
			int position = data.get("Position");
			if(type == START_SUBSCALEIMAGE){
	 			// The URL is rewritten from the _small to the _big variant before it is passed as
	 			// the ImageUrl extra. An empty entry opens nothing.
	 			if(position < photoList.size()){
	 				String imageUrl = photoList.get(position);
	 				Intent intent = new Intent(mContext, PreviewImageActivity.class);
	 				if(!TextUtils.isEmpty(imageUrl)){
	 					intent.putExtra("ImageUrl", imageUrl.replace("_small", "_big"));
	 					mContext.startActivity(intent);
	 				}
	 			}
			}else if(type == TAKE_PICTURE){
				// takePhoto is called with false here, while the end-address view passes true for
				// its state-4 button.
				if(mOrderStateFragment != null){
					mOrderStateFragment.takePhoto(false);
				}
			}
		}

	}

	
	public void setOrderStateFragment(QuickOrderStateFragment fragment){
		mOrderStateFragment = fragment;
	}
	
	public void onDestroy() {
		if(fimageLoader!=null){
			fimageLoader.onDestroy();
			// Nulling the loader makes later addPhotoView calls skip image loading.
			fimageLoader = null;
		}

	}

}
