package cylenor;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JTextField;
import javax.swing.WindowConstants;

import cylenor.ihm.lobby.Lobby;

/**
 * Ouvre un navigateur Web sur une URL donnee. L'URL est affichee de maniere a permettre a
 * l'utilisateur de la copier.
 */
public class BrowserControl
{
    Lobby lobby;

    public BrowserControl(Lobby lobby)
    {
        this.lobby = lobby;
    }
	/**
	 * Used to identify the windows platform.
	 */
	private static final String OS_WINDOWS = "Windows";

	/**
	 * The default system browser under windows.
	 */
	private static final String RUNDLL_COMMAND = "rundll32";

	/**
	 * The flag to display a url.
	 */
	private static final String FILE_PROTOCOL_HANDLER = "url.dll,FileProtocolHandler";

	/**
	 * The default browser under unix.
	 */
	private static final String NETSCAPE_COMMAND = "netscape";

	/**
	 * The flag to display a url.
	 */
	private static final String NETSCAPE_REMOTE_OPEN_URL = "-remote openURL";

	/**
	 * Affiche l'URL
	 * 
	 * @param url
	 *            URL a ouvrir
	 */
	public void displayURL(String url) {
		// Tries each way of opening the URL in turn, stopping at the first one that does not
		// throw: the 1.6 helper, then the platform command, then a browser chosen by the user. If
		// all fail, the URL is shown so that it can be copied by hand.
		boolean b = false;

		if (Lobby.java16Disponible) {
			// Essaye d'ouvrir avec la classe java16
			try {
				displayURL16(url);
				b = true;
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}

		if (!b) {
			// Essaye d'ouvrir avec la classe java15
			try {
				displayURL15(url);
				b = true;
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}

		if (!b) {
			//Recupere le chemin vers le navigateur
			String pathBrowser = lobby.options.get(Options.browserPath);
			if (pathBrowser == null || pathBrowser.length() == 0) {
				//Open window to choose external browser
				JFileChooser fc = new JFileChooser();
				fc.setDialogTitle(lobby.traduction.getTraduction(Traduction.chooseBrowserLabel));
				fc.setApproveButtonText(lobby.traduction.getTraduction(Traduction.openLabel));
				// Cancelling the chooser leaves pathBrowser empty, which falls through to the copy
				// window.
				int rc = fc.showOpenDialog(null);
				if (rc == JFileChooser.APPROVE_OPTION) {
					pathBrowser = fc.getSelectedFile().getAbsolutePath();
				}
			}
			if (pathBrowser != null && pathBrowser.length() > 0) {
				// Essaye d'ouvrir grace au navigateur choisi
				try {
					executeLogiciel(pathBrowser, url);
					b = true;
					lobby.options.put(Options.browserPath, pathBrowser);
				}
				catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		if (!b) {
			JFrame jfRes = new JFrame(lobby.traduction.getTraduction(Traduction.browserOpenError));
			jfRes.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
			jfRes.setLayout(new BorderLayout(10, 10));

			// Final so the anonymous listener can read it. Selecting all of the text before copy()
			// puts the whole URL on the clipboard.
			final JTextField jtf = new JTextField(url);
			JButton jbCopy = new JButton(lobby.traduction.getTraduction(Traduction.copyLabel));
			jbCopy.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					jtf.setSelectionStart(0);
					jtf.setSelectionEnd(jtf.getText().length());
					jtf.copy();
				}
			});

			jfRes.add(jtf, BorderLayout.CENTER);
			jfRes.add(jbCopy, BorderLayout.EAST);
			jfRes.setSize(350, 50);
			jfRes.setResizable(false);
			Dimension scrnSize = Toolkit.getDefaultToolkit().getScreenSize();
			// Centres the window on the screen; for a 1920x1080 screen it is placed at (785, 515).
			jfRes.setLocation((scrnSize.width - jfRes.getSize().width) / 2, (scrnSize.height - jfRes.getSize().height) / 2);
			jfRes.setVisible(true);
		}
	}
	
	/**
	 * Lance un logiciel avec un argument.
	 */
	public static void executeLogiciel(String logiciel, String fichier) throws Exception {
		// The array form passes the URL as a single argument, so spaces in it are not split.
		Runtime.getRuntime().exec(new String[] { logiciel, fichier });
	}

	/**
	 * Ouvre une url grace a la classe cylenor.java16.Utilities disponible a partir de
	 * java 1.6.
	 * 
	 * @param url
	 *            L'url a ouvrir.
	 * 
	 * @throws Exception
	 *             Si la classe cylenor.java16.Utilities n'a pas ete trouvee, si
	 *             l'instanciation a echoue ou l'appel de la methode.
	 */
	public void displayURL16(String url) throws Exception {
		// Mode introspectif pour ne pas avoir d'erreur a la compilation avec
		// les versions de Java inferieures a 1.6
		((FonctionnalitesJava16) Class.forName("cylenor.java16.Utilities").newInstance()).openURL(url);
	}

	/**
	 * Ouvre une url grace a un navigateur web.
	 * 
	 * @param url
	 *            L'url a ouvrir.
	 * 
	 * @throws Exception
	 *             Si la tentative d'ouverture a echouee.
	 */
	public void displayURL15(String url) throws Exception {
		boolean windows = isWindowsPlatform();
		String cmd = null;
		try {
			if (windows) {
				cmd = BrowserControl.RUNDLL_COMMAND + " "
						+ BrowserControl.FILE_PROTOCOL_HANDLER + " " + url;
				Runtime.getRuntime().exec(cmd);
			} else {
				cmd = BrowserControl.NETSCAPE_COMMAND + " "
						+ BrowserControl.NETSCAPE_REMOTE_OPEN_URL + "(" + url
						+ ")";
				// Waiting for the remote command blocks the caller until it exits. A non-zero exit
				// starts a new browser process on the URL instead.
				Process p = Runtime.getRuntime().exec(cmd);
				try {
					// Un code de sortie != 0 est considere comme un echec :
					// on relance alors le navigateur directement sur l'url.
					int exitCode = p.waitFor();
					if (exitCode != 0) {
						cmd = BrowserControl.NETSCAPE_COMMAND + " " + url;
						Runtime.getRuntime().exec(cmd);
					}
				}
				catch (InterruptedException x) {
					// Both failure paths become the same translated exception, which is what lets
					// displayURL move on to the next method.
					throw new Exception(lobby.traduction.getTraduction(Traduction.browserOpenError));
				}
			}

		}
		catch (IOException x) {
			throw new Exception(lobby.traduction.getTraduction(Traduction.browserOpenError));
		}
	}

	/**
	 * Est-on sur une plate-forme windows ?
	 * 
	 * @return VRAI Si le systeme d'exploitation est Windows.
	 */
	public static boolean isWindowsPlatform() {
		// os.name may be absent, so null counts as not Windows.
		String os = System.getProperty("os.name");

		if ((os != null) && os.startsWith(BrowserControl.OS_WINDOWS)) {
			return true;
		} else {
			return false;
		}
	}
}
