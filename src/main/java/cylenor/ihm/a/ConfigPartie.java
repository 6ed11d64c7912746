package cylenor.ihm.a;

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
import cylenor.ConstantesJeux;
import cylenor.Fonctions;
import cylenor.InfosConnecte;
import cylenor.ThemeManager;
import cylenor.ihm.lobby.DialogPane;
import cylenor.ihm.lobby.IconRenderer;
import cylenor.ihm.lobby.JoueurPretCellTableRenderer;
import cylenor.ihm.lobby.SalleTchat;

public class ConfigPartie extends JPanel {

   Image                imageFond;
   Image                imageCadre;
   /* Reference vers l'IHM */
   RummyIHM        ihmPrincipale;
   /* Nom de la colonne du tableau */
   Vector<String>       nomsColonnes;
   /* Modele du tableau */
   DefaultTableModel    modeleTableau;
   /* Indique si le fond reste a mettre a l'echelle */
   boolean              fondNonMisAEchelle = true;
   /* Indique l'image du fond mis a l'echelle */
   Image                fondMisAEchelle;
   /* Stocke le numero de la position selectionnee dans le tableau */
   int                  positionSelectionnee = -1;

   public ConfigPartie( final RummyIHM ihmPartie ) {
      ihmPrincipale = ihmPartie;
      initComponents();
      prepareTableau();
      setBorder( new LineBorder( Color.BLACK, 1 ) );
      scrollJoueurs.getViewport().setOpaque( false );
      casePret.setOpaque( false );
      scrollJoueurs.setOpaque( false );
      labelAideTypeJeu.setIcon( Fonctions.getImageIcon( "images/icones/help2.png" ) );
      labelAideTypeJeu.addMouseListener( new MouseAdapter() {
         /**
          * Gere le clic sur le label d'aide pour le jeu
          */
         @Override
         public void mouseClicked( MouseEvent me ) {
            // The help topic is picked from the current game type rule. A type not listed here
            // opens nothing.
            if( ihmPrincipale.jeu.options.get( "type_jeu" ).equals( ConstantesJeux.gameRummy ) ) {
               ihmPrincipale.lobby.afficheAide( "TITRE_REGLES_RUMMY2" );
            }
            if( ihmPrincipale.jeu.options.get( "type_jeu" ).equals( ConstantesJeux.gameRummyDefi ) ) {
               ihmPrincipale.lobby.afficheAide( "TITRE_RUMMY_DEFI" );
            }
            if( ihmPrincipale.jeu.options.get( "type_jeu" ).equals( ConstantesJeux.gameSpeedyRummy ) ) {
               ihmPrincipale.lobby.afficheAide( "TITRE_SPEEDY_RUMMY" );
            }
            if( ihmPrincipale.jeu.options.get( "type_jeu" ).equals( ConstantesJeux.gameCrazyRummy ) ) {
               ihmPrincipale.lobby.afficheAide( "TITRE_CRAZY_RUMMY" );
            }
         }
      } );
      boutonRejoindre.addActionListener( new ActionListener() {
         /**
          * Se charge de rejoindre ou quitter la partie
          */
         @Override
         public void actionPerformed( final ActionEvent ae ) {
            // The network command is sent on a separate thread to keep the event thread free. The
            // button is disabled until the command returns, which stops repeated clicks.
            new Thread( new Runnable() {
               @Override
               public void run() {
                  // Not being seated means a join; being seated means leaving one's own seat
                  // through the exclusion command.
                  int position = ihmPrincipale.jeu.rechercheJoueur( ihmPrincipale.lobby.idLogin );
                  if( position == -1 ) {
                     SwingUtilities.invokeLater( new Runnable() {
                        @Override
                        public void run() {
                           boutonRejoindre.setEnabled( false );
                        }
                     } );
                     rejoindrePartie();
                     SwingUtilities.invokeLater( new Runnable() {
                        @Override
                        public void run() {
                           boutonRejoindre.setEnabled( true );
                        }
                     } );
                  } else {
                     SwingUtilities.invokeLater( new Runnable() {
                        @Override
                        public void run() {
                           boutonRejoindre.setEnabled( false );
                        }
                     } );
                     ihmPrincipale.lobby.connexion.envoiCommande( ConstantesGlobal.exclurePartie( ihmPrincipale.idPartie, position ), true );
                     SwingUtilities.invokeLater( new Runnable() {
                        @Override
                        public void run() {
                           boutonRejoindre.setEnabled( true );
                        }
                     } );
                  }
               }
            } ).start();
         }
      } );
      casePret.addActionListener( new ActionListener() {
         /**
          * Charge de changer l'etat pret du joueur
          */
         @Override
         public void actionPerformed( ActionEvent ae ) {
            int position = ihmPrincipale.jeu.rechercheJoueur( ihmPrincipale.lobby.idLogin );
            if( position != -1 ) {
               // Only a seated player sends the ready toggle. The check box itself is set later
               // from the server state, in updateBoutons.
               ihmPrincipale.lobby.connexion.envoiCommande( ConstantesGlobal.estPret( ihmPrincipale.idPartie ), true );
            }
         }
      } );
      boutonExclure.addActionListener( new ActionListener() {
         /**
          * Bouton servant a exclure un joueur
          */
         @Override
         public void actionPerformed( final ActionEvent ae ) {
            new Thread( new Runnable() {
               @Override
               public void run() {
                  // Nothing is sent when no row has been clicked, or when the last click landed
                  // outside the rows.
                  if( positionSelectionnee != -1 ) {
                     SwingUtilities.invokeLater( new Runnable() {
                        @Override
                        public void run() {
                           boutonExclure.setEnabled( false );
                        }
                     } );
                     ihmPrincipale.lobby.connexion.envoiCommande( ConstantesGlobal.exclurePartie( ihmPrincipale.idPartie, positionSelectionnee ), true );
                     SwingUtilities.invokeLater( new Runnable() {
                        @Override
                        public void run() {
                           boutonExclure.setEnabled( true );
                        }
                     } );
                  }
               }
            } ).start();
         }
      } );

      boutonDemarrer.addActionListener( new ActionListener() {
         /**
          * Bouton servant a demarrer la partie
          */
         @Override
         public void actionPerformed( final ActionEvent ae ) {
            new Thread( new Runnable() {
               @Override
               public void run() {
                  boolean tousPrets = true;
                  SwingUtilities.invokeLater( new Runnable() {
                     @Override
                     public void run() {
                        boutonDemarrer.setEnabled( false );
                     }
                  } );
                  /* Verifie que tous les joueurs sont prets */
                  for( int i = 0; i < ihmPrincipale.jeu.nombreJoueurs && tousPrets; i++ ) {
                     tousPrets = ihmPrincipale.jeu.joueurs[i] != null && ihmPrincipale.jeu.joueurs[i].turnDone;
                  }
                  /* Si c'est le cas on demarre la partie */
                  if( tousPrets ) {
                     ihmPrincipale.lobby.connexion.envoiCommande( ConstantesGlobal.lancerPartie( ihmPrincipale.idPartie ), true );
                  } else {
                     DialogPane.showMessageDialog( null, "Erreur", "Tous les joueurs ne sont pas pr\u00eat" );
                  }
                  SwingUtilities.invokeLater( new Runnable() {
                     @Override
                     public void run() {
                        boutonDemarrer.setEnabled( true );
                     }
                  } );
               }
            } ).start();
         }
      } );

      boutonModifierMdp.addActionListener( new ActionListener() {
         /**
          * Permet de changer le mot de passe de la partie
          */
         @Override
         public void actionPerformed( final ActionEvent ae ) {
            new Thread( new Runnable() {
               @Override
               public void run() {
                  SwingUtilities.invokeLater( new Runnable() {
                     @Override
                     public void run() {
                        boutonModifierMdp.setEnabled( false );
                     }
                  } );
                  /* On demande le nouveau mot de passe */
                  String password = DialogPane.showInputDialog( null, "Mot de passe", "Saisissez le nouveau mot de passe",
                          ihmPrincipale.jeu.options.get( "password" ) );
                  /* Si un mot de passe est saisi */
                  if( password != null ) {
                     /* On demande de changer le mot de passe */
                     ihmPrincipale.lobby.connexion.envoiCommande( ConstantesGlobal.changerRegles( ihmPrincipale.idPartie, "password", password ),
                             true );
                  }
                  SwingUtilities.invokeLater( new Runnable() {
                     @Override
                     public void run() {
                        boutonModifierMdp.setEnabled( true );
                     }
                  } );
               }
            } ).start();
         }
      } );

      tableJoueurs.addMouseListener( new MouseAdapter() {
         /**
          * Permet d'afficher le menu contextuel pour les joueurs dans le tableau
          */
         @Override
         public void mouseClicked( MouseEvent me ) {
            int row = tableJoueurs.rowAtPoint( me.getPoint() );
            /* Un element est selectionne */
            if( row != -1 ) {
               /* Clic gauche sur une place libre : on rejoint la partie */
               if( row >= ihmPrincipale.jeu.nbJoueurs() && me.getButton() == MouseEvent.BUTTON1 && !ihmPrincipale.jeu.contientJoueur( ihmPrincipale.lobby.idLogin ) ) {
                  rejoindrePartie();
               }
               try {
                  /* On selectionne la ligne du tableau en cours */
                  tableJoueurs.setRowSelectionInterval( row, row );
                  // Free seat rows hold a String and not a JoueurTableau, so this cast fails
                  // there. The exception is ignored and positionSelectionnee keeps its previous
                  // value.
                  JoueurTableau jt = ( JoueurTableau ) modeleTableau.getValueAt( row, 0 );
                  positionSelectionnee = jt.getPosition();
                  /* Construit le menu popup */
                  if( row != -1 && me.getButton() == MouseEvent.BUTTON3 ) {
                     // Fields not known from the table are filled with empty lists, free status
                     // and "--" placeholders so that the shared player context menu can be built.
                     InfosConnecte infos = new InfosConnecte( jt.getId_client(), jt.getPseudo(), false, false, false, false, new ArrayList<>(), InfosConnecte.statut_libre, null, false, ihmPrincipale.jeu.joueurs[positionSelectionnee].country, "--", InfosConnecte.sexe_non_renseigne, "--", new ArrayList<>(), -1L );
                     ihmPrincipale.lobby.contextMenuJoueur( infos ).show( me.getComponent(), me.getX(), me.getY() );
                  }
               } catch( ClassCastException cce ) {
               }
            } else {
               // A click outside any row clears the selection used by the exclude button.
               positionSelectionnee = -1;
            }
         }
      } );

      boutonQuitter.addActionListener( new ActionListener() {
         /**
          * Declenche le processus de fermeture de la partie
          */
         @Override
         public void actionPerformed( ActionEvent ae ) {
            quitter();
         }
      } );
   }

