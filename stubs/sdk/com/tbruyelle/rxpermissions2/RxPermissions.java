// Stand-in for RxPermissions: request(String...) asks for the permissions and emits true when all of
// them are granted, false otherwise.
package com.tbruyelle.rxpermissions2;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

public class RxPermissions {
    private static final String TAG = "RxPermissions";
    private static final int REQUEST_CODE = 42;

    private final Activity activity;

    public RxPermissions(Activity activity) {
        this.activity = activity;
    }

    /**
     * Emits true at once when every permission is already granted. Otherwise asks for them through a
     * headless fragment (ActivityCompat.requestPermissions underneath) and emits the user's answer
     * once it arrives; for an activity that is not a FragmentActivity the answer cannot be received,
     * so it only asks and emits false.
     */
    public Observable<Boolean> request(String... permissions) {
        if (allGranted(permissions)) {
            return Observable.just(true);
        }
        if (!(activity instanceof FragmentActivity)) {
            ActivityCompat.requestPermissions(activity, permissions, REQUEST_CODE);
            return Observable.just(false);
        }
        PermissionFragment fragment = new PermissionFragment();
        ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction()
                .add(fragment, TAG).commitNowAllowingStateLoss();
        return fragment.result.doOnSubscribe(d -> fragment.requestPermissions(permissions, REQUEST_CODE));
    }

    private boolean allGranted(String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /** Receives the permission result, emits it and removes itself. */
    public static class PermissionFragment extends Fragment {
        final PublishSubject<Boolean> result = PublishSubject.create();

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                               @NonNull int[] grantResults) {
            boolean granted = grantResults.length > 0;
            for (int grantResult : grantResults) {
                granted &= grantResult == PackageManager.PERMISSION_GRANTED;
            }
            result.onNext(granted);
            result.onComplete();
            if (getFragmentManager() != null) {
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            }
        }
    }
}
