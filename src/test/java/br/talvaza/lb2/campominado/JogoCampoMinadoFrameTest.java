/*
 * Drives JogoCampoMinadoFrame as a user would, through its own components and events, and checks
 * the board it was given. Before each test a fresh 20 by 20 board with 60 mines is put into a new
 * frame. achar finds components by walking the container tree, and clicar and apertar hand their
 * work to agir. agir runs the action on the event thread and returns the message of any dialog it
 * opens. Each test then compares board values read with getElement, or the timer's count, before
 * and after.
 */
package br.talvaza.lb2.campominado;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import LTClass.component.LTTimerComponent;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Drives the window as JogoCampoMinado.main builds it, with clicks and button presses on its own
 * components.
 */
public class JogoCampoMinadoFrameTest {

    /**
     * Shared with the helpers celula and valores, which read it directly. Every test gets a new
     * board, so results never depend on an earlier test.
     */
    private CampoMinado campo;
    private JogoCampoMinadoFrame frame;

    @Rule
    public TemporaryFolder casa = new TemporaryFolder();

    @Before
    public void novoJogo() {
        campo = new CampoMinado(20, 20, 60);
        campo.gerarMatrizAleatoria();
        frame = new JogoCampoMinadoFrame();
        frame.setCampoMinado(campo);
    }

    static Component achar(Container c, Predicate<Component> teste) {
        for (Component filho : c.getComponents()) {
            // The search is depth first in component order, so the first match found wins; a
            // matching container is returned without looking inside it.
            Component achado = teste.test(filho) ? filho : filho instanceof Container ? achar((Container) filho, teste) : null;
            if (achado != null) return achado;
        }
        return null;
    }

    static LTTimerComponent timer(Container c) {
        return (LTTimerComponent) achar(c, LTTimerComponent.class::isInstance);
    }

    /**
     * Runs the action on the event thread. Returns the message of the dialog it opens, closing it,
     * or null when it opens none; an exception in the action fails the test.
     */
    static String agir(Runnable acao) throws Exception {
        // The FutureTask lets this thread wait for the action and see any exception it threw.
        FutureTask<Void> tarefa = new FutureTask<>(acao, null);
        EventQueue.invokeLater(tarefa);
        while (true) {
            try {
                // The 20 ms wait returns at once when the action has finished. Otherwise the
                // action may be blocked inside a modal dialog, so the open windows are searched.
                tarefa.get(20, TimeUnit.MILLISECONDS);
                return null;
            } catch (TimeoutException ex) {
                // still running: it may be showing a dialog
            }
            for (Window w : Window.getWindows()) {
                if (w instanceof JDialog && w.isShowing()) {
                    // A dialog built by JOptionPane holds the option pane as the first component
                    // of its content pane.
                    JOptionPane painel = (JOptionPane) ((JDialog) w).getContentPane().getComponent(0);
                    // Disposing on the event thread closes the modal dialog, which lets the
                    // blocked action go on.
                    EventQueue.invokeLater(w::dispose);
                    // This waits for the rest of the action. An exception thrown there comes out
                    // as an ExecutionException and fails the test.
                    tarefa.get();
                    return String.valueOf(painel.getMessage());
                }
            }
        }
    }

    static String apertar(Container c, String texto) throws Exception {
        // Matches on the exact button text. A text no button has gives null, and botao::doClick
        // then throws.
        AbstractButton botao = (AbstractButton) achar(c, b -> b instanceof AbstractButton && texto.equals(((AbstractButton) b).getText()));
        return agir(botao::doClick);
    }

    /**
     * Releases the button over cell (x, y) of the board, as the mouse does.
     */
    static String clicar(Container c, int x, int y, int botao) throws Exception {
        Component painel = achar(c, MatrixPanel.class::isInstance);
        // Only a release event is sent, so the panel must react to releases. Each cell is taken as
        // 20 pixels square, so cell (3, 2) becomes the point (65, 45), well inside it.
        return agir(() -> painel.dispatchEvent(new MouseEvent(painel, MouseEvent.MOUSE_RELEASED, 0, 0, x * 20 + 5, y * 20 + 5, 1, false, botao)));
    }

    /**
     * The first cell, row by row, whose value is valor.
     */
    private int[] celula(int valor) {
        for (int i = 0; i < 400; i++) {
            if (campo.getElement(i % 20, i / 20) == valor) return new int[] {i % 20, i / 20};
        }
        // The search is row by row over all 400 cells; a value no cell holds fails the test.
        throw new AssertionError("no cell holds " + valor);
    }

