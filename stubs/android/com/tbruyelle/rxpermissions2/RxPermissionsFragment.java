// Stand-in for RxPermissions' headless fragment (com.tbruyelle.rxpermissions2; RxPermissions is not served).
package com.tbruyelle.rxpermissions2;

import android.content.pm.PackageManager;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

/** A fragment with no view that asks the system for permissions and emits the combined answer. */
public class RxPermissionsFragment extends Fragment {

    private static final int REQUEST_CODE = 42;

    private ObservableEmitter<Permission> emitter;

    /** Asks the system when subscribed to; emits one combined Permission when the answer comes. */
    Observable<Permission> request(String[] permissions) {
        return Observable.create(e -> {
            // This stub tracks one request at a time: a second subscription before the answer
            // replaces the first emitter, which then never emits, whereas RxPermissions keeps a
            // subject per permission.
            emitter = e;
            requestPermissions(permissions, REQUEST_CODE);
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_CODE || emitter == null) {
            return;
        }
        boolean granted = permissions.length > 0;
        boolean rationale = false;
        for (int i = 0; i < permissions.length; i++) {
            if (i >= grantResults.length || grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                granted = false;
                rationale |= shouldShowRequestPermissionRationale(permissions[i]);
            }
        }
        ObservableEmitter<Permission> current = emitter;
        emitter = null;
        current.onNext(new Permission(TextUtils.join(", ", permissions), granted, rationale));
        current.onComplete();
    }
}
