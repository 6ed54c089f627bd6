/*
 * Backs the grabber list with one row per RedPacketGrabInfo, plus one trailing row that shows only
 * a record-entry layout. The activity calls reloadData for the first page, which also sets the
 * packet state and message type, and addData for later pages. Both refresh the list through
 * notifyDataSetChanged. getView reads those two settings to pick the money unit and to decide
 * whether to show the best-grabber mark.
 */
package com.wt.beltanex.worker.redpackage;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvirel.anno.FCallback;
import com.alvirel.common.DeviceUtils;
import com.alvirel.util.FImageLoader;
import com.milanix.beltanex.worker.BaseApplication;
import com.milanix.beltanex.worker.R;

import java.util.ArrayList;
import java.util.List;

public class RedPacketListAdapter extends BaseAdapter {
    Context mContext;
    public List<RedPacketGrabInfo> infos;
    FImageLoader fImageLoader;
    /**
     * Starts at 1, so the best-grabber mark stays hidden until reloadData supplies state 2.
     */
    int RedPacketState = 1;
    String MessageType = "";
    BaseApplication app;

    public RedPacketListAdapter(Context context, FImageLoader fImageLoader) {
        mContext = context;
        infos = new ArrayList<>();
        this.fImageLoader = fImageLoader;
        app = (BaseApplication) mContext.getApplicationContext();
    }

    /**
     * 末尾多出一项用于显示红包记录入口
     */
    public int getCount() {
        return infos.size() + 1;
    }

    public Object getItem(int position) {
        return infos.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View view, ViewGroup viewgroup) {
        // A recycled view with no tag is not reused, and a fresh grabber row is inflated instead.
        if (view == null || view.getTag() == null) {
            view = LayoutInflater.from(mContext).inflate(
                    R.layout.red_packet_adapter, null);
        }
        // The trailing row is inflated anew on every call and returned before any grabber binding
        // runs.
        if (position == infos.size()) {
            view = LayoutInflater.from(mContext).inflate(
                    R.layout.red_packet_record, null);
            return view;
        }
        RedPacketGrabInfo info = infos.get(position);
        // A null entry yields an empty placeholder view instead of throwing.
        if (info == null) {
            Log.e("Wt", "Error");
            return new View(mContext);
        }
        ImageView driver_head = (ImageView) DeviceUtils.getHolderView(view,
                R.id.driver_head);
        TextView txt_other_driver_name = (TextView) DeviceUtils.getHolderView(
                view, R.id.txt_other_driver_name);
        TextView txt_grab_packet_time = (TextView) DeviceUtils.getHolderView(
                view, R.id.txt_grab_packet_time);
        TextView txt_packet_money = (TextView) DeviceUtils.getHolderView(view,
                R.id.txt_packet_money);
        View view_grab_best = DeviceUtils.getHolderView(view,
                R.id.view_grab_best);
        if (!TextUtils.isEmpty(info.getPhoto()) && fImageLoader != null) {
            fImageLoader.display(driver_head, info.getPhoto());
        } else {
            driver_head.setImageResource(R.drawable.f_new_user_head);
        }
        txt_other_driver_name.setText(info.getRedPacketDriverName());
        txt_grab_packet_time.setText(info.getRedPacketTime());
        // Coins are shown as a truncated integer, so 3.7 gives "3U币". Otherwise the double is
        // printed with 元, as in "3.7元".
        if (!TextUtils.isEmpty(MessageType)
                && MessageType.equals("UU_RED_BAG")) {
            txt_packet_money.setText((int) info.getRedPacketMoney() + "U币");
        } else {
            txt_packet_money.setText(info.getRedPacketMoney() + "元");
        }
        // The best mark needs both packet state 2 and IsBest 1, and either one alone hides it.
        if (RedPacketState == 2 && info.getIsBest() == 1) {
            view_grab_best.setVisibility(View.VISIBLE);
        } else {
            view_grab_best.setVisibility(View.GONE);
        }
        return view;
    }

    @FCallback(name = RedPacketListActivity.class)
    public void reloadData(List<RedPacketGrabInfo> infos, int RedPacketState,
                           String MessageType) {
        // Copies the entries into the adapter's own list rather than keeping the caller's list
        // object.
        this.infos.clear();
        this.infos.addAll(infos);
        this.RedPacketState = RedPacketState;
        this.MessageType = MessageType;
        notifyDataSetChanged();
    }

    public void addData(List<RedPacketGrabInfo> infos) {
        // Only appends. The packet state and message type from the last reload stay in effect.
        this.infos.addAll(infos);
        notifyDataSetChanged();
    }
}
