/*
 * Loads TopOn native ads and renders them into a caller-supplied container. The constructor builds
 * the ATNative loader, whose callbacks notify the base class and send load stats. A load computes
 * a target size from the screen width and requests an ad. showAd takes the loaded NativeAd, puts
 * the shared ATNativeAdView into the container, and either lets the SDK render an express ad or
 * fills the binder's layout from the ad material. adWidth and adHeight are written by each load
 * and read by showAd, so a show uses the size from the most recent load.
 */
package com.transsion.gamead.impl.topon;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.nativead.api.ATNative;
import com.anythink.nativead.api.ATNativeAdView;
import com.anythink.nativead.api.ATNativeDislikeListener;
import com.anythink.nativead.api.ATNativeEventListener;
import com.anythink.nativead.api.ATNativeImageView;
import com.anythink.nativead.api.ATNativeMaterial;
import com.anythink.nativead.api.ATNativeNetworkListener;
import com.anythink.nativead.api.ATNativePrepareInfo;
import com.anythink.nativead.api.NativeAd;
import com.google.android.gms.ads.AdLoader;
import com.transsion.core.CoreUtil;
import com.transsion.gamead.AdInitializer;
import com.transsion.gamead.AdUnitIds;
import com.transsion.gamead.GameAdLoadListener;
import com.transsion.gamead.GameAdShowListener;
import com.transsion.gamead.GameNativeAdView;
import com.transsion.gamead.GameNativeAdViewBinder;
import com.transsion.gamead.impl.BaseGameAd;
import com.transsion.gamead.impl.NativeAdImpl;
import com.transsion.gamead.proguard.AdLogger;
import com.transsion.gamead.proguard.NativeAdTracker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Native ad backed by a TopOn ATNative loader. One ATNativeAdView is reused across shows until a
 * close destroys it, and each successful show destroys the previously held NativeAd before taking
 * the new one.
 */
public class TopOnNativeAd extends BaseGameAd implements NativeAdImpl {

    /**
     * Sends load, request, click and impression events tagged with this unit id.
     */
    private NativeAdTracker statsReporter;
    String adUnitId;
    ATNative nativeLoader;
    ATNativeAdView adView;
    ViewGroup container;
    /**
     * Written by the private loadAd and read by showAd for the ad view size and media height; both
     * are 0 until the first load.
     */
    int adWidth;
    int adHeight;
    /**
     * Ad currently bound to adView; it is destroyed when a later show replaces it and in release.
     */
    NativeAd nativeAd;
    /**
     * The unit id is read once here, so later changes to the configured id are not picked up.
     */
    public TopOnNativeAd() {
        super("GameNativeAd");
        // The tracker is created even when the unit id is empty. Then nativeLoader stays null and
        // loadAd() reports the failure instead.
        this.adUnitId = AdUnitIds.getNativeAdUnitId();
        statsReporter = new NativeAdTracker(adUnitId);
        if (adUnitId == null || adUnitId.trim().length() == 0) {
            AdLogger.debug("GAD_Native", "Native ad unit is empty by TopOn.");
            return;
        }

        // Uses the application context from CoreUtil, so no activity is held by the loader.
        nativeLoader = new ATNative(CoreUtil.getContext(), adUnitId, new ATNativeNetworkListener() {
            @Override
            public void onNativeAdLoaded() {
                AdLogger.debug("GAD_Native", "On native ad loaded by TopOn.");
                // The base class is notified before the stats event is sent.
                TopOnNativeAd.this.notifyLoaded();
                statsReporter.loadEvent(true).send();
            }

            @Override
            public void onNativeAdLoadFail(AdError adError) {
                AdLogger.error("GAD_Native", "Load native ad error ,the error code = " + adError.getCode() + ",The error message = " + adError.getDesc());
                TopOnNativeAd.this.notifyLoadFailed(Integer.parseInt(adError.getCode()), adError.getDesc());
                statsReporter.loadEvent(false).send();
            }
        });
        // Created here and again after each close. showAd() moves it into the container it is
        // given, so repeated shows keep the same view instance.
        if (adView == null) {
            adView = new ATNativeAdView(CoreUtil.getContext());
        }
    }

