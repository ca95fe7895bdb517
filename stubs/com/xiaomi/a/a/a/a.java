// Stand-in for the game center's stat service interface, which is not rebuilt here: in process
// only, with the two calls that the tracker makes.
package com.xiaomi.a.a.a;

import android.os.Binder;
import android.os.IBinder;
import android.os.RemoteException;

public interface a {
    /** The game's usage starts. */
    void a(String packageName) throws RemoteException;

    /** The game was in the foreground for span milliseconds. */
    void a(String packageName, long span) throws RemoteException;

    abstract class Stub extends Binder implements a {
        public static a asInterface(IBinder binder) {
            return binder instanceof a ? (a) binder : null;
        }
    }
}
