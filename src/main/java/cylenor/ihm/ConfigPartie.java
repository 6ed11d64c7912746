/*
 * Builds the pre-game setup screen: a player table, a column of rule selectors, a password line,
 * ready/join/kick/start/quit buttons and a panel that hosts the chat. User actions send commands
 * through ihm.lobby.connexion, with idPartie identifying the game; button sends run on short-lived
 * threads so the network call stays off the event thread. Incoming state is read from ihm.jeu (its
 * seats array, seat count and rules map) and drawn by maj(), which queues the rule, player-list
 * and button refreshes on the event thread. The player in seat 0 is treated as the creator, and
 * only that player can edit the rules or use the kick, start and password buttons.
 */
package cylenor.ihm;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.LineBorder;
import javax.swing.table.DefaultTableModel;

import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;

import cylenor.ConstantesGlobal;
import cylenor.Fonctions;
import cylenor.InfosConnecte;
import cylenor.ThemeManager;
import cylenor.ihm.lobby.DialogPane;
import cylenor.ihm.lobby.IconRenderer;
import cylenor.ihm.lobby.JoueurPretCellTableRenderer;
import cylenor.ihm.lobby.SalleTchat;

public class ConfigPartie extends JPanel{
  /**
   * Neither image is assigned in this class; the title label scales its own theme image on every
   * paint.
   */
  Image imageFondAnnexe,imageTitreAnnexe;
  MotmyIHM ihm;
  Vector<String> colonnesTableau;
  DefaultTableModel modeleTableau;
  /**
   * True until the first paint; the background is then scaled once to the panel size at that
   * moment and reused.
   */
  boolean fondAcharger=true;
  Image imageFond;
  /**
   * Seat index of the last row clicked in the player table, or -1 when no player row is selected;
   * the kick button reads it.
   */
  int positionSelectionnee=-1;
  private JPanel conteneurChat;
  private JLabel labelNiveauMin;
  private JLabel labelNiveauMax;
  private JLabel labelRegles;
  private JLabel labelJoker;
  private JLabel labelTypeJeu;
  private JLabel labelNbJoueurs;
  private JLabel labelTemps;
  private JLabel labelTchat;
  private JLabel labelMotDePasse;
  private JLabel labelNbMaxCoups;
  private JScrollPane scrollTableau;
  private JSeparator separateur;
  private JButton boutonExclure;
  private JButton boutonLancerPartie;
  private JButton boutonModifierMdp;
  private JButton boutonQuitterPartie;
  private JButton boutonRejoindre;
  private JComboBox comboJoker;
  private JComboBox comboNbMaxCoups;
  private JComboBox comboNbJoueurs;
  private JComboBox comboNivMax;
  private JComboBox comboNivMin;
  private JCheckBox checkPret;
  private JComboBox comboTemps;
  private JComboBox comboTypeJeu;
  private JLabel labelMdp;
  private JLabel labelTitre;
  private JTable tableJoueurs;

