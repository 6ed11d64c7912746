/*
 * Builds the game setup panel shown before a game starts: a table of the seats in triomy.jeu with
 * a ready flag, combos for the rules, the password, a ready checkbox, action buttons and a panel
 * that holds the chat. maj() refreshes the whole view from triomy.jeu, and each update step queues
 * its own work on the event dispatch thread. User actions do not change triomy.jeu themselves;
 * they send commands built by ConstantesGlobal through triomy.lobby.connexion.envoiCommande, and
 * the display follows only when the update methods run again. Host rights come from comparing
 * joueurs[0].id_login with triomy.lobby.idLogin, and only that player sees Exclure, Modifier and
 * Démarrer and can use the rule combos.
 */
package cylenor.ihm.b;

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

public class ConfigPartie extends JPanel {
    Image imageFondBouton;
    Image imageFondTitre;
    /**
     * Owning window that supplies the game state (jeu), the lobby with its connection and login
     * id, the game id (idPartie) and the static modeDebugPartie flag read throughout this panel.
     */
    TriomyIHM triomy;
    /**
     * Header names, built once in prepareTableau and passed again by majTableau so that each
     * setDataVector keeps the same two columns.
     */
    Vector<String> colonnes;
    /**
     * Created by the prepareTableau runnable. majTableau needs it, and it is ready there because
     * updateListeJoueurs queues its runnable after the one the constructor queues.
     */
    DefaultTableModel modeleTableau;
    /**
     * When true, the next paintComponent rescales the theme background to the current size and
     * then clears the flag. Only paintComponent touches it, so the cached image keeps the size it
     * had at that first paint.
     */
    boolean fondARedimensionner = true;
    /**
     * Scaled background that paintComponent fills and then reuses on later paints.
     */
    Image fondMenu;
    /**
     * Seat index (not row index) of the last player row that was clicked, or -1 when a click
     * landed outside the rows. The Exclure worker thread reads it when it runs.
     */
    int positionSelectionnee = -1;
    
    
    