    private void loadAd() {
        markLoading();
        Context context = AdInitializer.get().context;
        // 初始化一个AdLoader.Builder
        AdLoader.Builder builder = new AdLoader.Builder(context, adUnitId);

        if (nativeLoader == null) {
            return;
        }

        // Worked size: at density 2.0 on a 1080px screen, padding = (int)(10*2+0.5) = 20, adWidth
        // = 1080-40 = 1040 and adHeight = (int)(340*2+0.5)-40 = 640.
        int padding = dpToPx(context, 10);

        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;

        adWidth = screenWidth - padding * 2;

        adHeight = dpToPx(context, 340) - padding * 2;

        Map<String, Object> localMap = new HashMap<>();
        // The width and height are handed to the SDK as local extras so it can size its creatives.
        // The same values are used for the adView layout params in showAd().
        localMap.put("key_width", adWidth);
        localMap.put("key_height", adHeight);

        nativeLoader.setLocalExtra(localMap);
        AdLogger.debug("GAD_Native", "Call load native ad by TopOn. The native ad unit id = " + adUnitId);
        // The result arrives later through the ATNativeNetworkListener set in the constructor.
        nativeLoader.makeAdRequest();
    }

    @Override
    protected void prepare() {
        loadAd();
    }

    /**
     * The listener is stored before any check, so a call made while loading replaces the stored
     * listener without starting a second request.
     */
    @Override
    public void loadAd(GameAdLoadListener loadListener) {
        AdLogger.debug("GAD_Native", "Try to load native ad by top on.");
        this.loadListener = loadListener;
        if (adUnitId == null || adUnitId.trim().length() == 0) {
            String msg = "TopOn Native AD Unit Id is not Set!";
            // 回调error
            AdLogger.error("GAD_Native", "TopOn native ad unit id is not set!");
            // An empty id is reported straight to this listener, not through the base notify
            // methods.
            loadListener.onAdFailedToLoad(-1, msg);
        } else {
            if (isLoading()) {
                AdLogger.debug("GAD_Native", "Native ad is working by TopOn.");
            } else {
                loadAd();
            }
        }

    }

