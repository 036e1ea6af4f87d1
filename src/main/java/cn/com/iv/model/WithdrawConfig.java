package cn.com.iv.model;

import android.support.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

public class WithdrawConfig implements Comparable<WithdrawConfig> {
    // 账单类型
    public static final int TYPE_ALIPAY = 1;
    public static final int TYPE_WECHAT_PAY = 2;
    public static final int TYPE_PHONE_FEE = 3;

    /**
     * Builds withdraw options from the config rows for the given type. Each row is [money,
     * realMoney], so ["50","48"] gives money 50 and realMoney 48. A type other than 1 to 3 leaves
     * rows null and the loop throws NullPointerException. A non-integer entry throws
     * NumberFormatException, and a row shorter than two entries throws IndexOutOfBoundsException.
     */
    public static List<WithdrawConfig> getWithDrawByConfig(int type, Config config) {
        List<List<String>> rows = null;

        if (type == TYPE_ALIPAY) {
            rows = config.getAlipay_cash_set();
        } else if (type == TYPE_WECHAT_PAY) {
            rows = config.getWechat_cash_set();
        } else if (type == TYPE_PHONE_FEE) {
            rows = config.getPhonebill_cash_set();
        }

        List<WithdrawConfig> result = new ArrayList<>();
        for (List<String> values : rows) {
            WithdrawConfig item = new WithdrawConfig();
            item.setMoney(Integer.parseInt(values.get(0)));
            item.setType(type);
            item.setRealMoney(Integer.parseInt(values.get(1)));
            result.add(item);
        }
        return result;
    }

    private boolean isSelect;
    @NonNull
    private Integer money;
    private Integer realMoney;
    @NonNull
    private int type;

    /**
     * Orders by money, ascending; throws if money was never set.
     */
    @Override
    public int compareTo(@NonNull WithdrawConfig o) {
        return money.compareTo(o.getMoney());
    }

    public boolean getIsSelect() {
        return isSelect;
    }

    public Integer getMoney() {
        return money;
    }

    public Integer getRealMoney() {
        return realMoney;
    }

    public int getType() {
        return type;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setIsSelect(boolean select) {
        isSelect = select;
    }

    public void setMoney(int money) {
        this.money = money;
    }

    public void setRealMoney(Integer realMoney) {
        this.realMoney = realMoney;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public void setType(int type) {
        this.type = type;
    }
}
