/*
 * Defines a Binder IPC interface for sending an event to another process, either as a full
 * WriteEventRequest or as a bare event name. Callers get an IADCService from asInterface, which
 * yields either the local object or a Proxy. The Proxy packs the arguments into a Parcel after the
 * interface token and sends them under a transaction code. On the receiving side, Stub.onTransact
 * checks the token, unpacks the same fields in the same order and calls the writeEvent or
 * writeEventName of a concrete Stub subclass. Both sides must agree on the descriptor, the codes
 * and the argument layout.
 */
package com.galsavik.adc.core;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.galsavik.adc.core.model.WriteEventRequest;

public interface IADCService extends IInterface {

    public static abstract class Stub extends Binder implements IADCService {

        /**
         * Every Proxy call writes this descriptor first and enforceInterface checks it on receipt,
         * so both processes must use the same string.
         */
        private static final String DESCRIPTOR = "com.galsavik.adc.core.aidl.IADCService";

        /**
         * The transaction codes select the method in onTransact, so Proxy and Stub must map each
         * method to the same number.
         */
        static final int TRANSACTION_writeEvent=1;
        static final int TRANSACTION_writeEventName=2;

        public static IADCService asInterface(IBinder binder) {
            if (binder == null)
                return null;
            // For a binder that lives in this process, queryLocalInterface returns the Stub itself
            // and calls skip marshalling; a remote binder returns null and is wrapped in a Proxy.
            IInterface localInterface = binder.queryLocalInterface(DESCRIPTOR);
            if ((localInterface != null) && ((localInterface instanceof IADCService)))
                return (IADCService)localInterface;
            return new Stub.Proxy(binder);
        }

        /**
         * Proxy falls back to this when transact returns false; it is null unless sDefaultImpl has
         * been assigned.
         */
        public static IADCService getDefaultImpl() {
            return Stub.Proxy.sDefaultImpl;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                default:
                    return super.onTransact(code, data, reply, flags);
                // INTERFACE_TRANSACTION: reply with the interface descriptor
                case 1598968902:
                    reply.writeString(DESCRIPTOR);
                    return true;
                // A name-only event carries just the interface token followed by one string.
                case 2:
                    data.enforceInterface(DESCRIPTOR);
                    writeEventName(data.readString());
                    reply.writeNoException();
                    return true;
                // Case 1 has no body and leaves the switch, so the code after the switch handles
                // writeEvent.
                case 1:
            }
            data.enforceInterface(DESCRIPTOR);
            // A leading int of 1 means a WriteEventRequest follows and 0 means the caller passed
            // null; this mirrors the flag that Proxy.writeEvent writes.
            if (data.readInt() != 0) {
                WriteEventRequest writeEventRequest = WriteEventRequest.CREATOR.createFromParcel(data);
                writeEvent(writeEventRequest);
                reply.writeNoException();
                return true;
            }
            writeEvent(null);
            reply.writeNoException();
            return true;
        }

        public static final class Proxy implements IADCService {
            /**
             * When non-null, this receives calls whose transact returned false; it is static, so
             * all proxies share it.
             */
            public static IADCService sDefaultImpl;
            private IBinder mRemote;

            public Proxy (IBinder binder) {
                this.mRemote = binder;
            }

            @Override
            public IBinder asBinder() {
                return this.mRemote;
            }

            @Override
            public final void writeEvent (WriteEventRequest request) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    // The presence flag lets the receiver tell a null request from a real one; a
                    // null request is sent as a single 0 with no further fields.
                    if (request != null) {
                        data.writeInt(1);
                        request.writeToParcel(data, 0);
                    }
                    else{
                        data.writeInt(0);
                    }
                    // transact returns false when the remote side does not handle the code; only
                    // then, and only if a default implementation exists, is the call repeated
                    // locally.
                    if ((!this.mRemote.transact(Stub.TRANSACTION_writeEvent, data, reply, 0)) && (IADCService.Stub.getDefaultImpl() != null)) {
                        IADCService.Stub.getDefaultImpl().writeEvent(request);
                        return;
                    }
                    // Rethrows any exception the remote side recorded in the reply; after a
                    // writeNoException reply it returns normally.
                    reply.readException();
                    return;
                }
                finally {
                    // Both parcels come from a pool and are returned here even when transact or
                    // readException throws.
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final void writeEventName(String eventName) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeString(eventName);
                    if ((!this.mRemote.transact(Stub.TRANSACTION_writeEventName, data, reply, 0)) && (IADCService.Stub.getDefaultImpl() != null)) {
                        IADCService.Stub.getDefaultImpl().writeEventName(eventName);
                        return;
                    }
                    reply.readException();
                    return;
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
            }

        }
    }

    void writeEvent(WriteEventRequest request) throws RemoteException;
    void writeEventName(String eventName) throws RemoteException;
}
