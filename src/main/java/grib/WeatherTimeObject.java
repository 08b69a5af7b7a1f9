/*
 * Holds one time's Weather together with its own copy of that time.
 */
package grib;

import java.util.Date;

public class WeatherTimeObject
{

	Date		dtg;
	Weather	weather;

	public WeatherTimeObject( Date _dtg )
	{
		dtg = new Date();
		dtg.setTime( _dtg.getTime() );
		weather = new Weather();
	}

}
