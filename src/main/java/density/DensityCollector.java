/*
 * Counts ship sightings per rounded position in text files under density/, one "lat,lon,count"
 * line per position. addGetTarget either adds one sighting or, for a vesselClass that is not one
 * character long, reads every .dat file back as Density objects. Adding goes through getFileName
 * to pick a file and setDB to rewrite it. Reading first resets filesToRead, which the recursive
 * listAllDensityDBFiles fills. addGetTarget is synchronized, so an add and a read of the same
 * instance never interleave.
 */
package density;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.DecimalFormat;
import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.Vector;

import program.TheAIS;

public class DensityCollector {
	String path = "density/";
	SimpleDateFormat yyyyFormat = new SimpleDateFormat("yyyy");
	SimpleDateFormat MMFormat = new SimpleDateFormat("MM");
	Format pos00Format = new DecimalFormat("00");
	Format pos000Format = new DecimalFormat("000");
	Format posFormat = new DecimalFormat(".00000");
	Vector<String> filesToRead = new Vector<String>();


	public DensityCollector(){

	}


	public synchronized Vector<Density> addGetTarget(String vesselClass,double lat, double lon){
		if (vesselClass.length()==1){//target to be added
			try {
				String fileName = getFileName(vesselClass,lat, lon);

				String path = fileName.substring(0,fileName.lastIndexOf("/"));
				File folder = new File(path);
				if (!folder.exists()){//if folder not exist, lets create it
					folder.mkdirs();
				}
				// posFormat follows the default locale, so a comma decimal separator is turned
				// into a period; otherwise the split on commas would break the fields. Example:
				// 59.123456 becomes "59.12346".
				String latStr = posFormat.format(lat);
				latStr = latStr.replace(",",".");
				String lonStr = posFormat.format(lon);
				lonStr = lonStr.replace(",",".");
				// The key ends with the comma that comes before the count, so setDB can match a
				// line with startsWith and rebuild it as the key plus the new count.
				String latLonStr = latStr.concat(",").concat(lonStr).concat(",");

				setDB(fileName,latLonStr);

			}catch (Exception e) {
				e.printStackTrace();
			}

		}else {//Get data for area
			Vector<Density> retur = new Vector<Density>();
			// listAllDensityDBFiles appends to this field, so without the reset the files of an
			// earlier read would be returned twice.
			filesToRead = new Vector<String>();
			Vector<String> dbFiles = listAllDensityDBFiles(path);
			Iterator<String> iterator = dbFiles.iterator();

			while (iterator.hasNext()) {
				String fileName =  iterator.next();
				try {
					FileInputStream fstream = new FileInputStream(fileName);
					// Get the object of DataInputStream
					DataInputStream in = new DataInputStream(fstream);
					BufferedReader br = new BufferedReader(new InputStreamReader(in));
					String strLine;
					while ((strLine = br.readLine()) != null) {
						Density density = new Density();
						// A line without three numeric fields throws here. The catch below then
						// skips the rest of that file, but densities already added stay in the
						// result.
						String[] items = strLine.split(",");
						density.lat = Double.valueOf(items[0]);
						density.lon = Double.valueOf(items[1]);
						density.score = Integer.valueOf(items[2]);
						retur.add(density);
					}
					//Close the input stream
					in.close();   
				} catch (Exception e) {//Catch exception if any
					System.err.println("Error: " + e.getMessage());
				}
			}
			return retur;
		}
		// Reached only after an add, which returns no data.
		return null;
	}

	/**
	 * Builds path/year/month/<lat 2 digits><lon 3 digits>/<class>.dat from the current date.
	 * Example: lat 59.7, lon 10.4 and class A give ".../59010/A.dat". If formatting fails, the
	 * bare "density/" is returned.
	 */
	private String getFileName(String vesselClass,double lat, double lon) {
		String fileName = path;
		try {
			Date now = new Date();
			String year = yyyyFormat.format(now);
			String month = MMFormat.format(now);
			// % keeps the sign, so the integral part is truncated toward zero: -33.4 gives -33.
			double latFractionalPart = lat % 1;
			double latIntegralPart = lat - latFractionalPart;

			double lonFractionalPart = lon % 1;
			double lonIntegralPart = lon - lonFractionalPart;

			String latIntStr = pos00Format.format(latIntegralPart);
			String lonIntStr = pos000Format.format(lonIntegralPart);

			fileName = path.concat(year).concat("/").concat(month).concat("/").concat(latIntStr).concat(lonIntStr).concat("/").concat(vesselClass).concat(".dat");

		} catch (Exception e) {
			e.printStackTrace();
		}
		return fileName;
	}

