/*
 * Builds a paged emoji picker. The names in the finals_chat_emoji_res string array are split into
 * pages of 20, and each page is shown as a seven-column grid with a delete cell after the faces.
 * FacePageAdapter creates a page view for each position and fills it through UpdateRoot.
 * FaceGridAdapter draws each cell from the drawable whose name matches the string.
 * FaceItemOnClickListener turns a tap into a string and sends it through onItemFaceClicked to the
 * listener set by setOnItemFaceClicked. The page dots come from IndexViewPager.
 */
package com.alvirel.uuchat.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.alvirel.chat.R;
import com.alvirel.uuchat.util.ChatUtil;

import java.util.ArrayList;
import java.util.List;

public class FaceViewPager extends IndexViewPager {

	/**
	 * Faces per page; each grid shows one extra cell for delete.
	 */
	static final int TOTAL_FACES = 20;
	/**
	 * Used as the grid's column count: 20 faces plus delete make 21 cells, three full rows of 7.
	 */
	static final int TOTAL_ROW = 7;
	Context context;
	public onItemFaceClick click;

	public FaceViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		InitView(context);
	}

	private void InitView(Context context) {
		this.context = context;
		// In the layout editor no resources are read and the pager gets no adapter.
		if (isInEditMode())
			return;

		List<List<String>> dataList = new ArrayList<List<String>>();
		String[] emojiList = getResources().getStringArray(R.array.finals_chat_emoji_res);
		// Page count rounds up: 45 names give 45/20 = 2 plus 1 for the remainder, so 3 pages of
		// 20, 20 and 5. An empty array gives no pages.
		int total = emojiList.length;

		// 首先计算出页数，每页显示20个表情
		int numPage = total / TOTAL_FACES + (total % TOTAL_FACES == 0 ? 0 : 1);

		// 为每页生成相应的表情列表
		for (int i = 0; i < numPage; i++) {

			List<String> pageList = new ArrayList<String>();

			for (int j = 0; j < TOTAL_FACES; j++) {
				int index = i * TOTAL_FACES + j;
				// Stops the last page short when the names run out.
				if (index >= total)
					break;
				pageList.add(emojiList[index]);

			}
			dataList.add(pageList);
		}

		FacePageAdapter mFacePageAdapter = new FacePageAdapter(context, this,
				dataList);
		setAdapter(mFacePageAdapter);
	}

	public void setOnItemFaceClicked(onItemFaceClick click) {
		this.click = click;
	}

	public void onItemFaceClicked(String code) {
		// Taps are dropped until a listener is set.
		if (click != null) {
			click.onItemFaceClicked(code);
		}
	}

	public interface onItemFaceClick {
		public void onItemFaceClicked(String code);
	}

	/* viewpage适配器 */
	class FacePageAdapter extends PagerAdapter {

		List<List<String>> dataList;
		Context context;
		FaceViewPager faceViewPager;
		/**
		 * Holds the view currently attached for each page position, so destroyItem can find and
		 * remove it.
		 */
		SparseArray<View> mList = new SparseArray<View>();

		public FacePageAdapter(Context context, FaceViewPager faceViewPager,
				List<List<String>> dataList) {
			this.context = context;
			this.faceViewPager = faceViewPager;
			this.dataList = dataList;
		}

		@Override
		public int getCount() {
			return dataList.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View ConvertView = null;
			if (mList.get(position) != null) {
				ConvertView = mList.get(position);
			} else {
				ConvertView = LayoutInflater.from(context).inflate(
						R.layout.finalschat_viewpager_emoji_item, null);
			}
			// Every call adds the view and rebinds its grid, even when a cached view is reused.
			container.addView(ConvertView, 0);
			mList.put(position, ConvertView);
			UpdateRoot(ConvertView, position);
			return ConvertView;
		}

		private void UpdateRoot(View ConvertView, int position) {
			List<String> itemData = dataList.get(position);
			GridView mViewGroup = (GridView) ConvertView.findViewById(R.id.gridview);
			mViewGroup.setNumColumns(TOTAL_ROW);
			FaceGridAdapter gridAdapter = new FaceGridAdapter(context,
					faceViewPager, itemData);
			mViewGroup.setAdapter(gridAdapter);
			mViewGroup.setOnItemClickListener(new FaceItemOnClickListener(
					faceViewPager, itemData));
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			View root = mList.get(position);
			if (root != null) {
				mList.delete(position);
				container.removeView(root);
			}
		}
	}

	/**
	 * 每一页的表情子类
	 * 
	 */
	class FaceGridAdapter extends BaseAdapter {

		Context context;
		List<String> dataList;
		FaceViewPager faceViewPager;

		public FaceGridAdapter(Context context, FaceViewPager faceViewPager,
				List<String> dataList) {
			this.context = context;
			this.faceViewPager = faceViewPager;
			this.dataList = dataList;
		}

		@Override
		public int getCount() {
			return dataList.size() + 1; // 要多显示一个删除
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View ConvertView = null;
			// A new cell is inflated when there is no recycled view or the recycled view carries
			// no tag.
			if (convertView == null || convertView.getTag() == null) {
				ConvertView = LayoutInflater
						.from(context)
						.inflate(R.layout.finalschat_gridview_item_emoji,
								null);
			} else {
				ConvertView = convertView;
			}

			ImageView mImageView = (ImageView) ChatUtil.getHolderView(ConvertView, R.id.emoji);

			// Positions past the last face, that is the extra cell from getCount, show the delete
			// icon; on the 5-face page that is position 5.
			if (position >= dataList.size()) {
				// 如果位置是最后一位，就显示删除建
				mImageView.setImageResource(R.drawable.finalschat_ic_delete);
			} else {
				// 一般位置显示表情
				String faceStr = dataList.get(position);
				// The emoji string is used as a drawable name in this app's package. getIdentifier
				// returns 0 when no such drawable exists.
				int id = getResources().getIdentifier(faceStr, "drawable", context.getPackageName());
				mImageView.setImageResource(id);
			}

			return ConvertView;
		}
	}

	/**
	 * 表情被监听
	 */
	class FaceItemOnClickListener implements AdapterView.OnItemClickListener {

		FaceViewPager mFaceViewPager;
		List<String> itemData;

		public FaceItemOnClickListener(FaceViewPager mFaceViewPager,
				List<String> itemData) {
			this.mFaceViewPager = mFaceViewPager;
			this.itemData = itemData;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The delete cell reports the fixed string "del" instead of a face name.
			String faceStr = "del";
			if (position < itemData.size()) {
				faceStr = itemData.get(position);
			}
			if (mFaceViewPager != null) {
				mFaceViewPager.onItemFaceClicked(faceStr);
			}
		}
	}
}
