/*
 * Identity-information step of the driver profile, hosted by PerfectInfoActivity. The view is
 * inflated once and reused, and the next button tells the activity to move to step 2. The name,
 * sex and card-number fields are only looked up here.
 */
package com.veltavia.beltanex.worker.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.EditText;

import com.milanix.beltanex.lib.util.Utility;
import com.milanix.beltanex.worker.BaseApplication;
import com.milanix.beltanex.worker.R;
import com.milanix.beltanex.worker.activity.PerfectInfoActivity;

/**
 * 正式司机资料完善--身份信息录入
 */
public class IdentityInfoFragment extends Fragment implements View.OnClickListener {

    PerfectInfoActivity mActivity;
    BaseApplication mApp;
    View rootView;

    EditText name_input, sex_input,card_num_input;
    /** 下一步 */
    View next;
    /** 等待审核 */
    View wait;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Throws ClassCastException unless the host is a PerfectInfoActivity.
        mActivity = (PerfectInfoActivity) this.getActivity();
        mApp = Utility.getBaseApplication(mActivity);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root view is inflated once per fragment instance and reused on later view creation.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_identity_info, container, false);
            InitView();
        }
        // Clears the reused root's former parent so the root can be attached again; a view with a
        // parent cannot be added to another container.
        ViewParent vp = rootView.getParent();
        if (vp instanceof ViewGroup) {
            ((ViewGroup) vp).removeAllViews();
        }
        return rootView;
    }

    private void InitView() {
        name_input = (EditText) rootView.findViewById(R.id.name_input);
        sex_input = (EditText) rootView.findViewById(R.id.sex_input);
        card_num_input = (EditText) rootView.findViewById(R.id.card_num_input);
        next = rootView.findViewById(R.id.next);
        next.setOnClickListener(this);
        wait = rootView.findViewById(R.id.wait);
        wait.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        // Views are compared by identity, since View does not override equals.
        if (v.equals(next)) {
            //下一步
            mActivity.setTip(2);
            mActivity.setFragmentStep(2);
        } else if (v.equals(wait)) {
            //等待审核
        }
    }


}
