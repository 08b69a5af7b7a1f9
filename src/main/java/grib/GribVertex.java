/*
 * Stores forecast values for one grid point, one entry per forecast time. Each add_ method finds
 * the entry whose time equals the given Date to the millisecond, creates it if there is none, and
 * sets one field of that entry's Weather. Readers look entries up the same way. Some readers
 * create missing entries and others only return null.
 */
package grib;

import java.util.ArrayList;
import java.util.Date;

public class GribVertex
{
	/**
	 * Both start outside the valid range of latitude and longitude, and the only constructor
	 * overwrites both.
	 */
	double					lat						= 91;
	double					lon						= 181;
	/**
	 * Holds one entry per distinct instant, kept in the order the entries were first added.
	 */
	ArrayList<WeatherTimeObject>	wtos	= new ArrayList<WeatherTimeObject>();

	public GribVertex( double _lat, double _lon )
	{
		lat = _lat;
		lon = _lon;
	}

	public void add_prmsl( Date _dtg, double _prmsl )
	{
		// Every add_ method follows this pattern, so values for different parameters at one time
		// end up in the same Weather.
		WeatherTimeObject wto = getWtoAtThisTimeDateOrCreateNew( _dtg );
		wto.weather.prmsl = _prmsl;
	}

	public void add_ugrd( Date _dtg, double _ugrd )
	{
		WeatherTimeObject wto = getWtoAtThisTimeDateOrCreateNew( _dtg );
		wto.weather.ugrd = _ugrd;
	}

	public void add_vgrd( Date _dtg, double _vgrd )
	{
		WeatherTimeObject wto = getWtoAtThisTimeDateOrCreateNew( _dtg );
		wto.weather.vgrd = _vgrd;
	}

	public void add_tmp( Date _dtg, double _tmp )
	{
		WeatherTimeObject wto = getWtoAtThisTimeDateOrCreateNew( _dtg );
		wto.weather.tmp = _tmp;
	}

	public void add_apcp( Date _dtg, double _apcp )
	{
		WeatherTimeObject wto = getWtoAtThisTimeDateOrCreateNew( _dtg );
		wto.weather.apcp = _apcp;
	}

	public void add_htsgw( Date _dtg, double _htsgw )
	{
		WeatherTimeObject wto = getWtoAtThisTimeDateOrCreateNew( _dtg );
		wto.weather.htsgw = _htsgw;
	}

	public void add_perpw( Date _dtg, double _perpw )
	{
		WeatherTimeObject wto = getWtoAtThisTimeDateOrCreateNew( _dtg );
		wto.weather.perpw = _perpw;
	}

	public void add_dirpw( Date _dtg, double _dirpw )
	{
		WeatherTimeObject wto = getWtoAtThisTimeDateOrCreateNew( _dtg );
		wto.weather.dirpw = _dirpw;
	}

	public void add_dslm( Date _dtg, double _dslm )
	{
		WeatherTimeObject wto = getWtoAtThisTimeDateOrCreateNew( _dtg );
		wto.weather.dslm = _dslm;
	}

	public void add_uogrd( Date _dtg, double _uogrd )
	{
		WeatherTimeObject wto = getWtoAtThisTimeDateOrCreateNew( _dtg );
		wto.weather.uogrd = _uogrd;
	}

	public void add_vogrd( Date _dtg, double _vogrd )
	{
		WeatherTimeObject wto = getWtoAtThisTimeDateOrCreateNew( _dtg );
		wto.weather.vogrd = _vogrd;
	}

	/**
	 * A linear scan that compares milliseconds, so separate Date objects for the same instant
	 * match. Entries are created only here, so each instant appears at most once. On a miss, a new
	 * entry with all Weather fields at 0.0 is appended.
	 */
	private WeatherTimeObject getWtoAtThisTimeDateOrCreateNew( Date _dtg )
	{
		WeatherTimeObject retur = null;
		for ( WeatherTimeObject wto : wtos )
		{
			if ( wto.dtg.getTime() == _dtg.getTime() )
			{
				retur = wto;
			}
		}
		if ( retur == null )
		{
			retur = new WeatherTimeObject( _dtg );
			wtos.add( retur );
		}
		return retur;
	}

	/**
	 * Does the same lookup without side effects and returns null when no entry holds that instant.
	 */
	public WeatherTimeObject getWtoAtThisTimeDate( Date _dtg )
	{
		WeatherTimeObject retur = null;
		for ( WeatherTimeObject wto : wtos )
		{
			if ( wto.dtg.getTime() == _dtg.getTime() )
			{
				retur = wto;
			}
		}
		return retur;
	}

	public double getWindDir( Date _dtg )
	{
		// Uses the creating lookup, so asking about an unknown time adds an all-zero entry before
		// the direction is read.
		WeatherTimeObject wto = getWtoAtThisTimeDateOrCreateNew( _dtg );
		return wto.weather.getWindDir();

	}

	public void getWind( Date currentTime )
	{
	}

	public void getWindDirection( Date currentTime )
	{
	}

	public void getTemp( Date currentTime )
	{
	}
}
