/*
 * Keeps the shared list of tracked vessels. Each incoming report is merged into the stored entry
 * with the same MMSI, or added as a new entry. Stale entries are pruned during the same loop, and
 * the caller receives clones of whatever remains. A timer feeds a dummy vessel through the same
 * method every minute, so pruning and repainting still happen when no reports arrive.
 */
package density.ais;

import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import program.GUI;
import program.Service;

public class AISdb {

	GUI gui;
	Vector<Vessel> vesselDB = new Vector<Vessel>();

	Timer dbTimer = new Timer();
	long delay = 3000;
	long period = 60000;

	public AISdb(GUI _gui) {
		this.gui = _gui;
		dbTimer.scheduleAtFixedRate(new TimerTask() {
			public void run() {
				timerAction();
			}
		}, delay, period);

	}

	/**
	 * Synchronized because the timer thread also calls this method. Removing at index i and then
	 * decrementing i keeps the loop from skipping the element that shifts into slot i.
	 */
	public synchronized Vector<Vessel> newVessel(Vessel newVessel, boolean dynamic) {

		boolean vesselUpdated = false;

		Vector<Vessel> cloneDB = new Vector<Vessel>();
		Vessel v;

		for (int i = 0; i < this.vesselDB.size(); i++) {
			v = this.vesselDB.elementAt(i);

			if (v.getMMSI() == newVessel.getMMSI()) {
				vesselUpdated = true;
				if (dynamic) {
					v.updateDynamic(newVessel);
				} else {
					v.updateStatic(newVessel);
				}
			}

			if (!v.isVesselDateValid()) {
				this.vesselDB.remove(i);
				i--;
				continue;//not returned either
			}

			try {
				cloneDB.add((Vessel) v.clone());
			} catch (CloneNotSupportedException e) {
				e.printStackTrace();
			}

		}

		if (!vesselUpdated && newVessel.getMMSI() > 0) {
			if (newVessel.shipType == 0 && Service.isConnectedToInternet()) newVessel.setShipTypeFrom23moxcom();
			this.vesselDB.add(newVessel);
			try {
				cloneDB.add((Vessel) newVessel.clone());
			} catch (CloneNotSupportedException e) {
				e.printStackTrace();
			}
		}

		this.gui.densityGUI.repaint();

		return cloneDB;
	}

	private void timerAction() {
		// MMSI -1 never matches a stored vessel and fails the greater-than-zero check, so this
		// call only prunes and repaints.
		this.newVessel(new Vessel(-1), false);
	}

}