   /**
    * Rejoint la partie
    */
   void rejoindrePartie() {
      String password = "";
      // The password dialog appears only when the game has a password. Cancelling returns null,
      // and then no join command is sent.
      if( !ihmPrincipale.jeu.options.get( "password" ).equals( "" ) ) {
         password = DialogPane.showInputDialog( null, "Partie priv\u00e9e", "Saisissez le mot de passe" );
      }
      if( password != null ) {
         ihmPrincipale.lobby.connexion.envoiCommande( ConstantesGlobal.rejoindre( ihmPrincipale.idPartie, -1, password ), true );
      }
   }

   /**
    * Permet de dessiner l'image de fond pour la partie
    */
   @Override
   protected void paintComponent( Graphics g ) {
      // The background is scaled once, at the size of the first paint, and reused afterwards; the
      // flag is never set back to true here, so later size changes keep the first scaled image.
      super.paintComponent( g );
      if( fondNonMisAEchelle ) {
         fondMisAEchelle = Fonctions.scale( ThemeManager.theme.imageFontPartieMenu(), getWidth(), getHeight() );
         fondNonMisAEchelle = false;
      }
      g.drawImage( fondMisAEchelle, 0, 0, null );
   }

   /**
    * Se charge de quitter la partie et de fermer la fenetre de la partie
    */
   void quitter() {
      // The seat is looked up again at the moment of leaving, and the game window is closed in
      // every case.
      int position = ihmPrincipale.jeu.rechercheJoueur( ihmPrincipale.lobby.idLogin );
      if( position == -1 ) {
         /* Quitte la partie */
         ihmPrincipale.lobby.connexion.envoiCommande( ConstantesGlobal.exclurePartie( ihmPrincipale.idPartie, position ), true );
      }
      /* Ferme la fenetre de la partie */
      ihmPrincipale.fermerPartie();
   }

