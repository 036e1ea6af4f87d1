package cn.com.iv.view;

import io.reactivex.Observer;

/**
 * An observable that sends its current value at the time of subscription,
 * after the observer has been attached to the change producer.
 */
public abstract class ValueObservable<T> extends io.reactivex.Observable<T> {

    /**
     * Attach {@code observer} to the change producer.
     *
     * @param observer the observer to attach.
     */
    protected abstract void prepare(Observer<? super T> observer);

    /**
     * Produce the most up-to-date value. This is called after {@link #prepare(Observer)} completes.
     */
    protected abstract T produceValue();

    /**
     * Final so subclasses cannot reorder these steps. Attaching first means a change right after
     * produceValue still reaches the observer.
     */
    @Override
    protected final void subscribeActual(Observer<? super T> observer) {
        prepare(observer);
        observer.onNext(produceValue());
    }
}
