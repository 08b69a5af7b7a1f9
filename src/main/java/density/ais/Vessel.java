/*
 * Holds one vessel's static and dynamic data, its track history and its on-screen hit rectangles.
 * The constructors build position reports, static reports and aids to navigation. AISdb merges
 * these into stored vessels through updateDynamic and updateStatic, which refresh lastUpdate so
 * that isVesselDateValid keeps the vessel for ten minutes. The colour comes from ShipColorCodes by
 * shipType and is mapped to an icon file name.
 */
package density.ais;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.geom.Rectangle2D;
import java.util.Date;
import java.util.Vector;

import program.Service;

public class Vessel implements Cloneable {

	/**
	 * Object.clone makes a shallow copy, so trackPoints and both rectangles stay shared with the
	 * stored vessel.
	 */
	@Override
	protected Object clone() throws CloneNotSupportedException {
		return super.clone();
	}

	public static Color brown = new Color(255, 137, 90);

	public Rectangle2D labelRect;
	public Rectangle2D iconRect;

	/**
	 * Stays -1 until set; AISdb only adds vessels whose MMSI is above zero.
	 */
	int MMSI = -1;
	public String name = "";
	public int shipType = 0;
	public double COG = -1;
	public double SOG = -1;
	/**
	 * 91 and 181 lie outside the valid latitude and longitude ranges, which marks an unset
	 * position.
	 */
	public double lat = 91;
	public double lon = 181;
	public double heading = 0;
	String destination = "";

	Date lastUpdate = new Date();
	long maxVesselAge = 1000 * 60 * 10;
	boolean AtoN = false;

	public Vector<Vertex> trackPoints = new Vector<Vertex>();

	public Vessel(int _MMSI) {
		this.MMSI = _MMSI;
	}

	/**
	 * Position-report constructor. The name defaults to the MMSI as text and is replaced by the
	 * ship database name unless that name is "?". The shipType is always taken from the database
	 * result, and the first track point is recorded.
	 */
	public Vessel(int _MMSI, double _lat, double _lon, double _COG, double _SOG) {
		this.MMSI = _MMSI;
		this.lat = _lat;
		this.lon = _lon;
		this.COG = _COG;
		this.SOG = _SOG;
		this.heading = _COG;

		this.name = String.valueOf(this.MMSI);

		Vessel tempVessel = new Vessel(this.MMSI);
		tempVessel = Service.accessShipDB(tempVessel);

		if (!tempVessel.name.equals("?")) this.name = tempVessel.name;
		this.shipType = tempVessel.shipType;

		this.lastUpdate = new Date();

		Vertex vertex = new Vertex(this.lat, this.lon);
		this.trackPoints.add(vertex);
	}

	public Vessel(int _MMSI, String _name, int _shipType, String _destination) {
		this.MMSI = _MMSI;
		this.name = _name;
		this.shipType = _shipType;
		this.destination = _destination;
	}

	public Vessel(int _MMSI, String _name, double _lat, double _lon) {
		// AtoN vessels never expire in isVesselDateValid and get type 999, which ShipColorCodes
		// maps to orange.
		this.AtoN = true;
		this.MMSI = _MMSI;
		this.lat = _lat;
		this.lon = _lon;
		this.name = _name;
		this.shipType = 999;
	}

	/**
	 * Walks backwards so that removeElementAt does not shift entries not yet visited.
	 */
	public void trackPointsCleanUp() {
		for (int i = this.trackPoints.size() - 1; i >= 0; i--) {
			Vertex vertex = this.trackPoints.elementAt(i);
			if (!vertex.isValid()) {
				this.trackPoints.removeElementAt(i);
			}
		}
	}

	public void updateDynamic(Vessel v) {
		this.COG = v.COG;
		this.heading = v.COG;
		this.SOG = v.SOG;
		this.lat = v.lat;
		this.lon = v.lon;
		this.lastUpdate = new Date();

		Vertex vertex = new Vertex(this.lat, this.lon);
		this.trackPoints.add(vertex);
		// Expired points are pruned only once the track exceeds 1000 points. If all points are
		// younger than twelve hours, the track keeps growing.
		if (this.trackPoints.size() > 1000) {
			this.trackPointsCleanUp();
		}
	}
	
