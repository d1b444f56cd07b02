package com.meldelix.gems;

import android.content.Context;

/** Claims promotions on the game server for the signed-in user. */
public class PromoService {
    /** Runs {@link PromotionCommand}; a promotion already granted to the user answers PreconditionFailed. */
    public void requestPromo(Context context, String promotionIdentifier, RequestCallback<Object> callback,
            CallbackThread callbackThread) {
        ServiceLocator.getRemoteService().execute(
                new PromotionCommand(context, promotionIdentifier, callback), callbackThread);
    }
}
