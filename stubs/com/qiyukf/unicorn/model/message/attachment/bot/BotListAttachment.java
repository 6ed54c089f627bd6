// Stand-in for the customer-service SDK's bot card-list message: a title, cards made of rows of
// elements with an action each, and an optional footer that opens the full list page by page.
package com.qiyukf.unicorn.model.message.attachment.bot;

import com.qiyukf.nimlib.sdk.msg.attachment.MsgAttachment;

import java.util.List;

public class BotListAttachment implements MsgAttachment {

    private String title;
    private List<Card> cards;
    private Footer footer;

    public String getTitle() {
        return title;
    }

    public List<Card> getCards() {
        return cards;
    }

    public Footer getFooter() {
        return footer;
    }

    public static class Card {
        private CardAction action;
        private List<List<CardElement>> rows;

        public CardAction getAction() {
            return action;
        }

        public List<List<CardElement>> getRows() {
            return rows;
        }
    }

    /** type "popup" shows target in a popup screen; other types open target as a link. */
    public static class CardAction {
        private String type;
        private String target;
        private String label;

        public String getType() {
            return type;
        }

        public String getTarget() {
            return target;
        }

        public String getLabel() {
            return label;
        }
    }

    public static class CardElement {
        private String text;

        public String getText() {
            return text;
        }
    }

    public static class Footer {
        private String footerText;
        private String popupTitle;
        private String listKey;
        private String listToken;

        public String getFooterText() {
            return footerText;
        }

        public String getPopupTitle() {
            return popupTitle;
        }

        public String getListKey() {
            return listKey;
        }

        public String getListToken() {
            return listToken;
        }
    }
}
