/*
 * Lets native code pick a photo and get back a square-cropped copy as a file path. A static
 * takeHeadPic call starts this activity on the UI thread of the shared iKillerAndroid.iKA
 * activity. onCreate opens the photo picker straight away, and the picked path is passed to Crop.
 * When the crop returns, the fixed output path is sent to Lua through Utils.sendToLua. The static
 * maxWidth field is shared state: the overload sets it before launch, and the crop step reads it
 * later.
 */
package cn.ss911.android.poststate;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import cn.ss911.android.Utils;
import cn.ss911.android.iKillerAndroid;

import com.soundcloud.android.crop.Crop;

import java.io.File;

import me.iwf.photopicker.utils.PhotoPickerIntent;

//选择并裁剪头像Activity
public class TakeHeadActivity extends Activity {
    /**
     * Request code for the picker, so onActivityResult can tell its result apart from
     * Crop.REQUEST_CROP.
     */
    public static final int PIC_SELECT = 2;
    /**
     * The name is fixed inside getFilesDir(), so each crop overwrites the previous one.
     */
    public static final String CROP_NAME = "cropedHeadPic.jpg";
    public static void takeHeadPic() {
        iKillerAndroid.iKA.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(iKillerAndroid.iKA, TakeHeadActivity.class);
                iKillerAndroid.iKA.startActivity(intent);
            }
        });
    }

    /**
     * Static, so a width set through the overload stays in force for later calls of the
     * no-argument takeHeadPic.
     */
    private static int maxWidth = 90;
    public static void takeHeadPic(int cropWidth) {
        // Set before launching, because the value is read only later, when the picker result
        // starts the crop.
        maxWidth = cropWidth;
        takeHeadPic();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //启动相册Picker
        PhotoPickerIntent intent = new PhotoPickerIntent(this);
        intent.setPhotoCount(9);
        intent.setShowCamera(true);
        intent.setShowGif(true);
        intent.setHeadPic();
        startActivityForResult(intent, PIC_SELECT);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == PIC_SELECT) {//选择图片
                if (data != null) {
                    // The chosen file's path comes back under this extra key.
                    String picPath = data.getStringExtra("SELECTED_HEAD_PIC");
                    if (picPath != null) {
                        Uri destination = Uri.fromFile(new File(getFilesDir(), CROP_NAME));
                        // Square, each side at most maxWidth; Crop always writes JPEG, matching CROP_NAME.
                        Crop.of(Uri.fromFile(new File(picPath)), destination).asSquare().withMaxSize(maxWidth, maxWidth).start(TakeHeadActivity.this);
                    } else { //未选择图片
                        finish();
                    }
                }


            } else if (requestCode == Crop.REQUEST_CROP) {//裁剪回调，应该已经在目标文件内
                // The path is rebuilt from the same directory and name that were given to Crop as
                // the destination, not read from the result intent.
                Utils.sendToLua(0, "cropedPath", new File(getFilesDir(), CROP_NAME).getAbsolutePath());
                finish();
            }
        } else { //选择或裁剪取消了
            finish();
        }

    }
}
