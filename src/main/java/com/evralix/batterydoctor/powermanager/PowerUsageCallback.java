/*
 * Defines a one-method Binder interface that delivers a total power figure, a double, across
 * processes. Stub is the receiving side: asInterface hands back the local object when the binder
 * lives in the same process, and otherwise wraps it in Proxy. Proxy's setTotalPower writes the
 * descriptor token and the value into a Parcel and sends it as TRANSACTION_setTotalPower.
 * onTransact on the other end checks the token, reads the double and calls the implementation.
 */
package com.evralix.batterydoctor.powermanager;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface PowerUsageCallback extends IInterface {
	void setTotalPower(double nPowerTotal) throws RemoteException;
	
	public static abstract class Stub extends Binder implements PowerUsageCallback {

		private static final String DESCRIPTOR = "com.evralix.batterydoctor.powermanager.PowerUsageCallback";
		static final int TRANSACTION_setTotalPower = IBinder.FIRST_CALL_TRANSACTION;
		public Stub() {
			this.attachInterface(this, DESCRIPTOR);
		}

		public static PowerUsageCallback asInterface(IBinder obj) {
			if ((obj == null)) {
				return null;
			}
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (((iin != null) && (iin instanceof PowerUsageCallback))) {
				return ((PowerUsageCallback) iin);
			}
			return new Proxy(obj);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply,
				int flags) throws RemoteException {
			switch (code) {
			case INTERFACE_TRANSACTION: {
				reply.writeString(DESCRIPTOR);
				return true;
			}
			// Reads must mirror Proxy's writes: the token first, then the double.
			case TRANSACTION_setTotalPower: {
				data.enforceInterface(DESCRIPTOR);
				double totalPower = data.readDouble();
				this.setTotalPower(totalPower);
				reply.writeNoException();
				return true;
			}
			default:
				break;
			}
			return super.onTransact(code, data, reply, flags);
		}

		private static class Proxy implements PowerUsageCallback {
			private IBinder mRemote;

			Proxy(IBinder remote) {
				mRemote = remote;
			}

			public IBinder asBinder() {
				return mRemote;
			}

			public String getInterfaceDescriptor() {
				return DESCRIPTOR;
			}

			public void setTotalPower(double nPowerTotal) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeDouble(nPowerTotal);
					// Flags 0 makes the call synchronous; readException then rethrows any
					// exception the receiver reported.
					mRemote.transact(TRANSACTION_setTotalPower, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}
		}
	}
}
