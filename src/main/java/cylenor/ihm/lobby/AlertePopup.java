/*
 * Shows a small notification window at a given screen position, slides it into place, keeps it for
 * eight seconds or while the mouse is over it, then closes it and tells the lobby to drop it by
 * index. The constructor fills the text, builds the FenetrePerso with a title and optional icon,
 * and calls lancer_animation. That method uses one background thread for the slide and a second
 * for the display timer. An optional Runnable runs when the popup or its text is clicked, and the
 * popup then closes.
 */
package cylenor.ihm.lobby;


import java.awt.Cursor;
import java.awt.EventQueue;
import java.awt.Toolkit;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.lang.reflect.InvocationTargetException;

import javax.swing.ImageIcon;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

import cylenor.Fonctions;

/**Popup d'alerte  en bas de l'ecran**/
public class AlertePopup{

	Lobby lobby;
	String title,text;
	int index;
	/**
	 * Set when the mouse enters the window or text, cleared when it leaves the window. While true,
	 * the timer thread keeps the popup open past displayMillis.
	 */
	public boolean hovered=false;
	Runnable onClick;
	
	/**
	 * Final popup size in pixels; the slide grows the height from 0 toward popupHeight.
	 */
	static int popupWidth=170,popupHeight=80;
	/**
	 * Minimum display time, counted in 1000 ms ticks, so 8000 gives eight ticks.
	 */
	static int displayMillis=8000;
	
	FenetrePerso window=new FenetrePerso();	
	
