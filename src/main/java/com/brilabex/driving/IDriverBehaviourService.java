/*
 * Defines a Binder IPC contract for a driving-behaviour service, with the code needed to call it
 * across processes. A client turns an IBinder into this interface through Stub.asInterface. That
 * returns the local object when caller and service share a process, and otherwise a Proxy. Each
 * Proxy method writes the interface token and its arguments into a Parcel, sends them with a
 * numeric transaction code, then reads back the exception status and any result; Stub.onTransact
 * on the service side reads the same fields in the same order and calls the real implementation.
 * Default does nothing and returns zero or false, and one process-wide fallback can be installed
 * for calls the remote side does not handle.
 */
package com.brilabex.driving;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Treat every method as a possibly cross-process call. Only some declare RemoteException, but the
 * Proxy versions of the others still let it escape unchecked through rethrow.
 */
public interface IDriverBehaviourService extends IInterface {
    /**
     * Both booleans travel as ints, 1 for true and 0 for false, in parameter order under
     * transaction code 16.
     */
    void enableDashcam(boolean enable, boolean flag) throws RemoteException;

    /**
     * Declares no checked exception, so a RemoteException from the Proxy reaches the caller
     * without the compiler forcing a catch.
     */
    void enableTripDetection(boolean enabled);

    /**
     * Takes no arguments over the binder; the reply carries only the exception status.
     */
    void endTrip() throws RemoteException;

    /**
     * Over IPC the int is read from the reply right after the exception status, so the Stub must
     * write them in that order.
     */
    int getDetectorState() throws RemoteException;

    double getTripDrivenDistance() throws RemoteException;

    double getTripStartTime() throws RemoteException;

    int getTripState() throws RemoteException;

    /**
     * Crosses the binder as an int, and the client turns any non-zero value into true.
     */
    boolean isTripRunning();

    /**
     * The callback is sent as its binder object and rebuilt on the service side through
     * IServiceCallback.Stub.asInterface.
     */
    void registerCallback(IServiceCallback callback);

    void setDeveloperMode(boolean enabled) throws RemoteException;

    void setLoggingLevel(int level) throws RemoteException;

    void setRoadLimit(double limit) throws RemoteException;

    void setTailgatingTimeDistance(double timeDistance) throws RemoteException;

    /**
     * Pairs with startTripWithManualEnd; neither sends arguments, they differ only in transaction
     * code, 2 versus 15.
     */
    void startTrip() throws RemoteException;

    void startTripWithManualEnd() throws RemoteException;

    /**
     * Has no throws clause, like enableTripDetection, isTripRunning and registerCallback, so the
     * Proxy uses rethrow for it.
     */
    void stopService();

    /**
     * Service implementations extend this class and supply the interface methods. Binder delivers
     * incoming calls to onTransact, which decodes them and invokes those methods on this object.
     */
    public abstract static class Stub extends Binder implements IDriverBehaviourService {
        /**
         * Both sides must use the same text: the proxy writes it as the interface token, and each
         * case of onTransact checks it with enforceInterface before reading arguments. The same
         * text also appears as a literal throughout the class.
         */
        private static final String DESCRIPTOR = "com.brilabex.driving.IDriverBehaviourService";
        /**
         * These codes match the case labels in onTransact and the codes that Proxy passes to
         * transact. Renumbering one side without the other would send a call to the wrong method.
         */
        static final int TRANSACTION_enableDashcam = 16;
        static final int TRANSACTION_enableTripDetection = 4;
        static final int TRANSACTION_endTrip = 3;
        static final int TRANSACTION_getDetectorState = 8;
        static final int TRANSACTION_getTripDrivenDistance = 10;
        static final int TRANSACTION_getTripStartTime = 9;
        static final int TRANSACTION_getTripState = 11;
        static final int TRANSACTION_isTripRunning = 5;
        static final int TRANSACTION_registerCallback = 1;
        static final int TRANSACTION_setDeveloperMode = 12;
        static final int TRANSACTION_setLoggingLevel = 13;
        static final int TRANSACTION_setRoadLimit = 6;
        static final int TRANSACTION_setTailgatingTimeDistance = 14;
        static final int TRANSACTION_startTrip = 2;
        static final int TRANSACTION_startTripWithManualEnd = 15;
        static final int TRANSACTION_stopService = 7;

