/*
 * Opens the main window, then starts an AISdb and an internet checker bound to it; logError prints
 * time-stamped errors.
 */
package program;

import java.util.Date;

import density.InternetAvailableChecker;
import density.ais.AISdb;

public class TheAIS {

	public static void main(String[] args) {
		GUI gui = new GUI();
		new AISdb(gui);
		new InternetAvailableChecker(gui.densityGUI);
	}

	public static void logError(String error) {
		System.err.println(new Date() + " " + error);
	}
}
