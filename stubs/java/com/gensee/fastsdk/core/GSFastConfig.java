/*
 * Stand-in for Gensee's live SDK (not served by any registry here): how the live screen looks. The
 * stand-in shows no live screen, so the settings are taken and not used.
 */
package com.gensee.fastsdk.core;

public class GSFastConfig {
    public void setPublish(boolean publish) {
    }

    public void setPublishScreenMode(int mode) {
    }

    public void setWatchScreenMode(int mode) {
    }

    public void setHardEncode(boolean hardEncode) {
    }

    public void setPubQuality(int quality) {
    }

    public void setFixedMoneyArray(int[] money) {
    }

    public void setShowDoc(boolean show) {
    }

    public void setShowChat(boolean show) {
    }

    public void setShowQa(boolean show) {
    }

    public void setShowIntro(boolean show) {
    }

    public void setShowPIP(boolean show) {
    }

    public void setShowHand(boolean show) {
    }

    public void setShownetSwitch(boolean show) {
    }

    public void setShowDanmuBtn(boolean show) {
    }

    public void setShowCloseVideo(boolean show) {
    }

    public void setSkinType(int skinType) {
    }
}
