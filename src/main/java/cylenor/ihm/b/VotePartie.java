/*
 * Shows a 350×380 panel that lists each player of the current game with the vote they cast. When
 * the game's vote type is JeuRummy.codeJoue, it also lets the local player pick one of three
 * choices and send it over the lobby connection. The constructor loads themed images, builds the
 * widgets in initComponents, then queues prepareTableau on the Swing event queue to install a
 * two-column model and its renderers. maj later reads frame.jeu, turns each player's vote code
 * into a label and hands the rows to majTableau from that same queue, so the shared model is
 * rebuilt on the Swing thread.
 */
package cylenor.ihm.b;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.LineBorder;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;

import cylenor.ConstantesGlobal;
import cylenor.ThemeManager;
import cylenor.b.JeuRummy;
import cylenor.ihm.lobby.IconRenderer;

/**Panneau affichant le vote des joueurs d'une partie**/
public class VotePartie extends JPanel {
	
	/**
	 * Backgrounds scaled to the size of the component each one sits behind: 350×380 for the panel,
	 * 330×280 for the table area, 330×20 for the title.
	 */
	Image										backgroundImage,titleImage,tableImage;
	/**
	 * Header names, created in prepareTableau and passed again on every majTableau so the model
	 * keeps exactly two columns.
	 */
	Vector<String>								columnNames;	
	DefaultTableModel							tableModel;
	/**
	 * Owning window; supplies the game state (jeu), the lobby connection and idPartie used when a
	 * vote is sent.
	 */
	TriomyIHM                                   frame;
	
	int											pendingVotes=0,maxVotes=0;

	/**Cree le tableau**/
	public VotePartie(final TriomyIHM frame){
		this.frame=frame;
		backgroundImage=ThemeManager.theme.imageFontPartieMenu().getScaledInstance(350, 380, Image.SCALE_DEFAULT);
		tableImage=ThemeManager.theme.imageFontPartieMenu().getScaledInstance(330, 280, Image.SCALE_DEFAULT);
		titleImage=ThemeManager.theme.imageFondPartieTitreMenu().getScaledInstance(330, 20, Image.SCALE_DEFAULT);
		
		// prepareImage starts loading the scaled image now so paintComponent has pixels sooner;
		// the table image is prepared on its own components in initComponents.
		prepareImage(backgroundImage,this);
		setBorder(new LineBorder(Color.BLACK));
		// Must run before jl_titre is used below and before the queued prepareTableau task touches
		// jt_liste.
		initComponents();
		jl_titre.prepareImage(titleImage,jl_titre);
		
		setSize(350,380);
		
		repaint();
		
		//Prépare le tableau
        prepareTableau();
        // The choice controls are set up only for this vote type; joueur_vote indexes the player
        // named in the title. Outside debug mode the method returns here so that title stays; in
        // debug mode it falls through and the title becomes "Vote".
        if(this.frame.jeu.type_vote!=null&&this.frame.jeu.type_vote.equals(JeuRummy.codeJoue)){
        jl_titre.setText("Le joueur "+this.frame.jeu.joueurs[this.frame.jeu.joueur_vote].login+" n'est plus connecté");
        jcb_choix_vote.removeAllItems();
        jcb_choix_vote.addItem("Continuer la partie");
        jcb_choix_vote.addItem("Attendre le retour du joueur");
        jcb_choix_vote.addItem("Annuler la partie");
        jb_choix1.setText("Voter");
        jb_choix1.addActionListener(new ActionListener() {
        	public void actionPerformed(ActionEvent arg0) {
        		// Combo index to vote code: 0 sends codeSuspendu, 1 symboleInconnu, 2 codeQuatre;
        		// with nothing selected, getSelectedIndex returns -1 and "?" is sent. This order
        		// must match the three addItem calls above, and maj maps the same codes back to
        		// matching labels.
        		String code="?";
        		if(jcb_choix_vote.getSelectedIndex()==0){
        			code=JeuRummy.codeSuspendu;
        		}
        		if(jcb_choix_vote.getSelectedIndex()==1){
        			code=JeuRummy.symboleInconnu;
        		}
        		if(jcb_choix_vote.getSelectedIndex()==2){
        			code=JeuRummy.codeQuatre;
        		}
        		// Only the command is sent; the table shows the vote once maj runs on updated game
        		// state.
        		frame.lobby.connexion.envoiCommande(ConstantesGlobal.choixVote(frame.idPartie, code), true);
            }
        });
        if(!TriomyIHM.modeDebugPartie){
        	return;
        }
        }
		jl_titre.setText("Vote");
		
       
       
	}
	
	
	/**Met a jour le tableau avec les donnees de la partie**/
	void maj(){
		// The game state is read when this task runs on the event queue, not when maj is called.
		SwingUtilities.invokeLater(new Runnable() {public void run() {
		boolean monDebug=TriomyIHM.modeDebugPartie;
		Vector<Vector<Object>> donnees=new Vector<Vector<Object>>();
		// Null slots below nb_joueurs get no row, so row and player indexes can differ. Example:
		// players in slots 0 and 2 with slot 1 empty give two rows.
		for(int i=0;i<frame.jeu.nb_joueurs;i++){
			if(frame.jeu.joueurs[i]!=null){
				Vector<Object> ligneActuelle=new Vector<Object>();
				ligneActuelle.add(new JoueurTableau(frame.jeu.joueurs[i].id_login,i,frame.jeu.joueurs[i].login,i==0,frame.jeu.joueurs[i].avatar));
				// The player the vote concerns gets "--" instead of a vote label.
				if(frame.jeu.joueur_vote!=i){
					String ch=frame.jeu.joueurs[i].choix_vote;
					//Traduit le code du vote en libelle
					libelle:{
					if(frame.jeu.joueurs[i].choix_vote.equals(JeuRummy.symboleInconnu)){
						ch="Attendre";
						if(!monDebug){break libelle;}
					}
					if(frame.jeu.joueurs[i].choix_vote.equals(JeuRummy.codeSuspendu)){
						ch="Continuer";
						if(!monDebug){break libelle;}
					}
					if(frame.jeu.joueurs[i].choix_vote.equals(JeuRummy.codeActif)){
						ch="Reprise partie";
						if(!monDebug){break libelle;}
					}
					if(frame.jeu.joueurs[i].choix_vote.equals(JeuRummy.codeAucun)){
						ch="Sauvegarder";
						if(!monDebug){break libelle;}
					}
					if(frame.jeu.joueurs[i].choix_vote.equals(JeuRummy.codeQuatre)){
						ch="Annuler partie";
					}
					}
					ligneActuelle.add(ch);
					// setDataVector trims each row to the two columns, so this third debug cell is
					// not displayed.
					if(monDebug){ligneActuelle.add("--");}
				}else{
					ligneActuelle.add("--");
				}
				donnees.add(ligneActuelle);
			}
			// In debug mode only the first player slot is processed.
			if(monDebug){break;}
	    }
        majTableau(donnees);
	}});
	}
	
