/*
 * Shows a window listing every game filter, with the built-in defaults first and then the player's
 * own, and lets the player create, edit or delete a custom filter and mark any filter as the
 * default one. The list mixes two header strings with FiltrePartie entries, so each listener turns
 * the selected row back into a position, either in the built-in list or in lobby.filtresPerso, by
 * subtracting fixed offsets that depend on how many built-in filters there are. The default filter
 * is kept as a number in lobby.options. Create and edit hand the work to SaisieFiltre, and
 * rechargeListe rebuilds the rows from the lobby's lists.
 */
package cylenor.ihm.lobby;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

import cylenor.FiltrePartie;
import cylenor.Options;
import cylenor.Traduction;

public class ListeFiltres extends JFrame {
    Lobby lobby;
    /**
     * The built-in filters are fetched once; their count fixes where the second header row and the
     * custom rows sit, so every offset below depends on it.
     */
    ArrayList<FiltrePartie> filtres=FiltrePartie.getdefautFiltres();

    public ListeFiltres(Lobby lobby) {
        this.lobby = lobby;
        initComponents();
        // These translated texts replace the placeholder texts that initComponents sets, so they
        // must run after it.
        labelFiltres.setText(this.lobby.traduction.getTraduction(Traduction.existingFiltersLabel));
        boutonModifier.setText(this.lobby.traduction.getTraduction(Traduction.modifyLabel));
        boutonSupprimer.setText(this.lobby.traduction.getTraduction(Traduction.deleteButtonLabel));
        caseDefaut.setText(this.lobby.traduction.getTraduction(Traduction.defaultFilterLabel));
        
        setTitle(this.lobby.traduction.getTraduction(Traduction.filterListTitle));

        listeFiltres.setCellRenderer(new CriteresCellRenderer());
        // Nothing is selected yet, so edit, delete and the default box start disabled until the
        // selection listener enables them.
        boutonModifier.setEnabled(false);
        boutonSupprimer.setEnabled(false);
        caseDefaut.setEnabled(false);
        rechargeListe();
        listeFiltres.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        // List layout: header, default filters, header, custom filters
        listeFiltres.addListSelectionListener(new ListSelectionListener() {
            @Override
            public void valueChanged(ListSelectionEvent e) {
                // When keepMouseHandlers is non-zero, edit and delete stay disabled.
                boolean cond=FenetrePerso.keepMouseHandlers!=0;

                int i= listeFiltres.getSelectedIndex();
                // With 3 built-in filters, rows are 0 header, 1-3 built-in, 4 header, 5 and up
                // custom; only rows above size+1 (above 4) count as custom, so built-in filters
                // and both headers can never be edited or deleted.
                if (i> filtres.size()+1) {
                    boutonModifier.setEnabled(true);
                    boutonSupprimer.setEnabled(true);
                    if(cond){
                        boutonModifier.setEnabled(false);
                        boutonSupprimer.setEnabled(false);
                    }
                }else{
                    boutonModifier.setEnabled(false);
                    boutonSupprimer.setEnabled(false);
                }
                Object obj= listeFiltres.getSelectedValue();
                // A header row holds a String, so selecting it skips this block and leaves the
                // checkbox as it was.
                if (obj!=null&&obj instanceof FiltrePartie) {
                    // The stored option must be an integer string, or parseInt throws inside the
                    // listener.
                    int id_filtre_defaut= Integer.parseInt(lobby.options.get(Options.defaultGameFilter));
                    int id_filtre_select;
                    // Filter ids run through both lists: built-in row i gives i-1 (row 1 is id 0),
                    // custom row i gives i-2 (with 3 built-in filters, row 5 is id 3), which skips
                    // the headers in front.
                    if(i> filtres.size()+1){
                        id_filtre_select=i-2;
                    }else{
                        id_filtre_select=i-1;
                    }
                    caseDefaut.setSelected(id_filtre_select==id_filtre_defaut);
                    // The box can only be ticked, never cleared: once the selected filter is the
                    // default, it is disabled.
                    caseDefaut.setEnabled(!caseDefaut.isSelected());
                }
            }
        });

        setLocationRelativeTo(lobby);
        // Runs after initComponents, so it overrides the EXIT_ON_CLOSE set there and closing this
        // window only disposes it.
        setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);

