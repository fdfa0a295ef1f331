package com.transsion.gamead;

import com.sz.junenghuan.game.support.AdSourceTestBase;

/** AdHelper's calls on ad source 2: AdMob. */
public class AdMobAdSourceTest extends AdSourceTestBase {
    @Override
    protected int source() {
        // The ad source AdSourceTestBase's tests run against; 2 is AdMob.
        return 2;
    }
}
