/*
 * Same views and behavior as style 1, but inflated from include_appbar2, which must hold the same
 * view ids.
 */
package finals;

import android.content.Context;

import com.milanix.beltanex.worker.R;

public class AppBarBaseStyle2 extends AppBarBaseStyle1 {
    public AppBarBaseStyle2(Context context, AppBar BarView) {
        super(context, BarView);
    }

    @Override
    public int getRootID() {
        return R.layout.include_appbar2;
    }
}
