/*
 * Bottom-sheet dialog in which a worker picks a transport mode from a grid, toggles a carry-box
 * flag and a jump-order setting, and confirms to start working. The constructor binds the views
 * and then fills the grid from the app config's transport list. That fill also refreshes window
 * size, visibility and selection state from the user, app and city configs. When the user config
 * requires a start-work photo, the host must pass the photo path in through UpdatePicture, after a
 * photo is taken through the FragmentFirst given to setFragmentFirst. Confirming then uploads the
 * photo first, and working starts only in the upload's success callback. Each network request kind
 * keeps one live connection, stopped before a new one starts and released by onDestory.
 */
package com.milanix.beltanex.worker.view;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alvirel.activity.FragmentFirst;
import com.alvirel.common.DeviceUtils;
import com.alvirel.netlib.BaseNetConnection;
import com.alvirel.netlib.NetConnectionThread;
import com.alvirel.util.FImageLoader;
import com.milanix.beltanex.lib.util.Utility;
import com.milanix.beltanex.worker.BaseApplication;
import com.milanix.beltanex.worker.R;
import com.milanix.beltanex.worker.activity.voice.OrderMapView;
import com.milanix.beltanex.worker.asyn.net.NetConnectionChangeWorkState;
import com.milanix.beltanex.worker.asyn.net.NetConnectionUploadImage;
import com.milanix.beltanex.worker.model.TransportModel;
import com.milanix.beltanex.worker.req.StartWorkStateReq;

import java.util.ArrayList;
import java.util.List;

public class TransportModeDialog extends Dialog implements View.OnClickListener, AdapterView.OnItemClickListener {

    Activity mContext;
    View btn_order_set;
    View iv_close;
    TextView mode_0;
    TextView sure;
    GridView transport_list;
    View transport_setting;
    View txt_carray;
    TextView tv_accident_tip;
    View select_photo;
    View fl_carry_box;
    View fl_transport_set;
    View fl_order_set;

    /**
     * Field initializers such as this list and mAdapter run before the constructor body, so
     * InitView can attach mAdapter and InitData can fill the list.
     */
    List<TransportModel> dataList=new ArrayList<TransportModel>();
    BaseApplication mApplication;
    FImageLoader fImageLoader;
    /**
     * Index into dataList of the highlighted transport; it stays 0, the first item, unless the
     * configured transport ID matches an entry or the user taps one.
     */
    int currentSelect = 0;
    FragmentFirst fragmentFirst;
    View iv_profile_sample;
    View pic_from_camera;
    NetConnectionChangeWorkState netConnectionChangeWorkState;
    NetConnectionUploadImage netConnectionUploadImage;
    String uploadImageString = "";
    public TransportModeDialog(Activity context) {
        super(context, R.style.FDialog);
        setContentView(R.layout.transportation_mode_dialog);
        this.mContext=context;
        mApplication= (BaseApplication) mContext.getApplication();
        fImageLoader=new FImageLoader(mContext);
        InitView();
        InitData(mApplication.getBaseAppConfig().getTransportList());
    }

