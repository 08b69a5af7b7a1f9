/*
 * Keeps a grid of GribVertex points filled from a downloaded GRIB1 file and answers point queries
 * by interpolation. The constructor starts the thread. Each pass of run downloads the file,
 * rebuilds coords from the first record's grid in makeVertexes, then fills it in addVertexData, so
 * those two must run in that order. The grid extent, spacing and coords fields are shared by these
 * steps and by getWeatherData. getWeatherData brackets a position between four vertices and a time
 * between two stored times, then blends them linearly.
 */
package grib;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import program.Service;
import ucar.nc2.grib.GribUtils;
import ucar.nc2.grib.grib1.Grib1Gds;
import ucar.nc2.grib.grib1.Grib1Record;
import ucar.nc2.grib.grib1.Grib1RecordScanner;
import ucar.nc2.grib.grib1.Grib1SectionProductDefinition;
import ucar.unidata.io.RandomAccessFile;

public class MyGrib extends Thread
{
	String					gribLink					= "http://api.met.no/weatherapi/gribfiles/1.0/?area=norwegian_sea;content=waves_weather;content_type=application/octet-stream;";
	String					gribFolderPath				= "gribFile/";
	String					localGribFileName			= gribFolderPath.concat( "DNMI-Norwsea.grb" );
	String					localTempGribFileName		= gribFolderPath.concat( "temp_DNMI-Norwsea.grb" );
	double					minLat;
	double					maxLat;
	double					minLon;
	double					maxLon;
	double					deltaLat;
	double					deltaLon;
	int						nLat						= 0;
	int						nLon						= 0;
	/**
	 * Shared by every instance; the constructor sets its zone to UTC.
	 */
	public static SimpleDateFormat	dateFormat					= new SimpleDateFormat( "yyyy-MM-dd HH:mm:ss" );
	/**
	 * Indexed as [longitude index][latitude index], with index 0 at minLon and minLat; it stays
	 * null until makeVertexes has read a record.
	 */
	GribVertex[][]			coords;

	public MyGrib()
	{
		// This also changes the JVM-wide default zone, and that default governs the yyyy parse in
		// getWeatherData.
		TimeZone tz = TimeZone.getTimeZone( "UTC" ); // or PST, MID, etc ...
		TimeZone.setDefault( tz );
		dateFormat.setTimeZone( tz );

		System.out.println( "Grib inited" );
		start();
	}

