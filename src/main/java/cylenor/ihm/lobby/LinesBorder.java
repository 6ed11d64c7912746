/*
 * Provides a Swing border whose four sides each have their own colour and pixel thickness.
 * paintBorder draws each side as that many one-pixel lines stepping inward from the edge, in the
 * order top, bottom, left, right. Later sides therefore overwrite the corners where they overlap.
 * getBorderInsets reports the same four thicknesses, so the component's content is laid out inside
 * what is drawn. Setters change all sides at once or one side chosen by a SwingConstants
 * direction. append merges thicknesses from another border or an Insets, either by copying them or
 * by keeping the larger value per side.
 */
package cylenor.ihm.lobby;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.SwingConstants;
import javax.swing.border.AbstractBorder;

/**
 * Bordure de différentes couleurs et epaisseur sur les 4 cotés
 * LineBorder ne permet pas de faire cela.
 * @see FenetrePerso
 */
public class LinesBorder extends AbstractBorder implements SwingConstants
{
    /**
     * Thickness in pixels per side. A side left at 0 gets no lines drawn and no inset.
     */
    protected int epaisseurHaut, epaisseurBas, epaisseurDroite, epaisseurGauche;
    protected Color couleurHaut, couleurBas, couleurGauche, couleurDroite;

    public LinesBorder(Color couleur)
    {
            this(couleur, 1);
    }

    public LinesBorder(Color color, int epaisseur)
    {
            setColor(color);
            setThickness(epaisseur);
    }

    public LinesBorder(Color color, Insets epaisseur)
    {
            setColor(color);
            setThickness(epaisseur);
    }

    @Override
    public void paintBorder(Component component, Graphics g,
             int x, int y, int width, int height)
    {
            // The Graphics colour is saved here and restored at the end, so painting that follows
            // the border keeps its own colour.
            Color oldColor = g.getColor();
            g.setColor(couleurHaut);

            // Line i of the top side sits at y+i. A thickness of 3 at y=0 fills rows 0, 1 and 2.
            for(int i = 0; i < epaisseurHaut; i++)
                    g.drawLine(x, y + i, (x + width - 1), y + i);

            g.setColor(couleurBas);

            // Line i of the bottom side sits at y+height-1-i. With height 20 and thickness 2, rows
            // 19 and 18 are drawn.
            for(int i = 0; i < epaisseurBas; i++)
                    g.drawLine(x, (y + height - i - 1), (x + width - 1), (y + height - i - 1));

            g.setColor(couleurGauche);

            // The left and right sides run the full height and are drawn after top and bottom, so
            // their colours win in the corners.
            for(int i = 0; i < epaisseurGauche; i++)
                    g.drawLine(x + i, y, x + i, (y + height - 1));

            g.setColor(couleurDroite);

            for(int i = 0; i < epaisseurDroite; i++)
                    g.drawLine((x + width - i - 1), y, (x + width - i - 1), (y + height - 1));

            g.setColor(oldColor);
    }

    @Override
    public Insets getBorderInsets(Component component)
    {
            // Insets takes its arguments in the order top, left, bottom, right, which is why the
            // fields appear in this order.
            return new Insets(epaisseurHaut, epaisseurGauche, epaisseurBas, epaisseurDroite);
    }

    @Override
    public Insets getBorderInsets(Component component, Insets insets)
    {
            // A new Insets is returned and the one passed in is left unchanged.
            return new Insets(epaisseurHaut, epaisseurGauche, epaisseurBas, epaisseurDroite);
    }

    @Override
    public boolean isBorderOpaque() { return true; }

    public void setColor(Color couleur)
    {
            couleurHaut = couleur;
            couleurBas = couleur;
            couleurGauche = couleur;
            couleurDroite = couleur;
    }

    /**
     * fixerCouleur must be NORTH, SOUTH, WEST or EAST. Any other value, such as CENTER, leaves
     * every colour unchanged.
     */
    public void setColor(Color couleur, int fixerCouleur)
    {
            switch(fixerCouleur)
            {
                    case NORTH:
                            couleurHaut = couleur;
                            return;
                    case SOUTH:
                            couleurBas = couleur;
                            return;
                    case WEST:
                            couleurGauche = couleur;
                            return;
                    case EAST:
                            couleurDroite = couleur;
                            return;
            }
    }

    public void setThickness(int epaisseur)
    {
            epaisseurHaut = epaisseur;
            epaisseurBas = epaisseur;
            epaisseurDroite = epaisseur;
            epaisseurGauche = epaisseur;
    }

    /**
     * Each Insets field maps to the matching side: top, bottom, right and left.
     */
    public void setThickness(Insets epaisseur)
    {
            epaisseurHaut = epaisseur.top;
            epaisseurBas = epaisseur.bottom;
            epaisseurDroite = epaisseur.right;
            epaisseurGauche = epaisseur.left;
    }

    /**
     * As with setColor, a direction other than the four compass constants changes nothing.
     */
    public void setThickness(int epaisseur, int fixerEpaisseur)
    {
            switch(fixerEpaisseur)
            {
                    case NORTH:
                            epaisseurHaut = epaisseur;
                            return;
                    case SOUTH:
                            epaisseurBas = epaisseur;
                            return;
                    case WEST:
                            epaisseurGauche = epaisseur;
                            return;
                    case EAST:
                            epaisseurDroite = epaisseur;
                            return;
            }
    }

    /**
     * When resetTo0 is true, the other border's thicknesses are copied as they are. When it is
     * false, each side keeps the larger of the two values; for example, top 1 merged with top 3
     * gives 3. Colours are never touched.
     */
    public void append(LinesBorder autreBordure, boolean resetTo0)
    {
            if(resetTo0)
            {
                    epaisseurHaut = autreBordure.epaisseurHaut;
                    epaisseurBas = autreBordure.epaisseurBas;
                    epaisseurDroite = autreBordure.epaisseurDroite;
                    epaisseurGauche = autreBordure.epaisseurGauche;
            }
            else
            {
                    epaisseurHaut = Math.max(epaisseurHaut, autreBordure.epaisseurHaut);
                    epaisseurBas = Math.max(epaisseurBas, autreBordure.epaisseurBas);
                    epaisseurDroite = Math.max(epaisseurDroite, autreBordure.epaisseurDroite);
                    epaisseurGauche = Math.max(epaisseurGauche, autreBordure.epaisseurGauche);
            }
    }

    /**
     * Same merge as the LinesBorder version, but it takes thicknesses from an Insets: a copy when
     * resetTo0 is true, otherwise the larger value per side.
     */
    public void append(Insets insets, boolean resetTo0)
    {
            if(resetTo0)
            {
                    epaisseurHaut = insets.top;
                    epaisseurBas = insets.bottom;
                    epaisseurDroite = insets.right;
                    epaisseurGauche = insets.left;
            }
            else
            {
                    epaisseurHaut = Math.max(epaisseurHaut, insets.top);
                    epaisseurBas = Math.max(epaisseurBas, insets.bottom);
                    epaisseurDroite = Math.max(epaisseurDroite, insets.right);
                    epaisseurGauche = Math.max(epaisseurGauche, insets.left);
            }
    }
}
