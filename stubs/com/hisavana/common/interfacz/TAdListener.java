// Stand-in for the Hisavana ad network's TAdListener: an ad's callbacks, each doing nothing unless
// overridden. The int argument is the ad source (0: the stand-in).
package com.hisavana.common.interfacz;

import com.hisavana.common.bean.TAdErrorCode;

public abstract class TAdListener {
    public void onLoad() {
    }

    public void onError(TAdErrorCode errorCode) {
    }

    public void onShow(int source) {
    }

    public void onClicked(int source) {
    }

    public void onClosed(int source) {
    }

    public void onRewarded() {
    }
}
