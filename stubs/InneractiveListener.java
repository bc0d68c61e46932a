/**
 * Stand-in for the listener interface of an outside ad SDK, which cannot be had here. It holds
 * only the events that GolfMidlet implements; nothing here fires them.
 */
public interface InneractiveListener {

    void inneractiveOnReceiveAd();

    void inneractiveOnFailedToReceiveAd();

    void inneractiveOnClickAd();

    void inneractiveOnSkipAd();

    void inneractiveOnReceiveDefaultAd();
}
