package density;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

import program.Service;

/**
 * Starts itself in the constructor. After 100 ms it writes the image as JPEG to filePath, creating
 * parent folders first.
 */
public class MapDownloader extends Thread{//temp class for saving images to disk
	Image image;
	String filePath;
	public MapDownloader(Image _image, String _filePath){
		image = _image;
		filePath = _filePath;
		try {
			start();//running downloading image to disk
		} catch (Exception e) {
			try {
				System.gc();
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			e.printStackTrace();
		}
	}

	@Override
	public void run() {
		try {
			sleep(100);
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			saveImage();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void saveImage(){
		// filePath must contain "/"; otherwise substring throws, and run prints the exception.
		String folderPath = filePath.substring(0,filePath.lastIndexOf("/"));
		File folder = new File(folderPath);
		if (!folder.exists()){//if folder not exist, lets create it
			folder.mkdirs();
		}

		// The folder is created even when nothing is written; the file is written only when online
		// and the image is not null.
		if (Service.isConnectedToInternet() && image!=null){//only if connected to internet
			BufferedImage bi = ImageUtil.toBufferedImage(image);
			File f = new File(filePath);
			try {
				f.createNewFile();
				ImageIO.write(bi,"jpeg",f);
			} catch (IOException e) {
				e.printStackTrace();
			}			
		}	

	}
}
