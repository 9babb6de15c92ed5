/*
 * Stand-in for Umeng's share SDK (not served by any registry here): the share platforms that Home offers.
 */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN, WEIXIN_CIRCLE, WEIXIN_FAVORITE
}
