package com.lansara.shancunity;

/**
 * Splash screen in landscape; the orientation comes from the manifest.
 */
public class SplashLandscapeActivity extends SplashShancActivity {
}
