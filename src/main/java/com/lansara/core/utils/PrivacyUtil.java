package com.lansara.core.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.lansara.core.R;
import com.lansara.core.ScApp;

public class PrivacyUtil {

    /**
     * Key into the platform info JSON, not a preferences key.
     */
    private static final String PRIVACY_FILE_NAME = "privacy_file_name";
    /**
     * Preferences key for the consent flag; this class only ever writes it as true, so consent is
     * never withdrawn here.
     */
    private static final String PRIVACY_CHECKED = "privacy_checked";

    private PrivacyUtil() {
        throw new UnsupportedOperationException("u can't instantiate me.....");
    }

    /**
     * Defaults to false when the key was never written, so a fresh install counts as not yet
     * agreed.
     */
    public static boolean isPrivacyChecked(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(PRIVACY_CHECKED, false);
    }

    /**
     * apply() writes to disk in the background, but the in-memory preferences already return true
     * to isPrivacyChecked right after this call.
     */
    private static void setPrivacyChecked(Context context) {
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit()
                .putBoolean(PRIVACY_CHECKED, true)
                .apply();
    }

    /**
     * Only displays the privacy text and never touches the consent flag; an empty or missing name
     * just logs a warning and shows nothing.
     */
    public static void showPrivacyDetail(Context context) {
        String privacyFile = JSONUtils.getString(ScApp.getPlatformInfo(), PRIVACY_FILE_NAME,null);
        if (StringUtils.isEmpty(privacyFile)) {
            Log.w("PrivacyUtil", PRIVACY_FILE_NAME + " is empty");
            return;
        }
        // The prefix test is case-insensitive, so both "http" and "https" addresses in any case go
        // to the system viewer via ACTION_VIEW.
        if (privacyFile.toLowerCase().startsWith("http")) {
            Uri uri = Uri.parse(privacyFile);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            context.startActivity(intent);
        } else {
            showPrivacyHtml(context);
        }
    }

    /**
     * Reads the name again instead of taking it as an argument, and builds a cancelable dialog
     * whose back button only dismisses it.
     */
    private static void showPrivacyHtml(Context context) {
        try {
            String privacyFile = JSONUtils.getString(ScApp.getPlatformInfo(), PRIVACY_FILE_NAME, null);
            final AlertDialog dialog = new AlertDialog.Builder(context, R.style.ShancDialogStyle).create();
            // The custom layout is set on the window after show(), so the dialog's own content has
            // already been created when it gets replaced.
            dialog.show();
            dialog.setCancelable(true);
            Window window = dialog.getWindow();
            if (window != null) {
                window.setContentView(R.layout.dialog_privacy_html);
                window.setGravity(Gravity.CENTER);

                WebView webView = window.findViewById(R.id.wb_content);
                WebSettings webSettings = webView.getSettings();
                webSettings.setJavaScriptEnabled(false);
                webSettings.setUseWideViewPort(true);
                webSettings.setLoadWithOverviewMode(true);
                webSettings.setSupportZoom(false);
                webSettings.setBuiltInZoomControls(false);
                webSettings.setDisplayZoomControls(false);
                webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
                webSettings.setAllowFileAccess(false);
                webSettings.setJavaScriptCanOpenWindowsAutomatically(false);
                webSettings.setDefaultTextEncodingName("UTF-8");
                webView.loadUrl("file:///android_asset/" + privacyFile + ".html");

                window.findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
            }
        } catch (Exception e) {
            // Any failure while building the dialog is only logged, and the caller gets no signal.
            Log.e("PrivacyUtil", e.toString());
        }
    }

    /**
     * Outcome of the consent flow: onAgree when consent already exists, is given, or is skipped,
     * and onCancel when the user declines.
     */
    public interface OnPrivacyCallback {
        void onAgree();
        void onCancel();
    }

