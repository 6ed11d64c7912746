/*
 * Builds and shows the window for editing one player's ban. The constructor fills Swing controls
 * from an InfosBan, attaches the listeners, and last wraps the panel in a 500 by 500 FenetrePerso
 * centred on the lobby. The IP and MAC buttons edit the InfosBan collections in place and then
 * refresh their JLists. The duration button opens a small spinner window that appends a custom
 * DureeBan to the duration combo. Modifier copies every control back into the same InfosBan and
 * validates it, and only then sends a ban command over the lobby connection and closes the window;
 * Annuler only closes it.
 */
package cylenor.ihm.lobby;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.ListSelectionModel;
import javax.swing.SpinnerNumberModel;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

import cylenor.ConstantesGlobal;
import cylenor.InfosBan;

/**
 * The panel acts as its own controller: all behaviour lives in anonymous listeners created in the
 * constructor, which read and write the shared banInfos object and the optionsFrame that hosts
 * this panel.
 */
public class BanPanel extends JPanel
{
    /**
     * Supplies the connection used to send the ban command, and is the component the window is
     * centred on when it opens.
     */
    Lobby lobby;
    /**
     * The ban record being edited. It is assigned as given, and the IP/MAC buttons and Modifier
     * change it directly, so the caller's object shows those edits even when no command is sent.
     */
    InfosBan banInfos;
    /**
     * Window that hosts this panel. It is assigned only at the end of the constructor; that works
     * because listeners use it only when a button is clicked, after construction has finished.
     */
    FenetrePerso optionsFrame;
    
    private JLabel labelBannedSince;

    private JLabel labelDuration;
    private JLabel labelBanType;
    private JLabel labelReason;
    private JScrollPane scrollIp;
    private JScrollPane scrollMac;
    private JButton buttonAddDuration;
    private JButton buttonAddIp;
    private JButton buttonAddMac;
    private JButton buttonCancel;
    private JButton buttonDelIp;
    private JButton buttonDelMac;
    private JButton buttonModify;
    private JCheckBox checkBanIp;
    private JCheckBox checkBanMac;
    private JCheckBox checkBanPseudo;
    private JCheckBox checkBanPrivateMsg;
    private JCheckBox checkBanRoom;
    private JCheckBox checkBanChat;
    private JCheckBox checkBanTotal;
    private JComboBox comboDuration;
    private JComboBox comboReason;
    private JLabel labelPseudo;
    private JLabel labelStartDate;
    private JList listIp;
    private JList listMac;

