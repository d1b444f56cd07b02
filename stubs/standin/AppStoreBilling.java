// STAND-IN for the app store's in-app billing, which is not rebuilt: every purchase it is asked
// for answers unpaid (the purchase does not complete), on the UI thread.
package standin;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public final class AppStoreBilling {
    /** What became of a purchase. */
    public interface PurchaseListener {
        void onPurchaseCompleted(String sku);

        void onPurchaseCancelled(String sku);
    }

    private AppStoreBilling() {
    }

    /** Asks the user to buy the product; here the payment never goes through. */
    public static void purchase(Activity activity, final String sku, final PurchaseListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onPurchaseCancelled(sku);
            }
        });
    }
}
