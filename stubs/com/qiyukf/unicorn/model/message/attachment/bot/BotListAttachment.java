// Stand-in for the customer-service SDK's bot card-list message: a title, cards made of rows of
// elements with an action each, and an optional footer that opens the full list page by page.
package com.qiyukf.unicorn.model.message.attachment.bot;

import com.qiyukf.nimlib.sdk.msg.attachment.MsgAttachment;

import java.util.List;

public class BotListAttachment implements MsgAttachment {

    private final String title;
    private final List<Card> cards;
    private final Footer footer;

    public BotListAttachment(String title, List<Card> cards, Footer footer) {
        this.title = title;
        this.cards = cards;
        this.footer = footer;
    }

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
        private final CardAction action;
        private final List<List<CardElement>> rows;

        public Card(CardAction action, List<List<CardElement>> rows) {
            this.action = action;
            this.rows = rows;
        }

        public CardAction getAction() {
            return action;
        }

        public List<List<CardElement>> getRows() {
            return rows;
        }
    }

    /** type "popup" shows target in a popup screen; other types open target as a link. */
    public static class CardAction {
        private final String type;
        private final String target;
        private final String label;

        public CardAction(String type, String target, String label) {
            this.type = type;
            this.target = target;
            this.label = label;
        }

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
        private final String text;

        public CardElement(String text) {
            this.text = text;
        }

        public String getText() {
            return text;
        }
    }

    public static class Footer {
        private final String footerText;
        private final String popupTitle;
        private final String listKey;
        private final String listToken;

        public Footer(String footerText, String popupTitle, String listKey, String listToken) {
            this.footerText = footerText;
            this.popupTitle = popupTitle;
            this.listKey = listKey;
            this.listToken = listToken;
        }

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
