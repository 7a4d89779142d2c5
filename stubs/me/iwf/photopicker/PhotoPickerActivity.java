/*
 * Stand-in for the photo picker library's screen (a fork that is not served): no gallery is
 * shown; it ends at once with no picture chosen (RESULT_CANCELED). A picked picture comes back as
 * RESULT_OK with the path in the extra SELECTED_HEAD_PIC.
 */
package me.iwf.photopicker;

import android.app.Activity;
import android.os.Bundle;

public class PhotoPickerActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