    private int[] valores() {
        int[] valores = new int[400];
        for (int i = 0; i < 400; i++) valores[i] = campo.getElement(i % 20, i / 20);
        return valores;
    }

    @Test
    public void cliqueEsquerdoAbreOCaminho() throws Exception {
        // in a window made larger than the board, releases right of, below and left of it
        frame.setSize(600, 600);
        frame.validate();
        int[] antes = valores();
        // The board spans 20 cells of 20 pixels, 400 in all. Cells 20 and -1 therefore fall
        // outside it even in a 600 pixel window, and must leave every value as it was.
        assertNull(clicar(frame, 20, 0, MouseEvent.BUTTON1));
        assertNull(clicar(frame, 0, 20, MouseEvent.BUTTON1));
        assertNull(clicar(frame, -1, 0, MouseEvent.BUTTON1));
        assertArrayEquals(antes, valores());

        int[] numerado = celula(CampoMinado.CAMINHO + 1);
        assertNull(clicar(frame, numerado[0], numerado[1], MouseEvent.BUTTON1));
        // Opening a cell worth CAMINHO + 1 leaves its count, 1.
        assertEquals(1, campo.getElement(numerado[0], numerado[1]));

        int[] vazio = celula(CampoMinado.CAMINHO);
        clicar(frame, vazio[0], vazio[1], MouseEvent.BUTTON1);
        assertEquals(CampoMinado.CAMINHO_REVELADO, campo.getElement(vazio[0], vazio[1]));
        // The left neighbour, or the right one for column 0, must be open, since an empty path
        // opens the cells around it.
        int x = vazio[0] > 0 ? vazio[0] - 1 : 1;
        assertTrue(campo.posicaoJaRevelada(x, vazio[1]));
    }

    @Test
    public void cliqueNaMinaEncerraOJogo() throws Exception {
        int[] mina = celula(CampoMinado.MINA);
        // The game-over dialog's message is returned by agir.
        assertEquals("Game Over!", clicar(frame, mina[0], mina[1], MouseEvent.BUTTON1));
        assertEquals(CampoMinado.MINA_REVELADA, campo.getElement(mina[0], mina[1]));
        int[] antes = valores();
        int[] caminho = celula(CampoMinado.CAMINHO + 1);
        // After game over, a click on a closed path opens nothing and shows no dialog.
        assertNull(clicar(frame, caminho[0], caminho[1], MouseEvent.BUTTON1));
        // A timer that was running would reach 1 after 1100 ms, so a 0 here shows it is not
        // running.
        Thread.sleep(1100);
        assertArrayEquals(antes, valores());
        assertEquals(0, timer(frame).getCountedTime());
    }

    @Test
    public void cliqueDireitoMarcaEDesmarca() throws Exception {
        int[] mina = celula(CampoMinado.MINA);
        clicar(frame, mina[0], mina[1], MouseEvent.BUTTON3);
        assertTrue(campo.ehPosicaoMarcada(mina[0], mina[1]));
        // A left click on a marked mine neither explodes it nor opens it.
        assertNull(clicar(frame, mina[0], mina[1], MouseEvent.BUTTON1));
        assertFalse(campo.posicaoJaRevelada(mina[0], mina[1]));
        clicar(frame, mina[0], mina[1], MouseEvent.BUTTON3);
        // The second right click takes the mark off, and the cell holds plain MINA again.
        assertEquals(CampoMinado.MINA, campo.getElement(mina[0], mina[1]));
    }

    @Test
    public void primeiroCliqueIniciaOTimer() throws Exception {
        assertEquals(0, timer(frame).getCountedTime());
        // Even a right click counts as the first click; the 1300 ms wait leaves margin over the
        // one-second tick.
        clicar(frame, 0, 0, MouseEvent.BUTTON3);
        Thread.sleep(1300);
        assertTrue(timer(frame).getCountedTime() >= 1);
    }

    @Test
    public void janelaSemCampo() throws Exception {
        JogoCampoMinadoFrame.main(new String[0]);
        Frame janela = null;
        // The window from main comes up asynchronously, so the test polls the frames every 50 ms
        // until one is showing.
        while (janela == null) {
            Thread.sleep(50);
            for (Frame f : Frame.getFrames()) {
                if (f.isShowing()) janela = f;
            }
        }
        assertNotNull(achar(janela, c -> c instanceof JLabel && "Campo Minado (Lab2)".equals(((JLabel) c).getText())));
        assertNotNull(timer(janela));
        // Recordes opens a dialog even without a board.
        assertNotNull(apertar(janela, "Recordes"));
        // no board: these do nothing and throw nothing
        assertNull(clicar(janela, 1, 1, MouseEvent.BUTTON1));
        assertNull(apertar(janela, "Reset"));
        assertNull(apertar(janela, "Revelar"));
        assertEquals(0, timer(janela).getCountedTime());
    }

