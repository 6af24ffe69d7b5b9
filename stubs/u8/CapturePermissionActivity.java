// Stand-in for the system's screen-capture consent prompt (MediaProjectionPermissionActivity):
// there is no system UI here, so it answers RESULT_OK with an empty token at once.
package u8;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class CapturePermissionActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_OK, new Intent().putExtra("projection", "stand-in"));
        finish();
    }
}