	/**
	 * AISdb calls this for a new vessel whose type is 0. A non-numeric reply leaves shipType
	 * unchanged; a numeric one is set and the vessel is then passed to Service.accessShipDB.
	 */
	public void setShipTypeFrom23moxcom() {
		String _shipType = Service.getShipTypeFrom23moxCom(this.getMMSIstr());
		try {
			this.shipType = Integer.valueOf(_shipType);
			System.out.println("ShipType " + this.shipType + " found @ 23mox.com for " + this.name);
			Service.accessShipDB(this);
		} catch(NumberFormatException e) {
			System.out.println("ShipType not found @ 23mox.com for " + this.name);
		}
	}

	public int getMMSI() {
		return this.MMSI;
	}

	public String getMMSIstr() {
		return String.valueOf(this.MMSI);
	}

	/**
	 * An empty name or destination, or a type of 0 or below, keeps the stored value, so a sparse
	 * static report cannot blank them. Position is not touched here.
	 */
	public void updateStatic(Vessel v) {
		if (v.name.length() > 0) {
			this.name = v.name;
		}
		if (v.shipType > 0) {
			this.shipType = v.shipType;
		}
		if (v.destination.length() > 0) {
			this.destination = v.destination;
		}
		this.lastUpdate = new Date();
	}

	/**
	 * Example: an update 9 minutes ago gives 540000 < 600000, so the vessel is valid. At 10
	 * minutes the check fails and AISdb drops the vessel on its next pass.
	 */
	public boolean isVesselDateValid() {
		if(this.AtoN) {
			return true;
		}
		
		Date now = new Date();
		if (now.getTime() - this.lastUpdate.getTime() < this.maxVesselAge) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Moves the measured text bounds so their bottom edge sits at y, matching text drawn with its
	 * baseline at (x, y). Sizes are truncated to whole pixels.
	 */
	public void setLabelRect(Graphics g, int x, int y) {
		this.labelRect = g.getFontMetrics().getStringBounds(this.name, g);
		this.labelRect.setRect(x, y - (int) this.labelRect.getHeight(), (int) this.labelRect.getWidth(),
				(int) this.labelRect.getHeight());
	}

	public void setIconRect(Graphics g, int x, int y, int w, int h) {
		// getClipBounds only supplies the rectangle object, which is then overwritten with the
		// icon's box.
		this.iconRect = g.getClipBounds();
		this.iconRect.setRect(x, y, w, h);
	}

	/**
	 * Compares by reference, so only the exact Color instances stored in ShipColorCodes match.
	 * Brown and any other colour give the grey icon.
	 */
	public String getShipImageFileName(Color color) {
		if (color == Color.CYAN)
			return "ship_cyan_small.png";
		else if (color == Color.YELLOW)
			return "ship_yellow_small.png";
		else if (color == Color.BLUE)
			return "ship_blue_small.png";
		else if (color == Color.GREEN)
			return "ship_green_small.png";
		else if (color == Color.MAGENTA)
			return "ship_magenta_small.png";
		else if (color == Color.ORANGE)
			return "ship_orange_small.png";
		else if (color == Color.RED)
			return "ship_red_small.png";
		else if (color == Color.PINK)
			return "ship_pink_small.png";
		else
			return "ship_grey_small.png";
	}

	/**
	 * Uses the same reference comparison. Orange and pink have no case here and fall through to
	 * light gray.
	 */
	public String getShipImageFileNameMT(Color color) {
		if (color == Color.CYAN)
			return "cyan1_90.png";
		else if (color == Color.YELLOW)
			return "yellow1_90.png";
		else if (color == Color.BLUE)
			return "blue1_90.png";
		else if (color == Color.GREEN)
			return "lightgreen1_90.png";
		else if (color == Color.MAGENTA)
			return "magenta1_90.png";
		else if (color == Vessel.brown)
			return "brown1_90.png";
		else if (color == Color.RED)
			return "red1_90.png";
		else
			return "lightgray1_90.png";
	}
	
	/**
	 * Returns null for any shipType missing from the table.
	 */
	public Color getColor() {
		return ShipColorCodes.shipColors.get(this.shipType);
	}

	
}