  /**
   * The table model is built later on the event thread by prepareTableau, so the mouse listener
   * below only reads modeleTableau once that task has run.
   */
  public ConfigPartie(MotmyIHM i){
    this.ihm=i;
    initComponents();
    prepareTableau();
    // The viewport, checkbox and scroll pane are made transparent so the themed background drawn
    // in paintComponent shows through.
    this.setBorder(new LineBorder(Color.BLACK,1));
    scrollTableau.getViewport().setOpaque(false);
    checkPret.setOpaque(false);
    scrollTableau.setOpaque(false);

    // Acts as join or leave: if the local login has no seat, it asks to join (with a password
    // prompt for private games); otherwise it sends an exclude command for the user's own seat.
    boutonRejoindre.addActionListener(new ActionListener(){
      @Override
      public void actionPerformed(ActionEvent ae) {
        // A worker thread does the join or exclude, so the password prompt and the network send
        // don't block the button's event handling.
        new Thread(new Runnable() {

          @Override
          public void run() {
            // rechercheJoueur returns the seat of the given login, with -1 meaning the local user
            // is not seated.
            int p=ihm.jeu.rechercheJoueur(ihm.lobby.idLogin);
            if(p==-1){
              // The button is disabled while the request is in flight to stop repeated clicks, and
              // re-enabled afterwards through invokeLater because Swing components must be changed
              // on the event thread.
              SwingUtilities.invokeLater(new Runnable(){
                @Override
                public void run() {
                  boutonRejoindre.setEnabled(false);
                }
              });
              rejoindrePartie();
              SwingUtilities.invokeLater(new Runnable(){
                @Override
                public void run() {
                  boutonRejoindre.setEnabled(true);
                }
              });
              if(!MotmyIHM.modeSimulation) return;
            }
            SwingUtilities.invokeLater(new Runnable(){
              @Override
              public void run() {
                boutonRejoindre.setEnabled(false);
              }
            });
            // Leaving uses the same exclude command as kicking, with p as the user's own seat.
            ihm.lobby.connexion.envoiCommande(ConstantesGlobal.exclurePartie(ihm.idPartie,p),true);
            SwingUtilities.invokeLater(new Runnable(){
              @Override
              public void run() {
                boutonRejoindre.setEnabled(true);
              }
            });
          }

        }).start();
      }

    });

    // Sends the ready command only when the user holds a seat. The checkbox itself is not read, so
    // the server's reply, applied by updateBoutons, sets the shown state.
    checkPret.addActionListener(new ActionListener(){

      @Override
      public void actionPerformed(ActionEvent ae) {
        int pos=ihm.jeu.rechercheJoueur(ihm.lobby.idLogin);
        if(pos!=-1){
          ihm.lobby.connexion.envoiCommande(ConstantesGlobal.estPret(ihm.idPartie),true);
        }
      }
    });

    // Kicks the seated player whose row was last clicked; nothing is sent while
    // positionSelectionnee is -1, as after clicking a free seat.
    boutonExclure.addActionListener(new ActionListener(){
      @Override
      public void actionPerformed(ActionEvent ae) {
        new Thread(new Runnable(){
          @Override
          public void run() {
            if(positionSelectionnee!=-1){
              SwingUtilities.invokeLater(new Runnable(){
                @Override
                public void run() {
                  boutonExclure.setEnabled(false);
                }
              });
              ihm.lobby.connexion.envoiCommande(ConstantesGlobal.exclurePartie(ihm.idPartie,positionSelectionnee),true);
              SwingUtilities.invokeLater(new Runnable(){
                @Override
                public void run() {
                  boutonExclure.setEnabled(true);
                }
              });
            }
          }
        }).start();
      }
    });

    // Checks every seat before asking the server to start, and shows an error dialog instead when
    // a seat is empty or its player is not ready.
    boutonLancerPartie.addActionListener(new ActionListener(){
      @Override
      public void actionPerformed(ActionEvent ae) {
        new Thread(new Runnable(){
          @Override
          public void run() {
            boolean lancer=true, test=MotmyIHM.modeSimulation;
            SwingUtilities.invokeLater(new Runnable(){
              @Override
              public void run() {
                boutonLancerPartie.setEnabled(false);
              }
            });
            // La partie ne demarre que si toutes les places sont occupees par des joueurs prets
            for(int i=0;(i<ihm.jeu.nb_joueurs)&&lancer==true;i++){
              if(ihm.jeu.joueurs[i]==null||(ihm.jeu.joueurs[i].pret==false)) lancer=false;
              if(test) break;
            }
            if(lancer){
              ihm.lobby.connexion.envoiCommande(ConstantesGlobal.lancerPartie(ihm.idPartie),true);
              if(test)
                  DialogPane.showMessageDialog(null, "Erreur", "Tous les joueurs ne sont pas pr\u00eat");
            }else{
              DialogPane.showMessageDialog(null, "Erreur", "Tous les joueurs ne sont pas pr\u00eat");
            }
            SwingUtilities.invokeLater(new Runnable(){
              @Override
              public void run() {
                boutonLancerPartie.setEnabled(true);
              }
            });
          }
        }).start();
      }
    });

    // Asks the creator for a new password and sends it as the password rule; a cancelled dialog
    // (null) sends nothing, while an empty answer is sent as is.
    boutonModifierMdp.addActionListener(new ActionListener(){
      @Override
      public void actionPerformed(ActionEvent ae) {
        new Thread(new Runnable(){
          @Override
          public void run() {
            SwingUtilities.invokeLater(new Runnable(){
              @Override
              public void run() {
                boutonModifierMdp.setEnabled(false);
              }
            });
            String r=DialogPane.showInputDialog(null, "Mot de passe", "Saisissez le nouveau mot de passe");
            if(r!=null){
              ihm.lobby.connexion.envoiCommande(ConstantesGlobal.changerRegles(ihm.idPartie, "password", r), true);
            }
            SwingUtilities.invokeLater(new Runnable(){
              @Override
              public void run() {
                boutonModifierMdp.setEnabled(true);
              }
            });
          }
        }).start();

      }
    });

    // The table itself is disabled, so this listener handles row selection by hand, joining on a
    // click on a free seat and opening a context menu on a right click.
    tableJoueurs.addMouseListener(new MouseAdapter(){

      @Override
      public void mouseClicked(MouseEvent me) {
        int row = tableJoueurs.rowAtPoint(me.getPoint());
        if (row!= -1){
          // A left click on a row at or past index nbJoueurs(), while the local login is not in
          // the game, is taken as a request to join.
          if(row>=ihm.jeu.nbJoueurs()&&me.getButton()==MouseEvent.BUTTON1&&!ihm.jeu.contientJoueur(ihm.lobby.idLogin)){
            rejoindrePartie();
          }
          try{
            tableJoueurs.setRowSelectionInterval(row, row);
            // Free-seat rows hold a String in column 0, so this cast throws ClassCastException for
            // them; the catch leads to positionSelectionnee being reset to -1 below.
            JoueurTableau jt=(JoueurTableau)modeleTableau.getValueAt(row, 0);
            positionSelectionnee=jt.getPosition();
            if(row!=-1&&me.getButton()==MouseEvent.BUTTON3) {
              ihm.lobby.contextMenuJoueur(new InfosConnecte(jt.getId_client(),jt.getPseudo(),false,false,false,false,null,InfosConnecte.statut_libre,null,false,ihm.jeu.joueurs[positionSelectionnee].avatar,"--",InfosConnecte.sexe_non_renseigne,"--",new ArrayList<>(),-1L)).show(me.getComponent(),
                    me.getX(), me.getY());
            }
            return;
          }catch(java.lang.ClassCastException e){
            if(MotmyIHM.modeSimulation) return;
          }
        }
        // Reached for clicks outside any row and for free-seat rows, so neither leaves a kick
        // target selected.
        positionSelectionnee=-1;
      }
    });

    boutonQuitterPartie.addActionListener(new ActionListener(){

      public void actionPerformed(ActionEvent ae) {
        quitter();
      }
    });

  }

