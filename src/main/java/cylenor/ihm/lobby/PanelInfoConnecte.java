/*
 * Renders one row of the connected-users list: a role icon, a status icon and the pseudonym, with
 * background, icons, strike-through and colour all decided once in the constructor from
 * InfosConnecte and from the Lobby's ignore list, game list and highlightWatched setting.
 */
package cylenor.ihm.lobby;

import java.awt.Color;

import javax.swing.JLabel;
import javax.swing.JPanel;

import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;

import cylenor.Fonctions;
import cylenor.InfosConnecte;
import cylenor.Traduction;

public class PanelInfoConnecte extends JPanel {

	Lobby lobby;
	InfosConnecte infosConnecte;
	boolean estSurveilleDeMoi;
	boolean estIgnore;

	static Color couleurFondAmi = new Color(228, 247, 217);
	Color couleurFond;
	Color couleurPseudoNormal = Color.BLACK;
	Color couleurPseudoNouveau = new Color(51, 153, 0);
	Color couleurSurveille = Color.RED;
	static Color couleurFondSelection = SalleTchat.couleurFond;
	static Color couleurFondAlterne = new Color(212, 234, 255);

	public PanelInfoConnecte(Lobby lobby, InfosConnecte infosConnecte, boolean aSurveiller,
			boolean ami, int i) {
		this.lobby = lobby;
		this.infosConnecte = infosConnecte;
		estSurveilleDeMoi = aSurveiller;
		estIgnore = lobby.estIgnore(infosConnecte.getId_client());

		initComponents();

		if (aSurveiller) {
			setBackground(couleurFondSelection);
		} else {
			setBackground(couleurFondAlterne);
		}

		if (ami) {
			setBackground(couleurFondAmi);
		}

		// The three status checks run in sequence and each match overwrites the icon and tooltip,
		// so a free user found playing shows busy, and away overrides both.
		if (infosConnecte.getStatut() == InfosConnecte.statut_libre) {
			labelIconeStatut.setIcon(Fonctions
					.getImageIcon("images/icones/online_man.png"));
			labelIconeStatut.setToolTipText(lobby.traduction
					.getTraduction(Traduction.onlineStatus));
		}

		if (infosConnecte.getStatut() == InfosConnecte.statut_occupe
				|| lobby.enTrainDeJouer(infosConnecte.getPseudo(),
						infosConnecte.getListe_parties())) {
			labelIconeStatut.setIcon(Fonctions
					.getImageIcon("images/icones/busy_man.png"));
			labelIconeStatut.setToolTipText(lobby.traduction
					.getTraduction(Traduction.busyStatus));
		}

		if (infosConnecte.getStatut() == InfosConnecte.statut_absent) {
			labelIconeStatut.setIcon(Fonctions
					.getImageIcon("images/icones/away_man.png"));
			labelIconeStatut.setToolTipText(lobby.traduction
					.getTraduction(Traduction.awayStatus));
		}

		// A user flagged both admin and moderator ends with the moderator icon, since it is set
		// last.
		if (infosConnecte.isAdmin()) {
			labelIconeInfos.setIcon(Fonctions.getImageIcon("images/icones/policeman.png"));
			labelIconeInfos.setToolTipText(lobby.traduction
					.getTraduction(Traduction.administratorRole));
		}
		if (infosConnecte.isModo()) {
			labelIconeInfos.setIcon(Fonctions.getImageIcon("images/icones/policemangris.png"));
			labelIconeInfos.setToolTipText(lobby.traduction
					.getTraduction(Traduction.moderatorRole));
		}

		// Ignored users have their pseudonym struck through using an HTML label.
		if (estIgnore) {
			labelPseudo.setText("<html><strike>"
					+ infosConnecte.getPseudo() + "</strike></html>");
		} else {
			labelPseudo.setText(infosConnecte.getPseudo());
		}

		// Colour precedence: red when the user is watched and the lobby's highlightWatched is on,
		// otherwise green for a new user, otherwise black.
		if (infosConnecte.isNouveau()) {
			labelPseudo.setForeground(couleurPseudoNouveau);
		} else {
			labelPseudo.setForeground(couleurPseudoNormal);
		}

		if (infosConnecte.isSurveille()
				&& lobby.highlightWatched) {
			labelPseudo.setForeground(couleurSurveille);
		}
	}

	/**
	 * The role icon, status icon and pseudonym sit on one line at x offsets 5, 23 and 45, each at
	 * its preferred width.
	 */
	private void initComponents() {
		labelIconeInfos = new JLabel();
		labelIconeStatut = new JLabel();
		labelPseudo = new JLabel();

		setLayout(new AbsoluteLayout());

		labelIconeInfos.setName("jl_icone_infos");
		add(labelIconeInfos, new AbsoluteConstraints(5, 5, -1, 20));

		labelIconeStatut.setName("jl_icone_statut");
		add(labelIconeStatut, new AbsoluteConstraints(23, 6, -1, 20));

		labelPseudo.setName("jl_pseudo");
		add(labelPseudo, new AbsoluteConstraints(45, 6, -1, 20));

	}

	private JLabel labelIconeInfos;
	private JLabel labelIconeStatut;
	private JLabel labelPseudo;

}
