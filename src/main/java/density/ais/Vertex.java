/*
 * A track position stamped at creation; isValid() reports whether it is less than twelve hours
 * old.
 */
package density.ais;

import java.util.Date;

public class Vertex {
	long maxAge = 1000 * 60 * 60 * 12;
	Date dtg = new Date();
	public double lat = 91;
	public double lon = 181;

	public Vertex(double _lat, double _lon) {
		this.lat = _lat;
		this.lon = _lon;
	}

	public boolean isValid() {
		Date now = new Date();
		if (now.getTime() - this.dtg.getTime() < this.maxAge) {
			return true;
		} else {
			return false;
		}
	}

}
