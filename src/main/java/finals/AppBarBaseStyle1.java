/*
 * Bar style with a left back area, a middle title and a right area holding an optional text, built
 * from include_appbar1. InitView binds the views and one shared click handler, which reports the
 * left area as index 0 and the right area as index 1 to the current listener. The setters then
 * show, hide or fill those views.
 */
package finals;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.milanix.beltanex.worker.R;

public class AppBarBaseStyle1 extends AppBarBaseStyle {
    View title_bar_layout, bar_left_layout, bar_left_arrow_icon;
    TextView bar_middle_text;
    ViewGroup bar_right_layout;
    TextView bar_right_text;

    public AppBarBaseStyle1(Context context, AppBar BarView) {
        super(context, BarView);
    }

    @Override
    public int getRootID() {
        return R.layout.include_appbar1;
    }


    @Override
    protected void InitView() {
        super.InitView();
        // One handler serves both areas and tells them apart by the clicked view; nothing is
        // reported while no listener is set.
        View.OnClickListener mOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.equals(bar_left_layout)) {
                    if (mHeadClickListener != null) {
                        mHeadClickListener.onHeadViewClicked(0, bar_left_layout);
                    }
                } else if (v.equals(bar_right_layout)) {
                    if (mHeadClickListener != null) {
                        mHeadClickListener.onHeadViewClicked(1, bar_right_layout);
                    }
                }
            }
        };
        title_bar_layout = mAppBar.findViewById(R.id.title_bar_layout);

        bar_left_layout = mAppBar.findViewById(R.id.bar_left_layout);
        // Any layout used with this style must provide bar_left_layout and bar_right_layout, since
        // the handler is set on them without a null check.
        bar_left_layout.setOnClickListener(mOnClickListener);

        bar_left_arrow_icon = mAppBar.findViewById(R.id.bar_left_arrow_icon);


        bar_middle_text = (TextView) mAppBar.findViewById(R.id.bar_middle_text);

        bar_right_layout = (ViewGroup) mAppBar.findViewById(R.id.bar_right_layout);
        bar_right_layout.setOnClickListener(mOnClickListener);

        bar_right_text = (TextView) mAppBar.findViewById(R.id.bar_right_text);

    }

    /**
     * 设置标题样式
     */
    public void setTitleStyle(int type) {
        // The type is ignored and the title is always made visible; InitView must have run, since
        // bar_middle_text is used without a null check.
        bar_middle_text.setVisibility(View.VISIBLE);
    }

    /**
     * 设置主题文字
     */
    @Override
    public void setTitle(CharSequence title) {
        if (bar_middle_text != null) {
            bar_middle_text.setText(title);
        }
    }

    @Override
    public TextView getTitleTextView() {
        return bar_middle_text;
    }

    /**
     * 设置左侧样式
     *
     * @param type 0标准 1 只有文字
     */
    public void setLeftStyle(int type) {
        super.setLeftStyle(type);
        // Type 0 shows the arrow; any other value, such as 1 for text only, hides it.
        if (type == 0) {
            bar_left_arrow_icon.setVisibility(View.VISIBLE);
        } else {
            bar_left_arrow_icon.setVisibility(View.GONE);
        }
    }

    @Override
    public void setLeftText(CharSequence sequence) {
    }

    /**
     * 设置左侧图标
     */
    @Override
    public void setLeftIcon(int resId) {
        if (bar_left_arrow_icon != null) {
            // The icon replaces the arrow view's background, not an image source.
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
     *
     * @param type 0标准 1 只有文字
     */
    public void setRightStyle(int type) {
        super.setRightStyle(type);
        // Hidden first so that only type 1 shows the right text; 0, 2 or any other value leaves it
        // gone.
        bar_right_text.setVisibility(View.GONE);
        if (type == 1) {
            bar_right_text.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置右侧图标文字
     */
    @Override
    public void setRightText(CharSequence sequence) {
        if (bar_right_text != null) {
            bar_right_text.setText(sequence);
        }
    }

    @Override
    public void setRightIcon(int resId) {

    }

    @Override
    public void setRightIcon(Drawable DrawableResId) {

    }

    /**
     * This gives the text inside the right area, while getRightPanel gives the clickable container
     * around it.
     */
    @Override
    public View getRightView() {
        return bar_right_text;
    }

    @Override
    public ViewGroup getRightPanel() {
        return bar_right_layout;
    }

    @Override
    public void setBarBackgroundResource(int id) {
        if (title_bar_layout != null) {
            title_bar_layout.setBackgroundResource(id);
        }
    }
}
