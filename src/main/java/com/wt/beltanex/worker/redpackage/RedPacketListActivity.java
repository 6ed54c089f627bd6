/*
 * Shows who grabbed a red packet and how much the current user got, with a paged, pull-to-refresh
 * list of grabbers below a header. Intent extras choose the packet, the message type and whether
 * the packet is official. onCreate builds the views and then starts the first page load. Each load
 * stops the previous request, and its callback fills the header and either replaces or extends the
 * adapter rows depending on PageIndex, which the pull gestures and failures move. Tapping the
 * extra row after the grabbers opens a record page in WebViewtActivity.
 */
package com.wt.beltanex.worker.redpackage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alvirel.common.DeviceUtils;
import com.alvirel.netlib.BaseNetConnection;
import com.alvirel.netlib.NetConnectionThread;
import com.alvirel.util.FImageLoader;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.milanix.beltanex.lib.util.Utility;
import com.milanix.beltanex.worker.BaseApplication;
import com.milanix.beltanex.worker.R;
import com.milanix.beltanex.worker.activity.BaseActivity;
import com.milanix.beltanex.worker.activity.WebViewtActivity;
import com.milanix.beltanex.worker.asyn.net.NetConnectionGetRedPacketList;

import java.net.URLEncoder;
import java.util.List;

