package cn.com.iv.model;

/**
 * An entry of ApiService.getWithdrawHistory. Nothing reads its fields yet.
 */
public class WithdrawHistory {
}
