/*
 * A LinearLayout that inflates a sub-order item layout once, caches its child views, and redraws
 * them from a MultOrder each time refresh is called. The constructor stores the audio player and
 * image loader, then builds the views. refresh picks a picture panel or a plain address panel by
 * send type and fills in the destination, distance, extra notes and money line. It shows the text
 * note and the special note only when they are non-empty.
 */
package com.milanix.beltanex.worker.service;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvirel.activity.NotesViewGroup;
import com.alvirel.activity.TTSListViewAdapter;
import com.alvirel.util.FImageLoader;
import com.milanix.beltanex.lib.util.AudioPlayer;
import com.milanix.beltanex.worker.R;
import com.milanix.beltanex.worker.model.MultOrder;
import com.milanix.beltanex.worker.model.OrderModel;
import com.milanix.beltanex.worker.view.OrderDistanceView;
import com.milanix.beltanex.worker.view.PictureOrderView;

public class SubOrderInfoView extends LinearLayout {
    private TextView address_end_note;
    private NotesViewGroup order_extra_notes;
    private View order_note_ll;
    private TextView orderTextNode;
    private View order_voice_note;
    private TextView voice_note_tip;
    private TextView specialNotes;
    Context mContext;
    AudioPlayer mAudioPlayer;
    FImageLoader fImageLoader;
    private PictureOrderView end_addr_panel1;
    private View end_addr_panel0;
    private MultOrder multOrder;
    private View address_end_icon;
    private View address_start_icon;
    TextView end_addr;
    TextView start_addr;
    TextView tv_mult_money;
    OrderDistanceView distance_view;
    View start_addr_panel;

    /**
     * The image loader must be assigned before any refresh, because refresh hands it to the
     * picture panel and to the notes group.
     */
    public SubOrderInfoView(Context context, AudioPlayer audioPlayer, FImageLoader fImageLoader2) {
        super(context);
        mContext = context;
        mAudioPlayer = audioPlayer;
        fImageLoader = fImageLoader2;
        InitView(mContext);
    }

    private void InitView(Context ctx) {
        View mView = LayoutInflater.from(ctx).inflate(R.layout.fl_sub_order_item, null);
        // The inflated layout is attached before the lookups below. That lets the later
        // findViewById calls, made on this view itself rather than on mView, reach start_addr and
        // end_addr.
        addView(mView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        address_start_icon = mView.findViewById(R.id.address_start_icon);
        address_end_icon = mView.findViewById(R.id.address_end_icon);
        address_end_note = (TextView) mView.findViewById(R.id.end_replenish);
        order_extra_notes = (NotesViewGroup) mView.findViewById(R.id.order_extra_notes);
        order_note_ll = mView.findViewById(R.id.order_note_ll);
        orderTextNode = (TextView) mView.findViewById(R.id.order_note1);
        order_voice_note = mView.findViewById(R.id.order_voice_note);
        voice_note_tip = (TextView) mView.findViewById(R.id.voice_note_tip);
        specialNotes = (TextView) mView.findViewById(R.id.special_note);
        end_addr_panel0 = mView.findViewById(R.id.end_addr_panel0);
        end_addr_panel1 = (PictureOrderView) mView.findViewById(R.id.end_addr_panel1);
        tv_mult_money = (TextView) mView.findViewById(R.id.tv_mult_money);
        distance_view = (OrderDistanceView) mView.findViewById(R.id.distance_view);

        start_addr_panel = mView.findViewById(R.id.start_addr_panel);
        // The start address panel is hidden here and refresh never shows it again, so each item
        // displays only its destination.
        start_addr_panel.setVisibility(View.GONE);
        start_addr = (TextView) findViewById(R.id.start_addr);
        // Both address lines use a fixed 18dp size and plain weight, overriding whatever the
        // layout sets.
        start_addr.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        start_addr.getPaint().setFakeBoldText(false);

        end_addr = (TextView) findViewById(R.id.end_addr);
        end_addr.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        end_addr.getPaint().setFakeBoldText(false);
    }

    public void refresh(MultOrder mMultOrder) {
        // A null order leaves the previously drawn content unchanged.
        if (mMultOrder == null)
            return;
        multOrder = mMultOrder;
        TTSListViewAdapter.setIsMult(tv_mult_money, multOrder.getGoodsType(), multOrder.getFreightMoney(), true);//订单类型，描述
        // Picture orders swap the text destination panel for an image panel loaded through the
        // shared image loader. Other send types show the text panel and hide the image one.
        if (OrderModel.isPictureOrder(multOrder.getSendType())) {
            end_addr_panel0.setVisibility(View.GONE);
            end_addr_panel1.setVisibility(View.VISIBLE);
            end_addr_panel1.InitData(multOrder.getPhotoOrderImgUrl(), fImageLoader);
        } else { //普通订单

            end_addr_panel0.setVisibility(View.VISIBLE);
            end_addr_panel1.setVisibility(View.GONE);
        }


        //更新目的地
        distance_view.UpdateData(multOrder);
        end_addr.setText(multOrder.getDestination());
        address_end_icon.setBackgroundResource(R.drawable.icon_addr_collect);


        order_extra_notes.setFImageloader(fImageLoader);
        order_extra_notes.parseMultOrder(multOrder);

        // The note row is made visible first and hidden again when the note is empty. With a note
        // present, the voice note view is hidden and the text gets the 备注： prefix.
        order_note_ll.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(multOrder.getNote())) {
            orderTextNode.setVisibility(View.VISIBLE);
            order_voice_note.setVisibility(View.GONE);
            orderTextNode.setText("备注：" + multOrder.getNote());
        } else {
            order_note_ll.setVisibility(View.GONE);

        }
        // The special note follows the same rule: it is shown with its text only when non-empty,
        // otherwise removed from the layout with GONE.
        if (TextUtils.isEmpty(multOrder.getSpecialNote())) {
            specialNotes.setVisibility(View.GONE);
        } else {
            specialNotes.setVisibility(View.VISIBLE);
            specialNotes.setText(multOrder.getSpecialNote());
        }
    }
}
