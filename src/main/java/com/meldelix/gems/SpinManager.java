/*
 * Energy is stored energy plus regenerated energy plus energyAdjustment. One unit regenerates for
 * every 5760 seconds since the last update, up to 5 minus stored. Spending lowers
 * energyAdjustment. Queued messages are sent together, and a failed send credits their count back
 * through SpinSendCallback. The spin list comes from the user's spins field or a remote fetch, and
 * the next spin is the entry indexed by the number of queued messages.
 */
package com.meldelix.gems;

import com.meldelix.gems.app.GemsApplication;
import com.meldelix.wfframework.datamodel.WFUser;
import com.meldelix.wfframework.datamodel.WFUserPreferences;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

/**
 * Tracks spin energy, queued spin messages and the spin list for the current user. Energy comes
 * from the user's extended data plus the local adjustment held in energyAdjustment.
 */
public class SpinManager extends UserCenter {
    /**
     * Also used as the log tag by UserDataUpdateListener.
     */
    static final String TAG = SpinManager.class.getSimpleName();

    /**
     * The size of this queue is the index of the next spin in spinList.
     */
    List<String> pendingMessages = new ArrayList<String>();
    /**
     * Null until first loaded; replaced by SpinListCallback after a remote fetch.
     */
    List<String> spinList;
    
    /**
     * Lowered by spendEnergy, raised by a failed send and set to 0 by reset.
     */
    int energyAdjustment = 0;
    /**
     * Epoch seconds; 0 means no local value, so getEnergyLastUpdate reads the user's
     * energy_last_update instead.
     */
    private long energyLastUpdate = 0;
    
    /**
     * Added to the coin balance; set to 0 by reset and by both outcomes of SpinSendCallback.
     */
    int pendingSpins = 0;

    public SpinManager(boolean initialize, boolean useDatabase) {
        super(initialize, useDatabase, false);
    }

    /**
     * Creates the preferences instance.
     * 
     * @return SpinPreferences instance
     */
    public SpinPreferences createPreferences() {
        return new SpinPreferences(GemsApplication.getInstance());
    }

    /**
     * On success, UserDataUpdateListener resets local state and fetches a new spin list; a failure
     * is only logged.
     */
    public void refreshUserData() {
        ServiceLocator.getDataService().loadUserData(new UserDataUpdateListener(this));
    }

    /**
     * Afterwards energy and spins come only from user data. The lists are emptied in place rather
     * than replaced.
     */
    final void reset() {
        energyAdjustment = 0;
        energyLastUpdate = 0;
        pendingSpins = 0;
        if (pendingMessages != null) {
            pendingMessages.clear();
        }
        if (spinList != null) {
            spinList.clear();
        }
    }
    
    /**
     * Only queues the message; nothing is sent until sendPendingMessages. Each queued message
     * moves getNextSpinValue one entry along.
     */
    public void addMessage(String pMessage) {
        pendingMessages.add(pMessage);
    }

    /**
     * Returns true only when there was something to send. The queue list itself is handed over,
     * and SpinSendCallback updates local state before the given callback is told. With an empty
     * queue no request is made and the callback is never called.
     */
    public boolean sendPendingMessages(CompletionCallback<Object> callback) {
        boolean sent = false;
        if (pendingMessages.size() > 0) {
            sendMessages(pendingMessages, new SpinSendCallback(this, callback));
            sent = true;
        }
        return sent;
    }

    /**
     * The checks run in order (current user, null list, empty list), and each one throws before
     * any request is made. The reply comes back on a background thread.
     */
    public void sendMessages(List<String> messages, CompletionCallback<Object> callback) {
        if (!ServiceLocator.getUserCenter().hasCurrentUser()) {
            throw new IllegalStateException("A current user must be set.");
        } else if (messages == null) {
            throw new IllegalArgumentException("pMessage must not be null.");
        } else if (messages.size() == 0) {
            throw new IllegalArgumentException("pMessage must not be empty.");
        }
        
        ChatMessageSendCallback sendCallback = new ChatMessageSendCallback(this, getContext(), callback);
        ServiceLocator.getRemoteService().sendMessages(getContext(), messages, sendCallback, CallbackThread.BackgroundThread);
    }
    
    public void setPendingSpins(int spins) {
        this.pendingSpins = spins;
    }
    
    public int getPendingSpins() {
        return this.pendingSpins;
    }
    
    /**
     * Example: with list 3, 5, 1 and two queued messages this returns 1, and with three or more
     * queued it returns 0. A token that is not a number makes parseInt throw.
     */
    public int getNextSpinValue() {
        List<String> list = loadSpinList(false);
        if (list != null && pendingMessages.size() < list.size()) {
            return Integer.parseInt(list.get(pendingMessages.size()));
        }
        return 0;
    }

