package androidx.appcompat.app;

import android.app.Activity;

/**
 * Stand-in for AndroidX AppCompat's activity (an AAR on Google's Maven, not reachable here): the
 * screens use no AppCompat feature beyond the platform Activity.
 */
public class AppCompatActivity extends Activity {
}
