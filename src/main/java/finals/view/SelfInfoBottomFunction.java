package finals.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvirel.util.FImageLoader;
import com.milanix.beltanex.worker.BaseApplication;
import com.milanix.beltanex.worker.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays the items out as a grid of fixed-height rows with colume cells each, then draws divider
 * lines over the cells in draw().
 */
public class SelfInfoBottomFunction extends LinearLayout implements View.OnClickListener {
	BaseApplication mApplication;
	Paint mPaint;
	float offsetHeight = 1;

	public SelfInfoBottomFunction(Context context, AttributeSet attrs) {
		super(context, attrs);
		InitPaint(context);
	}

	private void InitPaint(Context context) {
		if (!isInEditMode()) {
			mApplication = (BaseApplication) context.getApplicationContext();
		}
		mPaint = new Paint();
		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setColor(getResources().getColor(R.color.color_line_color));
		mPaint.setStrokeWidth(1);
		// density 1 gives an offset of 0.5, so each horizontal line sits half a pixel below the
		// top of its row.
		offsetHeight = getOffset(1);
		// Seven placeholder items give the layout preview four rows, the last one half filled.
		if (isInEditMode()) {
			List<BottomItem> list = new ArrayList<>();
			list.add(new BottomItem("测试", "这个测试数据", "", ""));
			list.add(new BottomItem("测试", "这个测试数据", "", ""));
			list.add(new BottomItem("测试", "这个测试数据", "", ""));
			list.add(new BottomItem("测试", "这个测试数据", "", ""));
			list.add(new BottomItem("测试", "这个测试数据", "", ""));
			list.add(new BottomItem("测试", "这个测试数据", "", ""));
			list.add(new BottomItem("测试", "这个测试数据", "", ""));
			UpdateBottomFunction(list, null);
		}
	}

	FImageLoader fImageLoader;
	List<BottomItem> mBottomItems;

	public void UpdateBottomFunction(List<BottomItem> itemList, FImageLoader fImageLoader) {
		mBottomItems = itemList;
		this.fImageLoader = fImageLoader;
		// Clearing the rows and childrenViews lets repeated calls rebuild from scratch without
		// stacking old cells.
		removeAllViews();
		childrenViews.clear();
		int size = itemList.size();
		// Rounds up, e.g. 5 items with 2 columns gives 2 + 1 = 3 rows.
		int rowCount = size / colume + (size % colume == 0 ? 0 : 1);
		int height = getResources().getDimensionPixelSize(R.dimen.self_info_bottom_height);
		LayoutParams rowParams = new LayoutParams(LayoutParams.MATCH_PARENT, height);
		for (int i = 0; i < rowCount; i++) {
			LinearLayout mLayout = new LinearLayout(getContext());
			// With a weight sum of colume and weight 1 per cell, a lone cell in the last row keeps
			// one column's width instead of stretching.
			mLayout.setWeightSum(colume);
			mLayout.setOrientation(LinearLayout.HORIZONTAL);
			for (int j = 0; j < colume; j++) {// 每一列为colume.
				int index = i * colume + j;
				if (index >= size) {
					break;
				}
				BottomItem mItem = mBottomItems.get(index);
				// A null item still uses its index, but it adds no cell and no entry to
				// childrenViews.
				if (mItem != null) {
					View colItem = LayoutInflater.from(getContext()).inflate(
							R.layout.self_info_bottom_function_item, null);
					LayoutParams colItemParams = new LayoutParams(0,
							LayoutParams.MATCH_PARENT);
					colItemParams.weight = 1;
					mLayout.addView(colItem, colItemParams);
					childrenViews.add(colItem);
					// The tag holds the item's index in the full list; onClick reads it back as
					// the position.
					colItem.setTag(index);
					colItem.setOnClickListener(this);
					InitItem(colItem, mItem);
				}
			}
			addView(mLayout, rowParams);
		}
	}

	private void InitItem(View item, BottomItem model) {
		View icon = item.findViewById(R.id.icon);
		// With no loader, as in the edit-mode preview, the icon is left as inflated.
		if (fImageLoader != null) {
			if (TextUtils.isEmpty(model.getIcon())) {
				icon.setBackgroundResource(R.drawable.self_info_bottom);
			} else {
				fImageLoader.display(icon, model.getIcon());
			}
		}
		TextView title = (TextView) item.findViewById(R.id.title);
		title.setText(model.getTitle());
		TextView content = (TextView) item.findViewById(com.alvirel.chat.R.id.content);
		content.setText(model.getContent());
	}

	List<View> childrenViews = new ArrayList<View>();

