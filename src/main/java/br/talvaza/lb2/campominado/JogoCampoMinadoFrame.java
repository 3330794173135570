/*
 * Hosts the game window: the board panel sits in the centre, a title and timer above it, and the
 * Revelar, Recordes and Reset buttons below. A mouse release on the panel goes to
 * matrixPanelMouseReleased, which starts the timer, passes the click to MatrixPanel and then asks
 * CampoMinado whether the game is won or lost. A win appends its time to a records file, which the
 * Recordes button reads back. Every board handler returns early until setCampoMinado has given it
 * a board.
 */
package br.talvaza.lb2.campominado;

import LTClass.component.LTTimerComponent;

import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import org.jdesktop.layout.GroupLayout;

public class JogoCampoMinadoFrame extends JFrame {

    private JButton btRecordes;
    private JButton btReset;
    private JButton btRevelar;
    private JLabel jLabel1;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private MatrixPanel matrixPanel;
    private LTTimerComponent timer;
    private CampoMinado campo;

    /**
     * Creates new form JogoCampoMinadoFrame
     */
    public JogoCampoMinadoFrame() {
        initComponents();
    }
    
    private void initComponents() {

        jPanel1 = new JPanel();
        btRevelar = new JButton();
        btRecordes = new JButton();
        btReset = new JButton();
        jPanel2 = new JPanel();
        jLabel1 = new JLabel();
        timer = new LTTimerComponent();
        matrixPanel = new MatrixPanel();

        setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);


