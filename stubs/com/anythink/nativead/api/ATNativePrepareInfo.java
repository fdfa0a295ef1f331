// Stand-in for the TopOn ad network's ATNativePrepareInfo: the views of a self-rendered native ad;
// NativeAd.prepare makes its click views report clicks.
package com.anythink.nativead.api;

import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class ATNativePrepareInfo {
    View titleView, descView, ctaView, mainImageView, adFromView, adLogoView, parentView;
    FrameLayout.LayoutParams choiceViewLayoutParams;
    List<View> clickViews = new ArrayList<>();

    public void setTitleView(View view) {
        titleView = view;
    }

    public void setDescView(View view) {
        descView = view;
    }

    public void setCtaView(View view) {
        ctaView = view;
    }

    public void setMainImageView(View view) {
        mainImageView = view;
    }

    public void setAdFromView(View view) {
        adFromView = view;
    }

    public void setAdLogoView(View view) {
        adLogoView = view;
    }

    public void setChoiceViewLayoutParams(FrameLayout.LayoutParams params) {
        choiceViewLayoutParams = params;
    }

    public void setClickViewList(List<View> views) {
        clickViews = views;
    }

    public void setParentView(View view) {
        parentView = view;
    }
}
