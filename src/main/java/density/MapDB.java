package density;

import java.awt.Image;
import java.awt.Toolkit;
import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Date;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import program.Service;

/**
 * One zip per zoom level, e.g. zoom 7 uses mapFolder + "7.zip". The constructor creates an empty
 * file if missing and starts the download thread.
 */
public class MapDB extends Thread{
	private int zoom=-1;
	private File zipFile;
	private MapPanel mapPanel;
	private Vector <String> filesToDownload = new Vector <String>();
	public static String mapOnWebDir = "http://www.webatlas.no/maptiles/tiles/webatlas-orto-newup/wa_grid/";

	public MapDB(int _zoom, MapPanel _mapPanel){//constructor
		zoom=_zoom;//make sure zoom is set before creating a zip file
		mapPanel=_mapPanel;

		File mapDir = new File(MapPanel.mapFolder);
		if (!mapDir.exists())
		{
			mapDir.mkdirs();
		}

		String zipFileName = MapPanel.mapFolder.concat(String.valueOf(zoom)).concat(".zip");
		zipFile = new File(zipFileName);
		if (!zipFile.exists()){//this file does not exist then create it!
			try {
				zipFile.createNewFile();		
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		start();
	}

	/** Method for accessing the zip file. Synchronize here!
	 * operation 1 = get image from zip file IF EXIST in zip, if not then add Url to downloadlist.
	 * operation 2 = *private* download image directly to zip file. Used by downloadImagesFromWebToZip()
	 */
	public synchronized Image AccessZipfiles(int operation,String zipEntry){
		// Synchronized on this MapDB, like the zip helpers, so reads and rewrites of the zip do
		// not overlap.
		if (operation==1){//get/add image from zip to image if exist
			return getImageInZip(zipEntry);
		}else if (operation==2){//Download image to the zip. if it already contains it, then - replaced.
			downloadImageFromUrlAddToZip(zipEntry);
			return null;
		}
		return null;

	}

	/**
	 * This methode is used from outside of MapDB.java, add any image to get/download threat
	 */
	public void addMapPositionToDownload(String zipEntry){
		//add zip entry to the download list if it's not in the zip already
		AccessZipfiles(1, zipEntry);		
	}

	/**
	 * Add/remove url to download
	 * 
	 * add = true -> add URL to get data from.
	 * add = false -> return first element in array, remove from array.
	 */
	private synchronized String addRemoveUrlToDownload(String url, boolean add){
		// Adding ignores duplicates. Removing is first-in first-out, and "" means the queue is
		// empty.
		if(add){
			if (!filesToDownload.contains(url)){
				filesToDownload.add(url);
			}
		}else{//false
			if(filesToDownload.size()>0){
				String retur = filesToDownload.firstElement();
				filesToDownload.remove(0);//remove first element
				return retur;
			}else {
				return "";
			}
		}
		return "";
	}

	public void run(){//This threat is continues downloading images to zip.
		try {
			// An InterruptedException ends the loop and the thread.
			sleep(15000);//wait 15 sec befor loading background images (all other startup must have time to initialize)
			while (true){//always try to download new
				downloadImagesFromWebToZip();
				sleep(150);//sleep
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}//end run



	private void downloadImagesFromWebToZip(){
		String imageUrl = addRemoveUrlToDownload("",false);
		if (imageUrl.length()>0){//download this file are there
			System.out.println("Trying download - "+imageUrl);
			AccessZipfiles(2, imageUrl);
		}
	}


	public Image getImageInZip(String zipEntry)
	{//return the image, if not exist, it will be added to the downloadList
		// While the tile is missing, each call opens the URL to probe it before queuing and
		// returns the NA.jpeg placeholder. The queue drops repeats.
		if (!fileExistsInZip(zipEntry)){
			String imageUrl = getUrl(zipEntry);



			if(testLink(imageUrl)){//url found, not tested file exist until readed 
				addRemoveUrlToDownload(imageUrl,true);//add to GLOBAL array
				System.out.println("Add : "+imageUrl);
			}else{//not found
				System.err.println(imageUrl+" not found");
			}
			return getImage("images/NA.jpeg");
		}else {//file exist in zip
			return getImageFromZip(zipEntry);
		}

	}

	/**
	 * Failures are only printed, so the returned image may not hold a usable tile.
	 */
	private Image getImageFromZip(String zipEntry){//read from zip, on error just print it
		byte[] bytes = null;
		try {
			ZipFile zipArchive = new ZipFile(zipFile.getAbsolutePath());
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			ZipEntry entry = zipArchive.getEntry(zipEntry);
			InputStream in = zipArchive.getInputStream(entry);

			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			in.close();
			zipArchive.close();
			out.close();
			bytes = out.toByteArray();
		} catch (Exception e) {
			System.err.println(e.getMessage());//just print the error ... 
		}
		Image image = null;
		try {
			image = Toolkit.getDefaultToolkit().createImage(bytes);
		} catch (Exception e) {
			System.err.println("Toolkit... - "+e.getMessage());//just print the error ... 
		}
		return image;
	}

	private Image getImage(String path){//temp image - retreive from disk until download complete
		return Service.getImage(path);
	}

	private String getUrl(String zipEntryName){//not very much, but easy to read for humans
		return mapOnWebDir.concat(zipEntryName);
	}
	/**
	 * True if the URL can be opened; no content is read.
	 */
	private boolean testLink(String imageUrl){
		try{	
			URL link = new URL(imageUrl);
			BufferedInputStream in = new BufferedInputStream(link.openStream());
			in.close();
			return true;
		}catch(Exception e){
			return false;//could not read the url
		}
	}
	/**
	 * Download image to existing zip file. If it already exist, it will be replaced.
	 */
	public synchronized void downloadImageFromUrlAddToZip(String imageUrl){

		// The entry name is the URL minus mapOnWebDir, so imageUrl must start with that prefix,
		// e.g. mapOnWebDir + "x.jpeg" gives "x.jpeg".
		String zipEntryName = imageUrl.substring(mapOnWebDir.length());
		System.out.println("Downloading - "+zipEntryName);
		if (!fileExistsInZip(zipEntryName)){//only if not already in zip
			File tmpZip = null;
			ZipOutputStream zos = null;
			BufferedInputStream bis = null;
			try {
				// A zip cannot be edited in place. The old zip is moved to a temp file, and a new
				// zip is written with the downloaded entry first. Then all other old entries are
				// copied and the temp file is deleted. On a failure the old zip is moved back.
				tmpZip = File.createTempFile(zipFile.getName(), null);
				// createTempFile creates the file; deleting it leaves the name free for renameTo.
				tmpZip.delete();
				if(!zipFile.renameTo(tmpZip)){
					throw new IOException("Could not make temp file (" + tmpZip.getName() + ")");
				}	
				URL link = new URL(imageUrl);

				FileOutputStream fos = new FileOutputStream(zipFile);
				zos = new ZipOutputStream(fos);

				byte data[] = new byte[1024];
				int count;
				bis = new BufferedInputStream (link.openStream());
				ZipEntry entry = new ZipEntry (zipEntryName);
				zos.putNextEntry (entry);

				while ((count = bis.read (data, 0, data.length)) != -1){
					zos.write (data, 0, count);
				}

				bis.close ();
				ZipInputStream zin = null;
				try {
					zin = new ZipInputStream(new FileInputStream(tmpZip));
				} catch (IOException e) {
					e.printStackTrace();
					Date now = new Date();
					System.out.println(now.toString());
					// If the old zip cannot be reopened, the program exits.
					System.exit(0);
				}

				ZipEntry ze = zin.getNextEntry();

				while (ze != null) {
					// Skipping the new entry's name avoids writing a duplicate entry.
					if (!zipEntryMatch(ze.getName(),zipEntryName)){//Don't add this file again.
						zos.putNextEntry(ze);
						int read = zin.read(data);
						while(read > -1){
							zos.write(data, 0, read);
							read = zin.read(data);
						}
						zos.closeEntry();
					}
					ze = zin.getNextEntry();
				}

				// Closing writes the zip's central directory; without it the file cannot be read
				// as a zip.
				zos.close();//Important - close the outputstream!
				zin.close();
				tmpZip.delete();//remove temp zip

			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (tmpZip != null && tmpZip.exists()){//failed: close the streams and put the old zip back
					try {
						if (bis != null) bis.close();
						if (zos != null) zos.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
					zipFile.delete();
					tmpZip.renameTo(zipFile);
				}
			}
		}

	}

	private synchronized boolean fileExistsInZip(String zipEntryName){//return true if the entry is in the zip file
		try {			
			ZipInputStream zin = new ZipInputStream(new FileInputStream(zipFile));
			ZipEntry ze = zin.getNextEntry();
			boolean retur = false;
			while (ze != null) {
				if (zipEntryMatch(ze.getName(),zipEntryName)){//found the requested file
					retur = true;
					zin.close();
					return retur;
				}
				ze = zin.getNextEntry();
			}
			zin.close();
			return retur;		
		} catch (Exception e) {
			// Any read error is taken as a corrupt zip and the whole file is deleted, losing every
			// cached tile for this zoom.
			System.out.println(zipEntryName);
			System.out.println("Deleting : "+zipFile);
			zipFile.delete();
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Exact, case-sensitive name comparison.
	 */
	private static boolean zipEntryMatch(String zeName,String fileName){//returns true if zip entry match file name
		if(fileName.equals(zeName)){
			return true;
		}		
		return false;
	}
}
