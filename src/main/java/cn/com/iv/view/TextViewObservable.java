package cn.com.iv.view;

import android.support.annotation.CheckResult;
import android.support.annotation.NonNull;
import android.widget.TextView;

/**
 * Interactions with a {@link TextView}.
 */
public final class TextViewObservable {

    /**
     * Create an observable of character sequences for text changes on {@code view}.
     *
     * @param view The view to observe
     * @return An observable of character sequences for text changes on {@code view}.
     */
    @CheckResult
    @NonNull
    public static ValueObservable<CharSequence> textChanges(@NonNull TextView view) {
        // A null view fails here with "view == null" rather than at subscription.
        Preconditions.checkNotNull(view, "view == null");
        return new TextChangesObservable(view);
    }
}
