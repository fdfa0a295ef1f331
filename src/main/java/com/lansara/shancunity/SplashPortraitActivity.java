package com.lansara.shancunity;

/**
 * Splash screen in portrait; the orientation comes from the manifest.
 */
public class SplashPortraitActivity extends SplashShancActivity {
}