  /**
   * Prompts for a password only when the game's password rule is non-empty; for an open game the
   * empty string r is sent. A cancelled prompt returns null and no join command is sent. The -1 is
   * passed to rejoindre as is.
   */
  void rejoindrePartie(){
    String r="";
    if(!ihm.jeu.regles.get("password").equals("")){
      r=DialogPane.showInputDialog(null, "Partie priv\u00e9e", "Saisissez le mot de passe");
    }
    if(r!=null){
      ihm.lobby.connexion.envoiCommande(ConstantesGlobal.rejoindre(ihm.idPartie,-1,r),true);
    }

  }

  @Override
  protected void paintComponent(Graphics g) {
    super.paintComponent(g);
    if(fondAcharger){
      // Scaling on every repaint would be costly, so the scaled image is kept; a later resize
      // keeps the size taken at the first paint.
      imageFond = Fonctions.scale(ThemeManager.theme.imageFontPartieMenu(), getWidth(), getHeight());
      fondAcharger=false;
    }
    g.drawImage(imageFond,0,0,null);
  }

  /**
   * Sends an exclude command only when rechercheJoueur gives -1, then always closes the game view
   * through ihm.fermerPartie.
   */
  void quitter(){

    int pos=ihm.jeu.rechercheJoueur(ihm.lobby.idLogin);
    if(pos==-1){
      ihm.lobby.connexion.envoiCommande(ConstantesGlobal.exclurePartie(ihm.idPartie, pos), true);
    }
    ihm.fermerPartie();
  }

  /**
   * Exposes the empty BorderLayout panel so another component can place the chat view inside it.
   */
  public JPanel getConteneur_chat() {
    return conteneurChat;
  }

  /**
   * Each update posts its own invokeLater task, and such tasks run in the order posted, so rules
   * are refreshed before the player list and the buttons. Inside updateRegles the game type comes
   * first, which updateReglesNbJoueurs depends on.
   */
  void maj(){
    updateRegles();
    updateListeJoueurs();
    updateBoutons();
  }

  /**
   * Refreshes button labels and visibility from the current seats. The join button is enabled only
   * while fewer players are seated than nb_joueurs, and creator-only controls follow whether seat
   * 0 holds the local login.
   */
  void updateBoutons(){
    SwingUtilities.invokeLater(new Runnable(){
      @Override
      public void run() {
      boolean test=MotmyIHM.modeSimulation;
      int pos=ihm.jeu.rechercheJoueur(ihm.lobby.idLogin);
      if(pos==-1){
        boutonRejoindre.setText("Rejoindre");
        // For example, with nb_joueurs 4 and 3 players seated, the button stays enabled; with 4
        // seated it is disabled.
        boutonRejoindre.setEnabled(ihm.jeu.nbJoueurs()<ihm.jeu.nb_joueurs);
        checkPret.setVisible(false);
        if(test){
          boutonRejoindre.setText("Quitter");
          checkPret.setVisible(true);
          checkPret.setSelected(ihm.jeu.joueurs[pos].pret);
        }
      }else{
        // A seated user sees the same button as Quitter, and the ready box mirrors that seat's
        // ready flag from the server.
        boutonRejoindre.setText("Quitter");
        checkPret.setVisible(true);
        checkPret.setSelected(ihm.jeu.joueurs[pos].pret);
      }
      boutonExclure.setVisible((ihm.jeu.joueurs[0]!=null)&&(ihm.jeu.joueurs[0].id_login==ihm.lobby.idLogin));

      boutonModifierMdp.setVisible((ihm.jeu.joueurs[0]!=null)&&(ihm.jeu.joueurs[0].id_login==ihm.lobby.idLogin));
      boutonLancerPartie.setVisible((ihm.jeu.joueurs[0]!=null)&&(ihm.jeu.joueurs[0].id_login==ihm.lobby.idLogin));

      // Le createur de la partie voit le mot de passe en clair
      if((ihm.jeu.joueurs[0]!=null)&&(ihm.jeu.joueurs[0].id_login==ihm.lobby.idLogin)){
        labelMdp.setText(ihm.jeu.regles.get("password"));
        if(!test) return;
      }
      // For non-creators the label shows only whether the game has a password, never the password
      // itself.
      if(ihm.jeu.regles.get("password").equals("")){
        labelMdp.setText("Partie ouverte");
        if(!test) return;
      }
      labelMdp.setText("Partie priv\u00e9e");
      }
    });

  }

