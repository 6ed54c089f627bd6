/*
 * Minimal bar style with a left back area and a middle title only, built from include_appbar4.
 * InitView attaches a click handler to the left area alone, reporting index 0. The title can be
 * set and resized, while every right-side setter does nothing and the right getters return null.
 */
package finals;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.milanix.beltanex.worker.R;

public class AppBarBaseStyle4 extends AppBarBaseStyle {
    View title_bar_layout, bar_left_layout, bar_left_arrow_icon;
    TextView bar_middle_text;


    public AppBarBaseStyle4(Context context, AppBar BarView) {
        super(context, BarView);
    }

    @Override
    public int getRootID() {
        return R.layout.include_appbar4;
    }


    @Override
    protected void InitView() {
        super.InitView();
        View.OnClickListener mOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the left area has this handler, so it is the only click ever reported, as
                // index 0.
                if (v.equals(bar_left_layout)) {
                    if (mHeadClickListener != null) {
                        mHeadClickListener.onHeadViewClicked(0, bar_left_layout);
                    }
                }
            }
        };
        title_bar_layout = mAppBar.findViewById(R.id.title_bar_layout);
        bar_left_layout = mAppBar.findViewById(R.id.bar_left_layout);
        bar_left_layout.setOnClickListener(mOnClickListener);

        // setLeftStyle is not overridden, so the arrow keeps the visibility set in the layout
        // whatever the left type is.
        bar_left_arrow_icon = mAppBar.findViewById(R.id.bar_left_arrow_icon);
        bar_middle_text = (TextView) mAppBar.findViewById(R.id.bar_middle_text);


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
    public void setTitleSize(int title_size) {
        // 尺寸为像素值，0 表示使用布局中的默认大小
        if (bar_middle_text != null && title_size != 0) {
            // The value is applied as given: 48 stays 48 pixels on any screen density.
            bar_middle_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, title_size);
        }
    }

    @Override
    public TextView getTitleTextView() {
        return bar_middle_text;
    }

    /**
     * The title style type is ignored; the title's visibility comes from the layout.
     */
    public void setTitleStyle(int type) {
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
            // As in the other styles, the icon is set as the arrow view's background.
            bar_left_arrow_icon.setBackgroundResource(resId);
        }
    }

    @Override
    public void setLeftIcon(Drawable DrawableResId) {
        if (bar_left_arrow_icon != null) {
            bar_left_arrow_icon.setBackgroundDrawable(DrawableResId);
        }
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

    /**
     * This layout has no right area, so callers of getRightView and getRightPanel through AppBar
     * get null and must check for it.
     */
    @Override
    public View getRightView() {
        return null;
    }

    @Override
    public ViewGroup getRightPanel() {
        return null;
    }

}