    /**
     * Forces a rebuild from the user's spins field and drops any list fetched remotely;
     * hasSpinList keeps the cached list instead.
     */
    public boolean hasSpins() {
        List<String> list = loadSpinList(true);
        return (list != null && !list.isEmpty());
    }
    
    /**
     * Never returns null. A new list is made when none exists or a reload is forced. An empty list
     * is then filled from the spins value, split on spaces, brackets and commas, so "[3, 5,1]"
     * gives 3, 5 and 1. With no user, no extended data or no spins key, the list stays empty.
     */
    private List<String> loadSpinList(boolean forceReloadFromUser) {
        if (spinList == null || forceReloadFromUser) {
            spinList = new ArrayList<String>();
        }
        if (spinList.isEmpty()) {
            WFUser user = ServiceLocator.getUserCenter().getCurrentUser();
            Map<String,String> extData = user == null ? null : user.getExtendedData();
            String spins = extData == null ? "" : extData.get("spins");
            if (spins != null) {
                StringTokenizer st = new StringTokenizer(spins, " [],", false);
                while (st.hasMoreTokens()) {
                    spinList.add(st.nextToken()); 
                } 
            }
        }
        return spinList;
    }

    /**
     * Uses the cached list when it has entries, and fills it from user data only when it is empty.
     */
    public boolean hasSpinList() {
        List<String> list = loadSpinList(false);
        return list != null && list.size() > 0;
    }

    /**
     * The cached list is used only when the fetch is not forced, the list is non-empty and it
     * holds at least as many entries as the total energy, so 3 spins with energy 4 triggers a
     * fetch. A fetch first calls reset, which drops energyAdjustment, the queue and pending spins.
     */
    public void fetchSpinList(CompletionCallback<List<String>> callback, boolean force) {
        if (!force && spinList != null && spinList.size() > 0 && spinList.size() >= getTotalEnergy()) {
            callback.onComplete(spinList);
        } else {
            reset();
            SpinListCallback spinListCallback = new SpinListCallback(this, getContext(), callback);
            ServiceLocator.getRemoteService().fetchSpinList(getContext(), spinListCallback, CallbackThread.BackgroundThreadCallbackToUI);
        }
    }
    
    public void spendEnergy(int amount) {
        energyAdjustment -= amount;
        // The clock restarts only when this spend takes energy from at or above the cap to below
        // it. getTotalEnergy() + amount is the total before the spend, since regeneration does not
        // depend on energyAdjustment. Example: stored 3 and regenerated 2 give 5; spending 1 gives
        // 4, so energyLastUpdate becomes now minus 11520, which keeps both regenerated units and
        // starts the next one from zero.
        if (getTotalEnergy() + amount >= getMaxRegenSlots() && getTotalEnergy() < getMaxRegenSlots()) {
            // 5760 seconds per regenerated energy
            long rollbackSeconds = getRegeneratedEnergy() * 5760;
            energyLastUpdate = (System.currentTimeMillis() / 1000) - rollbackSeconds;
        }
    }
    
    /**
     * Computed again on every call from user data and the clock, so two calls can differ if a
     * 5760-second boundary passes between them.
     */
    public int getTotalEnergy() {
        return computeAvailableEnergy();
    }
    
    /**
     * Prefers the local clock. Otherwise energy_last_update is read as epoch seconds, or as a date
     * converted from milliseconds to seconds when it is not a number. A missing value or a null
     * date gives 0, so elapsed time runs from the epoch and regeneration reaches its cap.
     */
    public long getEnergyLastUpdate() {
        if (energyLastUpdate > 0) {
            return energyLastUpdate;
        }
        WFUser user = ServiceLocator.getUserCenter().getCurrentUser();
        Map<String,String> extData = user == null ? null : user.getExtendedData();
        String timeLastUpdate = extData == null ? null : extData.get("energy_last_update");
        long time = 0;
        try {
            time = timeLastUpdate == null ? 0 : Long.parseLong(timeLastUpdate);
        } catch (NumberFormatException nfe) {
            Date date = DateParser.parse(timeLastUpdate);
            time = date == null ? 0 : date.getTime() / 1000;
        }
        return time;
    }

