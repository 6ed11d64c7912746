package cylenor.ihm;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.jdesktop.layout.GroupLayout;

import cylenor.Traduction;
import cylenor.ihm.lobby.Lobby;

/**
 * Caractéristiques d'une fenêtre contenant les conversations en cours.
 */
public class OngletsFenetrePrive extends JFrame
{
    /**
     * Le panneau à onglet maximisable et fermable pour les onglets contenant
     * les conversations.
     */
    public CloseAndMaxTabbedPane onglets;
    /**
     * Référence sur le lobby pour accéder aux traductions.
     */
    Lobby lobby;

    /**
     * Constructeur.
     * @param lobby le lobby courant, pour accéder aux traductions.
     */
    public OngletsFenetrePrive(Lobby lobby)
    {
        this.lobby = lobby;
        initComponents();
        setTitle(this.lobby.traduction.getTraduction(Traduction.privateMessagesLabel));
        // The tabbed pane replaces the GroupLayout content set up by initComponents, and the
        // layout is switched to BorderLayout before the pane is added.
        onglets = new CloseAndMaxTabbedPane(true);
        this.getContentPane().setLayout(new BorderLayout());
        this.getContentPane().add(onglets, BorderLayout.CENTER);
        // This overrides the DISPOSE_ON_CLOSE set in initComponents, so closing only hides the
        // window through fermer and the frame stays reusable.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        onglets.addCloseListener(
        new CloseListener()
        {
            public void closeOperation(MouseEvent event)
            {
                // The index of the tab under the mouse is read before anything is removed, since
                // removal shifts the later indices.
                int i = onglets.getOverTabIndex();
                ((MessagePrive) onglets.getSelectedComponent()).fermer();
                onglets.remove(i);
                // Once the last conversation is closed, the empty window is hidden rather than
                // left open.
                if (onglets.getTabCount() == 0)
                    OngletsFenetrePrive.this.fermer();
            }
        });
        addWindowListener(
        new WindowAdapter()
        {
            @Override
            public void windowClosing(WindowEvent event)
            {
                fermer();
            }

            /**
             * Recherche si un onglet est actif et donne le focus au panneau
             * de l'onglet.
             */
            @Override
            public void windowActivated(WindowEvent event)
            {
                Component c = onglets.getSelectedComponent();
                // With no tab open there is no selected component, so focus is only given when a
                // conversation exists.
                if (c != null)
                {
                    if (c instanceof MessagePrive)
                    {
                        ((MessagePrive) c).setPanelFocus();
                    }
                }
            }

            @Override
            public void windowGainedFocus(WindowEvent event) { }
        });
    }

    /**
     * Cache la fenêtre.
     */
    void fermer()
    {
        // Hiding is queued on the event thread, so it is safe to call from a listener or from
        // another thread.
        SwingUtilities.invokeLater(
        new Runnable()
        {
            public void run()
            {
                setVisible(false);
            }
        });
    }

    /**
     * Ajout d'une conversation.
     * @param prive la conversation à ajouter.
     */
    public void nouvelleConversation(MessagePrive prive)
    {
        // The tab title is the pseudo of the conversation partner.
        onglets.addTab(prive.pseudo, prive);
    }

    /**
     * Placement sur la conversation, et ramène au premier plan la fenêtre
     * contenant l'onglet.
     * @param conversation la conversation à sélectionner.
     */
    public void ouvrirConversation(MessagePrive conversation)
    {
        // A final copy is needed so the anonymous Runnable can capture the parameter.
        final MessagePrive finale = conversation;
        SwingUtilities.invokeLater(
        new Runnable()
        {
            public void run()
            {
                onglets.setSelectedComponent(finale);
                // Restores a minimised window before bringing it to the front.
                setExtendedState(JFrame.NORMAL);
                toFront();
            }
        });
    }

    /**
     * Sets up a 400 by 300 default size; the constructor then replaces both the layout and the
     * close operation.
     */
    private void initComponents()
    {
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(0, 400, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(0, 300, Short.MAX_VALUE)
        );
        pack();
    }
}
