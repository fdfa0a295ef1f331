// Stand-in for the TopOn ad network's ATNativeImageView: an image view for an image URL; the
// stand-in fetches nothing and shows a plain grey area, keeping the URL as its description.
package com.anythink.nativead.api;

import android.content.Context;
import android.graphics.Color;
import android.widget.ImageView;

public class ATNativeImageView extends ImageView {
    public ATNativeImageView(Context context) {
        super(context);
    }

    public void setImage(String url) {
        setContentDescription(url);
        setBackgroundColor(Color.LTGRAY);
    }
}
