package finals.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Switch;

/**
 * A switch whose owner sets ignoreChange while it puts the state back, so that its change
 * listener can tell that change from the user's.
 */
public class MySwitch extends Switch {

	public boolean ignoreChange = false;

	public MySwitch(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
