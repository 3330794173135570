/*
 * Draws a CampoMinado as a grid of 20-pixel cells and turns mouse events into moves on it. paint
 * walks the board row by row. For each cell, drawCell draws a flat face with the number or mine if
 * the cell is open, or a raised bevel, with an X if marked, if it is closed. mouseClickEvent
 * converts pixels to a cell, calls marcarMina or abrirCaminho and repaints. A board must be set
 * before any click is passed in.
 */
package br.talvaza.lb2.campominado;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.MouseEvent;

import javax.swing.JOptionPane;
import javax.swing.JPanel;

import org.jdesktop.layout.GroupLayout;

public class MatrixPanel extends JPanel{

    private CampoMinado campo;
    /**
     * Side of one cell in pixels, used both for drawing and for mapping a click back to its cell.
     */
    private static final int CELL_SIZE = 20;

    public MatrixPanel() {
        this(null);
    }

    public MatrixPanel(CampoMinado campo) {
        this.campo = campo;
        initComponents();
        if(campo!=null){
            initCampo();
        }
    }
    
    /**
     * Default 400 by 300 layout, used until initCampo sets fixed sizes from the board.
     */
    private void initComponents() {
       	GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
      	layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
              .add(0, 400, Short.MAX_VALUE)
              );
              layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
              .add(0, 300, Short.MAX_VALUE)
              );
        
    }

    /**
     * Sets all four sizes to the board's pixel size so the panel asks for exactly that; for
     * example, 20 columns by 15 rows gives 400 by 300.
     */
    private void initCampo() {
        int w = campo.getColunas()*CELL_SIZE;
        int h = campo.getLinhas()*CELL_SIZE;
        Dimension d = new Dimension(w, h);
        setSize(d);
        setPreferredSize(d);
        setMinimumSize(d);
        setMaximumSize(d);
    }

    @Override
    public void paint(Graphics g) {
        super.paint(g);
        if(campo==null) return;
        // The outline is drawn one pixel inside the width and height so its right and bottom edges
        // stay visible.
        g.drawRect(0, 0, getWidth()-1, getHeight()-1);
        int yy = 0;
        for(int y=0;y<campo.getLinhas();y++){
            int xx = 0;
            for(int x=0;x<campo.getColunas();x++){
                drawCell(g,x,y,xx,yy);
                g.setColor(Color.BLACK);
                // Each cell outline spans from xx to xx+20, so neighbouring cells share a border
                // line; the fills stop at CELL_SIZE-1 to leave that line clear.
                g.drawRect(xx, yy, CELL_SIZE, CELL_SIZE);
                xx+=CELL_SIZE;
            }
            yy += CELL_SIZE;
        }
    }

    private void drawCell(Graphics g,int x, int y, int xx, int yy) {
        // Open cells hold 0 to 8 for paths or MINA_REVELADA for a mine. A 0 shows only the flat
        // face, and counts above 3 fall to the orange default.
        if(campo.posicaoJaRevelada(x, y)){
            int element = campo.getElement(x, y);
            String value = "";
            g.setColor(Color.LIGHT_GRAY.brighter());
            g.fillRect(xx, yy, CELL_SIZE-1, CELL_SIZE-1);
            switch(element){
                case CampoMinado.MINA_REVELADA:
                    g.setColor(Color.BLACK);
                    value = "ó";
                    break;
                case 0:
                    //Não pinta nada
                    break;
                case 1:
                    g.setColor(Color.BLUE);
                    value = "1";
                    break;
                case 2:
                    g.setColor(Color.GREEN.darker());
                    value = "2";
                    break;
                case 3:
                    g.setColor(Color.MAGENTA.darker());
                    value = "3";
                    break;
                default:
                    g.setColor(Color.ORANGE.darker());
                    value = element +"";
                
            }
            // For cell (2, 6) at pixel (40, 120), the text baseline starts at (47, 135); an empty
            // value draws nothing.
            g.drawString(value, xx+CELL_SIZE/2-3, yy+CELL_SIZE/2+5);
        }else{
            // Closed cells get a raised look: two white lines on the top and left edges, and two
            // dark gray lines on the bottom and right.
            g.setColor(new Color(0xee, 0xee, 0xee));
            g.fillRect(xx, yy, CELL_SIZE-1, CELL_SIZE-1);
            g.setColor(Color.WHITE);
            g.drawLine(xx+1, yy+1, xx+1, yy+CELL_SIZE-1);
            g.drawLine(xx+2, yy+1, xx+2, yy+CELL_SIZE-2);
            g.drawLine(xx+1, yy+1, xx+CELL_SIZE-1, yy+1);
            g.drawLine(xx+1, yy+2, xx+CELL_SIZE-2, yy+2);
                        
            g.setColor(Color.DARK_GRAY);
            g.drawLine(xx+1, yy+CELL_SIZE-1, xx+CELL_SIZE-1, yy+CELL_SIZE-1);
            g.drawLine(xx+2, yy+CELL_SIZE-2, xx+CELL_SIZE-1, yy+CELL_SIZE-2);
            g.drawLine(xx+CELL_SIZE-1, yy+1, xx+CELL_SIZE-1, yy+CELL_SIZE-1);
            g.drawLine(xx+CELL_SIZE-2, yy+2, xx+CELL_SIZE-2, yy+CELL_SIZE-2);
            if(campo.ehPosicaoMarcada(x, y)){
                g.setColor(Color.RED);
                g.drawString("X", xx+CELL_SIZE/2-3, yy+CELL_SIZE/2+5);
            }
        }
    }

    void setCampoMinado(CampoMinado campo) {
        this.campo = campo;
        initCampo();
        repaint();
    }

    /**
     * Pixel to cell: a click at (45, 130) is cell (2, 6). The right button toggles the mark; any
     * other button opens the cell. A release outside the board, in a window made larger or after a
     * drag off it, changes nothing.
     */
    public void mouseClickEvent(java.awt.event.MouseEvent evt) {
        if(evt.getX()<0 || evt.getY()<0 || evt.getX()>=campo.getColunas()*CELL_SIZE
                || evt.getY()>=campo.getLinhas()*CELL_SIZE) return;
        if(evt.getButton()==MouseEvent.BUTTON3){
            //marcar bandeira
            campo.marcarMina(evt.getX()/CELL_SIZE, evt.getY()/CELL_SIZE);
        }else{
            //abrir
            try {
                campo.abrirCaminho(evt.getX()/CELL_SIZE, evt.getY()/CELL_SIZE);
            } catch (GameOverExeception ex) {
                // abrirCaminho has already set the cell to MINA_REVELADA before throwing, so the
                // repaint below shows the exploded mine.
                JOptionPane.showMessageDialog(this, "Game Over!", "Bomb", JOptionPane.ERROR_MESSAGE);
                ex.printStackTrace();
            }
        }
        this.repaint();
    }
}
