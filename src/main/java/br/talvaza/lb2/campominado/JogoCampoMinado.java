/*
 * Starts the game with a 20 by 20 board of 60 randomly placed mines and shows it in a new frame.
 */
package br.talvaza.lb2.campominado;

public class JogoCampoMinado {

    /**
     * @param args the command line arguments
     */
    public static void main(String[] args) {
        CampoMinado campo = new CampoMinado(20, 20, 60);
        campo.gerarMatrizAleatoria();
        JogoCampoMinadoFrame jcm = new JogoCampoMinadoFrame();
        jcm.setCampoMinado(campo);
        jcm.setVisible(true);
    }
}