    @Override
    public void showAd(GameNativeAdView container, GameNativeAdViewBinder binder, final GameAdShowListener
            showListener) {
        AdLogger.debug("GAD_Native", "Show when loaded by TopOn.");
        // Without a unit id the failure is only logged, and the show listener gets no callback.
        if (adUnitId == null || adUnitId.trim().length() == 0) {
            AdLogger.error("GAD_Native", "Show fail due to ad unit is not set by TopOn.");
        } else {
            statsReporter.requestEvent().send();
            this.showListener = showListener;
            this.container = container;
            // When no ad is available, nothing is rendered and the show listener gets no callback.
            NativeAd nativeAd = nativeLoader.getNativeAd();
            if (nativeAd != null) {
                if (adView != null) {
                    // Clears the previous render before it is reused. The view is moved to the
                    // container when it is attached elsewhere.
                    adView.removeAllViews();
                    // The view is re-added only when it has another parent or none, so the adWidth
                    // by adHeight params are applied only then; a view already in this container
                    // keeps its earlier size.
                    if (adView.getParent() != container) {
                        if (adView.getParent() != null) {
                            ((ViewGroup) adView.getParent()).removeView(adView);
                        }
                        container.addView(adView, new FrameLayout.LayoutParams(adWidth, adHeight));
                    }
                }
                // The previous ad is destroyed before the new one is stored, so one NativeAd is
                // held at a time.
                if (this.nativeAd != null) {
                    this.nativeAd.destory();
                }
                this.nativeAd = nativeAd;

                // The callbacks use the showListener parameter captured for this show, not the
                // field.
                this.nativeAd.setNativeEventListener(new ATNativeEventListener() {
                    @Override
                    public void onAdClicked(ATNativeAdView view, ATAdInfo entity) {
                        AdLogger.debug("GAD_Native", "On native ad clicked by TopOn.");
                        statsReporter.clickEvent().send();
                        if (showListener != null) {
                            showListener.onClick();
                        }
                    }

                    @Override
                    public void onAdImpressed(ATNativeAdView view, ATAdInfo entity) {
                        AdLogger.debug("GAD_Native", "On native ad impressed by TopOn.");
                        if (showListener != null) {
                            // One impression fires both onShow and onAdImpression, and the show
                            // stat is then sent.
                            showListener.onShow();
                            showListener.onAdImpression();
                        }
                        statsReporter.showEvent(true).send();
                    }

                    @Override
                    public void onAdVideoStart(ATNativeAdView view) {
                        AdLogger.debug("GAD_Native", "On native ad video start by TopOn.");
                    }

                    @Override
                    public void onAdVideoEnd(ATNativeAdView view) {
                        AdLogger.debug("GAD_Native", "On native ad video end by TopOn.");
                    }

                    @Override
                    public void onAdVideoProgress(ATNativeAdView view, int progress) {
                        AdLogger.debug("GAD_Native", "On native ad video progress by top on , the progress = " +
                                progress);
                    }
                });

                this.nativeAd.setDislikeCallbackListener(new ATNativeDislikeListener() {
                    @Override
                    public void onAdCloseButtonClick(ATNativeAdView view, ATAdInfo entity) {
                        AdLogger.debug("GAD_Native", "On native ad close click by TopOn.");
                        // Closing only detaches the view; the ad itself is destroyed in release or
                        // by the next show.
                        if (view.getParent() != null) {
                            ((ViewGroup) view.getParent()).removeView(view);
                        }
                    }
                });

                int mediaViewHeight = adWidth;

                // Keeps a 600:1024 ratio to adWidth: 1040*600/1024 = 609 after integer division.
                mediaViewHeight = mediaViewHeight * 600 / 1024;

                // Before any load adWidth is 0, so the height is 0 and falls back to WRAP_CONTENT.
                mediaViewHeight = mediaViewHeight <= 0?  ViewGroup.LayoutParams.WRAP_CONTENT : mediaViewHeight;

                final ATNativePrepareInfo nativePrepareInfo;

                // Express ads draw themselves into adView without a layout, and prepare receives
                // null info.
                if (this.nativeAd.isNativeExpress()) {
                    nativePrepareInfo = null;
                    this.nativeAd.renderAdContainer(adView, null);
                } else {
                    nativePrepareInfo = new ATNativePrepareInfo();

                    View nativeAdLayout;

                    LayoutInflater inflater = LayoutInflater.from(container.getContext());
                    // With a null root, the layout_* attributes on the layout's root element are
                    // not applied.
                    nativeAdLayout = inflater.inflate(binder.layoutId, null);

                    ATNativeMaterial atNativeMaterial = this.nativeAd.getAdMaterial();

                    // None of these lookups is null-checked, so the binder's layout must contain
                    // every one of these ids, with the media id on a FrameLayout.
                    TextView titleView =   nativeAdLayout.findViewById(binder.titleId);
                    TextView descriptionView = nativeAdLayout.findViewById(binder.descriptionId);
                    TextView callToActionView =    nativeAdLayout.findViewById(binder.callToActionId);
                    TextView advertiserView =    nativeAdLayout.findViewById(binder.advertiserId);
                    ImageView iconView =   nativeAdLayout.findViewById(binder.iconId);
                    FrameLayout mediaViewLayout =   nativeAdLayout.findViewById(binder.mediaViewId);
                    ImageView adChoiceImageView =   nativeAdLayout.findViewById(binder.adChoicesId);

                    List<View> clickViews = new ArrayList<>();

                    String title = atNativeMaterial.getTitle();
                    String description = atNativeMaterial.getDescriptionText();
                    atNativeMaterial.getAdIconView();
                    String iconUrl = atNativeMaterial.getIconImageUrl();
                    String callToActionText = atNativeMaterial.getCallToActionText();
                    View mediaView = atNativeMaterial.getAdMediaView(mediaViewLayout);
                    String choiceUrl = atNativeMaterial.getAdChoiceIconUrl();
                    String adSource = atNativeMaterial.getAdFrom();
                    atNativeMaterial.getAdLogoView();

                    // Title
                    titleView.setText(title);
                    nativePrepareInfo.setTitleView(titleView);
                    // The title, description, CTA and whichever media view is chosen below are
                    // registered as clickable.
                    clickViews.add(titleView);

                    // Description
                    descriptionView.setText(description);
                    nativePrepareInfo.setDescView(descriptionView);
                    clickViews.add(descriptionView);

                    // Call To Action
                    if (!TextUtils.isEmpty(callToActionText)) {
                        callToActionView.setText(callToActionText);
                    } else {
                        // An empty CTA is hidden but is still registered as the CTA and as a click
                        // target.
                        callToActionView.setVisibility(View.GONE);
                    }
                    nativePrepareInfo.setCtaView(callToActionView);
                    clickViews.add(callToActionView);

                    if (!TextUtils.isEmpty(iconUrl)) {
                        // The icon is set only from its URL string; nothing is set when the URL is
                        // empty.
                        iconView.setImageURI(Uri.parse(iconUrl));
                    }

                    // There are three media paths: the SDK's media view, a VideoView when a video
                    // URL exists, or an ATNativeImageView with the main image.
                    if (mediaView != null) {
                        // A view can have only one parent, so addView would throw if the SDK view
                        // were still attached elsewhere.
                        if (mediaView.getParent() != null) {
                            ((ViewGroup) mediaView.getParent()).removeView(mediaView);
                        }
                        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams
                                .MATCH_PARENT, mediaViewHeight);
                        lp.gravity = Gravity.CENTER;
                        mediaView.setLayoutParams(lp);
                        mediaViewLayout.addView(mediaView, lp);

                        clickViews.add(mediaView);
                    } else if (!TextUtils.isEmpty(atNativeMaterial.getVideoUrl())) {

                        VideoView videoView = new VideoView(nativeAdLayout.getContext());
                        videoView.setVideoURI(Uri.parse(atNativeMaterial.getVideoUrl()));
                        videoView.setOnPreparedListener(new VideoPreparedListener(this));
                        // Playback starts right away rather than in VideoPreparedListener, whose
                        // onPrepared is empty.
                        videoView.start();

                        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams
                                .MATCH_PARENT, mediaViewHeight);
                        lp.gravity = Gravity.CENTER;
                        videoView.setLayoutParams(lp);

                        mediaViewLayout.addView(videoView, lp);
                        clickViews.add(videoView);

                    } else {
                        ATNativeImageView imageView = new ATNativeImageView(nativeAdLayout.getContext());
                        imageView.setImage(atNativeMaterial.getMainImageUrl());

                        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams
                                .MATCH_PARENT, mediaViewHeight);
                        imageView.setLayoutParams(lp);

                        mediaViewLayout.addView(imageView, lp);
                        nativePrepareInfo.setMainImageView(imageView);
                        clickViews.add(imageView);
                    }

                    if (!TextUtils.isEmpty(adSource)) {
                        advertiserView.setText(adSource);
                    } else {
                        advertiserView.setVisibility(View.GONE);
                    }
                    nativePrepareInfo.setAdFromView(advertiserView);

                    // The ad-choices view is registered only when an icon URL exists.
                    if (!TextUtils.isEmpty(choiceUrl)) {
                        adChoiceImageView.setImageURI(Uri.parse(choiceUrl));
                        nativePrepareInfo.setAdLogoView(adChoiceImageView);
                    }

                    // Ad-choices badge: 40dp by 10dp in the bottom-right corner.
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(dpToPx(nativeAdLayout
                            .getContext(), 40), dpToPx(nativeAdLayout.getContext(), 10));
                    layoutParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
                    nativePrepareInfo.setChoiceViewLayoutParams(layoutParams);

                    nativePrepareInfo.setClickViewList(clickViews);

                    nativePrepareInfo.setParentView(nativeAdLayout);
                    // The filled binder layout is placed inside the shared adView.
                    this.nativeAd.renderAdContainer(adView, nativeAdLayout);
                }

                // Runs for both paths; for express ads nativePrepareInfo is null.
                this.nativeAd.prepare(adView, nativePrepareInfo);
            }
        }

    }

    @Override
    public void release() {
        AdLogger.debug("GAD_Native", "Call to close native ad by TopOn.");
        if (nativeAd != null) {
            nativeAd.destory();
        }
        if (adView != null) {
            if (container != null) {
                container.removeAllViews();
            }
            adView.destory();
            adView = new ATNativeAdView(CoreUtil.getContext());
        }
        loadAd();

    }
    private int dpToPx(Context context, float dp) {
        // Adding 0.5 rounds to the nearest pixel, so 10dp at density 2.75 gives (int)(27.5+0.5) =
        // 28.
        return (int)(dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
