/*
 * Forwards playback callbacks to a PlaybackController and ignores each one when no controller was
 * given. Page selections pass the event's index.
 */
package app.bridge;

import playback.PlaybackController;

public final class ProxyCallback extends ListenerBase {
    /**
     * May be null; every callback checks it before forwarding.
     */
    private final PlaybackController target;

    public ProxyCallback(PlaybackController target) {
        this.target = target;
    }

    @Override
    public final void onPlay() {
        if (target != null)
            target.play();
    }

    @Override
    public final void onPause() {
        if (target != null) {
            target.pause();
        }
    }

    @Override
    public final void onNext() {
        if (target != null) {
            target.next();
        }
    }

    @Override
    public final void onStop() {
        if (target != null) {
            target.stop();
        }
    }

    @Override
    public final void onPageSelected(PlaybackEvent event) {
        if (target != null) {
            target.selectPage(event.getIndex());
        }
    }
}
