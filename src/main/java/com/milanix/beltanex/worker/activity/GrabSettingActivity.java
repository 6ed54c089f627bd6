/*
 * Shows a settings screen with three parts: a toggle for carrying the insulated box, a toggle for
 * skipping the order-setting prompt when work starts, and a grid for choosing a transport mode.
 * The values are read from the application's config objects. Each toggle builds a
 * StartWorkStateReq whose second argument is a type code (2 box, 5 skip prompt, 6 transport) and
 * sends it through ChangeWorkState. ChangeWorkState keeps at most one NetConnectionChangeWorkState
 * in flight. On success, the callback reads that connection's type code to decide which view to
 * refresh from config and what message to show.
 */
package com.milanix.beltanex.worker.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alvirel.common.DeviceUtils;
import com.alvirel.netlib.BaseNetConnection;
import com.alvirel.netlib.NetConnectionThread;
import com.alvirel.util.FImageLoader;
import com.milanix.beltanex.lib.util.Utility;
import com.milanix.beltanex.worker.R;
import com.milanix.beltanex.worker.asyn.net.NetConnectionChangeWorkState;
import com.milanix.beltanex.worker.model.TransportModel;
import com.milanix.beltanex.worker.req.StartWorkStateReq;

import finals.AppBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 抢单设置（标题显示为“接单设置”）
 */
