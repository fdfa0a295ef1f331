package com.lansara.shancunity;

/**
 * Main (Unity host) screen in portrait; the orientation comes from the manifest.
 */
public class MainPortraitActivity extends ShancActivity {
}
