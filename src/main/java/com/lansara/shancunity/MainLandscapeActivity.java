package com.lansara.shancunity;

/**
 * Main (Unity host) screen in landscape; the orientation comes from the manifest.
 */
public class MainLandscapeActivity extends ShancActivity {
}
