package com.meldelix.gems;

import com.meldelix.wfframework.datamodel.WFMove;

/** Told how sending a move goes: started, kept by the server, or failed (with the move sent). */
public interface MoveCallback {
    void onMoveStarted(WFMove move);

    void onMoveSucceeded(WFMove move);

    void onMoveFailed(WFMove move, DataError error, String errorMessage);
}
