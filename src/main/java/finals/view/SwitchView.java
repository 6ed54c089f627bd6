/*
 * A switch whose look comes entirely from a selector background keyed on the view's selected
 * state. setSwitchOn and setSwitchOff both go through setSelected, which forwards each new state
 * to the optional listener.
 */
package finals.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.milanix.beltanex.worker.R;

public class SwitchView extends View{
	public SwitchView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundResource(R.drawable.switch_button_selector);
	}
	public void setSwitchOn(){
		setSelected(true);
	}
	public void setSwitchOff(){
		setSelected(false);
	}
	@Override
	public void setSelected(boolean selected) {
		super.setSelected(selected);
		// There is no comparison with the old state, so the listener fires on every call, even
		// when the value is unchanged.
		if(onChanged != null){
			onChanged.onSwitchChanged(selected);
		}
	}
	onSwitchStateChanged onChanged;
	public void setOnSwitchStateChanged(onSwitchStateChanged onChanged){
		this.onChanged = onChanged;
	}
	public interface onSwitchStateChanged{
		public void onSwitchChanged(boolean isOn);
	}
}
