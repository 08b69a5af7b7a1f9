/*
 * A static lookup from the integer shipType to the colour returned by Vessel.getColor(). The table
 * is filled once in the static initializer.
 */
package density.ais;

import java.awt.Color;
import java.util.HashMap;

public class ShipColorCodes {
	public static final HashMap<Integer, Color> shipColors = new HashMap<Integer, Color>();

	static {
		// Every key from 0 to 99 is filled, plus 130 and 999. Any other shipType makes get()
		// return null.
		shipColors.put(0, Color.GRAY);
		shipColors.put(1, Color.GRAY);
		shipColors.put(2, Color.GRAY);
		shipColors.put(3, Color.GRAY);

		shipColors.put(4, Color.GRAY);
		shipColors.put(5, Color.GRAY);
		shipColors.put(6, Color.GRAY);
		shipColors.put(7, Color.GRAY);

		shipColors.put(8, Color.GRAY);
		shipColors.put(9, Color.GRAY);
		shipColors.put(10, Color.GRAY);
		shipColors.put(11, Color.GRAY);

		shipColors.put(12, Color.GRAY);
		shipColors.put(13, Color.GRAY);
		shipColors.put(14, Color.GRAY);
		shipColors.put(15, Color.GRAY);

		shipColors.put(16, Color.GRAY);
		shipColors.put(17, Color.GRAY);
		shipColors.put(18, Color.GRAY);
		shipColors.put(19, Color.GRAY);

		// 20 is the only key in 0 to 29 that is not grey.
		shipColors.put(20, Color.GREEN);
		shipColors.put(21, Color.GRAY);
		shipColors.put(22, Color.GRAY);
		shipColors.put(23, Color.GRAY);

		shipColors.put(24, Color.GRAY);
		shipColors.put(25, Color.GRAY);
		shipColors.put(26, Color.GRAY);
		shipColors.put(27, Color.GRAY);

		shipColors.put(28, Color.GRAY);
		shipColors.put(29, Color.GRAY);
		// Uses the shared Vessel.brown instance. The icon lookups in Vessel compare colours by
		// reference, so a new Color with the same RGB would not match.
		shipColors.put(30, Vessel.brown);
		// The thirties mix two colours: 31 to 33 and 35 are cyan, while 34 and 36 to 39 are
		// magenta.
		shipColors.put(31, Color.CYAN);

		shipColors.put(32, Color.CYAN);
		shipColors.put(33, Color.CYAN);
		shipColors.put(34, Color.MAGENTA);
		shipColors.put(35, Color.CYAN);

		shipColors.put(36, Color.MAGENTA);
		shipColors.put(37, Color.MAGENTA);
		shipColors.put(38, Color.MAGENTA);
		shipColors.put(39, Color.MAGENTA);

		// 40 to 49 are all yellow, and each following block of ten is a single colour: 50s cyan,
		// 60s blue, 70s green, 80s red.
		shipColors.put(40, Color.YELLOW);
		shipColors.put(41, Color.YELLOW);
		shipColors.put(42, Color.YELLOW);
		shipColors.put(43, Color.YELLOW);

		shipColors.put(44, Color.YELLOW);
		shipColors.put(45, Color.YELLOW);
		shipColors.put(46, Color.YELLOW);
		shipColors.put(47, Color.YELLOW);

		shipColors.put(48, Color.YELLOW);
		shipColors.put(49, Color.YELLOW);

		shipColors.put(50, Color.CYAN);
		shipColors.put(51, Color.CYAN);
		shipColors.put(52, Color.CYAN);
		shipColors.put(53, Color.CYAN);
		
		shipColors.put(54, Color.CYAN);
		shipColors.put(55, Color.CYAN);
		shipColors.put(56, Color.CYAN);
		shipColors.put(57, Color.CYAN);
		
		shipColors.put(58, Color.CYAN);
		shipColors.put(59, Color.CYAN);

		shipColors.put(60, Color.BLUE);
		shipColors.put(61, Color.BLUE);
		shipColors.put(62, Color.BLUE);
		shipColors.put(63, Color.BLUE);
		
		shipColors.put(64, Color.BLUE);
		shipColors.put(65, Color.BLUE);
		shipColors.put(66, Color.BLUE);
		shipColors.put(67, Color.BLUE);
		
		shipColors.put(68, Color.BLUE);
		shipColors.put(69, Color.BLUE);

		shipColors.put(70, Color.GREEN);
		shipColors.put(71, Color.GREEN);
		shipColors.put(72, Color.GREEN);
		shipColors.put(73, Color.GREEN);
		
		shipColors.put(74, Color.GREEN);
		shipColors.put(75, Color.GREEN);
		shipColors.put(76, Color.GREEN);
		shipColors.put(77, Color.GREEN);
		
		shipColors.put(78, Color.GREEN);
		shipColors.put(79, Color.GREEN);

		shipColors.put(80, Color.RED);
		shipColors.put(81, Color.RED);
		shipColors.put(82, Color.RED);
		shipColors.put(83, Color.RED);
		
		shipColors.put(84, Color.RED);
		shipColors.put(85, Color.RED);
		shipColors.put(86, Color.RED);
		shipColors.put(87, Color.RED);
		
		shipColors.put(88, Color.RED);
		shipColors.put(89, Color.RED);

		// The nineties are grey except 90 and 96, which share brown with 30.
		shipColors.put(90, Vessel.brown);
		shipColors.put(91, Color.GRAY);
		shipColors.put(92, Color.GRAY);
		shipColors.put(93, Color.GRAY);

		shipColors.put(94, Color.GRAY);
		shipColors.put(95, Color.GRAY);
		shipColors.put(96, Vessel.brown);
		shipColors.put(97, Color.GRAY);

		shipColors.put(98, Color.GRAY);
		shipColors.put(99, Color.GRAY);
		// Only getShipImageFileName has a pink icon; getShipImageFileNameMT gives light gray for
		// this colour.
		shipColors.put(130, Color.PINK);
		
		// 999 is the type set by Vessel's AtoN constructor, so those entries are orange.
		shipColors.put(999, Color.ORANGE);

	}

}
