/*
 * Wraps a Vector of ParticipantInfo. The constructor and setter store the caller's Vector itself,
 * so later changes to it show through the getter.
 */
package com.vallelia.android.juiceinterface;

import java.util.Vector;

public class ParticipantList {
    public Vector<ParticipantInfo> participantInfos;




    public ParticipantList(Vector<ParticipantInfo> participantInfos) {
        this.participantInfos = participantInfos;
    }

    public Vector<ParticipantInfo> getParticipantInfos() {
        return participantInfos;
    }

    public void setParticipantInfos(Vector<ParticipantInfo> participantInfos) {
        this.participantInfos = participantInfos;
    }



}