	protected void paintComponent(Graphics g){
		super.paintComponent(g);
		// Drawn after super.paintComponent has filled the background, so the image lies over it
		// and under the child components.
		g.drawImage(backgroundImage, 0, 0, this);
	}
	
	
	/**Ajoute des donnees au tableau**/
	void prepareTableau(){
		// Queued rather than run at once. tableModel and columnNames stay null until this task has
		// run, so majTableau depends on it having run first.
		SwingUtilities.invokeLater(new Runnable() {public void run() {
		//Prépare les entetes
        columnNames = new Vector<String>();
        columnNames.add("Joueur");
        columnNames.add("Vote");
        tableModel=new DefaultTableModel(new Vector<Vector<Object>>(),columnNames);
        jt_liste.setModel(tableModel);
        
        //Désactive le clic sur les cellules.
        jt_liste.setEnabled(false);
        
        jt_liste.getTableHeader().getColumnModel().getColumn(0).setHeaderRenderer(new IconRenderer(null));
        jt_liste.getColumnModel().getColumn(0).setHeaderValue("Joueur");
        jt_liste.getColumnModel().getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		jt_liste.getColumnModel().getColumn(1).setMinWidth(100);
		jt_liste.getColumnModel().getColumn(1).setPreferredWidth(100);
		jt_liste.getColumnModel().getColumn(1).setMaxWidth(100);
		jt_liste.getTableHeader().getColumnModel().getColumn(1).setHeaderRenderer(new IconRenderer(null));
		jt_liste.getColumnModel().getColumn(1).setHeaderValue("Vote");
        // Column 0 holds the JoueurTableau objects built in maj and drawn by AvatarCellRenderer.
        // Column 1 holds plain strings, centred below and pinned at 100 pixels wide.
        jt_liste.getColumnModel().getColumn(0).setCellRenderer(new AvatarCellRenderer());

        TableColumn col1 = jt_liste.getColumnModel().getColumn(1);
        DefaultTableCellRenderer centerRenderer1 = new DefaultTableCellRenderer();
        centerRenderer1.setHorizontalAlignment(SwingConstants.CENTER);
        col1.setCellRenderer(centerRenderer1);
        
        // Disable the cell grid
        jt_liste.setIntercellSpacing(new Dimension(0, 0));

        // Set the row height to 50
        jt_liste.setRowHeight(50);

        jt_liste.setShowGrid(false);
		jt_liste.setColumnSelectionAllowed(false);
		jt_liste.setRowSelectionAllowed(true);
        jt_liste.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        jt_liste.setShowVerticalLines(false);
        jt_liste.setShowHorizontalLines(false);
        jt_liste.getTableHeader().setReorderingAllowed(false);
        jScrollPane1.setViewportView(jt_liste);
        jScrollPane1.getViewport().setOpaque(false);
        // With automatic column creation off, setDataVector in majTableau keeps these columns,
        // widths and renderers instead of building default ones.
        jt_liste.setAutoCreateColumnsFromModel(false);
        
	}});
		
	}
	
	
	/**Met a jour les donnees du tableau**/
	public void majTableau(Vector<Vector<Object>> donnees){
		// Replaces every row at once.
		tableModel.setDataVector(donnees, columnNames);
	}
	
	
	
	
	private void initComponents() {
	
	// Title, scroll pane and table each paint their themed image first, then super draws their own
	// content over it.
	jl_titre = new JLabel(){
		protected void paintComponent(Graphics g){
			g.drawImage(titleImage, 0, 0, null);
			super.paintComponent(g);
		}
	};
	jScrollPane1 = new JScrollPane(){
		protected void paintComponent(Graphics g){
			g.drawImage(tableImage, 0, 0, null);
			super.paintComponent(g);
		}
		
	};
	jt_liste = new JTable(){
		protected void paintComponent(Graphics g){
			g.drawImage(tableImage, 0, 0, null);
			super.paintComponent(g);
		}
		
	};
	jb_choix1 = new JButton();
	jcb_choix_vote = new JComboBox();

	setBackground(new Color(255, 255, 255));
	setLayout(new AbsoluteLayout());

	jl_titre.prepareImage(titleImage,jl_titre);
	jl_titre.setFont(new Font("Tahoma", 1, 11));
	jl_titre.setForeground(new Color(255, 255, 255));
	jl_titre.setHorizontalAlignment(SwingConstants.CENTER);
	jl_titre.setText("Vote");
	jl_titre.setName("jl_vote");
	add(jl_titre, new AbsoluteConstraints(10, 4, 330, 20));

	jScrollPane1.prepareImage(tableImage, jScrollPane1);
	jScrollPane1.setBackground(new Color(255, 255, 255));
	jScrollPane1.setName("jScrollPane1");

	jt_liste.prepareImage(tableImage, jt_liste);
	// Placeholder four-column model, replaced by prepareTableau.
	jt_liste.setModel(new DefaultTableModel(
		new Object [][] {
			{null, null, null, null},
			{null, null, null, null},
			{null, null, null, null},
			{null, null, null, null}
		},
		new String [] {
			"Title 1", "Title 2", "Title 3", "Title 4"
		}
	));
	jt_liste.setName("jt_liste");
	jScrollPane1.setViewportView(jt_liste);

	add(jScrollPane1, new AbsoluteConstraints(10, 40, 330, 280));

	jb_choix1.setText("Voter");
	jb_choix1.setName("jb_choix1");
	add(jb_choix1, new AbsoluteConstraints(260, 330, 80, -1));

	// Placeholder items, replaced only for the codeJoue vote type.
	jcb_choix_vote.setModel(new DefaultComboBoxModel(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
	jcb_choix_vote.setName("jcb_choix_vote");
	add(jcb_choix_vote, new AbsoluteConstraints(80, 330, 170, 23));
}


	// Variables declaration - do not modify//GEN-BEGIN:variables
	private javax.swing.JButton jb_choix1;
	private javax.swing.JComboBox jcb_choix_vote;
	private javax.swing.JLabel jl_titre;
	private javax.swing.JScrollPane jScrollPane1;
	private javax.swing.JTable jt_liste;
	// End of variables declaration//GEN-END:variables
	
}
