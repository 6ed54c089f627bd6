/*
 * Collects the personal details on the PerfectInfoActivity form: an emergency contact phone,
 * clothes size, region, occupation and detailed address. The contact picker returns its phone
 * through onActivityResult, and two lazily built dialogs write the chosen size and region straight
 * into their text views. The size and region texts are saved to the instance state and written
 * back after restore when non-empty. Check validates the fields in order and stops at the first
 * failure with a toast.
 */
package com.veltavia.beltanex.worker.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.EditText;
import android.widget.TextView;

import com.alvirel.dialog.SelectClothesSizeDialog;
import com.alvirel.dialog.SelectRegionDialog;
import com.milanix.beltanex.lib.util.Utility;
import com.milanix.beltanex.worker.AddressDBUtils;
import com.milanix.beltanex.worker.BaseApplication;
import com.milanix.beltanex.worker.R;
import com.milanix.beltanex.worker.activity.PerfectInfoActivity;
import com.milanix.beltanex.worker.activity.SelectContactsActivity;

import java.util.ArrayList;
import java.util.List;

public class PersonalInfoFragment extends Fragment implements View.OnClickListener {

    /**
     * Cast in onCreate, so the fragment must be hosted by PerfectInfoActivity.
     */
    PerfectInfoActivity mActivity;

    BaseApplication mApp;
    View rootView;

    EditText urgent_contacts_input, occupation_input, detail_addr_input;
    TextView tv_clothes_size, tv_address;

    View select_contacts, select_clothes_size, select_address, next;

    SelectClothesSizeDialog mClothesSizeDialog;
    String clothesSize;


