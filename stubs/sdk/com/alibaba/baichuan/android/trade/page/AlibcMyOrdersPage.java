// Stand-in for the Alibaba Baichuan trade SDK's order list page: a fixed placeholder URL whatever the arguments.
package com.alibaba.baichuan.android.trade.page;

public class AlibcMyOrdersPage extends AlibcBasePage {
    public static final String URL = "http://h5.m.taobao.example/orders.html";

    public AlibcMyOrdersPage(int orderType, boolean allOrders) {
    }

    @Override
    public String getUrl() {
        return URL;
    }
}
