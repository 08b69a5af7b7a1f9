package program;

import java.awt.Image;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.Vector;

import javax.imageio.ImageIO;

import density.MapDB;
import density.ais.Vessel;

public class Service {
	public static String shipTypeUrl = "http://www.23mox.com/shiptype?mmsi=";
	private static final String shipDBFileName = "shipDB.txt";//one line per MMSI: mmsi,shipType,name
	private static final int timeout = 3000;

	/**
	 * XOR of the characters after a leading '!' or '$' up to '*' or the end, as two upper-case hex
	 * digits.
	 */
	public static String calculateChecksum(String sentence) {
		int checksum = 0;
		int start = (sentence.startsWith("!") || sentence.startsWith("$")) ? 1 : 0;
		for (int i = start; i < sentence.length() && sentence.charAt(i) != '*'; i++) {
			checksum ^= sentence.charAt(i);
		}
		return String.format("%02X", checksum);
	}

	/**
	 * True when an HTTP connection to the map tile server opens within the timeout.
	 */
	public static boolean isConnectedToInternet() {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(MapDB.mapOnWebDir).openConnection();
			connection.setConnectTimeout(timeout);
			connection.connect();
			connection.disconnect();
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	public static Image getImage(String path) {
		try {
			return ImageIO.read(Service.class.getClassLoader().getResource(path));
		} catch (Exception e) {
			System.err.println(path + " - " + e.getMessage());
			return null;
		}
	}

	public static void saveUrl(String fileName, String url) {
		try (InputStream in = new URL(url).openStream()) {
			Files.copy(in, Paths.get(fileName), StandardCopyOption.REPLACE_EXISTING);
		} catch (Exception e) {
			System.err.println("Error: " + e.getMessage());
		}
	}

	/**
	 * The ship-type service's answer for this MMSI: its type, or anything else when unknown, or ""
	 * when the service can't be reached.
	 */
	public static String getShipTypeFrom23moxCom(String mmsi) {
		try {
			URL url = new URL(shipTypeUrl.concat(mmsi));
			HttpURLConnection connection = (HttpURLConnection) url.openConnection();
			connection.setConnectTimeout(timeout);
			connection.setReadTimeout(timeout);
			BufferedReader br = new BufferedReader(new InputStreamReader(connection.getInputStream()));
			String retur = br.readLine();
			br.close();
			return retur;
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * The local ship register. A vessel with a ship type above 0 is stored, replacing the line of
	 * its MMSI. Returns the stored name and type for the MMSI, or "?" and 0 when not stored.
	 */
	public static synchronized Vessel accessShipDB(Vessel v) {
		Vector<String> lines = new Vector<String>();
		Vessel retur = new Vessel(v.getMMSI(), "?", 0, "");
		String mmsi = v.getMMSIstr().concat(",");
		try {
			File f = new File(shipDBFileName);
			if (f.exists()) {
				BufferedReader br = new BufferedReader(new FileReader(f));
				String strLine;
				while ((strLine = br.readLine()) != null) {
					if (strLine.startsWith(mmsi)) {
						String[] items = strLine.split(",", 3);
						retur = new Vessel(v.getMMSI(), items[2], Integer.valueOf(items[1]), "");
					} else {
						lines.add(strLine);
					}
				}
				br.close();
			}
			if (v.shipType > 0) {
				retur = new Vessel(v.getMMSI(), v.name, v.shipType, "");
				lines.add(mmsi + retur.shipType + "," + retur.name);
				FileWriter writer = new FileWriter(f);
				for (String line : lines) {
					writer.write(line + System.lineSeparator());
				}
				writer.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return retur;
	}
}
