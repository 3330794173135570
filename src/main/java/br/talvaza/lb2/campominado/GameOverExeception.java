package br.talvaza.lb2.campominado;

/**
 * Checked exception thrown by CampoMinado.abrirCaminho when a mine is opened.
 */
class GameOverExeception extends Exception {

    /**
     * Creates a new instance of <code>GameOverExeception</code> with the message "Game Over!!".
     */
    public GameOverExeception() {
        super("Game Over!!");
    }
    
}
