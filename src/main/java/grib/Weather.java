/*
 * Holds one set of forecast fields for a point and time, and derives wind speed, wind direction,
 * Celsius temperature and a small wind arrow shape from them.
 */
package grib;

import java.awt.geom.Ellipse2D;
import java.awt.geom.Path2D;

public class Weather
{

	double	prmsl	= 0.0;
	double	ugrd	= 0.0;
	double	vgrd	= 0.0;
	double	tmp		= 0.0;
	double	apcp	= 0.0;
	double	htsgw	= 0.0;
	double	perpw	= 0.0;
	double	dirpw	= 0.0;
	double	dslm	= 0.0;
	double	uogrd	= 0.0;

	double	vogrd	= 0.0;

	private int		length		= 15;
	private int		tipBarb		= 3;
	private int		fullBarb		= 2;
	private int		halfBarb		= 1;

	public double getWindDir()
	{
		// Gives degrees from atan2 of the east (ugrd) and north (vgrd) components, in the range
		// −180 to 180. For example, u 0, v 5 gives 0 and u 5, v 0 gives 90. When both components
		// are zero, the divisions produce NaN.
		double wind_abs = Math.sqrt( Math.pow( ugrd, 2.0 ) + Math.pow( vgrd, 2.0 ) );

		double wind_dir_trig_to = Math.atan2( ugrd / wind_abs, vgrd / wind_abs );

		double wind_dir_trig_to_degrees = wind_dir_trig_to * 180.0 / Math.PI;
		return wind_dir_trig_to_degrees;
	}

	public double getWindMS()
	{
		double ugrd_2 = ugrd * ugrd;
		double vgrd_2 = vgrd * vgrd;
		// For example, u 3 and v 4 give 5 m/s.
		double result = Math.sqrt( ugrd_2 + vgrd_2 );
		return result;
	}

	public double getTemperatureC()
	{
		// For example, tmp 283.15 gives 10.0.
		double celsius = tmp - 273.15;
		return celsius;
	}

	public double getWaveDir()
	{
		return dirpw;
	}

	public Path2D.Double getWindArrow()
	{
		Path2D.Double path = null;
		double ms = getWindMS();
		// Speeds up to 0.4 m/s get a circle, and anything faster gets the arrow shape.
		if ( ms <= 0.4 )
		{
			path = createArrow0();
		} 
		else
		{
			path = createArrow0_5();
		}
		return path;
	}

	private Path2D.Double createArrow0()
	{
		Path2D.Double path = new Path2D.Double();
		// length / 2 is integer division, so the circle is 7 units across.
		path.append( new Ellipse2D.Double( 0, 0, length / 2, length / 2 ), true );
		return path;
	}

	private Path2D.Double createArrow0_5()
	{
		// Draws a shaft from the origin to (7, 0) and two 3-unit strokes back from its tip at
		// ±20°, ending near (4.18, ±1.03).
		double angle = Math.toRadians( 20 );
		 Path2D.Double path = new Path2D.Double();
		 path.moveTo( 0, 0 );
		 path.lineTo( length / 2, 0 );
		 double x = length/2-tipBarb*Math.cos( angle );
		 double y = tipBarb * Math.sin( angle );
		 path.lineTo( x, y );
		
		 x = length / 2-tipBarb * Math.cos( -angle );
		 y = tipBarb * Math.sin(-angle);
		 path.moveTo( length / 2, 0 );
		 path.lineTo( x, y );
		
		return path;
	}

}
