// Stand-in for the Alibaba Baichuan trade SDK's show parameters (open mode and a flag); the stand-in trade ignores them.
package com.alibaba.baichuan.android.trade.model;

public class AlibcShowParams {

    public AlibcShowParams(OpenType openType, boolean flag) {
    }
}
