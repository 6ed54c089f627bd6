/*
 * A bottom-anchored dialog lets the user pick one of two map apps and one of four travel modes,
 * plus a not-tip toggle, and reports the outcome through OnStartNavListener. The constructor sizes
 * the window, finds and wires the views, then loads the saved map type, travel mode and toggle
 * from BaseAppConfig. settingType decides when choices reach BaseAppConfig: in modes 0 and 2 each
 * selection is saved as it changes and submit calls onStartNav, while in mode 1 selections are
 * saved only on submit, which calls onSaveNavType. Submit saves the toggle in every mode.
 */
package finals.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.milanix.beltanex.lib.util.Utility;
import com.milanix.beltanex.worker.BaseAppConfig;
import com.milanix.beltanex.worker.R;

public class DialogNavNew extends Dialog implements View.OnClickListener {
    Context context;
    BaseAppConfig appConfig;
    /**
     * Both start at -1, so the first setMapSelect and setNavSelect calls from InitData never hit
     * the early return for any valid index.
     */
    int mapType = -1;
    int navType = -1;
    boolean isNotTip;
    int settingType;
    /**
     * Labels are index-aligned with mapNavViews and navViews; the index is the value stored as the
     * map type or travel mode.
     */
    String[] mapString = new String[]{"百度地图APP", "高德地图APP"};
    String[] navString = new String[]{"步行", "骑行", "公交", "驾车"};
    NavSelectView[] mapNavViews;
    NavSelectView[] navViews;
    View view_nav_not_tip;
    TextView tv_nav_not_tip;
    TextView tv_nav_uunav;
    TextView tv_submit;
    View view_close;
    public interface OnStartNavListener {
        public void onStartNav();

        public void onSaveNavType();

        public void onStartLocalNav();
    }

    private OnStartNavListener mOnStartNavListener;

    public DialogNavNew(Context context) {
        // Defaults to mode 0: select, then start navigation, with the tv_nav_uunav entry shown.
        this(context, 0);
    }

    /**
     * @param settingType 0、2 表示选择后开始导航（2 不显示本地导航入口），1 表示设置导航方式
     */
    public DialogNavNew(Context context, int settingType) {
        super(context, R.style.FDialog);
        setContentView(R.layout.dialog_nav_new);
        this.context = context;
        this.settingType = settingType;
        appConfig = Utility.getBaseApplication(context).getBaseAppConfig();
        // appConfig must be set before InitData reads it, and InitView must run before InitData
        // because the setters touch the view arrays.
        InitWindow();
        InitView();
        InitData();
    }