  /**
   * Rebuilds the whole table data: one row per seat up to nb_joueurs, giving a JoueurTableau and
   * "1" or "0" for the ready flag on a taken seat, or "Place libre" and "-1" on an empty one. For
   * example, 4 seats with players in 0 and 2 give player, free, player, free.
   */
  void updateListeJoueurs(){
    SwingUtilities.invokeLater(new Runnable(){
      @Override
      public void run() {
      boolean test=MotmyIHM.modeSimulation;
      Vector<Vector<Object>> r=new Vector<Vector<Object>> ();
      for(int i=0;i<ihm.jeu.nb_joueurs;i++){
        Vector<Object> f=null;
        if(ihm.jeu.joueurs[i]!=null){
          f=new Vector<Object>();
          // The last constructor argument is the avatar; the fourth marks seat 0, the creator's
          // seat.
          f.add(new JoueurTableau(ihm.jeu.joueurs[i].id_login,i,ihm.jeu.joueurs[i].login,(i==0),ihm.jeu.joueurs[i].avatar));
          if(ihm.jeu.joueurs[i].pret){
            f.add("1");
            if(test){
              f.add("0");
            }
          }else{
            f.add("0");
          }
          r.add(f);
          if(!test) continue;
        }
        f=new Vector<Object>();
        f.add("Place libre");
        f.add("-1");
        r.add(f);
        if(test) break;
      }
      // Already on the event thread here, which majTableau needs because it changes the Swing
      // model directly.
      majTableau(r);
      }
    });

  }

  /**
   * Refreshes each rule selector from ihm.jeu.regles; each helper posts its own event-thread task,
   * run in this order.
   */
  void updateRegles(){
    updateReglesTypeJeu();
    updateReglesNbJoueurs();
    updateRegleTemps();
    updateReglesJoker();
    updateReglesNbCoups();
    updateRegleNivMin();
    updateRegleNivMax();
  }

  /**
   * Lists the levels from niv_min up to 5, so the maximum can't be set below the minimum; for
   * example, niv_min 3 offers 3, 4 and 5.
   */
  void updateRegleNivMax(){
    SwingUtilities.invokeLater(new Runnable(){
      @Override
      public void run() {
      boolean test=MotmyIHM.modeSimulation;
      // Retire les ecouteurs pour ne pas renvoyer la regle pendant la mise a jour
      ItemListener listeners[]=comboNivMax.getItemListeners();
      for(int i=0;listeners!=null&&i<listeners.length;i++){
        comboNivMax.removeItemListener(listeners[i]);
        if(test) break;
      }
      // Removing and adding items fires selection changes, which is why the listeners were removed
      // first; otherwise the refresh would send the rule back to the server.
      comboNivMax.removeAllItems();
      // Integer.parseInt throws NumberFormatException if the rule is missing or not a number,
      // ending this task before the combo is re-enabled or given back a listener.
      int v=Integer.parseInt(ihm.jeu.regles.get("niv_min"));
      if(v<=1) comboNivMax.addItem(new NiveauListe(1));
      if(v<=2) comboNivMax.addItem(new NiveauListe(2));
      if(v<=3) comboNivMax.addItem(new NiveauListe(3));
      if(v<=4) comboNivMax.addItem(new NiveauListe(4));
      if(v<=5) comboNivMax.addItem(new NiveauListe(5));
      String r=ihm.jeu.regles.get("niv_max");
      // A new NiveauListe is passed, so it selects an entry only when it equals one already in the
      // list; otherwise the selection is left as is.
      comboNivMax.setSelectedItem(new NiveauListe(Integer.parseInt(r)));

      // The listener is attached only after the selection is set, so only later user choices send
      // the rule. Only SELECTED events count, because a change also fires a DESELECTED event for
      // the old item.
      comboNivMax.addItemListener(new ItemListener(){
        public void itemStateChanged(ItemEvent ie) {
          if(ie.getStateChange()==ItemEvent.SELECTED){
            ihm.lobby.connexion.envoiCommande(ConstantesGlobal.changerRegles(ihm.idPartie, "niv_max", String.valueOf(((NiveauListe)comboNivMax.getSelectedItem()).getValeur())) , false);
          }
        }
      });
      // Only the creator in seat 0 can edit this rule; others see it read-only.
      comboNivMax.setEnabled((ihm.jeu.joueurs[0]!=null)&&(ihm.jeu.joueurs[0].id_login==ihm.lobby.idLogin));
      }
    });

  }

  /**
   * Mirror of updateRegleNivMax: lists levels 1 up to niv_max, so the minimum can't exceed the
   * maximum; for example, niv_max 2 offers 1 and 2.
   */
  void updateRegleNivMin(){
    SwingUtilities.invokeLater(new Runnable(){
      @Override
      public void run() {
      boolean test=MotmyIHM.modeSimulation;
      ItemListener listeners[]=comboNivMin.getItemListeners();
      for(int i=0;listeners!=null&&i<listeners.length;i++){
        comboNivMin.removeItemListener(listeners[i]);
        if(test) break;
      }
      comboNivMin.removeAllItems();
      int v=Integer.parseInt(ihm.jeu.regles.get("niv_max"));
      comboNivMin.addItem(new NiveauListe(1));
      if(v>=2) comboNivMin.addItem(new NiveauListe(2));
      if(v>=3) comboNivMin.addItem(new NiveauListe(3));
      if(v>=4) comboNivMin.addItem(new NiveauListe(4));
      if(v>=5) comboNivMin.addItem(new NiveauListe(5));
      String r=ihm.jeu.regles.get("niv_min");
      comboNivMin.setSelectedItem(new NiveauListe(Integer.parseInt(r)));

      comboNivMin.addItemListener(new ItemListener(){
        public void itemStateChanged(ItemEvent ie) {
          if(ie.getStateChange()==ItemEvent.SELECTED){
          ihm.lobby.connexion.envoiCommande(ConstantesGlobal.changerRegles(ihm.idPartie, "niv_min", String.valueOf(((NiveauListe)comboNivMin.getSelectedItem()).getValeur())) , false);
          }
        }
      });
      comboNivMin.setEnabled((ihm.jeu.joueurs[0]!=null)&&(ihm.jeu.joueurs[0].id_login==ihm.lobby.idLogin));
      }
    });

  }

