// Stand-in for the TopOn ad network's ATNativeMaterial: the plain material of a stand-in native ad
// (title, text, call to action, main image URL); it has no icon, video, media or logo views.
package com.anythink.nativead.api;

import android.view.View;
import android.view.ViewGroup;

public class ATNativeMaterial {
    private final String title;

    ATNativeMaterial(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public String getDescriptionText() {
        return "A placeholder native ad.";
    }

    public String getCallToActionText() {
        return "Open";
    }

    public String getMainImageUrl() {
        return "https://example.com/native-ad.png";
    }

    public String getIconImageUrl() {
        return null;
    }

    public String getVideoUrl() {
        return null;
    }

    public String getAdChoiceIconUrl() {
        return null;
    }

    public String getAdFrom() {
        return null;
    }

    public View getAdIconView() {
        return null;
    }

    public View getAdMediaView(ViewGroup parent) {
        return null;
    }

    public View getAdLogoView() {
        return null;
    }
}