    /**
     * Shows the consent dialog with the policy inline in a WebView and reports the outcome through
     * one of the callbacks; if the dialog window is null, neither callback is called.
     */
    public static void startPrivacyDialog(Context context, OnPrivacyCallback callback) {
        try {
            if (isPrivacyChecked(context)) {
                callback.onAgree();
                return;
            }
            String privacyFile = JSONUtils.getString(ScApp.getPlatformInfo(), PRIVACY_FILE_NAME, null);
            if (StringUtils.isEmpty(privacyFile)) {
                // An empty name records consent without asking, so no dialog appears on this
                // launch or any later one.
                setPrivacyChecked(context);
                callback.onAgree();
                return;
            } else {
                //如果是https的，则无需navite popup，本地化的直接使用WebView显示即可
                if (privacyFile.toLowerCase().startsWith("http")) {
                    // A web address also records consent without a dialog; that page is only
                    // reachable through showPrivacyDetail.
                    setPrivacyChecked(context);
                    callback.onAgree();
                    return;
                }
            }
            final AlertDialog dialog = new AlertDialog.Builder(context).create();
            dialog.show();
            // Not cancelable, so back presses and outside taps cannot close it; only the two
            // buttons end the flow.
            dialog.setCancelable(false);
            Window window = dialog.getWindow();
            if (window != null) {
                window.setContentView(R.layout.dialog_privacy_check);

                WebView webView = window.findViewById(R.id.wb_content);
                WebSettings webSettings = webView.getSettings();
                webSettings.setJavaScriptEnabled(false);
                webSettings.setUseWideViewPort(true);
                webSettings.setLoadWithOverviewMode(true);
                webSettings.setSupportZoom(false);
                webSettings.setBuiltInZoomControls(false);
                webSettings.setDisplayZoomControls(false);
                webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
                webSettings.setAllowFileAccess(false);
                webSettings.setJavaScriptCanOpenWindowsAutomatically(false);
                webSettings.setDefaultTextEncodingName("UTF-8");
                webView.loadUrl("file:///android_asset/" + privacyFile + ".html");

                TextView tvCancel = window.findViewById(R.id.tv_cancel);
                TextView tvAgree = window.findViewById(R.id.tv_agree);
                tvCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Utils.showToast(context, "很遗憾无法为您提供服务。");
                        dialog.dismiss();
                        // The decline toast gets two seconds on screen before onCancel runs on the
                        // main handler.
                        Utils.getMainHandler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                callback.onCancel();
                            }
                        }, 2000);
                    }
                });
                tvAgree.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The flag is written before onAgree, so code run from the callback
                        // already sees consent as stored.
                        setPrivacyChecked(context);
                        dialog.dismiss();
                        callback.onAgree();
                    }
                });
            }
        } catch (Exception e) {
            Log.e("PrivacyUtil", e.toString());
            // Any exception before the buttons are wired falls back to onAgree without storing
            // consent, so the dialog is tried again on the next launch.
            callback.onAgree();
        }
    }

    /**
     * Same gating as startPrivacyDialog, but the dialog shows a fixed short notice with a layout
     * chosen by orientation, and it opens the full policy through showPrivacyDetail when the link
     * text is tapped.
     */
    public static void startPrivacyLinkDialog(Context context, OnPrivacyCallback callback) {
        try {
            if (isPrivacyChecked(context)) {
                callback.onAgree();
                return;
            }
            String privacyFile = JSONUtils.getString(ScApp.getPlatformInfo(), PRIVACY_FILE_NAME, null);
            if (StringUtils.isEmpty(privacyFile)) {
                setPrivacyChecked(context);
                callback.onAgree();
                return;
            } else {
                //如果是https的，则无需navite popup，本地化的直接使用WebView显示即可
                if (privacyFile.toLowerCase().startsWith("http")) {
                    setPrivacyChecked(context);
                    callback.onAgree();
                    return;
                }
            }
            final AlertDialog dialog = new AlertDialog.Builder(context).create();
            dialog.show();
            dialog.setCancelable(false);
            Window window = dialog.getWindow();
            if (window != null) {
                if (Utils.isLandscape(context)) {
                    window.setContentView(R.layout.dialog_privacy_check_l);
                } else {
                    window.setContentView(R.layout.dialog_privacy_check_p);
                }
                window.setGravity(Gravity.CENTER);

                TextView tvContent = window.findViewById(R.id.tv_content);
                TextView tvCancel = window.findViewById(R.id.tv_cancel);
                TextView tvAgree = window.findViewById(R.id.tv_agree);
                SpannableStringBuilder builder = new SpannableStringBuilder();
                // The span offsets set below are fixed character indices into this text, so
                // changing the wording shifts which characters become the clickable link.
                builder.append("        感谢您对我们产品的支持！我们非常重视您的个人信息和隐私保护。为了更好地保障您的个人权益，在您使用我们的产品前，请务必审慎阅读《隐私政策》内的所有条款。\n" +
                        "        您点击“同意”的行为即表示您已阅读完毕并同意以上协议的全部内容。\n" +
                        "        如您同意以上协议内容，请点击“同意”，开始使用我们的产品和服务！");
                //点击事件
                ClickableSpan privacyLinkSpan = new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        //点击回调
                        PrivacyUtil.showPrivacyDetail(context);
                    }
                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        // Setting the colour in updateDrawState overrides the default link colour
                        // each time the span is drawn.
                        ds.setColor(Color.rgb(255, 180, 0));
                        ds.setUnderlineText(false);    //设置下划线为false
                    }
                };
                //privacy
                builder.setSpan(privacyLinkSpan, 70, 76, 0);
                // LinkMovementMethod routes taps on the text to the ClickableSpan; without it, the
                // span is drawn but ignores taps.
                tvContent.setMovementMethod(LinkMovementMethod.getInstance());
                tvContent.setText(builder, TextView.BufferType.SPANNABLE);

                tvCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Utils.showToast(context, "很遗憾无法为您提供服务。");
                        dialog.dismiss();
                        // Unlike startPrivacyDialog, onCancel runs immediately, while the toast is
                        // still showing.
                        callback.onCancel();
                    }
                });
                tvAgree.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Same write as setPrivacyChecked, done inline before the dialog is
                        // dismissed and onAgree runs.
                        PreferenceManager.getDefaultSharedPreferences(context)
                                .edit()
                                .putBoolean(PRIVACY_CHECKED, true)
                                .apply();
                        dialog.dismiss();
                        callback.onAgree();
                    }
                });
            }
        } catch (Exception e) {
            Log.e("PrivacyUtil", e.toString());
            // Same fallback as startPrivacyDialog: the caller proceeds as if it agreed, but
            // nothing is stored.
            callback.onAgree();
        }
    }
}