    public BanPanel(Lobby lobby, InfosBan banInfos)
    {
        super();
        // Read once at construction; when it is nonzero, the start-date label shows "--" even if
        // the record has a start time.
        int keepMouseHandlers = FenetrePerso.keepMouseHandlers;

        // Initialisation relation avec le lobby
        this.lobby = lobby;
        this.banInfos = banInfos;

        // initialisation UI
        initComponents();
        
        // Initialisation valeurs
        Date dBan = new Date(this.banInfos.getDate_debut());
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm");
        // A start time of -1 means the record has none, and the label shows "--"; the Date built
        // just above is then never used. Any other value is formatted as day/month/year
        // hour:minute in the default time zone.
        if (this.banInfos.getDate_debut() != -1)
        {
            labelStartDate.setText(sdf.format(dBan));
            if (keepMouseHandlers != 0)
            {
                labelStartDate.setText("--");
            }
        }
        else
        {
            labelStartDate.setText("--");
            
        }
        // Each checkbox starts from its matching flag, so Modifier, which writes all seven flags
        // back, leaves untouched flags as they were.
        checkBanIp.setSelected(this.banInfos.isBan_ip());
        checkBanMac.setSelected(this.banInfos.isBan_mac());
        checkBanPseudo.setSelected(this.banInfos.isBan_pseudo());
        checkBanPrivateMsg.setSelected(this.banInfos.isBan_msg_prive());
        checkBanRoom.setSelected(this.banInfos.isBan_salle());
        checkBanChat.setSelected(this.banInfos.isBan_tchat());
        checkBanTotal.setSelected(this.banInfos.isBan_total());
        
        // Initialisation des combo boxes
        comboReason.addItem("Insultes");
        comboReason.addItem("Flood");
        // comboReason is editable, so selecting the stored reason below shows it even when it
        // matches none of these three presets.
        comboReason.addItem("Non respect de la charte");
        
        // Valeurs de la liste
        labelPseudo.setText(this.banInfos.getPseudo());
        // The JLists show toArray snapshots, so after every change to the IP or MAC collection the
        // matching list must be reset with setListData, as each listener below does.
        this.listIp.setListData(this.banInfos.getIp().toArray());
        this.listMac.setListData(this.banInfos.getMac().toArray());
        
        // Tricheries pour sélectionner certaines valeurs.
        comboReason.setSelectedItem(this.banInfos.getMotif());
        // The preset durations are added to an empty combo, which selects the first preset; the
        // check below compares against that selection.
        ArrayList<DureeBan> arrD = DureeBan.getDefaults();
        for (int i = 0; i < arrD.size(); i++)
        {
            comboDuration.addItem(arrD.get(i));
        }
        
        // The stored expiration is the same millisecond figure Modifier later writes from the
        // chosen DureeBan, so wrapping it lets it be matched against the presets.
        DureeBan db = new DureeBan(this.banInfos.getDate_expiration());
        // comboDuration is not editable, so setSelectedItem changes the selection only if the
        // combo already holds an equal entry; otherwise the first preset stays selected.
        comboDuration.setSelectedItem(db);
        DureeBan selected = (DureeBan) comboDuration.getModel().getSelectedItem();
        if (selected != null)
        {
            // Differing millis means no preset matched, so the stored duration is appended and
            // selected. For example, a stored 5,400,000 ms (90 minutes) with no such preset adds a
            // new entry for it. With no presets at all, selected is null and nothing is added.
            if (selected.millis != db.millis)
            {
                comboDuration.addItem(db);
                comboDuration.setSelectedItem(db);
            }
        }

        // Opens a separate window with day, hour and minute spinners (0–15 days, 0–23 hours, 0–59
        // minutes, starting at 5 minutes) and an OK button that adds the chosen length as a new
        // duration entry.
        buttonAddDuration.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                JPanel pPropositionBan = new JPanel(new FlowLayout());
                final JSpinner js_nb_jours = new JSpinner(new SpinnerNumberModel(0, 0, 15, 1));
                final JSpinner js_nb_heures = new JSpinner(new SpinnerNumberModel(0, 0, 23, 1));
                final JSpinner js_nb_minutes = new JSpinner(new SpinnerNumberModel(5, 0, 59, 1));
                pPropositionBan.add(new JLabel("Jours : "));
                pPropositionBan.add(js_nb_jours);
                pPropositionBan.add(new JLabel("Heures : "));
                pPropositionBan.add(js_nb_heures);
                pPropositionBan.add(new JLabel("Minutes : "));
                pPropositionBan.add(js_nb_minutes);
                final JButton bVal = new JButton("OK");
                // The OK button is added to the panel after the window is built, so its listener
                // can close that window.
                final FenetrePerso fProposBan = new FenetrePerso("Dur\u00e9e ban : ",
                        pPropositionBan);
                
                bVal.addActionListener(new ActionListener()
                {
                    @Override
                    public void actionPerformed(ActionEvent e)
                    {
                        // Converts the spinners to milliseconds. The day term is computed in int
                        // before the cast, which stays in range because 15 days is 1,296,000,000
                        // ms. For 1 day, 2 hours and 5 minutes: 86,400,000 + 7,200,000 + 300,000 =
                        // 93,900,000.
                        long nbMillis = (long) (((Integer) js_nb_jours.getValue()).intValue() * 24
                                * 60 * 60 * 1000)
                                + ((Integer) js_nb_heures.getValue()).intValue() * 60 * 60
                                        * 1000 + ((Integer) js_nb_minutes.getValue()).intValue()
                                * 60 * 1000;
                        
                        DureeBan db = new DureeBan(nbMillis);
                        // Every OK appends a new entry, so confirming the same length twice leaves
                        // two equal entries in the combo; the new entry becomes the selection that
                        // Modifier reads.
                        comboDuration.addItem(db);
                        comboDuration.setSelectedItem(db);
                        
                        // Only the small duration window closes; the ban window and its other
                        // controls are left as they were.
                        fProposBan.dispose();
                    }
                });
                
                pPropositionBan.add(bVal);
                
                fProposBan.setSize(350, 100);
                // Centred on the ban window, which already exists by the time this button can be
                // clicked.
                fProposBan.setLocationRelativeTo(BanPanel.this.optionsFrame);
                fProposBan.setVisible(true);
                
            }
        });

        buttonAddIp.addActionListener(new ActionListener()
        {
            
            @Override
            public void actionPerformed(ActionEvent e)
            {
                String result = DialogPane.showInputDialog(BanPanel.this.optionsFrame, "Ajout ip ban",
                        "Saisissez l'adresse ip");
                // A null result or an empty string adds nothing; any other text is added to the
                // record's IP collection exactly as entered.
                if (result != null && !result.equals(""))
                {
                    BanPanel.this.banInfos.getIp().add(result);
                    // The list is rebuilt from the collection, not patched, so it always matches
                    // banInfos after the change.
                    BanPanel.this.listIp.setListData(BanPanel.this.banInfos.getIp().toArray());
                }
            }
        });

        buttonAddMac.addActionListener(new ActionListener()
        {
            
            @Override
            public void actionPerformed(ActionEvent e)
            {
                String result = DialogPane.showInputDialog(BanPanel.this.optionsFrame, "Ajout mac ban",
                        "Saisissez l'adresse mac");
                // Same rule as the IP button: null or empty input is ignored, and other text goes
                // into the MAC collection as typed and is then redisplayed.
                if (result != null && !result.equals(""))
                {
                    BanPanel.this.banInfos.getMac().add(result);
                    BanPanel.this.listMac.setListData(BanPanel.this.banInfos.getMac().toArray());
                }
            }
        });

        buttonDelIp.addActionListener(new ActionListener()
        {
            
            @Override
            public void actionPerformed(ActionEvent e)
            {
                // getSelectedValue returns only the first selected entry, so with a contiguous
                // multi-row selection (allowed by SINGLE_INTERVAL_SELECTION) just that one is
                // removed. Removal is by value, so if an address appears twice only one occurrence
                // goes.
                Object value = BanPanel.this.listIp.getSelectedValue();
                if (value != null)
                {
                    String strValue = (String) value;
                    BanPanel.this.banInfos.getIp().remove(strValue);
                    BanPanel.this.listIp.setListData(BanPanel.this.banInfos.getIp().toArray());
                }
            }
        });

        buttonDelMac.addActionListener(new ActionListener()
        {
            
            @Override
            public void actionPerformed(ActionEvent e)
            {
                // Mirrors the IP delete: only the first selected MAC is removed by value, and
                // nothing happens when no row is selected.
                Object value = BanPanel.this.listMac.getSelectedValue();
                if (value != null)
                {
                    String strValue = (String) value;
                    BanPanel.this.banInfos.getMac().remove(strValue);
                    BanPanel.this.listMac.setListData(BanPanel.this.banInfos.getMac().toArray());
                }
            }
        });

        buttonCancel.addActionListener(new ActionListener()
        {
            
            @Override
            public void actionPerformed(ActionEvent e)
            {
                // Closes without copying the checkboxes or combos back; IP and MAC additions or
                // removals already made stay in banInfos.
                BanPanel.this.optionsFrame.dispose();
            }
        });

        buttonModify.addActionListener(new ActionListener()
        {
            
            @Override
            public void actionPerformed(ActionEvent e)
            {
                // All controls are copied into banInfos before the checks, because the checks read
                // the flags and reason from banInfos; a rejected attempt therefore still leaves
                // these values in the record.
                BanPanel.this.banInfos.setBan_ip(BanPanel.this.checkBanIp.isSelected());
                BanPanel.this.banInfos.setBan_mac(BanPanel.this.checkBanMac.isSelected());
                BanPanel.this.banInfos.setBan_msg_prive(BanPanel.this.checkBanPrivateMsg.isSelected());
                BanPanel.this.banInfos.setBan_pseudo(BanPanel.this.checkBanPseudo.isSelected());
                BanPanel.this.banInfos.setBan_salle(BanPanel.this.checkBanRoom.isSelected());
                BanPanel.this.banInfos.setBan_tchat(BanPanel.this.checkBanChat.isSelected());
                BanPanel.this.banInfos.setBan_total(BanPanel.this.checkBanTotal.isSelected());
                // The reason is the editable combo's current item, so typed text counts; no item
                // becomes "" and then fails the reason check below.
                BanPanel.this.banInfos.setMotif(BanPanel.this.comboReason.getSelectedItem() == null ? ""
                        : BanPanel.this.comboReason.getSelectedItem().toString());
                // The chosen entry's millisecond length becomes the stored expiration, the same
                // figure the constructor matches against the presets when the window is reopened.
                BanPanel.this.banInfos.setDate_expiration(((DureeBan) BanPanel.this.comboDuration.getSelectedItem()).millis);
                
                // The three checks run one after another and each can set erreur, so one click can
                // show several dialogs before anything is decided.
                boolean erreur = false;
                // Vérifications
                if ((BanPanel.this.banInfos.isBan_msg_prive() || BanPanel.this.banInfos.isBan_salle()
                        || BanPanel.this.banInfos.isBan_tchat() || BanPanel.this.banInfos.isBan_total())
                        && (!BanPanel.this.banInfos.isBan_ip()
                                && !BanPanel.this.banInfos.isBan_mac() && !BanPanel.this.banInfos.isBan_pseudo()))
                {
                    // Any sanction (private messages, room, chat or total) needs at least one
                    // target among pseudo, IP or MAC. For example, chat with IP ticked passes,
                    // while chat with no target fails here.
                    erreur = true;
                    DialogPane.showMessageDialog(BanPanel.this.optionsFrame, "Erreur",
                            "Veuillez sp\u00e9cifier le mode de ban (par pseudo, par ip, par mac)",
                            DialogPane.MODAL);
                }
                // S'il n'y a aucun ban, demande confirmation.
                if (!BanPanel.this.banInfos.isBan_msg_prive() && !BanPanel.this.banInfos.isBan_salle()
                        && !BanPanel.this.banInfos.isBan_tchat() && !BanPanel.this.banInfos.isBan_total())
                {
                    if (DialogPane.showConfirmDialog(BanPanel.this.optionsFrame, "Confirmation",
                            "Le joueur sera d\u00e9banni. Confirmer l'op\u00e9ration ?") == DialogPane.RESULT_NO)
                    {
                        // Answering no only blocks the send; the window stays open with the values
                        // already copied into banInfos.
                        erreur = true;
                    }
                }
                
                // A reason is required in every case, including an unban, so confirming an unban
                // with an empty reason still ends in this error.
                if (BanPanel.this.banInfos.getMotif().equals(""))
                {
                    erreur = true;
                    DialogPane.showMessageDialog(BanPanel.this.optionsFrame, "Erreur",
                            "Veuillez sp\u00e9cifier un motif de ban", DialogPane.MODAL);
                }
                // O.K.
                if (!erreur)
                {
                    // Sends one command built from the player id and banInfos.createText(), so the
                    // text reflects every value copied above; when erreur is set nothing is sent
                    // and the window stays open for correction.
                    BanPanel.this.lobby.connexion.envoiCommande(ConstantesGlobal.banUtilisateur(
                            BanPanel.this.banInfos.getId_joueur(), BanPanel.this.banInfos.createText()),
                            false);
                    BanPanel.this.optionsFrame.dispose();
                }
            }
        });
        
        // Created last, after every control is filled and every listener attached, and placed over
        // the lobby; the title carries the player's pseudo.
        this.optionsFrame = new FenetrePerso("Options ban " + this.banInfos.getPseudo(), this);
        this.optionsFrame.setSize(500, 500);
        this.optionsFrame.setLocationRelativeTo(lobby);
        this.optionsFrame.setVisible(true);
    }
    
    /**
     * Creates every control, sets its text and component name, and lays them out with the
     * org.jdesktop GroupLayout. Labels and the scope checkboxes sit in a left column, the lists,
     * combos and type checkboxes in a middle column with their +/- buttons to the right, and
     * Annuler/Modifier at the bottom.
     */
    private void initComponents()
    {
        labelBannedSince = new JLabel();
        labelStartDate = new JLabel();
        labelPseudo = new JLabel();
        scrollIp = new JScrollPane();
        listIp = new JList<>();
        scrollMac = new JScrollPane();
        listMac = new JList<>();
        checkBanIp = new JCheckBox();
        checkBanMac = new JCheckBox();
        buttonAddIp = new JButton();
        buttonDelIp = new JButton();
        buttonAddMac = new JButton();
        buttonDelMac = new JButton();

        labelDuration = new JLabel();
        comboDuration = new JComboBox<>();
        labelBanType = new JLabel();
        checkBanChat = new JCheckBox();
        checkBanPrivateMsg = new JCheckBox();
        checkBanRoom = new JCheckBox();

        labelReason = new JLabel();
        comboReason = new JComboBox<>();
        buttonModify = new JButton();
        buttonCancel = new JButton();
        checkBanTotal = new JCheckBox();
        checkBanPseudo = new JCheckBox();
        buttonAddDuration = new JButton();

        this.labelBannedSince.setText("Banni depuis");
        this.labelBannedSince.setName("jLabel1");

        // Placeholder texts; the constructor replaces them with the formatted start date and the
        // player's pseudo.
        this.labelStartDate.setText("jl_date_debut_ban");
        this.labelStartDate.setName("jl_date_debut_ban");

        this.labelPseudo.setText("jl_ban_pseudo");
        this.labelPseudo.setName("jl_ban_pseudo");

        this.scrollIp.setName("jScrollPane1");

        // The delete buttons act only on the first selected value, even though a contiguous range
        // can be selected.
        this.listIp.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
        this.listIp.setName("jl_ip");
        this.scrollIp.setViewportView(this.listIp);

        this.scrollMac.setName("jScrollPane2");

        this.listMac.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
        this.listMac.setName("jl_mac");
        this.scrollMac.setViewportView(this.listMac);

        this.checkBanIp.setText("Ban ip");
        this.checkBanIp.setName("jcb_ban_ip");
        // Checkboxes are non-opaque so the panel's background shows through them.
        this.checkBanIp.setOpaque(false);

        this.checkBanMac.setText("Ban mac");
        this.checkBanMac.setName("jcb_ban_mac");
        this.checkBanMac.setOpaque(false);

        this.buttonAddIp.setText("+");
        this.buttonAddIp.setName("jb_add_ip");

        this.buttonDelIp.setText("-");
        this.buttonDelIp.setName("jb_del_ip");

        this.buttonAddMac.setText("+");
        this.buttonAddMac.setName("jb_add_mac");

        this.buttonDelMac.setText("-");
        this.buttonDelMac.setName("jb_del_mac");

        this.labelDuration.setText("Dur\u00e9e ban : ");
        this.labelDuration.setName("jLabel5");

        this.comboDuration.setName("jcb_duree_ban");

        this.labelBanType.setText("Type ban : ");
        this.labelBanType.setName("jLabel6");

        this.checkBanChat.setText("Tchat");
        this.checkBanChat.setName("jcb_ban_type_tchat");
        this.checkBanChat.setOpaque(false);

        this.checkBanPrivateMsg.setText("Msg priv\u00e9");
        this.checkBanPrivateMsg.setName("jcb_ban_type_msg_prive");
        this.checkBanPrivateMsg.setOpaque(false);

        this.checkBanRoom.setText("Salle");
        this.checkBanRoom.setName("jcb_ban_type_salle");
        this.checkBanRoom.setOpaque(false);

        this.labelReason.setText("Motif :");
        this.labelReason.setName("jLabel7");

        // Editable so a reason outside the presets can be typed or shown; Modifier reads whatever
        // item is current.
        this.comboReason.setEditable(true);
        this.comboReason.setName("jcb_motif");

        this.buttonModify.setText("Modifier");
        this.buttonModify.setName("jb_modifier");

        this.buttonCancel.setText("Annuler");
        this.buttonCancel.setName("jb_annuler");

        this.checkBanTotal.setText("Total");
        this.checkBanTotal.setName("jcb_ban_type_total");
        this.checkBanTotal.setOpaque(false);

        this.checkBanPseudo.setText("Ban pseudo");
        this.checkBanPseudo.setName("jcb_ban_pseudo");
        this.checkBanPseudo.setOpaque(false);

        this.buttonAddDuration.setText("+");
        this.buttonAddDuration.setName("jb_add_duree");

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // The middle column's width follows the IP list (preferred 158, may grow), the combos
        // stretch to it, and Annuler and Modifier are fixed at 104 px with 33 px between them.
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.LEADING)
                .add(layout.createSequentialGroup().addContainerGap()
                        .add(layout.createParallelGroup(GroupLayout.LEADING)
                                .add(labelBannedSince, GroupLayout.PREFERRED_SIZE, 72,
                                        GroupLayout.PREFERRED_SIZE)
                                .add(this.checkBanIp).add(this.checkBanMac).add(labelDuration)
                                .add(labelBanType).add(labelReason).add(this.checkBanPseudo))
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(layout.createParallelGroup(GroupLayout.LEADING)
                                .add(layout.createParallelGroup(GroupLayout.LEADING)
                                        .add(layout.createSequentialGroup()
                                                .add(layout.createParallelGroup(GroupLayout.LEADING, false)
                                                        .add(layout.createSequentialGroup()
                                                                .add(layout.createParallelGroup(GroupLayout.LEADING, false)
                                                                        .add(comboDuration, 0, GroupLayout.DEFAULT_SIZE,
                                                                                Short.MAX_VALUE)
                                                                        .add(scrollMac)
                                                                        .add(labelStartDate,
                                                                                GroupLayout.PREFERRED_SIZE, 139,
                                                                                GroupLayout.PREFERRED_SIZE)
                                                                        .add(scrollIp,
                                                                                GroupLayout.DEFAULT_SIZE, 158,
                                                                                Short.MAX_VALUE))
                                                                .add(18, 18, 18)
                                                                .add(layout.createParallelGroup(GroupLayout.LEADING, false)
                                                                        .add(buttonAddDuration,
                                                                                GroupLayout.DEFAULT_SIZE,
                                                                                GroupLayout.DEFAULT_SIZE,
                                                                                Short.MAX_VALUE)
                                                                        .add(buttonDelMac, 0, 0,
                                                                                Short.MAX_VALUE)
                                                                        .add(buttonAddMac, 0, 0,
                                                                                Short.MAX_VALUE)
                                                                        .add(buttonDelIp, 0, 0,
                                                                                Short.MAX_VALUE)
                                                                        .add(buttonAddIp,
                                                                                GroupLayout.DEFAULT_SIZE,
                                                                                GroupLayout.DEFAULT_SIZE,
                                                                                Short.MAX_VALUE)))
                                                        .add(layout.createSequentialGroup().add(3, 3, 3)
                                                                .add(layout.createParallelGroup(GroupLayout.LEADING)
                                                                        .add(checkBanTotal)
                                                                        .add(layout.createSequentialGroup()
                                                                                .add(checkBanChat)
                                                                                .add(18, 18, 18)
                                                                                .add(checkBanPrivateMsg)
                                                                                .add(18, 18, 18)
                                                                                .add(checkBanRoom))))
                                                        .add(comboReason, 0, GroupLayout.DEFAULT_SIZE,
                                                                Short.MAX_VALUE))
                                                .addContainerGap(44, Short.MAX_VALUE))
                                        .add(2, layout.createSequentialGroup().add(buttonCancel,
                                                GroupLayout.PREFERRED_SIZE, 104, GroupLayout.PREFERRED_SIZE)
                                                .add(33, 33, 33)
                                                .add(buttonModify, GroupLayout.PREFERRED_SIZE, 104,
                                                        GroupLayout.PREFERRED_SIZE)
                                                .add(119, 119, 119)))
                                .add(layout.createSequentialGroup()
                                        .add(labelPseudo, GroupLayout.PREFERRED_SIZE, 139,
                                                GroupLayout.PREFERRED_SIZE)
                                        .addContainerGap()))));
        
        // Top to bottom: start date, pseudo, IP list with its buttons, MAC list with its buttons,
        // duration, the chat/message/room types, total, then the reason with the two action
        // buttons beside it.
        layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.LEADING).add(
                layout.createSequentialGroup().addContainerGap()
                        .add(layout.createParallelGroup(GroupLayout.BASELINE)
                                .add(labelBannedSince).add(this.labelStartDate))
                        .addPreferredGap(LayoutStyle.UNRELATED)
                        .add(layout.createParallelGroup(GroupLayout.BASELINE)
                                .add(this.checkBanPseudo).add(this.labelPseudo))
                        .add(18, 18, 18)
                        .add(layout.createParallelGroup(GroupLayout.LEADING)
                                .add(this.scrollIp, GroupLayout.PREFERRED_SIZE, 66,
                                        GroupLayout.PREFERRED_SIZE)
                                .add(this.checkBanIp)
                                .add(layout.createSequentialGroup()
                                        .add(this.buttonAddIp)
                                .addPreferredGap(LayoutStyle.UNRELATED).add(this.buttonDelIp)))
                        .add(30, 30, 30)
                        .add(layout.createParallelGroup(GroupLayout.LEADING)
                                .add(this.checkBanMac).add(
                                        layout.createParallelGroup(GroupLayout.TRAILING, false)
                                                .add(GroupLayout.LEADING, layout.createSequentialGroup()
                                                        .add(this.buttonAddMac).addPreferredGap(LayoutStyle.RELATED,
                                                                GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                        .add(this.buttonDelMac))
                                                .add(GroupLayout.LEADING, this.scrollMac,
                                                        GroupLayout.PREFERRED_SIZE, 65,
                                                        GroupLayout.PREFERRED_SIZE)))
                        .add(30, 30, 30)
                        .add(layout.createParallelGroup(GroupLayout.BASELINE).add(labelDuration)
                                .add(this.comboDuration, GroupLayout.PREFERRED_SIZE,
                                        GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .add(this.buttonAddDuration))
                        .add(18, 18, 18).add(layout.createParallelGroup(GroupLayout.BASELINE)
                                .add(labelBanType).add(this.checkBanChat).add(this.checkBanPrivateMsg).add(this.checkBanRoom))
                        .addPreferredGap(LayoutStyle.RELATED, 2, Short.MAX_VALUE)
                        .add(this.checkBanTotal).add(18, 18, 18)
                        .add(layout.createParallelGroup(GroupLayout.LEADING)
                                .add(layout.createSequentialGroup().add(this.comboReason,
                                        GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
                                        GroupLayout.PREFERRED_SIZE)
                                        .add(38, 38, 38).add(layout.createParallelGroup(GroupLayout.BASELINE)
                                                .add(buttonCancel).add(buttonModify)))
                                .add(labelReason))
                        .addContainerGap(19, Short.MAX_VALUE)));
    }
}
