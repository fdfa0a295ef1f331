// Stand-in for the TopOn ad network's ATNativePrepareInfo: the views of a self-rendered native ad;
// NativeAd.prepare makes its click views report clicks; the other views and the choice view's
// place are taken and not kept, as the stand-in draws nothing into them.
package com.anythink.nativead.api;

import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class ATNativePrepareInfo {
    List<View> clickViews = new ArrayList<>();

    public void setTitleView(View view) {
    }

    public void setDescView(View view) {
    }

    public void setCtaView(View view) {
    }

    public void setMainImageView(View view) {
    }

    public void setAdFromView(View view) {
    }

    public void setAdLogoView(View view) {
    }

    public void setChoiceViewLayoutParams(FrameLayout.LayoutParams params) {
    }

    public void setClickViewList(List<View> views) {
        clickViews = views;
    }

    public void setParentView(View view) {
    }
}
