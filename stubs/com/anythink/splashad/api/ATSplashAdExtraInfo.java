// Stand-in for the TopOn ad network's ATSplashAdExtraInfo: extra data of a splash dismissal (none
// here).
package com.anythink.splashad.api;

public class ATSplashAdExtraInfo {
}
