/*
 * Offers the ways to start a game and starts it through the game manager. Before a random or
 * contact request, canStartGame counts the games not yet over against getListLimit and, if there
 * is room, shows a non-cancelable progress note. GameStartCallback dismisses that note by the same
 * screen id, then opens the game or shows a waiting or error message. A contact pick goes through
 * the host activity: onContactListSelected starts the picker from the activity, which must pass
 * the returned Uri back to onContactPicked.
 */
package com.meldelix.wfframework.ui.gamelist;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meldelix.gems.ActivityRouter;
import com.meldelix.gems.BaseGemsFragment;
import com.meldelix.gems.CompletionCallback;
import com.meldelix.gems.DataError;
import com.meldelix.gems.GameCreateView;
import com.meldelix.gems.GameListEventListener;
import com.meldelix.gems.ScreenId;
import com.meldelix.gems.ServiceLocator;
import com.meldelix.gems.TabPosition;
import com.meldelix.gems.googleplay.R;
import com.meldelix.wfframework.datamodel.WFGame;
import com.meldelix.wfframework.datamodel.WFGame.WFGameCreationType;
import com.meldelix.wfframework.ui.dialog.WFNewAlertDialogFragment;
import com.meldelix.wfframework.ui.general.SectionHeader;

/**
 * The ways to start a game: a Facebook friend, a random opponent, a user name, a contact, or an
 * invite by SMS. A started game on the user's turn opens; otherwise the user waits for the
 * opponent.
 */
public abstract class GameCreateFragment extends BaseGemsFragment implements View.OnClickListener {
    /**
     * Passed to the activity's startActivityForResult, so the host activity receives this request
     * code, not the fragment.
     */
    public static final int CONTACT_PICKER_REQUEST = 1010;

    /**
     * Made in onCreateView and set up again by showOptions once the user data has loaded.
     */
    private GameCreateView options;

    public abstract TabPosition getTabPosition();

    protected abstract GameCreateView createGameCreateView();

    public abstract boolean isSmsInviteEnabled();

    /** The most games in progress a user may have; no new one starts beyond it. */
    protected abstract int getListLimit();

