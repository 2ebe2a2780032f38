// Stand-in for RxPermissions (com.tbruyelle.rxpermissions2.RxPermissions): permission requests as
// RxJava Observables. The system permission dialog cannot be answered under a stand-in, so every
// request is answered at once from the permission state Android reports now
// (ContextCompat.checkSelfPermission).
package com.tbruyelle.rxpermissions2;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;

public class RxPermissions {

    private final Activity mActivity;

    /** The app passes its activities: AppCompatActivity subclasses and the Unity player activity. */
    public RxPermissions(Activity activity) {
        mActivity = activity;
    }

    /** True if the permission is granted now; never asks. */
    public boolean isGranted(String permission) {
        return ContextCompat.checkSelfPermission(mActivity, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** Emits one result: true only if every listed permission is granted. */
    public Observable<Boolean> request(String... permissions) {
        for (String permission : permissions) {
            if (!isGranted(permission)) {
                return Observable.just(false);
            }
        }
        return Observable.just(true);
    }

    /** Emits one Permission per name, in the order given. */
    public Observable<Permission> requestEach(String... permissions) {
        List<Permission> results = new ArrayList<>();
        for (String permission : permissions) {
            boolean granted = isGranted(permission);
            results.add(new Permission(permission, granted,
                    !granted && ActivityCompat.shouldShowRequestPermissionRationale(mActivity, permission)));
        }
        return Observable.fromIterable(results);
    }
}
