package density;

import java.awt.Color;

import program.Service;

/**
 * Starts itself in the constructor. Every freq seconds it polls connectivity and turns the
 * indicator green or red, forever; an interrupt is only printed.
 */
public class InternetAvailableChecker extends Thread {
	int freq = 5;//sekunder mellome sjekkene
	MapPanel mapPanel;
	
	public InternetAvailableChecker(MapPanel _mapPanel) {
		mapPanel = _mapPanel;
		start();
	}
	
	public void run() {
		while (true) {
			try {
				sleep(freq * 1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			// test if we are connected to internet and update the indicator
			if (Service.isConnectedToInternet()){
				mapPanel.setInternetIndicator(Color.GREEN);
			}else {
				mapPanel.setInternetIndicator(Color.RED);
			}
		}
	}
	
	
	

}
