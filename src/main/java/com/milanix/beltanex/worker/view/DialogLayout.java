/*
 * A general-purpose dialog built from one inflated layout whose title, message, optional text
 * input and buttons are filled through setters. The constructor sizes the window, looks up each
 * child view and routes all three buttons to onClick, which calls the matching OnBtnClickListener.
 * The bottom area shows either a two-button row (cancel and ok) or a single long button. setOkText
 * switches to the row, while setLongText, setLongListner and showOkMsg switch to the long button,
 * so the last of these calls decides what is shown.
 */
package com.milanix.beltanex.worker.view;

import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.text.Html;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milanix.beltanex.worker.R;

import java.util.EventListener;

public class DialogLayout extends Dialog implements View.OnClickListener {
    public interface OnBtnClickListener extends EventListener {
        void onBtnClicked();
    }

    /**
     * windowScale and height are fractions of the display size; e.g. 0.8 on a 1080 px wide display
     * gives an 864 px window width. A height of 0 or less leaves the window height as the style
     * and layout give it.
     */
    public DialogLayout(Context context, int style, double windowScale, double height) {
        super(context, style);
        this.mContext = context;

        view = LayoutInflater.from(mContext).inflate(R.layout.control_dialog, null);
        setContentView(view);
        WindowManager windowManager = getWindow().getWindowManager();

        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = (int) (display.getWidth() * windowScale); // 设置宽度
        if (height > 0) {
            lp.height = (int) (display.getHeight() * height);
        }
        getWindow().setAttributes(lp);

        li_dialog = (LinearLayout) view.findViewById(R.id.li_dialog);
        title = (TextView) view.findViewById(R.id.dialog_title);
        msg = (TextView) view.findViewById(R.id.dialog_msg);
        btnLayout = (LinearLayout) view.findViewById(R.id.dialog_button_lay);
        cancle = (Button) view.findViewById(R.id.dialog_cancle);
        ok = (Button) view.findViewById(R.id.dialog_ok);
        longOk = (Button) view.findViewById(R.id.dialog_button_long);
        btnLine = (ImageView) view.findViewById(R.id.dialog_button_line);
        dialog_edit = (EditText) view.findViewById(R.id.dialog_edit);

        cancle.setOnClickListener(this);
        ok.setOnClickListener(this);
        longOk.setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void setBackgroud(int resId) {
        li_dialog.setBackgroundResource(resId);
    }

    //动态改变DailogLayout的确定按钮文字颜色
    public void setSureColor(int xml) {
        // The resource must be an XML color state list; if parsing fails the ok button keeps its
        // current colors, and the parser is closed in either case.
        XmlResourceParser x = mContext.getResources().getXml(xml);

        ColorStateList clist;
        try {
            clist = ColorStateList.createFromXml(mContext.getResources(), x);
            ok.setTextColor(clist);
        } catch (Exception e) {
            //不需要实现
        } finally {
            x.close();
        }

    }

    /**
     * Because it takes a String, callers passing a String reach this overload, which fills the
     * custom title view with HTML-parsed text instead of setting the window title.
     */
    public void setTitle(String titleText) {
        title.setText(Html.fromHtml(titleText));
    }

    public void setMsg(String msgText) {
        msg.setVisibility(View.VISIBLE);
        msg.setText(Html.fromHtml(msgText));
    }

    public void setOkText(String okText) {
        btnLayout.setVisibility(View.VISIBLE);
        longOk.setVisibility(View.GONE);
        ok.setText(okText);
    }

    public void setCancelText(String cancleText) {
        cancle.setText(cancleText);
    }

    public void setLongText(String longText) {
        btnLayout.setVisibility(View.GONE);
        longOk.setVisibility(View.VISIBLE);
        longOk.setText(longText);
    }

    public void setEditVisible(boolean visible) {
        dialog_edit.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public String getEditText() {
        if (dialog_edit.getText() == null) {
            return "";
        } else {
            return dialog_edit.getText().toString();
        }
    }

    public void setOkListner(OnBtnClickListener listener) {
        this.okListner = listener;
    }

    public void setCancleListner(OnBtnClickListener listener) {
        this.cancleListner = listener;
    }

    public void setLongListner(OnBtnClickListener listener) {
        this.longListner = listener;
        btnLayout.setVisibility(View.GONE);
        longOk.setVisibility(View.VISIBLE);
    }

    /**
     * The divider is made INVISIBLE rather than GONE, so its space in the layout is kept; color is
     * a color resource id, not a color value.
     */
    public void setLongSrc(int res, int color) {
        btnLine.setVisibility(View.INVISIBLE);
        longOk.setTextColor(mContext.getResources().getColor(color));
        longOk.setBackgroundResource(res);
    }

    /**
     * 显示标题  msgText 文本   当前对话框属性：按钮显示1个（确定 ）
     *
     * @param dialog_title 标题文本
     * @param msgText      内容文本
     */
    public void showOkMsg(String dialog_title, String msgText) {
        // Unlike setMsg and setTitle, this sets the message and title as plain text, not HTML, and
        // gives the long button a listener that only dismisses.
        msg.setVisibility(View.VISIBLE);
        msg.setText(msgText);
        btnLayout.setVisibility(View.GONE);
        longOk.setVisibility(View.VISIBLE);
        title.setText(dialog_title);
        setLongListner(new OnBtnClickListener() {
            @Override
            public void onBtnClicked() {
                dismiss();
            }
        });
        show();
    }

    @Override
    public void onClick(View view) {
        // Only cancel dismisses the dialog by itself, after its listener runs; the ok and long
        // buttons leave dismissal to their listeners, so with no listener set those buttons leave
        // the dialog open.
        switch (view.getId()) {
            case R.id.dialog_cancle:
                if (cancleListner != null) {
                    cancleListner.onBtnClicked();
                }
                this.dismiss();
                break;
            case R.id.dialog_ok:
                if (okListner != null) {
                    okListner.onBtnClicked();
                }
                break;
            case R.id.dialog_button_long:
                if (longListner != null) {
                    longListner.onBtnClicked();
                }
                break;
            default:
                break;
        }
    }

    private View view;
    private Context mContext;
    private TextView title;
    private TextView msg;
    private LinearLayout btnLayout;
    private Button cancle;
    protected Button ok;
    private Button longOk;
    private ImageView btnLine;
    private EditText dialog_edit;
    private OnBtnClickListener okListner;
    private OnBtnClickListener cancleListner;
    private OnBtnClickListener longListner;
    private LinearLayout li_dialog;

    /**
     * Defaults to 5 and is only stored and returned here; nothing in this class reads it.
     */
    private int selectShare = 5;

    public int getSelectShare() {
        return selectShare;
    }

    public void setSelectShare(int selectShare) {
        this.selectShare = selectShare;
    }

}
