/*
 * Holds the data of an invite sharing panel: one background image and a list of share entries,
 * each with an icon, an image, a type, a name, an address, a title and body text. The outer object
 * only stores the list reference it is given, and its nested static class is a plain holder of
 * getter and setter pairs.
 */
package com.milanix.beltanex.worker.model;

import java.util.List;

public class RecUserBean {

    private String BackgroundImg;
    /**
     * Null until setShareList runs, and the getter returns it as is, so callers have to check for
     * null.
     */
    private List<InviteSharePanelItem> ShareList;

    public void setBackgroundImg(String backgroundImg) {
        this.BackgroundImg = backgroundImg;
    }

    public String getBackgroundImg() {
        return BackgroundImg;
    }

    /**
     * Keeps the caller's list itself, not a copy, so later changes to that list show up here.
     */
    public void setShareList(List<InviteSharePanelItem> shareList) {
        this.ShareList = shareList;
    }

    public List<InviteSharePanelItem> getShareList() {
        return ShareList;
    }

    /**
     * Static, so entries can be created without an outer instance; its fields are package-private
     * and start as null or 0.
     */
    public static class InviteSharePanelItem {
        String ShareIcon;
        String IconImg;
        int ShareType;
        String ShareName;
        String ShareUrl;
        String ShareTitle;
        String ShareContent;

        public String getShareIcon() {
            return ShareIcon;
        }

        public void setShareIcon(String shareIcon) {
            ShareIcon = shareIcon;
        }

        public int getShareType() {
            return ShareType;
        }

        public void setShareType(int shareType) {
            ShareType = shareType;
        }

        public String getIconImg() {
            return IconImg;
        }

        public void setIconImg(String iconImg) {
            IconImg = iconImg;
        }

        public String getShareName() {
            return ShareName;
        }

        public void setShareName(String shareName) {
            ShareName = shareName;
        }

        public String getShareUrl() {
            return ShareUrl;
        }

        public void setShareUrl(String shareUrl) {
            ShareUrl = shareUrl;
        }

        public String getShareTitle() {
            return ShareTitle;
        }

        public void setShareTitle(String shareTitle) {
            ShareTitle = shareTitle;
        }

        public String getShareContent() {
            return ShareContent;
        }

        public void setShareContent(String shareContent) {
            ShareContent = shareContent;
        }
    }

}
