/*
 * STAND-IN: part of the plain stand-in game server (see Serveur.java); not the site's server.
 */
package serveur;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import cylenor.Balises;
import cylenor.ConstantesGlobal;
import cylenor.InfosBan;
import cylenor.MessageTchat;

/**
 * Private messages: envoi_msg_prive is relayed to the recipient as reception_msg_prive, or
 * answered with error 8 when the recipient is not connected. Every relayed line is kept.
 */
public class MessagesPrives {

	/** One relayed private line: who to whom, on which day (yyyy-MM-dd), and the message. */
	public static class Ligne {
		public final String expediteur;
		public final String destinataire;
		public final String date;
		public final MessageTchat message;

		Ligne(String expediteur, String destinataire, MessageTchat message) {
			this.expediteur = expediteur;
			this.destinataire = destinataire;
			this.date = new SimpleDateFormat("yyyy-MM-dd").format(message.getDate_message());
			this.message = message;
		}
	}

	/** Every private line relayed since the start, in order. */
	public static final List<Ligne> journal = new ArrayList<Ligne>();

	static void enregistre() {
		Serveur.ajoute(ConstantesGlobal.sendPrivateMessageCommand, MessagesPrives::envoi);
	}

	static void envoi(Session s, String req) {
		String dest = Balises.getValeurBalise(req, ConstantesGlobal.destinationKey);
		Session destinataire = Serveur.connectes.get(Integer.parseInt(dest));
		if (Moderation.banni(s.utilisateur, InfosBan::isBan_msg_prive)) {
			s.envoi(ConstantesGlobal.erreur(ConstantesGlobal.stringFive, dest));
			return;
		}
		if (destinataire == null) {
			s.envoi(ConstantesGlobal.erreur(ConstantesGlobal.stringEight, dest));
			return;
		}
		// the sender and the time are the server's, whatever the client wrote
		ArrayList<MessageTchat> messages = MessageTchat
				.loadsFromText(Balises.getValeurBalise(req, ConstantesGlobal.messageListKeyAlt));
		for (MessageTchat m : messages) {
			m.setPseudo(s.utilisateur.pseudo);
			m.setId_utilisateur(s.utilisateur.id);
			m.setDate_message(new Date());
			journal.add(new Ligne(s.utilisateur.pseudo, destinataire.utilisateur.pseudo, m));
		}
		destinataire.envoi(ConstantesGlobal.receptionMessagePrive(MessageTchat.createText(messages), s.utilisateur.id,
				destinataire.utilisateur.pseudo));
	}
}
