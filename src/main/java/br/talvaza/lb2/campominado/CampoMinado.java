package br.talvaza.lb2.campominado;

/**
 * Cell codes: a hidden path is CAMINHO plus its neighbour mine count (100 to 108), and a hidden
 * mine is MINA (99). An opened path holds just the count (0 to 8), and an exploded mine is
 * MINA_REVELADA. A mark adds MODIFICADOR_MINA_MARCADA, so any value of 999 or more is marked.
 */
public class CampoMinado {
    public static final int CAMINHO_REVELADO = 0;
    public static final int CAMINHO = 100;
    public static final int MINA = 99;
    public static final int MINA_REVELADA = -1;
    public static final int MODIFICADOR_MINA_MARCADA = 1000;
    
    /**
     * Celulas do campo, linha a linha: a posicao (x, y) fica no indice x + y*colunas
     */
    private int matriz[];
    
    private int linhas;
    private int colunas;
    private int maxMinas;

    /**
     * Width comes first. Until gerarMatrizAleatoria runs every cell is 0, which reads as an opened
     * empty path.
     */
    public CampoMinado(int colunas, int linhas, int maxMinas) {
        this.colunas = colunas;
        this.linhas = linhas;
        this.maxMinas = maxMinas;
        matriz = new int[colunas*linhas];
    }
    
    public int getElement(int x,int y){
        return matriz[x+y*colunas];
    }
    
    //sorteia as minas e soma em cada caminho o numero de minas ao redor
    public void gerarMatrizAleatoria(){
        int minas = 0;
        //inicializa tudo na matriz com CAMINHO
        for(int i=0;i<matriz.length;i++){
            matriz[i]=CAMINHO;
        }
        
        // maxMinas must not exceed colunas*linhas, or this loop never ends.
        while(minas < maxMinas){
            int ind = (int)(matriz.length*Math.random());
            if(matriz[ind]!=MINA){
                matriz[ind] = MINA;
                minas++;
            }
        }
        // Counts are added onto CAMINHO, so a path with three mines around it becomes 103 and
        // stays below the 999 mark threshold.
        for(int i=0;i<matriz.length;i++){
            //se nao for mina, jogar o numero de minas ao redor
            if(matriz[i]==MINA) continue;
            int x = i%colunas;
            int y = i/colunas;
            if(x>0){
                if(matriz[x-1+y*colunas]==MINA) matriz[i]++;
                if(y>0 && matriz[x-1+(y-1)*colunas]==MINA) matriz[i]++;
                if(y<linhas-1 && matriz[x-1+(y+1)*colunas]==MINA) matriz[i]++;
            }
            if(x<colunas-1){
                if(matriz[x+1+y*colunas]==MINA) matriz[i]++;
                if(y>0 && matriz[x+1+(y-1)*colunas]==MINA) matriz[i]++;
                if(y<linhas-1 && matriz[x+1+(y+1)*colunas]==MINA) matriz[i]++;
            }
            if(y>0 && matriz[x+(y-1)*colunas]==MINA) matriz[i]++;
            if(y<linhas-1 && matriz[x+(y+1)*colunas]==MINA) matriz[i]++;
            
        }
    }
    
    /**
     * Toggles the mark on a hidden cell, so 99 becomes 1099 and back. Opened cells, below MINA,
     * are left unchanged.
     */
    public void marcarMina(int x, int y){
        if(matriz[x + y*colunas] >=999){
            matriz[x + y*colunas] -=MODIFICADOR_MINA_MARCADA;
        }else if(matriz[x + y*colunas] >=MINA){
            matriz[x + y*colunas] +=MODIFICADOR_MINA_MARCADA;
        }
    }

    /**
     * Opening a hidden mine turns it into MINA_REVELADA before throwing, so the next paint shows
     * it. Cells that are already open are ignored.
     */
    public void abrirCaminho(int x, int y) throws GameOverExeception {
        //se marcado como mina nao poderá abrir o caminho
        if(ehPosicaoMarcada(x, y))return;

        if(matriz[x+y*colunas]<MINA){
            return;
        }else if(matriz[x+y*colunas]==MINA){
            matriz[x+y*colunas] = MINA_REVELADA;
            throw new GameOverExeception();
        }else{
            abreCaminhoRecursivo(x,y);
        }
    }
    
    /**
     * Each empty path is set to CAMINHO_REVELADO before its neighbours are visited, which keeps
     * the recursion from coming back to it. All eight neighbours are followed. A numbered path is
     * opened but not expanded, and mines and marked cells stay closed.
     */
    private void abreCaminhoRecursivo(int x, int y) {
        if(matriz[x+y*colunas]==CAMINHO){
            matriz[x+y*colunas]=CAMINHO_REVELADO;
            for(int vx=Math.max(x-1, 0);vx<=Math.min(x+1, colunas-1);vx++){
                for(int vy=Math.max(y-1, 0);vy<=Math.min(y+1, linhas-1);vy++){
                    abreCaminhoRecursivo(vx, vy);
                }
            }
        }else if(matriz[x+y*colunas]>CAMINHO && matriz[x+y*colunas]<999){
            //revela o numero de minas ao redor
            matriz[x+y*colunas] -= CAMINHO;
        }
    }

    /**
     * Opens every cell: paths show their count, mines become MINA_REVELADA and marks are cleared.
     */
    public void revelarCampo(){
        for(int i=0;i<matriz.length;i++){
            int valor = matriz[i] % MODIFICADOR_MINA_MARCADA;
            if(valor==MINA){
                matriz[i] = MINA_REVELADA;
            }else if(valor>=CAMINHO){
                matriz[i] = valor - CAMINHO;
            }
        }
    }

    /**
     * True when every path is open and no mine has exploded; marked mines may stay closed.
     */
    public boolean jogoGanho(){
        for(int i=0;i<matriz.length;i++){
            int valor = matriz[i] % MODIFICADOR_MINA_MARCADA;
            if(valor==MINA_REVELADA || valor>=CAMINHO){
                return false;
            }
        }
        return true;
    }

    /**
     * True once a mine is open: one has exploded, or Revelar has shown them all.
     */
    public boolean jogoPerdido(){
        for(int i=0;i<matriz.length;i++){
            if(matriz[i]==MINA_REVELADA) return true;
        }
        return false;
    }

    /**
     * True for opened paths and the exploded mine; marked cells count as closed.
     */
    public boolean posicaoJaRevelada(int x, int y){
        return matriz[x + y*colunas] < MINA;
    }

    public boolean ehPosicaoMarcada(int x, int y){
        return matriz[x + y*colunas] >= 999;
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

    public int getMaxMinas() {
        return maxMinas;
    }

    public void setMaxMinas(int maxMinas) {
        this.maxMinas = maxMinas;
    }
        
}
