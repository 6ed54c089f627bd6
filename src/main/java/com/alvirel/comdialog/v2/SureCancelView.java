/*
 * Shows either a sure/cancel button pair or a single sure button, and reports taps as 1 for sure
 * and 0 for cancel. XML attributes can replace both layouts and pick a preview type, which is
 * applied only in the layout editor. At runtime, setType must be called before setSureText or
 * setCancelText, because the buttons are looked up only there.
 */
package com.alvirel.comdialog.v2;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SureCancelView extends LinearLayout implements View.OnClickListener {
    TextView cancel;
    CommonDialog.onCommonDialogClickListener commonDialogClickListener = null;
    Context context;
    TextView sure;
    /**
     * Layout inflated for type 0, and it can be overridden by the sure_cancel attribute.
     */
    int sureCancelID = R.layout.dialog_v2_style1_sure_cancel;
    View sureCancelRootView;
    /**
     * Layout inflated for any nonzero type, and it can be overridden by the sure attribute.
     */
    int sureID = R.layout.dialog_v2_style1_sure;
    View sureRootView;

    public SureCancelView(Context context) {
        this(context, null);
    }

    public SureCancelView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        InitView(context, attrs);
    }

    private void InitView(Context context, AttributeSet attrs) {
        this.context = context;
        // Defaults to type 0 when there are no attributes.
        int i = 0;
        if (attrs != null) {
            TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.sureCancelView);
            this.sureCancelID = array.getResourceId(R.styleable.sureCancelView_sure_cancel, R.layout.dialog_v2_style1_sure_cancel);
            this.sureID = array.getResourceId(R.styleable.sureCancelView_sure, R.layout.dialog_v2_style1_sure);
            i = array.getInt(R.styleable.sureCancelView_type, 0);
            array.recycle();
        }
        if (isInEditMode()) {
            setType(i);
        }
    }

    /**
     * Each root is inflated once and cached, so switching types back and forth re-adds the same
     * view and keeps any text already set.
     */
    public void setType(int type) {
        // Clearing first ensures that only one of the two roots is attached.
        removeAllViews();
        if (type == 0) {
            if (this.sureCancelRootView == null) {
                this.sureCancelRootView = LayoutInflater.from(this.context).inflate(this.sureCancelID, this, false);
                addView(this.sureCancelRootView);
            } else {
                addView(this.sureCancelRootView);
            }
        } else if (this.sureRootView == null) {
            this.sureRootView = LayoutInflater.from(this.context).inflate(this.sureID, this, false);
            addView(this.sureRootView);
        } else {
            addView(this.sureRootView);
        }
        // Searches only the root just attached, so the other layout's buttons are no longer wired.
        // If the sure-only layout has no cancel id, cancel becomes null and setCancelText does
        // nothing.
        this.sure = (TextView) findViewById(R.id.sure);
        if (this.sure != null) {
            this.sure.setOnClickListener(this);
        }
        this.cancel = (TextView) findViewById(R.id.cancel);
        if (this.cancel != null) {
            this.cancel.setOnClickListener(this);
        }
    }

    public void setSureText(CharSequence txt) {
        if (this.sure != null) {
            this.sure.setText(txt);
        }
    }

    public void setCancelText(CharSequence txt) {
        if (this.cancel != null) {
            this.cancel.setText(txt);
        }
    }

    @Override
    public void onClick(View v) {
        // Compares against the current buttons, so a click is matched only for the layout set by
        // the latest setType.
        if (v.equals(this.sure)) {
            if (this.commonDialogClickListener != null) {
                this.commonDialogClickListener.onClick(null, 1);
            }
        } else if (v.equals(this.cancel) && this.commonDialogClickListener != null) {
            this.commonDialogClickListener.onClick(null, 0);
        }
    }

    public void setCommonDialogClickListener(CommonDialog.onCommonDialogClickListener commonDialogClickListener) {
        this.commonDialogClickListener = commonDialogClickListener;
    }
}
