// Stand-in for the customer-service SDK's card element binder: each element becomes a text view
// taking an equal share of its row.
package com.qiyukf.unicorn.ui.bot.list;

import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qiyukf.unicorn.model.message.attachment.bot.BotListAttachment;

class CardElementBinder {

    static void bind(BotListAttachment.CardElement element, LinearLayout row, int countInRow, boolean fullWidth) {
        TextView view = new TextView(row.getContext());
        view.setText(element.getText());
        row.addView(view, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
    }
}