	/**Affiche deux popups de test**/
	public static void main(String[] args) {try {UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());} catch (Exception e) {e.printStackTrace();}EventQueue.invokeLater(new Runnable() {public void run() {
	Runnable onClick=new Runnable() {	public void run() {		System.out.println("test!");	}};
	int margin=100,i=0;
	// Popups stack upward from the bottom-right corner with y = screenHeight - (100 + 80*i). On a
	// 1080-pixel screen, i=0 gives y=980 and i=1 gives y=900, so the second sits just above the
	// first. x = screenWidth - 170 aligns both to the right edge.
	int y=Toolkit.getDefaultToolkit().getScreenSize().height-(margin+popupHeight*i);
	int x=Toolkit.getDefaultToolkit().getScreenSize().width-popupWidth;
	new   AlertePopup(i,null,Fonctions.getImageIcon("images/icones/newmail.gif"),"Info","message de test",x,y,onClick);
	++i;
	y=Toolkit.getDefaultToolkit().getScreenSize().height-(margin+popupHeight*i);
	x=Toolkit.getDefaultToolkit().getScreenSize().width-popupWidth;
	new   AlertePopup(i,null,null,"Message privé","message de test assez long pour voir ce que ça donne",x,y,onClick);
	
	
	}});}
	
	/**Cree et initialise la fenetre**/
	public AlertePopup(int index,Lobby lobby,ImageIcon icon,String title,String text,int x,int y,Runnable act){
		this.index=index;
		this.lobby=lobby;
		this.title=title;
		this.text=text;
		this.onClick=act;
		// Must precede window.init, which takes jScrollPane1 as the window's content.
		initComponents();
		jTextPane1.setText(this.text);
		window.init(this.title,jScrollPane1);
		if(icon!=null){
			window.getJl_titre().setIcon(icon);
		}
		window.setSize(popupWidth, popupHeight);
		lancer_animation(x,y);
		//ajoute les event handlers
		jLabel1.setText("");
    	// Replaces the "X" text set in initComponents with an icon.
    	jLabel1.setIcon(Fonctions.getImageIcon("images/icones/stop.gif"));
		// Without an action, clicks on the popup do nothing.
		if(act!=null){
			MouseAdapter mouseListener=new MouseAdapter() {
				public void mouseClicked(MouseEvent e) {
					onClick.run();
					// Closed after the action runs, so the action still sees an open popup.
					fermer();
				}
				public void mouseEntered(MouseEvent e) {
					hovered=true;
				}
			};
			window.addMouseListener(mouseListener);
			jTextPane1.addMouseListener(mouseListener);
		}
		// Text and scroll pane take the window's background, so the text looks painted on the
		// popup itself.
		jTextPane1.setBackground(window.getBackground());
		jScrollPane1.setBackground(window.getBackground());
	}
	
	
	/**lance l'animation**/
	public void lancer_animation(final int x,final int y){
		new Thread(new Runnable() {
			public void run() {
				// Read once when the thread starts. A nonzero value cuts the slide to one step,
				// and in the timer thread below it ends the wait after one second.
				int keep=FenetrePerso.keepMouseHandlers;
				try {
					try {
						// Shown on the Swing thread and waited for, so resizing starts only once
						// the window is visible; the lobby's active window is then raised again.
						SwingUtilities.invokeAndWait(new Runnable() {	public void run() {window.setVisible(true); if(lobby.fenetreActive!=null){lobby.fenetreActive.toFront();}} });
					} catch (InvocationTargetException e) {e.printStackTrace();}
					// Slide: at step i the height is i and the top is y + 80 - i, so the bottom
					// edge stays at y + 80. With 3 ms sleeps, the 80 steps take about a quarter of
					// a second.
					for(int i=0;i<popupHeight;++i){
						window.setSize(popupWidth, i);
						window.setLocation(x, y+(popupHeight-i));
						Thread.sleep(3);
						if(keep!=0){break;}
					}
					// Sets the exact final size and position even after an early break or an
					// interruption.
					window.setSize(popupWidth, popupHeight);
					window.setLocation(x, y);
				} catch (InterruptedException e) { }
				new Thread(new Runnable() {
				public void run() {
					int keep=FenetrePerso.keepMouseHandlers;
					int millis=0;
					// Runs at least eight ticks, then keeps ticking while hovered. An interrupted
					// sleep still counts as a full tick.
					while((millis<displayMillis)||hovered){
						try { Thread.sleep(1000); } catch (InterruptedException e) { }
						millis+=1000;
						if(keep!=0){break;}
					}
					fermer();
				}
			}).start();
			}
		}).start();	
	}
	
	/**
	 * Reached from the timer, the close control and a click. It removes the popup from the lobby
	 * by index, then disposes the window.
	 */
	public void fermer(){
		lobby.enleveAlertePopup(index);
		window.dispose();
	}
	
	
	
    private void initComponents() {

        jPanel1 = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();
        jScrollPane1 = new javax.swing.JScrollPane();
        jTextPane1 = new javax.swing.JTextPane();
        jLabel2 = new javax.swing.JLabel();

        window.setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        window.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseEntered(java.awt.event.MouseEvent evt) {
                formMouseEntered(evt);
            }
            public void mouseExited(java.awt.event.MouseEvent evt) {
                formMouseExited(evt);
            }
        });

        jPanel1.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        jPanel1.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        jLabel1.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel1.setText("X");
        jLabel1.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jl_quitterMouseClicked(evt);
            }
            public void mouseEntered(java.awt.event.MouseEvent evt) {
                jl_quitterMouseEntered(evt);
            }
            public void mouseExited(java.awt.event.MouseEvent evt) {
                jl_quitterMouseExited(evt);
            }
        });
        jPanel1.add(jLabel1, new org.netbeans.lib.awtextra.AbsoluteConstraints(150, 0, -1, -1));

        jScrollPane1.setBorder(null);
        // Both scroll bars are off, so text longer than the 150×40 area is cut off rather than
        // scrollable.
        jScrollPane1.setHorizontalScrollBarPolicy(javax.swing.ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        jScrollPane1.setVerticalScrollBarPolicy(javax.swing.ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);
        jScrollPane1.setOpaque(false);

        jTextPane1.setBorder(null);
        jTextPane1.setEditable(false);
        jTextPane1.setFocusable(false);
        jScrollPane1.setViewportView(jTextPane1);

        jPanel1.add(jScrollPane1, new org.netbeans.lib.awtextra.AbsoluteConstraints(8, 22, 150, 40));

        jLabel2.setText("jLabel2");
        jPanel1.add(jLabel2, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 0, 120, -1));
    }

    private void jl_quitterMouseClicked(java.awt.event.MouseEvent evt) {
    	fermer();
    }

    private void formMouseEntered(java.awt.event.MouseEvent evt) {
    	hovered=true;
    }

    private void formMouseExited(java.awt.event.MouseEvent evt) {
    	hovered=false;
    }

    private void jl_quitterMouseEntered(java.awt.event.MouseEvent evt) {
    	// Hand cursor while over the close control, restored on exit.
    	window.setCursor(new Cursor(Cursor.HAND_CURSOR));
    }
	
    private void jl_quitterMouseExited(java.awt.event.MouseEvent evt) {
    	window.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    }
    
    // Variables declaration - do not modify
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JTextPane jTextPane1;
    // End of variables declaration
}