    public void setEnergy(int amount) {
        // This writes to the editable user, creating the map when it is absent and setting it
        // back. With no user nothing changes. The amount already holds the regenerated energy, so
        // the regen clock moves past those units and keeps only the time toward the next one.
        WFUser user = ServiceLocator.getUserCenter().getCurrentUserForEdit();
        if (user != null) {
            // Example: a last update at T with 2 units regenerated moves the clock to T + 11520.
            energyLastUpdate = getEnergyLastUpdate() + getRegeneratedEnergy() * 5760L;
            Map<String, String> extendedData = user.getExtendedData();
            if (extendedData == null) {
                extendedData = new HashMap<String, String>();
            }
            extendedData.put("energy", String.valueOf(amount));
            user.setExtendedData(extendedData);
        }
    }

    /**
     * Regeneration fills energy only up to this value minus stored energy.
     */
    public int getMaxRegenSlots() {
        return 5;
    }

    /**
     * Sum of stored energy, regenerated energy and the local spin adjustment.
     * 
     * @return int energy
     */
    private int computeAvailableEnergy() {
        // Stored 2, regenerated 1 and energyAdjustment -1 give 2.
        return getStoredEnergy() + getRegeneratedEnergy() + energyAdjustment;
    }

    /**
     * Energy stored in the user's extended data.
     * 
     * @return int stored energy
     */
    private int getStoredEnergy() {
        WFUser user = ServiceLocator.getUserCenter().getCurrentUser();
        Map<String, String> extendedData = user == null ? null : user.getExtendedData();
        return extendedData == null || extendedData.get("energy") == null ? 0 : Integer
                .parseInt(extendedData.get("energy"));
    }

    /**
     * Time remaining until the next energy will add to the available energy.
     * 
     * @return string of "MM:SS" or "H:MM:SS" remaining
     */
    public String getTimeUntilNextEnergy() {
        // The result runs from 1 to 5760 seconds. An elapsed time that is an exact multiple of
        // 5760, including 0, gives the full 5760, shown as 1:36:00.
        long updateTime = getEnergyLastUpdate();
        int elapsedTime = (int)((System.currentTimeMillis() / 1000) - updateTime);
        int seconds = 5760 - elapsedTime % 5760;
        String time = "";

        // Example: 5710 seconds elapsed leaves 50, shown as 00:50. 100 elapsed leaves 5660, which
        // is 94 minutes, so the last branch shows 1:34:20.
        if (seconds < 60) {
            time = String.format("00:%02d", seconds);
        } else if (seconds / 60 < 60) {
            time = String.format("%02d:%02d", seconds / 60, seconds - (seconds / 60) * 60);
        } else {
            time = String.format("%d:%02d:%02d", seconds / 3600, (seconds / 60) - (seconds / 3600) * 60, seconds
                    - (seconds / 60) * 60);
        }

        return time;
    }
    /**
     * Energy that is available due to regeneration.
     * @return int
     */
    private int getRegeneratedEnergy() {
        long updateTime = getEnergyLastUpdate();
        int elapsedTime = (int)((System.currentTimeMillis() / 1000) - updateTime);
        int storedEnergy = getStoredEnergy();
        int regenSlots = getMaxRegenSlots();
        int energy = 0;
        // Counts whole 5760-second periods, capped at 5 minus stored energy. Stored 2 with 12000
        // seconds elapsed gives 2, with 480 seconds left over. Stored 4 caps the result at 1, and
        // stored 5 or more gives 0.
        while (energy < (regenSlots - storedEnergy) && elapsedTime >= 5760) {
            elapsedTime -= 5760;
            ++energy;
        }
        return energy;
    }
    
    /**
     * The user's coin count narrowed to int; 0 when there is no current user.
     */
    public int getCoins() {
        WFUser user = ServiceLocator.getUserCenter().getCurrentUser();
        return (int) (user == null ? 0 : user.getCoin());
    }
    
    public int getLocalCoinSpend() {
        WFUser user = ServiceLocator.getUserCenter().getCurrentUser();
        
        int coinSpend = 0;
        if (user != null && user.getCustomData() != null) {
            // Adds up every custom value whose key contains localCoinSpend and skips values that
            // are not integers, so two matching keys holding 10 and x give 10.
            for (Map.Entry<String,String> entry : user.getCustomData().entrySet()) {
                if (entry.getKey() != null && entry.getKey().contains("localCoinSpend")) {
                    try {
                        int spend = Integer.parseInt(entry.getValue());
                        coinSpend += spend;
                    } catch (NumberFormatException nfe) {
                    
                    }
                }
            }
        }
        
        return coinSpend;
    }

    /**
     * Example: 100 coins, a local spend of 30 and 5 pending spins give 75.
     */
    public int getCoinBalance() {
        return (getCoins() - getLocalCoinSpend()) + getPendingSpins();
    }

    @Override
    public WFUserPreferences getUserPreferences() {
        // Creates a new preferences object on every call instead of caching one.
        return createPreferences();
    }

}
