/*
 * Holds the layout resource a native ad is inflated from and the view id inside it for each ad
 * asset. It is built once through Builder and is read-only after that. The Builder starts every
 * asset id at View.NO_ID, each of its setters replaces one id and returns the builder for
 * chaining, and build copies the values into the final fields. Only layoutId is required, and it
 * is given to the Builder's constructor.
 */
package com.transsion.gamead;

import android.view.View;

/**
 * The layout a native ad is rendered with, and the ids of its views.
 */
public final class GameNativeAdViewBinder {
    public final int layoutId;
    public final int titleId;
    public final int iconId;
    public final int callToActionId;
    public final int descriptionId;
    public final int mediaViewId;
    /**
     * The sponsored (advertiser) label.
     */
    public final int advertiserId;
    public final int ratingId;
    public final int likesId;
    public final int priceId;
    public final int storeId;
    public final int downloadsId;
    /**
     * No layout of this build has an ad-choices view.
     */
    public final int adChoicesId = View.NO_ID;

    /**
     * Copies the builder's values, so later setter calls on the same Builder do not change a
     * binder that is already built.
     */
    private GameNativeAdViewBinder(Builder b) {
        layoutId = b.layoutId;
        titleId = b.titleId;
        iconId = b.iconId;
        callToActionId = b.callToActionId;
        descriptionId = b.descriptionId;
        // The builder's mediaId becomes mediaViewId here.
        mediaViewId = b.mediaId;
        // The builder calls this id sponsoredId, and the binder exposes it as advertiserId.
        advertiserId = b.sponsoredId;
        ratingId = b.ratingId;
        likesId = b.likesId;
        priceId = b.priceId;
        storeId = b.storeId;
        downloadsId = b.downloadsId;
    }

    /**
     * Ids not given stay View.NO_ID, which finds no view.
     */
    public static final class Builder {
        /**
         * Final and set only by the constructor; unlike the ids below, it has no default.
         */
        private final int layoutId;
        private int titleId = View.NO_ID;
        private int iconId = View.NO_ID;
        private int callToActionId = View.NO_ID;
        private int descriptionId = View.NO_ID;
        private int mediaId = View.NO_ID;
        private int sponsoredId = View.NO_ID;
        private int ratingId = View.NO_ID;
        private int likesId = View.NO_ID;
        private int priceId = View.NO_ID;
        private int storeId = View.NO_ID;
        private int downloadsId = View.NO_ID;

        /**
         * No check is made on layoutId; any int is kept as given.
         */
        public Builder(int layoutId) {
            this.layoutId = layoutId;
        }

        public Builder titleId(int id) {
            titleId = id;
            return this;
        }

        public Builder iconId(int id) {
            iconId = id;
            return this;
        }

        public Builder callToActionId(int id) {
            callToActionId = id;
            return this;
        }

        public Builder descriptionId(int id) {
            descriptionId = id;
            return this;
        }

        public Builder mediaId(int id) {
            mediaId = id;
            return this;
        }

        public Builder sponsoredId(int id) {
            sponsoredId = id;
            return this;
        }

        public Builder ratingId(int id) {
            ratingId = id;
            return this;
        }

        public Builder likesId(int id) {
            likesId = id;
            return this;
        }

        public Builder priceId(int id) {
            priceId = id;
            return this;
        }

        public Builder storeId(int id) {
            storeId = id;
            return this;
        }

        public Builder downloadsId(int id) {
            downloadsId = id;
            return this;
        }

        /**
         * Each call makes a new binder from the builder's current values, so one Builder can
         * produce several binders.
         */
        public GameNativeAdViewBinder build() {
            return new GameNativeAdViewBinder(this);
        }
    }
}