        public Stub() {
            // Registering this object under the descriptor lets queryLocalInterface in asInterface
            // find it when the binder is used in its own process.
            this.attachInterface(this, "com.brilabex.driving.IDriverBehaviourService");
        }

        public static IDriverBehaviourService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            // A binder in this process returns the registered Stub, so calls go straight to the
            // implementation without parceling. A remote binder returns null here and falls
            // through to a new Proxy.
            IInterface localInterface = binder.queryLocalInterface("com.brilabex.driving.IDriverBehaviourService");
            if (localInterface != null && localInterface instanceof IDriverBehaviourService) {
                return (IDriverBehaviourService) localInterface;
            }
            // A new Proxy is built on each call, so two calls with the same binder give distinct
            // wrappers around the same remote object.
            return new IDriverBehaviourService.Stub.Proxy(binder);
        }

        public static IDriverBehaviourService getDefaultImpl() {
            return IDriverBehaviourService.Stub.Proxy.sDefaultImpl;
        }

        /**
         * Only the first non-null implementation is kept. Once one is set, later calls return
         * false and leave it unchanged, and passing null always returns false. The value sits in a
         * static field, so every Proxy in the process shares it.
         */
        public static boolean setDefaultImpl(IDriverBehaviourService impl) {
            if (IDriverBehaviourService.Stub.Proxy.sDefaultImpl == null && impl != null) {
                IDriverBehaviourService.Stub.Proxy.sDefaultImpl = impl;
                return true;
            } else {
                return false;
            }
        }

        public IBinder asBinder() {
            return this;
        }

