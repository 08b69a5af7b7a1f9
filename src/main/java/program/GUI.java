package program;

import javax.swing.JFrame;
import javax.swing.JTabbedPane;

import program.faner.DensityGUI;

/**
 * The main window, one tab for each panel in program.faner.
 */
public class GUI extends JFrame {
	public DensityGUI densityGUI = new DensityGUI();

	public GUI() {
		super("AIS");
		JTabbedPane tabs = new JTabbedPane();
		tabs.addTab("Density", densityGUI);
		add(tabs);
		setDefaultCloseOperation(EXIT_ON_CLOSE);
		setSize(1000, 700);
		setVisible(true);
	}
}
