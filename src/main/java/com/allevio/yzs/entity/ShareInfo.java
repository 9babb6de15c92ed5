/*
 * Holds the title, text, link, image path and id of one item to share. It can be filled by the
 * five-argument constructor, all at once through initData, or field by field through setters.
 * Nothing checks the values it stores.
 */
package com.allevio.yzs.entity;

public class ShareInfo {

    private String shareTitle;//分享标题
    private String shareImageUrl;//分享图片的路径 http://
    private String shareUrl;//要分享的Url
    private String shareText;//分享内容
    private String shareId;//分享内容的ID


    public ShareInfo() {
    }

    /**
     * Arguments run id, title, text, URL, image URL, which is not the order the fields are
     * declared in; swapping two strings still compiles.
     */
    public ShareInfo(String shareid, String shareTitle, String shareText, String shareUrl, String shareImageUrl) {
        this.shareTitle = shareTitle;
        this.shareImageUrl = shareImageUrl;
        this.shareUrl = shareUrl;
        this.shareText = shareText;
        this.shareId = shareid;
    }


    /**
     * Overwrites all five fields at once, with the same argument order as the constructor, so one
     * instance can be reused for another share.
     */
    public void initData(String shareid, String shareTitle, String shareText, String shareUrl, String shareImageUrl) {
        this.shareTitle = shareTitle;
        this.shareImageUrl = shareImageUrl;
        this.shareUrl = shareUrl;
        this.shareText = shareText;
        this.shareId = shareid;
    }


    public String getShareImageUrl() {
        return shareImageUrl;
    }




    public String getShareText() {
        return shareText;
    }



    public String getShareTitle() {
        return shareTitle;
    }


    public String getShareUrl() {
        return shareUrl;
    }


    public void setShareImageUrl(String shareImageUrl) {
        this.shareImageUrl = shareImageUrl;
    }


    public void setShareText(String shareText) {
        this.shareText = shareText;
    }


    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }


    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public void setShareId(String shareId) {
        this.shareId = shareId;
    }

    public String getShareId() {
        return shareId;
    }
}
