// Stand-in for the ImageSelector library (com.yuyh.library.imgsel): keeps the app's image loader
// and hands picking a photo on to the system picker (ACTION_PICK, image/*); the picked image's
// content Uri comes back in onActivityResult as the result Intent's data.
package com.yuyh.library.imgsel;

import android.app.Activity;
import android.content.Intent;

import com.yuyh.library.imgsel.common.ImageLoader;

public class ISNav {

    private static ISNav instance;

    private ImageLoader imageLoader;

    public static synchronized ISNav getInstance() {
        if (instance == null) {
            instance = new ISNav();
        }
        return instance;
    }

    public void init(ImageLoader loader) {
        // The loader is only kept. ImageSelector's own picking screen shows its thumbnails through
        // it, but the system picker used here never calls it.
        this.imageLoader = loader;
    }

    /**
     * Opens the system picker for one image; the answer arrives with requestCode.
     */
    public void toListActivity(Activity activity, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        activity.startActivityForResult(intent, requestCode);
    }
}
