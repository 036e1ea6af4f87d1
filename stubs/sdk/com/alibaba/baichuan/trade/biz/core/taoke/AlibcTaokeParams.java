// Stand-in for the Alibaba Baichuan trade SDK's affiliate (taoke) parameters; the stand-in trade ignores them.
package com.alibaba.baichuan.trade.biz.core.taoke;

public class AlibcTaokeParams {

    public AlibcTaokeParams(String pid, String unionId, String subPid) {
    }
}
