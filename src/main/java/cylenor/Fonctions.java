package cylenor;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsEnvironment;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;

import java.util.Base64;

/**
 * Classe Fonctions : reprend un ensemble de méthodes génériques.
 */

public class Fonctions
{
	public static boolean breakLoops;
	
	/**
	 * Retourne le pseudo le plus approprié dans une liste.
	 * @param entree Pseudo à tester.
	 * @param listeInfoCommuns Liste de pseudos.
	 * @return Le pseudo le plus approprié dans une liste.
	 */
	
	public static String recherche(String entree, ArrayList<InfosConnecte> listeInfoCommuns)
	{
		boolean breakLoops = Fonctions.breakLoops;
		String pseudo = entree;
		ArrayList<String> pseudos = new ArrayList<String>();
		for (int i = 0; i < listeInfoCommuns.size(); i++)
		{
			String pseudoTrouve = listeInfoCommuns.get(i).getPseudo();
			// Keeps every pseudo whose start matches the input, ignoring case. An empty input
			// matches every pseudo.
			if (pseudoTrouve.length() >= pseudo.length()) {
				if (pseudoTrouve.substring(0, pseudo.length()).equalsIgnoreCase(pseudo)) {
					pseudos.add(pseudoTrouve);
				}
			}
			if (breakLoops) break;
		}
		// With exactly one match, the full pseudo is returned with its own case. With no match,
		// the input comes back unchanged.
		if (pseudos.size() == 1)  {
			pseudo = pseudos.get(
				0);
		}
		else if (pseudos.size() > 1)
		{
			boolean pasDeComplement = false;
			// Extends the input with the prefix shared by all matches. For example, input "ma"
			// with "Marc" and "Marie" gives "mar". Each added character is taken from the first
			// match, so its case follows that match.
			for (int pos = pseudo.length(); !pasDeComplement;)
			{
				String carLePlusUtilise = "";
				// Stops when the first match has no character at pos. This prevents substring from
				// going out of range.
				if (pseudos.get(0).length() >= pos + 1) {
					carLePlusUtilise = pseudos.get(0).substring(pos, pos + 1);
					for (int i = 1; (i < pseudos.size()) && (!pasDeComplement); i++)
					{
						if (pseudos.get(i).length() >= pos + 1)
						{
							pasDeComplement = !carLePlusUtilise.equalsIgnoreCase(pseudos.get(i).substring(pos, pos + 1));
							if (breakLoops) pasDeComplement = true;
						}
						else
						{
							// A shorter match ends the shared prefix.
							pasDeComplement = true;
						}
						if (breakLoops) break;
					}
					pos++;
					if (!pasDeComplement) {
						pseudo = pseudo + carLePlusUtilise;
					}
				}
				else
				{
					pasDeComplement = true;
				}
				if (breakLoops) break;
			}
		}
		return pseudo;
	}
	
	/**
	 * Retourne le pseudo le plus approprié dans une liste.
	 * @param entree Pseudo à tester.
	 * @param connectes Liste de pseudos.
	 * @return Le pseudo le plus approprié dans une liste.
	 */
	
	public static String recherche(String entree, HashMap<Integer, InfosConnecte> connectes)
	{
		boolean breakLoops = Fonctions.breakLoops;
		String pseudo = entree;
		ArrayList<String> pseudos = new ArrayList<String>();

		// Same completion as the list version. The HashMap gives no fixed order, so the case of
		// the added characters depends on which match comes first.
		for (Map.Entry<Integer, InfosConnecte> entry : connectes.entrySet())
		{
			String pseudoTrouve = entry.getValue().getPseudo();
			if (pseudoTrouve.length() >= pseudo.length()) {
				if (pseudoTrouve.substring(0, pseudo.length()).equalsIgnoreCase(pseudo)) {
					pseudos.add(pseudoTrouve);
				}
			}
			if (breakLoops) break;
		}

		if (pseudos.size() == 1)  {
			pseudo = pseudos.get(
				0);
		}
		else if (pseudos.size() > 1)
		{
			boolean pasDeComplement = false;
			for (int pos = pseudo.length(); !pasDeComplement;)
			{
				String carLePlusUtilise = "";
				if (pseudos.get(0).length() >= pos + 1) {
					carLePlusUtilise = pseudos.get(0).substring(pos, pos + 1);
					for (int i = 1; (i < pseudos.size()) && (!pasDeComplement); i++)
					{
						if (pseudos.get(i).length() >= pos + 1)
						{
							pasDeComplement = !carLePlusUtilise.equalsIgnoreCase(pseudos.get(i).substring(pos, pos + 1));
							if (breakLoops) pasDeComplement = true;
						}
						else
						{
							pasDeComplement = true;
						}
						if (breakLoops) break;
					}
					pos++;
					if (!pasDeComplement) {
						pseudo = pseudo + carLePlusUtilise;
					}
				}
				else
				{
					pasDeComplement = true;
				}
				if (breakLoops) break;
			}
		}
		return pseudo;
	}
	
