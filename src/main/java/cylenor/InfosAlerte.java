package cylenor;

import java.util.ArrayList;

/**
 * Classe InfosAlerte qui contient toutes les informations de l'alerte.
 */

public class InfosAlerte implements Comparable<InfosAlerte>
{
	/** Alerte de type message. */
	public static int TYPE_MESSAGE = 0;
	/** Alerte de type déconnexion de la salle. */
	public static int TYPE_DECONNEXION = 1;
	/** Alerte de type signalement de Smiley. */
	public static int TYPE_SIGNALEMENT_SMILEY = 2;
	/** Alerte de type signalement de vitesse d'avatar. */
	public static int TYPE_VITESSE_AVATAR = 3;
	/** Alerte de type signalement d'avatar personnalisé. */
	public static int TYPE_AVATAR_PERSONNALISE = 4;
	/** Alerte de type changement de couleurs de Smiley. */
	public static int TYPE_COULEURS_SMILEY = 5;
	
	/** Alerte non prise en compte. */
	public static int STATUT_NON_TRAITEE = 0;
	/** Alerte en cours de traitement. */
	public static int STATUT_EN_COURS = 1;
	/** Alerte réglée. */
	public static int STATUT_REGLEE = 2;
  
	/** Identifiant de l'alerte. */
	private int idAlerte;
	/** Date de réalisation de la demande. */
	private long dateAlerte;
	/** Identifiant du joueur en question. */
	private int idJoueur;
	/** Pseudo du joueur en question. */
	private String pseudoJoueur;
	/** Identifiant du joueur qui a signalé le problème. */
	private int idSignalAlerte;
	/** Identifiant du joueur qui prend en compte la demande. */
	private int idPecAlerte;
	/** Pseudo du joueur qui prend en compte la demande. */
	private String pseudoPecAlerte;
	/** Pseudo du joueur qui signale le problème. */
	private String pseudoSignalAlerte;
	/** Type de l'alerte : 0 = message, 1 = déconnexion, 2 = signalement de Smiley, 3 = signalement vitesse Smiley, 4 = signalement d'un Smiley personnalisé, 5 = changement de couleurs de Smiley. */
	private int typeAlerte;
	/** Identifiant de la salle concernée. */
	private int idSalle;
	/** Nom de la salle concernée. */
	private String nomSalle;
	/** Contenu de l'alerte. */
	private String contenuAlerte;
	/** Commentaire de l'alerte. */
	private String commentaireAlerte;
	/** Commentaire de traitement de l'alerte. */
	private String commentaireTraitement;
	/** Statut de l'alerte : 0 = non traitée, 1 = en cours de traitement, 2 = réglée. */
	private int statutAlerte;
	
	/**
	 * Constructeur.
	 * @param id Identifiant de l'alerte.
	 * @param date Date de réalisation de la demande.
	 * @param id_jo Identifiant du joueur en question.
	 * @param jo Pseudo du joueur en question.
	 * @param id_signal_alerte Identifiant du joueur qui a signalé le problème.
	 * @param id_pec_alerte Identifiant du joueur qui prend en compte la demande.
	 * @param pec_alerte Pseudo du joueur qui prend en compte la demande.
	 * @param signal_alerte Pseudo du joueur qui signale le problème.
	 * @param type_alerte Type de l'alerte : 0 = message, 1 = déconnexion, 2 = signalement de Smiley, 3 = signalement vitesse Smiley, 4 = signalement d'un Smiley personnalisé, 5 = changement de couleurs de Smiley.
	 * @param nom_salle Nom de la salle concernée.
	 * @param contenu Contenu de l'alerte.
	 * @param commentaire Commentaire signalé par le joueur qui a sonné.
	 * @param commentaire_traitement Commentaire du joueur qui traite la demande.
	 * @param statut Statut de l'alerte (non traitée, en cours de traitement, réglée).
	 * @param id_salle Identifiant de la salle concernée.
	 */

