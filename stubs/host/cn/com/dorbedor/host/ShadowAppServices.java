// Stand-in for the device's side of the app's own services: a phone creates a service of the app once, runs its
// onStartCommand for each startService (an IntentService then runs onHandleIntent on its own thread) and hands
// its binder to the ServiceConnection of each bindService. Robolectric only records those calls.
// Services of other packages, and the push SDK's services (ShadowBaseApplication), keep Robolectric's answer.
// Enabled by Start.Phone's @Config (the run only, not the tests).
package cn.com.dorbedor.host;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.os.Looper;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;

@Implements(className = ShadowContextImpl.CLASS_NAME, isInAndroidSdk = false)
public class ShadowAppServices extends ShadowContextImpl {

    private static final Map<ComponentName, Service> running = new HashMap<>();
    private static final Map<ComponentName, List<Consumer<Service>>> creating = new HashMap<>();
    private static int startId;

    @Implementation
    protected ComponentName startService(Intent intent) {
        ComponentName name = ownService(intent);
        if (name == null) return super.startService(intent);
        int id = ++startId;
        onMain(name, intent, service -> service.onStartCommand(intent, 0, id));
        return name;
    }

    @Implementation
    protected boolean bindService(Intent intent, ServiceConnection connection, int flags) {
        ComponentName name = ownService(intent);
        if (name == null) return super.bindService(intent, connection, flags);
        onMain(name, intent, service -> connection.onServiceConnected(name, service.onBind(intent)));
        return true;
    }

    /** The app's own service that the intent names, or null. */
    private static ComponentName ownService(Intent intent) {
        Application app = RuntimeEnvironment.getApplication();
        ResolveInfo info = app.getPackageManager().resolveService(intent, 0);
        if (info == null || !app.getPackageName().equals(info.serviceInfo.packageName)
                || Arrays.asList(ShadowBaseApplication.PUSH_SERVICES).contains(info.serviceInfo.name)) return null;
        return new ComponentName(info.serviceInfo.packageName, info.serviceInfo.name);
    }

    /** Runs the call on the main thread, with the service created there first if it is not running yet. */
    private static void onMain(ComponentName name, Intent intent, Consumer<Service> call) {
        new Handler(Looper.getMainLooper()).post(() -> {
            Service service = running.get(name);
            if (service == null && creating.containsKey(name)) {
                creating.get(name).add(call); // a call that ran while the service was being created: after its onCreate
                return;
            }
            List<Consumer<Service>> calls = new ArrayList<>(Arrays.asList(call));
            if (service == null) {
                creating.put(name, calls); // creating it runs the main looper, and the calls posted next with it
                try {
                    service = Robolectric.buildService(Class.forName(name.getClassName()).asSubclass(Service.class), intent).create().get();
                } catch (ClassNotFoundException e) {
                    System.out.println("! " + name.getClassName() + " is not built yet");
                    return;
                } finally {
                    creating.remove(name);
                }
                running.put(name, service);
            }
            for (Consumer<Service> c : calls) c.accept(service);
        });
    }
}
