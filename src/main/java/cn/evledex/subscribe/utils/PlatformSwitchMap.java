/*
 * Fills, once at class initialization, an int table indexed by ShareTarget ordinal with case
 * numbers 1 to 7 for seven targets; every other slot keeps the array default 0.
 */
package cn.evledex.subscribe.utils;

import mail139.mpost.wxapi.ShareTarget;

class PlatformSwitchMap {
    // 分享渠道到 switch 分支编号的映射
    static final int[] $SwitchMap$mail139$mpost$wxapi$ShareTarget = new int[ShareTarget.values().length];

    static {
        // Each assignment has its own try, so a constant missing from ShareTarget at run time
        // raises NoSuchFieldError. That only leaves its own slot at 0, while the remaining entries
        // are still filled.
        try {
            $SwitchMap$mail139$mpost$wxapi$ShareTarget[ShareTarget.SINA.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$mail139$mpost$wxapi$ShareTarget[ShareTarget.MAIL.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$mail139$mpost$wxapi$ShareTarget[ShareTarget.SMS.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$mail139$mpost$wxapi$ShareTarget[ShareTarget.MM.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$mail139$mpost$wxapi$ShareTarget[ShareTarget.TIMLINE.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$mail139$mpost$wxapi$ShareTarget[ShareTarget.QQ.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$mail139$mpost$wxapi$ShareTarget[ShareTarget.QQZONE.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
    }

}
