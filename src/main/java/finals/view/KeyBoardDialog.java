/*
 * A full-width bottom dialog acting as a numeric keypad for a BaseValidateCodeDialog. Digit keys
 * append their digit through addText, the delete key calls DelText, and tapping the root view
 * dismisses the dialog. The window animation and content are set before the views are looked up,
 * because InitView needs the inflated layout.
 */
package finals.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;

import com.milanix.beltanex.worker.R;

public class KeyBoardDialog extends Dialog implements View.OnClickListener {
    BaseValidateCodeDialog validateCode;

    View numberViews[];
    View delView;
    View rootView;
    Context context;
    public KeyBoardDialog(BaseValidateCodeDialog validateCode,Context context) {
        super(context, R.style.keyboardDialog);
        getWindow().setWindowAnimations(R.style.bottom_dialog_style);
        setContentView(R.layout.dialog_keyboard);
        this.validateCode=validateCode;
        this.context=context;
        InitWindow();
        InitView();
    }

    private void InitWindow() {
        WindowManager.LayoutParams wlp = getWindow().getAttributes();
        wlp.width= WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(wlp);
    }

    private void InitView(){
        numberViews=new View[10];
        for(int i=0;i<numberViews.length;i++){
            // IDs are resolved by name, num0 to num9, so the array index equals the digit; the
            // layout must define all ten.
            int id=context.getResources().getIdentifier("num"+i, "id", context.getPackageName());
            numberViews[i]=findViewById(id);
            numberViews[i].setOnClickListener(this);
        }
        // The root ID comes from a different library's R class than the other IDs.
        rootView=findViewById(com.alvirel.shareutil.R.id.root);
        rootView.setOnClickListener(this);
        delView=findViewById(R.id.del);
        delView.setOnClickListener(this);
    }



    @Override
    public void onClick(View v) {
        // Digits are checked first; -1 means the view is not a digit key.
        int n=getNumberClicked(v);
        if(n!=-1){
            validateCode.addText(n+"");
        }else if(v.equals(delView)){
            validateCode.DelText();
        }else if(v.equals(rootView)){
            dismiss();
        }
    }

    /**
     * A linear search over the ten keys that returns the digit, or -1 when there is no match.
     */
    public int getNumberClicked(View v){
        for(int i=0;i<numberViews.length;i++){
            if(v.equals(numberViews[i]))
                return i;
        }
        return -1;
    }
}
