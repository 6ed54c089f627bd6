/*
 * Bottom sheet for picking a clothes size that spans the screen width, with its height fitted to
 * the content. It fills a list with 15 placeholder entries, and both its close and sure buttons
 * dismiss it. A SelectClothesSizeCallBack can be stored through setCallBack.
 */
package com.alvirel.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.milanix.beltanex.worker.R;

import java.util.ArrayList;

public class SelectClothesSizeDialog extends BaseDialog implements View.OnClickListener {

    SelectClothesSizeCallBack mCallBack;
    View close_view;
    View sure;

    public SelectClothesSizeDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_select_size);
        InitWindow();
        initView(context);
    }

    private void InitWindow() {
        Window window = getWindow();
        // The attributes object is changed in place; a MATCH_PARENT width and WRAP_CONTENT height
        // make the dialog a full-width sheet.
        ViewGroup.LayoutParams par = window.getAttributes();
        par.width = ViewGroup.LayoutParams.MATCH_PARENT;
        par.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setGravity(Gravity.BOTTOM);
    }

    ArrayList<String> list;

    private void initView(Context context) {
        String[] ss = new String[15];
        list = new ArrayList<String>();
        // The list gets entries named item 0 to item 14; the array gets the same numbers without
        // the space.
        for (int i = 0; i < 15; i++) {
            list.add("item " + i);
            ss[i] = "item" + i;
        }

        close_view = findViewById(R.id.close_view);
        close_view.setOnClickListener(this);

        sure = findViewById(R.id.sure);
        sure.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // Both buttons do the same thing: close the dialog.
        if(v.equals(close_view)){
            dismiss();
        }else if(v.equals(sure)){
            dismiss();
        }
    }

    public void setCallBack(SelectClothesSizeCallBack mCallBack) {
        this.mCallBack = mCallBack;
    }

    public interface SelectClothesSizeCallBack{
        void onSizeSelect(String name);
    }
	
}
