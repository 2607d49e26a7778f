package c.f.e;

import android.content.Context;
import android.os.Process;

/**
 * Stand-in for AndroidX core's ContextCompat (an AAR on Google's Maven, not reachable here):
 * a(context, permission) is checkSelfPermission.
 */
public class a {
    public static int a(Context context, String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }
}
