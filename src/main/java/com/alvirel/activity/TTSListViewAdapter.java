/*
 * Feeds a ListView of voice orders inside MainVoiceActivity. With no orders it shows one
 * placeholder row: a blank picture when the worker lacks permission for the current service type,
 * otherwise a refresh view with a QR image. Order rows are bound by InitOrderItem, which builds
 * one child view per sub-order through getMultView. Clickable views carry a Position/Type map set
 * by setTag, and onClick reads it to start a grab (directly, through a purchase dialog, or through
 * a reservation countdown dialog) or to fetch order detail. Only one grab request and one detail
 * request are held at a time, since each new one stops the previous, and onDestory cancels both
 * and releases the image loader.
 */
package com.alvirel.activity;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvirel.activity.newres.InviteQRImageView;
import com.alvirel.anno.FCallback;
import com.alvirel.common.DensityUtil;
import com.alvirel.common.DeviceUtils;
import com.alvirel.netlib.BaseNetConnection;
import com.alvirel.netlib.NetConnectionThread;
import com.alvirel.util.FImageLoader;
import com.milanix.beltanex.lib.util.Utility;
import com.milanix.beltanex.worker.BaseApplication;
import com.milanix.beltanex.worker.R;
import com.milanix.beltanex.worker.activity.voice.OrderMapView;
import com.milanix.beltanex.worker.asyn.net.NetConnectionOrderDetail;
import com.milanix.beltanex.worker.asyn.net.NetConnectionSmartGrab;
import com.milanix.beltanex.worker.model.MainModel;
import com.milanix.beltanex.worker.model.MultOrder;
import com.milanix.beltanex.worker.model.OrderModel;
import com.milanix.beltanex.worker.view.DialogOfficeRunManDescribe;
import com.milanix.beltanex.worker.view.OrderDistanceView;
import com.milanix.beltanex.worker.view.PictureOrderView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 语音单
 */
public class TTSListViewAdapter extends BaseAdapter implements View.OnClickListener {

    /**
     * Action codes stored under the "Type" key by setTag and compared in onClick. GRAB starts the
     * grab flow, while ORDER_DETAIL and MAP_DETAIL both fetch order detail and differ only in
     * passing outcome 0 or 1 to StartGetOrderDetail.
     */
    public static int GRAB = 1;// 抢单
    public static int ORDER_DETAIL = 2; // 订单详情
    public static int MAP_DETAIL = 4; // 地图详情
    /**
     * When a clicked view carries this code, onClick opens the DialogOfficeRunManDescribe dialog.
     */
    static final int BLACK_MAN_LABEL = 3;

    /**
     * Used to inflate layouts, read resources and show toasts, and it receives results through
     * initViewData, RefreshOrderList, RefreshQuickOrderList and failGrab.
     */
    MainVoiceActivity context;
    /**
     * Grab request in flight. startGrab stops and replaces it, and StopGrab clears it.
     */
    NetConnectionSmartGrab connectionSmartGrab;
    /**
     * Detail request in flight. Each of its callbacks and StopGetOrderDetail set it back to null,
     * so at most one is held.
     */
    NetConnectionOrderDetail connOrderDetail = null;
    BaseApplication app;
    /**
     * Rows shown by the list. When it is empty the adapter switches to a single placeholder row.
     */
    public List<MainModel> lists;
    FImageLoader fImageLoader;
    /**
     * Value 1 selects the quick-permission check, the quick blank image, a grab button on every
     * row and the quick-list refresh on a failed detail request. Value 2 selects the
     * single-permission check.
     */
    private int ServiceType;
    /**
     * The three dialogs are created on first use and then reused for later clicks.
     */
    private DialogOfficeRunManDescribe mDialogOfficeRunManDescribe;
    private ShowBuyDialog dialog_code;
    private YuYueDialog mYuYueDialog;

    public TTSListViewAdapter(MainVoiceActivity context, int SType) {
        this.context = context;
        this.ServiceType = SType;
        app = (BaseApplication) context.getApplicationContext();
        lists = new ArrayList<>();
        fImageLoader = new FImageLoader(context);
    }

    @Override
    public int getCount() {
        // Reports one row when empty so the placeholder appears. For example, 0 orders give 1 row
        // and 3 orders give 3 rows.
        return lists.size() == 0 ? 1 : lists.size();
    }

