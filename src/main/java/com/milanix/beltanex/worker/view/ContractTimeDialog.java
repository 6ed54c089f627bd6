/*
 * Bottom-anchored dialog with a day label and cancel, AM and PM buttons. The constructor sets the
 * content, binds all three buttons to this dialog's onClick, and then configures the window.
 * Cancel dismisses the dialog. AM and PM forward to the registered OnContractTimeSelect and leave
 * the dialog open.
 */
package com.milanix.beltanex.worker.view;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.milanix.beltanex.worker.R;

public class ContractTimeDialog extends Dialog implements View.OnClickListener{
    Context mContext;

    View contract_time_cancle;
    View contract_time_am;
    View contract_time_pm;
    TextView contract_time_day;

    OnContractTimeSelect onContractTimeSelect;

    public ContractTimeDialog(@NonNull Context context) {
        super(context, R.style.FDialog);
        initView(context);
        InitWindow();
    }

    private void initView(Context context) {
        this.mContext=context;
        setContentView(R.layout.dialog_contract_time);
        contract_time_cancle=findViewById(R.id.contract_time_cancle);
        contract_time_cancle.setOnClickListener(this);

        contract_time_am=findViewById(R.id.contract_time_am);
        contract_time_am.setOnClickListener(this);

        contract_time_pm=findViewById(R.id.contract_time_pm);
        contract_time_pm.setOnClickListener(this);

        contract_time_day=(TextView)findViewById(R.id.contract_time_day);
    }
    private void InitWindow() {
        Window window = getWindow();
        if (window != null)
        {
            // Window fills the width, wraps its height, draws at 0.95 alpha and dims the content
            // behind it.
            window.setGravity(Gravity.BOTTOM); // 此处可以设置dialog显示的位置
            window.setWindowAnimations(R.style.bottom_dialog_style); // 添加动画

            window.setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            WindowManager.LayoutParams params = window.getAttributes();
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.alpha = 0.95f;
            window.setAttributes(params);
        }

        // Touches outside do not close the dialog; it closes through the cancel button or the
        // default back-key cancel.
        setCanceledOnTouchOutside(false);
    }

    public void updateTime(String timeStr)
    {
        // Guards against the label being missing from the layout.
        if(contract_time_day!=null)
        {
            contract_time_day.setText(timeStr);
        }
    }
    @Override
    public void onClick(View view) {
        // View.equals is identity, so this matches the exact views found in initView.
        if (view.equals(contract_time_cancle))
        {
            dismiss();
        }
        else if(view.equals(contract_time_am))
        {
            // AM and PM both pass an empty string, so a listener cannot tell them apart from the
            // argument.
            if(onContractTimeSelect!=null)
                onContractTimeSelect.onTimeSelect("");
        }else if(view.equals(contract_time_pm))
        {
            if(onContractTimeSelect!=null)
                onContractTimeSelect.onTimeSelect("");
        }

    }

    public void setOnContractTimeSelect(OnContractTimeSelect onContractTimeSelect) {
        this.onContractTimeSelect = onContractTimeSelect;
    }

    /**
     * Package-private callback, so listeners are set up from this package, as ContractTimeView
     * does.
     */
    interface OnContractTimeSelect
    {
        void onTimeSelect(String selectId);
    }
}