	public InfosAlerte(int id, long date,int id_jo,String jo, int id_signal_alerte,int id_pec_alerte, String pec_alerte, String signal_alerte,int type_alerte,String nom_salle, String contenu,String commentaire,String commentaire_traitement,int statut,int id_salle)
	{
		this.idAlerte = id;
		this.dateAlerte = date;
		this.idJoueur = id_jo;
		this.pseudoJoueur = jo;
		this.idSignalAlerte = id_signal_alerte;
		this.idPecAlerte = id_pec_alerte;
		this.pseudoPecAlerte = pec_alerte;
		this.pseudoSignalAlerte = signal_alerte;
		this.typeAlerte = type_alerte;
		this.nomSalle = nom_salle;
		this.idSalle = id_salle;
		this.contenuAlerte = contenu;
		this.commentaireAlerte = commentaire;
		this.commentaireTraitement = commentaire_traitement;
		this.statutAlerte = statut;
	}
	
	/**
	 * Constructeur.
	 * @param id_jo Identifiant du joueur en question.
	 * @param id_alerte Identifiant du joueur qui signale l'alerte.
	 * @param id_salle Identifiant de la salle concernée.
	 * @param contenu Contenu de l'alerte.
	 * @param commentaire Commentaire signalé par le joueur qui a sonné.
	 */
	
	public InfosAlerte(int id_jo,int id_alerte,int id_salle,String contenu,String commentaire)
	{
		// Every other field keeps its default (0 or null), and a null text field is written as
		// "null" by createText.
		this.idJoueur = id_jo;
		this.idSignalAlerte = id_alerte;
		this.idSalle = id_salle;
		this.contenuAlerte = contenu;
		this.commentaireAlerte = commentaire;
	}
	
	/**
	 * Retourne une chaîne de caractères à partir des éléments d'une alerte.
	 * @return Une chaîne de caractères à partir des éléments d'une alerte.
	 */
	
	public String createText()
	{
		// Format: pseudos and comments in <s> separated by '#', numbers in <i> separated by ';',
		// and the date in <l>. loadFromText reads the fields back in this exact order, so both
		// must change together.
		StringBuilder out = new StringBuilder("");
		out.append("<ia>");
		
		out.append("<s>");
		out.append(echappe(getPseudo_joueur())).append('#');
		out.append(echappe(getPseudo_pec_alerte())).append('#');
		out.append(echappe(getPseudo_signal_alerte())).append('#');
		out.append(echappe(getContenu_alerte())).append('#');
		out.append(echappe(getCommentaire_alerte())).append('#');
		out.append(echappe(getCommentaire_traitement())).append('#');
		out.append(echappe(getNom_salle()));
		out.append("</s>");
		
		out.append("<i>");
		out.append(getId_alerte()).append(';');
		out.append(getId_joueur()).append(';');
		out.append(getId_signal_alerte()).append(';');
		out.append(getId_pec_alerte()).append(';');
		out.append(getType_alerte()).append(';');
		out.append(getStatut_alerte()).append(';');
		out.append(getId_salle());
		out.append("</i>");
		
		out.append("<l>");
		out.append(getDate_alerte());
		out.append("</l>");

		out.append("</ia>");
		return out.toString();
	}
	
	/**
	 * A '#' typed in a text is written with a backslash before it, which the tokenizer of
	 * loadFromText does not split on. A null text is written as "null".
	 */
	
	private static String echappe(String texte)
	{
		return String.valueOf(texte).replace("#", "\\#");
	}
	
	private static String desechappe(String texte)
	{
		// The last field gives null when it is empty (nothing follows its separator).
		return texte == null ? null : texte.replace("\\#", "#");
	}
	
	/**
	 * Lit une chaîne de caractères et crée une alerte à partir des caractères.
	 * @param in Chaîne de caractères valable.
	 * @return Une alerte à partir des caractères.
	 */
	