    @Override
    public Object getItem(int position) {
        // When empty this returns the boxed position instead of a MainModel, so callers must not
        // cast the result to MainModel in that case.
        return lists.size() == 0 ? position : lists.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Matches the three values getItemViewType can return: 0 for refresh, 1 for order and 2
        // for blank.
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        // Any data at all makes every row an order row.
        if (lists.size() > 0) {
            return 1;
        } else {
            // For an empty list: service type 2 without single permission, or type 1 without quick
            // permission, gives the blank view (2). Every other case, including other service
            // types, gives the refresh view (0). For example, type 1 with no quick permission
            // returns 2.
            boolean singlePermission = false, quickPermission = false;
            if (ServiceType == 2) {
                // 单发
                if (!app.getBaseUserInfoConfig().hasSinglePermission())
                    singlePermission = true;
            }
            if (ServiceType == 1) {
                // 急送
                if (!app.getBaseUserInfoConfig().hasQuickPermission())
                    quickPermission = true;
            }
            if (singlePermission || quickPermission)
                return 2;

            return 0;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View mConvertView = null;
        switch (getItemViewType(position)) {
            case 0:
                // REFRESHVIEW
                mConvertView = convertView;
                // A recycled view is reused only if it carries the refresh marker tag keyed by the
                // layout id; anything else is replaced by a fresh inflate.
                if (mConvertView == null
                        || mConvertView.getTag(R.layout.item_refreshview) == null) {
                    mConvertView = LayoutInflater.from(context).inflate(
                            R.layout.item_refreshview, null);
                    InviteQRImageView invite_qr = (InviteQRImageView) mConvertView
                            .findViewById(R.id.invite_qr);
                    invite_qr.setfImageLoader(fImageLoader);
                    invite_qr.ShowQRbg();

                    // The view is inflated with no parent, so its layout params are set here: full
                    // width, wrap-content height.
                    AbsListView.LayoutParams Pap = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
                    mConvertView.setLayoutParams(Pap);
                    // This marker lets later getView calls recognise a recycled refresh view. The
                    // order branch uses it to throw such views away.
                    mConvertView.setTag(R.layout.item_refreshview, "REFRESHVIEW");
                }
                break;
            case 1:
                // ORDERVIEW
                mConvertView = convertView;
                // Order rows carry neither marker tag, so a recycled placeholder is discarded and
                // list_adapter is inflated. Unlike the placeholders, an order view is rebound on
                // every call, not only when it is inflated.
                if (mConvertView == null
                        || mConvertView.getTag(R.layout.item_refreshview) != null ||
                        mConvertView.getTag(R.layout.item_blank) != null) {
                    mConvertView = LayoutInflater.from(context).inflate(
                            R.layout.list_adapter, null);
                }
                MainModel model = lists.get(position);
                InitOrderItem(mConvertView, model, position);
                break;
            case 2:
                // BLANKVIEW
                mConvertView = convertView;
                // A recycled view is reused only if it carries the blank marker tag.
                if (mConvertView == null
                        || mConvertView.getTag(R.layout.item_blank) == null) {
                    mConvertView = LayoutInflater.from(context).inflate(
                            R.layout.item_blank, null);
                    View image = mConvertView
                            .findViewById(R.id.blank_image_view);
                    if (image != null) {
                        // setBitmapConfig is called before display so the chosen background image
                        // uses that loader configuration.
                        fImageLoader.setBitmapConfig();
                        if (ServiceType == 1) {
                            fImageLoader.display(image,
                                    "assets/list_quick_blank_bg.png");
                        } else {
                            fImageLoader.display(image,
                                    "assets/list_blank_bg.png");
                        }
                    }
                    // The height is the parent's current height so the blank row fills the list.
                    // Before the parent has been laid out, getHeight returns 0.
                    AbsListView.LayoutParams Pap = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                            parent.getHeight());
                    mConvertView.setLayoutParams(Pap);
                    mConvertView.setTag(R.layout.item_blank, "BLANKVIEW");
                }
                break;
            default:
                mConvertView = convertView;
                break;
        }
        return mConvertView;
    }

