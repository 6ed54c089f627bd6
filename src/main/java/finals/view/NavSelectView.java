/*
 * A navigation item that inflates a layout with a container, an indicator view and a label.
 * setText sets the label. setNavSelect toggles the selected state of the container and the label
 * and shows the indicator only while selected.
 */
package finals.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milanix.beltanex.worker.R;

/**
 * 导航的item
 *
 */
public class NavSelectView extends LinearLayout {
    Context mContext;

    LinearLayout ll_nav;
    View view_nav;
    TextView tv_nav;

    public NavSelectView(Context context) {
        this(context, null);
    }

    public NavSelectView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    private void initView() {
        // The layout is inflated before the edit-mode check so that previews render it, but in
        // edit mode the three fields stay null.
        View mainView = LayoutInflater.from(mContext).inflate(R.layout.view_nav_select, null);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(mainView, params);
        if (isInEditMode()) {
            return;
        }

        ll_nav = (LinearLayout) mainView.findViewById(R.id.ll_nav);
        view_nav = mainView.findViewById(R.id.view_nav);
        tv_nav = (TextView) mainView.findViewById(R.id.tv_nav);
    }

    public void setText(String text) {
        // Null-checked so that it is harmless in edit mode.
        if (tv_nav != null) {
            tv_nav.setText(text);
        }
    }

    /**
     * Unlike setText, this dereferences all three fields directly, so it requires views
     * initialised outside edit mode.
     */
    public void setNavSelect(boolean isSelect) {
        if (isSelect) {
            ll_nav.setSelected(true);
            view_nav.setVisibility(VISIBLE);
            tv_nav.setSelected(true);
        } else {
            ll_nav.setSelected(false);
            view_nav.setVisibility(GONE);
            tv_nav.setSelected(false);
        }
    }
}
