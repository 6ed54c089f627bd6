/*
 * Collects and validates a red packet form for the user's group, in cash or U币 form as chosen by
 * PacketPayType. newInstance stores the pay type in the arguments and onCreate reads it back.
 * InitView binds the widgets and sets labels for the type, and InitData then loads the group size,
 * the limits and a placeholder request. Every edit to the password, count or total field runs
 * onTextChanged, which enables submit only when all checks pass, and afterTextChanged, which trims
 * decimals and refreshes the amount display. Submit builds a RedPackageReq from the fields and
 * hands it to mainActivity.
 */
package com.wt.beltanex.worker.redpackage;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.veltavia.beltanex.worker.pay.FgbRedPackageConfirmActivity;
import com.alvirel.push.chat.GroupInfoModel;
import com.milanix.beltanex.lib.util.Utility;
import com.milanix.beltanex.worker.R;
import com.milanix.beltanex.worker.req.RedPackageReq;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class RedPacketFragment extends FragmentBase implements View.OnClickListener, TextWatcher {

    TextView txt_money_ungrab, red_envelops_money, submit_money, txt_group_desc,
            txt_money_left_desc, txt_right_yuan, packet_error_tip, txt_every_money;
    EditText txt_red_envelops_total, txt_red_envelops_setting, txt_red_envelops_count, txt_red_envelops_note;

    /**
     * Stays 1 here and is passed as the first argument to every RedPackageReq built below.
     */
    int PacketType = 1;
    /**
     * Reloaded in InitData; in U币 mode both limits are multiplied by 100, so a max of 200.0
     * becomes 20000 and MinMoney 0.01 becomes 1.0.
     */
    double MaxMoney = 0;//单次红包最高金额
    double MinMoney = 0.01;//单个红包最低金额
    /**
     * minCount stays 1; maxCount is replaced from system config in InitData.
     */
    int minCount = 1, maxCount = 1;
    RedPackageReq req;// 红包请求实体
    View rl_packet_count, rl_packet_money_bg, packet_error_tip_panel, rl_setting_password;
    GroupInfoModel info;
    int GroupID;
    /**
     * 支付类型 1 普通红包 2 u币红包
     */
    int PacketPayType = 1;

    /**
     * The pay type travels in the arguments Bundle so onCreate can read it back; without arguments
     * the field keeps its default of 1.
     */
    public static RedPacketFragment newInstance(int payType) {
        RedPacketFragment fragment = new RedPacketFragment();
        Bundle args = new Bundle();
        args.putInt("PacketPayType", payType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            PacketPayType = bundle.getInt("PacketPayType");
        }
    }


    /**
     * Submit starts disabled and is enabled only by onTextChanged once every check passes; the
     * labels and the zero amount text differ between the U币 and cash modes.
     */
    @Override
    void InitView() {
        packet_error_tip = (TextView) rootView.findViewById(R.id.packet_error_tip);
        packet_error_tip_panel = rootView.findViewById(R.id.packet_error_tip_panel);
        txt_red_envelops_setting = (EditText) rootView.findViewById(R.id.txt_red_envelops_setting);
        //屏蔽 Emoji 输入，限制输入长度 18
        txt_red_envelops_setting.setFilters(new InputFilter[]{new EmojiFilter(), new InputFilter.LengthFilter(18)});
        // All three watched fields share one watcher, so any edit re-validates the whole form in
        // the same order.
        txt_red_envelops_setting.addTextChangedListener(this);

        txt_red_envelops_count = (EditText) rootView.findViewById(R.id.txt_red_envelops_count);
        txt_red_envelops_count.addTextChangedListener(this);

        txt_group_desc = (TextView) rootView.findViewById(R.id.txt_group_desc);
        txt_money_left_desc = (TextView) rootView.findViewById(R.id.txt_money_left_desc);
        txt_right_yuan = (TextView) rootView.findViewById(R.id.txt_right_yuan);

        txt_red_envelops_total = (EditText) rootView.findViewById(R.id.txt_red_envelops_total);
        txt_red_envelops_total.addTextChangedListener(this);
        txt_every_money = (TextView) rootView.findViewById(R.id.txt_every_money);

        // Not watched: the note is read only in submitMoney and never affects whether submit is
        // enabled.
        txt_red_envelops_note = (EditText) rootView.findViewById(R.id.txt_red_envelops_note);
        red_envelops_money = (TextView) rootView.findViewById(R.id.red_envelops_money);
        submit_money = (TextView) rootView.findViewById(R.id.submit_money);
        submit_money.setOnClickListener(this);
        // 默认初始化状态为 不可用
        submit_money.setEnabled(false);

        txt_money_ungrab = (TextView) rootView.findViewById(R.id.txt_money_ungrab);

        // The selected state of these rows marks the field currently in error; all start
        // unselected.
        rl_packet_count = rootView.findViewById(R.id.rl_packet_count);
        rl_packet_count.setSelected(false);
        rl_packet_money_bg = rootView.findViewById(R.id.rl_packet_money_bg);
        rl_packet_money_bg.setSelected(false);
        rl_setting_password =  rootView.findViewById(R.id.rl_setting_password);
        rl_setting_password.setSelected(false);

        if (PacketPayType == 2) {
            txt_money_left_desc.setText("U币数量");
            txt_right_yuan.setText("个");
            txt_every_money.setText("每个人领取的U币数量随机");
            txt_money_ungrab.setText("未领取的红包，将在24小时后退回账户");
            red_envelops_money.setText("0U币");
            submit_money.setText("塞进红包");
        } else {
            txt_money_left_desc.setText("总金额");
            txt_right_yuan.setText("元");
            txt_every_money.setText("每个人领取的金额随机");
            txt_money_ungrab.setText("未领取的红包，将在24小时后发起退款");
            red_envelops_money.setText("￥0.00");
            submit_money.setText("塞钱进红包");
        }
    }

    @Override
    void RefreshData() {
    }

    /**
     * Writes to txt_group_desc and packet_error_tip, so InitView must already have bound them.
     */
    @Override
    void InitData() {
        info = mApplication.getBaseUserInfoConfig().getGroupInfoModel();
        int memberNum = 0;
        // With no group info the label shows 0 members.
        if (info != null) {
            memberNum = info.getGroupMembers().size();
        }
        txt_group_desc.setText("战队共" + memberNum + "人");
        //设置 单次红包最大值 最小值
        MaxMoney = mApplication.getBaseSystemConfig().getDriverRedPacketMaxMoney();
        MinMoney = 0.01;
        if (PacketPayType == 2) {
            // Scales the cash limits into U币 counts at 100 per unit, e.g. 0.01 becomes 1.
            MaxMoney *= 100;
            MinMoney *= 100;
            // The int cast drops any fraction, so 150.5 prints as 150.
            packet_error_tip.setText("单次U币个数不可超过" + (int) MaxMoney + "个");
        } else {
            packet_error_tip.setText("单次红包金额不可超过" + formate2FString(MaxMoney) + "元");
        }
        //设置最大个数
        maxCount = mApplication.getBaseSystemConfig().getDriverRedPacketMaxNum();
        //请求参数
        GroupID = mApplication.getBaseAppConfig().getGroupid();
        // Placeholder with zero amounts and an empty password; submitMoney replaces it with the
        // entered values.
        req = new RedPackageReq(PacketType, 0.00, 0, 0.00, "", "", GroupID + "", "", 1);

        // On first show the password is usually empty, so this overwrites the limit text set above
        // with the password prompt and highlights only the password row.
        if (txt_red_envelops_setting != null) {
            if (TextUtils.isEmpty(txt_red_envelops_setting.getText().toString())) {
                //红包口令
                rl_packet_money_bg.setSelected(false);
                rl_packet_count.setSelected(false);
                packet_error_tip.setText("请输入红包口令");
                packet_error_tip_panel.setVisibility(View.VISIBLE);
                submit_money.setEnabled(false);
                rl_setting_password.setSelected(true);
                return;
            }
        }
    }

    /**
     * Formats with two decimals, e.g. 200.0 gives "200.00"; if formatting throws, the plain double
     * text is returned instead.
     */
    public String formate2FString(double value) {
        String result;
        try {
            result = String.format("%.2f", value);
        } catch (Exception e) {
            result = value + "";
        }
        return result;
    }

    /**
     * Goes through Double.toString so the decimal text, not the binary fraction, is divided,
     * rounding half up at the given scale: divide(10.0, 3, 2) gives 3.33; a v2 of 0 throws
     * ArithmeticException.
     */
    public Double divide(Double v1, int v2, int scale) {

        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));

        return b1.divide(b2, scale, RoundingMode.HALF_UP).doubleValue();
    }


    @Override
    public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {

    }

    /**
     * Checks in a fixed order: password present, count present and within maxCount, count at least
     * minCount, total present and within MaxMoney, total at least MinMoney, and average per packet
     * at least MinMoney. The first failure sets the tip, highlights rows, disables submit and
     * returns; only a full pass hides the tip and enables submit.
     */
    @Override
    public void onTextChanged(CharSequence sequence, int start, int before, int changed) {

        if (txt_red_envelops_setting != null) {
            if (TextUtils.isEmpty(txt_red_envelops_setting.getText().toString())) {
                //红包口令
                rl_packet_money_bg.setSelected(false);
                rl_packet_count.setSelected(false);
                packet_error_tip.setText("请输入红包口令");
                packet_error_tip_panel.setVisibility(View.VISIBLE);
                submit_money.setEnabled(false);
                rl_setting_password.setSelected(true);
                return;
            }
        }

        String sCount = "";
        if (txt_red_envelops_count != null) {
            sCount = txt_red_envelops_count.getText().toString();
        }
        // An unparsable count stays 0, which then fails the minCount check below.
        double count = 0;
        try {
            if (!TextUtils.isEmpty(sCount)) {
                count = Double.parseDouble(sCount);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        rl_setting_password.setSelected(false);
        rl_packet_count.setSelected(true);
        rl_packet_money_bg.setSelected(false);
        // An empty count reuses the max-count message but leaves the count row unhighlighted; only
        // a count over the limit is highlighted.
        if (TextUtils.isEmpty(sCount) || count > maxCount) {
            //红包个数
            rl_packet_money_bg.setSelected(false);
            if (TextUtils.isEmpty(sCount)) {
                rl_packet_count.setSelected(false);
            } else {
                if (count > maxCount) {
                    rl_packet_count.setSelected(true);
                }
            }
            packet_error_tip.setText("单次红包个数不可超过" + maxCount + "个");
            packet_error_tip_panel.setVisibility(View.VISIBLE);
            submit_money.setEnabled(false);
            return;
        }
        if (count < minCount) {
            packet_error_tip.setText("红包个数至少" + minCount + "个");
            packet_error_tip_panel.setVisibility(View.VISIBLE);
            submit_money.setEnabled(false);
            return;
        }
        String s = "";
        if (txt_red_envelops_total != null) {
            s = txt_red_envelops_total.getText().toString();
            if (PacketPayType == 2) {
                if (s.contains(".")) {
                    //U币不允许输入小数点
                    txt_red_envelops_total.setText(s.replace(".", ""));
                }
            }
        }
        double dMoney = 0;
        try {
            if (!TextUtils.isEmpty(s)) {
                dMoney = Double.parseDouble(s);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // An empty total shows the max-amount message with no row highlighted; only an over-limit
        // total highlights the amount row.
        if (TextUtils.isEmpty(s) || dMoney > MaxMoney) {
            if (dMoney > MaxMoney) {
                rl_packet_count.setSelected(false);
                rl_packet_money_bg.setSelected(true);
            } else {
                rl_packet_count.setSelected(false);
                rl_packet_money_bg.setSelected(false);
            }
            //总金额
            if (PacketPayType == 2) {
                packet_error_tip.setText("单次U币个数不可超过" + (int) MaxMoney + "个");
            } else {
                packet_error_tip.setText("单次红包金额不可超过" + formate2FString(MaxMoney) + "元");
            }
            packet_error_tip_panel.setVisibility(View.VISIBLE);
            submit_money.setEnabled(false);
            return;
        }

        if (dMoney < MinMoney) {
            rl_packet_count.setSelected(false);
            rl_packet_money_bg.setSelected(true);
            if (PacketPayType == 2) {
                packet_error_tip.setText("单次U币个数不可小于" + (int) MinMoney + "个");
            } else {
                packet_error_tip.setText("单次红包金额不可小于" + formate2FString(MinMoney) + "元");
            }
            packet_error_tip_panel.setVisibility(View.VISIBLE);
            submit_money.setEnabled(false);
            return;
        }
        // count is at least 1 here, so the division is safe; e.g. 0.05 yuan over 10 packets gives
        // 0.005, below 0.01, and is rejected.
        if (dMoney / count < MinMoney) {
            rl_packet_money_bg.setSelected(true);
            rl_packet_count.setSelected(true);
            if (PacketPayType == 2) {
                packet_error_tip.setText("单个红包金额不可低于" + (int) MinMoney + "个U币");
            } else {
                packet_error_tip.setText("单个红包金额不可低于" + formate2FString(MinMoney) + "元");
            }
            packet_error_tip_panel.setVisibility(View.VISIBLE);
            submit_money.setEnabled(false);
            return;
        }
        // Every check passed, so the error styling is cleared and submit is enabled.
        rl_packet_count.setSelected(false);
        rl_packet_money_bg.setSelected(false);
        packet_error_tip_panel.setVisibility(View.GONE);
        submit_money.setEnabled(true);
        return;
    }

    /**
     * Runs after any watched field changes, not only the total, so the display is refreshed from
     * the total field every time.
     */
    @Override
    public void afterTextChanged(Editable s) {

        if (s == null) {
            return;
        }
        String text = s.toString();
        // 最多保留两位小数
        if (s == txt_red_envelops_total.getText() && text.indexOf(".") > 0 && text.length() - text.indexOf(".") - 1 > 2) {
            s.delete(text.indexOf(".") + 3, text.indexOf(".") + 4);
        }

        double everyMoney = 0;
        try {
            if (PacketPayType == 2) {
                String u = txt_red_envelops_total.getText().toString().trim();
                // Keeps the caret at the end after the total text is changed.
                txt_red_envelops_total.setSelection(u.length());
                everyMoney = Integer.parseInt(u);
            } else {
                String total = txt_red_envelops_total.getText().toString().trim();
                everyMoney = Double.parseDouble(total);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        int black = mainActivity.getResources().getColor(com.alvirel.chat.R.color.black);
        if (everyMoney > 0) {
            if (PacketPayType == 2) {
                String u = (int) everyMoney + "U币";
                // The range u.length()-2 to u.length() covers the two-character U币 suffix.
                Utility.setText(red_envelops_money, u, u.length() - 2, u.length(), 36, black);
            } else {
                // Uses the double's own text, so 12.5 shows as "￥12.5" rather than two decimals.
                red_envelops_money.setText("￥" + everyMoney);
            }
        } else {
            if (PacketPayType == 2) {
                String u = "0U币";
                Utility.setText(red_envelops_money, u, u.length() - 2, u.length(), 36, black);
            } else {
                red_envelops_money.setText("￥0.00");
            }
        }
    }


    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.submit_money) {//塞钱进红包
            submitMoney();
        }
    }

    /**
     * Runs only while submit is enabled, i.e. after onTextChanged last accepted every field. The
     * request is stored on mainActivity; cash requests open the confirm activity with request code
     * 1 and the request as a Parcelable, and U币 requests show the pay dialog.
     */
    private void submitMoney() {
        String Password = txt_red_envelops_setting.getText().toString().trim();//红包口令
        int count = Integer.parseInt(txt_red_envelops_count.getText().toString().trim());
        double totalMoney = Double.parseDouble(txt_red_envelops_total.getText().toString().trim());
        String note = txt_red_envelops_note.getText().toString().trim();
        //参数赋值
        req = new RedPackageReq(PacketType, totalMoney, count, 0.00, Password, note, GroupID + "", "", PacketPayType);
        mainActivity.setRedpacketReq(req);
        if (req.getPacketPayType() == 1) {
            Intent intent = new Intent(mainActivity, FgbRedPackageConfirmActivity.class);
            Bundle bundle = new Bundle();
            bundle.putParcelable("RedPackageReq", req);
            intent.putExtras(bundle);
            mainActivity.startActivityForResult(intent, 1);
        } else if (req.getPacketPayType() == 2) {
            mainActivity.showPayDialog();
        }
    }

    /**
     * Layout inflated by FragmentBase as rootView, whose ids InitView looks up.
     */
    @Override
    int getRootViewID() {
        return R.layout.red_packet_mypager_adapter;
    }
}