    @Test
    public void resetComecaUmNovoJogo() throws Exception {
        int[] antes = valores();
        int[] vazio = celula(CampoMinado.CAMINHO);
        clicar(frame, vazio[0], vazio[1], MouseEvent.BUTTON1);
        int[] mina = celula(CampoMinado.MINA);
        clicar(frame, mina[0], mina[1], MouseEvent.BUTTON3);
        // The wait lets the timer, started by the first click, count at least once before Reset.
        Thread.sleep(1100);
        assertNull(apertar(frame, "Reset"));
        // The test expects the random board drawn by Reset to differ from the first one.
        assertFalse(Arrays.equals(antes, valores()));
        for (int i = 0; i < 400; i++) {
            assertFalse(campo.posicaoJaRevelada(i % 20, i / 20) || campo.ehPosicaoMarcada(i % 20, i / 20));
        }
        Thread.sleep(1100);
        // A second after Reset the count is still 0, so Reset both zeroes the timer and leaves it
        // stopped.
        assertEquals(0, timer(frame).getCountedTime());
    }

    @Test
    public void revelarMostraOCampoTodo() throws Exception {
        int[] antes = valores();
        int[] mina = celula(CampoMinado.MINA);
        clicar(frame, mina[0], mina[1], MouseEvent.BUTTON3);
        int[] caminho = celula(CampoMinado.CAMINHO + 1);
        clicar(frame, caminho[0], caminho[1], MouseEvent.BUTTON1);
        assertNull(apertar(frame, "Revelar"));
        for (int i = 0; i < 400; i++) {
            assertTrue(campo.posicaoJaRevelada(i % 20, i / 20));
            // After Revelar, every mine shows as MINA_REVELADA, the marked one included. Every
            // path shows its count, such as 2 for a cell that held CAMINHO + 2.
            int esperado = antes[i] == CampoMinado.MINA ? CampoMinado.MINA_REVELADA : antes[i] - CampoMinado.CAMINHO;
            assertEquals(esperado, campo.getElement(i % 20, i / 20));
        }
    }

    /**
     * Opens every path, one click at a time, after a first click and a second's wait; the winning
     * click's time is saved once, and Recordes lists it before a slower one.
     */
    @Test
    public void jogoGanhoSalvaOTempoUmaVez() throws Exception {
        // The records file is read and written under user.home, so pointing it at the temporary
        // folder keeps each run apart.
        System.setProperty("user.home", casa.getRoot().getPath());
        assertEquals("Nenhum recorde ainda.", apertar(frame, "Recordes"));
        // A slower time of 99 seconds is stored ahead of the game.
        Files.write(casa.getRoot().toPath().resolve(".campominado-recordes.txt"), "99\n".getBytes());

        int[] primeiro = celula(CampoMinado.CAMINHO + 1);
        clicar(frame, primeiro[0], primeiro[1], MouseEvent.BUTTON1);
        // The first click starts the timer, and the 1300 ms wait makes the winning time at least 1
        // second.
        Thread.sleep(1300);
        String mensagem = null;
        for (int i = 0; i < 400; i++) {
            // Only cells still above MINA, the closed paths, are clicked. Cells opened by an
            // earlier spread drop out of the loop, and mines are never clicked.
            if (campo.getElement(i % 20, i / 20) > CampoMinado.MINA) {
                // No message may appear before the current click, so only the winning click can
                // show one.
                assertNull(mensagem);
                mensagem = clicar(frame, i % 20, i / 20, MouseEvent.BUTTON1);
            }
        }
        int tempo = timer(frame).getCountedTime();
        assertTrue(tempo >= 1);
        assertEquals("Você ganhou em " + tempo + " segundos!", mensagem);

        // A click after the win shows nothing and saves nothing again.
        assertNull(clicar(frame, primeiro[0], primeiro[1], MouseEvent.BUTTON1));
        List<String> salvos = Files.readAllLines(casa.getRoot().toPath().resolve(".campominado-recordes.txt"));
        // The new time is added after the 99 already in the file, once.
        assertEquals(List.of("99", String.valueOf(tempo)), salvos);
        // Recordes lists times from fastest to slowest, each followed by " s".
        assertEquals("Melhores tempos:\n" + tempo + " s\n99 s", apertar(frame, "Recordes"));
    }
}