        btRevelar.setText("Revelar");
        btRevelar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btRevelarActionPerformed(evt);
            }
        });
        jPanel1.add(btRevelar);

        btRecordes.setText("Recordes");
        btRecordes.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btRecordesActionPerformed(evt);
            }
        });
        jPanel1.add(btRecordes);

        btReset.setText("Reset");
        btReset.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btResetActionPerformed(evt);
            }
        });
        jPanel1.add(btReset);

        // PAGE_END puts the button row under the board, and NORTH puts the title and timer above
        // it.
        getContentPane().add(jPanel1, java.awt.BorderLayout.PAGE_END);

        jLabel1.setText("Campo Minado (Lab2)");
        jPanel2.add(jLabel1);
        jPanel2.add(timer);

        getContentPane().add(jPanel2, java.awt.BorderLayout.NORTH);

        // Because this listens for releases rather than clicks, a press dragged off a cell still
        // arrives here; MatrixPanel drops releases that land outside the board.
        matrixPanel.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseReleased(MouseEvent evt) {
                matrixPanelMouseReleased(evt);
            }
        });

        // This layout asks for 388 by 231 pixels, but once setCampoMinado has run, the panel's own
        // fixed preferred size is the one pack uses.
        GroupLayout matrixPanelLayout = new GroupLayout(matrixPanel);
        matrixPanel.setLayout(matrixPanelLayout);
        matrixPanelLayout.setHorizontalGroup(
            matrixPanelLayout.createParallelGroup(GroupLayout.LEADING)
            .add(0, 388, Short.MAX_VALUE)
        );
        matrixPanelLayout.setVerticalGroup(
            matrixPanelLayout.createParallelGroup(GroupLayout.LEADING)
            .add(0, 231, Short.MAX_VALUE)
        );

        getContentPane().add(matrixPanel, java.awt.BorderLayout.CENTER);

        pack();
    }

    /**
     * Draws a new board on the same CampoMinado; the timer stops at zero until the next click.
     */
    private void btResetActionPerformed(ActionEvent evt) {
        if(campo==null) return;
        // The board keeps its columns, rows and mine total; only where the mines fall changes.
        campo.gerarMatrizAleatoria();
        // Calling stop and then reset leaves the counted time at zero, which lets the next click
        // start the timer again.
        timer.stop();
        timer.reset();
        matrixPanel.repaint();
    }

    private void btRevelarActionPerformed(ActionEvent evt) {
        if(campo==null) return;
        // revelarCampo turns every mine into MINA_REVELADA, so on a board with mines jogoPerdido
        // becomes true and later clicks are ignored until Reset.
        campo.revelarCampo();
        timer.stop();
        matrixPanel.repaint();
    }

    /**
     * Records file in the user's home folder: one won game's time in seconds per line.
     */
    private static Path arquivoRecordes() {
        return Paths.get(System.getProperty("user.home"), ".campominado-recordes.txt");
    }

    /**
     * Shows the ten fastest saved times.
     */
    private void btRecordesActionPerformed(ActionEvent evt) {
        String texto = "Nenhum recorde ainda.";
        try {
            if(Files.exists(arquivoRecordes())){
                // Each line becomes an Integer before sorting, so the order is numeric: times 9,
                // 10 and 100 list in that order, not in text order. Only the first ten after
                // sorting are kept.
                List<String> tempos = Files.readAllLines(arquivoRecordes()).stream().map(Integer::valueOf)
                        .sorted().limit(10).map(t -> t + " s").collect(Collectors.toList());
                if(!tempos.isEmpty()) texto = "Melhores tempos:\n" + String.join("\n", tempos);
            }
        } catch (IOException ex) {
            Logger.getLogger(JogoCampoMinadoFrame.class.getName()).log(Level.SEVERE, null, ex);
        }
        JOptionPane.showMessageDialog(this, texto, "Recordes", JOptionPane.INFORMATION_MESSAGE);
    }

    /**
     * The timer is started only while its counted time is zero, so only the first click starts it.
     * Only the click that wins the game, not a later one, stops the timer and saves its time. Once a
     * mine is open the game is over: the timer stops and clicks change nothing until Reset.
     */
    private void matrixPanelMouseReleased(java.awt.event.MouseEvent evt) {
        if(campo==null || campo.jogoPerdido()) return;
        if(timer.getCountedTime()==0){
            timer.start();
        }
        // Taken before the click, so a board that was already won does not count as a new win and
        // write its time again.
        boolean ganhoAntes = campo.jogoGanho();
        matrixPanel.mouseClickEvent(evt);
        // A losing click stops the clock, and the first check of the next click then returns
        // early.
        if(campo.jogoPerdido()) timer.stop();
        if(!ganhoAntes && campo.jogoGanho()){
            timer.stop();
            try {
                // CREATE with APPEND makes the file on the first win and adds one line per win
                // after that, one integer per line as btRecordesActionPerformed reads it.
                Files.write(arquivoRecordes(), (timer.getCountedTime() + "\n").getBytes(),
                        StandardOpenOption.CREATE, StandardOpenOption.APPEND);
            } catch (IOException ex) {
                Logger.getLogger(JogoCampoMinadoFrame.class.getName()).log(Level.SEVERE, null, ex);
            }
            JOptionPane.showMessageDialog(this, "Você ganhou em " + timer.getCountedTime() + " segundos!",
                    "Campo Minado", JOptionPane.INFORMATION_MESSAGE);
        }
    }

    /**
     * @param args the command line arguments
     */
    public static void main(String args[]) {
        /* Set the Nimbus look and feel */
        //<editor-fold defaultstate="collapsed" desc=" Look and feel setting code (optional) ">
        /* If Nimbus is not available, stay with the default look and feel.
         */
        try {
            // Picks the first installed look and feel named Nimbus. If none matches, the default
            // stays; if setting it throws, the exception is logged and the default also stays.
            for (javax.swing.UIManager.LookAndFeelInfo info : javax.swing.UIManager.getInstalledLookAndFeels()) {
                if ("Nimbus".equals(info.getName())) {
                    javax.swing.UIManager.setLookAndFeel(info.getClassName());
                    break;
                }
            }
        } catch (ClassNotFoundException ex) {
            java.util.logging.Logger.getLogger(JogoCampoMinadoFrame.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (InstantiationException ex) {
            java.util.logging.Logger.getLogger(JogoCampoMinadoFrame.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (IllegalAccessException ex) {
            java.util.logging.Logger.getLogger(JogoCampoMinadoFrame.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (javax.swing.UnsupportedLookAndFeelException ex) {
            java.util.logging.Logger.getLogger(JogoCampoMinadoFrame.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        }
        //</editor-fold>

        /* Create and display the form */
        java.awt.EventQueue.invokeLater(new Runnable() {
            public void run() {
                // This frame is built on the event thread without a board, so the panel paints
                // nothing and every board handler returns early.
                new JogoCampoMinadoFrame().setVisible(true);
            }
        });
    }

    /**
     * The panel sizes itself at 20 pixels per cell, so a 20 by 20 board asks for 400 by 400
     * pixels, and pack then fits the window around that.
     */
    public void setCampoMinado(CampoMinado campo) {
        this.campo = campo;
        matrixPanel.setCampoMinado(campo);
        pack();
    }
    

    
}