    /**
     * Binds every part of an order row from the model. The view may be recycled from another
     * order, so most parts set both their shown and hidden state instead of relying on layout
     * defaults.
     */
    private void InitOrderItem(View convertView, MainModel model, int position) {

        int ost = model.getSendType();
        // Stays 1 if getMultOrderNum throws, so the row falls back to the single-order layout.
        int mnum = 1;
        try {
            mnum = model.getMultOrderNum();
        } catch (Exception e) {
            e.printStackTrace();
        }

        TextView tv_order_type = (TextView) DeviceUtils.getHolderView(convertView, R.id.tv_order_type);
        String typeName = OrderModel.GetOrderTypeName(ost, model.getIsUUQBuy(), model.getServiceType());
        tv_order_type.setText(typeName);

        // 商品类型
        View trans_Line = DeviceUtils.getHolderView(convertView, R.id.trans_line);
        TextView txv_good_type = (TextView) DeviceUtils.getHolderView(convertView,
                R.id.tv_good_type);
        // The goods-type text and its divider line show or hide together; see setGoodType.
        setGoodType(txv_good_type, trans_Line, mnum, model.getSendType(), model.getGoodsType());
        // 订单标签
        TextView orderLabel = (TextView) DeviceUtils.getHolderView(convertView, R.id.order_type_view);
        // The first argument is fixed at "0"; the reservation flag, order type and label type come
        // from the model.
        ToDoneAdapter.UpdateOrderMark(orderLabel, "0", model.getIsSubscribe(),
                model.getOrderType(), model.getLabelType());

        TextView txv_start_time = (TextView) DeviceUtils.getHolderView(convertView,
                R.id.order_start_time);

        // Start time: service type 1 shows the server's time note, school type 2 shows a fixed
        // "pick up now" text, and anything else is computed by OrderModel from the current time
        // (FormatTime), send type and reservation data.
        if (model.getServiceType() == 1) {
            txv_start_time.setText(model.getTimeNote());
        } else if (Utility.getSchoolOrderType(model.getServiceType(), model.getSendType()) == 2) {
            // 自取订单直接设置为“立即取货”
            txv_start_time.setText("立即取货");
        } else {
            txv_start_time.setText(OrderModel.GetOrderStartTime(FormatTime(),
                    model.getSendType(), model.getIsSubscribe(),
                    model.getSubscribeTime(), false, app));
        }
        // Reservation orders ("1") use the reservation colour; every other value uses the orange
        // colour.
        if ("1".equals(model.getIsSubscribe())) {
            txv_start_time.setTextColor(context.getResources().getColor(
                    R.color.order_list_yy_inner));
        } else {
            txv_start_time.setTextColor(context.getResources().getColor(
                    com.alvirel.chat.R.color.color_ff8b03));
        }

        // 金额
        TextView tv_feight_money = (TextView) DeviceUtils.getHolderView(convertView, R.id.feight_money);
        String freightEndString = "";
        // Multi-orders show the total money, single orders the freight money. The braces mark the
        // span that setFgbNewText styles, and endPoint is derived from those same delimiters. For
        // example, freight "12.5" becomes "¥{12.5}".
        if (model.getMultOrderNum() > 1) {
            freightEndString = "¥{" + model.getTotalMoney() + "}";
        } else {
            freightEndString = "¥{" + model.getFreightMoney() + "}";
        }
        int endPoint = Utility.getCount(freightEndString, "{", "}");
        // Picture orders show a fixed settlement text instead of an amount.
        if (OrderModel.isPictureOrder(ost)) {
            String strCode = "完成结算";// 完成结算
            OrderMapView.changeTextStyle(context, tv_feight_money, strCode, 0, strCode.length(), 25, 0);
        } else {
            // School type 2 draws the amount in orange; all other orders draw it in dark grey.
            // Both use a 32dp size for the marked span.
            if (Utility.getSchoolOrderType(model.getServiceType(), model.getSendType()) == 2) {
                tv_feight_money.setTextColor(context.getResources().getColor(
                        com.alvirel.chat.R.color.color_ff8b03));
                Utility.setFgbNewText(context, tv_feight_money, freightEndString, endPoint,
                        DensityUtil.dip2px(context, 32), com.alvirel.chat.R.color.color_ff8b03, 0);
            } else {
                tv_feight_money.setTextColor(context.getResources().getColor(
                        R.color.color_1A1A1A));
                Utility.setFgbNewText(context, tv_feight_money, freightEndString, endPoint,
                        DensityUtil.dip2px(context, 32), R.color.color_1A1A1A, 0);
            }
        }

        NotesViewGroup extra_notes = (NotesViewGroup) DeviceUtils.getHolderView(convertView,
                R.id.order_extra_notes);
        extra_notes.setFImageloader(fImageLoader);
        // The notes group receives the shared image loader before it renders the model's extra
        // notes.
        extra_notes.updateView(model);

        // 地址
        View start_panel = DeviceUtils.getHolderView(convertView, R.id.start_addr_panel);
        TextView start_addr = (TextView) DeviceUtils.getHolderView(convertView, R.id.start_addr);
        TextView start_replenish = (TextView) DeviceUtils.getHolderView(convertView, R.id.start_replenish);
        TextView end_addr = (TextView) DeviceUtils.getHolderView(convertView, R.id.end_addr);
        TextView end_replenish = (TextView) DeviceUtils.getHolderView(convertView, R.id.end_replenish);
        // Send type 5 splits the start address on its "($)" marker. School type 1 puts the goods
        // type in the start line. School type 2 shows both user-entered addresses as supplements.
        // Otherwise only the plain start address is shown.
        if (model.getSendType() == 5) {
            setNearBuyAddr(start_addr, start_replenish, model.getStAddress());
            end_replenish.setVisibility(View.GONE);
        } else if (Utility.getSchoolOrderType(model.getServiceType(), model.getSendType()) == 1) {
            // 代送单,"取货信息"放在购买物品那一栏。
            start_addr.setText(model.getGoodsType());
            start_replenish.setVisibility(View.GONE);
            end_replenish.setVisibility(View.GONE);
        } else if (Utility.getSchoolOrderType(model.getServiceType(), model.getSendType()) == 2) {
            // 自取单
            start_replenish.setText(model.getUserStartAddress());
            end_replenish.setText(model.getUserDestination());
            start_replenish.setVisibility(View.VISIBLE);
            end_replenish.setVisibility(View.VISIBLE);
            start_addr.setText(model.getStAddress());

        } else {
            start_addr.setText(model.getStAddress());
            start_replenish.setVisibility(View.GONE);
            end_replenish.setVisibility(View.GONE);
        }
        // Send types 4 and 9 use the end line for line-up time info instead of a destination.
        if (model.getSendType() == 4
                || model.getSendType() == 9) {
            end_addr.setText(model.getLineUpTimeInfo());
        } else {
            end_addr.setText(model.getEnAddress());
        }
        // This runs after the end line is set above and overrides it. For send types 10, 6, 16 and
        // 7 the end line shows the start address and the start panel is hidden, except for school
        // type 1, where the panel stays visible with the goods type filled in earlier.
        if (ost == 10 || ost == 6 || ost == 16
                || ost == 7) {
            end_addr.setText(model.getStAddress());
            if (Utility.getSchoolOrderType(model.getServiceType(), model.getSendType()) == 1) {
                // 代送单,"取货信息"放在购买物品那一栏。
                start_panel.setVisibility(View.VISIBLE);
            } else {
                start_panel.setVisibility(View.GONE);
            }
        } else {
            start_panel.setVisibility(View.VISIBLE);
        }

        View ll_btn_grab = DeviceUtils.getHolderView(convertView, R.id.ll_btn_grab);
        TextView btn_grab = (TextView) DeviceUtils.getHolderView(convertView, R.id.btn_grab);
        // With service type 1 every row gets a grab button. Otherwise only school type 2 rows
        // grab, and the rest get a "view order" button tagged ORDER_DETAIL. The tag's position is
        // how onClick finds the model.
        if (ServiceType != 1) {
            if (Utility.getSchoolOrderType(model.getServiceType(), model.getSendType()) == 2) {
                btn_grab.setText("立即抢单");
                ll_btn_grab.setVisibility(View.VISIBLE);
                setTag(btn_grab, position, GRAB);
                btn_grab.setOnClickListener(this);
            } else {
                btn_grab.setText("查看订单");
                ll_btn_grab.setVisibility(View.VISIBLE);
                setTag(btn_grab, position, ORDER_DETAIL);
                btn_grab.setOnClickListener(this);
            }
        } else {
            btn_grab.setText("立即抢单");
            ll_btn_grab.setVisibility(View.VISIBLE);
            setTag(btn_grab, position, GRAB);
            btn_grab.setOnClickListener(this);
        }

        // 地址联标题图标
        View order_start_icon = DeviceUtils.getHolderView(convertView,
                R.id.address_start_icon);
        View order_end_icon = DeviceUtils.getHolderView(convertView, R.id.address_end_icon);
        // Icons are picked from the send type; the end icon also depends on the service type.
        setStartIcon(order_start_icon, ost);
        setEndIcon(order_end_icon, ost, model.getServiceType());
        // 订单图片
        View end_panel = DeviceUtils.getHolderView(convertView, R.id.end_addr_panel0);
        PictureOrderView end_addr_panel = (PictureOrderView) DeviceUtils.getHolderView(convertView,
                R.id.end_addr_panel1);
        // Picture orders replace the address panel with a PictureOrderView loaded from the photo
        // URL.
        if (OrderModel.isPictureOrder(model.getSendType())) {
            end_addr_panel.setVisibility(View.VISIBLE);
            end_addr_panel.InitData(model.getPhotoOrderImgUrl(), fImageLoader);
            end_panel.setVisibility(View.GONE);
        } else {
            end_panel.setVisibility(View.VISIBLE);
            end_addr_panel.setVisibility(View.GONE);
        }

        // 多订单标题
        View is_mult = DeviceUtils.getHolderView(convertView, R.id.is_mult);
        if (model.getMultOrderNum() > 1) {
            is_mult.setVisibility(View.VISIBLE);
        } else {
            is_mult.setVisibility(View.GONE);
        }

        // The parent row is always labelled as the main order; sub-rows pass true in getMultView.
        setIsMult((TextView) DeviceUtils.getHolderView(convertView, R.id.tv_mult_money),
                model.getGoodsType(), model.getFreightMoney(), false);

        LinearLayout mult_order_ll = (LinearLayout) DeviceUtils.getHolderView(convertView,
                R.id.mult_order_ll);
        // removeAllViews runs first because a recycled row may still hold the children of another
        // order. Each child is inflated fresh by getMultView.
        if (mnum > 1) {
            List<MultOrder> morders = model.getMultOrderlList();
            mult_order_ll.removeAllViews();

            for (int i = 0; i < morders.size(); i++) {
                AbsListView.LayoutParams params = new AbsListView.LayoutParams(
                        AbsListView.LayoutParams.MATCH_PARENT,
                        AbsListView.LayoutParams.WRAP_CONTENT);
                mult_order_ll.addView(getMultView(morders.get(i),
                        model.getIsSubscribe(), position), params);
            }

            mult_order_ll.setVisibility(View.VISIBLE);
        } else {
            mult_order_ll.setVisibility(View.GONE);
        }
        OrderDistanceView orderDistanceView = (OrderDistanceView) DeviceUtils.getHolderView(
                convertView, R.id.order_distance);
        // School type 1 hides the distance view; every other type shows it and refreshes it from
        // the model.
        if (Utility.getSchoolOrderType(model.getServiceType(), model.getSendType()) == 1) {
            orderDistanceView.setVisibility(View.GONE);
        } else {
            orderDistanceView.setVisibility(View.VISIBLE);
            orderDistanceView.UpdateData(model);
        }
        // The distance footer is tagged MAP_DETAIL, so tapping it fetches detail with outcome 1.
        View footer = DeviceUtils.getHolderView(convertView, R.id.order_distance_info);
        setTag(footer, position, MAP_DETAIL);
        footer.setOnClickListener(this);
    }

