/*
 * Builds a horizontal milestone track from a list of node models. RefreshPanel parses a JSON array
 * into models, and InitView stores them and posts InitData. InitData drops nodes flagged as inter
 * nodes, inflates one item per remaining node with connector views between them, and wraps the row
 * in a scroll view when three or more nodes remain. Item and connector styling compares each
 * node's count with today's finished count from the application config. A second posted step then
 * scrolls to the current node and shows a single title panel; the views, titleView and
 * currentModel fields are shared state written during the build loop.
 */
package com.milanix.beltanex.worker.view;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvirel.common.DensityUtil;
import com.alvirel.util.FImageLoader;
import com.milanix.beltanex.lib.util.Utility;
import com.milanix.beltanex.worker.BaseApplication;
import com.milanix.beltanex.worker.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainMilepostNewView extends LinearLayout {
	List<ConsumView.ConsumModel> consumModels;
	HorizontalScrollView scrollview;
	Context mContext;
	BaseApplication mApp;
	/**
	 * Position in the filtered list (inter nodes removed), as computed by RefreshPanel.
	 */
	private int currentIndex = 0;
	/**
	 * Sized to the unfiltered list length in InitData but indexed by filtered position, so when
	 * inter nodes are removed the trailing slots stay null.
	 */
	View[] views, titleView;

	public MainMilepostNewView(Context context,
			@Nullable AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		mApp = Utility.getBaseApplication(mContext);
		fimageLoader = new FImageLoader(mContext);
	}

	public void InitView(List<ConsumView.ConsumModel> list, int currentIndex) {
		consumModels = list;
		this.currentIndex = currentIndex;
		// InitData is posted rather than called directly because connector widths use getWidth(),
		// which only has a real value once this view has been laid out.
		this.post(new Runnable() {

			@Override
			public void run() {
				InitData();
			}
		});

	}

	/**
	 * 刷新数据
	 */
	private void InitData() {
		// Clears the previous build so each refresh replaces the track instead of appending to it.
		removeAllViews();
		if (consumModels != null && consumModels.size() > 0) {
			LinearLayout linearLayout = new LinearLayout(getContext());
			linearLayout.setGravity(Gravity.CENTER_VERTICAL);
			linearLayout.setOrientation(LinearLayout.HORIZONTAL);
			views = new View[consumModels.size()];
			titleView = new View[consumModels.size()];
			for (int i = 0; i < consumModels.size(); i++) {
				// Removing an inter node and decrementing i keeps i equal to the node's position
				// in the filtered list; e.g. for [real, inter, real] the third model is handled at
				// i = 1, matching the index RefreshPanel computes.
				if (consumModels.get(i).getIsInterNode() == 1) {
					// 虚拟点，需要去除
					consumModels.remove(i);
					i--;
				} else {
					// currentModel is read by UpdateLine below as the node to the left of the
					// connector being built.
					currentModel = consumModels.get(i);
					// Leading inter nodes are removed first, so the first real node still lands at
					// i = 0 and gets the leading line.
					if (i == 0) {
						addFirstSuppleLine(linearLayout, currentModel);
					}
					views[i] = LayoutInflater.from(mContext).inflate(
							R.layout.item_new_milepost_view, null);
					UpdateItem(views[i], consumModels.get(i), i);
					ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
							getResources().getDimensionPixelSize(
									R.dimen.content_105dp),
							ViewGroup.LayoutParams.MATCH_PARENT);
					// The last real node gets 110dp instead of 105dp, since no connector follows
					// it.
					if (!hasRealNodeAfter(i)) {
						layoutParams.width = getResources().getDimensionPixelOffset(
								R.dimen.content_110dp);
					}
					linearLayout.addView(views[i], layoutParams);
					if (hasRealNodeAfter(i)) {
						View lineview = LayoutInflater.from(mContext).inflate(
								R.layout.item_new_milepost_line, null);
						UpdateLine(lineview, i);
						ViewGroup.LayoutParams layoutParams2 = new ViewGroup.LayoutParams(
								ViewGroup.LayoutParams.FILL_PARENT,
								ViewGroup.LayoutParams.FILL_PARENT);
						// Each connector takes this view's width minus 210dp; e.g. a 1080px-wide
						// view at density 3 gives 1080 - 630 = 450px.
						layoutParams2.width = getWidth()
								- DensityUtil.dip2px(mContext, 207 + 3);
						linearLayout.addView(lineview, layoutParams2);
					}
				}
			}
			// With fewer than three real nodes the row is centered and not scrollable, and
			// scrollview is nulled so UpdateCurrent does nothing.
			if (consumModels.size() < 3) {
				scrollview = null;
				ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT);
				linearLayout.setGravity(Gravity.CENTER);
				addView(linearLayout, layoutParams);
			} else {
				ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.MATCH_PARENT);
				// canScrollHorizontally always returns true, so the row reports itself as
				// scrollable in both directions.
				scrollview = new HorizontalScrollView(getContext()) {
					@Override
					public boolean canScrollHorizontally(int direction) {
						return true;
					}
				};
				scrollview.addView(linearLayout, layoutParams);
				scrollview.setHorizontalScrollBarEnabled(false);
				scrollview.setOverScrollMode(HorizontalScrollView.OVER_SCROLL_NEVER);

				ViewGroup.LayoutParams layoutParams2 = new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT);
				addView(scrollview, layoutParams2);
			}
			// Posted again so children have positions and widths before scrolling and before
			// titles are toggled.
			this.post(new Runnable() {
				@Override
				public void run() {
					UpdateCurrent(currentIndex);
					showTitle();
				}
			});
		}
	}

	private boolean hasRealNodeAfter(int index) {
		// Checks the list as it stands, where later inter nodes are not yet removed, so they are
		// skipped by the flag test instead.
		for (int j = index + 1; j < consumModels.size(); j++) {
			if (consumModels.get(j).getIsInterNode() != 1) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 添加首起点补充线
	 */
	private void addFirstSuppleLine(LinearLayout linearLayout, ConsumView.ConsumModel model) {
		if (linearLayout == null || model == null) {
			return;
		}
		View lineview = LayoutInflater.from(mContext).inflate(
				R.layout.item_first_add_milepost_line, null);
		ViewGroup.LayoutParams layoutParams2 = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.FILL_PARENT);
		linearLayout.addView(lineview, layoutParams2);
		View ll_dottedline = lineview.findViewById(R.id.first_left_circle);
		View ll_line = lineview.findViewById(R.id.first_left_add_line);
		// An unhighlighted first node shows the dotted circle with an unselected line; a
		// highlighted one hides the circle while keeping its space and selects the line.
		if (model.getHighlight() == 0) {
			ll_dottedline.setVisibility(View.VISIBLE);
			ll_dottedline.setSelected(false);
			ll_line.setSelected(false);
		} else {
			ll_dottedline.setVisibility(View.INVISIBLE);
			ll_line.setSelected(true);
		}
	}

	public void UpdateItem(View mainView, final ConsumView.ConsumModel model,
			final int current) {
		if (model == null) {
			return;
		}
		int highlightCount = mApp.getBaseAppConfig().getTodayFinishNum();// 需要高亮的条数
		final View ll_time = mainView.findViewById(R.id.ll_time);
		// The Selected flag is stored as the tag so showTitle() can pick which title to reveal.
		ll_time.setTag(model.getSelected());
		titleView[current] = ll_time;
		TextView textTime = (TextView) mainView.findViewById(R.id.tv_time);
		textTime.setText(model.getDescription() + "");
		TextView tv_title = (TextView) mainView.findViewById(R.id.tv_title);
		if (model.getHighlight() == 1) {
			tv_title.setSelected(true);
		} else {
			tv_title.setSelected(false);
		}

		tv_title.setText(model.getTitle());
		tv_title.setVisibility(View.VISIBLE);
		TextView textCount = (TextView) mainView.findViewById(R.id.tv_count);
		textCount.setText(model.getCount() + "");
		if (model.getHighlight() == 1) {
			ll_time.setSelected(true);
			textCount.setTextColor(Color.parseColor("#ff8b03"));
		} else {
			ll_time.setSelected(false);
			textCount.setTextColor(Color.parseColor("#e2e2e2"));
		}
		View icon = mainView.findViewById(R.id.icon);
		icon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Tapping the first node's icon always shows its title; other nodes respond only
				// when highlighted and their title is currently hidden.
				if (current == 0) {
					showTitle(current);
				} else if (model.getHighlight() == 1
						&& ll_time.getVisibility() != View.VISIBLE) {
					showTitle(current);
				}

			}
		});
		// After onDestory nulls the loader, icons are left without images.
		if (fimageLoader != null) {
			if (model.getHighlight() == 1) {
				fimageLoader.display(icon, model.getHighlightImage());
			} else {
				fimageLoader.display(icon, model.getNormalImage());
			}
		}
		View ll_line = mainView.findViewById(R.id.left_line);
		View ll_line2 = mainView.findViewById(R.id.right_line);
		if (model.getHighlight() == 0) {
			ll_line.setSelected(false);
		} else {
			ll_line.setSelected(true);
		}
		// The right half-line is selected only when today's finished count is strictly greater
		// than this node's count; e.g. count 10 with 12 finished selects it, while 12 finished
		// does not.
		if (model.getCount() == highlightCount) {
			ll_line2.setSelected(false);
		} else if (highlightCount > model.getCount()) {
			ll_line2.setSelected(true);
		} else {
			ll_line2.setSelected(false);
		}
		if (model.getIsEndNodes() == 1) {
			ll_line2.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Reveals the title of the first slot whose tag is 1; if none is found and the last array slot
	 * holds a view, the first node's title is shown instead. A tag that is not an Integer is
	 * logged and treated as unselected.
	 */
	public void showTitle() {
		if (titleView != null) {
			for (int i = 0; i < titleView.length; i++) {
				View v = titleView[i];
				if (v != null) {
					int selected = -1;
					try {
						Object viewtag = v.getTag();
						if (viewtag != null) {
							selected = (Integer) v.getTag();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					if (selected == 1) {
						showTitle(i);
						return;
					} else if (i == titleView.length - 1) {
						showTitle(0);
					}
				}
			}
		}
	}

	/**
	 * 仅显示指定下标的View
	 *
	 * @param index
	 */
	private void showTitle(int index) {
		// Other titles become INVISIBLE rather than GONE so item widths and the track layout stay
		// fixed.
		for (int i = 0; i < titleView.length; i++) {
			if (i == index) {
				if (titleView[i] != null) {
					titleView[i].setVisibility(View.VISIBLE);
				}
			} else {
				if (titleView[i] != null) {
					titleView[i].setVisibility(View.INVISIBLE);
				}

			}
		}
	}

	/**
	 * Styles the connector after position using currentModel, which the build loop sets to the
	 * node at position just before calling this.
	 */
	public void UpdateLine(View mainView, int position) {
		if (currentModel == null) {
			return;
		}
		int highlightCount = mApp.getBaseAppConfig().getTodayFinishNum();// 需要高亮的条数
		TextView textview = (TextView) mainView.findViewById(R.id.tv_difference_num);
		View ll_line = mainView.findViewById(R.id.left_line);
		View circleView = mainView.findViewById(R.id.v_circle);
		View ll_line2 = mainView.findViewById(R.id.right_line);

		// The left segment and circle are marked when the current node is highlighted and its
		// count is still below today's finished count.
		if (currentModel.getHighlight() == 1 && consumModels.get(position).getCount() < highlightCount ) {
			ll_line.setSelected(true);
			circleView.setVisibility(View.VISIBLE);
			circleView.setSelected(true);
		} else {
			ll_line.setSelected(false);
			circleView.setVisibility(View.GONE);
			circleView.setSelected(false);
		}
		ConsumView.ConsumModel nextModel;
		try {
			// An IndexOutOfBoundsException here is caught below and leaves the text and right half
			// unstyled.
			nextModel = consumModels.get(position + 1);
			// num is how many more are needed to reach the next node; e.g. next count 20 with 12
			// finished gives 8.
			int num = nextModel.getCount() - highlightCount;
			StringBuffer sb = new StringBuffer().append(nextModel.getTitle()).append("还差" + num + "单");

			// The remaining-count text is visible only between a highlighted node and an
			// unhighlighted next node.
			if (nextModel.getHighlight() == 1) {
				textview.setVisibility(View.INVISIBLE);
			} else if (currentModel.getHighlight() == 0) {
				textview.setVisibility(View.INVISIBLE);
			} else if (currentModel.getHighlight() == 1) {
				textview.setText(sb.toString());
				textview.setVisibility(View.VISIBLE);
			}
			if (nextModel.getHighlight() == 0) {
				ll_line2.setSelected(false);
			} else {
				ll_line2.setSelected(true);
				circleView.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void UpdateCurrent(int index) {
		if (scrollview != null) {
			try {
				View mCView = views[index];
				// The scroll target is the view's left edge minus half its width; e.g. a view at x
				// 600 and 300 wide scrolls to 450. A missing index or null slot throws and is
				// caught.
				int x = (int) (mCView.getX() - mCView.getWidth() / 2);
				scrollview.scrollTo(x, 0);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 滚动到当前高亮显示的节点
	 */
	public void scrollToCurrent() {
		UpdateCurrent(currentIndex);
	}

	/**
	 * @param jsonArray
	 *            jsonArray字符串
	 */
	public void RefreshPanel(String jsonArray) {
		ArrayList<ConsumView.ConsumModel> models = new ArrayList<ConsumView.ConsumModel>();
		// Counts real nodes before the selected one, so it indexes the filtered list; with several
		// selected entries the last wins, and a selected inter node points at the next real node.
		int currentIndex = 0;
		int realIndex = 0;
		try {
			// On a parse error, the models read before the failing element are still passed to
			// InitView.
			JSONArray array = new JSONArray(jsonArray);
			for (int i = 0; i < array.length(); i++) {
				JSONObject object = array.getJSONObject(i);
				ConsumView.ConsumModel consumModel = new ConsumView.ConsumModel();
				consumModel.setTitle(object.optString("Title"));
				consumModel.setDescription(object.optString("Description"));
				consumModel.setHighlight(object.optInt("Highlight"));
				consumModel.setNormalImage(object.optString("Image"));
				consumModel.setHighlightImage(object.optString("Image"));
				consumModel.setSelected(object.optInt("Selected", 0));
				consumModel.setCount(object.optInt("Count", 0));
				consumModel.setIsEndNodes(object.optInt("IsEndNodes"));
				consumModel.setIsInterNode(object.optInt("IsInterNode"));
				if (consumModel.getSelected() == 1) {
					currentIndex = realIndex;
				}
				if (consumModel.getIsInterNode() != 1) {
					realIndex++;
				}
				models.add(consumModel);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		InitView(models, currentIndex);
	}

	FImageLoader fimageLoader = null;
	ConsumView.ConsumModel currentModel = null;

	/**
	 * Nulling the loader makes later UpdateItem calls skip image loading.
	 */
	public void onDestory() {
		if (fimageLoader != null) {
			fimageLoader = null;
		}
	}

}