   /**
    * Getter pour le conteneur du tchat
    *
    * @return the conteneur_chat
    */
   public JPanel getConteneur_chat() {
      return conteneurChat;
   }

   /**
    * Mise a jour de toute la page
    */
   void maj() {
      // The rules are refreshed first, then the player list, then the buttons. Each step queues
      // its own work on the event thread.
      updateRegles();
      updateListeJoueurs();
      updateBoutons();
   }

   /**
    * Mise a jour des boutons
    */
   void updateBoutons() {
      SwingUtilities.invokeLater( new Runnable() {
         @Override
         public void run() {
            // All widget changes run on the event thread, because maj may be called from the
            // network thread.
            int position = ihmPrincipale.jeu.rechercheJoueur( ihmPrincipale.lobby.idLogin );
            /* Si le joueur n'est pas un joueur de la partie */
            if( position == -1 ) {
               boutonRejoindre.setText( "Rejoindre" );
               /* On active le bouton pour rejoindre s'il reste de la place */
               boutonRejoindre.setEnabled( ihmPrincipale.jeu.nbJoueurs() < ihmPrincipale.jeu.nombreJoueurs );
               /*On masque la case pret*/
               casePret.setVisible( false );
            }else{
               boutonRejoindre.setText( "Quitter" );
               /*On affiche la case a cocher*/
               casePret.setVisible( true );
               casePret.setSelected( ihmPrincipale.jeu.joueurs[position].turnDone );
            }
            /*Bouton pour exclure/supprimer un joueur*/
            boutonExclure.setVisible( ihmPrincipale.jeu.joueurs[0] != null && ihmPrincipale.jeu.joueurs[0].seat == ihmPrincipale.lobby.idLogin );
            /*Bouton pour modifier le mot de passe*/
            boutonModifierMdp.setVisible( ihmPrincipale.jeu.joueurs[0] != null && ihmPrincipale.jeu.joueurs[0].seat == ihmPrincipale.lobby.idLogin );
            /*Bouton pour demarrer la partie*/
            boutonDemarrer.setVisible( ihmPrincipale.jeu.joueurs[0] != null && ihmPrincipale.jeu.joueurs[0].seat == ihmPrincipale.lobby.idLogin );
            /*Si l'utilisateur courant est le maitre de la partie*/
            if( ihmPrincipale.jeu.joueurs[0] != null && ihmPrincipale.jeu.joueurs[0].seat == ihmPrincipale.lobby.idLogin ) {
               // The host sees the password in clear; other players only see whether the game is
               // open or private.
               labelMdpValeur.setText( ihmPrincipale.jeu.options.get( "password" ) );
            } else if( ihmPrincipale.jeu.options.get( "password" ).equals( "" ) ) {
               labelMdpValeur.setText( "Partie ouverte" );
            } else {
               labelMdpValeur.setText( "Partie priv\u00e9e" );
            }

         }
      } );
   }

   /**
    * Mise a jour de la liste des joueurs
    */
   void updateListeJoueurs() {
      SwingUtilities.invokeLater( new Runnable() {
         /**
          * Contient le code utilise pour rafraichir la liste des joueurs
          */
         @Override
         public void run() {
            /* On parcourt les places de la partie */
            Vector< Vector< Object>> donnees = new Vector<>();
            // There is one row per seat. Column 0 holds a JoueurTableau, or the text "Place libre"
            // for a free seat. Column 1 holds "1" for ready, "0" for not ready and "-1" for a free
            // seat, and the ready renderer reads these values.
            for( int i = 0; i < ihmPrincipale.jeu.nombreJoueurs; i++ ) {
               /* S'il y a un joueur a cette position */
               if( ihmPrincipale.jeu.joueurs[i] != null ) {
                  /* On ajoute les infos du joueurs dans un vecteur */
                  Vector< Object> ligne = new Vector<>();
                  /* On ajoute son nom et son id */
                  ligne.add( new JoueurTableau( ihmPrincipale.jeu.joueurs[i].seat, i, ihmPrincipale.jeu.joueurs[i].nickname, i == 0, ihmPrincipale.jeu.joueurs[i].country ) );
                  /* On ajoute son etat pret ou pas */
                  if( ihmPrincipale.jeu.joueurs[i].turnDone ) {
                     ligne.add( "1" );
                  } else {
                     ligne.add( "0" );
                  }
                  /* Et on ajoute le joueur */
                  donnees.add( ligne );
               } else {
                  /* On l'ajoute s'il n'y a personne */
                  Vector< Object> ligne = new Vector<>();
                  ligne.add( "Place libre" );
                  ligne.add( "-1" );
                  /* Et on ajoute la place */
                  donnees.add( ligne );
               }
            }
            /* On met a jour le tableau */
            majTableau( donnees );
         }
      } );
   }

