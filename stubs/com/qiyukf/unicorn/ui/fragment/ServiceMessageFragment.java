// Stand-in for the customer-service SDK's chat screen, a support Fragment the project's own activity
// hosts. No staff can be reached here, so it shows no conversation; while shown, every message counts
// as read.
package com.qiyukf.unicorn.ui.fragment;

import android.support.v4.app.Fragment;

import com.qiyukf.unicorn.api.Unicorn;

public class ServiceMessageFragment extends Fragment {

    @Override
    public void onResume() {
        super.onResume();
        Unicorn.markAllRead();
    }
}
