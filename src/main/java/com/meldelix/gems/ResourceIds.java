/*
 * Holds named int constants. Most are assigned where they are declared; four are declared blank
 * and get their values in the static block. The inline ones are compile-time constants, which Java
 * copies into the code that uses them. The four set in the static block are read at run time and
 * cannot serve as switch case labels.
 */
package com.meldelix.gems;

public final class ResourceIds {
	public final static int          abc_action_bar_home_description;

	public final static int          abc_action_bar_up_description;
	public final static int          abc_action_menu_overflow_description   = 2131165219;

	public final static int          abc_action_mode_done                   = 2131165216;

	public final static int          abc_activity_chooser_view_see_all;
	public final static int          abc_activitychooserview_choose_application;

	public final static int          abc_searchview_description_clear       = 2131165222;

	public final static int          abc_searchview_description_query       = 2131165221;

	public final static int          abc_searchview_description_search      = 2131165220;

	public final static int          abc_searchview_description_submit      = 2131165223;

	public final static int          abc_searchview_description_voice       = 2131165224;

	public final static int          abc_shareactionprovider_share_with     = 2131165228;

	public final static int          abc_shareactionprovider_share_with_application = 2131165227;

	static {
		// Each blank final must be assigned exactly once in this block, or the class does not
		// compile.
		abc_action_bar_home_description = 2131165217;
		abc_action_bar_up_description = 2131165218;
		abc_activity_chooser_view_see_all = 2131165226;
		abc_activitychooserview_choose_application = 2131165225;
	}
}