   /**
    * Mise a jour des valeurs liees au informations de la partie
    */
   void updateRegles() {
      // Order matters: the game type combo is queued before the player count, and invokeLater
      // keeps that order, so the count list is built from the new game type.
      updateReglesTypeJeu();
      updateReglesNbJoueurs();
      updateRegleTemps();
      updateReglesJoker();
      updateReglesNbCoups();
      updateRegleNivMin();
      updateRegleNivMax();
   }

   /**
    * Mise a jour du niveau maximum
    */
   void updateRegleNivMax() {
      SwingUtilities.invokeLater( new Runnable() {
         @Override
         public void run() {
            /*On supprime les listener (si il y a) de la combo box*/
            ItemListener[] il = comboNivMax.getItemListeners();
            for( int i = 0; il != null && i < il.length; i++ ) {
               comboNivMax.removeItemListener( il[i] );
            }
            /*On supprime le contenu de la combo box*/
            comboNivMax.removeAllItems();
            // Only levels from the chosen minimum up to 5 are offered, so the maximum can't go
            // below the minimum. For example, niv_min 3 gives 3, 4 and 5.
            int minimum = Integer.parseInt( ihmPrincipale.jeu.options.get( "niv_min" ) );
            if( minimum <= 1 ) {
               comboNivMax.addItem( new NiveauListe( 1 ) );
            }
            if( minimum <= 2 ) {
               comboNivMax.addItem( new NiveauListe( 2 ) );
            }
            if( minimum <= 3 ) {
               comboNivMax.addItem( new NiveauListe( 3 ) );
            }
            if( minimum <= 4 ) {
               comboNivMax.addItem( new NiveauListe( 4 ) );
            }
            if( minimum <= 5 ) {
               comboNivMax.addItem( new NiveauListe( 5 ) );
            }

            /*On selectionne le bon element*/
            String valeur = ihmPrincipale.jeu.options.get( "niv_max" );
            // The combo finds the item with equals, so NiveauListe must compare by level value for
            // the current maximum to show as selected.
            comboNivMax.setSelectedItem( new NiveauListe( Integer.parseInt( valeur ) ) );
            /*On ajoute les listener a la combo box*/
            comboNivMax.addItemListener( new ItemListener() {
               @Override
               public void itemStateChanged( ItemEvent e ) {
                  // Only SELECTED is handled, because a change also fires DESELECTED for the old
                  // item and would send the command twice.
                  if( e.getStateChange() == ItemEvent.SELECTED ) {
                     ihmPrincipale.lobby.connexion.envoiCommande( ConstantesGlobal.changerRegles( ihmPrincipale.idPartie, "niv_max", String.valueOf( ( ( NiveauListe ) comboNivMax.getSelectedItem() ).getValeur() ) ), false );
                  }
               }
            } );
            /*On attribue le caractere editable de la combo box*/
            comboNivMax.setEnabled( ihmPrincipale.jeu.joueurs[0] != null && ihmPrincipale.jeu.joueurs[0].seat == ihmPrincipale.lobby.idLogin );
         }
      } );
   }

   /**
    * Mise a jour du niveau minimum
    */
   void updateRegleNivMin() {
      SwingUtilities.invokeLater( new Runnable() {
         @Override
         public void run() {
            /*On supprime les listener (si il y a) de la combo box*/
            ItemListener[] il = comboNivMin.getItemListeners();
            for( int i = 0; il != null && i < il.length; i++ ) {
               comboNivMin.removeItemListener( il[i] );
            }
            /*On supprime le contenu de la combo box*/
            comboNivMin.removeAllItems();
            // Only levels from 1 up to the chosen maximum are offered, so the minimum can't exceed
            // the maximum. For example, niv_max 2 gives 1 and 2. Level 1 is always present.
            int maximum = Integer.parseInt( ihmPrincipale.jeu.options.get( "niv_max" ) );
            comboNivMin.addItem( new NiveauListe( 1 ) );
            if( maximum >= 2 ) {
               comboNivMin.addItem( new NiveauListe( 2 ) );
            }
            if( maximum >= 3 ) {
               comboNivMin.addItem( new NiveauListe( 3 ) );
            }
            if( maximum >= 4 ) {
               comboNivMin.addItem( new NiveauListe( 4 ) );
            }
            if( maximum >= 5 ) {
               comboNivMin.addItem( new NiveauListe( 5 ) );
            }

            /*On selectionne le bon element*/
            String valeur = ihmPrincipale.jeu.options.get( "niv_min" );
            comboNivMin.setSelectedItem( new NiveauListe( Integer.parseInt( valeur ) ) );
            /*On ajoute les listener a la combo box*/
            comboNivMin.addItemListener( new ItemListener() {
               @Override
               public void itemStateChanged( ItemEvent e ) {
                  if( e.getStateChange() == ItemEvent.SELECTED ) {
                     ihmPrincipale.lobby.connexion.envoiCommande( ConstantesGlobal.changerRegles( ihmPrincipale.idPartie, "niv_min", String.valueOf( ( ( NiveauListe ) comboNivMin.getSelectedItem() ).getValeur() ) ), false );
                  }
               }
            } );
            /*On attribue le caractere editable de la combo box*/
            comboNivMin.setEnabled( ihmPrincipale.jeu.joueurs[0] != null && ihmPrincipale.jeu.joueurs[0].seat == ihmPrincipale.lobby.idLogin );

         }
      } );
   }

