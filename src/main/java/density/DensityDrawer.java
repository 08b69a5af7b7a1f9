/*
 * A drawing thread that, once the table is loaded, marks in red each screen pixel of densityGUI
 * whose lat/lon cell holds at least one record with a positive summed score. setGraphics must be
 * called before start, because run draws on that Graphics. killMe sets the volatile stopMe flag,
 * and each of the three loops checks it to stop early. The cost is width × height × the number of
 * records.
 */
package density;

import java.awt.Color;
import java.awt.Graphics;
import java.util.Iterator;

import program.faner.DensityGUI;

public class DensityDrawer extends Thread {
	DensityGUI densityGUI;
	Graphics g;
	volatile boolean stopMe=false;
	public DensityDrawer(DensityGUI _densityGUI) {
		densityGUI = _densityGUI;
	}
	
	public void setGraphics(Graphics _g){
		g = _g;
	}
	public void run() {
		drawDensity(g);		
	}
	
	public void killMe(){
		stopMe=true;
	}
	
	private synchronized void drawDensity(Graphics gg) {
		if (densityGUI.densityTableLoaded){
			int width = densityGUI.getWidth();
			int height = densityGUI.getHeight();
			int zoom = densityGUI.getZoom();
			//Density table loaded
			for (int i=0;i<width;i++){
				for (int j=0;j<height;j++){
					double lat = DensityGUI.position2lat(j + densityGUI.mapPosition.y,zoom);
					double lon = DensityGUI.position2lon(i + densityGUI.mapPosition.x,zoom);
					// j-1 is used because screen y grows downward while latitude falls, so the row
					// above gives the cell's upper latitude bound.
					double nextLat = DensityGUI.position2lat(j-1 + densityGUI.mapPosition.y,zoom);
					double nextLon = DensityGUI.position2lon(i+1 + densityGUI.mapPosition.x,zoom);
					double currentLat = 0;
					double currentLon = 0;
					boolean okLat = false;
					boolean okLon = false;
					int score=0;
					Iterator<Density> i2 = densityGUI.densityDB.iterator();
					while (i2.hasNext()){
						Density density = i2.next();
						currentLat = density.lat;
						currentLon = density.lon;
						okLat = currentLat>=lat && currentLat<nextLat;
						okLon = currentLon>=lon && currentLon<nextLon;
						
						if (okLat && okLon){
							score=score+density.score;
						}
						if (stopMe) break;
					}
					
					if (score>0){
						System.out.println(score);
						gg.setColor(Color.red);
						// Draws a short diagonal from (i,j) to (i+1,j+1) as the mark for this
						// pixel.
						gg.drawLine(i, j, i+1, j+1);
					}
					if (stopMe) break;
				}
				if (stopMe) break;
			}
			System.out.println("Denisty drawn");
		}
	}
	
	

}
