/*
 * Holds a position as integers in units of 1/600000 degree. The long setters decode raw signed AIS
 * fields, the double setters convert degrees, the getters convert back, and isPosValid
 * range-checks the degrees and logs any failure.
 */
package vdm;

import program.DataHub;
import program.TheAIS;

public class Position {
	long longitude;
	long latitude;

	public void setLongitude (long raw_longitude) {

		// The field is 28-bit two's complement, so raw 0x0FFFFFFF gives -(0x10000000 - 0x0FFFFFFF)
		// = -1.
		if (raw_longitude >=  0x08000000) {
			longitude = Position.base_long_neg - raw_longitude;
			longitude *= -1;
		}
		else {
		    longitude = raw_longitude;
		}
	}

	public void setLatitude (long raw_latitude) {
		if (raw_latitude >= 0x04000000) {		
                latitude = Position.base_lat_neg - raw_latitude;
				latitude *= -1;
		}
		else {
			latitude = raw_latitude;
		}
	}
	
	public void setLongitude(double lon) {
		// The cast truncates toward zero, so 10.5 degrees gives 6300000.
		longitude = (long)(lon * scaling);
	}
	
	public void setLatitude(double lat) {
		latitude = (long)(lat * scaling);
	}
	
	public void setHomeIfNotValid() {
		// When DataHub's latitude is still 0.0, copies the integer units, not degrees, into
		// DataHub.
		if (DataHub.currentLat == 0.0) {
			DataHub.currentLat = latitude;
			DataHub.currentLon = longitude;
		}		
	}
	
	public double getLatitude () {
		return (double)latitude / scaling;
	}
	public double getLongitude () {
		return (double)longitude / scaling;
	}
	public long longitude() { return longitude; }
	public long latitude() { return latitude; }

	private final static long scaling = 600000;	
	
	private final static long base_lat_neg =  0x04000000 * 2;
	private final static long base_long_neg = 0x08000000 * 2;
	
	private final static double lat_min = -90.0;
	private final static double lat_max =  90.0;

	private final static double lon_min = -180.0;
	private final static double lon_max =  180.0;
	
	public boolean isPosValid() {
		// Latitude must lie above -91 and below 90, and longitude above -181 and below 181.
		boolean lat = ((getLatitude()  > lat_min - 1) && (getLatitude()  < lat_max));
		boolean lon = ((getLongitude()  > lon_min - 1) && (getLongitude()  < lon_max + 1));
		boolean retur = lat && lon;
		if (!retur) {
			TheAIS.logError("Corrupt position : " + getLatitude() + "/" + getLongitude());
		}
		
		return retur;
	}
}
