/*
 * Base activity that sets the subclass's layout, binds its views, registers itself with the
 * Application until it is destroyed and collects subscriptions in one composite. onDestroy calls
 * unSubscribe before releasing the binding, so subscription callbacks are handled while the bound
 * views still exist.
 */
package cn.com.iv.activity;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.umeng.analytics.MobclickAgent;

import cn.com.talsavia.Application;

/**
 * Activity的基类
 */

public abstract class DisposableActivity extends AppCompatActivity {
    private CompositeDisposable mCompositeDisposable = new CompositeDisposable();
    private Unbinder mUnbinder;

    /**
     * Recreates the composite if it is null, so adding never fails for lack of a container.
     */
    protected void addDisposable(Disposable subscription) {
        if (mCompositeDisposable == null)
            mCompositeDisposable = new CompositeDisposable();
        mCompositeDisposable.add(subscription);
    }


    public abstract int getLayout();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be set before binding, because the bound views are looked up in it.
        this.setContentView(getLayout());
        mUnbinder = ButterKnife.bind(this);
        Application.getInstance().addActivity(this);

    }

    @Override
    protected void onDestroy() {
        // Runs before the binding is released, so subscriptions are handled while the views are
        // still bound.
        unSubscribe();
        mUnbinder.unbind();
        Application.getInstance().removeActivity(this);
        super.onDestroy();

    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    protected void unSubscribe() {
        if (mCompositeDisposable != null)
            mCompositeDisposable.clear();
    }
}
