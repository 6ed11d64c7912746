package cylenor.ihm.lobby;

import java.awt.Dimension;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import cylenor.Fonctions;

/**
 * Single window holding every open game as a tab; it cannot be closed without going through
 * windowClosing.
 */
public class PartiesOnglets extends javax.swing.JFrame implements FenetrePartie{
    Lobby lobby;
    Onglets onglets;
    boolean actif=true;
    Image icone;

    public PartiesOnglets(final Lobby lobby)
    {
     // Tabs are created at once so callers can use them before the deferred window setup runs.
     this.lobby=lobby;
     onglets=new Onglets(lobby);

          //CREATION ET INITIALISATION DE LA FENETRE DE PARTIES
          SwingUtilities.invokeLater(new Runnable() { public void run() {

        PartiesOnglets.this.setTitle("Parties");

         PartiesOnglets.this.setIconImage(Fonctions.getImage("images/icones/ico64.png"));

        PartiesOnglets.this.setDefaultCloseOperation(PartiesOnglets.this.DO_NOTHING_ON_CLOSE);
        PartiesOnglets.this.setLayout(new java.awt.BorderLayout());
        PartiesOnglets.this.getContentPane().add(onglets);
        onglets.setName("onglets_parties");
        PartiesOnglets.this.setSize(tailleFenetre());
        PartiesOnglets.this.setLocationRelativeTo(null);}});

          //INTERCEPTE LES EVENEMENTS ASSOCIES A LA FENETRE (FERMETURE, ACTIVATION, DESACTIVATION)
    addWindowListener(new WindowAdapter()
{
         @Override public void windowClosing(WindowEvent wev)
          {
            // With one tab left closing happens at once; otherwise it needs a yes in the
            // confirmation dialog.
            if(onglets.nbOnglets()==1    ||    DialogPane.showConfirmDialog(rootPane,"Confirmation","Il reste des parties en cours, \u00eates vous certain de vouloir les fermer?")==DialogPane.RESULT_YES)
           fermerTout();
          }
 // The lobby keeps the active game window only while it has focus, and null otherwise.
 @Override public void windowActivated(WindowEvent e1)   {lobby.fenetreActive=getInstance();}
@Override public void windowDeactivated(WindowEvent e1)  {lobby.fenetreActive=null;}    }
   );
    }

PartiesOnglets getInstance(){return this;}
void fermetureOnglet()
{
//plus aucun onglet : la fenetre est fermee
if(onglets.nbOnglets()==0)
{
// The last tab closed, so the window is disposed on the event thread.
SwingUtilities.invokeLater(new Runnable() { public void run() {PartiesOnglets.this.dispose();}});
return;
}
repaint();
this.getRootPane().revalidate();
this.getRootPane().repaint();
}

void ouvertureOnglet()
{
SwingUtilities.invokeLater(new Runnable() { public void run() {
                    PartiesOnglets.this.setVisible(true);
                    PartiesOnglets.this.toFront();}});
}

//ferme toutes les parties puis la fenetre
void fermerTout()
{
    // Goes backwards because each close action may remove its game from the tabs.
    for(int i=onglets.tabs.size()-1;i>=0;i--)  {onglets.tabs.get(i).actionFermeture.run();  }
    SwingUtilities.invokeLater(new Runnable() { public void run() { PartiesOnglets.this.dispose(); }});
}

/**
 * Returns the tab area height, used to offset drag and drop positions.
 */
public int ajustementDragAndDrop(){return onglets.contentPanel.getY();};

/**
 * Un onglet par partie, d'identifiant celui de la partie ; sa croix ferme la partie. Le premier
 * panneau d'une partie cree son onglet et montre la fenetre.
 */
public void chargePanel(final int idPartie, JPanel panel, int mode)
{
    if(onglets.getIndexAssociation(idPartie)==-1)
    {
        onglets.ajoutOnglet(idPartie, "# "+idPartie, panel, true, null, new Runnable() { public void run() {lobby.fermerPartie(idPartie);}}, null, mode, null, null, true);
        ouvertureOnglet();
    }
    else onglets.chargePanel(idPartie, panel, mode);
}

public void setTitrePartie(int idPartie, String titre) {onglets.setTitreOnglet(idPartie, titre);}

public void alerteTour(int idPartie) {onglets.alerteNouveaute(idPartie);}

// A window just created is not laid out yet (its content area is 0x0): the game then gets the window's size (or, before it is set, the size it will get) less the tab strip.
public Dimension getDimensionPanel(int idPartie) {Dimension d=getWidth()>0 ? getSize() : tailleFenetre(); return onglets.contentPanel.getHeight()>0 ? onglets.contentPanel.getSize() : new Dimension(d.width, d.height-onglets.tabHeight);}

// Screens 800 pixels wide or less get a 790x590 window so it fits; larger ones get 1000x700.
private Dimension tailleFenetre() {return Toolkit.getDefaultToolkit().getScreenSize().width<=800 ? new Dimension(790,590) : new Dimension(1000,700);}

public Object getConteneur() {return this;}

public void ouvrirPartie(int idPartie) {onglets.ouvrirOnglet(idPartie); ouvertureOnglet();}

public void fermerPartie(int idPartie) {onglets.fermerOnglet(idPartie); fermetureOnglet(); lobby.fermeOngletLobby(idPartie);}
}
