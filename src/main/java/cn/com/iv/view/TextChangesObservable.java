/*
 * Adapts a TextView's text watcher to RxJava. prepare hands the observer a Listener as its
 * disposable, then registers that Listener with the view. Each onTextChanged forwards the new text
 * until disposal, and disposing removes the watcher again.
 */
package cn.com.iv.view;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import io.reactivex.Observer;
import io.reactivex.android.MainThreadDisposable;

/**
 * Emits the text of a TextView on every change, starting with its current text.
 */
final class TextChangesObservable extends ValueObservable<CharSequence> {

    private final TextView view;

    TextChangesObservable(TextView view) {
        this.view = view;
    }

    @Override
    protected void prepare(Observer<? super CharSequence> observer) {
        Listener listener = new Listener(view, observer);
        // onSubscribe comes before registration, so the observer can dispose before any text
        // arrives.
        observer.onSubscribe(listener);
        view.addTextChangedListener(listener);
    }

    @Override
    protected CharSequence produceValue() {
        return view.getText();
    }

    static final class Listener extends MainThreadDisposable implements TextWatcher {
        private final TextView view;
        private final Observer<? super CharSequence> observer;

        Listener(TextView view, Observer<? super CharSequence> observer) {
            this.view = view;
            this.observer = observer;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // MainThreadDisposable may run onDispose later than dispose() itself when disposed off
            // the main thread, so a change can still come in after disposal; this check drops it.
            if (!isDisposed()) {
                observer.onNext(s);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }

        @Override
        protected void onDispose() {
            view.removeTextChangedListener(this);
        }
    }
}