	int colume = 2;

	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
		int height = getResources().getDimensionPixelSize(R.dimen.self_info_bottom_height);
		int itemCount = 0;
		if (mBottomItems != null) {
			itemCount = mBottomItems.size();
		}
		// 绘制竖线。
		for (int i = 1; i < colume; i++) {
			if (mPaint != null) {
				// Integer division comes first, e.g. a width of 721 with 2 columns puts the line
				// at x = 360.
				float x = getWidth() / colume * i;// 开始位置。
				int h = getHeight();
				if (itemCount % colume > 0) {
					// When the last row is short, a line at column i >= remainder stops one row
					// early. With 5 items in 2 columns, the remainder is 1, so the middle line
					// skips the half-empty last row.
					int lanmu = itemCount % colume;// 余数大于等于 i
													// 的创建非全高度。
					h = getHeight() - (i >= lanmu ? 1 : 0) * height;
				}
				canvas.drawLine(x, 0, x, h, mPaint);
			}
		}
		// 绘制横线。
		int rowCount = itemCount / colume + (itemCount % colume == 0 ? 0 : 1);
		for (int i = 0; i < rowCount; i++) {
			if (mPaint != null) {
				float y = height * i;
				canvas.drawLine(0, y + offsetHeight, getWidth(), y + offsetHeight,
						mPaint);
			}
		}

	}

	@Override
	public void onClick(View v) {
		// A missing or non-Integer tag leaves position 0.
		int position = 0;
		try {
			position = (Integer) v.getTag();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if(mBottomItems != null) {
			BottomItem mModel = null;
			try {
				mModel = mBottomItems.get(position);
			} catch (Exception e) {
				e.printStackTrace();
			}

			if(mModel != null) {
				// These two titles clear unread counters 0 and 1 and hide the cell's dot before
				// the listener runs.
				if(mModel.title.equals("消息通知")) {
					mApplication.getBaseUserInfoConfig().setUnReadMessageNumber(0, 0);
					IsShowPoint(0, v);
				}else if(mModel.title.equals("任务中心")) {
					mApplication.getBaseUserInfoConfig().setUnReadMessageNumber(1, 0);
					IsShowPoint(0, v);
				}
			}
		}
		if (mClickListener != null) {
			// There is no AdapterView parent, so null is passed, and the position also serves as
			// the id.
			mClickListener.onItemClick(null, v, position, position);
		}
	}

	/**
	 * Shows each dot from unread counters 0 and 1. If several items share a title, the last one
	 * wins.
	 */
	public void UpdateNotification(){
		int xiaosuNumber = 0;
		int headNumber = 0;
		if(mApplication != null){
			xiaosuNumber = mApplication.getBaseUserInfoConfig().getUnReadMessageNumber(0);
		}
		if(mApplication != null){
			headNumber = mApplication.getBaseUserInfoConfig().getUnReadMessageNumber(1);
		}
		int xiaosuIndex = -1;
		int headIndex = -1;
		if (mBottomItems != null && mBottomItems.size() > 0){
			for(int i = 0; i < mBottomItems.size(); i++){
				BottomItem tempModel = mBottomItems.get(i);
				if(tempModel.title.equals("消息通知")){
					xiaosuIndex = i;
				}else if(tempModel.title.equals("任务中心")){
					headIndex = i;
				}
			}
		}
		View xiaosuView = null;
		if(xiaosuIndex != -1){
			try {
				xiaosuView = childrenViews.get(xiaosuIndex);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		IsShowPoint(xiaosuNumber,xiaosuView);
		View headView = null;
		try {
			// When no item has the title, headIndex stays -1; the lookup throws, the exception is
			// caught, and headView stays null, so nothing changes.
			headView = childrenViews.get(headIndex);
		} catch (Exception e) {
			e.printStackTrace();
		}
		IsShowPoint(headNumber,headView);
	}

	/**
	 * A count above 0 shows the dot and 0 or less removes it. A null view or a cell without
	 * new_msg is ignored.
	 */
	private void IsShowPoint(int number,View view){
		View newMsg = null;
		if(view != null){
			newMsg = view.findViewById(R.id.new_msg);
		}
		if(newMsg != null){
			if(number > 0){
				newMsg.setVisibility(View.VISIBLE);
			}else{
				newMsg.setVisibility(View.GONE);
			}
		}
	}

	private AdapterView.OnItemClickListener mClickListener;

	public void setOnItemClickListener(AdapterView.OnItemClickListener clickListener) {
		mClickListener = clickListener;
	}

	private float getOffset(float density) {
		float offset = density / 2;
		// Non-positive densities fall back to a one-pixel offset.
		if (offset <= 0) {
			offset = 1;
		}
		return offset;
	}

	public static class BottomItem {
		String title;
		String content;
		String url;
		String icon;

		public BottomItem(String title, String content, String url, String icon) {
			super();
			this.title = title;
			this.content = content;
			this.url = url;
			this.icon = icon;
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getContent() {
			return content;
		}

		public void setContent(String content) {
			this.content = content;
		}

		public String getUrl() {
			return url;
		}

		public void setUrl(String url) {
			this.url = url;
		}

		public String getIcon() {
			return icon;
		}

		public void setIcon(String icon) {
			this.icon = icon;
		}
	}
}