    protected Context getFragmentContext() {
        return getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.game_create_fragment, container, false);
        SectionHeader header = (SectionHeader) view.findViewById(R.id.section_header);
        header.setTitle(getString(R.string.game_create_title));
        header.setTabImageResource(R.drawable.img_tab_your_turn);
        // Aligns the header to the side of this page's tab.
        header.setGravity(getTabPosition() == TabPosition.LeftTab
                ? android.view.Gravity.LEFT : android.view.Gravity.RIGHT);
        options = createGameCreateView();
        showOptions();
        ((ViewGroup) view.findViewById(R.id.game_create_options)).addView(options);
        // The SMS invite depends on the user's data: until it has loaded it counts as redeemed.
        if (!ServiceLocator.getDataService().isLoaded()) {
            ServiceLocator.getDataService().loadUserData(new CompletionCallback() {
                @Override
                public void onComplete(Object data) {
                    // The load can finish after the fragment has left its activity, and isAdded
                    // avoids touching a missing activity.
                    if (isAdded()) {
                        showOptions();
                    }
                }

                // On failure the options stay as they were first shown.
                @Override
                public void onError(DataError error, String message) {
                }
            });
        }
        return view;
    }

    private void showOptions() {
        // The SMS option is offered only when the host is a GameListEventListener, because the
        // default branch of onClick casts the activity to it.
        options.setOptions(isSmsInviteEnabled() && getActivity() instanceof GameListEventListener, this);
    }

    @Override
    public void onClick(View v) {
        // Each option view carries its InviteType as its tag; a view with another tag fails the
        // cast.
        switch ((GameCreateView.InviteType) v.getTag()) {
            case Facebook:
                onFacebookSelected();
                break;
            case Random:
                onRandomSelected();
                break;
            case UserName:
                onUserNameSelected();
                break;
            case ContactList:
                onContactListSelected();
                break;
            case PastOpponents:
                startActivity(new Intent(getActivity(), ActivityRouter.getInstance().getGameCreateActivity()));
                break;
            // Every other type, the SMS invite included, goes to the host.
            default:
                ((GameListEventListener) getActivity()).onSmsInviteClicked(this);
                break;
        }
    }

    public void onFacebookSelected() {
        startActivity(ActivityRouter.getInstance().createFacebookFriendsIntent(getActivity()));
    }

    public void onRandomSelected() {
        if (canStartGame()) {
            // canStartGame has already shown the progress note, and the callback closes it.
            ServiceLocator.getGameManager().createRandomGame(new GameStartCallback());
        }
    }

    public void onUserNameSelected() {
        startActivity(new Intent(getActivity(), ActivityRouter.getInstance().getUserSearchActivity()));
    }

    /** Picks a contact; the activity's result (request 1010) comes back in onContactPicked. */
    public void onContactListSelected() {
        getActivity().startActivityForResult(
                new Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Email.CONTENT_URI),
                CONTACT_PICKER_REQUEST);
    }

    /** Starts a game with the player whose email the picked contact has. */
    public void onContactPicked(Uri contact) {
        String email = null;
        // Reads the email address column of the picked row; only the first row is used.
        Cursor cursor = getActivity().getContentResolver().query(contact,
                new String[] {ContactsContract.CommonDataKinds.Email.ADDRESS}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                email = cursor.getString(0);
            }
            cursor.close();
        }
        // A missing email shows the not-found error with no progress note and no server request.
        if (email == null) {
            showError(getString(R.string.error_message_game_create_user_not_found_message));
        } else if (canStartGame()) {
            ServiceLocator.getGameManager().createGameWithEmail(email, new GameStartCallback());
        }
    }

    /** Opens a started game on the game screen: it becomes the current game, its state viewed. */
    public static void openStartedGame(Context context, WFGame game) {
        // The current game id is set before the game screen starts so that screen opens this game.
        // Being static, it can be called by activities without this fragment, as the Facebook
        // friend list does.
        ServiceLocator.getGameService().setCurrentGameId(game.getGameId());
        context.startActivity(new Intent(context, ActivityRouter.getInstance().getGameActivity())
                .putExtra("unviewedGameState", true));
        ServiceLocator.getGameService().markViewed(game.getGameId());
    }

    private boolean canStartGame() {
        int active = 0;
        for (WFGame game : ServiceLocator.getGameService().getGames()) {
            // Only games not over count: with a limit of 20, 20 running games block a new one,
            // while 19 let it start.
            active += game.isGameOver() ? 0 : 1;
        }
        if (active >= getListLimit()) {
            showError(getString(R.string.error_message_too_many_games));
            return false;
        }
        // The note uses the GameCreate screen id, the one GameStartCallback dismisses. It is shown
        // only when true is returned, so callers start the request only on true.
        showDialog(WFNewAlertDialogFragment.createMessageDialog(getActivity(),
                ScreenId.GameCreateFragment_GameCreate.ordinal(), getString(R.string.game_creating)));
        return true;
    }

    private void showError(String message) {
        // Errors use the Error screen id, separate from the progress note's id.
        showDialog(WFNewAlertDialogFragment.createDialog(getActivity(),
                ScreenId.GameCreateFragment_Error.ordinal(),
                getString(R.string.error_message_general_title), message));
    }

    /** Opens a started game on the user's turn, else tells them to wait for the opponent. */
    class GameStartCallback implements CompletionCallback<WFGame> {
        @Override
        public void onComplete(WFGame game) {
            // A result that arrives after the fragment has left its activity is dropped, and
            // nothing is dismissed.
            if (!isAdded()) {
                return;
            }
            dismissDialog(ScreenId.GameCreateFragment_GameCreate.ordinal());
            if (game.isYourTurn()) {
                openStartedGame(getActivity(), game);
            } else {
                // The waiting message reuses the Error screen id with the game-create title.
                showDialog(WFNewAlertDialogFragment.createDialog(getActivity(),
                        ScreenId.GameCreateFragment_Error.ordinal(), getString(R.string.game_create_title),
                        getString(R.string.game_waiting_for_opponent)));
            }
        }

        @Override
        public void onError(DataError error, String message) {
            if (isAdded()) {
                dismissDialog(ScreenId.GameCreateFragment_GameCreate.ordinal());
                // UserNotFound gets the app's own text, and other errors show the server's
                // message.
                showError(error == DataError.UserNotFound
                        ? getString(R.string.error_message_game_create_user_not_found_message) : message);
            }
        }
    }
}
