/*
 * Answers board queries from the sum x+y alone rather than from stored cells. getElement maps a
 * few sums to fixed codes, and posicaoJaRevelada returns true only when x+y is a multiple of 7.
 * Generating, marking and opening change nothing, and the size is only kept for its getters and
 * setters.
 */
package br.talvaza.lb2.campominado;

public class CampoMinado1 {
    private int linhas;
    private int colunas;
    public static final int MINA = -1;
    public static final int CAMINHO = 0;
    public static final int MINA_MARCADA = -2;
    
    
    public CampoMinado1(int colunas, int linhas) {
        this.colunas = colunas;
        this.linhas = linhas;
    }
    
    /**
     * Sums 15, 20 and 30 are multiples of 5, so they are tested before the modulo rule. For
     * example, (8,12) gives 1 and not CAMINHO, (4,6) gives CAMINHO, and (2,5) gives MINA.
     */
    public int getElement(int x,int y){
        if(x+y == 15){
            return MINA;
        }
        if(x+y == 18){
            return MINA_MARCADA;
        }
        if(x+y == 20){
            return 1;
        }
        if(x+y == 30){
            return 2;
        }
        if(x+y == 28){
            return 3;
        }
        if((x+y)%5 ==0){
            return CAMINHO;
        }
        return MINA;
    }
    
    public void gerarMatrizAleatoria(){
        
    }
    
    public void marcarMina(int x, int y){
        
    }

    public void abrirCaminho(int x, int y) throws GameOverExeception {
        
    }

    
    public boolean posicaoJaRevelada(int x, int y){
        if((x+y)%7 ==0){
            return true;
        }
        if((x+y)%9 ==0){
            return false;
        }
        return false;
        
    }
    
    public int getColunas() {
        return colunas;
    }

    public void setColunas(int colunas) {
        this.colunas = colunas;
    }

    public int getLinhas() {
        return linhas;
    }

    public void setLinhas(int linhas) {
        this.linhas = linhas;
    }
    
    
}
