package program;

/**
 * The home position, set from the first valid position (Position.setHomeIfNotValid).
 */
public class DataHub {
	public static double currentLat = 0.0;
	public static double currentLon = 0.0;
}
