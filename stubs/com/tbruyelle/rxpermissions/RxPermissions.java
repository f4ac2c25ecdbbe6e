// Stand-in for RxPermissions 0.8 (not served by any registry), on RxJava 1: reports permissions already held and asks for the others through ShadowActivity.
package com.tbruyelle.rxpermissions;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.subjects.PublishSubject;

public class RxPermissions {

    private static RxPermissions instance;

    private final Context context;
    private final Map<String, PublishSubject<Permission>> waiting = new HashMap<>();

    private RxPermissions(Context context) {
        this.context = context;
    }

    public static synchronized RxPermissions getInstance(Context context) {
        if (instance == null) {
            instance = new RxPermissions(context.getApplicationContext());
        }
        return instance;
    }

    /** Emits one Permission per name, in order; names not yet held are asked for in one dialog. */
    public synchronized Observable<Permission> requestEach(String... permissions) {
        List<Observable<Permission>> answers = new ArrayList<>();
        List<String> ask = new ArrayList<>();
        for (String name : permissions) {
            if (ContextCompat.checkSelfPermission(context, name) == PackageManager.PERMISSION_GRANTED) {
                answers.add(Observable.just(new Permission(name, true)));
                continue;
            }
            PublishSubject<Permission> subject = waiting.get(name);
            if (subject == null) {
                subject = PublishSubject.create();
                waiting.put(name, subject);
                ask.add(name);
            }
            answers.add(subject);
        }
        if (!ask.isEmpty()) {
            context.startActivity(new Intent(context, ShadowActivity.class)
                    .putExtra(ShadowActivity.EXTRA_PERMISSIONS, ask.toArray(new String[0]))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
        return Observable.concat(Observable.from(answers));
    }

    synchronized void onRequestPermissionsResult(String[] permissions, int[] grantResults) {
        for (int i = 0; i < permissions.length; i++) {
            PublishSubject<Permission> subject = waiting.remove(permissions[i]);
            if (subject != null) {
                subject.onNext(new Permission(permissions[i],
                        grantResults[i] == PackageManager.PERMISSION_GRANTED));
                subject.onCompleted();
            }
        }
    }
}