	public static InfosAlerte loadFromText(String in)
	{
		// Assumes the <s>, <i> and <l> tags are each present. A missing tag or token makes the get
		// or the parse throw.
		String s = Balises.getBalises(in, "s").get(0);
		EscapedStringTokenizer st = new EscapedStringTokenizer(s, '#');
		String pseudoJoueur = desechappe(st.nextToken());
		String pseudoPec = desechappe(st.nextToken());
		String pseudoSignal = desechappe(st.nextToken());
		String contenuAlerte = desechappe(st.nextToken());
		String commentaireSignal = desechappe(st.nextToken());
		String commentaireTraitement = desechappe(st.nextToken());
		String nomSalle = desechappe(st.nextToken());
		
		String s2 = Balises.getBalises(in, "i").get(0);
		EscapedStringTokenizer p = new EscapedStringTokenizer(s2, ';');
		int idAlerte = Integer.parseInt(p.nextToken());
		int idJoueur = Integer.parseInt(p.nextToken());
		int idSignal = Integer.parseInt(p.nextToken());
		int idPec = Integer.parseInt(p.nextToken());
		int typeAlerte = Integer.parseInt(p.nextToken());
		int statutAlerte = Integer.parseInt(p.nextToken());
		int idSalle = Integer.parseInt(p.nextToken());
		
		String s3 = Balises.getBalises(in, "l").get(0);
		EscapedStringTokenizer p2 = new EscapedStringTokenizer(s3, ';');
		long date = Long.parseLong(p2.nextToken());

		// The constructor takes the signaling id before the handling id, but the handling pseudo
		// before the signaling pseudo. That is the reverse of the order in which they are read.
		return new InfosAlerte(idAlerte,date,idJoueur,pseudoJoueur,idSignal,idPec,pseudoPec,pseudoSignal,typeAlerte,nomSalle,contenuAlerte,commentaireSignal,commentaireTraitement,statutAlerte,idSalle);
	}
	
	/**
	 * Crée une chaîne de caractères à partir d'une liste d'alertes.
	 * @param liste Liste d'alertes.
	 * @return Une chaîne de caractères à partir d'une liste d'alertes.
	 */
	
	public static String createFromText(ArrayList<InfosAlerte> liste)
	{
		// Alerts are concatenated with no separator. The <ia> tags alone mark their limits for
		// loadsFromText.
		StringBuilder out = new StringBuilder("");
		for (int i = 0; i < liste.size(); i++)
		{
			out.append(liste.get(i).createText());
		}
		return out.toString();
	}
	
	/**
	 * Crée une liste d'alertes à partir d'une chaîne de caractères.
	 * @param in Chaîne de caractères.
	 * @return Une liste d'alertes à partir d'une chaîne de caractères.
	 */
	
	public static ArrayList<InfosAlerte> loadsFromText(String in)
	{
		ArrayList<InfosAlerte> liste = new ArrayList<InfosAlerte>();
		// Each <ia> block is parsed as one alert, in the order of the text.
		ArrayList<String> listesChainesAlertes = Balises.getBalises(in, "ia");
		for (int i = 0; i < listesChainesAlertes.size(); i++)
		{
			InfosAlerte alerte = loadFromText(listesChainesAlertes.get(i));
			liste.add(alerte);
		}
		return liste;
	}
	
	/**
	 * Définit le statut de l'alerte.
	 * @param stat Statut de l'alerte (non traitée, en cours de traitement, réglée).
	 */

	public void setStatut_alerte(int stat)
	{
		statutAlerte = stat;
	}
	
	/**
	 * Définit un nouveau commentaire de traitement.
	 * @param commentaire Nouveau commentaire de traitement.
	 */
	
	public void setCommentaire_traitement(String commentaire)
	{
		commentaireTraitement = commentaire;
	}
	
	/**
	 * Retourne l'identifiant de la salle concernée.
	 * @return L'identifiant de la salle concernée.
	 */
	
	public int getId_salle()
	{
		return idSalle;
	}
	
	/**
	 * Retourne le nom de la salle concernée.
	 * @return Le nom de la salle concernée.
	 */
	
	public String getNom_salle()
	{
		return nomSalle;
	}
	
	/**
	 * Retourne l'identifiant de l'alerte.
	 * @return L'identifiant de l'alerte.
	 */
	
	public int getId_alerte()
	{
		return idAlerte;
	}
	