	@Override
	public void run()
	{
		long hour = 1000L * 60L * 60L;

		// When connected, each cycle downloads, rebuilds the grid from the file on disk and then
		// sleeps an hour; an interrupt only prints its trace and the loop carries on.
		while ( true )
		{

			if ( Service.isConnectedToInternet() )
			{
				downloadGrib();
				makeVertexes();
				addVertexData();
				try
				{
					sleep( hour );
				} catch ( InterruptedException e )
				{
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Returns true when the temporary download is moved over the local file, which happens when no
	 * local file exists or the two sizes differ; equal sizes are treated as the same file.
	 */
	private boolean downloadGrib()
	{
		File gribFolder = new File( gribFolderPath );
		if ( !gribFolder.exists() )
		{
			gribFolder.mkdirs();
		}
		File tempFile = new File( localTempGribFileName );
		if ( !tempFile.exists() )
		{
			try
			{
				tempFile.createNewFile();
			} catch ( IOException e )
			{
				e.printStackTrace();
			}
		}
		// Service.saveUrl is given the temp path and gribLink; the temp file and its folder are
		// created first so that path exists.
		Service.saveUrl( localTempGribFileName, gribLink );
		File gribFile = new File( localGribFileName );
		// The non-short-circuit | evaluates both sides, and File.length gives 0 for a file that
		// does not exist.
		if ( !gribFile.exists() | ( tempFile.length() != gribFile.length() ) )
		{
			tempFile.renameTo( gribFile );
			return true;
		} else
		{
			return false;
		}
	}

	/**
	 * Prints every stored time for each vertex inside the given box, with inclusive bounds; coords
	 * is read as [x][y], with x running along longitude.
	 */
	private void showTemp( double _minLon, double _minLat, double _maxLon, double _maxLat, Date _dtg )
	{
		for ( int y = 0; y < nLat; y++ )
		{
			for ( int x = 0; x < nLon; x++ )
			{
				GribVertex vertex = coords[x][y];
				if ( ( vertex.lon >= _minLon ) & ( vertex.lon <= _maxLon ) )
					if ( ( vertex.lat >= _minLat ) & ( vertex.lat <= _maxLat ) )
					{
						System.out.println( vertex.lat + " / " + vertex.lon + " - " + vertex.wtos.size() );
						for ( WeatherTimeObject wto : vertex.wtos )
						{
							System.out.println( dateFormat.format( wto.dtg ) + " " + wto.weather.getTemperatureC() + " C " + wto.weather.getWindDir() + " - " + wto.weather.getWindMS() + " m/s - " + wto.weather.getWaveDir() );
						}
					}
			}
		}
	}

	/**
	 * Returns null unless the point lies strictly inside the grid on both axes and the SW vertex
	 * has stored times strictly before and strictly after _dtg. A query exactly on a grid latitude
	 * is bracketed by the rows on either side of it, not by that row.
	 */
	public Weather getWeatherData( double _lat, double _lon, Date _dtg )
	{
		// These locals shadow the grid-extent fields. They start beyond any valid coordinate, and
		// the scan narrows them to the nearest grid values strictly below and above the query. The
		// boolean flags, not the index sentinels, record whether each bound was found.
		double minLat = -91;
		double minLon = -181;
		double maxLat = 91;
		double maxLon = 181;
		int minY = -1;
		int minX = -1;
		int maxY = 999999;
		int maxX = 99999;
		boolean minNS = false;
		boolean minWE = false;
		boolean maxNS = false;
		boolean maxWE = false;

		for ( int y = 0; y < nLat; y++ )
		{
			for ( int x = 0; x < nLon; x++ )
			{
				GribVertex vertex = coords[x][y];
				if ( vertex.lat > minLat & vertex.lat < _lat )
				{
					minLat = vertex.lat;
					minY = y;
					minNS = true;
				}
				if ( vertex.lat < maxLat & vertex.lat > _lat )
				{
					maxLat = vertex.lat;
					maxY = y;
					maxNS = true;
				}
				if ( vertex.lon > minLon & vertex.lon < _lon )
				{
					minLon = vertex.lon;
					minX = x;
					minWE = true;
				}
				if ( vertex.lon < maxLon & vertex.lon > _lon )
				{
					maxLon = vertex.lon;
					maxX = x;
					maxWE = true;
				}
			}
		}
		if ( minNS & minWE )
		{
			if ( maxNS & maxWE )
			{
				// minX and maxX are longitude indices and minY and maxY are latitude indices,
				// matching the [x][y] layout of coords.
				GribVertex v_SW = coords[minX][minY];
				GribVertex v_NW = coords[minX][maxY];
				GribVertex v_NE = coords[maxX][maxY];
				GribVertex v_SE = coords[maxX][minY];
				Weather SW_before;
				Weather NW_before;
				Weather NE_before;
				Weather SE_before;
				Weather SW_after;
				Weather NW_after;
				Weather NE_after;
				Weather SE_after;

				// dtgMin starts at the epoch and dtgMax at the start of 2099 in the default zone.
				// The scan below narrows them to the nearest stored times strictly before and
				// after _dtg.
				Date dtgMin = new Date( 0 );
				Date dtgMax = new Date( 0 );
				boolean dtgMinBool = false;
				boolean dtgMaxBool = false;
				dtgMin.setTime( 0 );
				SimpleDateFormat yyyy = new SimpleDateFormat( "yyyy" );
				try
				{
					dtgMax = yyyy.parse( "2099" );
				} catch ( ParseException e )
				{
					e.printStackTrace();
				}

				// Only the SW vertex's times are searched, and the other three corners are then
				// read at those same times, so each of them needs entries for both. A stored time
				// equal to _dtg matches neither bound.
				for ( WeatherTimeObject wto : v_SW.wtos )
				{
					if ( wto.dtg.after( dtgMin ) & wto.dtg.before( _dtg ) )
					{
						dtgMin.setTime( wto.dtg.getTime() );
						dtgMinBool = true;
					}
					if ( wto.dtg.before( dtgMax ) & wto.dtg.after( _dtg ) )
					{
						dtgMax.setTime( wto.dtg.getTime() );
						dtgMaxBool = true;
					}
				}
				if ( dtgMinBool & dtgMaxBool )
				{
					SW_before = getWeather( v_SW, dtgMin );
					SW_after = getWeather( v_SW, dtgMax );
					NW_before = getWeather( v_NW, dtgMin );
					NW_after = getWeather( v_NW, dtgMax );
					NE_before = getWeather( v_NE, dtgMin );
					NE_after = getWeather( v_NE, dtgMax );
					SE_before = getWeather( v_SE, dtgMin );
					SE_after = getWeather( v_SE, dtgMax );

					// interpolation
					long timespan = dtgMax.getTime() - dtgMin.getTime();
					// Gives the fraction of the way from dtgMin to dtgMax, counted in whole
					// seconds. For example, dtgMin 00:00, dtgMax 06:00 and _dtg 02:00 give 7200 /
					// 21600 = 0.333.
					long delta = _dtg.getTime() - dtgMin.getTime();
					timespan = timespan / 1000;
					delta = delta / 1000;
					double deltaProsent = ( double ) delta / timespan;

					Weather w_SW = getAverage( SW_before, SW_after, deltaProsent );
					Weather w_NW = getAverage( NW_before, NW_after, deltaProsent );

					Weather w_NE = getAverage( NE_before, NE_after, deltaProsent );
					Weather w_SE = getAverage( SE_before, SE_after, deltaProsent );

					// Blends south toward north first, then west toward east. For example, rows at
					// 60 and 61 with _lat 60.25 give latPercent 0.25, which weights the southern
					// value by 0.75.
					double latSpan = maxLat - minLat;
					double deltaLat = _lat - minLat;
					double latPercent = deltaLat / latSpan;

					Weather w_W = getAverage( w_SW, w_NW, latPercent );
					Weather w_E = getAverage( w_SE, w_NE, latPercent );

					double lonSpan = maxLon - minLon;
					double deltaLon = _lon - minLon;
					double lonPercent = deltaLon / lonSpan;
					Weather w = getAverage( w_W, w_E, lonPercent );
					return w;
				} else
				{
					return null;
				}
			}
		}
		return null;
	}

	/**
	 * Reads the entry at exactly that time without creating one.
	 */
	private Weather getWeather( GribVertex _v, Date _dtg )
	{
		WeatherTimeObject wto = _v.getWtoAtThisTimeDate( _dtg );
		return wto.weather;

	}

	/**
	 * Blends every field linearly: percent 0 returns w1's values, 1 returns w2's, and 0.25 gives
	 * 0.75 × w1 + 0.25 × w2. A new Weather is returned and neither input is changed.
	 */
	private Weather getAverage( Weather w1, Weather w2, double percent )
	{
		Weather retur = new Weather();
		retur.prmsl = w1.prmsl * ( 1 - percent ) + w2.prmsl * percent; // Mean
																		// Sea
																		// Level
																		// Pressure
		retur.ugrd = w1.ugrd * ( 1 - percent ) + w2.ugrd * percent; // U- Component
																	// of Wind
		retur.vgrd = w1.vgrd * ( 1 - percent ) + w2.vgrd * percent; // V- Component
																	// of Wind
		retur.tmp = w1.tmp * ( 1 - percent ) + w2.tmp * percent; // Temperature
		retur.apcp = w1.apcp * ( 1 - percent ) + w2.apcp * percent; // Total
																	// Precipitation
		retur.htsgw = w1.htsgw * ( 1 - percent ) + w2.htsgw * percent; // Significant
																		// Height
																		// of
																		// Combined
																		// Wind
																		// Waves
																		// and
																		// Swell
		retur.perpw = w1.perpw * ( 1 - percent ) + w2.perpw * percent; // Primary
																		// Wave
																		// Mean
																		// Period
		retur.dirpw = w1.dirpw * ( 1 - percent ) + w2.dirpw * percent; // Primary
																		// Wave
																		// Direction
		retur.dslm = w1.dslm * ( 1 - percent ) + w2.dslm * percent; // Sea
																	// Level
		retur.uogrd = w1.uogrd * ( 1 - percent ) + w2.uogrd * percent; // U- Component
																		// of
																		// Current
		retur.vogrd = w1.vogrd * ( 1 - percent ) + w2.vogrd * percent; // V- Component
																		// of
																		// Current
		return retur;
	}

	/**
	 * Each record's values go, at its valid time, to the add_ method of its parameter (WMO table 2)
	 * on the vertex at the value's own latitude and longitude.
	 */
	private void addVertexData()
	{
		try
		{
			RandomAccessFile raf = new RandomAccessFile( localGribFileName, "r" );
			Grib1RecordScanner scanner = new Grib1RecordScanner( raf );
			while ( scanner.hasNext() )
			{
				Grib1Record record = scanner.next();
				Grib1SectionProductDefinition pds = record.getPDSsection();
				// The valid time is the reference date plus timeValue1 periods of the record's
				// time unit; a value of 6 with an hour unit gives the reference time plus 6 h.
				Date dtg = pds.getReferenceDate().add( GribUtils.getCalendarPeriod( pds.getTimeUnit() ).multiply( pds.getTimeValue1() ) ).toDate();
				Grib1Gds.LatLon gds = ( Grib1Gds.LatLon ) record.getGDSsection().getGDS();
				float[] values = record.readData( raf );
				for ( int i = 0; i < values.length; i++ )
				{
					// Values run along a row first; the first and last grid points give the direction.
					double lat = gds.la1 + ( i / gds.getNx() ) * ( gds.la2 - gds.la1 ) / ( gds.getNy() - 1 );
					// For example, with Nx 5, i = 7 gives column 7 % 5 = 2 here and row 7 / 5 = 1
					// above.
					double lon = gds.lo1 + ( i % gds.getNx() ) * ( gds.lo2 - gds.lo1 ) / ( gds.getNx() - 1 );
					// Maps the position back to coords indices by rounding its offset from the
					// grid minimum, counted in spacing steps, which absorbs floating error; lon =
					// minLon + 2 × deltaLon lands on x = 2. This relies on every record sharing
					// the first record's grid.
					GribVertex vertex = coords[( int ) Math.round( ( lon - minLon ) / deltaLon )][( int ) Math.round( ( lat - minLat ) / deltaLat )];
					// Parameter numbers with no case are skipped.
					switch ( pds.getParameterNumber() )
					{
						case 2: vertex.add_prmsl( dtg, values[i] ); break;
						case 11: vertex.add_tmp( dtg, values[i] ); break;
						case 33: vertex.add_ugrd( dtg, values[i] ); break;
						case 34: vertex.add_vgrd( dtg, values[i] ); break;
						case 49: vertex.add_uogrd( dtg, values[i] ); break;
						case 50: vertex.add_vogrd( dtg, values[i] ); break;
						case 61: vertex.add_apcp( dtg, values[i] ); break;
						case 82: vertex.add_dslm( dtg, values[i] ); break;
						case 100: vertex.add_htsgw( dtg, values[i] ); break;
						case 107: vertex.add_dirpw( dtg, values[i] ); break;
						case 108: vertex.add_perpw( dtg, values[i] ); break;
					}
				}
			}
			raf.close();
		} catch ( IOException e )
		{
			e.printStackTrace();
		}
	}

	/**
	 * Builds coords from the regular latitude/longitude grid of the first record.
	 */
	private void makeVertexes()
	{
		try
		{
			RandomAccessFile raf = new RandomAccessFile( localGribFileName, "r" );
			Grib1RecordScanner scanner = new Grib1RecordScanner( raf );
			if ( scanner.hasNext() )
			{
				// Only the first record's grid is read, and la1/la2 and lo1/lo2 may run in either
				// direction, hence the min and max.
				Grib1Gds.LatLon gds = ( Grib1Gds.LatLon ) scanner.next().getGDSsection().getGDS();
				nLat = gds.getNy();
				nLon = gds.getNx();
				minLat = Math.min( gds.la1, gds.la2 );
				maxLat = Math.max( gds.la1, gds.la2 );
				minLon = Math.min( gds.lo1, gds.lo2 );
				maxLon = Math.max( gds.lo1, gds.lo2 );
				// Spacing between neighbouring points; latitudes running from 70 to 60 with Ny 21
				// give minLat 60 and deltaLat 0.5.
				deltaLat = ( maxLat - minLat ) / ( nLat - 1 );
				deltaLon = ( maxLon - minLon ) / ( nLon - 1 );
				// A new array on each call drops all data from the previous cycle. Vertex (x, y)
				// sits at minLat + y·deltaLat, minLon + x·deltaLon.
				coords = new GribVertex[nLon][nLat];
				for ( int x = 0; x < nLon; x++ )
				{
					for ( int y = 0; y < nLat; y++ )
					{
						coords[x][y] = new GribVertex( minLat + y * deltaLat, minLon + x * deltaLon );
					}
				}
			}
			raf.close();
		} catch ( IOException e )
		{
			e.printStackTrace();
		}
	}

	/**
	 * Constructing MyGrib starts its thread, which keeps the JVM running after main returns.
	 */
	public static void main( String args[] )
	{
		new MyGrib();
	}
}
