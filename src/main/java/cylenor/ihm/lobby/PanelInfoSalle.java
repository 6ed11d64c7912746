/*
 * Shows a room's owner name and description, filled once from an InfosSalle in the constructor.
 * The description pane sits inside a scroll pane, so long text scrolls within a fixed 380 by 180
 * area.
 */
package cylenor.ihm.lobby;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;

import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;

import cylenor.InfosSalle;

public class PanelInfoSalle extends JPanel {

	public PanelInfoSalle(InfosSalle salle) {
		initComponents();
		labelNomProprietaire.setText(salle.getNom_proprietaire());
		paneDescription.setText(salle.getDescription());
		// Editing is turned off after setText so the user cannot alter the description; setText
		// itself works either way.
		paneDescription.setEditable(false);
	}

	/**
	 * Fixed positions are x, y, width and height, with -1 for preferred size; the description pane
	 * is added only through its scroll pane.
	 */
	private void initComponents() {
		labelProprietaire = new JLabel();
		labelDescription = new JLabel();
		labelNomProprietaire = new JLabel();
		scrollDescription = new JScrollPane();
		paneDescription = new JTextPane();

		setLayout(new AbsoluteLayout());

		labelProprietaire.setText("Propri\u00e9taire :");
		labelProprietaire.setName("jLabel1");
		add(labelProprietaire, new AbsoluteConstraints(10, 10, -1, 20));

		labelDescription.setText("Description :");
		labelDescription.setName("jLabel2");
		add(labelDescription, new AbsoluteConstraints(10, 50, -1, -1));

		labelNomProprietaire.setName("jl_proprietaire");
		add(labelNomProprietaire, new AbsoluteConstraints(90, 10, 230, 20));

		scrollDescription.setName("jScrollPane1");

		paneDescription.setName("jtp_description");
		scrollDescription.setViewportView(paneDescription);

		add(scrollDescription, new AbsoluteConstraints(10, 70, 380, 180));

	}

	private JLabel labelDescription;
	private JLabel labelNomProprietaire;
	private JLabel labelProprietaire;
	private JScrollPane scrollDescription;
	private JTextPane paneDescription;

}