   /**
    * Mise a jour du nombre de coups a jouer
    */
   void updateReglesNbCoups() {
      SwingUtilities.invokeLater( new Runnable() {
         @Override
         public void run() {
            /*On supprime les listener (si il y a) de la combo box*/
            ItemListener[] il = comboMaxCoups.getItemListeners();
            for( int i = 0; il != null && i < il.length; i++ ) {
               comboMaxCoups.removeItemListener( il[i] );
            }
            /*On selectionne le bon element*/
            String valeur = ihmPrincipale.jeu.options.get( "max_coups" );
            // This combo keeps its fixed designer items, so the rule value must match one of those
            // strings exactly to be selected.
            comboMaxCoups.setSelectedItem( valeur );
            /*On ajoute les listener a la combo box*/
            comboMaxCoups.addItemListener( new ItemListener() {
               @Override
               public void itemStateChanged( ItemEvent e ) {
                  if( e.getStateChange() == ItemEvent.SELECTED ) {
                     ihmPrincipale.lobby.connexion.envoiCommande( ConstantesGlobal.changerRegles( ihmPrincipale.idPartie, "max_coups", ( String ) comboMaxCoups.getSelectedItem() ), false );
                  }
               }
            } );
            /*On attribue le caractere editable de la combo box*/
            comboMaxCoups.setEnabled( ihmPrincipale.jeu.joueurs[0] != null && ihmPrincipale.jeu.joueurs[0].seat == ihmPrincipale.lobby.idLogin );
         }
      } );
   }

   /**
    * Mise a jour du type de joker
    */
   void updateReglesJoker() {
      SwingUtilities.invokeLater( new Runnable() {
         @Override
         public void run() {
            /*On supprime les listener (si il y a) de la combo box*/
            ItemListener[] il = comboJoker.getItemListeners();
            for( int i = 0; il != null && i < il.length; i++ ) {
               comboJoker.removeItemListener( il[i] );
            }
            /*On supprime le contenu de la combo box*/
            comboJoker.removeAllItems();
            comboJoker.addItem( new JokerListe( "en" ) );
            comboJoker.addItem( new JokerListe( "fr" ) );
            /*On selectionne le bon element*/
            String valeur = ihmPrincipale.jeu.options.get( "joker" );
            // Selection relies on JokerListe equality by value, as with the level lists.
            comboJoker.setSelectedItem( new JokerListe( valeur ) );
            /*On ajoute les listener a la combo box*/
            comboJoker.addItemListener( new ItemListener() {
               @Override
               public void itemStateChanged( ItemEvent e ) {
                  if( e.getStateChange() == ItemEvent.SELECTED ) {
                     ihmPrincipale.lobby.connexion.envoiCommande( ConstantesGlobal.changerRegles( ihmPrincipale.idPartie, "joker", ( ( JokerListe ) comboJoker.getSelectedItem() ).getValeur() ), false );
                  }
               }
            } );
            /*On attribue le caractere editable de la combo box*/
            comboJoker.setEnabled( ihmPrincipale.jeu.joueurs[0] != null && ihmPrincipale.jeu.joueurs[0].seat == ihmPrincipale.lobby.idLogin );
         }
      } );
   }

   /**
    * Mise a jour du temps de reflexion
    */
   void updateRegleTemps() {
      SwingUtilities.invokeLater( new Runnable() {
         @Override
         public void run() {
            /*On supprime les listener (si il y a) de la combo box*/
            ItemListener[] il = comboTemps.getItemListeners();
            for( int i = 0; il != null && i < il.length; i++ ) {
               comboTemps.removeItemListener( il[i] );
            }
            /*On supprime le contenu de la combo box*/
            comboTemps.removeAllItems();
            comboTemps.addItem( new TempsListe( 30 ) );
            comboTemps.addItem( new TempsListe( 45 ) );
            comboTemps.addItem( new TempsListe( 60 ) );
            comboTemps.addItem( new TempsListe( 90 ) );
            /*On selectionne le bon element*/
            String valeur = ihmPrincipale.jeu.options.get( "temps" );
            // The time rule is parsed as an integer number of seconds and must be one of 30, 45,
            // 60 or 90 for an item to be selected.
            comboTemps.setSelectedItem( new TempsListe( Integer.parseInt( valeur ) ) );
            /*On ajoute les listener a la combo box*/
            comboTemps.addItemListener( new ItemListener() {
               @Override
               public void itemStateChanged( ItemEvent e ) {
                  if( e.getStateChange() == ItemEvent.SELECTED ) {
                     ihmPrincipale.lobby.connexion.envoiCommande( ConstantesGlobal.changerRegles( ihmPrincipale.idPartie, "temps", String.valueOf( ( ( TempsListe ) comboTemps.getSelectedItem() ).getValeur() ) ), false );
                  }
               }
            } );
            /*On attribue le caractere editable de la combo box*/
            comboTemps.setEnabled( ihmPrincipale.jeu.joueurs[0] != null && ihmPrincipale.jeu.joueurs[0].seat == ihmPrincipale.lobby.idLogin );
         }
      } );
   }

