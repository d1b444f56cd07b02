/*
 * A game-create view that formats the SMS invite description with the SmsInvite reward amount and
 * leaves every other invite type to the parent.
 */
package com.meldelix.gems;

import android.content.Context;

public class InviteDescriptionProvider extends GameCreateView {

    public InviteDescriptionProvider(Context context) {
        super(context);
    }

    @Override
    protected String getDescription(InviteType type) {
        return (InviteType.SMSInvite == type) ?
                context.getString(type.getDescriptionResourceId(),
                        SmsInvite.getInstance().getRewardAmount()) : super.getDescription(type);
    }
}