    /**
     * initComponents must run first, because prepareTableau and every listener below refer to the
     * widgets it creates.
     */
    public ConfigPartie(TriomyIHM triomy) {
        this.triomy = triomy;
        initComponents();
        prepareTableau();
        
        setBorder(new LineBorder(Color.BLACK,1));
        // The viewport, scroll pane and checkbox are made transparent so that the background drawn
        // in paintComponent shows behind them.
        scrollTableau.getViewport().setOpaque(false);
        casePret.setOpaque(false);
        scrollTableau.setOpaque(false);
        
        // The same button reads "Rejoindre" or "Quitter" depending on updateBoutons. The handler
        // does not trust the label: it looks up the user's seat again when clicked.
        boutonRejoindre.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent ae) {
                // The join dialog and the command are handled on a worker thread, and each button
                // state change goes back to the event dispatch thread through invokeLater.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        /*
                         * Ici nous effectuons toujours la vérification
                         * afin de connaitre la place dans cette partie
                         * du joueur
                         */
                        int place = triomy.jeu.rechercheJoueur(triomy.lobby.idLogin);
                        // Not seated means join. The button stays disabled while rejoindrePartie
                        // runs so a second click cannot send a second join. Outside debug mode the
                        // handler ends after re-enabling it.
                        if (place==-1) {
                            // on est pas dans la partie
                            SwingUtilities.invokeLater(new Runnable() {
                                @Override
                                public void run() {
                                    boutonRejoindre.setEnabled(false);
                                }
                            });
                            
                            rejoindrePartie();
                            
                            SwingUtilities.invokeLater(new Runnable() {
                                @Override
                                public void run() {
                                    boutonRejoindre.setEnabled(true);
                                }
                            });
                            
                            if (!TriomyIHM.modeDebugPartie)
                                return;
                        }
                        SwingUtilities.invokeLater(new Runnable() {
                            @Override
                            public void run() {
                                boutonRejoindre.setEnabled(false);
                            }
                        });
                        
                        // A seated player leaves by sending an exclusion of their own seat index,
                        // for example place 1 for the second seat.
                        triomy.lobby.connexion.envoiCommande(ConstantesGlobal.exclurePartie(triomy.idPartie, place), true);
                        
                        SwingUtilities.invokeLater(new Runnable() {
                            @Override
                            public void run() {
                                boutonRejoindre.setEnabled(true);
                            }
                        });
                    }
                }).start();
            }
        });
        
        // case prêt
        casePret.addActionListener(new ActionListener() {
            // Only a seated user sends anything. The command carries only the game id and not the
            // checkbox state; the box is set again from the server's pret flag in updateBoutons.
            @Override
            public void actionPerformed(ActionEvent ae) {
                if (triomy.jeu.rechercheJoueur(triomy.lobby.idLogin)!=-1) {
                    triomy.lobby.connexion.envoiCommande(ConstantesGlobal.estPret(triomy.idPartie), true);
                }
            }
        });
        
        // bouton exclure
        boutonExclure.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent ae) {
                // Runs on a worker thread, so positionSelectionnee is read when the thread runs,
                // not when the button was pressed.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // -1 means no player row is selected, so nothing is sent and the button is
                        // never disabled.
                        if (positionSelectionnee!=-1) {
                            SwingUtilities.invokeLater(new Runnable() {
                                @Override
                                public void run() {
                                    boutonExclure.setEnabled(false);
                                }
                            });
                            
                            // Sends the seat index taken from the row's JoueurTableau. If seats 0
                            // and 2 are filled and the second player row is clicked, 2 is sent,
                            // not the row number.
                            triomy.lobby.connexion.envoiCommande(ConstantesGlobal.exclurePartie(triomy.idPartie, positionSelectionnee), true);
                            
                            SwingUtilities.invokeLater(new Runnable() {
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
        
        // bouton Démarrer
        boutonDemarrer.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent ae) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Read once, so the whole check below uses the same mode.
                        boolean modeDebug = TriomyIHM.modeDebugPartie;
                    
                        SwingUtilities.invokeLater(new Runnable() {
                            @Override
                            public void run() {
                                boutonDemarrer.setEnabled(false);
                            }
                        });
                        
                        // ok stays true only if every seat from 0 to nb_joueurs-1 is filled and
                        // ready, and the loop stops at the first failure. With nb_joueurs = 3 and
                        // seat 2 empty, ok becomes false and the error dialog is shown. In debug
                        // mode only seat 0 is checked.
                        boolean ok = true;
                        for (int i = 0; i < triomy.jeu.nb_joueurs && ok; i++) {
                            ok = (triomy.jeu.joueurs[i]!=null && triomy.jeu.joueurs[i].pret);
                            if (modeDebug) break;
                        }
                        if (ok) {
                            // This check is done only on the client; the launch itself is
                            // requested from the server with lancerPartie.
                            triomy.lobby.connexion.envoiCommande(ConstantesGlobal.lancerPartie(triomy.idPartie), true);
                            if (modeDebug) DialogPane.showMessageDialog(null, "Erreur", "Tous les joueurs ne sont pas prêt", DialogPane.NON_MODAL);
                        } else {
                            // Non-modal, so the worker thread goes on to re-enable Démarrer
                            // without waiting for the dialog to close.
                            DialogPane.showMessageDialog(null, "Erreur", "Tous les joueurs ne sont pas prêt", DialogPane.NON_MODAL);
                        }
                        
                        SwingUtilities.invokeLater(new Runnable() {
                            @Override
                            public void run() {
                                boutonDemarrer.setEnabled(true);
                            }
                        });
                    }
                }).start();
            }
        });
        
        // bouton Mot de passe
        boutonModifierMdp.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent ae) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        SwingUtilities.invokeLater(new Runnable() {
                            @Override
                            public void run() {
                                boutonModifierMdp.setEnabled(false);
                            }
                        });
                        
                        // The dialog starts with the current password rule filled in. A null
                        // answer (cancel) sends nothing; any other answer, an empty one included,
                        // is sent as the new "password" rule.
                        String mdp = DialogPane.showInputDialog(null,"Partie privée","Saisissez le nouveau mot de passe",triomy.jeu.regles.get("password"));
                        if (mdp!=null) {
                            triomy.lobby.connexion.envoiCommande(ConstantesGlobal.changerRegles(triomy.idPartie, "password", mdp), true);
                        }
                        
                        SwingUtilities.invokeLater(new Runnable() {
                            @Override
                            public void run() {
                                boutonModifierMdp.setEnabled(true);
                            }
                        });
                    }
                }).start();
            }
        });
        
        
        // gestion joueurs (clic à droite)
        tableJoueurs.addMouseListener(new MouseAdapter() {
            // The table is disabled in prepareTableau, so row selection and the player context
            // menu are handled here by hand.
            @Override
            public void mouseClicked(MouseEvent evt) {
                // -1 when the click is below the last row or outside the rows, which leads to the
                // reset at the end.
                int row = tableJoueurs.rowAtPoint(evt.getPoint());
                
                if (row != -1) {
                    // si je fais un clic simple gauche sur une place libre sans être dans la partie,
                    // nous allons tenter de rejoindre la partie
                    if (row>=triomy.jeu.nbJoueurs() && evt.getButton()==MouseEvent.BUTTON1 && !triomy.jeu.contientJoueur(triomy.lobby.idLogin))
                        rejoindrePartie();
                   
                    
                    try {
                        // Selection is set in code because the disabled table does not select rows
                        // from clicks on its own.
                        tableJoueurs.setRowSelectionInterval(row, row);
                    
                        // Column 0 holds a JoueurTableau only for player rows. Free seats hold the
                        // String "Place libre", so this cast throws ClassCastException for them.
                        JoueurTableau j = (JoueurTableau)modeleTableau.getValueAt(row, 0);
                        // getPosition is the seat index i that updateListeJoueurs gave the row.
                        positionSelectionnee = j.getPosition();

                        // A right click opens the lobby's player menu at the cursor. It is built
                        // from an InfosConnecte holding the row's id and pseudo and the seat's
                        // avatar; the other fields are fixed values.
                        if (row!=-1 && evt.getButton()==MouseEvent.BUTTON3) {
                            triomy.lobby.contextMenuJoueur(
                            new InfosConnecte(j.getId_client(), j.getPseudo(), false, false, false, false, null, InfosConnecte.statut_libre, null, false, triomy.jeu.joueurs[positionSelectionnee].avatar, "--", InfosConnecte.sexe_non_renseigne, "--", new ArrayList<>(), -1L)).show(evt.getComponent(), evt.getX(), evt.getY());
                        }
                        // Returning keeps the selection just set. Only clicks that reach the end
                        // clear it.
                        return;
                    } catch (ClassCastException cce) {
                        // si je ne récupère pas un joueur, alors je ne fais rien
                        if (!TriomyIHM.modeDebugPartie)
                            return;
                    }
                }
                // Reached for a click outside any row, so Exclure then sends nothing.
                positionSelectionnee = -1;
            }
        });
        
        
        // bouton Quitter
        boutonQuitter.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent ae) {
                quitter();
            }
        });
    }
    
    /**
     * Asks for a password only when the "password" rule is not empty. Cancelling returns null and
     * no join is sent, while an open game sends its empty string. It is called both from the
     * Rejoindre worker thread and from the table click on the event dispatch thread.
     */
    void rejoindrePartie() {
        String mdp = "";
        if (!triomy.jeu.regles.get("password").equals("")) {
            mdp = DialogPane.showInputDialog(null,"Partie privée","Saisissez le mot de passe");
        }
        if (mdp!=null) {
            // The seat argument is passed as -1.
            triomy.lobby.connexion.envoiCommande(ConstantesGlobal.rejoindre(triomy.idPartie, -1, mdp), true);
        }
    }
    
    @Override
    protected void paintComponent(Graphics g) {
        // Swing paints the children after paintComponent, so the transparent widgets appear on top
        // of this background.
        super.paintComponent(g);
        
        if (fondARedimensionner) {
            fondMenu = Fonctions.scale(ThemeManager.theme.imageFontPartieMenu(), getWidth(), getHeight());
            fondARedimensionner = false;
        }
        g.drawImage(fondMenu,0,0,null);
    }
    
    /**
     * Looks up the user's seat, may send an exclusion, then closes the game view.
     */
    void quitter() {
        int place = triomy.jeu.rechercheJoueur(triomy.lobby.idLogin);
        if (place==-1) {
            // je ne suis pas dans la partie
            triomy.lobby.connexion.envoiCommande(ConstantesGlobal.exclurePartie(triomy.idPartie, place), true);
        }
        
        // fermerPartie runs whether or not a command was sent above.
        triomy.fermerPartie();
    }
    
    /**
     * Exposes the BorderLayout panel kept for chat so that a caller can add its chat view into it.
     */
    public JPanel getConteneur_chat() {
        return conteneurChat;
    }
    
    /**
     * Each step queues its own invokeLater, so the rules, then the player list, then the buttons
     * are refreshed in that order on the event dispatch thread after maj returns. It can therefore
     * be called from a network thread.
     */
    void maj() {
        updateRegles();
        updateListeJoueurs();
        updateBoutons();
    }
    
    /**
     * Reads triomy.jeu on the event dispatch thread when the runnable runs, not when the method is
     * called.
     */
    void updateBoutons() {
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                boolean modeDebug = TriomyIHM.modeDebugPartie;
                int place = triomy.jeu.rechercheJoueur(triomy.lobby.idLogin);
                
                // Not seated: Rejoindre is enabled only while the filled seats are fewer than the
                // capacity. For example, 2 of 3 seats filled leaves it enabled, and 3 of 3
                // disables it. The ready box is hidden.
                if (place==-1) {
                    boutonRejoindre.setText("Rejoindre");
                    boutonRejoindre.setEnabled(triomy.jeu.nbJoueurs() < triomy.jeu.nb_joueurs);
                    casePret.setVisible(false);
                    if (modeDebug) {
                        boutonRejoindre.setText("Quitter");
                        casePret.setVisible(true);
                        casePret.setSelected(triomy.jeu.joueurs[place].pret);
                    }
                } else {
                    // Seated: the button becomes Quitter and the ready box mirrors the server's
                    // pret flag for this seat.
                    boutonRejoindre.setText("Quitter");
                    casePret.setVisible(true);
                    casePret.setSelected(triomy.jeu.joueurs[place].pret);
                }

                // Exclure, Modifier and Démarrer are shown only when the user holds seat 0. When
                // seat 0 is empty they are hidden for everyone.
                boutonExclure.setVisible(triomy.jeu.joueurs[0]!=null && triomy.jeu.joueurs[0].id_login == triomy.lobby.idLogin);
                boutonModifierMdp.setVisible(triomy.jeu.joueurs[0]!=null && triomy.jeu.joueurs[0].id_login == triomy.lobby.idLogin);
                boutonDemarrer.setVisible(triomy.jeu.joueurs[0]!=null && triomy.jeu.joueurs[0].id_login == triomy.lobby.idLogin);
                // je vérifie aussi les droits concernant le mot de passe
                if (triomy.jeu.joueurs[0]!=null && triomy.jeu.joueurs[0].id_login == triomy.lobby.idLogin) {
                    // j'affiche le mdp
                    labelMdp.setText(triomy.jeu.regles.get("password"));
                    // The host sees the password itself, and outside debug mode the method ends
                    // here so that the labels below do not overwrite it.
                    if (!modeDebug) return;
                }
                
                // Other users never see the password: an empty rule shows "Partie ouverte" and any
                // other value shows "Partie privée".
                if (triomy.jeu.regles.get("password").equals("")) {
                    labelMdp.setText("Partie ouverte");
                    if (!modeDebug) return;
                }
                
                labelMdp.setText("Partie privée");
            }
        });
    }
    
    /**
     * Builds one row per seat from 0 to nb_joueurs-1. A filled seat gives a JoueurTableau plus "1"
     * or "0" for its ready flag, and an empty seat gives "Place libre" with "-1". With 4 seats and
     * only seats 0 and 2 filled, the rows are player, free, player, free. The i==0 argument is
     * true only for seat 0.
     */
    void updateListeJoueurs() {
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                boolean modeDebug = TriomyIHM.modeDebugPartie;
                Vector m_liste_joueurs = new Vector();
                for (int i=0; i<triomy.jeu.nb_joueurs; i++) {
                    if (triomy.jeu.joueurs[i]!=null) {
                        Vector ligne = new Vector();
                        ligne.add(new JoueurTableau(triomy.jeu.joueurs[i].id_login, i, triomy.jeu.joueurs[i].login, i==0, triomy.jeu.joueurs[i].avatar));
                        if (triomy.jeu.joueurs[i].pret) {
                            ligne.add("1");
                            if (modeDebug)
                                ligne.add("0");
                        } else
                            ligne.add("0");
                        m_liste_joueurs.add(ligne);
                        // Outside debug mode, continue skips the free-seat row that would
                        // otherwise follow a filled seat.
                        if (!modeDebug) continue;
                    }
                    Vector ligne1 = new Vector();
                    ligne1.add("Place libre");
                    ligne1.add("-1");
                    m_liste_joueurs.add(ligne1);
                    if (modeDebug) break;
                }
                // Runs inside the same runnable, so the model is replaced on the event dispatch
                // thread.
                majTableau(m_liste_joueurs);
            }
        });
    }
    
    /**
     * Each rule combo is rebuilt by its own queued runnable, in this order.
     */
    void updateRegles() {
        updateReglesTypeJeu();
        updateReglesNbJoueurs();
        updateRegleTemps();
        updateRegleNivMin();
        updateRegleNivMax();
    }
    
    /**
     * Rebuilds the maximum level combo from the server rules without echoing the change back to
     * the server.
     */
    void updateRegleNivMax() {
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                boolean modeDebug = TriomyIHM.modeDebugPartie;
                // je supprime les listener, remplis la combo puis les remets
                ItemListener[] listeners = comboNivMax.getItemListeners();
                for (int i = 0; listeners != null && i < listeners.length; i++) {
                    comboNivMax.removeItemListener(listeners[i]);
                    if (modeDebug) break;
                }
                comboNivMax.removeAllItems();
                int niv_min = Integer.parseInt(triomy.jeu.regles.get("niv_min"));
                // Only levels from niv_min to 5 are offered, so the maximum cannot be set below
                // the minimum. For example, niv_min = 3 gives the items 3, 4 and 5.
                if (niv_min<=1) comboNivMax.addItem(new NiveauListe(1));
                if (niv_min<=2) comboNivMax.addItem(new NiveauListe(2));
                if (niv_min<=3) comboNivMax.addItem(new NiveauListe(3));
                if (niv_min<=4) comboNivMax.addItem(new NiveauListe(4));
                if (niv_min<=5) comboNivMax.addItem(new NiveauListe(5));
                String niv_max = triomy.jeu.regles.get("niv_max");
                // JComboBox selects only an item that equals this new NiveauListe. If none
                // matches, the first item added stays selected, because adding to an empty model
                // selects that first element.
                comboNivMax.setSelectedItem(new NiveauListe(Integer.parseInt(niv_max)));
                comboNivMax.addItemListener(new ItemListener() {
                    @Override
                    public void itemStateChanged(ItemEvent ie) {
                        // A change fires DESELECTED for the old item and SELECTED for the new one,
                        // so filtering on SELECTED sends one command per user change.
                        if (ie.getStateChange()==ItemEvent.SELECTED) {
                            triomy.lobby.connexion.envoiCommande(ConstantesGlobal.changerRegles(triomy.idPartie, "niv_max", String.valueOf(((NiveauListe)comboNivMax.getSelectedItem()).getValeur())), false);
                        }
                    }
                });
                // Only the host can edit it. For other users the combo just shows the server
                // value.
                comboNivMax.setEnabled(triomy.jeu.joueurs[0]!=null && triomy.jeu.joueurs[0].id_login == triomy.lobby.idLogin);
            }
        });
    }
    
    /**
     * Mirror of updateRegleNivMax: level 1 is always offered and higher levels only up to niv_max.
     * With niv_max = 2 the items are 1 and 2.
     */
    void updateRegleNivMin() {
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                boolean modeDebug = TriomyIHM.modeDebugPartie;
                // Listeners are removed for the same reason as in updateRegleNivMax: repopulating
                // the combo must not send rule changes.
                ItemListener[] listeners = comboNivMin.getItemListeners();
                for (int i = 0; listeners != null && i < listeners.length; i++) {
                    comboNivMin.removeItemListener(listeners[i]);
                    if (modeDebug) break;
                }
                comboNivMin.removeAllItems();
                int niv_max = Integer.parseInt(triomy.jeu.regles.get("niv_max"));
                                    
                comboNivMin.addItem(new NiveauListe(1));
                if (niv_max>=2) comboNivMin.addItem(new NiveauListe(2));
                if (niv_max>=3) comboNivMin.addItem(new NiveauListe(3));
                if (niv_max>=4) comboNivMin.addItem(new NiveauListe(4));
                if (niv_max>=5) comboNivMin.addItem(new NiveauListe(5));
                String niv_min = triomy.jeu.regles.get("niv_min");
                // As with the maximum level, a value with no matching item leaves the first item,
                // level 1, selected.
                comboNivMin.setSelectedItem(new NiveauListe(Integer.parseInt(niv_min)));
                comboNivMin.addItemListener(new ItemListener() {
                    @Override
                    public void itemStateChanged(ItemEvent ie) {
                        if (ie.getStateChange()==ItemEvent.SELECTED) {
                            triomy.lobby.connexion.envoiCommande(ConstantesGlobal.changerRegles(triomy.idPartie, "niv_min", String.valueOf(((NiveauListe)comboNivMin.getSelectedItem()).getValeur())), false);
                        }
                    }
                });
                comboNivMin.setEnabled(triomy.jeu.joueurs[0]!=null && triomy.jeu.joueurs[0].id_login == triomy.lobby.idLogin);
            }
        });
    }
    
    /**
     * Offers the fixed durations 30, 45, 60 and 90. If the "temps" rule holds another value, for
     * example 120, no item matches and 30 stays selected because it was the first item added.
     */
    void updateRegleTemps() {
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                boolean modeDebug = TriomyIHM.modeDebugPartie;
                // Removed so that refilling the combo does not send a "temps" change back to the
                // server.
                ItemListener[] listeners = comboTemps.getItemListeners();
                for (int i = 0; listeners != null && i < listeners.length; i++) {
                    comboTemps.removeItemListener(listeners[i]);
                    if (modeDebug) break;
                }
                comboTemps.removeAllItems();
                comboTemps.addItem(new TempsListe(30));
                comboTemps.addItem(new TempsListe(45));
                comboTemps.addItem(new TempsListe(60));
                comboTemps.addItem(new TempsListe(90));
                String temps = triomy.jeu.regles.get("temps");
                comboTemps.setSelectedItem(new TempsListe(Integer.parseInt(temps)));
                comboTemps.addItemListener(new ItemListener() {
                    @Override
                    public void itemStateChanged(ItemEvent ie) {
                        if (ie.getStateChange()==ItemEvent.SELECTED) {
                            // The value sent is the TempsListe's getValeur, not its display text.
                            triomy.lobby.connexion.envoiCommande(ConstantesGlobal.changerRegles(triomy.idPartie, "temps", String.valueOf(((TempsListe)comboTemps.getSelectedItem()).getValeur())), false);
                        }
                    }
                });
                comboTemps.setEnabled(triomy.jeu.joueurs[0]!=null && triomy.jeu.joueurs[0].id_login == triomy.lobby.idLogin);
            }
        });
    }
    
    /**
     * Items are the Strings "2", "3" and "4", and the rule is matched as a String. A value such as
     * "5" matches nothing, and "2" stays selected as the first item added.
     */
    void updateReglesNbJoueurs() {
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                boolean modeDebug = TriomyIHM.modeDebugPartie;
                ItemListener[] listeners = comboNbJoueurs.getItemListeners();
                for (int i = 0; listeners != null && i < listeners.length; i++) {
                    comboNbJoueurs.removeItemListener(listeners[i]);
                    if (modeDebug) break;
                }
                // Read before the combo is cleared. The value from the server is what gets
                // selected.
                String nb_joueurs = triomy.jeu.regles.get("nb_joueurs");
                comboNbJoueurs.removeAllItems();
                comboNbJoueurs.addItem("2");
                comboNbJoueurs.addItem("3");
                comboNbJoueurs.addItem("4");
                comboNbJoueurs.setSelectedItem(nb_joueurs);
                comboNbJoueurs.addItemListener(new ItemListener() {
                    @Override
                    public void itemStateChanged(ItemEvent ie) {
                        if (ie.getStateChange()==ItemEvent.SELECTED) {
                            triomy.lobby.connexion.envoiCommande(ConstantesGlobal.changerRegles(triomy.idPartie, "nb_joueurs", (String)comboNbJoueurs.getSelectedItem()), false);
                        }
                    }
                });
                comboNbJoueurs.setEnabled(triomy.jeu.joueurs[0]!=null && triomy.jeu.joueurs[0].id_login == triomy.lobby.idLogin);
            }
        });
    }
    
    /**
     * Unlike the other rule combos, it is not repopulated: its only item is the "Triomy" entry set
     * in initComponents, and the stored rule is just selected if it matches.
     */
    void updateReglesTypeJeu() {
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                boolean modeDebug = TriomyIHM.modeDebugPartie;
                ItemListener[] listeners = comboTypeJeu.getItemListeners();
                for (int i = 0; listeners != null && i < listeners.length; i++) {
                    comboTypeJeu.removeItemListener(listeners[i]);
                    if (modeDebug) break;
                }
                String type_jeu = triomy.jeu.regles.get("type_jeu");
                comboTypeJeu.setSelectedItem(type_jeu);
                comboTypeJeu.addItemListener(new ItemListener() {
                    @Override
                    public void itemStateChanged(ItemEvent ie) {
                        if (ie.getStateChange()==ItemEvent.SELECTED) {
                            triomy.lobby.connexion.envoiCommande(ConstantesGlobal.changerRegles(triomy.idPartie, "type_jeu", (String)comboTypeJeu.getSelectedItem()), false);
                        }
                    }
                });
                comboTypeJeu.setEnabled(triomy.jeu.joueurs[0]!=null && triomy.jeu.joueurs[0].id_login == triomy.lobby.idLogin);
            }
        });
    }
    
    /**
     * Queued on the event dispatch thread from the constructor. It replaces the placeholder
     * four-column model from initComponents with the two columns Joueur and Prêt.
     */
    void prepareTableau() {
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                colonnes = new Vector();
                colonnes.add("Joueur");
                colonnes.add("Prêt");
                // déclaration du modèle
                modeleTableau = new DefaultTableModel(new Vector(), colonnes);
                tableJoueurs.setModel(modeleTableau);
                // Disabled so the user cannot edit cells or select rows directly. The mouse
                // listener in the constructor does the selection.
                tableJoueurs.setEnabled(false);
                tableJoueurs.setOpaque(false);
                // je redimensionne le header
                tableJoueurs.getTableHeader().setPreferredSize(new Dimension(tableJoueurs.getTableHeader().getWidth(), 25));

                // je définis les bordures pour les columns headers
                tableJoueurs.getTableHeader().getColumnModel().getColumn(0).setHeaderRenderer(new IconRenderer(null));
                // je met à jour les headers
                tableJoueurs.getColumnModel().getColumn(0).setHeaderValue("Joueur");
                tableJoueurs.getColumnModel().getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
                
                // The Prêt column is fixed at 50 pixels, so column 0 takes any extra width.
                tableJoueurs.getColumnModel().getColumn(1).setMinWidth(50);
                tableJoueurs.getColumnModel().getColumn(1).setPreferredWidth(50);
                tableJoueurs.getColumnModel().getColumn(1).setMaxWidth(50);
                tableJoueurs.getTableHeader().getColumnModel().getColumn(1).setHeaderRenderer(new IconRenderer(null));
                // je place les headers
                tableJoueurs.getColumnModel().getColumn(1).setHeaderValue("Prêt");
                // Column 0 shows the JoueurTableau values, and column 1 turns the "1", "0" and
                // "-1" strings from updateListeJoueurs into ready indicators.
                tableJoueurs.getColumnModel().getColumn(0).setCellRenderer(new AvatarCellRenderer());
                // renderer de la colonne prêt
                tableJoueurs.getColumnModel().getColumn(1).setCellRenderer(new JoueurPretCellTableRenderer(triomy.lobby.traduction));
                // je viens regler les dimensions des cellules
                tableJoueurs.setIntercellSpacing(new Dimension(0, 0));
                // 50-pixel rows leave room for the avatar drawn by AvatarCellRenderer.
                tableJoueurs.setRowHeight(50);

                // je vais faire en sorte que ça soit plus joli avec showGrid à false
                tableJoueurs.setShowGrid(false);
                // le système permet de sélectionner les lignes
                tableJoueurs.setColumnSelectionAllowed(false);
                tableJoueurs.setRowSelectionAllowed(true);
                tableJoueurs.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
                tableJoueurs.setShowVerticalLines(false);
                tableJoueurs.setShowHorizontalLines(false);
                tableJoueurs.getTableHeader().setReorderingAllowed(false);
                scrollTableau.setViewportView(tableJoueurs);
                // Set after the renderers are installed. setDataVector in majTableau fires a
                // structure change, and with auto-creation turned off the table keeps these
                // configured columns and renderers instead of rebuilding default ones.
                tableJoueurs.setAutoCreateColumnsFromModel(false);
                scrollTableau.setBackground(SalleTchat.couleurFond);
                scrollTableau.getViewport().setOpaque(false);
                // The parent of the table is the scroll pane's viewport, set just above with
                // setViewportView.
                tableJoueurs.getParent().setBackground(SalleTchat.couleurFond);
            }
        });
    }
    
    /**
     * Replaces every row in one call. It must run on the event dispatch thread after
     * prepareTableau has created modeleTableau.
     */
    public void majTableau(Vector<Vector<Object>> liste) {
        modeleTableau.setDataVector(liste, colonnes);
    }

    // <editor-fold defaultstate="collapsed" desc="Generated Code">                          
    private void initComponents() {
        scrollTableau = new JScrollPane();
        tableJoueurs = new JTable();
        labelRegles = new JLabel();
        separateur = new JSeparator();
        comboNbJoueurs = new JComboBox<String>();
        labelTypeJeu = new JLabel();
        comboTypeJeu = new JComboBox<String>();
        labelNbJoueurs = new JLabel();
        labelTemps = new JLabel();
        comboTemps = new JComboBox<String>();
        casePret = new JCheckBox();
        labelTchat = new JLabel();
        boutonRejoindre = new JButton();
        boutonExclure = new JButton();
        labelMotDePasse = new JLabel();
        conteneurChat = new JPanel();
        boutonDemarrer = new JButton();
        boutonQuitter = new JButton();
        labelMdp = new JLabel();
        boutonModifierMdp = new JButton();
        labelNivMin = new JLabel();
        // Raw combos, so that NiveauListe and TempsListe objects can be added later by the update
        // methods.
        comboNivMax = new JComboBox();
        labelNivMax = new JLabel();
        comboNivMin = new JComboBox();
        // The title label draws the theme image, scaled to its size on every paint, before super
        // paints the text on top of it.
        labelTitre = new JLabel() {
            @Override
            public void paintComponent(Graphics g) {
                g.drawImage(Fonctions.scale(ThemeManager.theme.imageFondPartieTitreMenu(), this.getWidth(), this.getHeight()),0,0,null);
                super.paintComponent(g);
            }
        };

        // Non-opaque so that the background drawn by this panel's paintComponent is not covered by
        // a default fill.
        setOpaque(false);
        setLayout(new AbsoluteLayout());

        scrollTableau.setName("jScrollPane1"); // NOI18N

        // Placeholder model, replaced with the two-column model when the prepareTableau runnable
        // runs.
        tableJoueurs.setModel(new DefaultTableModel(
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
        tableJoueurs.setName("jt_liste"); // NOI18N
        scrollTableau.setViewportView(tableJoueurs);

        // The player list occupies the left column, above the ready box, the buttons and the chat
        // area.
        add(scrollTableau, new AbsoluteConstraints(10, 30, 330, 260));

        labelRegles.setBackground(SalleTchat.couleurEntete);
        labelRegles.setHorizontalAlignment(SwingConstants.CENTER);
        labelRegles.setText("Règles");
        labelRegles.setBorder(BorderFactory.createLineBorder(SalleTchat.couleurBordure));
        labelRegles.setName("jLabel2"); // NOI18N
        labelRegles.setOpaque(true);
        add(labelRegles, new AbsoluteConstraints(360, 30, 230, 25));

        separateur.setOrientation(SwingConstants.VERTICAL);
        separateur.setName("jSeparator1"); // NOI18N
        add(separateur, new AbsoluteConstraints(350, 30, 10, 480));

        // Placeholder items; updateReglesNbJoueurs replaces them with "2", "3" and "4".
        comboNbJoueurs.setModel(new DefaultComboBoxModel<String>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        comboNbJoueurs.setName("jcb_nb_joueurs"); // NOI18N
        add(comboNbJoueurs, new AbsoluteConstraints(440, 100, 150, -1));

        labelTypeJeu.setText("Type de jeu ");
        labelTypeJeu.setName("jLabel4"); // NOI18N
        add(labelTypeJeu, new AbsoluteConstraints(360, 60, -1, 20));

        // Sole entry of the type combo. updateReglesTypeJeu only selects within it.
        comboTypeJeu.setModel(new DefaultComboBoxModel<String>(new String[] { "Triomy" }));
        comboTypeJeu.setName("jcb_type_jeu"); // NOI18N
        add(comboTypeJeu, new AbsoluteConstraints(440, 60, 150, -1));

        labelNbJoueurs.setText("Nb Joueurs");
        labelNbJoueurs.setName("jLabel5"); // NOI18N
        add(labelNbJoueurs, new AbsoluteConstraints(360, 100, -1, 20));

        labelTemps.setText("Temps");
        labelTemps.setName("jLabel6"); // NOI18N
        add(labelTemps, new AbsoluteConstraints(360, 140, 60, 20));

        // Placeholder items; updateRegleTemps replaces them with TempsListe values.
        comboTemps.setModel(new DefaultComboBoxModel<String>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        comboTemps.setName("jcb_temps"); // NOI18N
        add(comboTemps, new AbsoluteConstraints(440, 140, 150, -1));

        casePret.setText("Prêt");
        casePret.setName("jcb_pret"); // NOI18N
        add(casePret, new AbsoluteConstraints(10, 310, 140, -1));

        labelTchat.setBackground(SalleTchat.couleurEntete);
        labelTchat.setHorizontalAlignment(SwingConstants.CENTER);
        labelTchat.setText("Tchat");
        labelTchat.setBorder(BorderFactory.createLineBorder(SalleTchat.couleurBordure));
        labelTchat.setName("jLabel7"); // NOI18N
        labelTchat.setOpaque(true);
        add(labelTchat, new AbsoluteConstraints(10, 360, 330, 25));

        boutonRejoindre.setText("Rejoindre");
        boutonRejoindre.setName("jb_rejoindre"); // NOI18N
        add(boutonRejoindre, new AbsoluteConstraints(260, 310, 80, -1));

        boutonExclure.setText("Exclure");
        boutonExclure.setName("jb_exclure"); // NOI18N
        add(boutonExclure, new AbsoluteConstraints(170, 310, 80, -1));

        labelMotDePasse.setText("Mot de passe");
        labelMotDePasse.setName("jLabel8"); // NOI18N
        add(labelMotDePasse, new AbsoluteConstraints(360, 260, -1, 23));

        conteneurChat.setName("conteneur_chat"); // NOI18N
        conteneurChat.setOpaque(false);
        conteneurChat.setLayout(new BorderLayout());
        // Empty here and filled through getConteneur_chat, with BorderLayout so a single added
        // view fills the whole area.
        add(conteneurChat, new AbsoluteConstraints(10, 390, 330, 160));

        boutonDemarrer.setText("Démarrer la partie");
        boutonDemarrer.setName("jb_lancer_partie"); // NOI18N
        add(boutonDemarrer, new AbsoluteConstraints(400, 350, 150, -1));

        boutonQuitter.setText("Quitter la partie");
        boutonQuitter.setName("jb_quitter_partie"); // NOI18N
        add(boutonQuitter, new AbsoluteConstraints(400, 390, 150, -1));

        // Left without text here; updateBoutons writes either the password or an open/private
        // label into it.
        labelMdp.setName("jl_mdp"); // NOI18N
        add(labelMdp, new AbsoluteConstraints(440, 340, 80, 23));

        boutonModifierMdp.setText("Modifier");
        boutonModifierMdp.setName("jb_modifier_mdp"); // NOI18N
        add(boutonModifierMdp, new AbsoluteConstraints(520, 260, -1, -1));

        labelNivMin.setText("Niveau min.");
        labelNivMin.setName("jLabel11"); // NOI18N
        add(labelNivMin, new AbsoluteConstraints(360, 180, -1, 20));

        // Replaced by NiveauListe items in updateRegleNivMax.
        comboNivMax.setModel(new DefaultComboBoxModel(new String[] { "Bronze", "Argent", "Or", "Platine", "Diamant"}));
        comboNivMax.setName("jcb_niv_max"); // NOI18N
        add(comboNivMax, new AbsoluteConstraints(440, 220, 150, -1));

        labelNivMax.setText("Niveau max.");
        labelNivMax.setName("jLabel12"); // NOI18N
        add(labelNivMax, new AbsoluteConstraints(360, 220, -1, 20));

        // Replaced by NiveauListe items in updateRegleNivMin.
        comboNivMin.setModel(new DefaultComboBoxModel(new String[] { "Bronze", "Argent", "Or", "Platine", "Diamant", " " }));
        comboNivMin.setName("jcb_niv_min"); // NOI18N
        add(comboNivMin, new AbsoluteConstraints(440, 180, 150, -1));

        labelTitre.setFont(new Font("Verdana", 1, 12)); // NOI18N
        labelTitre.setForeground(new Color(255, 255, 255));
        labelTitre.setHorizontalAlignment(SwingConstants.CENTER);
        labelTitre.setText("Configuration de la partie");
        labelTitre.setName("jl_titre"); // NOI18N
        add(labelTitre, new AbsoluteConstraints(10, 0, 580, 20));
    }
    
    
  // Variables declaration - do not modify                     
  private JButton boutonDemarrer;
  private JButton boutonExclure;
  private JButton boutonModifierMdp;
  private JButton boutonQuitter;
  private JButton boutonRejoindre;
  /**
   * Declared raw although initComponents builds JComboBox<String>, which lets the update methods
   * add non-String items.
   */
  private JComboBox comboNbJoueurs;
  private JComboBox comboNivMax;
  private JComboBox comboNivMin;
  /**
   * Shown only to seated users by updateBoutons. Clicking it sends estPret through the listener in
   * the constructor.
   */
  private JCheckBox casePret;
  private JComboBox comboTemps;
  private JComboBox comboTypeJeu;
  private JPanel conteneurChat;
  private JLabel labelMdp;
  private JLabel labelMotDePasse;
  private JLabel labelNbJoueurs;
  private JLabel labelNivMax;
  private JLabel labelNivMin;
  private JLabel labelRegles;
  private JLabel labelTchat;
  private JLabel labelTemps;
  private JLabel labelTitre;
  private JLabel labelTypeJeu;
  private JScrollPane scrollTableau;
  private JSeparator separateur;
  /**
   * Disabled after prepareTableau, so its selection comes only from the mouse listener in the
   * constructor.
   */
  private JTable tableJoueurs;
  // End of variables declaration                   
}
