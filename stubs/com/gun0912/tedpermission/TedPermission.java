// Stand-in for the TedPermission library (not served by any registry here): checks permissions, asks the system for missing ones and reports the answer.
package com.gun0912.tedpermission;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Checks the set permissions against the context and reports success at once when all are held;
 * otherwise it asks the system for the missing ones through the activity's result registry and
 * then calls the listener.
 */
public class TedPermission {

    private static final AtomicInteger NEXT_KEY = new AtomicInteger();

    private final Context context;
    private String[] permissions = new String[0];
    private PermissionListener listener;
    private ActivityResultLauncher<String[]> launcher;

    private TedPermission(Context context) {
        this.context = context;
    }

    public static TedPermission with(Context context) {
        return new TedPermission(context);
    }

    public TedPermission setPermissions(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    public TedPermission setPermissionListener(PermissionListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Granted at once when every permission is already held. Otherwise the missing ones are asked
     * of the system through the activity's result registry (the context must be a
     * ComponentActivity; any other context gets the missing ones reported as denied).
     */
    public void check() {
        final List<String> missing = new ArrayList<String>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            if (listener != null) {
                listener.onPermissionGranted();
            }
            return;
        }
        // The library asks through an activity of its own and so works from any context, but this
        // stub reports the missing permissions as denied here.
        if (!(context instanceof ComponentActivity)) {
            report(missing);
            return;
        }
        String key = "TedPermission#" + NEXT_KEY.getAndIncrement();
        launcher = ((ComponentActivity) context).getActivityResultRegistry().register(key,
                new ActivityResultContracts.RequestMultiplePermissions(),
                new ActivityResultCallback<Map<String, Boolean>>() {
                    @Override
                    public void onActivityResult(Map<String, Boolean> result) {
                        launcher.unregister();
                        List<String> denied = new ArrayList<String>();
                        for (String permission : missing) {
                            if (!Boolean.TRUE.equals(result.get(permission))) {
                                denied.add(permission);
                            }
                        }
                        report(denied);
                    }
                });
        launcher.launch(missing.toArray(new String[0]));
    }

    private void report(List<String> denied) {
        if (listener == null) {
            return;
        }
        if (denied.isEmpty()) {
            listener.onPermissionGranted();
        } else {
            listener.onPermissionDenied(denied);
        }
    }
}
