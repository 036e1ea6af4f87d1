// Stand-in for the Alibaba Baichuan trade SDK's page base class: a page is the URL AlibcTrade.show loads.
package com.alibaba.baichuan.android.trade.page;

public abstract class AlibcBasePage {

    public abstract String getUrl();
}