	/**
	 * Copies the data file line by line into temp.dat and adds one to the count of the line that
	 * starts with latLonStr. If no line matches, it appends latLonStr with a count of 1. The copy
	 * then replaces the original.
	 */
	private void setDB(String fileName, String latLonStr) {
		boolean written = false;
		boolean read = false;//the whole old file is in temp.dat
		FileInputStream fstream = null;
		String tempFileName = path;
		try {
			// The temp file sits in the data file's own folder, so the later rename stays within
			// one directory.
			tempFileName = fileName.substring(0,fileName.lastIndexOf("/")+1);
			tempFileName = tempFileName.concat("temp.dat");
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		BufferedWriter bufferedWriter = null;
		try {
			bufferedWriter = new BufferedWriter(new FileWriter(tempFileName));
			File f = new File(fileName);
			// An empty file is created first so that the read below works for the first sighting
			// in a new cell.
			if (!f.exists())
				f.createNewFile();

			fstream = new FileInputStream(fileName);
			// Get the object of DataInputStream
			DataInputStream in = new DataInputStream(fstream);
			BufferedReader br = new BufferedReader(new InputStreamReader(in));
			String strLine;

			while ((strLine = br.readLine()) != null)   {
				if (strLine.startsWith(latLonStr)){
					String[] items = strLine.split(",");
					int antall = Integer.valueOf(items[2]);
					antall+=1;//add this target
					String newLine = latLonStr.concat(String.valueOf(antall));
					bufferedWriter.write(newLine);
					bufferedWriter.newLine();
					written = true;
				}else{
					bufferedWriter.write(strLine);
					bufferedWriter.newLine();
				}
			}
			//Close the input stream
			br.close();
			in.close();   
			fstream.close();
			if(!written){
				String newLine = latLonStr.concat("1");
				bufferedWriter.write(newLine);
				bufferedWriter.newLine();
			}
			// Set only after the whole copy and any appended line are written; the finally block
			// replaces the original only when this is true.
			read = true;
		} catch (FileNotFoundException ex) {
			ex.printStackTrace();
		} catch (IOException ex) {
			ex.printStackTrace();
		} finally {
			try {
				if (bufferedWriter != null) {
					bufferedWriter.flush();
					bufferedWriter.close();
				}
				if (fstream != null) fstream.close();
				File f1 = new File(tempFileName);
				File f2 = new File(fileName);
				// The old file must be gone before the rename; a failed delete is logged. After a
				// read or parse error the old file stays as it was.
				if (read && !f2.delete()){//delete old file
					TheAIS.logError("Problems updating "+fileName);
				}
				if (read) f1.renameTo(f2);
				//rename temp.dat to the data file
				File f3 = new File(tempFileName);
				// Removes temp.dat if it was left behind because the copy failed; after a
				// successful rename the file no longer exists under this name.
				f3.delete();
			} catch (IOException ex) {
				ex.printStackTrace();
			}
		}
	}



	/**
	 * Sums the counts of all lines whose position lies in the half-open box lat ≤ x < nextLat and
	 * lon ≤ y < nextLon. A read or parse error returns the sum gathered so far.
	 */
	private int getDB(double lat, double lon, double nextLat, double nextLon, String fileName) { 
		double currentLat = 0;
		double currentLon = 0;
		boolean okLat = false;
		boolean okLon = false;
		int retur = 0;
		try {
			FileInputStream fstream = new FileInputStream(fileName);
			// Get the object of DataInputStream
			DataInputStream in = new DataInputStream(fstream);
			BufferedReader br = new BufferedReader(new InputStreamReader(in));
			String strLine;
			while ((strLine = br.readLine()) != null){
				String[] items = strLine.split(",");
				currentLat = Double.valueOf(items[0]);
				currentLon = Double.valueOf(items[1]);
				okLat = currentLat>=lat && currentLat<nextLat;
				okLon = currentLon>=lon && currentLon<nextLon;
				if (okLat && okLon){
					retur = retur + Integer.valueOf(items[2]).intValue();
				}
			}
			//Close the input stream
			in.close();   
		} catch (Exception e) {//Catch exception if any
			System.err.println("Error: " + e.getMessage());
			return retur;
		}
		return retur;
	}

	/**
	 * Walks the tree depth first and adds the absolute path of each .dat file to the shared
	 * filesToRead. The recursive call's return value is ignored because it is the same vector.
	 */
	public Vector<String> listAllDensityDBFiles(String path){//the path to begin with
		try {
			File root = new File(path);
			File[] list = root.listFiles();
			// listFiles gives null when the path does not exist or is not a folder, so the list is
			// returned unchanged.
			if (list == null) return filesToRead;

			for ( File f : list ) {
				if ( f.isDirectory() ) {
					listAllDensityDBFiles( f.getAbsolutePath());
				}
				else {
					if (f.getAbsolutePath().endsWith(".dat")){//it's a density data file
						filesToRead.add(f.getAbsolutePath());
					}
				}
			}

		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return filesToRead;
	}

}