public class RedPacketListActivity extends BaseActivity implements
        PullToRefreshBase.OnRefreshListener2<ListView>, View.OnClickListener,
        AdapterView.OnItemClickListener {

    View backView;
    PullToRefreshListView red_packet_list;
    NetConnectionGetRedPacketList getRedPacketList;
    Context mContext;
    RedPacketListAdapter mAdapter;
    TextView txt_packet_Money, txt_packet_desc, txt_packet_tip, txt_packet_note,
            txt_packet_driver;
    ImageView driver_head;
    /**
     * Page sent with the next request. At 1 the list is rebuilt from scratch, and higher values
     * append to it.
     */
    int PageIndex = 1;
    String PacketID;
    /**
     * Starts empty so the equals checks work before extras arrive. A bundle without the key sets
     * it to null, which the isEmpty guards also cover.
     */
    String MessageType = "";
    FImageLoader fImageLoader;
    BaseApplication app;

    /**
     * Read from app config in initData and sent as a string with every page request.
     */
    private int GroupID;
    int Type = 0;// 1官方 0用戶

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grabed_list);
        mContext = this;
        app = (BaseApplication) mContext.getApplicationContext();
        fImageLoader = new FImageLoader(mContext);
        // Views and adapter must exist before initData, because the load callback writes into
        // them.
        initView();
        initData();
    }

    private void initView() {
        backView = findViewById(R.id.back);
        backView.setOnClickListener(this);

        driver_head = (ImageView) findViewById(R.id.driver_head);
        txt_packet_driver = (TextView) findViewById(R.id.txt_packet_driver);
        txt_packet_note = (TextView) findViewById(R.id.txt_packet_note);
        txt_packet_Money = (TextView) findViewById(R.id.txt_packet_Money);
        txt_packet_desc = (TextView) findViewById(R.id.txt_packet_desc);
        txt_packet_tip = (TextView) findViewById(R.id.txt_packet_tip);
        red_packet_list = (PullToRefreshListView) findViewById(R.id.red_packet_list);
        red_packet_list.setOnRefreshListener(this);
        // BOTH lets the list be pulled down to reload and pulled up to fetch the next page,
        // through onPullDownToRefresh and onPullUpToRefresh.
        red_packet_list.setMode(PullToRefreshBase.Mode.BOTH);
        red_packet_list.setOnRefreshListener(this);
        red_packet_list.setPullToRefreshOverScrollEnabled(false);
        red_packet_list.setShowIndicator(false);
        red_packet_list.setOnItemClickListener(this);
        // The adapter shares this activity's image loader, which onDestroy releases.
        mAdapter = new RedPacketListAdapter(mContext, fImageLoader);
        red_packet_list.setAdapter(mAdapter);
    }

    private void initData() {
        GroupID = app.getBaseAppConfig().getGroupid();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            PacketID = bundle.getString("PacketID");
            MessageType = bundle.getString("MessageType");
            // Bundle.getInt returns 0 when the key is absent, so a missing Type is treated as a
            // user-sent packet.
            Type = bundle.getInt("Type");
        }
        getRedPacketList();
    }

    /**
     * Starts one page request for PacketID, GroupID and the current PageIndex. Any earlier request
     * still running is stopped first, so only the newest callback fills the list.
     */
    public void getRedPacketList() {
        StopGetRedPackageList();
        getRedPacketList = new NetConnectionGetRedPacketList(this,
                new NetConnectionThread.FRequestCallBack() {

                    @Override
                    public void onSuccess(Object t, BaseNetConnection.ResponseCode code) {
                        // The refresh indicator is closed on success and on failure, otherwise the
                        // list stays in its pulling state.
                        overRefresh();
                        if (getRedPacketList != null) {
                            updateList(getRedPacketList.getList(),
                                    getRedPacketList.getModel());
                        }
                    }

                    @Override
                    public void onFailure(Object t, BaseNetConnection.ResponseCode code) {
                        overRefresh();
                        // Undoes the increment from onPullUpToRefresh so the same page is asked
                        // for again, and never goes below 1. For example, a failed load of page 3
                        // leaves PageIndex at 2.
                        if (PageIndex > 1) {
                            PageIndex--;
                        }
                        Utility.toastGolbalMsg(RedPacketListActivity.this,
                                code.getMessage());
                    }

                    @Override
                    public void onCanceled(Object t) {
                    }
                });
        getRedPacketList.PostData(PacketID, GroupID + "", PageIndex + "");
    }

    /**
     * 停止读取现金红包信息
     */
    private void StopGetRedPackageList() {
        if (getRedPacketList != null) {
            // Clearing the field lets a success that arrives after onDestroy skip updateList
            // through the null check in onSuccess.
            getRedPacketList.StopThread();
            getRedPacketList = null;
        }
    }

    public void overRefresh() {
        red_packet_list.onRefreshComplete();
    }

    /**
     * A pull-down always restarts at page 1, so updateList replaces the adapter rows instead of
     * appending to them.
     */
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        PageIndex = 1;
        getRedPacketList();
    }

    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // The page number advances before the request is sent. A pull-down sets it back to 1, and
        // a failed load steps it back one page.
        PageIndex++;
        getRedPacketList();
    }

    public void onClick(View view) {
        if (view.equals(backView)) {
            finish();
        }
    }

    /**
     * Fills the header from model and hands the rows to the adapter. A null model leaves both the
     * header and the list untouched, even when list has rows.
     */
    public void updateList(List<RedPacketGrabInfo> list, MyGrabInfoModel model) {
        if (model == null)
            return;
        // When nothing was grabbed, the amount, tip and note lines are hidden rather than showing
        // zero.
        if (model.getMyGrabMoney() == 0) {
            txt_packet_Money.setVisibility(View.GONE);
            txt_packet_tip.setVisibility(View.GONE);
            txt_packet_desc.setVisibility(View.GONE);
        } else {
            txt_packet_Money.setVisibility(View.VISIBLE);
            txt_packet_tip.setVisibility(View.VISIBLE);
            txt_packet_desc.setVisibility(View.VISIBLE);
        }
        // Official packets (Type 1) get a fixed icon and label. Otherwise the sender's photo or a
        // default head is shown, and the label is replaced only when a sender name is present.
        if (driver_head != null) {
            if (Type == 1) {
                driver_head.setImageResource(R.drawable.icon_packet);
                txt_packet_driver.setText("UU跑腿的红包");
            } else {
                if (!TextUtils.isEmpty(model.getGivePacketPhoto())) {
                    if (fImageLoader != null) {
                        fImageLoader.display(driver_head,
                                model.getGivePacketPhoto());
                    }
                } else {
                    driver_head.setImageResource(R.drawable.f_new_user_head);
                }
                if (!TextUtils.isEmpty(model.getSendUserName())) {
                    txt_packet_driver.setText(model.getSendUserName() + "的红包");
                }
            }
        }
        txt_packet_note.setText(model.getRedPacketName());
        // The coin message type shows a whole number of coins. The amount is cast to int, so 5.9
        // becomes "5U币", and the range length-2..length (1..3 here) covers the two-character unit
        // suffix passed to Utility.setText with size 36 and light gray. Other types print the
        // double with a yuan sign, e.g. "￥5.9".
        if (!TextUtils.isEmpty(MessageType)
                && MessageType.equals("UU_RED_BAG")) {
            String money = (int) model.getMyGrabMoney() + "U币";
            int color = getResources().getColor(R.color.lightgray);
            Utility.setText(txt_packet_Money, money, money.length() - 2,
                    money.length(), 36, color);
            txt_packet_tip.setText("已存入您的UU跑腿账号中，可兑换");
        } else {
            txt_packet_Money.setText("￥" + model.getMyGrabMoney());
            txt_packet_tip.setText("已存入您的UU跑腿账号中，可提现");
        }
        txt_packet_desc.setText(model.getNote());
        if (mAdapter != null) {
            // Page 1 replaces the rows and also sets the packet state and message type used for
            // the best-grabber mark and the money unit. Later pages only append and keep the
            // values from page 1.
            if (PageIndex == 1) {
                mAdapter.reloadData(list, model.getRedPacketState(),
                        MessageType);
            } else {
                mAdapter.addData(list);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the image loader and stops any running request before teardown, so no callback
        // updates a destroyed view.
        if (fImageLoader != null) {
            fImageLoader.onDestroy();
        }
        StopGetRedPackageList();
        super.onDestroy();
    }

    @Override
    public void finish() {
        // Every exit, including the back view, reports RESULT_OK to the caller.
        setResult(RESULT_OK);
        super.finish();
    }

    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // 列表带有刷新头部，位置需减一
        position = position - 1;
        // A tap on the header gives -1 after the shift and is clamped to 0. On an empty list 0
        // equals infos.size(), so that tap opens the record page too.
        if (position < 0)
            position = 0;
        // Only the trailing record row matches: with three grabbers it is adapter index 3 after
        // the shift, equal to infos.size(). Taps on grabber rows do nothing.
        if (mAdapter.infos.size() == position) {
            Intent intent = new Intent(this, WebViewtActivity.class);
            intent.putExtra("title", "UU红包");
            // The two URLs differ only in the final Type parameter, 2 for the coin message type
            // and 1 otherwise. City and county are URL-encoded because place names may hold
            // non-ASCII text.
            if (!TextUtils.isEmpty(MessageType)
                    && MessageType.equals("UU_RED_BAG")) {
                intent.putExtra(
                        "url",
                        mApplication.getBaseSystemConfig().getPageUrl()
                                + "?t="
                                + mApplication.getBaseUserInfoConfig()
                                .getToken()
                                + "&ctype="
                                + mApplication.getBaseSystemConfig()
                                .getCtype()
                                + "&action=4059&v=A"
                                + DeviceUtils.getVersion(mApplication)
                                + "&city="
                                + URLEncoder.encode(mApplication
                                .getLocationBean().getCity())
                                + "&county="
                                + URLEncoder.encode(mApplication
                                .getLocationBean().getCounty())
                                + "&driverid="
                                + mApplication.getBaseUserInfoConfig()
                                .getUserId() + "&OrderId=&Type=2");
            } else {
                intent.putExtra(
                        "url",
                        mApplication.getBaseSystemConfig().getPageUrl()
                                + "?t="
                                + mApplication.getBaseUserInfoConfig()
                                .getToken()
                                + "&ctype="
                                + mApplication.getBaseSystemConfig()
                                .getCtype()
                                + "&action=4059&v=A"
                                + DeviceUtils.getVersion(mApplication)
                                + "&city="
                                + URLEncoder.encode(mApplication
                                .getLocationBean().getCity())
                                + "&county="
                                + URLEncoder.encode(mApplication
                                .getLocationBean().getCounty())
                                + "&driverid="
                                + mApplication.getBaseUserInfoConfig()
                                .getUserId() + "&OrderId=&Type=1");
            }
            startActivity(intent);
        }

    }

}