  /**
   * The list of coup limits set in initComponents is kept; only the selection follows the
   * max_coups rule, matched as a String against entries such as "Illimité" or "10".
   */
  void updateReglesNbCoups(){
    SwingUtilities.invokeLater(new Runnable(){
      @Override
      public void run() {
      boolean test=MotmyIHM.modeSimulation;
      ItemListener listeners[]=comboNbMaxCoups.getItemListeners();
      for(int i=0;listeners!=null&&i<listeners.length;i++){
        comboNbMaxCoups.removeItemListener(listeners[i]);
        if(test) break;
      }
      String r=ihm.jeu.regles.get("max_coups");
      comboNbMaxCoups.setSelectedItem(r);

      comboNbMaxCoups.addItemListener(new ItemListener(){
        public void itemStateChanged(ItemEvent ie) {
          if(ie.getStateChange()==ItemEvent.SELECTED){
            ihm.lobby.connexion.envoiCommande(ConstantesGlobal.changerRegles(ihm.idPartie, "max_coups", (String)comboNbMaxCoups.getSelectedItem()) , false);
          }
        }
      });
      comboNbMaxCoups.setEnabled((ihm.jeu.joueurs[0]!=null)&&(ihm.jeu.joueurs[0].id_login==ihm.lobby.idLogin));
      }
    });

  }

  /**
   * Rebuilds the two joker choices and selects the one equal to the joker rule value; an unknown
   * value matches no entry.
   */
  void updateReglesJoker(){
    SwingUtilities.invokeLater(new Runnable(){
      @Override
      public void run() {
      boolean test=MotmyIHM.modeSimulation;
      ItemListener listeners[]=comboJoker.getItemListeners();
      for(int i=0;listeners!=null&&i<listeners.length;i++){
        comboJoker.removeItemListener(listeners[i]);
        if(test) break;
      }
      comboJoker.removeAllItems();
      comboJoker.addItem(new JokerListe("en"));
      comboJoker.addItem(new JokerListe("fr"));

      String r=ihm.jeu.regles.get("joker");


      comboJoker.setSelectedItem(new JokerListe(r));

      comboJoker.addItemListener(new ItemListener(){
        public void itemStateChanged(ItemEvent ie) {
          if(ie.getStateChange()==ItemEvent.SELECTED){
            ihm.lobby.connexion.envoiCommande(ConstantesGlobal.changerRegles(ihm.idPartie, "joker", ((JokerListe)comboJoker.getSelectedItem()).getValeur()) , false);
          }
        }
      });
      comboJoker.setEnabled((ihm.jeu.joueurs[0]!=null)&&(ihm.jeu.joueurs[0].id_login==ihm.lobby.idLogin));
      }
    });

  }

  /**
   * Offers fixed durations of 30, 45, 60, 90 and 120, and selects the one equal to the parsed
   * temps rule.
   */
  void updateRegleTemps(){
    SwingUtilities.invokeLater(new Runnable(){
      @Override
      public void run() {
      boolean test=MotmyIHM.modeSimulation;
      ItemListener listeners[]=comboTemps.getItemListeners();
      for(int i=0;listeners!=null&&i<listeners.length;i++){
        comboTemps.removeItemListener(listeners[i]);
        if(test) break;
      }
      comboTemps.removeAllItems();
      comboTemps.addItem(new TempsListe(30));
      comboTemps.addItem(new TempsListe(45));
      comboTemps.addItem(new TempsListe(60));
      comboTemps.addItem(new TempsListe(90));
      comboTemps.addItem(new TempsListe(120));


      String r=ihm.jeu.regles.get("temps");

      comboTemps.setSelectedItem(new TempsListe(Integer.parseInt(r)));

      comboTemps.addItemListener(new ItemListener(){
        public void itemStateChanged(ItemEvent ie) {
          if(ie.getStateChange()==ItemEvent.SELECTED){
          ihm.lobby.connexion.envoiCommande(ConstantesGlobal.changerRegles(ihm.idPartie, "temps", String.valueOf(((TempsListe)comboTemps.getSelectedItem()).getValeur())) , false);
          }
        }
      });
      comboTemps.setEnabled((ihm.jeu.joueurs[0]!=null)&&(ihm.jeu.joueurs[0].id_login==ihm.lobby.idLogin));
      }
    });

  }

