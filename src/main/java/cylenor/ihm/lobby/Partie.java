/*
 * Declares the operations a game shown from the lobby must offer: its chat panel, opening and
 * closing, updates and errors passed as strings, display and drag-and-drop settings, and
 * reconnection.
 */
package cylenor.ihm.lobby;

import cylenor.PanelChat;

public interface Partie {
          public PanelChat getPanelChat();
          public void ouvrirPartie();
          public void fermerPartie();
          public void majInstance(String lecture);
          public void montrerCoup(String lecture);
          public void messageErreur(String lecture);
          public void erreurValidation(String lecture);
          public void setAfficheLayeredPane(boolean b);
          public void changeResolutionJeu();
          public void dropActionChanged(boolean draganddroptoolmode,boolean firstfit);
          public void reconnectePartie();
          }
