package crop;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

/**
 * Stand-in for the crop request builder that the code names (uCrop's request, served here only as
 * its activity): the intent and option extras for com.yalantis.ucrop.UCropActivity, with the
 * source and destination under the keys that UCropActivity reads.
 */
public class CropRequest {

    /** Result code the crop screen reports an error with. */
    public static int errorRequestCode;

    public final Intent cropIntent = new Intent();
    public final Bundle optionsBundle = new Bundle();

    public CropRequest(Uri source, Uri destination) {
        optionsBundle.putParcelable("com.yalantis.ucrop.InputUri", source);
        optionsBundle.putParcelable("com.yalantis.ucrop.OutputUri", destination);
    }
}
