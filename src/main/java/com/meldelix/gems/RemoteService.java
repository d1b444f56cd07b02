package com.meldelix.gems;

import android.content.Context;

import com.meldelix.wfframework.datamodel.WFUser;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the server commands, one after another on a worker thread, as the signed-in user, and hands
 * each outcome to its callback on the thread that the caller names.
 */
public class RemoteService {
    private final ExecutorService worker = Executors.newSingleThreadExecutor();

    public void execute(final ServerCommand<?> command, final CallbackThread callbackThread) {
        Session session = ServiceLocator.getSession();
        WFUser user = session.getUser();
        if (user != null && command.getAuthToken() == null) {
            command.setUserCredentials(user.getUserId(), session.getAuthToken());
            command.setRequestKey(session.getRequestKey());
        }
        worker.execute(new Runnable() {
            @Override
            public void run() {
                command.execute();
                Runnable delivery = new Runnable() {
                    @Override
                    public void run() {
                        command.deliverProgress();
                        command.deliverResult();
                    }
                };
                if (callbackThread == CallbackThread.BackgroundThreadCallbackToUI) {
                    UiThread.runOnUiThread(delivery);
                } else {
                    delivery.run();
                }
            }
        });
    }

    /** Sends the slot machine's queued spin outcomes ({@link SpinCommand}). */
    public void sendMessages(Context context, List<String> messages,
            RemoteServiceCallback<Object, Object> callback, CallbackThread callbackThread) {
        execute(new SpinCommand(context, messages, callback), callbackThread);
    }

    /** Loads the spin list ({@link SpinListCommand}). */
    public void fetchSpinList(Context context, RemoteServiceCallback<List<String>, List<String>> callback,
            CallbackThread callbackThread) {
        execute(new SpinListCommand(context, callback), callbackThread);
    }
}
