package density;

import java.awt.Image;
import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;

public class ImageUtil {

	/**
	 * The image, fully loaded, as a BufferedImage; any other image is drawn onto a new RGB image.
	 */
	public static BufferedImage toBufferedImage(Image image) {
		if (image instanceof BufferedImage) {
			return (BufferedImage) image;
		}
		image = new ImageIcon(image).getImage();//waits until the image is loaded
		BufferedImage retur = new BufferedImage(image.getWidth(null), image.getHeight(null), BufferedImage.TYPE_INT_RGB);
		retur.getGraphics().drawImage(image, 0, 0, null);
		return retur;
	}
}
