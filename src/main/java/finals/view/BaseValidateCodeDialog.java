package finals.view;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.app.Fragment;

import com.milanix.beltanex.worker.model.OrderModel;

/**
 * Base of the dialogs that take an order's confirmation code, digit by digit.
 */
public abstract class BaseValidateCodeDialog extends Dialog {

	public BaseValidateCodeDialog(Context context, int themeResId) {
		super(context, themeResId);
	}

	public abstract void setOrderModel(OrderModel orderModel);

	public abstract void addText(String text);

	public abstract void DelText();

	public abstract void Clean();

	public abstract void setFragment(Fragment fragment);

	public abstract void onDestroy();

	/**
	 * Updates the tip for the order's state; the plain dialog has none.
	 */
	public void UpdateTipText(int state) {
	}
}
