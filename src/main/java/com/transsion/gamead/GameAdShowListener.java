package com.transsion.gamead;

/**
 * Show events of a full-screen, native or float ad.
 */
public interface GameAdShowListener {
    void onShow();

    void onClose();

    void onClick();

    void onAdImpression();

    /**
     * AdHandler.show reports code -3 with "not ready" when no ad is ready.
     */
    void onShowFailed(int code, String message);
}