    /**
     * Builds one sub-order view by inflating the full list_adapter layout and hiding the parts
     * that belong only to the parent: order-type row, start panel, grab button and top line. These
     * views are inflated on every bind and are not recycled.
     */
    private View getMultView(MultOrder model, String isSubscribe, int position) {
        View mConvertView = LayoutInflater.from(context).inflate(
                R.layout.list_adapter, null);
        // 隐藏掉订单类型
        View order_type_info = DeviceUtils.getHolderView(mConvertView, R.id.order_type_info);
        order_type_info.setVisibility(View.GONE);

        TextView tv_order_type = (TextView) DeviceUtils.getHolderView(mConvertView, R.id.tv_order_type);
        String typeName = OrderModel.GetOrderTypeName(model.getSendType());
        tv_order_type.setText(typeName);

        // 订单标签
        TextView orderLabel = (TextView) DeviceUtils.getHolderView(mConvertView, R.id.order_type_view);
        ToDoneAdapter.UpdateOrderMark(orderLabel, "0", isSubscribe, model.getOrderType(), model.getLabelType());

        // 商品价格
        TextView tv_feight_money = (TextView) DeviceUtils.getHolderView(mConvertView, R.id.feight_money);
        String freightEndString = "";
        // Sub-orders always show their own freight money, using the same brace-marked format as
        // the parent row.
        freightEndString = "¥{" + model.getFreightMoney() + "}";
        int endPoint = Utility.getCount(freightEndString, "{", "}");
        Utility.setFgbNewText(context, tv_feight_money, freightEndString, endPoint,
                DensityUtil.dip2px(context, 32), com.alvirel.chat.R.color.color_1a1a1a, 0);

        // 多单备注
        NotesViewGroup extra_notes = (NotesViewGroup) DeviceUtils.getHolderView(mConvertView,
                R.id.order_extra_notes);
        extra_notes.setFImageloader(fImageLoader);
        extra_notes.parseMultOrder(model);

        // 地址
        DeviceUtils.getHolderView(mConvertView, R.id.address_start_icon);
        View end_icon = DeviceUtils.getHolderView(mConvertView, R.id.address_end_icon);
        end_icon.setBackgroundResource(R.drawable.icon_addr_collect);
        View start_panel = DeviceUtils.getHolderView(mConvertView, R.id.start_addr_panel);
        start_panel.setVisibility(View.GONE);
        TextView start_addr = (TextView) DeviceUtils.getHolderView(mConvertView,
                R.id.start_addr);
        DeviceUtils.getHolderView(mConvertView, R.id.start_replenish);
        TextView end_addr = (TextView) DeviceUtils.getHolderView(mConvertView, R.id.end_addr);
        DeviceUtils.getHolderView(mConvertView, R.id.end_replenish);
        // Send type 9 shows line-up time info in the start line; the end line always shows the
        // destination.
        if (model.getSendType() == 9) {
            start_addr.setText(model.getLineUpTimeInfo());
            end_addr.setText(model.getDestination());
        } else {
            start_addr.setText(model.getStartAddress());
            end_addr.setText(model.getDestination());
        }

        // 抢单按钮
        View ll_btn_grab = DeviceUtils.getHolderView(mConvertView, R.id.ll_btn_grab);
        ll_btn_grab.setVisibility(View.GONE);

        // 多订单标题
        View top_line = DeviceUtils.getHolderView(mConvertView, R.id.top_line);
        top_line.setVisibility(View.GONE);
        View is_mult = DeviceUtils.getHolderView(mConvertView, R.id.is_mult);
        // The sub-order title is always shown, with the "子单" label set by setIsMult.
        is_mult.setVisibility(View.VISIBLE);

        setIsMult((TextView) DeviceUtils.getHolderView(mConvertView, R.id.tv_mult_money),
                model.getGoodsType(), model.getFreightMoney(), true);

        // 取件距离
        OrderDistanceView orderDistanceView = (OrderDistanceView) DeviceUtils.getHolderView(mConvertView,
                R.id.order_distance);
        // The distance view is updated from the sub-order, not the parent.
        orderDistanceView.UpdateData(model);

        return mConvertView;
    }

