import java.io.IOException;

import javax.microedition.lcdui.Image;

/** Helper class to load images from resources. */
public final class ImageLoader {

	private static int loadCount;

  	/** Loads an Image from a resource; returns null if it cannot be read. */
  	public static final Image loadImage(String file) {

		try {
			loadCount++;
			Image image = Image.createImage(file);
			return image;
		} catch(IOException ioe) {
    		return null;
		}
	}
}
