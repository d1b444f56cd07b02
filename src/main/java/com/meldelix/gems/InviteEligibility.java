/*
 * Two flags a caller can query: whether invites are enabled and whether invite-all is enabled.
 */
package com.meldelix.gems;

public interface InviteEligibility
{
	public boolean isInviteEnabled();
	public boolean isInviteAllEnabled();
}