    private void InitWindow() {
        Window window=getWindow();
        WindowManager.LayoutParams params=window.getAttributes();
        params.width= ViewGroup.LayoutParams.MATCH_PARENT;
        // A required start-work photo makes the dialog fill the screen height, leaving room for
        // the photo area; otherwise it wraps its content. Both variants are anchored to the
        // bottom.
        if (mApplication.getBaseUserInfoConfig().getStartWorkPhoto() == 1){
            params.height=ViewGroup.LayoutParams.MATCH_PARENT;
        } else {
            params.height=ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        window.setGravity(Gravity.BOTTOM);
    }

    public void InitView() {
        transport_list= (GridView) findViewById(R.id.transport_list);
        transport_list.setAdapter(mAdapter);
        transport_list.setOnItemClickListener(this);
        sure= (TextView) findViewById(R.id.sure);
        sure.setOnClickListener(this);
        transport_setting=findViewById(R.id.transport_setting);
        transport_setting.setOnClickListener(this);
        txt_carray=(TextView)findViewById(R.id.carray_or_no);
        txt_carray.setOnClickListener(this);
        select_photo=findViewById(R.id.select_photo);
        select_photo.setOnClickListener(this);
        iv_profile_sample = findViewById(R.id.iv_profile_sample);
        iv_close = findViewById(R.id.iv_close);
        iv_close.setOnClickListener(this);
        mode_0 = (TextView) findViewById(R.id.mode_0);
        mode_0.setOnClickListener(this);
        tv_accident_tip= (TextView) findViewById(R.id.tv_accident_tip);
        btn_order_set=findViewById(R.id.btn_order_set);
        btn_order_set.setOnClickListener(this);
        fl_carry_box=findViewById(R.id.fl_carry_box);
        fl_transport_set=findViewById(R.id.fl_transport_set);
        fl_order_set=findViewById(R.id.fl_order_set);
    }

    public void InitData(List<TransportModel> items) {
        dataList.clear();
        dataList.addAll(items);
        mAdapter.notifyDataSetChanged();
        InitWindow();
        InitShowSet();
        updateUUBoxState();
        UpdateView();
        UpdateAccidentTip();
        UpdateOrderSet();
        UpdateSelectTransport();
    }

    private void InitShowSet() {
        // INVISIBLE rather than GONE keeps these sections' space in the layout while hiding them.
        // The order-set row is shown only when no photo is required and the city rule allows
        // skipping the order settings.
        fl_carry_box.setVisibility(View.INVISIBLE);
        fl_transport_set.setVisibility(View.INVISIBLE);
        transport_list.setVisibility(View.INVISIBLE);
        if (mApplication.getBaseUserInfoConfig().getStartWorkPhoto() == 0 &&
                mApplication.getBaseCityConfig().getUserPriceRuleItem().getIsAllowDriverSetJumpTakeOrderSet() == 1) {
            fl_order_set.setVisibility(View.VISIBLE);
        } else {
            fl_order_set.setVisibility(View.GONE);
        }
    }

    private void UpdateAccidentTip() {
        String content = mApplication.getBaseCityConfig().getUserPriceRuleItem().getDriverTakeUpOrderSetInfo();
        if (!TextUtils.isEmpty(content)) {
            tv_accident_tip.setText(content);
            tv_accident_tip.setVisibility(View.VISIBLE);
        } else {
            tv_accident_tip.setVisibility(View.GONE);
        }
    }

    public void UpdateView() {
        if (null != select_photo) {
            if (mApplication.getBaseUserInfoConfig().getStartWorkPhoto()
                    == 1) {
                select_photo.setVisibility(View.VISIBLE);
            } else {
                select_photo.setVisibility(View.GONE);
            }
        }
    }

    public void updateUUBoxState(){
        if (mApplication.getBaseAppConfig().getCarryHotBox() == 1) {
            txt_carray.setSelected(true);
        } else {
            txt_carray.setSelected(false);
        }
    }

    private void UpdateOrderSet() {
        // The button's selected state is the inverse of the user's jump flag: flag 1 shows it
        // unselected. onClick then sends the selected state as the new value, so each tap asks the
        // server to flip the flag.
        if (mApplication.getBaseUserInfoConfig().getIsJumpTakeUpOrderSet() == 1) {
            btn_order_set.setSelected(false);
        } else {
            btn_order_set.setSelected(true);
        }
    }

    private void UpdateSelectTransport() {
        int transportID = 0;
        try {
            // A transport ID that is missing or not an integer is logged and treated as 0, which
            // keeps the current selection. For example, a config value "3" with dataList item 2
            // carrying ID 3 and a non-empty name gives currentSelect 2. Entries with an empty name
            // are skipped even when their ID matches.
            transportID = Integer.valueOf(mApplication.getBaseAppConfig()
                    .getTransportID());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (transportID != 0) {
            for (int i = 0; i < dataList.size(); i++) {
                if (dataList.get(i).getTransportID() == transportID && !TextUtils
                        .isEmpty(dataList.get(i).getTransportName())) {
                    currentSelect = i;
                    break;
                }
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        if(v.equals(sure)){//确认
            // With the photo flag at 1, confirming needs a non-empty path from UpdatePicture;
            // otherwise the toast is shown and nothing else happens. With a path, the dialog stays
            // open until the upload succeeds.
            if (TextUtils.isEmpty(uploadImageString) && mApplication
                    .getBaseUserInfoConfig().getStartWorkPhoto()
                    == 1) {
                Utility.toastGolbalMsg(mContext, "请上传接单照");
                return;
            }
            if (mApplication.getBaseUserInfoConfig().getStartWorkPhoto()
                    == 1) {
                StartUploadImage();
            } else {
                StartWorking();
                dismiss();
            }
        }else if(v.equals(transport_setting)){//运力设置
            Utility.IntentWeb(mContext,mApplication, "", "4052", "");
        }else if(v.equals(txt_carray)){//携带热烘包
            // Selected means the box is carried, so a tap sends 0 to turn it off or 1 to turn it
            // on, as request type 2.
            CarrayUUBox(txt_carray.isSelected() ? 0 : 1);
        }else if (v.equals(select_photo) || v.equals(mode_0)) {//接单照上传
            if (fragmentFirst != null) {
                fragmentFirst.takePhoto();
            }
        } else if (v.equals(iv_close)) {
            dismiss();
        } else if (v.equals(btn_order_set)) {
            isJumpOrderSet(btn_order_set.isSelected() ? 1 : 0);
        }
    }

    private void StartUploadImage() {
        StopUploadImgage();
        // On success the photo flag in the user config is cleared before UpImagSuc, so later
        // confirms skip the upload. On failure the server message is shown and the dialog stays
        // open.
        NetConnectionThread.FRequestCallBack netCallBack=new NetConnectionThread.FRequestCallBack() {
            @Override
            public void onSuccess(Object t, BaseNetConnection.ResponseCode code) {
                mApplication.getBaseUserInfoConfig().setStartWorkPhoto(0);
                UpImagSuc();
            }

            @Override
            public void onFailure(Object t, BaseNetConnection.ResponseCode code) {
                Utility.toastGolbalMsg(mContext, code.getMessage());
            }

            @Override
            public void onCanceled(Object taskId) {

            }
        };
        netConnectionUploadImage = new NetConnectionUploadImage(mContext,
                netCallBack);
        //此处传递图片地址（路径），上传凭证
        netConnectionUploadImage.PostData(7, "0", uploadImageString);
    }

    private void StopUploadImgage() {
        if(netConnectionUploadImage!=null){
            netConnectionUploadImage.StopThread();
            netConnectionUploadImage =null;
        }
    }

    /**
     * An index outside dataList makes get throw, which is caught and leaves model null. In that
     * case, or when no FragmentFirst is set, nothing is started, yet callers still dismiss the
     * dialog.
     */
    private void StartWorking() {
        TransportModel model = null;
        try {
            model=dataList.get(currentSelect);
        } catch (Exception e) {

        }
        if (model != null && fragmentFirst != null) {
            fragmentFirst.startWorking(model.getTransportID());
        }
    }

   private void CarrayUUBox(int isCarray){
       ChangeWorkState(new StartWorkStateReq(isCarray, 2));
    }


    private void isJumpOrderSet(int isClose) {
        ChangeWorkState(new StartWorkStateReq(isClose, 5));
    }

    /**
     * The previous request is stopped and dropped first. The success handler reads the field
     * rather than a captured object, so it sees the connection stored below and branches on its
     * request type: 2 refreshes the carry-box state, and 5 refreshes the order-set button and
     * shows a centered long toast chosen by the sent value.
     */
    private void ChangeWorkState(StartWorkStateReq req) {
        StopChangeWorkState();
        NetConnectionThread.FRequestCallBack callBack = new NetConnectionThread.FRequestCallBack() {
            @Override
            public void onSuccess(Object t, BaseNetConnection.ResponseCode code) {
                if(netConnectionChangeWorkState!=null){
                    if(netConnectionChangeWorkState.getWorkStateType()==2) {
                        Utility.toastGolbalMsg(getContext(), "修改成功");
                        updateUUBoxState();
                    } else if(netConnectionChangeWorkState.getWorkStateType()==5){
                        UpdateOrderSet();
                        if (netConnectionChangeWorkState.getWorkState
                                () == 1) {
                            Toast toast = Toast.makeText(getContext(), "可在设置中心/接单设置中开启。",
                                    Toast.LENGTH_LONG);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                        } else {
                            Toast toast = Toast.makeText(getContext(), "开始接单时" +
                                    "将显示接单设置。", Toast.LENGTH_LONG);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                        }
                    }
                }


            }

            @Override
            public void onFailure(Object t, BaseNetConnection.ResponseCode code) {
                Utility.toastGolbalMsg(mContext, code.getMessage());
            }

            @Override
            public void onCanceled(Object taskId) {

            }
        };
        netConnectionChangeWorkState = new NetConnectionChangeWorkState(mContext,
                callBack);
        netConnectionChangeWorkState.PostData(req);
    }

    private void StopChangeWorkState() {
        if(netConnectionChangeWorkState!=null){
            netConnectionChangeWorkState.StopThread();
            netConnectionChangeWorkState =null;
        }
    }

    /**
     * Must be called by the owner when it is done with the dialog: it releases the image loader
     * and stops any pending work-state or upload request.
     */
    public void onDestory(){
        if(fImageLoader!=null){
            fImageLoader.onDestroy();
        }
        StopChangeWorkState();
        StopUploadImgage();
    }

    BaseAdapter mAdapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return dataList.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A fresh item is inflated when there is no recycled view or the recycled one has no
            // tag; otherwise the recycled row is refilled in place.
            if(convertView==null||convertView.getTag()==null){
                convertView=LayoutInflater.from(mContext).inflate(R.layout.item_transport,parent, false);
            }
            TransportModel model=dataList.get(position);
            View item_v=DeviceUtils.getHolderView(convertView, R.id.item0_icon);
            TextView text=(TextView)DeviceUtils.getHolderView(convertView, R.id.item0_title);
            text.setText(model.getTransportName());
            // Only the row at currentSelect has its icon and title selected; every other row is
            // explicitly unselected, so recycled rows do not keep an earlier highlight.
            if(position==currentSelect){
                item_v.setSelected(true);
                text.setSelected(true);
            }else{
                item_v.setSelected(false);
                text.setSelected(false);
            }
            ImageView image=(ImageView)DeviceUtils.getHolderView(convertView, R.id.item0_img);
            if (fImageLoader != null) {
                fImageLoader.display(image, model.getIcon());
            }

            return convertView;
        }
    };

    /**
     * Taps through onItemClick and calls to setSelected update the same index and redraw the grid;
     * neither one checks the position against dataList.
     */
    public void setSelected(int position){
        this.currentSelect=position;
        mAdapter.notifyDataSetChanged();
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        this.currentSelect=position;
        mAdapter.notifyDataSetChanged();
    }

    public void setFragmentFirst(FragmentFirst fragmentFirst) {
        this.fragmentFirst = fragmentFirst;
    }

    /**
     * The prompt style starts at the index of its first "重" character and runs to the end of the
     * string; the path is kept for the upload and shown in the sample image.
     */
    public void UpdatePicture(String path) {
        this.uploadImageString = path;
        if (null != mode_0) {
            String con = "照片不满意？点此重新拍摄";
            int start = con.indexOf("重");
            OrderMapView.changeTextStyle(mContext, mode_0, con, start, con
                    .length(), 13, 0);
        }
        if (fImageLoader != null && iv_profile_sample != null) {
            iv_profile_sample.setVisibility(View.VISIBLE);
            fImageLoader.display(iv_profile_sample, path);
        }
    }

    public void UpImagSuc() {
        ResetUpload();
        StartWorking();
        dismiss();
    }

    /**
     * Setting the path to null works because TextUtils.isEmpty treats null as empty, so a later
     * confirm with the photo flag still at 1 would ask for a new photo.
     */
    private void ResetUpload(){
        uploadImageString = null;
        if (iv_profile_sample != null) {
            iv_profile_sample.setVisibility(View.GONE);
        }
    }

}