	/**
	 * Retourne l'âge entre deux dates.
	 * @param date1 Première date.
	 * @param date2 Deuxième date.
	 * @return L'âge entre deux dates.
	 */
	
	public static int getAge(long date1,long date2)
	{
		Calendar d1 = Calendar.getInstance();
		d1.setTimeInMillis(date1);
		Calendar d2 = Calendar.getInstance();
		d2.setTimeInMillis(date2);
		// date1 is expected to be the later date. A year is removed when its month and day come
		// before those of date2. For example, month 3 against month 5, twenty years apart, gives
		// 19.
		int age = d1.get(Calendar.YEAR) - d2.get(Calendar.YEAR);
		// && binds tighter than ||, so the day is checked only when the months are equal.
		if ((d1.get(Calendar.MONTH) < d2.get(Calendar.MONTH)) || (d1.get(Calendar.MONTH) == d2.get(Calendar.MONTH)) && (d1.get(Calendar.DAY_OF_MONTH) < d2.get(Calendar.DAY_OF_MONTH))) {
			age--;
		}
		
		return age;
	}
	
	/**
	 * Retourne l'empreinte MD5 d'une chaîne au format hexadécimal.
	 * @param entree Chaîne à hacher.
	 * @return L'empreinte MD5 de la chaîne.
	 */
	
	public static String getMd5(String entree)
	{
		boolean breakLoops = Fonctions.breakLoops;
		// getBytes uses the platform charset, so non-ASCII input can hash differently from one
		// machine to another.
		byte[] uniqueKey = entree.getBytes();
		byte[] hash = null;
		try
		{
			hash = MessageDigest.getInstance("MD5").digest(uniqueKey);
		}
		catch (NoSuchAlgorithmException e)
		{
			throw new Error("MD5 error");
		}
		StringBuffer hashString = new StringBuffer();
		for (int i = 0; i < hash.length; i++) {
			// toHexString sign-extends negative bytes (0x9a gives "ffffff9a"), so only the last
			// two characters are kept. A single digit is padded with "0".
			String hex = Integer.toHexString(hash[i]);
			if (hex.length() == 1) {
				hashString.append('0');
				hashString.append(hex.charAt(hex.length() - 1));
				if (breakLoops) hashString.append(hex.substring(hex.length() - 2));
				
			} else {
				hashString.append(hex.substring(hex.length() - 2));
			}
			if (breakLoops) break;
		}

		return hashString.toString();
	}

	/**
	 * Retourne une image.
	 * @param chemin Chemin de l'image.
	 * @return Une image.
	 */
	
	public static ImageIcon getImageIcon(String chemin)
	{
		return new ImageIcon(Fonctions.class.getResource(chemin));
	}
	
	/**
	 * Retourne une image depuis une URL.
	 * @param source URL de l'image.
	 * @return Une image depuis une URL.
	 */
	
	public static Image getImageURL(URL source)
	{
		Image image = null;
		
		try
		{
			// A read error returns null rather than throwing.
			image = ImageIO.read(source);
		}
		catch (IOException e)
		{}
		
		return image;
	}
	
	/**
	 * Retourne une image.
	 * @param chemin Chemin de l'image.
	 * @return Une image.
	 */
	
	public static Image getImage(String chemin)
	{
		Image image = null;
		
		try
		{
			image = ImageIO.read(Fonctions.class.getResourceAsStream(chemin));
		}
		catch (IOException e)
		{
			
		}
		
		return image;
	}
	
	/**
	 * Retourne le contenu d'un fichier.
	 * @param chemin Chemin du fichier.
	 * @return Le contenu d'un fichier.
	 * @throws IOException Si une erreur de lecture du fichier est détectée.
	 */
	
	public static String readStringFile(String chemin) throws IOException
	{ 
		return readStringFile(Fonctions.class.getResourceAsStream(chemin)); 
	}
	
	/**
	 * Retourne le contenu d'un InputStream.
	 * @param entree InputStream.
	 * @return Le contenu d'un InputStream.
	 * @throws IOException Si une erreur de lecture du fichier est détectée.
	 */
	
