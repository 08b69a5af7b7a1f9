/*
 * Holds one point read from a density file and turns its score into a colour. getColor adds the
 * scores of equalDensitys to its own score and scales the total from green through yellow to red.
 */
package density;

import java.awt.Color;
import java.util.Vector;

public class Density {
	public boolean drawMe=true;
	public double lat = 91;//Illegal value
	public double lon = 181;//Illegal value
	public int score = 0;
	public int x = 0;
	public int y = 0;
	public String testString = "";
	public Vector<Density> equalDensitys = new Vector<Density>();
	
	private int getScore(){
		int retur = score;
		for (Density density : equalDensitys) {
			retur+=density.score;//add all densitys
		}
		return retur;
	}
	
	public Color getColor(){
		// Example: total 5 gives 100, so r=100 and g=255; total 15 gives 300, so r=255 and g=212;
		// a total of 26 or more gives pure red.
		int score = getScore() * 20;
		int r = 0;
		int b = 0;
		int g = 255;//255,255,255 = white   0,255,0 = lightgreen 255,0,0 = red 
		if (score<256){
			r = score;
		}else if(score<512){
			r = 255;
			g = 512 - score;
		}else{
			r = 255;
			g = 0;
		}
		System.out.println(r+","+g+","+b);
			Color color = new Color(r,g,b);
			return color;
		
	}
}
