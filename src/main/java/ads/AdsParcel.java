/*
 * A parcelable that carries a click-tracking flag and two binders. The first binder becomes an
 * AdsBridge when the object is built. The second is kept raw and is wrapped only when getBinder
 * asks for it. writeToParcel writes the three as fields 1 to 3 and turns the bridge back into a
 * binder, so the parcel keeps the same shape the constructor took.
 */
package ads;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.internal.ads.lw;
import com.google.android.gms.internal.ads.mw;

import app.bridge.AdsBridge;
import app.bridge.AdsBridgeStub;
import parcel.ParcelWriter;
import parcel.ParcelableBase;

public final class AdsParcel extends ParcelableBase {
    public static final Parcelable.Creator<AdsParcel> CREATOR = new AdsParcelCreator();
    private final boolean clickTrackingEnabled;
    private final AdsBridge adsInterface;
    private final IBinder adsBinder;

    AdsParcel(boolean clickTrackingEnabled, IBinder binder, IBinder adsBinder) {
        this.clickTrackingEnabled = clickTrackingEnabled;
        // Converting once here means getAdsInterface returns the same bridge object on every call;
        // a null binder leaves the bridge null.
        this.adsInterface = binder != null ? AdsBridgeStub.asInterface(binder) : null;
        this.adsBinder = adsBinder;
    }

    public final boolean isClickTrackingEnabled() {
        return clickTrackingEnabled;
    }

    public final AdsBridge getAdsInterface() {
        return adsInterface;
    }

    public final mw getBinder() {
        IBinder binder = adsBinder;
        if (binder == null) {
            return null;
        }
        return lw.u5(binder);
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int beginningPosition = ParcelWriter.beginHeader(parcel);
        ParcelWriter.writeBoolean(parcel, 1, isClickTrackingEnabled());
        IInterface iInterface = adsInterface;
        // The bridge is held as an interface, so asBinder recovers its binder for field 2; a null
        // bridge writes a null binder.
        ParcelWriter.writeBinder(parcel, 2, iInterface == null ? null : iInterface.asBinder(), false);
        ParcelWriter.writeBinder(parcel, 3, adsBinder, false);
        ParcelWriter.finishHeader(parcel, beginningPosition);
    }
}