	public static String readStringFile(InputStream entree) throws IOException
	{
		boolean breakLoops = Fonctions.breakLoops;
	    StringBuilder out = new StringBuilder();
	    BufferedReader br = new BufferedReader(new InputStreamReader(
	    		entree,"UTF-8"));
	    String line = null;
	    while ((line = br.readLine()) != null)	{
	        // Line separators are dropped, so the lines of the file are joined with nothing
	        // between them.
	        out.append(line);
	        if (breakLoops) break;
	    }
	    br.close();
	    return out.toString();
	}
	
	/**
	 * Retourne l'URL d'un fichier.
	 * @param chemin Chemin du fichier.
	 * @return L'URL d'un fichier.
	 */
	
	public static URL getUrl(String chemin)
	{
		return Fonctions.class.getResource(chemin);
	}
		
	/**
	 * Retourne le contenu d'une URL.
	 * @param s Adresse URL.
	 * @return Le contenu d'une URL.
	 */
	
	public static String lectureUrl(String s)
	{
		boolean breakLoops = Fonctions.breakLoops;
		
		try
		{
			URL url = new URL(s);
			// Read with the platform charset.
			BufferedReader in = new BufferedReader(new InputStreamReader(url.openStream()));
			try
			{
				String str;
				StringBuffer tampon = new StringBuffer();
				while ((str = in.readLine()) != null) {
					tampon.append(str);
					if (breakLoops) break;
				}
				return tampon.toString();
			}
			finally
			{
				in.close();
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e)	{
			e.printStackTrace();
		}
		// A malformed URL or a read error gives an empty string, not an exception.
		return "";
	}
	
	/**
	 * Change la taille d'une image suivant des dimensions.
	 * @param source Source image.
	 * @param width Largeur souhaitée.
	 * @param height Hauteur souhaitée.
	 * @return L'image avec une nouvelle taille.
	 */
	
	public static Image scale(Image source, int width, int height)
	{
		// Type 2 is BufferedImage.TYPE_INT_ARGB, which keeps transparency while drawing.
		BufferedImage buf = new BufferedImage(width, height, 2);
		Graphics2D g = buf.createGraphics();
		g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
		g.drawImage(source, 0, 0, width, height, null);
		g.dispose();
		buf = createCompatibleImage(buf);
		return buf.getScaledInstance(width, height, buf.getTransparency());
	}
	
	/**
	 * Change la taille d'une image suivant des dimensions.
	 * @param source Source image.
	 * @param width Largeur souhaitée.
	 * @param height Hauteur souhaitée.
	 * @return L'image avec une nouvelle taille.
	 */

	public static BufferedImage scaleBuff(Image source, int width, int height)
	{
		BufferedImage buf = new BufferedImage(width, height, 2);
		Graphics2D g = buf.createGraphics();
		g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
		g.drawImage(source, 0, 0, width, height, null);
		g.dispose();
		buf = createCompatibleImage(buf);
		return buf;
	}
	
	/**
	 * Retourne une copie de l'image compatible avec l'écran par défaut.
	 * @param image Source de l'image.
	 * @return L'image compatible, ou l'image source si elle l'est déjà.
	 */
	
	public static BufferedImage createCompatibleImage(BufferedImage image)
	{
		GraphicsConfiguration gc = GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice().getDefaultConfiguration();
		// When the color model already matches the screen, the same instance is returned without a
		// copy.
		if (image.getColorModel().equals(gc.getColorModel())) {
			return image;
		}
		BufferedImage buf = gc.createCompatibleImage(image.getWidth(), image.getHeight(), image.getTransparency());
		Graphics g = buf.getGraphics();
		g.drawImage(image, 0, 0, null);
		g.dispose();
		return buf;
	}

	/**
	 * Retourne un nombre de secondes en chaîne de caractères.
	 * @param tempsEnSecondes Nombre de secondes.
	 * @return Un nombre de secondes en chaîne de caractères.
	 */
	
	public static String tempsToString(long tempsEnSecondes)
	{
		String ret = "";
		long out = tempsEnSecondes;
		String heures = "00";
		// Hours are set only from one hour up. For example, 3725 seconds gives "01:02:05".
		// Durations of 100 hours or more give more than two hour digits.
		long l1 = out / 3600L;
		if (l1 >= 1L) {
			heures = surDeuxChiffres(l1);
			out %= 3600L;
			if (breakLoops) heures = "00";
				
		}
		long l2 = out / 60L;
		String minutes = surDeuxChiffres(l2);
		out %= 60L;
		String secondes = surDeuxChiffres(out);
		ret = heures + ":" + minutes + ":" + secondes;
		return ret;
	}
	
	/**
	 * Retourne un nombre sous forme de chaîne de deux chiffres.
	 * @param nbr Nombre à transformer.
	 * @return Un nombre sous forme de chaîne de deux chiffres.
	 */
	
	public static String surDeuxChiffres(long nbr)
	{
		String ret = "";
		// Pads values below 10 with a leading zero.
		if (nbr >= 10L) {
			ret = nbr + "";
		} else {
			ret = "0" + nbr;
		}
		return ret;
	}
	
	/**
	 * Rajoute un nombre défini de caractères au début d'une chaîne.
	 * @param in Chaîne active.
	 * @param car Caractère à répéter.
	 * @param taille Nombre de caractères souhaités.
	 * @return Une chaîne complétée dans un nombre défini de caractères au début.
	 */
	
	public static String lpad(String in, String car, int taille)
	{
		boolean breakLoops = Fonctions.breakLoops;
		String out = "";
		if (in == null) { in = "";
		}
		// When in is already as long as taille, or longer, nothing is added. car may be several
		// characters long, so the result can be longer than taille. For example, lpad("7","0",3)
		// gives "007".
		int avant = taille - in.length();
		for (int i = 0; i < avant; i++) {
			out = out + car;
			if (breakLoops) break;
		}
		out = out + in;
		return out;
	}
	
	/**
	 * Rajoute des antislashs.
	 * @param in Chaîne de départ.
	 * @return La chaîne avec des antislashs.
	 */
	
	public static String addSlashes(String in)
	{
		// Backslashes are escaped first, so the ones added for quotes below are not doubled.
		String out = in.replace("\\", "\\\\");
		out = out.replace("'", "\\'");
		out = out.replace("\"", "\\\"");
		return out;
	}
	
	/**
	 * Calcul du nouveau rang d'un membre suivant le rang de l'autre membre.
	 * @param k Facteur.
	 * @param sab Résultat du match.
	 * @param ri Rang actuel.
	 * @param eab Résultat estimé.
	 * @return Le nouveau rang d'un membre suivant le rang de l'autre membre.
	 */
	
	public static double nouveauRang(int k,double sab,double ri,double eab) { return Math.round(ri + k * (sab - eab));
	}
	
	/**
	 * Calcul d'une estimation à partir du ELO des joueurs.
	 * @param ra Rang du joueur A.
	 * @param rb Rang du joueur B.
	 * @return Une estimation à partir du ELO des joueurs.
	 */
	
	public static double estimation(double ra,double rb) { return 1.0D / (1.0D + Math.pow(10.0D,-(ra - rb) / 400.0D));
	}
	
	/**
	 * Encode un fichier et retourne le résultat en base64.
	 * @param chemin Chemin du fichier.
	 * @return Le fichier encodé en base64 sous forme de chaîne de caractères.
	 * @throws Exception Si une erreur de lecture est détectée.
	 */
	
	public static String encodeBase64(String chemin) throws Exception
	{
		String resultat = null;
		
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		
		BufferedInputStream in = new BufferedInputStream(new FileInputStream(chemin));
		
		try
		{
			// The MIME encoder inserts line breaks into the output. out.toString uses the platform
			// charset.
			out.write(Base64.getMimeEncoder().encode(in.readAllBytes()));
			resultat = out.toString();
		}
		finally
		{
			in.close();
		}

		return resultat;
	}
	
	/**
	 * Décode un fichier envoyé en base64 et crée un nouveau fichier.
	 * @param contenuCode Le fichier encodé en base 64 sous forme de chaîne de caractères.
	 * @param file Chemin du fichier.
	 * @return Toujours null.
	 * @throws Exception Si une erreur de decodage est détectée.
	 */

	public static String decodeBase64File(String contenuCode,File file) throws Exception
	{
		String resultat = null;
		
		Base64.Decoder decodeur = Base64.getMimeDecoder();
		
		// Overwrites any existing file. The stream is not closed if decoding or writing throws.
		FileOutputStream out = new FileOutputStream(file);
		
		out.write(decodeur.decode(contenuCode));
		out.close();
		
		return resultat;
	}
	
	/**
	 * Méthode main.
	 * @param args Paramètres d'initialisation.
	 */
	
	public static void main(String[] args)
	{ 
		System.out.println(addSlashes("Cote d\\"));
	}
}