  /**
   * Player-count choices depend on the game type shown: always 2, then 3 unless the type is "Rummy
   * Defi", then 4 unless it is also not "Speedy Rummy". For example, "Speedy Rummy" offers 2 and
   * 3. The type combo must already be set, which the order in updateRegles ensures.
   */
  void updateReglesNbJoueurs(){
    SwingUtilities.invokeLater(new Runnable(){
      @Override
      public void run() {
      boolean test=MotmyIHM.modeSimulation;
      ItemListener listeners[]=comboNbJoueurs.getItemListeners();
      for(int i=0;listeners!=null&&i<listeners.length;i++){
        comboNbJoueurs.removeItemListener(listeners[i]);
        if(test) break;
      }


      String r=ihm.jeu.regles.get("nb_joueurs");
      comboNbJoueurs.removeAllItems();
      comboNbJoueurs.addItem("2");
      // The cast and equals need a selected item; an empty type combo would make getSelectedItem
      // return null here.
      if(!((String)comboTypeJeu.getSelectedItem()).equals("Rummy Defi")){
        comboNbJoueurs.addItem("3");
        if(!((String)comboTypeJeu.getSelectedItem()).equals("Speedy Rummy")){
          comboNbJoueurs.addItem("4");
        }
      }
      // If the rule value is not among the choices just added, no entry equals it and the
      // selection is left as is.
      comboNbJoueurs.setSelectedItem(r);

      comboNbJoueurs.addItemListener(new ItemListener(){
        public void itemStateChanged(ItemEvent ie) {
          if(ie.getStateChange()==ItemEvent.SELECTED){
            ihm.lobby.connexion.envoiCommande(ConstantesGlobal.changerRegles(ihm.idPartie, "nb_joueurs", (String)comboNbJoueurs.getSelectedItem()) , false);
          }
        }
      });
      comboNbJoueurs.setEnabled((ihm.jeu.joueurs[0]!=null)&&(ihm.jeu.joueurs[0].id_login==ihm.lobby.idLogin));
      }
    });

  }

  /**
   * The list of types from initComponents is kept; only the selection follows the type_jeu rule,
   * and a value not in the list selects nothing.
   */
  void updateReglesTypeJeu(){
    SwingUtilities.invokeLater(new Runnable(){
      @Override
      public void run() {
      boolean test=MotmyIHM.modeSimulation;
      ItemListener listeners[]=comboTypeJeu.getItemListeners();
      for(int i=0;listeners!=null&&i<listeners.length;i++){
        comboTypeJeu.removeItemListener(listeners[i]);
        if(test) break;
      }


      String r=ihm.jeu.regles.get("type_jeu");
      comboTypeJeu.setSelectedItem(r);

      comboTypeJeu.addItemListener(new ItemListener(){
        public void itemStateChanged(ItemEvent ie) {
          if(ie.getStateChange()==ItemEvent.SELECTED){
            ihm.lobby.connexion.envoiCommande(ConstantesGlobal.changerRegles(ihm.idPartie, "type_jeu", (String)comboTypeJeu.getSelectedItem()) , false);
          }
        }
      });
      comboTypeJeu.setEnabled((ihm.jeu.joueurs[0]!=null)&&(ihm.jeu.joueurs[0].id_login==ihm.lobby.idLogin));
      }
    });

  }

  /**
   * Installs the real two-column model (player, ready) and its renderers in place of the
   * placeholder grid from initComponents; majTableau later replaces only the rows.
   */
  void prepareTableau(){
    SwingUtilities.invokeLater(new Runnable(){
      @Override
      public void run() {


      colonnesTableau=new Vector<String>();
      colonnesTableau.add("Joueur");
      colonnesTableau.add("Pr\u00eat");

      modeleTableau=new DefaultTableModel(new Vector<Vector<Object>>(),colonnesTableau);
      tableJoueurs.setModel(modeleTableau);
      // The table is disabled so its own mouse handling doesn't select or edit cells; the mouse
      // listener in the constructor selects rows itself.
      tableJoueurs.setEnabled(false);
      tableJoueurs.setOpaque(false);
      tableJoueurs.getTableHeader().setPreferredSize(new Dimension(tableJoueurs.getTableHeader().getWidth(), 25));
      tableJoueurs.getTableHeader().getColumnModel().getColumn(0).setHeaderRenderer(new IconRenderer(null));
      tableJoueurs.getColumnModel().getColumn(0).setHeaderValue("Joueur");
      tableJoueurs.getColumnModel().getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
      // The ready column is fixed at 50 pixels by equal min, preferred and max widths, leaving the
      // rest of the width to the player column.
      tableJoueurs.getColumnModel().getColumn(1).setMinWidth(50);
      tableJoueurs.getColumnModel().getColumn(1).setPreferredWidth(50);
      tableJoueurs.getColumnModel().getColumn(1).setMaxWidth(50);

      tableJoueurs.getTableHeader().getColumnModel().getColumn(1).setHeaderRenderer(new IconRenderer(null));
      tableJoueurs.getColumnModel().getColumn(1).setHeaderValue("Pr\u00eat");
      tableJoueurs.getColumnModel().getColumn(0).setCellRenderer(new AvatarCellRenderer());
      tableJoueurs.getColumnModel().getColumn(1).setCellRenderer(new JoueurPretCellTableRenderer(ihm.lobby.traduction));
      tableJoueurs.setIntercellSpacing(new Dimension(0, 0));

      // Rows are 50 pixels tall to leave room for the avatar drawn by AvatarCellRenderer.
      tableJoueurs.setRowHeight(50);
      tableJoueurs.setShowGrid(false);
      tableJoueurs.setColumnSelectionAllowed(false);
      tableJoueurs.setRowSelectionAllowed(true);
      tableJoueurs.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
      tableJoueurs.setShowVerticalLines(false);
      tableJoueurs.setShowHorizontalLines(false);
      tableJoueurs.getTableHeader().setReorderingAllowed(false);
      scrollTableau.setViewportView(tableJoueurs);
      // Set after the columns are set up so that setDataVector in majTableau keeps these columns,
      // with their renderers and widths, instead of rebuilding them from the model.
      tableJoueurs.setAutoCreateColumnsFromModel(false);

      scrollTableau.setBackground(SalleTchat.couleurFond);
      scrollTableau.getViewport().setOpaque(false);

      // The viewport holding the table gets the chat-room background color, though the viewport
      // itself is left transparent.
      tableJoueurs.getParent().setBackground(SalleTchat.couleurFond);


      }
    });

  }