        /**
         * Each case checks the token, reads arguments in the exact order Proxy wrote them and
         * calls the implementation. It then writes a no-exception marker followed by any return
         * value. Returning true tells Binder the code was handled.
         */
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // 1598968902 is the interface descriptor transaction
            if (code != 1598968902) {
                // Scratch values shared by the cases. result stays 0 and is used only as the false
                // encoding for isTripRunning.
                byte result = 0;
                boolean flag = false;
                switch (code) {
                    // Codes this interface does not know go to Binder's own handling.
                    default:
                        return super.onTransact(code, data, reply, flags);
                    case 16:
                        data.enforceInterface("com.brilabex.driving.IDriverBehaviourService");
                        boolean enable;
                        // A boolean is decoded as true when the int is non-zero. For example, a
                        // client sending 1 then 0 leads to enableDashcam(true, false).
                        if (data.readInt() != 0) {
                            enable = true;
                        } else {
                            enable = false;
                        }

                        if (data.readInt() != 0) {
                            flag = true;
                        }

                        this.enableDashcam(enable, flag);
                        // The no-exception marker must come before any result, because the proxy
                        // calls readException before it reads a value.
                        reply.writeNoException();
                        return true;
                    case 15:
                        data.enforceInterface("com.brilabex.driving.IDriverBehaviourService");
                        this.startTripWithManualEnd();
                        reply.writeNoException();
                        return true;
                    case 14:
                        data.enforceInterface("com.brilabex.driving.IDriverBehaviourService");
                        this.setTailgatingTimeDistance(data.readDouble());
                        reply.writeNoException();
                        return true;
                    case 13:
                        data.enforceInterface("com.brilabex.driving.IDriverBehaviourService");
                        this.setLoggingLevel(data.readInt());
                        reply.writeNoException();
                        return true;
                    case 12:
                        data.enforceInterface("com.brilabex.driving.IDriverBehaviourService");
                        if (data.readInt() != 0) {
                            flag = true;
                        } else {
                            flag = false;
                        }

                        this.setDeveloperMode(flag);
                        reply.writeNoException();
                        return true;
                    case 11:
                        data.enforceInterface("com.brilabex.driving.IDriverBehaviourService");
                        // The code parameter is reused to hold the returned state before it is
                        // written into the reply.
                        code = this.getTripState();
                        reply.writeNoException();
                        reply.writeInt(code);
                        return true;
                    case 10:
                        data.enforceInterface("com.brilabex.driving.IDriverBehaviourService");
                        double tripDrivenDistance = this.getTripDrivenDistance();
                        reply.writeNoException();
                        reply.writeDouble(tripDrivenDistance);
                        return true;
                    case 9:
                        data.enforceInterface("com.brilabex.driving.IDriverBehaviourService");
                        double tripStartTime = this.getTripStartTime();
                        reply.writeNoException();
                        reply.writeDouble(tripStartTime);
                        return true;
                    case 8:
                        data.enforceInterface("com.brilabex.driving.IDriverBehaviourService");
                        code = this.getDetectorState();
                        reply.writeNoException();
                        reply.writeInt(code);
                        return true;
                    case 7:
                        data.enforceInterface("com.brilabex.driving.IDriverBehaviourService");
                        this.stopService();
                        reply.writeNoException();
                        return true;
                    case 6:
                        data.enforceInterface("com.brilabex.driving.IDriverBehaviourService");
                        this.setRoadLimit(data.readDouble());
                        reply.writeNoException();
                        return true;
                    case 5:
                        data.enforceInterface("com.brilabex.driving.IDriverBehaviourService");
                        // The boolean result is encoded as an int: 1 when running, otherwise the 0
                        // held in result.
                        flag = this.isTripRunning();
                        reply.writeNoException();
                        code = result;
                        if (flag) {
                            code = 1;
                        }

                        reply.writeInt(code);
                        return true;
                    case 4:
                        data.enforceInterface("com.brilabex.driving.IDriverBehaviourService");
                        if (data.readInt() != 0) {
                            flag = true;
                        } else {
                            flag = false;
                        }

                        this.enableTripDetection(flag);
                        reply.writeNoException();
                        return true;
                    case 3:
                        data.enforceInterface("com.brilabex.driving.IDriverBehaviourService");
                        this.endTrip();
                        reply.writeNoException();
                        return true;
                    case 2:
                        data.enforceInterface("com.brilabex.driving.IDriverBehaviourService");
                        this.startTrip();
                        reply.writeNoException();
                        return true;
                    case 1:
                        data.enforceInterface("com.brilabex.driving.IDriverBehaviourService");
                        // The strong binder written by Proxy.registerCallback is converted back
                        // into a callback interface before it reaches the implementation.
                        this.registerCallback(IServiceCallback.Stub.asInterface(data.readStrongBinder()));
                        reply.writeNoException();
                        return true;
                }
            } else {
                // Answers the descriptor query by writing only the descriptor string, with no
                // exception marker, so a remote caller can learn which interface this binder
                // serves.
                reply.writeString("com.brilabex.driving.IDriverBehaviourService");
                return true;
            }
        }

        /**
         * Client side: forwards each call over mRemote. Every method obtains two Parcels and
         * recycles both in finally, also on the early return after a fallback call, so pooled
         * Parcels go back to the pool on each path.
         */
        private static class Proxy implements IDriverBehaviourService {
            /**
             * Fallback used when transact returns false, meaning the remote side did not handle
             * the code; it is set through Stub.setDefaultImpl.
             */
            public static IDriverBehaviourService sDefaultImpl;
            /**
             * The binder handed to asInterface; every call is sent through it.
             */
            private IBinder mRemote;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            /**
             * All calls pass flags 0, so transact blocks until the service replies, and the reply
             * then holds its output.
             */
            public void enableDashcam(boolean enable, boolean flag) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.brilabex.driving.IDriverBehaviourService");
                    data.writeInt(enable ? 1 : 0);
                    data.writeInt(flag ? 1 : 0);
                    // If transact returns false and a fallback is installed, the call goes to the
                    // fallback and reply is not read. Without a fallback, readException runs on
                    // whatever reply holds.
                    if (!this.mRemote.transact(16, data, reply, 0) && IDriverBehaviourService.Stub.getDefaultImpl() != null) {
                        IDriverBehaviourService.Stub.getDefaultImpl().enableDashcam(enable, flag);
                        return;
                    }

                    // Throws on the client any exception the service recorded in the reply.
                    reply.readException();
                } finally {
                    // Both Parcels go back to the pool, reply first, whichever path leaves the
                    // try.
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Not declared to throw RemoteException, so the outer try sends any Throwable,
             * including a RemoteException from transact, through rethrow, which passes it on
             * unchanged without a throws clause.
             */
            public void enableTripDetection(boolean enabled) {
                try {
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();

                    try {
                        data.writeInterfaceToken("com.brilabex.driving.IDriverBehaviourService");
                        // The same 1/0 encoding that the Stub decodes with readInt() != 0.
                        int value = 0;
                        if (enabled) {
                            value = 1;
                        }

                        data.writeInt(value);
                        if (!this.mRemote.transact(4, data, reply, 0) && IDriverBehaviourService.Stub.getDefaultImpl() != null) {
                            IDriverBehaviourService.Stub.getDefaultImpl().enableTripDetection(enabled);
                            return;
                        }

                        reply.readException();
                    } finally {
                        reply.recycle();
                        data.recycle();
                    }
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }

            }

            public void endTrip() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.brilabex.driving.IDriverBehaviourService");
                    // Void calls without arguments write only the token; the reply is checked
                    // solely for an exception.
                    if (!this.mRemote.transact(3, data, reply, 0) && IDriverBehaviourService.Stub.getDefaultImpl() != null) {
                        IDriverBehaviourService.Stub.getDefaultImpl().endTrip();
                        return;
                    }

                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Getters flip the test. When the remote side handled the call, or no fallback exists,
             * the result is read from reply after its exception status. Only an unhandled call
             * with a fallback installed asks the fallback.
             */
            public int getDetectorState() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                int result;
                try {
                    data.writeInterfaceToken("com.brilabex.driving.IDriverBehaviourService");
                    if (this.mRemote.transact(8, data, reply, 0) || IDriverBehaviourService.Stub.getDefaultImpl() == null) {
                        reply.readException();
                        // Reading the int must follow readException, mirroring the
                        // writeNoException-then-writeInt order in the Stub.
                        result = reply.readInt();
                        return result;
                    }

                    // Reached only when transact returned false and a fallback exists; the finally
                    // block still recycles both Parcels before the value is returned.
                    result = IDriverBehaviourService.Stub.getDefaultImpl().getDetectorState();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return result;
            }

            /**
             * Declared by neither this interface nor IInterface; returns the same descriptor the
             * Stub registers.
             */
            public String getInterfaceDescriptor() {
                return "com.brilabex.driving.IDriverBehaviourService";
            }

            public double getTripDrivenDistance() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                double result;
                try {
                    data.writeInterfaceToken("com.brilabex.driving.IDriverBehaviourService");
                    if (this.mRemote.transact(10, data, reply, 0) || IDriverBehaviourService.Stub.getDefaultImpl() == null) {
                        reply.readException();
                        // Read as a double, matching writeDouble in the Stub case for code 10.
                        result = reply.readDouble();
                        return result;
                    }

                    result = IDriverBehaviourService.Stub.getDefaultImpl().getTripDrivenDistance();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return result;
            }

            public double getTripStartTime() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                double result;
                try {
                    data.writeInterfaceToken("com.brilabex.driving.IDriverBehaviourService");
                    if (this.mRemote.transact(9, data, reply, 0) || IDriverBehaviourService.Stub.getDefaultImpl() == null) {
                        reply.readException();
                        // Like the distance getter, this reads a double written by the Stub case
                        // for code 9; the value is passed through as the implementation produced
                        // it.
                        result = reply.readDouble();
                        return result;
                    }

                    result = IDriverBehaviourService.Stub.getDefaultImpl().getTripStartTime();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return result;
            }

            public int getTripState() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                int result;
                try {
                    data.writeInterfaceToken("com.brilabex.driving.IDriverBehaviourService");
                    if (this.mRemote.transact(11, data, reply, 0) || IDriverBehaviourService.Stub.getDefaultImpl() == null) {
                        reply.readException();
                        result = reply.readInt();
                        return result;
                    }

                    result = IDriverBehaviourService.Stub.getDefaultImpl().getTripState();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return result;
            }

            /**
             * Failures leave through rethrow, as in the other methods without a throws clause.
             */
            public boolean isTripRunning() {
                try {
                    // Starts false, so a 0 in the reply gives false and any other int gives true.
                    boolean running = false;
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();

                    boolean result;
                    try {
                        data.writeInterfaceToken("com.brilabex.driving.IDriverBehaviourService");
                        if (this.mRemote.transact(5, data, reply, 0) || IDriverBehaviourService.Stub.getDefaultImpl() == null) {
                            reply.readException();
                            if (reply.readInt() != 0) {
                                running = true;
                            }

                            result = running;
                            return result;
                        }

                        result = IDriverBehaviourService.Stub.getDefaultImpl().isTripRunning();
                    } finally {
                        reply.recycle();
                        data.recycle();
                    }

                    return result;
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            }

            public void registerCallback(final IServiceCallback callback) {
                try {
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();

                    try {
                        data.writeInterfaceToken("com.brilabex.driving.IDriverBehaviourService");
                        IBinder binder;
                        // A null callback is sent as a null binder rather than rejected here; what
                        // happens next depends on the service's registerCallback.
                        if (callback != null) {
                            binder = callback.asBinder();
                        } else {
                            binder = null;
                        }

                        // Writing the binder object itself, not a copy of data, is what lets the
                        // service hold a live reference back to the caller's object.
                        data.writeStrongBinder(binder);
                        if (!this.mRemote.transact(1, data, reply, 0) && IDriverBehaviourService.Stub.getDefaultImpl() != null) {
                            IDriverBehaviourService.Stub.getDefaultImpl().registerCallback(callback);
                            return;
                        }

                        reply.readException();
                    } finally {
                        reply.recycle();
                        data.recycle();
                    }
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }

            }

            /**
             * Sends the flag as 1 or 0 under code 12 and waits for the reply carrying the
             * exception status.
             */
            public void setDeveloperMode(boolean enabled) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.brilabex.driving.IDriverBehaviourService");
                    data.writeInt(enabled ? 1 : 0);
                    if (!this.mRemote.transact(12, data, reply, 0) && IDriverBehaviourService.Stub.getDefaultImpl() != null) {
                        IDriverBehaviourService.Stub.getDefaultImpl().setDeveloperMode(enabled);
                        return;
                    }

                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

            }

            /**
             * The level is sent unchanged; neither side in this class enforces a range.
             */
            public void setLoggingLevel(int level) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.brilabex.driving.IDriverBehaviourService");
                    data.writeInt(level);
                    if (!this.mRemote.transact(13, data, reply, 0) && IDriverBehaviourService.Stub.getDefaultImpl() != null) {
                        IDriverBehaviourService.Stub.getDefaultImpl().setLoggingLevel(level);
                        return;
                    }

                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

            }

            /**
             * The limit is sent as a double with no check here, so any range rules sit in the
             * service implementation.
             */
            public void setRoadLimit(double limit) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.brilabex.driving.IDriverBehaviourService");
                    data.writeDouble(limit);
                    if (!this.mRemote.transact(6, data, reply, 0) && IDriverBehaviourService.Stub.getDefaultImpl() != null) {
                        IDriverBehaviourService.Stub.getDefaultImpl().setRoadLimit(limit);
                        return;
                    }

                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

            }

            /**
             * Sent under code 14 as a raw double; the Stub passes the value straight to
             * setTailgatingTimeDistance.
             */
            public void setTailgatingTimeDistance(double timeDistance) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.brilabex.driving.IDriverBehaviourService");
                    data.writeDouble(timeDistance);
                    if (!this.mRemote.transact(14, data, reply, 0) && IDriverBehaviourService.Stub.getDefaultImpl() != null) {
                        IDriverBehaviourService.Stub.getDefaultImpl().setTailgatingTimeDistance(timeDistance);
                        return;
                    }

                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

            }

            /**
             * startTrip and startTripWithManualEnd carry no arguments, so the reply holds only the
             * exception status.
             */
            public void startTrip() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.brilabex.driving.IDriverBehaviourService");
                    if (!this.mRemote.transact(2, data, reply, 0) && IDriverBehaviourService.Stub.getDefaultImpl() != null) {
                        IDriverBehaviourService.Stub.getDefaultImpl().startTrip();
                        return;
                    }

                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

            }

            public void startTripWithManualEnd() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.brilabex.driving.IDriverBehaviourService");
                    if (!this.mRemote.transact(15, data, reply, 0) && IDriverBehaviourService.Stub.getDefaultImpl() != null) {
                        IDriverBehaviourService.Stub.getDefaultImpl().startTripWithManualEnd();
                        return;
                    }

                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

            }

            /**
             * No throws clause, so a RemoteException from transact leaves through rethrow like the
             * other undeclared methods.
             */
            public void stopService() {
                try {
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();

                    try {
                        data.writeInterfaceToken("com.brilabex.driving.IDriverBehaviourService");
                        if (!this.mRemote.transact(7, data, reply, 0) && IDriverBehaviourService.Stub.getDefaultImpl() != null) {
                            IDriverBehaviourService.Stub.getDefaultImpl().stopService();
                            return;
                        }

                        reply.readException();
                    } finally {
                        reply.recycle();
                        data.recycle();
                    }
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }

            }

            // Rethrows any throwable, checked ones included, without declaring it
            @SuppressWarnings("unchecked")
            private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
                // T is inferred as RuntimeException at the call sites, so no checked exception has
                // to be declared, and because the cast is erased the original throwable passes
                // through unchanged. The RuntimeException return type lets callers write throw
                // rethrow(...), so the compiler sees that branch end.
                throw (T) thrown;
            }
        }
    }

    /**
     * Does nothing: asBinder returns null, void methods have empty bodies, and getters return 0,
     * 0.0 or false. It can serve as a base for a fallback given to Stub.setDefaultImpl.
     */
    public static class Default implements IDriverBehaviourService {
        public IBinder asBinder() {
            // Null because this object is backed by no binder, so code asking it for one gets
            // nothing to transact on.
            return null;
        }

        public void enableDashcam(boolean enable, boolean flag) {
        }

        public void enableTripDetection(boolean enabled) {
        }

        public void endTrip() {
        }

        public int getDetectorState() {
            return 0;
        }

        public double getTripDrivenDistance() {
            return 0.0;
        }

        public double getTripStartTime() {
            return 0.0;
        }

        public int getTripState() {
            return 0;
        }

        /**
         * False, the same value a zero int in a reply decodes to.
         */
        public boolean isTripRunning() {
            return false;
        }

        public void registerCallback(IServiceCallback callback) {
        }

        public void setDeveloperMode(boolean enabled) {
        }

        public void setLoggingLevel(int level) {
        }

        public void setRoadLimit(double limit) {
        }

        public void setTailgatingTimeDistance(double timeDistance) {
        }

        public void startTrip() {
        }

        public void startTripWithManualEnd() {
        }

        public void stopService() {
        }
    }
}
