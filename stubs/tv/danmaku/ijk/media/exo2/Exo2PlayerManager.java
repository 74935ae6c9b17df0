/* Stand-in for GSYVideoPlayer's ExoPlayer engine (see StandardGSYVideoPlayer): only its class is named. */
package tv.danmaku.ijk.media.exo2;

public class Exo2PlayerManager {
}