    /**
     * Shared static helper. Picture orders hide both views. A multi-order shows the fixed "捎带单"
     * text. A single order shows its goods type, or hides both views when the goods type is empty
     * or null.
     */
    public static void setGoodType(TextView txv_good_type, View line, int mnum,
                                   int ost, String goods_type) {
        if (OrderModel.isPictureOrder(ost)) {// 图片单的商品类型
            txv_good_type.setVisibility(View.GONE);
            line.setVisibility(View.GONE);
            return;
        }
        // For example, mnum 3 shows "捎带单" whatever goods_type holds.
        if (mnum > 1) {
            txv_good_type.setText("捎带单");
            txv_good_type.setVisibility(View.VISIBLE);
            line.setVisibility(View.VISIBLE);
        } else {
            if (!TextUtils.isEmpty(goods_type)) {
                txv_good_type.setText(goods_type);
                txv_good_type.setVisibility(View.VISIBLE);
                line.setVisibility(View.VISIBLE);
            } else {
                txv_good_type.setVisibility(View.GONE);
                line.setVisibility(View.GONE);
            }
        }
    }

    // 设置地址栏的取货地址图标
    private void setStartIcon(View icon, int ost) {
        // Send types not listed here set no drawable, so the view keeps the background it already
        // had.
        if (ost == 0 || ost == 3 || ost == 11 || ost == 12 || ost == 13
                || ost == 14 || ost == 15 || ost == 17) {
            icon.setBackgroundResource(R.drawable.icon_addr_get);
        } else if (ost == 10 || ost == 6 || ost == 16 || ost == 7) {
            icon.setBackgroundResource(R.drawable.icon_addr_help);
        } else if (ost == 4) {
            icon.setBackgroundResource(R.drawable.icon_addr_waitline);
        } else if (ost == 5 || ost == 1) {
            icon.setBackgroundResource(R.drawable.icon_addr_buy);
        }
    }

