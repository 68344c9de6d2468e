/*
 * Carries the arguments for placing one call: the destination URI, the preferred local identities,
 * an anonymity flag, the call and feature type codes, custom SIP headers and a session handle.
 * Fields are public and also have plain getters and setters, so callers may fill it either way.
 * Nothing is validated, and the Vectors are stored by reference rather than copied.
 */
package com.vallelia.android.juiceinterface;

import java.util.Vector;

public class MakeCallParams
{

    public static final int VVM_CALLTYPE_NONE = 0;
    public static final int VVM_CALLTYPE_NORMAL = 1;
    public static final int VVM_CALLTYPE_USSD = 2;
    /**
     * The HD video codes pair portrait and landscape for each resolution: portrait is odd and
     * landscape is the next even value, so VGA is 5 and 6.
     */
    public static final int VVM_CALL_TYPE_HDVT_QVGA_PORT = 3;
    public static final int VVM_CALL_TYPE_HDVT_QVGA_LAND = 4;
    public static final int VVM_CALL_TYPE_HDVT_VGA_PORT = 5;
    public static final int VVM_CALL_TYPE_HDVT_VGA_LAND = 6;
    public static final int VVM_CALL_TYPE_HDVT_720P_PORT = 7;
    public static final int VVM_CALL_TYPE_HDVT_720P_LAND = 8;

    public static final int VVM_FTRTYPE_NONE = 0;
    public static final int VVM_FTRTYPE_VOICE = 1;
    public static final int VVM_FTRTYPE_VIDEO = 2;





    public JioImsUri makeCallDestinationUriInfo;
    public Vector<JioImsUri> localPreferredIdentity;
    /**
     * A Boolean wrapper, so it stays null unless set, and unboxing it in a condition while it is
     * null throws NullPointerException.
     */
    public Boolean bAnnonymity;
    /**
     * Any int is accepted here and in VVFtrType, and no code checks either value against the
     * constants above.
     */
    public int VvmEnbCallType;
    public int VVFtrType;
    public Vector<JuiceSipHeader> vCustomSipHeaders;
    public long sessionHandle;

    /**
     * Leaves the references null and the numeric fields at 0, which equals VVM_CALLTYPE_NONE,
     * VVM_FTRTYPE_NONE and a zero session handle.
     */
    public MakeCallParams()
    {

    }


    public Vector<JioImsUri> getLocalPreferredIdentity() {
        return localPreferredIdentity;
    }

    public JioImsUri getMakeCallDestinationUriInfo() {
        return makeCallDestinationUriInfo;
    }

    public long getSessionHandle() {
        return sessionHandle;
    }

    public int getVVFtrType() {
        return VVFtrType;
    }

    public int getVvmEnbCallType() {
        return VvmEnbCallType;
    }

    public Boolean getbAnnonymity() {
        return bAnnonymity;
    }

    public Vector<JuiceSipHeader> getvCustomSipHeaders() {
        return vCustomSipHeaders;
    }



    public void setLocalPreferredIdentity(Vector<JioImsUri> localPreferredIdentity) {
        this.localPreferredIdentity = localPreferredIdentity;
    }

    public void setMakeCallDestinationUriInfo(JioImsUri makeCallDestinationUriInfo) {
        this.makeCallDestinationUriInfo = makeCallDestinationUriInfo;
    }

    public void setSessionHandle(long sessionHandle) {
        this.sessionHandle = sessionHandle;
    }

    public void setVVFtrType(int VVFtrType) {
        this.VVFtrType = VVFtrType;
    }

    public void setVvmEnbCallType(int vvmEnbCallType) {
        // Assigns without this because the parameter differs from the field only in the case of
        // its first letter.
        VvmEnbCallType = vvmEnbCallType;
    }

    public void setbAnnonymity(Boolean bAnnonymity) {
        this.bAnnonymity = bAnnonymity;
    }

    public void setvCustomSipHeaders(Vector<JuiceSipHeader> vCustomSipHeaders) {
        this.vCustomSipHeaders = vCustomSipHeaders;
    }


    public MakeCallParams(JioImsUri makeCallDestinationUriInfo, Vector<JioImsUri> localPreferredIdentity,
                          Boolean bAnnonymity, int vvmEnbCallType, int VVFtrType,
                          Vector<JuiceSipHeader> vCustomSipHeaders, long sessionHandle)
    {

        this.makeCallDestinationUriInfo = makeCallDestinationUriInfo;
        this.localPreferredIdentity = localPreferredIdentity;
        this.bAnnonymity = bAnnonymity;
        this.VvmEnbCallType = vvmEnbCallType;
        this.VVFtrType = VVFtrType;
        this.vCustomSipHeaders = vCustomSipHeaders;
        this.sessionHandle = sessionHandle;
    }


}
