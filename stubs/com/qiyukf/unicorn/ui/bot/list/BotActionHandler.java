// Stand-in for the customer-service SDK's bot action router: a footer opens the full bot list; a
// "popup" card action goes to the holder's onCardAction, any other opens its target as a link.
package com.qiyukf.unicorn.ui.bot.list;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.qiyukf.unicorn.model.message.attachment.bot.BotListAttachment;

class BotActionHandler {

    static void handle(BotListAttachment.Footer footer, BaseMessageHolder holder) {
        holder.showBotList();
    }

    static void handle(BotListAttachment.CardAction action, BaseMessageHolder holder) {
        if (TextUtils.equals(action.getType(), "popup")) {
            holder.onCardAction(action.getTarget(), action.getLabel());
        } else if (!TextUtils.isEmpty(action.getTarget())) {
            try {
                holder.context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(action.getTarget())));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
