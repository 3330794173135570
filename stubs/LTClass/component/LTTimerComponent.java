/*
 * Stand-in for the LTClass timer component, whose library no registry serves: a label that, once
 * started, counts the whole seconds that pass and shows the count.
 */
package LTClass.component;

import javax.swing.JLabel;
import javax.swing.Timer;

public class LTTimerComponent extends JLabel {

    private int countedTime;
    private final Timer relogio = new Timer(1000, evt -> setText(String.valueOf(++countedTime)));

    public LTTimerComponent() {
        super("0");
    }

    public int getCountedTime() {
        return countedTime;
    }

    /**
     * Starting a timer that already runs changes nothing.
     */
    public void start() {
        relogio.start();
    }

    public void stop() {
        relogio.stop();
    }

    public void reset() {
        countedTime = 0;
        setText("0");
    }
}
