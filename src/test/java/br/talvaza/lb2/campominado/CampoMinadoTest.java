package br.talvaza.lb2.campominado;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class CampoMinadoTest {

    /**
     * Counts the cells around (x, y), itself left out, whose value is valor.
     */
    static int vizinhos(CampoMinado campo, int x, int y, int valor) {
        int n = 0;
        for (int vx = Math.max(x - 1, 0); vx <= Math.min(x + 1, campo.getColunas() - 1); vx++) {
            for (int vy = Math.max(y - 1, 0); vy <= Math.min(y + 1, campo.getLinhas() - 1); vy++) {
                if ((vx != x || vy != y) && campo.getElement(vx, vy) == valor) n++;
            }
        }
        return n;
    }

    @Test
    public void novoCampoTemAsMinasPedidasEAsContagens() {
        CampoMinado campo = new CampoMinado(9, 5, 12);
        campo.gerarMatrizAleatoria();
        int minas = 0;
        for (int y = 0; y < 5; y++) {
            for (int x = 0; x < 9; x++) {
                if (campo.getElement(x, y) == CampoMinado.MINA) {
                    minas++;
                } else {
                    assertEquals(CampoMinado.CAMINHO + vizinhos(campo, x, y, CampoMinado.MINA), campo.getElement(x, y));
                }
            }
        }
        assertEquals(12, minas);
    }
}
