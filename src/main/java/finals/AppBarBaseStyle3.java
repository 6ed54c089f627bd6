/*
 * Bar style with a left back area, a right area and two side-by-side titles acting as a two-way
 * selector, built from include_appbar3. InitView wires one click handler to all four views,
 * reporting index 0 for the left area, 1 for the right area, 2 for the left title and 3 for the
 * right title. There is no middle title: setTitle and getTitleView keep the base no-op and null,
 * and getTitleTextView returns null. setSelect marks one title as selected.
 */
package finals;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.milanix.beltanex.worker.R;

public class AppBarBaseStyle3 extends AppBarBaseStyle {

    View title_bar_layout, bar_left_layout, bar_left_arrow_icon;
    ViewGroup bar_right_layout;
    TextView bar_right_text;
    TextView left_title;
    TextView right_title;


    public AppBarBaseStyle3(Context context, AppBar BarView) {
        super(context, BarView);
    }

    @Override
    public int getRootID() {
        return R.layout.include_appbar3;
    }


    @Override
    protected void InitView() {
        super.InitView();
        // Each branch matches one of the four views the handler is attached to and passes that
        // view's own index; nothing is sent while no listener is set.
        View.OnClickListener mOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.equals(bar_left_layout)) {
                    if (mHeadClickListener != null) {
                        mHeadClickListener.onHeadViewClicked(0, bar_left_layout);
                    }
                } else if (v.equals(bar_right_layout)) {
                    if (mHeadClickListener != null) {
                        if (mHeadClickListener != null) {
                            mHeadClickListener.onHeadViewClicked(1, bar_right_layout);
                        }
                    }

                } else if (v.equals(left_title)) {
                    if (mHeadClickListener != null) {
                        mHeadClickListener.onHeadViewClicked(2, left_title);
                    }
                } else if (v.equals(right_title)) {
                    if (mHeadClickListener != null) {
                        mHeadClickListener.onHeadViewClicked(3, right_title);
                    }
                }
            }
        };
        title_bar_layout = mAppBar.findViewById(R.id.title_bar_layout);

        bar_left_layout = mAppBar.findViewById(R.id.bar_left_layout);
        bar_left_layout.setOnClickListener(mOnClickListener);

        bar_left_arrow_icon = mAppBar.findViewById(R.id.bar_left_arrow_icon);

        // The titles get the handler too, so the selector can report taps. All of these ids must
        // be in include_appbar3, since they are used without null checks.
        left_title = (TextView) mAppBar.findViewById(R.id.left_title);
        left_title.setOnClickListener(mOnClickListener);

        right_title = (TextView) mAppBar.findViewById(R.id.right_title);
        right_title.setOnClickListener(mOnClickListener);

        bar_right_layout = (ViewGroup) mAppBar.findViewById(R.id.bar_right_layout);
        bar_right_layout.setOnClickListener(mOnClickListener);

        bar_right_text = (TextView) mAppBar.findViewById(R.id.bar_right_text);

    }


    @Override
    public TextView getTitleTextView() {
        return null;
    }

    @Override
    public void setTitleStyle(int type) {
    }

    @Override
    public void setLeftTitle(CharSequence title) {
        if (left_title != null) {
            left_title.setText(title);
        }
    }

    @Override
    public void setRightTitle(CharSequence title) {
        if (right_title != null) {
            right_title.setText(title);
        }
    }


    @Override
    public void setLeftText(CharSequence sequence) {
    }

    @Override
    public void setLeftStyle(int type) {
        super.setLeftStyle(type);
        // Unlike style 1, the arrow is shown for every type; the type is only recorded.
        bar_left_arrow_icon.setVisibility(View.VISIBLE);
    }

    @Override
    public void setLeftIcon(int resId) {
        if (bar_left_arrow_icon != null) {
            bar_left_arrow_icon.setBackgroundResource(resId);
        }
    }

    @Override
    public void setLeftIcon(Drawable DrawableResId) {
        if (bar_left_arrow_icon != null) {
            bar_left_arrow_icon.setBackgroundDrawable(DrawableResId);
        }
    }

    /**
     * 设置右侧样式
     */
    public void setRightStyle(int type) {
        super.setRightStyle(type);
        // The right text is hidden for every type, yet getRightView still returns it, so a caller
        // must make it visible itself.
        bar_right_text.setVisibility(View.GONE);
    }

    @Override
    public void setRightText(CharSequence sequence) {

    }

    @Override
    public void setRightIcon(int resId) {

    }

    @Override
    public void setRightIcon(Drawable DrawableResId) {

    }

    @Override
    public View getRightView() {
        return bar_right_text;
    }

    @Override
    public ViewGroup getRightPanel() {
        return bar_right_layout;
    }

    @Override
    public void setSelect(int index) {
        // Index 0 selects the left title; any other value, for example 1 or 5, selects the right.
        // The selected title is also disabled, and a disabled view sends no clicks, so tapping the
        // current tab reports nothing. This method does not call the listener itself.
        if (index == 0) {// 设置左边的选择
            left_title.setSelected(true);
            right_title.setSelected(false);
            left_title.setEnabled(false);
            right_title.setEnabled(true);
        } else {// 设置右边
            left_title.setSelected(false);
            right_title.setSelected(true);
            left_title.setEnabled(true);
            right_title.setEnabled(false);
        }
    }
}
