/*
 * Carries two flags, play and show, both set once through the constructor.
 */
package cn.com.dorbedor.model.event;

public class AudioPlayEvent {
	public boolean isPlay;
    public boolean isShow;

    public AudioPlayEvent(boolean isPlay, boolean isShow) {
        this.isPlay = isPlay;
        this.isShow = isShow;
    }
}
