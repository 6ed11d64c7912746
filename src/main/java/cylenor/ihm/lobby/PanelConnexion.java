/*
 * Shows the login window and authenticates the user through the lobby's connection, remembering
 * pseudonyms and, if asked, their passwords in logon.properties under the user's home directory.
 * The constructor loads that file, fills the editable pseudonym combo, wires the listeners and
 * opens the panel in a FenetrePerso. The button or Enter in either field calls connexion, which
 * authenticates on a background thread and, on a reply starting with Id:, rewrites the file and
 * opens the lobby. One Properties object is shared by the constructor, the selection listener and
 * connexion.
 */
package cylenor.ihm.lobby;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Properties;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.SwingUtilities;

import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;

import cylenor.ConstantesGlobal;
import cylenor.Fonctions;
import cylenor.Options;
import cylenor.StringEncrypter;
import cylenor.Traduction;

public class PanelConnexion extends JPanel {

	Lobby lobby;
	FenetrePerso fenetre;

	/**
	 * Mirror of logon.properties: each remembered pseudonym maps to its encrypted password, and
	 * the derniereConnexion key names the pseudonym to preselect, or is empty when the last login
	 * was not memorised.
	 */
	Properties proprietesConnexion;

	public PanelConnexion(Lobby l) {
		lobby = l;
		initComponents();
		proprietesConnexion = new Properties();
		try {
			File fo = new File(System.getProperty("user.home") + "/"
					+ Options.optionsPath);
			// The options folder is created first so the store in connexion has a directory to
			// write into.
			if (!fo.exists()) {
				fo.mkdirs();
			}
			File f = new File(System.getProperty("user.home") + "/"
					+ Options.optionsPath + "/logon.properties");
			// A directory at the file's path is removed so load and the later store address a
			// regular file; File.delete only succeeds when that directory is empty.
			if (f.isDirectory()) {
				f.delete();
			}
			if (f.exists()) {
				proprietesConnexion.load(new FileInputStream(f));
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

		String derniereConnexion = proprietesConnexion
				.getProperty("derniereConnexion");
		// Every key other than derniereConnexion is a remembered pseudonym; Properties is a hash
		// table, so the combo order is not the order in which they were saved.
		Enumeration e = proprietesConnexion.keys();
		while (e.hasMoreElements()) {
			String s = (String) e.nextElement();
			if (!s.equals("derniereConnexion")) {
				comboPseudo.addItem(s);
			}
		}

		if (derniereConnexion != null) {
			comboPseudo.setSelectedItem(derniereConnexion);
			// The checkbox is ticked only when a password is stored for that pseudonym, matching
			// how connexion writes the file on success.
			if (proprietesConnexion.containsKey(derniereConnexion)) {
				checkMemoriser.setSelected(true);
				champMotDePasse.setText(StringEncrypter
						.decrypt(proprietesConnexion.getProperty(derniereConnexion)));
			}
		}

		// Selecting a remembered pseudonym ticks the checkbox and refills its password; selecting
		// an unknown one changes neither.
		comboPseudo.addItemListener(new ItemListener() {

			public void itemStateChanged(ItemEvent event) {
				if (event.getStateChange() == ItemEvent.SELECTED) {
					String s = (String) comboPseudo.getSelectedItem();
					if (proprietesConnexion.containsKey(s)) {
						checkMemoriser.setSelected(true);
						champMotDePasse.setText(StringEncrypter
								.decrypt(proprietesConnexion.getProperty(s)));
					}
				}
			}
		});

		boutonConnexion.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent event) {
				connexion();
			}
		});

		// One listener instance is shared so Enter in the password field or in the combo's editor
		// starts a login.
		KeyAdapter touchEntreePressee = new KeyAdapter() {

			public void keyPressed(KeyEvent e) {
				if (KeyEvent.VK_ENTER == e.getKeyCode()) {
					connexion();
				}
			}
		};

