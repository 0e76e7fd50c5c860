/*
 * Runnable that hands its service to advanceAfterCompletion; onCompletion posts it one second
 * after a track ends.
 */
package app.playback;

public class TrackCompletionTask implements Runnable {
    public final BasePlaybackService service;

    public TrackCompletionTask(BasePlaybackService service) {
        this.service = service;
    }

    @Override
    public void run() {
        BasePlaybackService.advanceAfterCompletion(service);
    }
}
