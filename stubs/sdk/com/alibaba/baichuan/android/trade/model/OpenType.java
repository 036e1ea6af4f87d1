// Stand-in for the Alibaba Baichuan trade SDK's page open mode.
package com.alibaba.baichuan.android.trade.model;

public enum OpenType {
    H5, Native
}
