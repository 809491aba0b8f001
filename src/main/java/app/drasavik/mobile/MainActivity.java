package app.drasavik.mobile;

import android.app.DownloadManager;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;

import app.update.UpdateManager;

import camera.ActionHandler;

import cn.jpush.android.api.JPushInterface;

import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;
import com.google.firebase.messaging.FirebaseMessaging;

import io.flutter.embedding.android.FlutterActivity;

import java.util.Collections;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import kotlin.text.StringsKt;

import messaging.EventSink;

import plugin.TaskValueHandler;

import tasks.ListenableTask;
import tasks.TaskExecutors;

/**
 * Hosts the Flutter UI and answers its push channel. The push settings live in the "push"
 * preferences, where DrasaVikApplication reads them at the next start.
 */
public final class MainActivity extends FlutterActivity {
    public static final int FLAG_NONE = 0;
    private static final String[] FIREBASE_KEYS = {"firebaseAppId", "firebaseApiKey", "firebaseProjectId", "firebaseSenderId"};

    /** The push configuration of the last enable or restore call. */
    public Map config = Collections.emptyMap();
    /** An enable call waiting for the answer to permission request 801. */
    public EventSink pendingPermissionResult;
    private UpdateManager updateManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setMethodCallHandler("drasavik/push", new ActionHandler(16, this));
        updateManager = new UpdateManager();
        updateManager.context = this;
        updateManager.appContext = getApplicationContext();
        updateManager.preferences = getSharedPreferences("update", MODE_PRIVATE);
        updateManager.downloadManager = getSystemService(DownloadManager.class);
        updateManager.executorProvider = Executors.newSingleThreadExecutor();
        setMethodCallHandler("drasavik/update", new ActionHandler(17, updateManager));
    }

    @Override
    protected void onDestroy() {
        ((ExecutorService) updateManager.executorProvider).shutdown();
        super.onDestroy();
    }

    /** "fcm" when the config carries every Firebase option, "jpush" when it names JPush, else null. */
    public final Object selectProvider() {
        boolean firebase = true;
        for (String key : FIREBASE_KEYS) {
            firebase &= option(key) != null;
        }
        if (firebase) {
            return "fcm";
        }
        return "jpush".equals(config.get("provider")) ? "jpush" : null;
    }

    /** Stores the provider, with the Firebase options for fcm; null clears them all. */
    public final void switchProvider(Object provider) {
        SharedPreferences.Editor editor = getSharedPreferences("push", MODE_PRIVATE).edit();
        if (provider == null) {
            editor.remove("selectedProvider");
        } else {
            editor.putString("selectedProvider", (String) provider);
        }
        for (String key : FIREBASE_KEYS) {
            if ("fcm".equals(provider)) {
                editor.putString(key, option(key));
            } else {
                editor.remove(key);
            }
        }
        editor.commit();
    }

    /**
     * Registers with the provider the config selects and answers true once registered. Enable
     * stores consent first; restore runs only where consent is already stored.
     */
    public final void registerPush(EventSink result, boolean restore) {
        Object provider = selectProvider();
        if (!restore) {
            getSharedPreferences("push", MODE_PRIVATE).edit().putBoolean("consent", true).commit();
        }
        switchProvider(provider);
        if ("fcm".equals(provider)) {
            if (FirebaseApp.getApps().isEmpty()) {
                FirebaseApp.initializeApp(this, new FirebaseOptions(option("firebaseAppId"), option("firebaseApiKey"), null, null, option("firebaseSenderId"), null, option("firebaseProjectId")));
            }
            ListenableTask token = FirebaseMessaging.getInstance().getToken();
            token.addOnSuccessListener(TaskExecutors.MAIN, new ActionHandler(11, new TaskValueHandler(this, result)));
            token.addOnFailureListener(TaskExecutors.MAIN, new ActionHandler(14, result));
        } else {
            // The registration id reaches JPushReceiver.onRegister, which records it.
            JPushInterface.init(this);
            result.success(Boolean.TRUE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EventSink result = pendingPermissionResult;
        // A disable in between has already answered the waiting call.
        if (requestCode != 801 || result == null) {
            return;
        }
        pendingPermissionResult = null;
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            registerPush(result, false);
        } else {
            result.success(Boolean.FALSE);
        }
    }

    private String option(String key) {
        Object value = config.get(key);
        return value instanceof String && !StringsKt.isBlank((String) value) ? (String) value : null;
    }
}
