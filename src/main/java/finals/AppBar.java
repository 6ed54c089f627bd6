/*
 * Custom FrameLayout header bar that reads its setup from XML attributes and hands all drawing to
 * one AppBarBaseStyle subclass, chosen by an integer type. The constructor calls InitView, which
 * reads the styled attributes and picks the style. The style inflates its layout into this view,
 * and then the title, subtitle, title size, side styles, icons and right text are pushed into it
 * in that order. Every public setter or getter afterwards forwards to that style; when no type was
 * given there is no style, so setters do nothing and getters return null.
 */
package finals;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.milanix.beltanex.worker.R;

/**
 * 用来引用bar
 *
 */
public class AppBar extends FrameLayout {

    AppBarBaseStyle mBarStyle = null;
    String titleString = "";
    String subtitleString = "";
    String rightString = "";
    Drawable leftIconDrawable, rightIconDrawable;
    onHeadViewClickListener mClickListener = null;

    public AppBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        InitView(context, attrs);
    }

    /**
     * With no attribute set, Type stays 0, so no bar is built and the string fields keep their
     * empty defaults.
     */
    private void InitView(Context context, AttributeSet attrs) {
        if (attrs != null) {
            // The numeric indexes below are positions in R.styleable.xhead and must stay in step
            // with that array's order. getString yields null for an unset attribute, so the string
            // fields can become null here.
            TypedArray mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.xhead);
            Type = mTypedArray.getInt(9, 0);
            leftIconDrawable = mTypedArray.getDrawable(1);
            rightIconDrawable = mTypedArray.getDrawable(3);
            titleString = mTypedArray.getString(7);
            subtitleString = mTypedArray.getString(6);
            rightString = mTypedArray.getString(5);
            center_style_type = mTypedArray.getInt(0, 0);
            right_style_type = mTypedArray.getInt(4, 0);
            left_style_type = mTypedArray.getInt(2, 0);
            // Converted to whole pixels; the default 0 is read by the styles as keeping the
            // layout's text size.
            title_size = mTypedArray.getDimensionPixelOffset(8, 0);
            mTypedArray.recycle();
        }


        // Types 1 to 4 choose a style, and any other nonzero value falls back to style 1; for
        // example, 7 gives AppBarBaseStyle1.
        if (Type != 0) {
            if (Type == 1) {
                mBarStyle = new AppBarBaseStyle1(context, this);
            } else if (Type == 2) {
                mBarStyle = new AppBarBaseStyle2(context, this);
            } else if (Type == 3) {
                mBarStyle = new AppBarBaseStyle3(context, this);
            } else if (Type == 4) {
                mBarStyle = new AppBarBaseStyle4(context, this);
            } else {
                mBarStyle = new AppBarBaseStyle1(context, this);
            }
        }
        // 未指定类型时不创建bar
        if (mBarStyle == null) {
            return;
        }
        // Init must come first: it inflates the layout and looks up the child views that the
        // setters below write to. Some setters, such as setTitleStyle and setLeftStyle in style 1,
        // use those views without a null check.
        mBarStyle.Init();
        mBarStyle.setTitleStyle(center_style_type);
        mBarStyle.setTitle(titleString);
        mBarStyle.setSubTitle(subtitleString);
        mBarStyle.setTitleSize(title_size);

        mBarStyle.setLeftStyle(left_style_type);
        mBarStyle.setLeftIcon(leftIconDrawable);

        mBarStyle.setRightStyle(right_style_type);
        mBarStyle.setRightIcon(rightIconDrawable);

        mBarStyle.setRightText(rightString);
    }

    int Type;
    int center_style_type;
    int left_style_type;
    int right_style_type;
    int title_size;


    public void setTitle(CharSequence title) {
        if (mBarStyle != null) {
            mBarStyle.setTitle(title);
        }
    }

    public void setLeftTitle(CharSequence title) {
        if (mBarStyle != null) {
            mBarStyle.setLeftTitle(title);
        }
    }

    public void setRightTitle(CharSequence title) {
        if (mBarStyle != null) {
            mBarStyle.setRightTitle(title);
        }
    }

    /**
     * The base style answers null here, while getTitleTextView gives the middle text in styles 1,
     * 2 and 4 and null in style 3.
     */
    public TextView getTitleView() {
        if (mBarStyle != null) {
            return mBarStyle.getTitleView();
        }
        return null;
    }

    public void setTitleTextColor(int color) {
        if (mBarStyle != null) {
            mBarStyle.setTitleTextColor(color);
        }
    }

    public TextView getTitleTextView() {
        if (mBarStyle != null) {
            return mBarStyle.getTitleTextView();
        }
        return null;
    }

    public void setSubTitle(CharSequence subtitle) {
        if (mBarStyle != null) {
            mBarStyle.setSubTitle(subtitle);
        }
    }


    public void setLeftText(CharSequence text) {
        if (mBarStyle != null) {
            mBarStyle.setLeftText(text);
        }
    }

    public void setLeftIcon(int resID) {
        if (mBarStyle != null) {
            mBarStyle.setLeftIcon(resID);
        }
    }

    public void setRightText(CharSequence text) {
        if (mBarStyle != null) {
            mBarStyle.setRightText(text);
        }
    }

    public void setRightTextColor(int color) {
        if (mBarStyle != null) {
            mBarStyle.setRightTextColor(color);
        }
    }

    public void setRightIcon(int resID) {
        if (mBarStyle != null) {
            mBarStyle.setRightIcon(resID);
        }
    }

    public void setRightStyle(int right_style_type) {
        if (mBarStyle != null) {
            mBarStyle.setRightStyle(right_style_type);
        }
    }

    public View getRightView() {
        if (mBarStyle != null) {
            return mBarStyle.getRightView();
        }
        return null;
    }

    public ViewGroup getRightPanel() {
        if (mBarStyle != null) {
            return mBarStyle.getRightPanel();
        }
        return null;
    }

    public void setBarBackgroundResource(int ResId) {
        if (mBarStyle != null) {
            mBarStyle.setBarBackgroundResource(ResId);
        }
    }

    public void setSelect(int select) {
        if (mBarStyle != null) {
            mBarStyle.setSelect(select);
        }
    }


    /**
     * A listener set on a bar without a type is dropped. The style reads the listener at click
     * time, so it can be set any time after construction.
     */
    public void setOnHeadViewClickListener(onHeadViewClickListener l) {
        if (mBarStyle != null) {
            mBarStyle.setOnHeadViewClickListener(l);
        }
    }

    /**
     * The index is 0 for the left area and 1 for the right area; style 3 also reports 2 and 3 for
     * its left and right titles. The clicked view is passed along.
     */
    public interface onHeadViewClickListener {
        void onHeadViewClicked(int index, View view);
    }
}
