/*
 * Common base for the bar styles: it keeps the context and the owning AppBar, inflates a layout
 * into that bar, and gives no-op defaults for optional features, so each subclass overrides only
 * what its layout supports. Init adds the layout from getRootID to the AppBar and then calls the
 * InitView hook, where subclasses look up their child views.
 */
package finals;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.milanix.beltanex.worker.R;

public abstract class AppBarBaseStyle {
    protected Context context;
    protected int LeftType, RightType;

    public AppBarBaseStyle(Context context, AppBar BarView) {
        this.context = context;
        this.mAppBar = BarView;
    }

    /**
     * 加载布局，添加指定的 子类的头部
     */

    public void Init() {
        // Inflated without a parent, so the root's XML layout params are not applied; the explicit
        // MATCH_PARENT params below make it fill the bar instead.
        View layout = LayoutInflater.from(context).inflate(getRootID(), null);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mAppBar.addView(layout, lp);
        // Runs after addView because subclasses find their views through mAppBar.findViewById,
        // which only sees attached children.
        InitView();
    }

    protected void InitView() {

    }


    /**
     * 获取不同的布局资源
     */
    public int getRootID() {
        return R.layout.include_appbar1;
    }

    /**
     * 设置左侧样式
     *
     * @param type 0标准 1 只有文字
     */
    public void setLeftStyle(int type) {
        // Only records the type; subclasses call this and then change visibility themselves.
        LeftType = type;
    }

    /**
     * 设置右侧样式
     *
     * @param type 0标准 1 只有文字
     */
    public void setRightStyle(int type) {
        RightType = type;
    }

    /**
     * Subclass click handlers read this at the moment of each click, so replacing it later takes
     * effect without rebinding.
     */
    AppBar.onHeadViewClickListener mHeadClickListener;

    public abstract TextView getTitleTextView();

    /**
     * 设置标题样式
     */
    public abstract void setTitleStyle(int type);

    /**
     * 设置主题文字
     */
    public void setTitle(CharSequence title) {

    }

    public void setLeftTitle(CharSequence title) {

    }

    public void setRightTitle(CharSequence title) {

    }

    public void setTitleTextColor(int color) {

    }

    /**
     * 设置子标题文字
     */
    public void setSubTitle(CharSequence Subtitle) {

    }

    /**
     * 设置左侧文字
     */
    public abstract void setLeftText(CharSequence sequence);

    /**
     * 设置左侧图标
     */
    public abstract void setLeftIcon(int resId);

    public abstract void setLeftIcon(Drawable DrawableResId);

    public void setSelect(int index) {

    }

    public void setTitleSize(int title_size) {

    }

    /**
     * 设置右侧图标文字
     */
    public abstract void setRightText(CharSequence sequence);

    public void setRightTextColor(int color) {

    }

    /**
     * 设置右侧图标
     */
    public abstract void setRightIcon(int resId);

    public abstract void setRightIcon(Drawable DrawableResId);

    /**
     * 设置监听事件
     */
    public void setOnHeadViewClickListener(AppBar.onHeadViewClickListener l) {
        mHeadClickListener = l;
    }


    public abstract View getRightView();//获取右侧view

    public abstract ViewGroup getRightPanel();//获取右侧panel

    public void setBarBackgroundResource(int id) {

    }

    public TextView getTitleView() {
        return null;
    }

    protected AppBar mAppBar;


}