    // 设置地址栏的送货地址图标
    private void setEndIcon(View icon, int ost, int serviceType) {
        // For send types 10, 6, 16 and 7 the icon depends on whether Utility.getSchoolOrderType
        // returns 1.
        if (ost == 0 || ost == 3 || ost == 11 || ost == 12 || ost == 13
                || ost == 14 || ost == 1 || ost == 5 || ost == 15
                || ost == 17) {
            icon.setBackgroundResource(R.drawable.icon_addr_collect);
        } else if (ost == 10
                || ost == 6
                || ost == 16
                || ost == 7) {
            if (Utility.getSchoolOrderType(serviceType, ost) == 1) {
                icon.setBackgroundResource(R.drawable.icon_addr_address);
            } else {
                icon.setBackgroundResource(R.drawable.icon_addr_help);
            }
        } else if (ost == 4) {
            icon.setBackgroundResource(R.drawable.icon_addr_time);
        }
    }

    /**
     * Expects a non-null start, since indexOf is called before any check. For example, "Store
     * A($)Shelf 3" puts "Store A" in the start line and shows "Shelf 3" as the supplement.
     */
    public static void setNearBuyAddr(TextView start_addr, TextView start_replenish,
                                      String start) {
        // 就近购取货地址分离后填充到界面
        if (start.indexOf("($)") != -1) {
            try {
                String startStorehouse = start;
                String startStorehouse2 = "";
                // The pattern escapes the literal "($)". String.split drops trailing empty
                // strings, so "Store A($)" gives a length of 1 and the supplement is hidden.
                String[] str = start.split("\\(\\$\\)");
                if (str != null) {
                    if (str.length > 0) {
                        startStorehouse = str[0];
                        start_addr.setText(startStorehouse);
                    }
                    if (str.length > 1) {
                        startStorehouse2 = str[1];
                        start_replenish.setText(startStorehouse2);
                        start_replenish.setVisibility(View.VISIBLE);
                    } else {
                        start_replenish.setVisibility(View.GONE);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Without the marker, an empty start leaves the start line unchanged, and the
            // supplement is always hidden.
            if (!TextUtils.isEmpty(start)) {
                start_addr.setText(start);
            }
            start_replenish.setVisibility(View.GONE);
        }
    }

    /**
     * Builds a label such as "主单:Food  |  跑腿费:8元" from isMult false, goodsType "Food" and price
     * "8". The goods part is left out when the goods type is empty. A null view is tolerated: the
     * text is built but not set.
     */
    public static void setIsMult(TextView tv_mult_money, String goodsType,
                                 String price, boolean isMult) {
        StringBuffer buffer = new StringBuffer();
        if (!isMult) {
            buffer.append("主单");
        } else {
            buffer.append("子单");
        }
        if (!TextUtils.isEmpty(goodsType)) {
            buffer.append(":" + goodsType);
        }

        buffer.append("  |  跑腿费:").append(price).append("元");
        if (tv_mult_money != null) {
            tv_mult_money.setText(buffer.toString());
        }
    }

    private String FormatTime() {
        // Formats the current time as month-day hour:minute with a 12-hour hour field, using the
        // default locale and time zone.
        SimpleDateFormat format = new SimpleDateFormat("MM-dd hh:mm");
        return format.format(new Date());
    }

    /**
     * Only views tagged by setTag are handled. A null tag returns early. A tag that is not a Map
     * throws ClassCastException, which is caught and then returns.
     */
    @Override
    public void onClick(View v) {
        Map<String, Integer> mTagData = null;
        try {
            mTagData = (Map<String, Integer>) v.getTag();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (mTagData == null)
            return;

        // Unboxing needs both keys, and setTag always stores both.
        int Type = mTagData.get("Type"), Position = mTagData.get("Position");

        MainModel model = null;
        try {
            // The stored position may be out of date after the list changes. An out-of-range index
            // is caught here and the click is ignored.
            model = lists.get(Position);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (model == null)
            return;
        if (Type == GRAB) {
            int musttype = model.getSendType();
            // 这两类订单弹出对话框
            if (1 == musttype
                    || 5 == musttype) {
                if (dialog_code == null) {
                    dialog_code = new ShowBuyDialog(context, R.style.DialogControl, 0.8, -1.0);
                }
                dialog_code.InitData(model, TTSListViewAdapter.this);
                if (dialog_code != null && !dialog_code.isShowing()) {
                    dialog_code.show();
                }
            } else {
                // 预约单先弹出提示框
                if ("1".equals(model.getIsSubscribe())) {
                    showYuYueDialog(model);
                } else {
                    startGrab(model);
                }
            }
        } else if (Type == ORDER_DETAIL) {
            StartGetOrderDetail(model.getOrderID(), 0, model.getServiceType());
        } else if (Type == BLACK_MAN_LABEL) {
            if (mDialogOfficeRunManDescribe == null) {
                mDialogOfficeRunManDescribe = new DialogOfficeRunManDescribe(context);
            }
            if (!mDialogOfficeRunManDescribe.isShowing())
                mDialogOfficeRunManDescribe.show();
        } else if (Type == MAP_DETAIL) {
            StartGetOrderDetail(model.getOrderID(), 1, model.getServiceType());
        }
    }

    /**
     * Stops any earlier detail request before starting a new one. On success, a non-null model is
     * passed to initViewData with false for outcome 0 and true otherwise. On failure, the message
     * is shown as a toast, and the current list is refreshed if the returned model's voice state
     * is not 1.
     */
    private void StartGetOrderDetail(String OrderID, final int outcome,
                                     int SType) {
        StopGetOrderDetail();

        NetConnectionThread.FRequestCallBack requestCallback = new NetConnectionThread.FRequestCallBack() {

            @Override
            public void onSuccess(Object request, BaseNetConnection.ResponseCode responseCode) {
                if (request instanceof NetConnectionOrderDetail) {
                    OrderModel model = ((NetConnectionOrderDetail) request)
                            .getModel();
                    if (model != null) {
                        if (context != null) {
                            if (outcome == 0) {
                                context.initViewData(model, false);
                            } else {
                                context.initViewData(model, true);
                            }
                        }
                    }
                }

                connOrderDetail = null;
            }

            @Override
            public void onFailure(Object request, BaseNetConnection.ResponseCode responseCode) {
                Utility.toastGolbalMsg(context, responseCode.getMessage());
                if (request instanceof NetConnectionOrderDetail) {
                    OrderModel model = ((NetConnectionOrderDetail) request)
                            .getModel();

                    if (model != null) {
                        boolean refresh = model.getVoiceState() != 1;
                        if (refresh && (context != null)) {
                            // The list to refresh is chosen by this adapter's ServiceType, not the
                            // order's.
                            if (ServiceType == 1) {
                                context.RefreshQuickOrderList();
                            } else {
                                context.RefreshOrderList();
                            }
                        }
                    }
                }
                connOrderDetail = null;

            }

            @Override
            public void onCanceled(Object request) {
                connOrderDetail = null;
            }

        };

        connOrderDetail = new NetConnectionOrderDetail(context, true, true,
                requestCallback);
        // The request is given the application's audio player before it is posted.
        connOrderDetail.setAudioPlayer(app.getAudioPlayer());
        connOrderDetail.PostData(OrderID, 1, 0, "0", null, SType);
    }

    private void StopGetOrderDetail() {
        if (connOrderDetail != null) {
            connOrderDetail.StopThread();
            connOrderDetail = null;
        }
    }

    /**
     * Clears and then appends through addData, so only one notifyDataSetChanged fires. nList must
     * be non-null because addAll is called on it.
     */
    public void reloadData(List<MainModel> nList) {
        lists.clear();
        addData(nList);
    }

    /**
     * Appends after existing rows; positions already stored in view tags stay valid only for rows
     * before the new ones.
     */
    public void addData(List<MainModel> nList) {
        lists.addAll(nList);
        notifyDataSetChanged();
    }

    /**
     * Clearing switches the list back to the single placeholder row.
     */
    public void CleanList() {
        lists.clear();
        notifyDataSetChanged();
    }

    // 预约单抢单dialog提示
    private void showYuYueDialog(final MainModel model) {
        if (mYuYueDialog == null) {
            mYuYueDialog = new YuYueDialog(context, TTSListViewAdapter.this);
        }
        mYuYueDialog.setMainModel(model);
        if (!mYuYueDialog.isShowing()) {
            mYuYueDialog.show();
            mYuYueDialog.startCountTime(30);
        }
    }

    // 开始抢单
    public void startGrab(final MainModel model) {
        StopGrab();
        NetConnectionThread.FRequestCallBack requestCallback = new NetConnectionThread.FRequestCallBack() {

            @Override
            public void onSuccess(Object request, BaseNetConnection.ResponseCode responseCode) {
                Utility.toastGolbalMsg(context, "抢单成功");
                Utility.sendCloseRedPacketBroadcast(context);

                MainVoiceActivity.refreshPacket = true;
            }

            @Override
            public void onFailure(Object request, BaseNetConnection.ResponseCode responseCode) {
                if ((context instanceof MainVoiceActivity)
                        && (request instanceof NetConnectionSmartGrab)) {
                    MainVoiceActivity mc = context;
                    NetConnectionSmartGrab con = (NetConnectionSmartGrab) request;
                    mc.failGrab(responseCode.getMessage(), con.getRobResult());
                }
            }

            @Override
            public void onCanceled(Object request) {
            }

        };

        connectionSmartGrab = new NetConnectionSmartGrab(context,
                requestCallback);
        // The model is attached to the request so it is carried with the grab, alongside the order
        // id, point location and service type posted next.
        connectionSmartGrab.setMainModel(model);
        // 订单 id
        connectionSmartGrab.PostData(model.getOrderID(), "0",
                model.getPointLocation(), model.getServiceType());
    }

    private void StopGrab() {
        if (connectionSmartGrab != null) {
            connectionSmartGrab.StopThread();
            connectionSmartGrab = null;
        }
    }

    /**
     * onClick depends on these exact key names, "Position" and "Type". Each call stores a new map,
     * replacing any earlier tag on the view.
     */
    void setTag(View view, int Position, int Type) {
        Map<String, Integer> mTagData = new HashMap<String, Integer>();
        mTagData.put("Position", Position);
        mTagData.put("Type", Type);

        view.setTag(mTagData);
    }

    /**
     * Removes only the first row whose order id matches and notifies even when none matched. order
     * must be non-null because equals is called on it.
     */
    @FCallback(name = FragmentSecond.class)
    public void DeleteOrderID(String order) {
        int Position = -1;
        for (int i = 0; i < lists.size(); i++) {
            if (order.equals(lists.get(i).getOrderID())) {
                Position = i;
                break;
            }
        }
        if (Position >= 0) {
            lists.remove(Position);
        }
        notifyDataSetChanged();
    }

    /**
     * Label type 1 shows the view and any other value hides it. A null view is ignored.
     */
    private void checkBlackManLabel(int labelType, View view) {

        if (labelType == 1) {
            if (view != null) {
                view.setVisibility(View.VISIBLE);
            }
        } else {
            if (view != null) {
                view.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Cancels both network requests, dismisses and drops the description dialog, and releases the
     * image loader. The image loader is set to null, so the adapter should not bind views
     * afterwards.
     */
    public void onDestory() {
        StopGrab();
        StopGetOrderDetail();
        if (mDialogOfficeRunManDescribe != null) {
            mDialogOfficeRunManDescribe.dismiss();

        }
        mDialogOfficeRunManDescribe = null;
        if (fImageLoader != null) {
            fImageLoader.onDestroy();
            fImageLoader = null;
        }
    }
}
