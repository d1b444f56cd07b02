/*
 * User presenter whose bindUser override only defers to the parent, so rows bind exactly as
 * UserPresenter does.
 */
package com.meldelix.gems;

import android.content.Context;
import android.widget.TextView;

import com.meldelix.wfframework.datamodel.WFUser;

public class UserRowView extends UserPresenter 
{
	public UserRowView( Context context )
	{
		super( context );
	}
	
	@Override
	protected void bindUser( WFUser user, boolean isPlayerTurn, TextView nameLabel )
	{
		super.bindUser( user, isPlayerTurn, nameLabel );
	}
}
