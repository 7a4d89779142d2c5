/*
 * Robolectric tests of the head-picture flow. TakeHeadActivity.takeHeadPic asks the host activity
 * to start TakeHeadActivity, which opens the photo picker for a result and then sends the picked
 * file to CropImageActivity. The crop asks for a square picture no larger than the width given to
 * takeHeadPic. pick() plays both the host starting that activity and the person choosing PICKED;
 * the tests then answer the crop request themselves. A finished crop sends the cropped file's path
 * to the handler set by Utils.setLuaHandler under "cropedPath", while a cancel at either step only
 * finishes the activity.
 */
package cn.ss911.android.poststate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import cn.ss911.android.GameTest;
import cn.ss911.android.Utils;

import com.soundcloud.android.crop.Crop;
import com.soundcloud.android.crop.CropImageActivity;

import java.io.File;

import me.iwf.photopicker.PhotoPickerActivity;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

public class TakeHeadActivityTest extends GameTest {
    private static final String PICKED = "/sdcard/DCIM/me.jpg";

    /** Starts TakeHeadActivity as takeHeadPic asked, and plays the person picking PICKED. */
    private TakeHeadActivity pick() {
        // A takeHeadPic call must come just before, because its start request is the host's next
        // started intent.
        Intent start = shadowOf(activity).getNextStartedActivity();
        assertEquals(TakeHeadActivity.class.getName(), start.getComponent().getClassName());
        // By the end of setup() the activity has already asked for the picker, so the picker
        // request is the next result request.
        TakeHeadActivity take = Robolectric.buildActivity(TakeHeadActivity.class, start).setup().get();
        ShadowActivity.IntentForResult picker = shadowOf(take).getNextStartedActivityForResult();
        assertEquals(TakeHeadActivity.PIC_SELECT, picker.requestCode);
        assertEquals(PhotoPickerActivity.class.getName(), picker.intent.getComponent().getClassName());
        // These keys are the extras PhotoPickerIntent writes: a count of 9, the camera, GIFs and
        // the head-picture mode.
        assertEquals(9, picker.intent.getIntExtra("MAX_COUNT", 0));
        assertTrue(picker.intent.getBooleanExtra("SHOW_CAMERA", false));
        assertTrue(picker.intent.getBooleanExtra("SHOW_GIF", false));
        assertTrue(picker.intent.getBooleanExtra("HEAD_PIC", false));
        // The picker's intent is passed back so the shadow routes the answer to the PIC_SELECT
        // request; the path travels in SELECTED_HEAD_PIC.
        shadowOf(take).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putExtra("SELECTED_HEAD_PIC", PICKED));
        return take;
    }

    @Test
    public void pickedPictureIsCroppedAndItsPathSentToLua() throws Exception {
        Utils.setLuaHandler(60);
        TakeHeadActivity.takeHeadPic(120);
        TakeHeadActivity take = pick();
        ShadowActivity.IntentForResult crop = shadowOf(take).getNextStartedActivityForResult();
        assertEquals(Crop.REQUEST_CROP, crop.requestCode);
        assertEquals(CropImageActivity.class.getName(), crop.intent.getComponent().getClassName());
        assertEquals(Uri.fromFile(new File(PICKED)), crop.intent.getData());
        // The crop writes into the app's files directory under CROP_NAME, and Lua later gets this
        // file's absolute path.
        File cropped = new File(activity.getFilesDir(), TakeHeadActivity.CROP_NAME);
        assertEquals(Uri.fromFile(cropped), crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        assertEquals(1, crop.intent.getIntExtra("aspect_x", 0));
        assertEquals(1, crop.intent.getIntExtra("aspect_y", 0));
        // The width 120 given to takeHeadPic becomes both crop limits, matching the 1:1 aspect.
        assertEquals(120, crop.intent.getIntExtra("max_x", 0));
        assertEquals(120, crop.intent.getIntExtra("max_y", 0));

        // The crop answer carries no data, so the path sent to Lua can only come from the output
        // file TakeHeadActivity chose itself.
        shadowOf(take).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
        assertEquals(cropped.getAbsolutePath(), awaitCmd(60, "cropedPath").getString("obj"));
        assertTrue(take.isFinishing());
    }

    @Test
    public void laterPicturesKeepTheWidthAndCancelsFinish() {
        Utils.setLuaHandler(61);
        TakeHeadActivity.takeHeadPic(150);
        // Drops the first start request, so pick() reads the one made by the no-argument call.
        shadowOf(activity).getNextStartedActivity();
        TakeHeadActivity.takeHeadPic();
        TakeHeadActivity take = pick();
        ShadowActivity.IntentForResult crop = shadowOf(take).getNextStartedActivityForResult();
        // The no-argument call kept the 150 from the earlier takeHeadPic(150).
        assertEquals(150, crop.intent.getIntExtra("max_x", 0));
        shadowOf(take).receiveResult(crop.intent, Activity.RESULT_CANCELED, null);
        assertTrue(take.isFinishing());

        TakeHeadActivity.takeHeadPic();
        Intent start = shadowOf(activity).getNextStartedActivity();
        TakeHeadActivity cancelled = Robolectric.buildActivity(TakeHeadActivity.class, start).setup().get();
        // This time the picker step is cancelled, with no result intent at all.
        shadowOf(cancelled).receiveResult(shadowOf(cancelled).getNextStartedActivityForResult().intent,
                Activity.RESULT_CANCELED, null);
        assertTrue(cancelled.isFinishing());
        idle();
        assertTrue(Cocos2dxLuaJavaBridge.calls.isEmpty());
    }
}
