/*
 * Checks CampoMinado only through its public methods and its cell values. A new random board has
 * the number of mines asked for, and every other cell holds CAMINHO plus its count of adjacent
 * mines. The mines fall evenly across the board. Opening an empty path spreads until no closed,
 * unmarked cell borders an opened empty one. A board counts as won only with every path open and
 * no mine exploded. The helper vizinhos reads neighbours through getElement, so each test states
 * its rule as a count over neighbouring values.
 */
package br.talvaza.lb2.campominado;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.function.IntPredicate;

import org.junit.Test;

public class CampoMinadoTest {

    /**
     * Counts the cells around (x, y), itself left out, whose value passes the test.
     */
    static int vizinhos(CampoMinado campo, int x, int y, IntPredicate teste) {
        int n = 0;
        // Both loops are clamped to the board. A corner such as (0, 0) visits only three
        // neighbours, an edge cell five and an inner cell eight; x runs over columns and y over
        // rows.
        for (int vx = Math.max(x - 1, 0); vx <= Math.min(x + 1, campo.getColunas() - 1); vx++) {
            for (int vy = Math.max(y - 1, 0); vy <= Math.min(y + 1, campo.getLinhas() - 1); vy++) {
                if ((vx != x || vy != y) && teste.test(campo.getElement(vx, vy))) n++;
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
                    // A cell that is not a mine must hold CAMINHO plus the number of mines around
                    // it, for example CAMINHO + 2 beside two mines.
                    assertEquals(CampoMinado.CAMINHO + vizinhos(campo, x, y, v -> v == CampoMinado.MINA), campo.getElement(x, y));
                }
            }
        }
        assertEquals(12, minas);
    }

    @Test
    public void minasCaemPorIgualNasDuasMetades() {
        int acima = 0;
        for (int n = 0; n < 200; n++) {
            CampoMinado campo = new CampoMinado(20, 20, 60);
            campo.gerarMatrizAleatoria();
            for (int i = 0; i < 200; i++) {
                // i from 0 to 199 walks rows 0 to 9, the top half of each 20 by 20 board. 200
                // boards of 60 mines hold 12000 mines, so an even spread puts close to 6000 of
                // them here, within 3 percent either way.
                if (campo.getElement(i % 20, i / 20) == CampoMinado.MINA) acima++;
            }
        }
        assertEquals(0.5, acima / 12000.0, 0.03);
    }

    /**
     * On each of a few boards, a mark is set and the first empty path opened: every opened empty
     * path then has only open or marked neighbours, and the mark stays.
     */
    @Test
    public void caminhoVazioAbreOsOitoVizinhos() throws GameOverExeception {
        for (int n = 0; n < 10; n++) {
            CampoMinado campo = new CampoMinado(20, 20, 60);
            campo.gerarMatrizAleatoria();
            // The mark is set before the opening, so the spreading must pass over (19, 19) and
            // leave it marked, as the last check asserts.
            campo.marcarMina(19, 19);
            int i = 0;
            while (campo.getElement(i % 20, i / 20) != CampoMinado.CAMINHO) i++;
            campo.abrirCaminho(i % 20, i / 20);
            for (int y = 0; y < 20; y++) {
                for (int x = 0; x < 20; x++) {
                    if (campo.getElement(x, y) == CampoMinado.CAMINHO_REVELADO) {
                        // The test reads values from MINA up to 998 as cells neither opened nor
                        // marked; an opened empty path may border none of them.
                        assertEquals(0, vizinhos(campo, x, y, v -> v >= CampoMinado.MINA && v < 999));
                    }
                }
            }
            assertTrue(campo.ehPosicaoMarcada(19, 19));
        }
    }

    /**
     * With its one mine marked and every path open the board is won; once the mine explodes it
     * is not.
     */
    @Test
    public void campoComMinaExplodidaNaoEstaGanho() throws GameOverExeception {
        CampoMinado campo = new CampoMinado(3, 3, 1);
        campo.gerarMatrizAleatoria();
        int mina = 0;
        while (campo.getElement(mina % 3, mina / 3) != CampoMinado.MINA) mina++;
        // Once marked, the mine is skipped when all nine cells are opened below, so that loop
        // throws nothing.
        campo.marcarMina(mina % 3, mina / 3);
        assertFalse(campo.jogoGanho());
        for (int i = 0; i < 9; i++) {
            campo.abrirCaminho(i % 3, i / 3);
        }
        // Every path is open and the only mine is marked, so the board is won.
        assertTrue(campo.jogoGanho());
        // A second marcarMina on the same cell takes the mark off, so the next abrirCaminho hits
        // the mine.
        campo.marcarMina(mina % 3, mina / 3);
        try {
            campo.abrirCaminho(mina % 3, mina / 3);
            fail();
        } catch (GameOverExeception ex) {
            // Even with every path already open, an exploded mine turns jogoGanho false.
            assertFalse(campo.jogoGanho());
        }
    }
}
