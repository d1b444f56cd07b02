/*
 * Stand-in for the support library's ActionProvider, which support-v4 r7 lacks: only its
 * visibility listener, which HostVisibilityListener implements.
 */
package android.support.v4.view;

public abstract class ActionProvider {
    public interface VisibilityListener {
        void onActionProviderVisibilityChanged(boolean isVisible);
    }
}
