/*
 * Pairs a participant list with an int status, and the constructor stores both without checks.
 */
package com.vallelia.android.juiceinterface;

public class ParticipantsUpdate
{

    /**
     * The constants run from 0 to 2, but status is not restricted to them.
     */
    public static final int PARTICIPANT_UPDATE_FULL = 0;
    public static final int PARTICIPANT_UPDATE_PARTIAL = 1;
    public static final int PARTICIPANT_UPDATE_MAX = 2;


    public ParticipantList partLst;
    public int status;

    public ParticipantsUpdate(ParticipantList partLst, int status)
    {
        this.partLst = partLst;
        this.status = status;
    }

    public ParticipantList getParticipantLst() {
        return partLst;
    }

    public int getStatus() {
        return status;
    }

    public void setParticipantLst(ParticipantList partLst) {
        this.partLst = partLst;
    }

    public void setStatus(int status) {
        this.status = status;
    }


}