        boutonCreer.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                creerFiltre();
            }
        });

        boutonSupprimer.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                int i= listeFiltres.getSelectedIndex();
                Object obj= listeFiltres.getSelectedValue();
                if (i!=-1&&obj instanceof FiltrePartie) {
                    // Converts the row to a position in the custom list: with 3 built-in filters,
                    // row 5 gives 5-(3+2)=0, the first custom filter. The list is rebuilt right
                    // away so the rows match the lobby's list.
                    lobby.supprimeFiltrePartie(i- (filtres.size() + 2));
                    rechargeListe();
                }
            }
        });

        boutonModifier.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                int i= listeFiltres.getSelectedIndex();
                Object obj= listeFiltres.getSelectedValue();
                if (i!=-1&&obj instanceof FiltrePartie) {
                    // Same row-to-custom-position conversion as delete; the enabled state set by
                    // the selection listener keeps this to custom rows.
                    int index = i - (filtres.size() + 2);
                    modifierFiltre(index, (FiltrePartie) obj);
                }
            }
        });

        caseDefaut.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                int i= listeFiltres.getSelectedIndex();
                if (i!=-1) {
                    int id_filtre_select;
                    if(i> filtres.size()+1){
                        // Same id rule as the selection listener, so the stored id matches the one
                        // the checkbox is compared with.
                        id_filtre_select=i-2;
                    }else{
                        id_filtre_select=i-1;
                    }
                    lobby.options.put(Options.defaultGameFilter, ""+id_filtre_select);
                    // The box is disabled right after saving because the selected filter is now
                    // the default.
                    caseDefaut.setEnabled(false);
                }
            }
        });
    }

    void creerFiltre(){
        FiltrePartie opt=new FiltrePartie();
        // A new empty filter is passed with index -1, where edit passes the filter's position in
        // lobby.filtresPerso.
        new SaisieFiltre(lobby, this, opt, -1).setVisible(true);
    }

    void modifierFiltre(int i, FiltrePartie filtre){
        new SaisieFiltre(lobby, this, filtre, i).setVisible(true);
    }

    /**
     * Rebuilds the rows in the order the offsets above assume: header, built-in filters, header,
     * custom filters.
     */
    public void rechargeListe(){
        ArrayList v= new ArrayList();
        v.add(lobby.traduction.getTraduction(Traduction.basicFiltersLabel));
        v.addAll(filtres);
        v.add(lobby.traduction.getTraduction(Traduction.customFiltersLabel));
        v.addAll(lobby.filtresPerso);
        listeFiltres.setListData(v.toArray());
        listeFiltres.validate();
        // No row is left selected, so the selection listener sees index -1 and edit and delete end
        // disabled.
        listeFiltres.clearSelection();
    }

    /**
     * Builds the widgets and their layout; the texts and close action set here are placeholders
     * that the constructor replaces.
     */
    private void initComponents() {
        labelFiltres = new JLabel();
        scrollListe = new JScrollPane();
        listeFiltres = new JList<>();
        boutonCreer = new JButton();
        boutonModifier = new JButton();
        boutonSupprimer = new JButton();
        caseDefaut = new JCheckBox();

        setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
        setResizable(false);

        labelFiltres.setHorizontalAlignment(SwingConstants.CENTER);
        labelFiltres.setText("Filtres existant");
        labelFiltres.setName("jLabel1"); // NOI18N

        scrollListe.setName("jScrollPane1"); // NOI18N

        listeFiltres.setName("jl_liste_filtres"); // NOI18N
        scrollListe.setViewportView(listeFiltres);

        boutonCreer.setText("Cr\u00e9er");
        boutonCreer.setName("jb_creer_filtre"); // NOI18N
        boutonCreer.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jb_creer_filtreActionPerformed(evt);
            }
        });

        boutonModifier.setText("Modifier");
        boutonModifier.setName("jb_modifier_filtre"); // NOI18N

        boutonSupprimer.setText("Supprimer");
        boutonSupprimer.setName("jb_supprimer_filtre"); // NOI18N

        caseDefaut.setText("Filtre \u00e0 utiliser par d\u00e9faut");
        caseDefaut.setName("jcb_defaut_filtre"); // NOI18N

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(layout.createParallelGroup(GroupLayout.TRAILING, false)
                    .add(GroupLayout.LEADING, labelFiltres, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(GroupLayout.LEADING, caseDefaut, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(GroupLayout.LEADING, scrollListe, GroupLayout.DEFAULT_SIZE, 312, Short.MAX_VALUE))
                .add(18, 18, 18)
                .add(layout.createParallelGroup(GroupLayout.LEADING, false)
                    .add(boutonSupprimer, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(boutonModifier, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(boutonCreer, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(labelFiltres)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(layout.createParallelGroup(GroupLayout.LEADING)
                    .add(scrollListe, GroupLayout.PREFERRED_SIZE, 201, GroupLayout.PREFERRED_SIZE)
                    .add(layout.createSequentialGroup()
                        .add(52, 52, 52)
                        .add(boutonCreer)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(boutonModifier)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(boutonSupprimer)))
                .addPreferredGap(LayoutStyle.UNRELATED)
                .add(caseDefaut)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        pack();
    }

    private void jb_creer_filtreActionPerformed(ActionEvent evt) {
    }

    private JButton boutonCreer;
    private JButton boutonModifier;
    private JButton boutonSupprimer;
    private JCheckBox caseDefaut;
    private JLabel labelFiltres;
    private JList listeFiltres;
    private JScrollPane scrollListe;
}
