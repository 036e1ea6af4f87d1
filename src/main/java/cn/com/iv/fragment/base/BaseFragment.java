/*
 * Base for fragments that inflate a layout chosen by the subclass, bind its views with ButterKnife
 * and tie RxJava subscriptions to the view's lifetime. Subclasses pass subscriptions to
 * addDisposable. onDestroyView disposes all of them first, so no result reaches a torn-down view,
 * and then releases the view bindings.
 */
package cn.com.iv.fragment.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Fragment base: inflates getLayoutId(), binds the views with ButterKnife and collects
 * subscriptions, which are disposed together with the view before the binding is released.
 */
public abstract class BaseFragment extends Fragment {

    /**
     * onDestroyView calls clear() and not dispose(), so the container stays usable and takes new
     * subscriptions after the view is recreated.
     */
    private CompositeDisposable mCompositeDisposable = new CompositeDisposable();
    private Unbinder mUnbinder;

    public abstract int getLayoutId();

    protected void addDisposable(Disposable disposable) {
        mCompositeDisposable.add(disposable);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        mUnbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        // Cleared before unbinding, so a pending result cannot reach a bound view field that
        // unbind has just set to null.
        mCompositeDisposable.clear();
        super.onDestroyView();
        if (mUnbinder != null) {
            mUnbinder.unbind();
            mUnbinder = null;
        }
    }
}