   /**
    * Mise a jour du nombre de joueurs dans la partie
    */
   void updateReglesNbJoueurs() {
      SwingUtilities.invokeLater( new Runnable() {
         @Override
         public void run() {
            /*On supprime les listener (si il y a) de la combo box*/
            ItemListener[] il = comboNbJoueurs.getItemListeners();
            for( int i = 0; il != null && i < il.length; i++ ) {
               comboNbJoueurs.removeItemListener( il[i] );
            }
            /*On selectionne le bon element*/
            String valeur = ihmPrincipale.jeu.options.get( "nb_joueurs" );
            // The player count choices depend on the game type shown in comboTypeJeu. Rummy Defi
            // allows 2 players, Speedy Rummy 2 or 3, Crazy Rummy 2 to 4, and any other type 2 to
            // 6.
            comboNbJoueurs.removeAllItems();
            comboNbJoueurs.addItem( "2" );
            if( !( ( String ) comboTypeJeu.getSelectedItem() ).equals( "Rummy Defi" ) ) {
               comboNbJoueurs.addItem( "3" );
               if( !( ( String ) comboTypeJeu.getSelectedItem() ).equals( "Speedy Rummy" ) ) {
                  comboNbJoueurs.addItem( "4" );
                  if( !( ( String ) comboTypeJeu.getSelectedItem() ).equals( "Crazy Rummy" ) ) {
                     comboNbJoueurs.addItem( "5" );
                     comboNbJoueurs.addItem( "6" );
                  }
               }

            }
            // The stored value is selected after the list is rebuilt; if it is not among the
            // allowed counts, the selection is left as it is.
            comboNbJoueurs.setSelectedItem( valeur );
            /*On ajoute les listener a la combo box*/
            comboNbJoueurs.addItemListener( new ItemListener() {
               @Override
               public void itemStateChanged( ItemEvent e ) {
                  if( e.getStateChange() == ItemEvent.SELECTED ) {
                     ihmPrincipale.lobby.connexion.envoiCommande( ConstantesGlobal.changerRegles( ihmPrincipale.idPartie, "nb_joueurs", ( String ) comboNbJoueurs.getSelectedItem() ), false );
                  }
               }
            } );
            /*On attribue le caractere editable de la combo box*/
            comboNbJoueurs.setEnabled( ihmPrincipale.jeu.joueurs[0] != null && ihmPrincipale.jeu.joueurs[0].seat == ihmPrincipale.lobby.idLogin );
         }
      } );
   }

   /**
    * Mise a jour du type de jeu
    */
   void updateReglesTypeJeu() {
      SwingUtilities.invokeLater( new Runnable() {
         @Override
         public void run() {
            /*On supprime les listener (si il y a) de la combo box*/
            ItemListener[] il = comboTypeJeu.getItemListeners();
            for( int i = 0; il != null && i < il.length; i++ ) {
               comboTypeJeu.removeItemListener( il[i] );
            }
            /*On selectionne le bon element*/
            String valeur = ihmPrincipale.jeu.options.get( "type_jeu" );
            comboTypeJeu.setSelectedItem( valeur );
            /*On ajoute les listener a la combo box*/
            comboTypeJeu.addItemListener( new ItemListener() {
               @Override
               public void itemStateChanged( ItemEvent e ) {
                  if( e.getStateChange() == ItemEvent.SELECTED ) {
                     ihmPrincipale.lobby.connexion.envoiCommande( ConstantesGlobal.changerRegles( ihmPrincipale.idPartie, "type_jeu", ( String ) comboTypeJeu.getSelectedItem() ), false );
                  }
               }
            } );
            /*On attribue le caractere editable de la combo box*/
            comboTypeJeu.setEnabled( ihmPrincipale.jeu.joueurs[0] != null && ihmPrincipale.jeu.joueurs[0].seat == ihmPrincipale.lobby.idLogin );
         }
      } );
   }

   /**
    * Prepare le tableau des joueurs
    */
   void prepareTableau() {
      // The table model is created later on the event thread. Any update queued after the
      // constructor therefore finds modeleTableau set.
      SwingUtilities.invokeLater( new Runnable() {
         @Override
         public void run() {
            /* Intitule des entetes du tableau */
            nomsColonnes = new Vector<>();
            nomsColonnes.add( "Joueur" );
            nomsColonnes.add( "Pr\u00eat" );
            /* On prepare le modele */
            modeleTableau = new DefaultTableModel( new Vector(), nomsColonnes );
            tableJoueurs.setModel( modeleTableau );
            tableJoueurs.setEnabled( false );
            tableJoueurs.setOpaque( false );
            tableJoueurs.getTableHeader().setPreferredSize( new Dimension( tableJoueurs.getTableHeader().getWidth(), 25 ) );
            tableJoueurs.getTableHeader().getColumnModel().getColumn( 0 ).setHeaderRenderer( new IconRenderer( null ) );
            tableJoueurs.getColumnModel().getColumn( 0 ).setHeaderValue( "Joueur" );
            /*On autorise la selection d'une seule ligne*/
            tableJoueurs.getColumnModel().getSelectionModel().setSelectionMode( ListSelectionModel.SINGLE_SELECTION );
            /*Definit la taille de la deuxieme colonne*/
            tableJoueurs.getColumnModel().getColumn( 1 ).setMinWidth( 50 );
            tableJoueurs.getColumnModel().getColumn( 1 ).setPreferredWidth( 50 );
            tableJoueurs.getColumnModel().getColumn( 1 ).setMaxWidth( 50 );
            tableJoueurs.getTableHeader().getColumnModel().getColumn( 1 ).setHeaderRenderer( new IconRenderer( null ) );
            tableJoueurs.getColumnModel().getColumn( 1 ).setHeaderValue( "Pr\u00eat" );
            /*On ajoute un renderer a la premiere colonne (renderer affichant un avatar)*/
            tableJoueurs.getColumnModel().getColumn( 0 ).setCellRenderer( new AvatarCellRenderer() );
            tableJoueurs.getColumnModel().getColumn( 1 ).setCellRenderer( new JoueurPretCellTableRenderer( ihmPrincipale.lobby.traduction ) );

            /* Definit l'espacement des cellules */
            tableJoueurs.setIntercellSpacing( new Dimension( 0, 0 ) );
            /* On definit la hauteur des ligne */
            tableJoueurs.setRowHeight( 50 );
            /* On masque la grille des lignes et des colonnes */
            tableJoueurs.setShowGrid( false );
            /* On interdit la selection de colonne */
            tableJoueurs.setColumnSelectionAllowed( false );
            /* On autorise la selection de ligne */
            tableJoueurs.setRowSelectionAllowed( true );
            tableJoueurs.setSelectionMode( ListSelectionModel.SINGLE_SELECTION );
            tableJoueurs.setShowVerticalLines( false );
            /*On ne montre pas les lignes horizontales*/
            tableJoueurs.setShowHorizontalLines( false );
            /* On interdit de deplacer les colonnes */
            tableJoueurs.getTableHeader().setReorderingAllowed( false );
            scrollJoueurs.setViewportView( tableJoueurs );
            // This comes after the column setup. Otherwise each setDataVector would rebuild the
            // columns and drop the avatar and ready renderers and the fixed 50 pixel width of
            // column 1.
            tableJoueurs.setAutoCreateColumnsFromModel( false );
            scrollJoueurs.setBackground( SalleTchat.couleurFond );
            scrollJoueurs.getViewport().setOpaque( false );
            tableJoueurs.getParent().setBackground( SalleTchat.couleurFond );
         }
      } );
   }

