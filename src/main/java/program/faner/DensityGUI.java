package program.faner;

import java.awt.Graphics;
import java.util.Vector;

import density.Density;
import density.DensityCollector;
import density.DensityDrawer;
import density.MapPanel;

/**
 * The density tab: the map with the recorded traffic density drawn over it.
 */
public class DensityGUI extends MapPanel {
	public boolean densityTableLoaded = false;
	public Vector<Density> densityDB;
	DensityDrawer densityDrawer;

	public DensityGUI() {
		densityDB = new DensityCollector().addGetTarget("ALL", 0, 0);//read all recorded densities
		densityTableLoaded = true;
	}

	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		if (densityDrawer != null) densityDrawer.killMe();
		densityDrawer = new DensityDrawer(this);
		densityDrawer.setGraphics(getGraphics());
		densityDrawer.start();
	}
}