    /**
     * Last region selection; it is passed back to the region dialog each time it opens so the
     * dialog can reflect it.
     */
    List<AddressDBUtils.AddressBean> mAddressList;
    String address;
    /**
     * Request code that onActivityResult matches to route the contact picker's result.
     */
    private final int SELECT_CONTACTS = 5;   //选择通讯录
    SelectRegionDialog mRegionDialog;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = (PerfectInfoActivity) getActivity();
        mApp = Utility.getBaseApplication(mActivity);
        mAddressList = new ArrayList<>();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view and its listeners are built only once; rebuilt views reuse the same widgets and
        // their contents.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_personal_info, container, false);
            InitView();
        }
        InitData();
        // removeAllViews clears every child of the old parent, which detaches the reused rootView
        // before it is returned.
        ViewParent parent = rootView.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeAllViews();
        }
        return rootView;
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // Reads the keys written by onSaveInstanceState; when no bundle is given, the field values
        // left from before are applied instead.
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey("clothesSize")) {
                clothesSize = savedInstanceState.getString("clothesSize");
            }
            if (savedInstanceState.containsKey("address")) {
                address = savedInstanceState.getString("address");
            }
        }
        if (!TextUtils.isEmpty(clothesSize)) {
            tv_clothes_size.setText(clothesSize);
        }
        if (!TextUtils.isEmpty(address)) {
            tv_address.setText(address);
        }
    }

    private void InitData() {
    }

    private void InitView() {
        urgent_contacts_input = (EditText) rootView.findViewById(R.id.urgent_contacts_input);
        select_contacts = rootView.findViewById(R.id.select_contacts);
        select_contacts.setOnClickListener(this);
        select_clothes_size = rootView.findViewById(R.id.select_clothes_size);
        select_clothes_size.setOnClickListener(this);
        tv_clothes_size = (TextView) rootView.findViewById(R.id.tv_clothes_size);
        occupation_input = (EditText) rootView.findViewById(R.id.occupation_input);
        select_address = rootView.findViewById(R.id.select_address);
        select_address.setOnClickListener(this);
        tv_address = (TextView) rootView.findViewById(R.id.tv_address);
        detail_addr_input = (EditText) rootView.findViewById(R.id.detail_addr_input);
        next = rootView.findViewById(R.id.next);
        next.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.equals(select_contacts)) {
            Intent intent = new Intent(mActivity, SelectContactsActivity.class);
            startActivityForResult(intent, SELECT_CONTACTS);
        } else if (v.equals(select_clothes_size)) {
            showSelectSizeDialog();
        } else if (v.equals(select_address)) {
            showSelectAddrDialog();
        } else if (v.equals(next)) {
            Check();
        }


    }

    public void showSelectSizeDialog() {
        // Built once; the callback writes the size to tv_clothes_size but not to the clothesSize
        // field, so the saved state is read from the text view.
        if (mClothesSizeDialog == null) {
            mClothesSizeDialog = new SelectClothesSizeDialog(mActivity);
            SelectClothesSizeDialog.SelectClothesSizeCallBack callBack = new SelectClothesSizeDialog.SelectClothesSizeCallBack() {
                @Override
                public void onSizeSelect(String size) {
                    tv_clothes_size.setText(size);
                }
            };
            mClothesSizeDialog.setCallBack(callBack);
        }
        mClothesSizeDialog.show();
    }

    /**
     * 选择地区弹窗
     */
    private void showSelectAddrDialog() {
        if (mRegionDialog == null) {
            SelectRegionDialog.SelectAddrCallBack callBack = new SelectRegionDialog.SelectAddrCallBack() {

                @Override
                public void onChooseSuccess(List<AddressDBUtils.AddressBean> mAddressList) {
                    PersonalInfoFragment.this.mAddressList = mAddressList;
                    StringBuffer buffer = new StringBuffer();
                    // The text is the user's city name followed by each chosen region name with no
                    // separator, for example city "A" with regions "B" and "C" gives "ABC".
                    buffer.append(mApp.getBaseUserInfoConfig().getCityName());
                    for (int i = 0; i < mAddressList.size(); i++) {
                        buffer.append(mAddressList.get(i).getName());
                    }
                    tv_address.setText(buffer.toString());
                }
            };
            mRegionDialog = new SelectRegionDialog(mActivity);
            mRegionDialog.setAddrCallBack(callBack);
        }
        // Runs on every open, not only on creation, so the dialog always receives the latest
        // selection.
        mRegionDialog.UpdateAddrList(mAddressList);
        mRegionDialog.show();
    }

    private boolean Check() {
        // The phone check runs first, so a bad phone number is reported before any empty field.
        if (!Utility.checkPhone(mActivity, urgent_contacts_input.getText().toString())) {
            return false;
        } else if (TextUtils.isEmpty(tv_clothes_size.getText().toString())) {
            Utility.toastGolbalMsg(mActivity, "请选择衣服尺码");
            return false;
        } else if (TextUtils.isEmpty(tv_address.getText().toString())) {
            Utility.toastGolbalMsg(mActivity, "请选择所在地区");
            return false;
        } else if (TextUtils.isEmpty(detail_addr_input.getText().toString().replaceAll(" ", ""))) {
            Utility.toastGolbalMsg(mActivity, "请输入详细的地址信息");
            return false;
        } else {
            return true;
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only successful results are handled; with no data intent, the phone is null and the
        // input stays unchanged.
        if (resultCode == Activity.RESULT_OK) {
            String phone = null;
            if (requestCode == SELECT_CONTACTS) {
                phone = data != null ? data.getStringExtra("phoneNum") : null;
                UpdatePhone(phone);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 刷新电话
     *
     * @param phone
     */
    private void UpdatePhone(String phone) {
        if (phone != null) {
            urgent_contacts_input.setText(phone);
        }

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Only non-empty texts are saved, so onViewStateRestored finds no key and keeps its field
        // value for an empty one.
        if (!TextUtils.isEmpty(tv_clothes_size.getText().toString())) {
            outState.putString("clothesSize", tv_clothes_size.getText().toString());
        }
        if (!TextUtils.isEmpty(tv_address.getText().toString())) {
            outState.putString("address", tv_address.getText().toString());
        }
        super.onSaveInstanceState(outState);
    }
}
