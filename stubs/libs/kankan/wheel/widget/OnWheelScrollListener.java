// Stand-in for android-wheel (kankan.wheel, in the customised copy this app had), not served here:
// told when the user starts and stops turning the wheel.
package kankan.wheel.widget;

public interface OnWheelScrollListener {
    void onScrollingStarted(WheelView wheel);

    void onScrollingFinished(WheelView wheel);
}
