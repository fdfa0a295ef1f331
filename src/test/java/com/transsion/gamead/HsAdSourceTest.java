package com.transsion.gamead;

import com.sz.junenghuan.game.support.AdSourceTestBase;

/** AdHelper's calls on ad source 1: hs (Hisavana). */
public class HsAdSourceTest extends AdSourceTestBase {
    @Override
    protected int source() {
        // The ad source AdSourceTestBase's tests run against; 1 is hs.
        return 1;
    }
}