    private void InitWindow() {
        final Window window = getWindow();
        final ViewGroup.LayoutParams lp = window.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.mystyle);
    }

    private void InitView() {
        View.OnClickListener onClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (v.equals(mapNavViews[0])) {
                    setMapSelect(0);
                } else if (v.equals(mapNavViews[1])) {
                    setMapSelect(1);
                }
            }
        };
        mapNavViews = new NavSelectView[2];
        for (int i = 0; i < mapNavViews.length; i++) {
            // Ids are looked up by name, so the layout must declare map_nav_view0 and
            // map_nav_view1; a missing id leaves a null entry and the next line throws.
            int resId = context.getResources().getIdentifier("map_nav_view" + i, "id", context.getPackageName());
            mapNavViews[i] = (NavSelectView) findViewById(resId);
            mapNavViews[i].setOnClickListener(onClickListener);
            mapNavViews[i].setText(mapString[i]);
        }
        onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.equals(navViews[0])) {
                    setNavSelect(0);
                } else if (v.equals(navViews[1])) {
                    setNavSelect(1);
                } else if (v.equals(navViews[2])) {
                    setNavSelect(2);
                } else if (v.equals(navViews[3])) {
                    setNavSelect(3);
                }
            }
        };
        navViews = new NavSelectView[4];
        for (int i = 0; i < navViews.length; i++) {
            // Same lookup by name for nav_view0 to nav_view3, one per entry in navString.
            int resId = context.getResources().getIdentifier("nav_view" + i, "id", context.getPackageName());
            navViews[i] = (NavSelectView) findViewById(resId);
            navViews[i].setOnClickListener(onClickListener);
            navViews[i].setText(navString[i]);
        }
        view_nav_not_tip = findViewById(R.id.view_nav_not_tip);
        tv_nav_not_tip = (TextView) findViewById(R.id.tv_nav_not_tip);
        tv_nav_uunav = (TextView) findViewById(R.id.tv_nav_uunav);
        tv_submit = (TextView) findViewById(R.id.tv_submit);
        view_close = findViewById(R.id.view_close);
        view_nav_not_tip.setOnClickListener(this);
        tv_nav_not_tip.setOnClickListener(this);
        tv_nav_uunav.setOnClickListener(this);
        tv_submit.setOnClickListener(this);
        view_close.setOnClickListener(this);
        // Mode 1 hides the tv_nav_uunav entry and retitles the dialog; mode 2 only hides the
        // entry.
        if (settingType == 1) {
            tv_nav_uunav.setVisibility(View.GONE);
            TextView tv_title = (TextView) findViewById(R.id.tv_title);
            tv_title.setText("设置导航方式");
        } else if (settingType == 2) {
            tv_nav_uunav.setVisibility(View.GONE);
        }
    }

    private void InitData() {
        setMapSelect(appConfig.getNavMapType());
        setNavSelect(appConfig.getNavType());
        setIsNotTip(appConfig.getNavIsNotTip());
    }

    /**
     * Repeated taps on the current map return early. Otherwise it stores the index, saves it at
     * once in modes 0 and 2, and highlights only the matching view, so an out-of-range index
     * highlights none. Choosing map 0 hides travel mode 1 and moves the selection off it. Example:
     * travel mode 1 selected, user taps map 0, navViews[1] is hidden and setNavSelect(0)
     * highlights mode 0 and, in modes 0 and 2, saves it.
     */
    private void setMapSelect(int navMapType) {
        if (this.mapType == navMapType) {
            return;
        }
        this.mapType = navMapType;
        if (settingType == 0 || settingType == 2) {
            appConfig.setNavMapType(this.mapType);
        }

        for (int i = 0; i < mapNavViews.length; i++) {
            if (i == this.mapType) {
                mapNavViews[i].setNavSelect(true);
            } else {
                mapNavViews[i].setNavSelect(false);
            }
        }
        if (this.mapType == 0) {
            navViews[1].setVisibility(View.GONE);
            if (navType == 1) {
                setNavSelect(0);
            }
        } else {
            navViews[1].setVisibility(View.VISIBLE);
        }
    }

    /**
     * Same pattern as setMapSelect: skip a repeat, store, save at once outside mode 1, and
     * highlight only the matching travel-mode view.
     */
    private void setNavSelect(int navType) {
        if (this.navType == navType) {
            return;
        }
        this.navType = navType;
        if (settingType == 0 || settingType == 2) {
            appConfig.setNavType(this.navType);
        }

        for (int i = 0; i < navViews.length; i++) {
            if (i == this.navType) {
                navViews[i].setNavSelect(true);
            } else {
                navViews[i].setNavSelect(false);
            }
        }
    }

    /**
     * Only updates the field and the indicator background; the value reaches appConfig only on
     * submit.
     */
    private void setIsNotTip(boolean isNotTip) {
        this.isNotTip = isNotTip;
        if (this.isNotTip) {
            view_nav_not_tip.setBackgroundResource(R.drawable.dialog_nav_not_tip_select);
        } else {
            view_nav_not_tip.setBackgroundResource(R.drawable.dialog_nav_not_tip);
        }
    }

    @Override
    public void onClick(View v) {
        // The indicator and its label both flip the toggle without closing the dialog.
        if (v.equals(view_nav_not_tip) || v.equals(tv_nav_not_tip)) {
            setIsNotTip(!isNotTip);
        } else {
            // The dialog closes whether or not a listener is set; the entry is hidden in modes 1
            // and 2, so this is reached only in mode 0.
            if (v.equals(tv_nav_uunav)) {
                if (mOnStartNavListener != null) {
                    mOnStartNavListener.onStartLocalNav();
                }
                dismiss();
            } else if (v.equals(tv_submit)) {
                // Saved before branching so every submit persists the toggle, while closing
                // through view_close does not.
                appConfig.setNavIsNotTip(isNotTip);
                if (settingType == 0) {
                    if (mOnStartNavListener != null) {
                        mOnStartNavListener.onStartNav();
                    }
                    dismiss();
                } else if (settingType == 2) {
                    if (mOnStartNavListener != null) {
                        mOnStartNavListener.onStartNav();
                    }
                    dismiss();
                } else {
                    // Mode 1 did not save selections as they changed, so both are written here
                    // before onSaveNavType.
                    appConfig.setNavMapType(mapType);
                    appConfig.setNavType(navType);
                    if (mOnStartNavListener != null) {
                        mOnStartNavListener.onSaveNavType();
                    }
                    dismiss();
                }

            } else if (v.equals(view_close)) {
                dismiss();
            }
        }
    }

    public void setOnStartNavListener(OnStartNavListener onStartNavListener) {
        this.mOnStartNavListener = onStartNavListener;
    }

}
