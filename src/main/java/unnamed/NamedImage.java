package unnamed;

import android.graphics.BitmapFactory;

import java.io.File;

/**
 * An image decoded from a file in a folder.
 */
public class NamedImage extends CachedImage {

    public NamedImage(final String path, final String image) {
        // The key is the folder and file name joined by '$'.
        super(path + "$" + image, BitmapFactory.decodeFile(new File(path, image).getPath()));
    }
}
