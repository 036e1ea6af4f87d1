// Stand-in for the Alibaba Baichuan trade SDK's shopping cart page: a fixed placeholder URL.
package com.alibaba.baichuan.android.trade.page;

public class AlibcMyCartsPage extends AlibcBasePage {
    public static final String URL = "http://h5.m.taobao.example/cart.html";

    @Override
    public String getUrl() {
        return URL;
    }
}
