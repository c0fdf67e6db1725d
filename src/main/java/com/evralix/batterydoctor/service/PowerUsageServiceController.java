/*
 * Declares the one-method binder interface that PowerUsageRankService returns from onBind, in the
 * shape of generated AIDL code. Clients call asInterface on the IBinder they receive. Within the
 * same process they get the Stub object itself; otherwise they get a Proxy that marshals
 * registerCallBack into a transaction, which the service's Stub unpacks in onTransact and
 * dispatches to its own registerCallBack.
 */
package com.evralix.batterydoctor.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.evralix.batterydoctor.powermanager.PowerUsageCallback;

public interface PowerUsageServiceController extends IInterface {
    public static abstract class Stub extends Binder implements PowerUsageServiceController {
        /**
         * Written as the interface token by the Proxy and checked by enforceInterface in
         * onTransact, so both sides must use the same string.
         */
        private static final String DESCRIPTOR = "com.evralix.batterydoctor.service.PowerUsageServiceController";

        /**
         * Changing it on only one side makes calls fall through to the default handling.
         */
        static final int TRANSACTION_registerCallBack = IBinder.FIRST_CALL_TRANSACTION;

        public Stub()
        {
            // Registering the descriptor lets queryLocalInterface find this object for
            // same-process callers.
            attachInterface(this, DESCRIPTOR);
        }

        public static PowerUsageServiceController asInterface(android.os.IBinder obj)
        {
            if ((obj == null)) {
                return null;
            }
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof PowerUsageServiceController))) {
                return ((PowerUsageServiceController)iin);
            }
            return new Proxy(obj);
        }

        @Override
        public android.os.IBinder asBinder()
        {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code)
            {
                // Answers the framework's standard descriptor query.
                case INTERFACE_TRANSACTION:
                {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_registerCallBack:
                {
                    // Throws SecurityException if the token the caller wrote does not match
                    // DESCRIPTOR.
                    data.enforceInterface(DESCRIPTOR);
                    PowerUsageCallback _arg0;
                    // The callback arrives as a binder and is turned back into a
                    // PowerUsageCallback by that type's Stub.asInterface.
                    _arg0 = PowerUsageCallback.Stub.asInterface(data.readStrongBinder());
                    this.registerCallBack(_arg0);
                    reply.writeNoException();
                    return true;
                }
            }
            // Unknown codes fall through to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements com.evralix.batterydoctor.service.PowerUsageServiceController {
            private android.os.IBinder mRemote;

            Proxy(android.os.IBinder remote)
            {
                mRemote = remote;
            }

            @Override
            public android.os.IBinder asBinder()
            {
                return mRemote;
            }

            public java.lang.String getInterfaceDescriptor()
            {
                return DESCRIPTOR;
            }

            @Override
            public void registerCallBack(PowerUsageCallback cb) throws android.os.RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // A null callback is sent as a null binder.
                    _data.writeStrongBinder((((cb != null)) ? (cb.asBinder()) : (null)));
                    // Flags 0 make the call synchronous: it waits for the service's reply, and
                    // readException rethrows any exception the service recorded.
                    mRemote.transact(Stub.TRANSACTION_registerCallBack, _data, _reply, 0);
                    _reply.readException();
                }
                finally {
                    // Both parcels come from the pool and are recycled even when the transaction
                    // throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }

    public void registerCallBack(PowerUsageCallback cb) throws RemoteException;
}