  /**
   * Replaces all rows at once while keeping the same column vector; with auto-create turned off,
   * the configured columns survive. Must run on the event thread after prepareTableau has created
   * the model.
   */
  public void majTableau(Vector<Vector<Object>> r){
    modeleTableau.setDataVector(r, colonnesTableau);
  }


  /**
   * Creates and places every component at fixed pixel positions with AbsoluteLayout; several
   * combos get placeholder items here that the update methods replace or select from.
   */
  private void initComponents(){
    scrollTableau=new JScrollPane();
    tableJoueurs=new JTable();
    labelRegles=new JLabel();
    separateur=new JSeparator();
    labelJoker=new JLabel();
    comboNbJoueurs=new JComboBox<>();
    labelTypeJeu=new JLabel();
    comboTypeJeu=new JComboBox<>();
    labelNbJoueurs=new JLabel();
    comboNbMaxCoups=new JComboBox<>();
    labelTemps=new JLabel();
    comboTemps=new JComboBox<>();
    checkPret=new JCheckBox();
    labelTchat=new JLabel();
    boutonRejoindre=new JButton();
    boutonExclure=new JButton();
    labelMotDePasse=new JLabel();
    conteneurChat=new JPanel();
    boutonLancerPartie=new JButton();
    boutonQuitterPartie=new JButton();
    labelNbMaxCoups=new JLabel();
    comboJoker=new JComboBox<>();
    labelMdp=new JLabel();
    boutonModifierMdp=new JButton();
    labelNiveauMin=new JLabel();
    comboNivMax=new JComboBox<>();
    labelNiveauMax=new JLabel();
    comboNivMin=new JComboBox<>();
    // The title label scales the theme title image to its size on every paint and draws it before
    // calling super, so the text is painted over the image.
    labelTitre = new JLabel()
    {
        @Override
        public void paintComponent(Graphics g)
        {
            Image im = Fonctions.scale(ThemeManager.theme.imageFondPartieTitreMenu(), getWidth(), getHeight());
            g.drawImage(im, 0, 0, null);
            super.paintComponent(g);
        }
    };

    // The panel is not opaque, so the background comes only from the image drawn in
    // paintComponent.
    setOpaque(false);
    setLayout(new AbsoluteLayout());

    scrollTableau.setName("jScrollPane1");

    // Placeholder four-by-four model, replaced by prepareTableau with the real player model.
    tableJoueurs.setModel(new DefaultTableModel(
      new Object[][] {
        {null, null, null, null},
        {null, null, null, null},
        {null, null, null, null},
        {null, null, null, null}
      },
      new String[] {
        "Title 1", "Title 2", "Title 3", "Title 4"
      }
    ));
    tableJoueurs.setName("jt_liste");
    scrollTableau.setViewportView(tableJoueurs);

    // Constraints give x, y, width and height; -1 for a size lets AbsoluteLayout use the
    // component's preferred size.
    add(scrollTableau, new AbsoluteConstraints(10, 30, 330, 260));

    labelRegles.setBackground(SalleTchat.couleurEntete);
    labelRegles.setHorizontalAlignment(SwingConstants.CENTER);
    labelRegles.setText("R\u00e8gles");
    labelRegles.setBorder(BorderFactory.createLineBorder(SalleTchat.couleurBordure));
    labelRegles.setName("jLabel2");
    labelRegles.setOpaque(true);
    add(labelRegles, new AbsoluteConstraints(360, 30, 230, 25));

    separateur.setOrientation(SwingConstants.VERTICAL);
    separateur.setName("jSeparator1");
    add(separateur, new AbsoluteConstraints(350, 30, 10, 480));

    labelJoker.setText("Joker");
    labelJoker.setName("jLabel3");
    add(labelJoker, new AbsoluteConstraints(360, 180, 60, 20));

    comboNbJoueurs.setModel(new DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
    comboNbJoueurs.setName("jcb_nb_joueurs");
    add(comboNbJoueurs, new AbsoluteConstraints(440, 100, 150, -1));

    labelTypeJeu.setText("Type de jeu ");
    labelTypeJeu.setName("jLabel4");
    add(labelTypeJeu, new AbsoluteConstraints(360, 60, -1, 20));

    comboTypeJeu.setModel(new DefaultComboBoxModel<>(new String[] { "Motmy" }));
    comboTypeJeu.setName("jcb_type_jeu");
    add(comboTypeJeu, new AbsoluteConstraints(440, 60, 150, -1));

    labelNbJoueurs.setText("Nb Joueurs");
    labelNbJoueurs.setName("jLabel5");
    add(labelNbJoueurs, new AbsoluteConstraints(360, 100, -1, 20));

    // These strings are the exact values updateReglesNbMaxCoups selects and sends as the max_coups
    // rule.
    comboNbMaxCoups.setModel(new DefaultComboBoxModel<>(new String[] { "Illimit\u00e9", "5", "6", "7", "8", "9", "10", "11", "12", "13", "14", "15" }));
    comboNbMaxCoups.setName("jcb_max_coups");
    add(comboNbMaxCoups, new AbsoluteConstraints(440, 300, 150, -1));

    labelTemps.setText("Temps");
    labelTemps.setName("jLabel6");
    add(labelTemps, new AbsoluteConstraints(360, 140, 60, 20));

    comboTemps.setModel(new DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
    comboTemps.setName("jcb_temps");
    add(comboTemps, new AbsoluteConstraints(440, 140, 150, -1));

    checkPret.setText("Pr\u00eat");
    checkPret.setName("jcb_pret");
    add(checkPret, new AbsoluteConstraints(10, 310, 140, -1));

    labelTchat.setBackground(SalleTchat.couleurEntete);
    labelTchat.setHorizontalAlignment(SwingConstants.CENTER);
    labelTchat.setText("Tchat");
    labelTchat.setBorder(BorderFactory.createLineBorder(SalleTchat.couleurBordure));
    labelTchat.setName("jLabel7");
    labelTchat.setOpaque(true);
    add(labelTchat, new AbsoluteConstraints(10, 340, 330, 25));

    boutonRejoindre.setText("Rejoindre");
    boutonRejoindre.setName("jb_rejoindre");
    add(boutonRejoindre, new AbsoluteConstraints(260, 310, 80, -1));

    boutonExclure.setText("Exclure");
    boutonExclure.setName("jb_exclure");
    add(boutonExclure, new AbsoluteConstraints(170, 310, 80, -1));

    labelMotDePasse.setText("Mot de passe");
    labelMotDePasse.setName("jLabel8");
    add(labelMotDePasse, new AbsoluteConstraints(360, 340, -1, 23));

    conteneurChat.setName("conteneur_chat");
    conteneurChat.setOpaque(false);
    conteneurChat.setLayout(new BorderLayout());
    add(conteneurChat, new AbsoluteConstraints(10, 370, 330, 140));

    boutonLancerPartie.setText("D\u00e9marrer la partie");
    boutonLancerPartie.setName("jb_lancer_partie");
    add(boutonLancerPartie, new AbsoluteConstraints(400, 410, 150, -1));

    boutonQuitterPartie.setText("Quitter la partie");
    boutonQuitterPartie.setName("jb_quitter_partie");
    add(boutonQuitterPartie, new AbsoluteConstraints(400, 450, 150, -1));

    labelNbMaxCoups.setText("Nb max coups");
    labelNbMaxCoups.setName("jLabel9");
    add(labelNbMaxCoups, new AbsoluteConstraints(360, 300, -1, 20));

    comboJoker.setModel(new DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
    comboJoker.setName("jcb_joker");
    add(comboJoker, new AbsoluteConstraints(440, 180, 150, -1));

    labelMdp.setName("jl_mdp");
    add(labelMdp, new AbsoluteConstraints(440, 340, 80, 23));

    boutonModifierMdp.setText("Modifier");
    boutonModifierMdp.setName("jb_modifier_mdp");
    add(boutonModifierMdp, new AbsoluteConstraints(520, 340, -1, -1));

    labelNiveauMin.setText("Niveau min.");
    labelNiveauMin.setName("jLabel11");
    add(labelNiveauMin, new AbsoluteConstraints(360, 220, -1, 20));

    // These level names are placeholders; updateRegleNivMax and updateRegleNivMin replace them
    // with NiveauListe entries.
    comboNivMax.setModel(new DefaultComboBoxModel<>(new String[] { "Bronze", "Argent", "Or", "Platine", "Diamant" }));
    comboNivMax.setName("jcb_niv_max");
    add(comboNivMax, new AbsoluteConstraints(440, 260, 150, -1));

    labelNiveauMax.setText("Niveau max.");
    labelNiveauMax.setName("jLabel12");
    add(labelNiveauMax, new AbsoluteConstraints(360, 260, -1, 20));

    comboNivMin.setModel(new DefaultComboBoxModel<>(new String[] { "Bronze", "Argent", "Or", "Platine", "Diamant", " " }));
    comboNivMin.setName("jcb_niv_min");
    add(comboNivMin, new AbsoluteConstraints(440, 220, 150, -1));

    labelTitre.setFont(new Font("Verdana", 1, 12));
    labelTitre.setForeground(new Color(255, 255, 255));
    labelTitre.setHorizontalAlignment(SwingConstants.CENTER);
    labelTitre.setText("Configuration de la partie");
    labelTitre.setName("jl_titre");
    add(labelTitre, new AbsoluteConstraints(10, 0, 580, 20));
    }
}
