/*
 * Runs the final step of changing the phone number: it shows the new number taken from the host
 * ModifyPhoneActivity, and its button asks that activity to go back.
 */
package com.milanix.beltanex.worker.activity.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.milanix.beltanex.worker.R;
import com.milanix.beltanex.worker.activity.ModifyPhoneActivity;

public class ModifyPhoneStepThreeFragment extends BaseFragment implements View.OnClickListener{
	private Button btnNext;
	private TextView tv_phonenum;

	@Override
	public View getRootView(LayoutInflater inflater, ViewGroup container) {
		View view = inflater.inflate(R.layout.fragment_step_three_mp, container,
				false);
		return view;
	}
	@Override
	protected void InitView() {
		super.InitView();
		btnNext = (Button) rootView.findViewById(R.id.btn_next);
		btnNext.setOnClickListener(this);
		tv_phonenum = (TextView) rootView.findViewById(R.id.tv_phonenum);
		// The number and the goBack call both depend on the host being ModifyPhoneActivity; under
		// any other host the text stays as the layout defines and the button does nothing.
		if(mActivity instanceof ModifyPhoneActivity){
			String phone = ((ModifyPhoneActivity) mActivity).getNewPhoneNUmber();
			tv_phonenum.setText(phone);
		}
	}
	@Override
	public void refreshInfo() {
	}
	@Override
	public void onClick(View v) {
		if(v.equals(btnNext)){
			if(mActivity instanceof ModifyPhoneActivity){
				((ModifyPhoneActivity) mActivity).goBack();
			}
		}
	}

}
