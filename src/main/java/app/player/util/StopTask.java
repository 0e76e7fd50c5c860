/*
 * Runnable that AutoSaveController posts with a delay; running it saves the queue if a save is
 * pending and clears the schedule.
 */
package app.player.util;

public class StopTask implements Runnable {
    public final AutoSaveController controller;

    public StopTask(AutoSaveController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        AutoSaveController.runSaveAndStop(controller);
    }
}
