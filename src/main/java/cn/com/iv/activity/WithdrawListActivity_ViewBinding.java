/*
 * Connects WithdrawListActivity's annotated fields and click handlers to the views of an inflated
 * layout, and undoes that when cleared. The constructor first lets the superclass bind its part.
 * It then assigns each field from the lookup for its view id and installs listeners that forward
 * clicks to showFreezeMoneyDescription and submit. unbind() clears everything again and can run only
 * once.
 */
package cn.com.iv.activity;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.talsavia.R;

public class WithdrawListActivity_ViewBinding extends BaseToolBarActivity_ViewBinding {
  private WithdrawListActivity target;

  /**
   * Kept so that unbind() can remove the listener installed on this view.
   */
  private View freezeMoneyDescriptionView;

  private View submitView;

  @UiThread
  public WithdrawListActivity_ViewBinding(final WithdrawListActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.tvWithdrawalsDes = Utils.findRequiredViewAsType(source, R.id.tv_withdraw_des, "field 'tvWithdrawalsDes'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", RecyclerView.class);
    target.mMoneyTextView = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'mMoneyTextView'", TextView.class);
    target.mAllMoneyTextView = Utils.findRequiredViewAsType(source, R.id.tv_all_money, "field 'mAllMoneyTextView'", TextView.class);
    target.mFreezeMoneyTextView = Utils.findRequiredViewAsType(source, R.id.tv_freeze_money, "field 'mFreezeMoneyTextView'", TextView.class);
    target.mBindPhoneLayout = Utils.findRequiredViewAsType(source, R.id.rl_bind_phone, "field 'mBindPhoneLayout'", RelativeLayout.class);
    target.mZfbEditText = Utils.findRequiredViewAsType(source, R.id.et_zfb, "field 'mZfbEditText'", EditText.class);
    view = Utils.findRequiredView(source, R.id.rl_freeze_money_description, "method 'showFreezeMoneyDescription'");
    freezeMoneyDescriptionView = view;
    // The listener captures the final target parameter, so clicks still forward after this.target
    // is nulled; removing the listener in unbind() is what stops them.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showFreezeMoneyDescription();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_submit, "method 'submit'");
    submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.submit();
      }
    });
  }

  /**
   * Nulling target first makes a second call throw instead of clearing twice. Fields and listeners
   * are cleared before super.unbind() clears the superclass bindings.
   */
  @Override
  public void unbind() {
    WithdrawListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvWithdrawalsDes = null;
    target.mRecyclerView = null;
    target.mMoneyTextView = null;
    target.mAllMoneyTextView = null;
    target.mFreezeMoneyTextView = null;
    target.mBindPhoneLayout = null;
    target.mZfbEditText = null;

    freezeMoneyDescriptionView.setOnClickListener(null);
    freezeMoneyDescriptionView = null;
    submitView.setOnClickListener(null);
    submitView = null;

    super.unbind();
  }
}