		labelInscription.addMouseListener(new MouseAdapter() {

			public void mouseEntered(MouseEvent e) {
				setCursor(new Cursor(Cursor.HAND_CURSOR));
				labelInscription.setText("<html><u>Inscription</u></html>");
			}

			public void mouseExited(MouseEvent e) {
				setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
				labelInscription.setText("Inscription");
			}

			public void mouseClicked(MouseEvent e) {
				lobby.browser.displayURL(Lobby.inscriptionUrl);
			}
		});

		labelMotDePasseOublie.addMouseListener(new MouseAdapter() {

			public void mouseEntered(MouseEvent e) {
				setCursor(new Cursor(Cursor.HAND_CURSOR));
				labelMotDePasseOublie
						.setText("<html><u>Mot de passe perdu?</u></html>");
			}

			public void mouseExited(MouseEvent e) {
				setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
				labelMotDePasseOublie.setText("Mot de passe perdu?");
			}

			public void mouseClicked(MouseEvent e) {
				lobby.browser.displayURL(Lobby.motDePasseOublieUrl);
			}
		});

		champMotDePasse.addKeyListener(touchEntreePressee);
		// Key events of an editable JComboBox reach its editor component rather than the combo, so
		// the listener is attached there.
		comboPseudo.getEditor().getEditorComponent()
				.addKeyListener(touchEntreePressee);

		fenetre = new FenetrePerso("Connexion à cylenor", this);
		fenetre.setSize(300, 280);
		fenetre.setLocationRelativeTo(null);
		fenetre.setVisible(true);

