package com.transsion.gamead;

import com.sz.junenghuan.game.support.AdSourceTestBase;

/** AdHelper's calls on ad source 3: TopOn, the shipped one. */
public class TopOnAdSourceTest extends AdSourceTestBase {
    @Override
    protected int source() {
        // The ad source AdSourceTestBase's tests run against; 3 is TopOn.
        return 3;
    }
}