public class GrabSettingActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    AppBar mAppBar;
    /**
     * Confirm button; a click only closes the screen.
     */
    View sure;
    FImageLoader fImageLoader;
    /**
     * Frame around the box toggle; InitShowSet always hides it.
     */
    View fl_carry_box;
    View carray_or_no;
    TextView tv_accident_tip;//提示文字
    /**
     * The single pending work-state request. The success callback reads its type and state to tell
     * which setting was changed, so it must stay the connection that was actually posted.
     */
    NetConnectionChangeWorkState netConnectionChangeWorkState;
    /**
     * Backing list for the transport grid, refilled from config by UpdateTranseList.
     */
    List<TransportModel> dataList = new ArrayList<TransportModel>();
    GridView transport_list;
    /**
     * Index into dataList of the highlighted transport. It starts at 0, so the first entry is
     * highlighted when no configured ID matches.
     */
    int currentSelect = 0;
    View fl_order_set;//提醒设置一个整体Layout，用来控制显示哪个
    View fl_transport_set;//选择交通工具界面的一个整体
    View btn_order_set;//是否跳过开始工作设置接单的按钮

    /**
     * initView runs before initData because every Update method writes into views that initView
     * looks up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grab_setting);

        initView();
        initData();
    }

    /**
     * Grid adapter over dataList; the row at currentSelect has its icon and title marked selected.
     */
    BaseAdapter mAdapter = new BaseAdapter() {

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row whose tag is null is inflated again instead of being reused.
            if (convertView == null || convertView.getTag() == null) {
                convertView = LayoutInflater.from(GrabSettingActivity.this).inflate(R.layout.item_transport, parent, false);
            }
            TransportModel data = dataList.get(position);
            View item0_icon = DeviceUtils.getHolderView(convertView, R.id.item0_icon);
            TextView item0_title = (TextView) DeviceUtils.getHolderView(convertView, R.id.item0_title);
            item0_title.setText(data.getTransportName());

            if (position == currentSelect) {
                item0_icon.setSelected(true);
                item0_title.setSelected(true);
            } else {
                item0_icon.setSelected(false);
                item0_title.setSelected(false);
            }

            ImageView item0_img = (ImageView) DeviceUtils.getHolderView(convertView, R.id.item0_img);
            // fImageLoader is only created in initData, so the image is skipped for any row drawn
            // before that.
            if (fImageLoader != null) {
                fImageLoader.display(item0_img, data.getIcon());
            }

            return convertView;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        // Returns the position itself, not the TransportModel.
        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public int getCount() {
            return dataList.size();
        }
    };

    /**
     * Finds the views and wires click handlers; app bar header index 0 closes the screen.
     */
    private void initView() {
        mAppBar = (AppBar) findViewById(R.id.app_bar);
        mAppBar.setTitle("接单设置");

        AppBar.onHeadViewClickListener viewClickListener = new AppBar.onHeadViewClickListener() {

            @Override
            public void onHeadViewClicked(int index, View view) {
                if (index == 0) {
                    finish();
                }
            }
        };
        mAppBar.setOnHeadViewClickListener(viewClickListener);

        tv_accident_tip = (TextView) findViewById(R.id.tv_accident_tip);

        fl_carry_box = findViewById(R.id.fl_carry_box);
        carray_or_no = findViewById(R.id.carray_or_no);
        carray_or_no.setOnClickListener(this);


        fl_transport_set = findViewById(R.id.fl_transport_set);
        transport_list = (GridView) findViewById(R.id.transport_list);
        transport_list.setAdapter(mAdapter);
        transport_list.setOnItemClickListener(this);

        fl_order_set = findViewById(R.id.fl_order_set);
        btn_order_set = findViewById(R.id.btn_order_set);
        btn_order_set.setOnClickListener(this);

        sure = findViewById(R.id.sure);
        sure.setOnClickListener(this);
    }


    /**
     * Order matters: UpdateSelectTransport searches dataList, so UpdateTranseList must fill it
     * first.
     */
    private void initData() {
        fImageLoader = new FImageLoader(this);
        InitShowSet();
        UpdateAccidentTip();
        UpdateBoxState();
        UpdateTranseList();
        UpdateJumpOrderSet();
        UpdateSelectTransport();
    }

    /**控制显示哪块内容
     *
     */
    private void InitShowSet(){
        // The box frame and the transport frame and grid are hidden unconditionally; only the
        // skip-prompt block can be shown. For example, StartWorkPhoto 0 with the city flag 1 shows
        // it, and StartWorkPhoto 1 hides it.
        fl_carry_box.setVisibility(View.GONE);
        fl_transport_set.setVisibility(View.GONE);
        transport_list.setVisibility(View.GONE);
        if(mApplication.getBaseUserInfoConfig().getStartWorkPhoto() == 0
                &&  1 == mApplication.getBaseCityConfig().getUserPriceRuleItem().getIsAllowDriverSetJumpTakeOrderSet()){
            fl_order_set.setVisibility(View.VISIBLE);
        }else{
            fl_order_set.setVisibility(View.GONE);
        }
    }

    /**
     * The city rule text is shown when non-empty; otherwise the tip is hidden.
     */
    private void UpdateAccidentTip() {
        String tip = mApplication.getBaseCityConfig().getUserPriceRuleItem().getDriverTakeUpOrderSetInfo();
        if (!TextUtils.isEmpty(tip)) {
            tv_accident_tip.setText(tip);
            tv_accident_tip.setVisibility(View.VISIBLE);
        } else {
            tv_accident_tip.setVisibility(View.GONE);
        }

    }

    /**
     * Selected means the config says the box is carried (CarryHotBox == 1).
     */
    private void UpdateBoxState() {
        // 是否携带保温箱
        if (mApplication.getBaseAppConfig().getCarryHotBox() == 1) {
            carray_or_no.setSelected(true);
        } else {
            carray_or_no.setSelected(false);
        }
    }

    /**
     * Replaces the list contents rather than the list object, because the adapter reads this same
     * instance.
     */
    private void UpdateTranseList() {
        dataList.clear();
        dataList.addAll(mApplication.getBaseAppConfig().getTransportList());
        mAdapter.notifyDataSetChanged();
    }

    /**更新是否跳过“开始接单”界面的 的按钮
     *
     */
    private void UpdateJumpOrderSet(){
        //IsJumpTakeUpOrderSet 1跳过设置，0 弹出设置
        if(mApplication.getBaseUserInfoConfig().getIsJumpTakeUpOrderSet() == 1){
            // The button is selected when the prompt is shown (value 0), so a selected button
            // means "not skipping".
            btn_order_set.setSelected(false);
        }else{
            btn_order_set.setSelected(true);
        }
    }

    private void UpdateSelectTransport() {
        // 当前运输方式
        int transpor_id = 0;
        // The configured transport ID is a string. If parsing fails or it is null, the ID stays 0
        // and no search is made.
        try {
            transpor_id = Integer.valueOf(mApplication.getBaseAppConfig().getTransportID());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Picks the first entry with the same ID and a non-empty name. For example, ID "3"
        // matching index 2 sets currentSelect to 2. If nothing matches, currentSelect keeps its
        // previous value.
        if (transpor_id != 0) {
            for (int i = 0; i < dataList.size(); i++) {
                if (dataList.get(i).getTransportID() == transpor_id && !TextUtils.isEmpty(dataList.get(i).getTransportName())) {
                    currentSelect = i;
                    break;
                }
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        if (v.equals(carray_or_no)) {
            // Sends the opposite of the current state: a selected (carrying) button sends 0 and an
            // unselected one sends 1.
            CarrayUUBox(!carray_or_no.isSelected() ? 1 : 0);
        }else if(v.equals(btn_order_set)){
            // A selected button (prompt shown) sends 1 = skip; an unselected one sends 0 = show
            // again.
            isJumpOrderSet(btn_order_set.isSelected() ? 1 : 0);
        } else if (v.equals(sure)) {
            finish();
        }
    }

    /**
     * Type code 2 is the box request; id is 1 to carry and 0 not to.
     */
    private void CarrayUUBox(int id) {
        StartWorkStateReq req = new StartWorkStateReq(id, 2);
        ChangeWorkState(req);
    }


    /**
     * 更新运输方式
     */
    private void setTransport() {
        TransportModel mTransportModel = null;
        // An out-of-range currentSelect, for example on an empty list, is swallowed and leaves the
        // model null, so nothing is sent.
        try {
            mTransportModel = dataList.get(currentSelect);
        } catch (Exception e) {
        }
        if (mTransportModel != null) {
            StartWorkStateReq req = new StartWorkStateReq(0, 6);
            req.setTransportMode("" + mTransportModel.getTransportID());
            ChangeWorkState(req);
        }
    }

    /**跳过设置
     * @param i 1 跳过设置，0 弹出设置
     */
    private void isJumpOrderSet(int i){
        // Type code 5 is the skip-prompt request; i is its state value.
        StartWorkStateReq req = new StartWorkStateReq(i, 5);
        ChangeWorkState(req);
    }

    private void ChangeWorkState(StartWorkStateReq req) {
        // Stops any earlier request first, so only the newest request's type drives the success
        // handling.
        StopChangeWorkState();
        NetConnectionThread.FRequestCallBack callBack = new NetConnectionThread.FRequestCallBack() {

            @Override
            public void onSuccess(Object object, BaseNetConnection.ResponseCode respCode) {
                // Null once the request was stopped, for example after onDestroy, in which case
                // success is ignored.
                if (netConnectionChangeWorkState != null) {
                    // 箱包
                    if (netConnectionChangeWorkState.getWorkStateType() == 2) {
                        Utility.toastGolbalMsg(GrabSettingActivity.this, "修改成功");
                        UpdateBoxState();
                        //跳过接单提醒设置
                    } else if (netConnectionChangeWorkState.getWorkStateType() == 5) {
                        // State 1 (skip) gets the short global toast. State 0 gets a long centered
                        // toast saying the settings will appear when order taking starts.
                        if(netConnectionChangeWorkState.getWorkState() == 1){
                            Utility.toastGolbalMsg(GrabSettingActivity.this, "修改成功");
                        }else {
                            Toast toast = Toast.makeText(GrabSettingActivity.this,"开始接单时将显示接单设置。", Toast.LENGTH_LONG);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                        }
                        UpdateJumpOrderSet();
                        //交通工具
                    } else if (netConnectionChangeWorkState.getWorkStateType() == 6) {
                        Utility.toastGolbalMsg(GrabSettingActivity.this, "修改成功");
                        // A successful transport change closes the screen.
                        finish();
                    }
                }
            }

            @Override
            public void onFailure(Object object, BaseNetConnection.ResponseCode respCode) {
                Utility.toastGolbalMsg(GrabSettingActivity.this, respCode.getMessage());
            }

            @Override
            public void onCanceled(Object object) {

            }
        };

        // The field is set before PostData, so the callback sees this connection.
        netConnectionChangeWorkState = new NetConnectionChangeWorkState(this, callBack);
        netConnectionChangeWorkState.PostData(req);
    }

    /**
     * Stops the thread and clears the field; safe to call when nothing is pending.
     */
    private void StopChangeWorkState() {
        if (netConnectionChangeWorkState != null) {
            netConnectionChangeWorkState.StopThread();
            netConnectionChangeWorkState = null;
        }
    }

    /**
     * Releases the image loader and stops the pending request before the base class tears down.
     */
    @Override
    protected void onDestroy() {
        if (fImageLoader != null) {
            fImageLoader.onDestroy();
        }
        StopChangeWorkState();
        super.onDestroy();
    }

    /**
     * A tap only moves the highlight; nothing is sent to the server here.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        currentSelect = position;
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Same highlight change as a grid tap, callable from outside; the index is not range-checked.
     */
    public void setSelected(int index) {
        currentSelect = index;
        mAdapter.notifyDataSetChanged();
    }
}