   /**
    * Remplace le contenu du tableau par le vecteur en parametre
    *
    * @param donnees les lignes du tableau
    */
   public void majTableau( Vector< Vector< Object>> donnees ) {
      // This must run on the event thread after prepareTableau, since modeleTableau is created
      // there.
      modeleTableau.setDataVector( donnees, nomsColonnes );
   }


   // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
   private void initComponents() {
      scrollJoueurs = new JScrollPane();
      tableJoueurs = new JTable();
      labelRegles = new JLabel();
      separateur = new JSeparator();
      labelJoker = new JLabel();
      comboNbJoueurs = new JComboBox<String>();
      labelTypeJeu = new JLabel();
      comboTypeJeu = new JComboBox<String>();
      labelNbJoueurs = new JLabel();
      comboMaxCoups = new JComboBox<String>();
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
      labelNbMaxCoups = new JLabel();
      comboJoker = new JComboBox<String>();
      labelMdpValeur = new JLabel();
      boutonModifierMdp = new JButton();
      labelNiveauMin = new JLabel();
      comboNivMax = new JComboBox<String>();
      labelNiveauMax = new JLabel();
      comboNivMin = new JComboBox<String>();
      labelTitre = new JLabel() {
         @Override
         public void paintComponent(Graphics g) {
            // The scaled title image is drawn before super, so the label text is painted on top of
            // it.
            g.drawImage(Fonctions.scale(ThemeManager.theme.imageFondPartieTitreMenu(),getWidth(),getHeight()), 0, 0, null);
            super.paintComponent(g);
         }
      };
      labelAideTypeJeu = new JLabel();

      setOpaque(false);
      setLayout(new AbsoluteLayout());

      scrollJoueurs.setName("jScrollPane1"); // NOI18N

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
      scrollJoueurs.setViewportView(tableJoueurs);

      add(scrollJoueurs, new AbsoluteConstraints(10, 30, 330, 260));

      labelRegles.setBackground(SalleTchat.couleurEntete);
      labelRegles.setHorizontalAlignment(SwingConstants.CENTER);
      labelRegles.setText("R\u00e8gles");
      labelRegles.setBorder(BorderFactory.createLineBorder(SalleTchat.couleurBordure));
      labelRegles.setName("jLabel2"); // NOI18N
      labelRegles.setOpaque(true);
      add(labelRegles, new AbsoluteConstraints(360, 30, 230, 25));

      separateur.setOrientation(SwingConstants.VERTICAL);
      separateur.setName("jSeparator1"); // NOI18N
      add(separateur, new AbsoluteConstraints(350, 30, 10, 480));

      labelJoker.setText("Joker");
      labelJoker.setName("jLabel3"); // NOI18N
      add(labelJoker, new AbsoluteConstraints(360, 180, 60, 20));

      comboNbJoueurs.setModel(new DefaultComboBoxModel<String>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
      comboNbJoueurs.setName("jcb_nb_joueurs"); // NOI18N
      add(comboNbJoueurs, new AbsoluteConstraints(440, 100, 150, -1));

      labelTypeJeu.setText("Type de jeu ");
      labelTypeJeu.setName("jLabel4"); // NOI18N
      add(labelTypeJeu, new AbsoluteConstraints(360, 60, -1, 20));

      comboTypeJeu.setModel(new DefaultComboBoxModel<String>(new String[] { "Rummy", "Crazy Rummy", "Speedy Rummy", "Rummy Defi" }));
      comboTypeJeu.setName("jcb_type_jeu"); // NOI18N
      add(comboTypeJeu, new AbsoluteConstraints(440, 60, 130, -1));

      labelNbJoueurs.setText("Nb Joueurs");
      labelNbJoueurs.setName("jLabel5"); // NOI18N
      add(labelNbJoueurs, new AbsoluteConstraints(360, 100, -1, 20));

      comboMaxCoups.setModel(new DefaultComboBoxModel<String>(new String[] { "Illimit\u00e9", "5", "6", "7", "8", "9", "10", "11", "12", "13", "14", "15" }));
      comboMaxCoups.setName("jcb_max_coups"); // NOI18N
      add(comboMaxCoups, new AbsoluteConstraints(440, 300, 150, -1));

      labelTemps.setText("Temps");
      labelTemps.setName("jLabel6"); // NOI18N
      add(labelTemps, new AbsoluteConstraints(360, 140, 60, 20));

      comboTemps.setModel(new DefaultComboBoxModel<String>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
      comboTemps.setName("jcb_temps"); // NOI18N
      add(comboTemps, new AbsoluteConstraints(440, 140, 150, -1));

      casePret.setText("Pr\u00eat");
      casePret.setName("jcb_pret"); // NOI18N
      add(casePret, new AbsoluteConstraints(10, 310, 140, -1));

      labelTchat.setBackground(SalleTchat.couleurEntete);
      labelTchat.setHorizontalAlignment(SwingConstants.CENTER);
      labelTchat.setText("Tchat");
      labelTchat.setBorder(BorderFactory.createLineBorder(SalleTchat.couleurBordure));
      labelTchat.setName("jLabel7"); // NOI18N
      labelTchat.setOpaque(true);
      add(labelTchat, new AbsoluteConstraints(10, 340, 330, 0));

      boutonRejoindre.setText("Rejoindre");
      boutonRejoindre.setName("jb_rejoindre"); // NOI18N
      add(boutonRejoindre, new AbsoluteConstraints(260, 310, 80, -1));

      boutonExclure.setText("Exclure");
      boutonExclure.setName("jb_exclure"); // NOI18N
      add(boutonExclure, new AbsoluteConstraints(170, 310, 80, -1));

      labelMotDePasse.setText("Mot de passe");
      labelMotDePasse.setName("jLabel8"); // NOI18N
      add(labelMotDePasse, new AbsoluteConstraints(360, 340, -1, 23));

      conteneurChat.setName("conteneur_chat"); // NOI18N
      conteneurChat.setOpaque(false);
      conteneurChat.setLayout(new BorderLayout());
      add(conteneurChat, new AbsoluteConstraints(10, 370, 330, 140));

      boutonDemarrer.setText("D\u00e9marrer la partie");
      boutonDemarrer.setName("jb_lancer_partie"); // NOI18N
      add(boutonDemarrer, new AbsoluteConstraints(400, 410, 150, -1));

      boutonQuitter.setText("Quitter la partie");
      boutonQuitter.setName("jb_quitter_partie"); // NOI18N
      add(boutonQuitter, new AbsoluteConstraints(400, 450, 150, -1));

      labelNbMaxCoups.setText("Nb max coups");
      labelNbMaxCoups.setName("jLabel9"); // NOI18N
      add(labelNbMaxCoups, new AbsoluteConstraints(360, 300, -1, 20));

      comboJoker.setModel(new DefaultComboBoxModel<String>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
      comboJoker.setName("jcb_joker"); // NOI18N
      add(comboJoker, new AbsoluteConstraints(440, 180, 150, -1));

      labelMdpValeur.setName("jl_mdp"); // NOI18N
      add(labelMdpValeur, new AbsoluteConstraints(440, 340, 80, 23));

      boutonModifierMdp.setText("Modifier");
      boutonModifierMdp.setName("jb_modifier_mdp"); // NOI18N
      add(boutonModifierMdp, new AbsoluteConstraints(520, 340, -1, -1));

      labelNiveauMin.setText("Niveau min.");
      labelNiveauMin.setName("jLabel11"); // NOI18N
      add(labelNiveauMin, new AbsoluteConstraints(360, 220, -1, 20));

      comboNivMax.setModel(new DefaultComboBoxModel<String>(new String[] { "Bronze", "Argent", "Or", "Platine", "Diamant" }));
      comboNivMax.setName("jcb_niv_max"); // NOI18N
      add(comboNivMax, new AbsoluteConstraints(440, 260, 150, -1));

      labelNiveauMax.setText("Niveau max.");
      labelNiveauMax.setName("jLabel12"); // NOI18N
      add(labelNiveauMax, new AbsoluteConstraints(360, 260, -1, 20));

      comboNivMin.setModel(new DefaultComboBoxModel<String>(new String[] { "Bronze", "Argent", "Or", "Platine", "Diamant", " " }));
      comboNivMin.setName("jcb_niv_min"); // NOI18N
      add(comboNivMin, new AbsoluteConstraints(440, 220, 150, -1));

      labelTitre.setFont(new Font("Verdana", 1, 12));
      labelTitre.setForeground(new Color(255, 255, 255));
      labelTitre.setHorizontalAlignment(SwingConstants.CENTER);
      labelTitre.setText("Configuration de la partie");
      labelTitre.setName("jl_titre"); // NOI18N
      add(labelTitre, new AbsoluteConstraints(10, 0, 580, 20));

      labelAideTypeJeu.setName("jl_icone_aide_type_jeu"); // NOI18N
      add(labelAideTypeJeu, new AbsoluteConstraints(570, 60, 20, 20));
   }// </editor-fold>//GEN-END:initComponents
   // <editor-fold defaultstate="collapsed" desc="Variables declaration">
   private JLabel      labelNiveauMin;
   private JLabel      labelNiveauMax;
   private JLabel      labelRegles;
   private JLabel      labelJoker;
   private JLabel      labelTypeJeu;
   private JLabel      labelNbJoueurs;
   private JLabel      labelTemps;
   private JLabel      labelTchat;
   private JLabel      labelMotDePasse;
   private JLabel      labelNbMaxCoups;
   private JScrollPane scrollJoueurs;
   private JSeparator  separateur;
   private JButton     boutonExclure;
   private JButton     boutonDemarrer;
   private JButton     boutonModifierMdp;
   private JButton     boutonQuitter;
   private JButton     boutonRejoindre;
   private JComboBox   comboJoker;
   private JComboBox   comboMaxCoups;
   private JComboBox   comboNbJoueurs;
   private JComboBox   comboNivMax;
   private JComboBox   comboNivMin;
   private JCheckBox   casePret;
   private JComboBox   comboTemps;
   private JComboBox   comboTypeJeu;
   private JLabel      labelAideTypeJeu;
   private JLabel      labelMdpValeur;
   private JLabel      labelTitre;
   private JTable      tableJoueurs;
   private JPanel      conteneurChat;
   // </editor-fold>//GEN-END:variables
}
