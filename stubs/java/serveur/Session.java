/*
 * STAND-IN: part of the plain stand-in game server (see Serveur.java); not the site's server.
 */
package serveur;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

import cylenor.Balises;
import cylenor.Constantes;
import cylenor.ConstantesGlobal;

/**
 * One client connection: a reader thread that cuts the stream into frames and hands each
 * request to Serveur.traite, and envoi() to send a command back.
 */
public class Session {
	final Serveur serveur;
	final Socket socket;
	final Object verrouEnvoi = new Object();
	/** The logged-in user, null before auth. */
	public Utilisateur utilisateur;

	Session(Serveur serveur, Socket socket) {
		this.serveur = serveur;
		this.socket = socket;
	}

	void demarre() {
		Thread t = new Thread(this::lit, "serveur-session");
		t.setDaemon(true);
		t.start();
	}

	private void lit() {
		byte[] fin = Constantes.endMarker.getBytes(StandardCharsets.UTF_8);
		ByteArrayOutputStream tampon = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		try {
			InputStream in = socket.getInputStream();
			int n;
			while ((n = in.read(buffer)) != -1) {
				tampon.write(buffer, 0, n);
				byte[] b = tampon.toByteArray();
				int debut = 0;
				int pos;
				while ((pos = indexOf(b, fin, debut)) != -1) {
					String trame = new String(b, debut, pos - debut, StandardCharsets.UTF_8);
					debut = pos + fin.length;
					for (String req : Balises.getBalises(trame, ConstantesGlobal.requestKey)) {
						Serveur.traite(this, Balises.getValeurBalise(req, ConstantesGlobal.commandKey), req);
					}
				}
				tampon.reset();
				tampon.write(b, debut, b.length - debut);
			}
		} catch (IOException ex) {
			// connection lost
		} finally {
			ferme();
			serveur.finSession(this);
		}
	}

	private static int indexOf(byte[] b, byte[] motif, int depuis) {
		for (int i = depuis; i <= b.length - motif.length; i++) {
			int j = 0;
			while (j < motif.length && b[i + j] == motif[j]) {
				j++;
			}
			if (j == motif.length) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Sends one command (the body of a <req>) framed as the client expects. The client decodes
	 * each read of at most ConstantesGlobal.maxPacketSize bytes on its own, so the frame is written
	 * in pieces of at most that size that never split a character.
	 */
	public void envoi(String commande) {
		String trame = Constantes.startMarker + Balises.createBalise(ConstantesGlobal.requestKey, commande)
				+ Constantes.endMarker;
		synchronized (verrouEnvoi) {
			try {
				OutputStream out = socket.getOutputStream();
				ByteArrayOutputStream morceau = new ByteArrayOutputStream();
				int i = 0;
				while (i < trame.length()) {
					int cp = trame.codePointAt(i);
					byte[] c = new String(Character.toChars(cp)).getBytes(StandardCharsets.UTF_8);
					if (morceau.size() + c.length > ConstantesGlobal.maxPacketSize) {
						out.write(morceau.toByteArray());
						out.flush();
						morceau.reset();
					}
					morceau.write(c);
					i += Character.charCount(cp);
				}
				out.write(morceau.toByteArray());
				out.flush();
			} catch (IOException ex) {
				ferme();
			}
		}
	}

	/** Acknowledges the request named commande with the reply the client waits for. */
	public void acquitte(String commande, String reponse) {
		envoi(ConstantesGlobal.acquittement(commande, reponse));
	}

	/** Closes the connection; the reader thread then ends the session. */
	public void ferme() {
		try {
			socket.close();
		} catch (IOException ex) {
		}
	}
}