	/**
	 * Retourne la date de réalisation de la demande.
	 * @return La date de réalisation de la demande.
	 */
	
	public long getDate_alerte()
	{
		return dateAlerte;
	}
	
	/**
	 * Retourne l'identifiant du joueur en question.
	 * @return L'identifiant du joueur en question.
	 */
	
	public int getId_joueur() {
		return idJoueur;
	}
	
	/**
	 * Retourne le pseudo du joueur en question.
	 * @return Le pseudo du joueur en question.
	 */
	
	public String getPseudo_joueur()
	{
		return pseudoJoueur;
	}
	
	/**
	 * Retourne l'identifiant du joueur qui a signalé le problème.
	 * @return Identifiant du joueur qui a signalé le problème.
	 */
	
	public int getId_signal_alerte()
	{
		return idSignalAlerte;
	}

	/**
	 * Retourne l'identifiant du joueur qui prend en compte la demande.
	 * @return L'identifiant du joueur qui prend en compte la demande.
	 */
	
	public int getId_pec_alerte()
	{
		return idPecAlerte;
	}

	/**
	 * Retourne le pseudo du joueur qui prend en compte la demande.
	 * @return Le pseudo du joueur qui prend en compte la demande.
	 */

	public String getPseudo_pec_alerte()
	{
		return pseudoPecAlerte;
	}

	/**
	 * Retourne le pseudo du joueur qui signale le problème.
	 * @return Le pseudo du joueur qui signale le problème.
	 */
	
	public String getPseudo_signal_alerte()
	{
		return pseudoSignalAlerte;
	}
	
	/**
	 * Retourne le type de l'alerte.
	 * @return Le type de l'alerte.
	 */
	
	public int getType_alerte()
	{
		return typeAlerte;
	}

	/**
	 * Retourne le contenu de l'alerte.
	 * @return Le contenu de l'alerte.
	 */

	public String getContenu_alerte()
	{
		return contenuAlerte;
	}

	/**
	 * Retourne le commentaire signalé par le joueur qui a sonné.
	 * @return Le commentaire signalé par le joueur qui a sonné.
	 */
	
	public String getCommentaire_alerte()
	{
		return commentaireAlerte;
	}
	
	/**
	 * Retourne le commentaire de traitement de l'alerte.
	 * @return Le commentaire de traitement de l'alerte.
	 */
	
	public String getCommentaire_traitement()
	{
		return commentaireTraitement;
	}
  
	/**
	 * Retourne le statut de l'alerte (non traitée, en cours de traitement, réglée).
	 * @return Le statut de l'alerte (non traitée, en cours de traitement, réglée).
	 */

	public int getStatut_alerte()
	{
		return this.statutAlerte;
	}
	
	/**
	 * Définit la date de réalisation de la demande.
	 * @param dateAlerte Date de réalisation de la demande.
	 */
	
	public void setDate_alerte(long dateAlerte) {
		this.dateAlerte = dateAlerte;
	}
	
	/**
	 * Définit l'identifiant du joueur qui a signalé le problème.
	 * @param idSignalAlerte Identifiant du joueur qui a signalé le problème.
	 */

	public void setId_signal_alerte(int idSignalAlerte) {
		this.idSignalAlerte = idSignalAlerte;
	}
	
    /**
     * Retourne vrai si deux objets sont identiques suivant leur identifiant unique.
     * @param obj Objet à tester.
     * @return Vrai si deux objets sont identiques suivant leur identifiant unique.
     */
    
    public boolean equals(Object obj)
    {
        boolean result = false;
        
        if (obj instanceof InfosAlerte)
        {
            InfosAlerte inst = (InfosAlerte)obj;
            // Equality depends only on the alert id, not on its content.
            result = inst.idAlerte == this.idAlerte;
        }
        
        return result;
    }
    
    /** {@inheritDoc} */
    
    public int compareTo(InfosAlerte objetAComparer)
    {
        // Orders by ascending alert id.
        return this.idAlerte - objetAComparer.idAlerte;
    }

}