		boutonAnnuler.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent event) {
				System.exit(0);
			}
		});

		fenetre.ajoutActionfermeture(new Runnable() {

			public void run() {
				System.exit(0);
			}
		});
	}

	/**
	 * Authenticates on a new thread so waiting for the acknowledgement, with a limit argument of
	 * 30, does not block the event thread; component changes are posted back with invokeLater. The
	 * button is disabled first and re-enabled after the outcome branches. An Id: prefix is
	 * success, null or empty opens the lobby anyway, and anything else is an error after which the
	 * connection is closed.
	 */
	void connexion() {
		new Thread(new Runnable() {

			public void run() {
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						boutonConnexion.setEnabled(false);
						setCursor(new Cursor(Cursor.WAIT_CURSOR));
					}
				});
				String pseudo = (String) comboPseudo.getSelectedItem();
				String password = new String(champMotDePasse.getPassword());

				lobby.ouvertureConnexion();
				lobby.pseudo = pseudo;
				// The lobby and the connection receive the MD5 of the password, while the file
				// later receives StringEncrypter's form of the clear password.
				lobby.loginPasswordMd5 = Fonctions.getMd5(password);

				lobby.connexion.setPseudo(pseudo);
				lobby.connexion.setPassword(Fonctions.getMd5(password));
				// Pseudonym, hashed password and the lobby's authCode are set on the connection
				// before authentification is called.
				lobby.connexion.setCode_auth(lobby.authCode);
				lobby.connexion.authentification();
				String reponse = lobby.connexion.attendreAcquittement(
						ConstantesGlobal.authCommand, 30);

				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
					}
				});

				// On success the file is rewritten: derniereConnexion gets this pseudonym only
				// when memorising is ticked, and the pseudonym's stored password is added or
				// removed to match the checkbox.
				if (reponse != null && reponse.startsWith("Id:")) {
					if (checkMemoriser.isSelected()) {
						proprietesConnexion.put("derniereConnexion", pseudo);
					} else {
						proprietesConnexion.put("derniereConnexion", "");
					}
					if (!checkMemoriser.isSelected()) {
						proprietesConnexion.remove(pseudo);
					} else {
						proprietesConnexion.put(pseudo, StringEncrypter.encrypt(password));
					}
					try {
						proprietesConnexion
								.store(new FileOutputStream(
										new File(
												System
												.getProperty("user.home")
												+ "/"
												+ Options.optionsPath
												+ "/logon.properties")),
												"");
					} catch (IOException e) {
						e.printStackTrace();
					}

					// The id is the text after the three-character prefix, so Id:42 sets idLogin
					// to 42; a non-numeric remainder makes parseInt throw.
					lobby.idLogin = Integer.parseInt(reponse.substring(3));
					lobby.ouverture();
					fenetre.dispose();
				} else if (reponse == null || reponse.equals("")) {
					lobby.ouverture();
					fenetre.dispose();
				} else {
					// The unused-code reply triggers affichagePubRequis, stringFourteen and
					// bannedError show no dialog here, and any other reply is translated into a
					// non-modal error dialog; the connection is closed in every one of these
					// cases.
					if (reponse.equals(Traduction.unusedCodeMessage)) {
						lobby.affichagePubRequis();
					} else if (!reponse.equals(ConstantesGlobal.stringFourteen)
							&& !reponse.equals(Traduction.bannedError)) {
						DialogPane.showMessageDialog(fenetre, "Erreur",
								lobby.traduction.getTraduction(reponse),
								DialogPane.NON_MODAL);
					}
					lobby.fermetureConnexion();
				}
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						boutonConnexion.setEnabled(true);
					}
				});
			}
		}).start();
	}

	/**
	 * AbsoluteConstraints take x, y, width and height in pixels, with -1 meaning the component's
	 * preferred size; the panel is non-opaque so the containing window's background shows through.
	 */
	private void initComponents() {
		labelPseudo = new JLabel();
		labelMotDePasse = new JLabel();
		champMotDePasse = new JPasswordField();
		comboPseudo = new JComboBox();
		checkMemoriser = new JCheckBox();
		labelMotDePasseOublie = new JLabel();
		boutonAnnuler = new JButton();
		boutonConnexion = new JButton();
		labelInscription = new JLabel();

		setOpaque(false);
		setLayout(new AbsoluteLayout());

		labelPseudo.setText("Pseudo ");
		labelPseudo.setName("jLabel1");
		add(labelPseudo, new AbsoluteConstraints(25, 30, -1, 20));

		labelMotDePasse.setText("Mot de passe");
		labelMotDePasse.setName("jLabel2");
		add(labelMotDePasse, new AbsoluteConstraints(25, 70, -1, 20));

		champMotDePasse.setName("jtf_password");
		add(champMotDePasse, new AbsoluteConstraints(110, 70, 150, -1));

		comboPseudo.setEditable(true);
		comboPseudo.setName("jcb_pseudo");
		add(comboPseudo, new AbsoluteConstraints(110, 30, 150, 20));

		checkMemoriser.setText("Mémoriser identifiant et mot de passe");
		checkMemoriser.setName("jcb_memoriser");
		checkMemoriser.setOpaque(false);
		add(checkMemoriser, new AbsoluteConstraints(20, 110, 240, -1));

		labelMotDePasseOublie.setForeground(new Color(0, 102, 255));
		labelMotDePasseOublie.setText("Mot de passe perdu ?");
		labelMotDePasseOublie.setName("jl_password_oublie");
		add(labelMotDePasseOublie, new AbsoluteConstraints(25, 170, 235, 14));

		boutonAnnuler.setText("Annuler");
		boutonAnnuler.setName("jb_annuler");
		add(boutonAnnuler, new AbsoluteConstraints(25, 210, 100, -1));

		boutonConnexion.setText("Connexion");
		boutonConnexion.setName("jb_connexion");
		add(boutonConnexion, new AbsoluteConstraints(160, 210, 100, -1));

		labelInscription.setForeground(new Color(0, 102, 255));
		labelInscription.setText("Inscription");
		labelInscription.setName("jl_inscription");
		add(labelInscription, new AbsoluteConstraints(25, 150, 235, 14));

	}

	private JButton boutonAnnuler;
	private JButton boutonConnexion;
	private JCheckBox checkMemoriser;
	private JComboBox comboPseudo;
	private JLabel labelInscription;
	private JLabel labelMotDePasse;
	private JLabel labelMotDePasseOublie;
	private JLabel labelPseudo;
	private JPasswordField champMotDePasse;

}
