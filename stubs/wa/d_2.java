// Stand-in for RxPermissions (com.tbruyelle.rxpermissions2.RxPermissions, minified to wa.d_2; served
// by no registry here): holds the activity whose permissions are asked for. b is the TRIGGER item
// that Observable.just(...) emits into the ensure transformer (wa.b_2).
package wa;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class d_2 {

    /** RxPermissions.TRIGGER. */
    public static final Object b = new Object();

    final Activity activity;

    public d_2(Activity activity) {
        this.activity = activity;
    }

    /** True when every permission is granted now; otherwise asks the system for the missing ones. */
    boolean ensure(String[] permissions) {
        boolean granted = true;
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                granted = false;
            }
        }
        if (!granted) {
            ActivityCompat.requestPermissions(activity, permissions, 42);
        }
        return granted;
    }
}
