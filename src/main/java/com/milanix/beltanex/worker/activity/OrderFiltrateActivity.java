/*
 * Lets the user choose which addresses to filter orders by, for either pickup or delivery
 * depending on the "type" extra. The address groups are fetched from the network and shown through
 * OrderFiltrateAdapter. Child clicks update a per-group selection count, and a separate "no
 * filter" toggle overrides every selection. Commit returns the chosen address ids joined by "$" as
 * the "selectId" result and closes the screen.
 */
package com.milanix.beltanex.worker.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alvirel.activity.MainVoiceActivity;
import com.alvirel.netlib.BaseNetConnection;
import com.alvirel.netlib.NetConnectionThread;
import com.milanix.beltanex.lib.util.Utility;
import com.milanix.beltanex.worker.R;
import com.milanix.beltanex.worker.adapter.OrderFiltrateAdapter;
import com.milanix.beltanex.worker.asyn.net.NetConnectionGetFiltrate;
import com.milanix.beltanex.worker.bean.FiltrateBean;
import com.milanix.beltanex.worker.view.FiltrateChildView;

import finals.AppBar;

import java.util.List;

public class OrderFiltrateActivity extends BaseActivity implements View.OnClickListener {
    private OrderFiltrateAdapter adapter;
    private AppBar mAppBar;
    private Context mContext;
    /**
     * At most one fetch runs at a time, because StartGetFiltrate stops the previous one.
     * StopGetFiltrate clears this field, which the success callback checks.
     */
    NetConnectionGetFiltrate connectionGetFiltrate;
    private TextView tv_no_filtrate;
    private View tv_cancel, tv_commit;
    private ListView lv_filtrate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_filtrate_activity);
        mContext = this;
        InitView();
        InitData();
    }

    private void InitView() {
        // 1 selects the pickup title and TakeFiltrateId. Any other value gets the delivery title,
        // but only 2 is checked against ReceiveFiltrateId.
        int type=getIntent().getIntExtra("type",1);
        mAppBar = (AppBar) findViewById(R.id.app_bar);
        if (type==1){
            mAppBar.setTitle("取货地筛选");
        }else {
            mAppBar.setTitle("收货地筛选");
        }

        AppBar.onHeadViewClickListener listener = new AppBar.onHeadViewClickListener() {
            @Override
            public void onHeadViewClicked(int flag, View view) {
                if (flag == 0) {
                    finish();
                }
            }
        };
        mAppBar.setOnHeadViewClickListener(listener);

        tv_no_filtrate = (TextView) findViewById(R.id.tv_no_filtrate);
        tv_no_filtrate.setOnClickListener(this);
        // When no filter id is stored in MainVoiceActivity for this type, the screen opens with
        // "no filter" already selected.
        if ((type==1&&TextUtils.isEmpty(MainVoiceActivity.TakeFiltrateId))||(type==2&&TextUtils.isEmpty(MainVoiceActivity.ReceiveFiltrateId))){
            setNoFiltrateSelect(true);
        }
        tv_cancel = findViewById(R.id.tv_cancel);
        tv_cancel.setOnClickListener(this);
        tv_commit = findViewById(R.id.tv_commit);
        tv_commit.setOnClickListener(this);

        lv_filtrate = (ListView) findViewById(R.id.lv_filtrate);

        // The adapter gets onMyClickListener so child rows can report selection changes back to
        // this activity, and it receives the same type.
        adapter = new OrderFiltrateAdapter(mContext, lv_filtrate, onMyClickListener,type);
        lv_filtrate.setAdapter(adapter);
    }

    private void InitData() {
        StartGetFiltrate();
    }

    private void StartGetFiltrate() {
        StopGetFiltrate();
        NetConnectionThread.FRequestCallBack callBack = new NetConnectionThread.FRequestCallBack() {
            @Override
            public void onSuccess(Object data, BaseNetConnection.ResponseCode responseCode) {
                if (connectionGetFiltrate != null) {
                    // The null check drops a result that arrives after StopGetFiltrate has cleared
                    // the connection, for example once onDestroy has run.
                    adapter.setBeanList(connectionGetFiltrate.getListData());
                }
            }

            @Override
            public void onFailure(Object data, BaseNetConnection.ResponseCode responseCode) {
                Utility.toastGolbalMsg(mContext, responseCode.getMessage());
            }

            @Override
            public void onCanceled(Object data) {
            }
        };
        connectionGetFiltrate = new NetConnectionGetFiltrate(mContext, callBack);
        connectionGetFiltrate.PostData();
    }

    private void StopGetFiltrate() {
        if (connectionGetFiltrate != null) {
            connectionGetFiltrate.StopThread();
            connectionGetFiltrate = null;
        }

    }

    @Override
    public void onClick(View v) {
        if (v.equals(tv_no_filtrate)) {
            // Toggling "no filter" in either direction also clears every child selection through
            // resetList.
            setNoFiltrateSelect(!tv_no_filtrate.isSelected());
            adapter.resetList();
        } else if (v.equals(tv_cancel)) {
            // Cancel does not close the screen. It restores the unfiltered state: "no filter"
            // selected and all children cleared.
            setNoFiltrateSelect(true);
            adapter.resetList();
        } else if (v.equals(tv_commit)) {
            Intent intent = new Intent();
            // getSelectFiltrateId returns "" while "no filter" is selected, so the caller receives
            // an empty id for "no filtering".
            intent.putExtra("selectId", getSelectFiltrateId(adapter.getList()));
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    FiltrateChildView.OnMyClickListener onMyClickListener = new FiltrateChildView.OnMyClickListener() {
        @Override
        public void onClick(int parentPosition, boolean isChildSelect) {
            // Selecting any child turns off "no filter". Deselecting a child never turns it back
            // on.
            if (tv_no_filtrate != null && tv_no_filtrate.isSelected() && isChildSelect) {
                setNoFiltrateSelect(false);
            }

            if (adapter.getList() != null && adapter.getList().get(parentPosition) != null) {
                FiltrateBean bean = adapter.getList().get(parentPosition);
                if (isChildSelect) {
                    // selectNum counts the selected children in the group and goes up or down by
                    // one on each click. It is not recomputed from the list.
                    bean.setSelectNum(bean.getSelectNum() + 1);
                } else {
                    bean.setSelectNum(bean.getSelectNum() - 1);
                }
                adapter.notifyDataSetChanged();
            }
        }
    };

    private void setNoFiltrateSelect(boolean isSelect) {
        tv_no_filtrate.setSelected(isSelect);
        if (isSelect) {
            tv_no_filtrate.setTextColor(getResources().getColor(R.color.color_ff8b03));
        } else {
            tv_no_filtrate.setTextColor(getResources().getColor(R.color.color_1a1a1a));
        }
    }


    /**
     * Walks every group and every selected address, skipping null entries. For example, selected
     * ids 12 and 34 build "12$34$", and the trailing "$" is then removed to give "12$34".
     */
    private String getSelectFiltrateId(List<FiltrateBean> beanList) {
        String selectId = "";
        if (tv_no_filtrate.isSelected()) {
            return selectId;
        }

        for (int x = 0; x < beanList.size(); x++) {
            if (beanList.get(x) != null && beanList.get(x).getGroupAddressList() != null) {
                List<FiltrateBean.GroupAddressListBean> list = beanList.get(x).getGroupAddressList();
                for (int y = 0; y < list.size(); y++) {
                    if (list.get(y) != null && list.get(y).isSelect()) {
                        selectId = selectId + list.get(y).getAddressId() + "$";
                    }
                }
            }
        }

        if (selectId.length() > 0) {
            selectId = selectId.substring(0, selectId.length() - 1);
        }
        return selectId;
    }


    @Override
    protected void onDestroy() {
        // The in-flight fetch is stopped before teardown so its callback no longer updates this
        // activity's adapter.
        StopGetFiltrate();
        super.onDestroy();
    }
}
